// Stand-in for the shared connector helper library's token got with a SAML bearer assertion
// (connector.common.oauth2.common.token).
package connector.common.oauth2.common.token;

public class SamlAssertionOAuth2Token extends BaseOAuth2Token {

    public SamlAssertionOAuth2Token(String accessToken, String tokenType) {
        super(accessToken, tokenType);
    }
}
