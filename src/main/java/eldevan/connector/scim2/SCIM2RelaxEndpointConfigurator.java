package eldevan.connector.scim2;

import java.util.HashMap;
import java.util.Map;

import connector.common.oauth2.common.GrantType;
import eldevan.Connector;
import eldevan.ConnectorConfig;

/**
 * Endpoint configurator of the SCIM 2.0 connectors: the OAuth2 settings their endpoints authenticate with.
 */
public class SCIM2RelaxEndpointConfigurator {

    /** The configuration keys of the client credentials grant, as the token client reads them. */
    private static final String[] OAUTH_ATTRIBUTES = {"token_url", "client_id", "client_secret", "scope", "access_token"};

    protected final ConnectorConfig config;
    protected final Connector conn;

    public SCIM2RelaxEndpointConfigurator(final ConnectorConfig config, final Connector conn) {
        this.config = config;
        this.conn = conn;
    }

    /**
     * The client credentials grant of the configuration: its token endpoint, client and the access token
     * kept from an earlier run, if any.
     */
    public Map<String, Object> getOauthAttributes(final ConnectorConfig config) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        // grant_type is not among OAUTH_ATTRIBUTES, so the configuration cannot change it.
        attributes.put("grant_type", GrantType.CLIENT_CREDENTIALS.name());
        for (String name : OAUTH_ATTRIBUTES) {
            // Absent keys are left out rather than set to null. The config parameter is read here,
            // not the config field.
            if (config.getAttribute(name) != null) {
                attributes.put(name, config.getAttribute(name));
            }
        }
        return attributes;
    }
}
