// Stand-in for the shared connector helper library's OAuth2 grant types (connector.common.oauth2.common),
// named as the "grant_type" setting gives them, each with its value on the wire.
package connector.common.oauth2.common;

public enum GrantType {
    CLIENT_CREDENTIALS("client_credentials"),
    PASSWORD("password"),
    REFRESH_TOKEN("refresh_token"),
    SAML_BEARER_ASSERTION("urn:ietf:params:oauth:grant-type:saml2-bearer"),
    JWT_BEARER("urn:ietf:params:oauth:grant-type:jwt-bearer");

    private final String value;

    GrantType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
