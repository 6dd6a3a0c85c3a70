// Stand-in for the shared connector helper library's OAuth2 failure (connector.common.oauth2): no token could
// be had from the token endpoint.
package connector.common.oauth2;

public class OAuth2Exception extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public OAuth2Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
