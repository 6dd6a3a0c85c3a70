/*
 * Sets up OAuth2 client credentials authentication for the application by turning its attributes
 * into token settings and a one-entry header map, both built before the OAuth2Authentication base
 * constructor runs. The token URL is the host URL joined by the slash constant to the token path.
 */
package eldevan.connector.sapfieldglass.auth;

import java.util.HashMap;
import java.util.Map;

import connector.common.Util;
import connector.sdk.webservices.auth.impl.OAuth2Authentication;
import eldevan.connector.sapfieldglass.SAPFieldGlassConnectorConstants;

/**
 * OAuth2 client credentials against the application's token endpoint (host + TOKEN_URL_PATH), with
 * the application key in the X-ApplicationKey header.
 */
public class SAPFieldGlassAuthProvider extends OAuth2Authentication {

    public SAPFieldGlassAuthProvider(Map<String, Object> applicationAttributes, Map<String, Object> connectorState) {
        // The connector state map is passed to the base as received.
        super(tokenSettings(applicationAttributes), connectorState, null, null, applicationKeyHeader(applicationAttributes),
                false, false);
    }

    private static Map<String, Object> tokenSettings(Map<String, Object> attributes) {
        Map<String, Object> settings = new HashMap<>();
        // Util.otos turns the host attribute into a string before the slash constant and
        // TOKEN_URL_PATH are appended.
        settings.put(SAPFieldGlassConnectorConstants.TOKEN_URL, Util.otos(attributes.get(SAPFieldGlassConnectorConstants.HOST_URL))
                + SAPFieldGlassConnectorConstants.SLASH_SYMBOL + SAPFieldGlassConnectorConstants.TOKEN_URL_PATH);
        // The client id and secret are copied as raw objects under the same keys they have in the
        // attributes.
        settings.put(SAPFieldGlassConnectorConstants.CLIENT_ID, attributes.get(SAPFieldGlassConnectorConstants.CLIENT_ID));
        settings.put(SAPFieldGlassConnectorConstants.CLIENT_SECRET, attributes.get(SAPFieldGlassConnectorConstants.CLIENT_SECRET));
        // The grant type is fixed here, so no attribute can change it.
        settings.put(SAPFieldGlassConnectorConstants.CONFIG_GRANT_TYPE, "CLIENT_CREDENTIALS");
        return settings;
    }

    private static Map<String, String> applicationKeyHeader(Map<String, Object> attributes) {
        Map<String, String> headers = new HashMap<>();
        headers.put(SAPFieldGlassConnectorConstants.X_APPLICATION_KEY,
                Util.otos(attributes.get(SAPFieldGlassConnectorConstants.CONFIG_APPLICATION_KEY)));
        return headers;
    }
}
