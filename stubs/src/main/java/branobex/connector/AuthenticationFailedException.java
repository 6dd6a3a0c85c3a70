// Stand-in for the older connector host's AuthenticationFailedException (branobex.connector).
package branobex.connector;

import branobex.tools.Message;

public class AuthenticationFailedException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public AuthenticationFailedException() {
    }

    public AuthenticationFailedException(String message) {
        super(message);
    }

    public AuthenticationFailedException(Message message) {
        super(message);
    }

    public AuthenticationFailedException(Throwable cause) {
        super(cause);
    }

    public AuthenticationFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthenticationFailedException(String message, String possibleSuggestion, Throwable cause) {
        super(message, possibleSuggestion, cause);
    }
}
