/*
 * Relies entirely on ZendeskHandler; the constructor forwards the configuration and API executor
 * for the base to store.
 */
package eldevan.connector.zendesk.handler;

import eldevan.ConnectorConfig;
import eldevan.connector.zendesk.ZendeskAPIExecutor;

/**
 * Handler of the Zendesk object type "customAgentRole".
 */
public class ZendeskRoleHandler extends ZendeskHandler {

    public ZendeskRoleHandler(final ConnectorConfig config, final ZendeskAPIExecutor zendeskAPIExecutor) {
        super(config, zendeskAPIExecutor);
    }
}
