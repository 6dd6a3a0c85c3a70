package branobex.connector;

import connector.common.logging.ConnectorLogger;

/**
 * Turns a failure of the CRM connector into the ConnectorException the host reports: the given message,
 * followed by what the cause says.
 */
public class ForceConnectorExceptionHandler {

    private static final ConnectorLogger _log = ConnectorLogger.getLogger(ForceConnectorExceptionHandler.class);

    /** The operation that failed. */
    public enum ExceptionOperationTypes {
        LOGIN, OAUTHLOGIN
    }

    /**
     * Always throws: a failed login (basic or OAuth2) as AuthenticationFailedException, any other failure
     * as ConnectorException. The cause's message, where there is one, follows the given message.
     */
    public static void handleException(Exception e, ExceptionOperationTypes operationType, String message)
            throws ConnectorException {
        // The cause's message is appended only when there is one, e.g. "Login failed: timeout";
        // otherwise the given message stands alone.
        String text = e == null || e.getMessage() == null ? message : message + ": " + e.getMessage();
        _log.error(() -> operationType + " " + text, e);
        // Both operation types are logins, so any non-null type is reported as an authentication
        // failure; only a null type gives a plain ConnectorException.
        if (operationType != null) {
            throw new AuthenticationFailedException(text, e);
        }
        throw new ConnectorException(text, e);
    }
}
