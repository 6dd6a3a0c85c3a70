// Stand-in for the web-services SDK's HTTP basic authentication (connector.sdk.webservices.auth.impl).
package connector.sdk.webservices.auth.impl;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import connector.sdk.webservices.auth.AuthenticationProvider;

public class BasicAuthentication implements AuthenticationProvider<String> {

    private final String user;
    private final String password;

    public BasicAuthentication(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    public String authenticate() {
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }
}
