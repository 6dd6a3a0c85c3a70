// Stand-in for the web-services SDK's OAuth2 authentication (connector.sdk.webservices.auth.impl): uses the
// access token kept in the settings ("access_token") unless forced, else gets one from the token endpoint of
// the settings, and puts the new access and refresh tokens in the state the connector saves.
package connector.sdk.webservices.auth.impl;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import connector.common.oauth2.BaseTokenClient;
import connector.common.oauth2.OAuth2Exception;
import connector.common.oauth2.common.token.BaseOAuth2Token;
import connector.common.oauth2.common.token.OAuthToken;
import connector.sdk.webservices.auth.RetryableAuthentication;
import connector.sdk.webservices.exception.WebServicesSdkAuthException;

public class OAuth2Authentication extends RetryableAuthentication<OAuthToken> {

    private final boolean skipAuthorizationHeader;
    private final Map<String, String> headers;
    private boolean force;
    private OAuthToken token;

    /**
     * bodyExcludes names settings left out of the token request; requestParams are further form fields;
     * headers further headers; skipAuthorizationHeader sends the client credentials in the body only.
     */
    public OAuth2Authentication(Map<String, Object> config, Map<String, Object> stateToUpdate,
            Set<String> bodyExcludes, Map<String, Object> requestParams, Map<String, String> headers,
            boolean skipAuthorizationHeader, boolean force) {
        super(new HashMap<>(config), stateToUpdate);
        if (bodyExcludes != null) {
            this.config.keySet().removeAll(bodyExcludes);
        }
        if (requestParams != null) {
            this.config.putAll(requestParams);
        }
        this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
        this.skipAuthorizationHeader = skipAuthorizationHeader;
        this.force = force;
    }

    @Override
    public synchronized OAuthToken authenticate() {
        if (token == null && !force && config.get("access_token") != null) {
            token = new BaseOAuth2Token(config.get("access_token").toString(), "Bearer");
        }
        if (token == null || force) {
            token = fetch();
            force = false;
        }
        return token;
    }

    @Override
    public synchronized OAuthToken reauthenticate() {
        token = fetch();
        return token;
    }

    private OAuthToken fetch() {
        Map<String, String> h = new HashMap<>(headers);
        if (!skipAuthorizationHeader && config.get("client_id") != null) {
            h.put("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                    (config.get("client_id") + ":" + config.get("client_secret")).getBytes(StandardCharsets.UTF_8)));
        }
        BaseTokenClient client = new BaseTokenClient(config);
        OAuthToken fresh;
        try {
            fresh = client.generateToken(h);
        } catch (OAuth2Exception e) {
            throw new WebServicesSdkAuthException(e.getMessage(), e);
        }
        if (stateToUpdate != null) {
            stateToUpdate.put("access_token", fresh.getAccessToken());
            if (fresh.getRefreshToken() != null) {
                stateToUpdate.put("refresh_token", fresh.getRefreshToken());
            }
        }
        return fresh;
    }
}
