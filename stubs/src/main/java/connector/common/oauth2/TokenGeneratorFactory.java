// Stand-in for the shared connector helper library's OAuth2 entry point (connector.common.oauth2).
package connector.common.oauth2;

import java.util.HashMap;
import java.util.Map;

public final class TokenGeneratorFactory {

    private TokenGeneratorFactory() {
    }

    /** A token client for the OAuth2 settings of the map. */
    public static TokenGenerator getTokenGenerator(Map<String, ?> config) {
        return new BaseTokenClient(new HashMap<>(config));
    }

    /** The reply of the token endpoint for the settings: access_token, token_type, and what else it gave. */
    public static Map<String, Object> getTokenInfo(Map<String, Object> config) {
        return new BaseTokenClient(config).requestToken(new HashMap<>());
    }
}
