/*
 * Makes and caches the bearer token of the SQL API. authenticate hands back the cached token and
 * calls reauthenticate only when there is none or fewer than RENEW_BEFORE_SECONDS remain.
 * reauthenticate rebuilds the token from the configured key on every call. Both methods
 * synchronize on the instance, so token and expiresAt change together.
 */
package eldevan.connector.snowflake;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import connector.sdk.webservices.auth.RetryableAuthentication;
import eldevan.InvalidConfigurationException;

/**
 * Key-pair authentication of the Snowflake SQL API: a JSON web token signed (RS256) with the user's RSA
 * private key (PKCS#8 PEM, encrypted with the passphrase when it says so), issued by
 * ORGANIZATION-ACCOUNT.USER.SHA256:fingerprint of the public key, for one hour. A new token is made when the
 * old one is close to expiry or the service refuses it.
 */
public class SnowflakeKeyValuePairAuthentication extends RetryableAuthentication<String> {

    /**
     * A token's lifetime in seconds, written into its exp claim and into expiresAt.
     */
    private static final long LIFETIME_SECONDS = 3600;
    /**
     * Renewal margin: a token made at second 1000 gets expiresAt 4600, so authenticate renews it
     * from second 4540 on.
     */
    private static final long RENEW_BEFORE_SECONDS = 60;

    private String token;
    /**
     * Epoch seconds at which the cached token expires; zero until the first token is made.
     */
    private long expiresAt;

    public SnowflakeKeyValuePairAuthentication(Map<String, Object> config, Map<String, Object> stateToUpdate) {
        super(config, stateToUpdate);
    }

    @Override
    public synchronized String authenticate() {
        if (token == null || System.currentTimeMillis() / 1000 >= expiresAt - RENEW_BEFORE_SECONDS) {
            reauthenticate();
        }
        return token;
    }

    @Override
    public synchronized String reauthenticate() {
        try {
            // The cast to RSAPrivateCrtKey gives the modulus and public exponent needed to rebuild
            // the public key. A key of another kind fails the cast and falls into the catch below.
            RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) readPrivateKey(String.valueOf(config.get("privateKey")),
                    (String) config.get("passphrase"));
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent()));
            // The fingerprint is the SHA-256 digest of the public key's X.509 encoding, in
            // standard Base64 with padding.
            String fingerprint = "SHA256:" + Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(publicKey.getEncoded()));
            // Organization and account are joined by a hyphen and uppercased, then the uppercased
            // user name follows a dot. For example, acme, xy1 and bob give ACME-XY1.BOB.
            String user = (config.get("organization") + "-" + config.get("account")).toUpperCase(Locale.ROOT)
                    + "." + String.valueOf(config.get("username")).toUpperCase(Locale.ROOT);
            long now = System.currentTimeMillis() / 1000;
            // iss is the qualified user followed by the fingerprint, sub is the qualified user
            // alone, and iat and exp are epoch seconds one lifetime apart.
            String claims = "{\"iss\":\"" + user + "." + fingerprint + "\",\"sub\":\"" + user + "\",\"iat\":" + now
                    + ",\"exp\":" + (now + LIFETIME_SECONDS) + "}";
            // Header and claims are each base64url-encoded and joined by a dot, and the signature
            // covers exactly this text.
            String unsigned = base64Url("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + base64Url(claims.getBytes(StandardCharsets.UTF_8));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            signature.update(unsigned.getBytes(StandardCharsets.US_ASCII));
            token = unsigned + "." + base64Url(signature.sign());
            // Uses the same now as the exp claim, so the cache expires together with the token.
            expiresAt = now + LIFETIME_SECONDS;
            return token;
        } catch (GeneralSecurityException | IOException | IllegalArgumentException | ClassCastException e) {
            // Any failure reading or using the key, including a key that is not RSA, becomes an
            // invalid configuration error.
            throw new InvalidConfigurationException("The private key cannot be read: " + e.getMessage(), null, e);
        }
    }

    /** The RSA private key of the PEM text, decrypted with the passphrase when it is encrypted. */
    static PrivateKey readPrivateKey(String pem, String passphrase) throws GeneralSecurityException, IOException {
        // Removes the BEGIN and END markers and decodes the rest with the MIME decoder, which
        // skips line breaks.
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        PKCS8EncodedKeySpec spec;
        // An encrypted key is decrypted with the password-based algorithm named in its own
        // structure; a null passphrase is tried as an empty password.
        if (pem.contains("ENCRYPTED")) {
            EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(der);
            char[] password = passphrase == null ? new char[0] : passphrase.toCharArray();
            spec = info.getKeySpec(SecretKeyFactory.getInstance(info.getAlgName()).generateSecret(new PBEKeySpec(password)));
        } else {
            spec = new PKCS8EncodedKeySpec(der);
        }
        return KeyFactory.getInstance("RSA").generatePrivate(spec);
    }

    /**
     * Base64url without padding, the encoding of each JWT segment.
     */
    private static String base64Url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
