/*
 * Builds the access token for the EPM requests and keeps it for reuse. authenticate hands back the
 * stored token while the token client reports no need to refresh, and otherwise calls
 * reauthenticate, which signs a fresh user assertion, makes a new token client and fetches a new
 * token. Both methods are synchronized, so concurrent callers share one client and one token.
 * createUserAssertion assembles the compact JWT: base64url header and claims joined by a dot, then
 * the RSA signature over those two parts.
 */
package eldevan.connector.oracleepmcloud;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.oauth2.BaseTokenClient;
import connector.common.oauth2.common.GrantType;
import connector.common.oauth2.common.token.OAuthToken;
import connector.sdk.webservices.auth.RetryableAuthentication;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import eldevan.ConnectorException;

/**
 * The access token of Oracle IDCS for the EPM service: a JWT user assertion for the configured username,
 * signed (RS256) with the private key of the configured certificate alias, exchanged at the IDCS token
 * URL (idcsTokenUrl) with the client's credentials for a token of the configured scope. The token is
 * kept until it expires.
 */
public class OracleEPMJwtAuthenticationProvider extends RetryableAuthentication<OAuthToken> {

    /**
     * The assertion's exp is its iat plus this many seconds, e.g. iat 1000 gives exp 1300.
     */
    private static final long ASSERTION_SECONDS = 300;

    /**
     * Null until the first reauthenticate; its needsRefresh decides whether the stored token is
     * reused.
     */
    private BaseTokenClient client;
    private OAuthToken token;

    public OracleEPMJwtAuthenticationProvider(Map<String, Object> applicationAttributes) {
        super(applicationAttributes, null);
    }

    @Override
    public synchronized OAuthToken authenticate() {
        // A null client means no token has been fetched yet.
        if (client == null || client.needsRefresh()) {
            return reauthenticate();
        }
        return token;
    }

    @Override
    public synchronized OAuthToken reauthenticate() {
        // The client id is also the assertion's issuer.
        String clientId = Util.otos(config.get("client_id"));
        String clientSecret = Util.otos(config.get("client_secret"));
        Map<String, Object> grant = new HashMap<>();
        grant.put("grant_type", GrantType.JWT_BEARER.name());
        grant.put("token_url", config.get("idcsTokenUrl"));
        grant.put("scope", config.get("scope"));
        // Built on every call, so iat and exp are current for each token request.
        grant.put("assertion", createUserAssertion(clientId));
        Map<String, String> headers = new HashMap<>();
        // Basic credentials are base64 of "id:secret" in UTF-8, e.g. id "a" and secret "b" give
        // "YTpi".
        headers.put("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                (clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8)));
        // Replacing the client ties needsRefresh to the token fetched here.
        client = new BaseTokenClient(grant);
        token = client.generateToken(headers);
        return token;
    }

    private String createUserAssertion(String clientId) {
        // Epoch seconds, the unit of the JWT iat and exp claims.
        long now = System.currentTimeMillis() / 1000;
        // LinkedHashMap keeps the fields in insertion order in the JSON.
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("alg", "RS256");
        header.put("typ", "JWT");
        header.put("kid", config.get("certificate_alias"));
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("sub", config.get("username"));
        claims.put("iss", clientId);
        claims.put("aud", "https://identity.oraclecloud.com/");
        claims.put("iat", now);
        claims.put("exp", now + ASSERTION_SECONDS);
        // Unpadded base64url, as the compact JWT form requires.
        Base64.Encoder url = Base64.getUrlEncoder().withoutPadding();
        String unsigned = url.encodeToString(JsonUtil.toJson(header).getBytes(StandardCharsets.UTF_8)) + "."
                + url.encodeToString(JsonUtil.toJson(claims).getBytes(StandardCharsets.UTF_8));
        try {
            // Strips the PEM armor lines and all whitespace, leaving the base64 body; the key must
            // be PKCS#8, as PKCS8EncodedKeySpec requires.
            String pem = Util.otos(config.get("private_key")).replaceAll("-----[A-Z ]+-----|\\s", "");
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
            // SHA256withRSA is the JCA name of the RS256 algorithm declared in the header.
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(unsigned.getBytes(StandardCharsets.UTF_8));
            return unsigned + "." + url.encodeToString(signature.sign());
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            throw new ConnectorException("Unable to sign the user assertion with the configured private key", e);
        }
    }
}
