// Stand-in for the shared connector helper library's OAuth2 token (connector.common.oauth2.common.token).
package connector.common.oauth2.common.token;

public interface OAuthToken {

    String getAccessToken();

    String getRefreshToken();

    String getTokenType();
}
