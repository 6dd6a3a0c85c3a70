package eldevan.connector.pam;

import eldevan.ConnectorConfig;

/**
 * Helpers of the PAM connector.
 */
public class PAMHelperUtility {

    /** Timeout in seconds used when customTimeout is not configured. */
    public static final int DEFAULT_TIMEOUT_SECONDS = 60;

    private PAMHelperUtility() {
    }

    /**
     * The connection and read timeout of the requests in milliseconds: the configured customTimeout in
     * seconds, or the default.
     */
    public static int getConnectionTimeout(ConnectorConfig config) {
        Object timeout = config.getAttribute(PAMConstants.CONFIG_CUSTOM_TIMEOUT);
        // An absent or blank value uses 60 seconds; a value that is not an integer throws
        // NumberFormatException.
        int seconds = timeout == null || timeout.toString().trim().isEmpty() ? DEFAULT_TIMEOUT_SECONDS
                : Integer.parseInt(timeout.toString().trim());
        // Example: 30 seconds gives 30000 ms.
        return seconds * 1000;
    }
}
