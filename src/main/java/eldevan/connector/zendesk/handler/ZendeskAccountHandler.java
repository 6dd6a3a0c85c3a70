/*
 * Adds no behavior of its own; the constructor just hands the configuration and executor to
 * ZendeskHandler.
 */
package eldevan.connector.zendesk.handler;

import eldevan.ConnectorConfig;
import eldevan.connector.zendesk.ZendeskAPIExecutor;

/**
 * Handler of the Zendesk object type "account".
 */
public class ZendeskAccountHandler extends ZendeskHandler {

    public ZendeskAccountHandler(final ConnectorConfig config, final ZendeskAPIExecutor zendeskAPIExecutor) {
        super(config, zendeskAPIExecutor);
    }
}
