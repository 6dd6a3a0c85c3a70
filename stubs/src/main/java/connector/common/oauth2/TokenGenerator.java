// Stand-in for the shared connector helper library's OAuth2 token source (connector.common.oauth2).
package connector.common.oauth2;

import connector.common.oauth2.common.token.OAuthToken;

public interface TokenGenerator {

    /** A new token from the token endpoint. */
    OAuthToken generateToken();

    /** True when there is no token yet or it has expired. */
    boolean needsRefresh();
}
