// Stand-in for the web-services SDK's authentication contract (connector.sdk.webservices.auth): gives the
// credential an endpoint is sent with (an Authorization header value, a token, or null for none).
package connector.sdk.webservices.auth;

public interface AuthenticationProvider<T> {

    T authenticate();
}
