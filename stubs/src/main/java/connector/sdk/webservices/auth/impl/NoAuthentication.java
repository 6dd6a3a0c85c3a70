// Stand-in for the web-services SDK's "no authentication" (connector.sdk.webservices.auth.impl).
package connector.sdk.webservices.auth.impl;

import connector.sdk.webservices.auth.AuthenticationProvider;

public class NoAuthentication implements AuthenticationProvider<String> {

    @Override
    public String authenticate() {
        return null;
    }
}
