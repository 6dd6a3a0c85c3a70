// Stand-in for the shared connector helper library's logger factory (connector.common.logging).
package connector.common.logging;

public final class ConnectorLoggerFactory {

    private ConnectorLoggerFactory() {
    }

    public static ConnectorLogger getLogger(Class<?> type) {
        return ConnectorLogger.getLogger(type);
    }
}
