package eldevan.connector.zendesk.handler;

import eldevan.ConnectorConfig;
import eldevan.connector.zendesk.ZendeskAPIExecutor;

/**
 * Base of the handlers of the Zendesk object types, each over the configuration and the API executor.
 */
public abstract class ZendeskHandler {

    protected final ConnectorConfig config;
    protected final ZendeskAPIExecutor zendeskAPIExecutor;

    /**
     * Stores both as given, without a null check; subclasses reach them through the protected
     * fields.
     */
    protected ZendeskHandler(final ConnectorConfig config, final ZendeskAPIExecutor zendeskAPIExecutor) {
        this.config = config;
        this.zendeskAPIExecutor = zendeskAPIExecutor;
    }
}
