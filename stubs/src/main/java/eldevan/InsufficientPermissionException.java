// Stand-in for the connector host's InsufficientPermissionException (eldevan API).
package eldevan;

public class InsufficientPermissionException extends ConnectorException {

    public InsufficientPermissionException() {
    }

    public InsufficientPermissionException(String message) {
        super(message);
    }

    public InsufficientPermissionException(Throwable cause) {
        super(cause);
    }

    public InsufficientPermissionException(String message, Throwable cause) {
        super(message, cause);
    }

    public InsufficientPermissionException(String message, String possibleSuggestion, Throwable cause) {
        super(message, possibleSuggestion, cause);
    }
}
