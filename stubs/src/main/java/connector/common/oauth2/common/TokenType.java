// Stand-in for the shared connector helper library's OAuth2 token types (connector.common.oauth2.common).
package connector.common.oauth2.common;

public enum TokenType {
    BEARER;

    @Override
    public String toString() {
        return "Bearer";
    }
}
