// Stand-in for the shared connector helper library's OAuth2 token client (connector.common.oauth2): posts the
// grant of the settings ("grant_type" as a GrantType name, "token_url", "client_id", "client_secret",
// "refresh_token", "username", "password", "assertion") to the token endpoint, with the client credentials
// in the body, and reads the JSON reply.
package connector.common.oauth2;

import java.util.HashMap;
import java.util.Map;

import connector.common.JsonUtil;
import connector.common.http.client.HttpClientWrapper;
import connector.common.http.client.HttpRequestWrapper;
import connector.common.oauth2.common.GrantType;
import connector.common.oauth2.common.TokenType;
import connector.common.oauth2.common.token.BaseOAuth2Token;
import connector.common.oauth2.common.token.OAuthToken;
import connector.common.oauth2.common.token.SamlAssertionOAuth2Token;

public class BaseTokenClient implements TokenGenerator {

    private static final String[] GRANT_FIELDS = {"client_id", "client_secret", "refresh_token", "username",
        "password", "assertion", "scope"};

    private final Map<String, Object> config;
    private BaseOAuth2Token token;

    public BaseTokenClient(Map<String, Object> config) {
        this.config = config;
    }

    public void setToken(BaseOAuth2Token token) {
        this.token = token;
    }

    @Override
    public boolean needsRefresh() {
        return token == null || token.isExpired();
    }

    @Override
    public OAuthToken generateToken() {
        return generateToken(new HashMap<>());
    }

    /** A new token, the request sent with the further headers. */
    public OAuthToken generateToken(Map<String, String> headers) {
        Map<String, Object> reply = requestToken(headers);
        String tokenType = reply.get("token_type") == null ? TokenType.BEARER.toString() : reply.get("token_type").toString();
        String accessToken = String.valueOf(reply.get("access_token"));
        token = GrantType.SAML_BEARER_ASSERTION.name().equals(config.get("grant_type"))
                ? new SamlAssertionOAuth2Token(accessToken, tokenType) : new BaseOAuth2Token(accessToken, tokenType);
        token.setRefreshToken(reply.get("refresh_token") == null ? (String) config.get("refresh_token")
                : reply.get("refresh_token").toString());
        if (reply.get("expires_in") instanceof Number) {
            token.setExpiresAt(System.currentTimeMillis() + ((Number) reply.get("expires_in")).longValue() * 1000);
        }
        return token;
    }

    /** The JSON reply of the token endpoint, the request sent with the further headers. */
    Map<String, Object> requestToken(Map<String, String> headers) {
        Object url = config.get("token_url");
        try {
            Map<String, String> form = new HashMap<>();
            form.put("grant_type", GrantType.valueOf(String.valueOf(config.get("grant_type"))).getValue());
            for (String field : GRANT_FIELDS) {
                if (config.get(field) != null) {
                    form.put(field, config.get(field).toString());
                }
            }
            try (HttpClientWrapper client = HttpClientWrapper.configure(null, -1, false, null, null, null)) {
                String body = client.execute(new HttpRequestWrapper(HttpRequestWrapper.Type.POST, String.valueOf(url),
                        headers, null, form)).getResponse();
                Map<String, Object> reply = JsonUtil.toMap(body);
                if (reply == null || reply.get("access_token") == null) {
                    throw new OAuth2Exception("The token endpoint " + url + " gave no access token: " + body, null);
                }
                return reply;
            }
        } catch (OAuth2Exception e) {
            throw e;
        } catch (Exception e) {
            throw new OAuth2Exception("Failed to get an access token from " + url + ": " + e.getMessage(), e);
        }
    }
}
