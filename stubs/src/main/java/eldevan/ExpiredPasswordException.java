// Stand-in for the connector host's ExpiredPasswordException (eldevan API).
package eldevan;

public class ExpiredPasswordException extends ConnectorException {

    public ExpiredPasswordException() {
    }

    public ExpiredPasswordException(String message) {
        super(message);
    }

    public ExpiredPasswordException(Throwable cause) {
        super(cause);
    }

    public ExpiredPasswordException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExpiredPasswordException(String message, String possibleSuggestion, Throwable cause) {
        super(message, possibleSuggestion, cause);
    }
}
