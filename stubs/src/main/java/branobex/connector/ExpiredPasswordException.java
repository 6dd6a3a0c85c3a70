// Stand-in for the older connector host's ExpiredPasswordException (branobex.connector).
package branobex.connector;

import branobex.tools.Message;

public class ExpiredPasswordException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public ExpiredPasswordException() {
    }

    public ExpiredPasswordException(String message) {
        super(message);
    }

    public ExpiredPasswordException(Message message) {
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
