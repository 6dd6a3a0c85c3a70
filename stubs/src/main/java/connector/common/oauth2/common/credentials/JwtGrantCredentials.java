// Stand-in for the shared connector helper library's JWT grant settings (connector.common.oauth2.common.credentials):
// the claims and the signing key of a JWT bearer assertion.
package connector.common.oauth2.common.credentials;

import java.util.Map;

public class JwtGrantCredentials {

    private final String clientId;
    private final String tokenUrl;
    private final String issuer;
    private final String audience;
    private final String subject;
    private final String expiry;
    private final String privateKeyPath;
    private final String privateKeyPassword;
    private final Map<String, ?> additionalHeader;
    private final Map<String, ?> additionalPayload;

    public JwtGrantCredentials(String clientId, String tokenUrl, String issuer, String audience, String subject,
            String expiry, String privateKeyPath, String privateKeyPassword, Map<String, ?> additionalHeader,
            Map<String, ?> additionalPayload) {
        this.clientId = clientId;
        this.tokenUrl = tokenUrl;
        this.issuer = issuer;
        this.audience = audience;
        this.subject = subject;
        this.expiry = expiry;
        this.privateKeyPath = privateKeyPath;
        this.privateKeyPassword = privateKeyPassword;
        this.additionalHeader = additionalHeader;
        this.additionalPayload = additionalPayload;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getAudience() {
        return audience;
    }

    public String getSubject() {
        return subject;
    }

    /** The assertion's lifetime in minutes. */
    public String getExpiry() {
        return expiry;
    }

    public String getPrivateKeyPath() {
        return privateKeyPath;
    }

    public String getPrivateKeyPassword() {
        return privateKeyPassword;
    }

    public Map<String, ?> getAdditionalHeader() {
        return additionalHeader;
    }

    public Map<String, ?> getAdditionalPayload() {
        return additionalPayload;
    }
}
