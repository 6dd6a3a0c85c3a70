/*
 * Holds nothing beyond the base class; construction just forwards the configuration and executor
 * to ZendeskHandler.
 */
package eldevan.connector.zendesk.handler;

import eldevan.ConnectorConfig;
import eldevan.connector.zendesk.ZendeskAPIExecutor;

/**
 * Handler of the Zendesk object type "organization".
 */
public class ZendeskOrganisationHandler extends ZendeskHandler {

    public ZendeskOrganisationHandler(final ConnectorConfig config, final ZendeskAPIExecutor zendeskAPIExecutor) {
        super(config, zendeskAPIExecutor);
    }
}
