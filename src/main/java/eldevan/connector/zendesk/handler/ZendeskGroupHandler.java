/*
 * Only passes the configuration and API executor up to ZendeskHandler, which keeps both in final
 * fields.
 */
package eldevan.connector.zendesk.handler;

import eldevan.ConnectorConfig;
import eldevan.connector.zendesk.ZendeskAPIExecutor;

/**
 * Handler of the Zendesk object type "group".
 */
public class ZendeskGroupHandler extends ZendeskHandler {

    public ZendeskGroupHandler(final ConnectorConfig config, final ZendeskAPIExecutor zendeskAPIExecutor) {
        super(config, zendeskAPIExecutor);
    }
}
