/*
 * Builds the signed assertion of the OAuth2 JWT grant. constructJWTAssertion takes the header and
 * claims from the credentials and encodes each as unpadded base64url JSON. It then signs
 * "header.payload" with SHA256withRSA, using the key that readKey loads from the PEM file. The key
 * file is read and, when needed, decrypted again on every call.
 */
package branobex.connector.salesforce;

import connector.common.oauth2.common.credentials.JwtGrantCredentials;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import com.google.gson.Gson;

/**
 * Signs the JWT bearer assertion of the OAuth2 JWT grant with the RSA private key of a PEM file (PKCS#8,
 * encrypted when a password is given).
 */
public class ForceJwtClient {

    /** header.payload.signature: iss, sub, aud and exp (now plus the expiry in minutes), then the extra claims. */
    public String constructJWTAssertion(JwtGrantCredentials credentials) throws Exception {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("iss", credentials.getIssuer());
        payload.put("sub", credentials.getSubject());
        payload.put("aud", credentials.getAudience());
        // exp is in seconds since the epoch; e.g. at 1,000,000 ms with expiry "5" it is 1000 + 5 ×
        // 60 = 1300. An expiry that is not a number throws NumberFormatException.
        payload.put("exp", System.currentTimeMillis() / 1000 + Long.parseLong(credentials.getExpiry()) * 60);
        if (credentials.getAdditionalPayload() != null) {
            // The extra claims come last, so one with the same name as a standard claim, such as
            // exp, replaces it.
            payload.putAll(credentials.getAdditionalPayload());
        }
        Gson gson = new Gson();
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        // The header is the serialized additional header as it is; nothing is added to it here.
        String content = encoder.encodeToString(gson.toJson(credentials.getAdditionalHeader()).getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(gson.toJson(payload).getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(readKey(credentials.getPrivateKeyPath(), credentials.getPrivateKeyPassword()));
        // The signature covers the ASCII bytes of the two encoded parts joined by a dot, which is
        // the text a verifier recomputes.
        signature.update(content.getBytes(StandardCharsets.US_ASCII));
        return content + "." + encoder.encodeToString(signature.sign());
    }

    private static PrivateKey readKey(String path, String password) throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.US_ASCII);
        // Removes every BEGIN and END line; the MIME decoder skips the line breaks, leaving the
        // DER bytes.
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        PKCS8EncodedKeySpec spec;
        // A null or empty password means that the file holds an unencrypted PKCS#8 key.
        if (password == null || password.isEmpty()) {
            spec = new PKCS8EncodedKeySpec(der);
        } else {
            // Otherwise the DER bytes are an encrypted PKCS#8 structure, and its algorithm and
            // parameters decide the cipher.
            EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(der);
            // PBES2 (OpenSSL 3's default) names its algorithm in its parameters, e.g. PBEWithHmacSHA256AndAES_256
            String algorithm = info.getAlgName().equals("PBES2") ? info.getAlgParameters().toString() : info.getAlgName();
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance(algorithm)
                    .generateSecret(new PBEKeySpec(password.toCharArray())), info.getAlgParameters());
            // Decryption with a wrong password fails here or at init and throws out of
            // constructJWTAssertion.
            spec = info.getKeySpec(cipher);
        }
        // Only RSA keys are accepted; a key of another type makes generatePrivate throw
        // InvalidKeySpecException.
        return KeyFactory.getInstance("RSA").generatePrivate(spec);
    }
}
