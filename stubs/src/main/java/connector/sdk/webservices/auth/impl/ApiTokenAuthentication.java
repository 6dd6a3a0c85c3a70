// Stand-in for the web-services SDK's API token authentication (connector.sdk.webservices.auth.impl): the
// token under "apiToken" of the attributes is sent as a bearer token.
package connector.sdk.webservices.auth.impl;

import java.util.Map;

import connector.sdk.webservices.auth.AuthenticationProvider;

public class ApiTokenAuthentication implements AuthenticationProvider<String> {

    private final Map<String, Object> attributes;

    /** The state map of the original SDK is not used: the token does not change. */
    public ApiTokenAuthentication(Map<String, Object> attributes, Map<String, Object> stateToUpdate) {
        this.attributes = attributes;
    }

    @Override
    public String authenticate() {
        return "Bearer " + attributes.get("apiToken");
    }
}
