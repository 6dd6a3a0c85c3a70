package com.rsa.ims.security.utils;

import com.rsa.common.SystemException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Stores secrets as salted digests: "algorithm$salt$digest", the salt and digest in Base64.
 */
public class PasswordHandler {

    private final SecureRandom random = new SecureRandom();

    /**
     * @param algorithm a message digest algorithm of the JDK, e.g. "SHA-256"
     * @param saltSize bytes of random salt
     */
    public String encode(String secret, String algorithm, int saltSize) {
        byte[] salt = new byte[saltSize];
        random.nextBytes(salt);
        return encode(secret, algorithm, salt);
    }

    /** @return whether the secret is the one the encoded form was made from */
    public boolean matches(String secret, String encoded) {
        // Base64 has no '$', so a well-formed value always has three parts. Anything else is no
        // match rather than an exception.
        String[] parts = encoded.split("\\$");
        if (parts.length != 3) {
            return false;
        }
        // Recomputes the whole form with the stored algorithm and salt, then compares with
        // MessageDigest.isEqual. A bad salt or unknown algorithm throws instead.
        return MessageDigest.isEqual(encoded.getBytes(StandardCharsets.UTF_8),
                encode(secret, parts[0], Base64.getDecoder().decode(parts[1])).getBytes(StandardCharsets.UTF_8));
    }

    private static String encode(String secret, String algorithm, byte[] salt) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // Digest input is the salt, then the secret's UTF-8 bytes. Changing this order breaks
            // matching for every stored value.
            md.update(salt);
            byte[] digest = md.digest(secret.getBytes(StandardCharsets.UTF_8));
            return algorithm + '$' + Base64.getEncoder().encodeToString(salt) + '$'
                    + Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new SystemException("Unknown digest algorithm " + algorithm, e);
        }
    }
}
