// Stand-in for the shared connector helper library's OAuth2 token value (connector.common.oauth2.common.token):
// kept as JSON in the connector state between runs.
package connector.common.oauth2.common.token;

public class BaseOAuth2Token implements OAuthToken {

    private String accessToken;
    private String tokenType;
    private String refreshToken;
    /** When the token stops being valid, in milliseconds since the epoch; 0 when the reply gave no lifetime. */
    private long expiresAt;

    public BaseOAuth2Token(String accessToken, String tokenType) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public String getTokenType() {
        return tokenType;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public boolean isExpired() {
        return expiresAt != 0 && System.currentTimeMillis() >= expiresAt;
    }

    @Override
    public String toString() {
        return tokenType + " token, refresh token " + (refreshToken == null ? "absent" : "present");
    }
}
