/*
 * Builds a random code by drawing each character on its own from a pool chosen by three flags. It
 * uses the secure random source that CryptoFactory supplies and returns the code as ASCII bytes.
 */
package com.rsa.authmgr.internal.common.oa.generator;

import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/** Generates emergency access codes. */
public final class EmergencyAccessCode {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static final String DIGITS = "0123456789";

    private static final String PUNCTUATION = "!#$%&()*+,-./:;<=>?@[]^_{|}~";

    private EmergencyAccessCode() {
    }

    /**
     * @return a random code of the length, of the characters the flags allow (digits when they allow none)
     */
    public static byte[] generateRandomPassword(int length, boolean letters, boolean numerics, boolean punctuation)
            throws CryptoException {
        // Example: letters and numerics give a pool of 52 + 10 = 62 characters, each drawn with
        // equal chance.
        String allowed = (letters ? LETTERS : "") + (numerics ? DIGITS : "") + (punctuation ? PUNCTUATION : "");
        if (allowed.isEmpty()) {
            allowed = DIGITS;
        }
        SecureRandom random = CryptoFactory.getInstance().getSecureRandom();
        StringBuilder code = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            code.append(allowed.charAt(random.nextInt(allowed.length())));
        }
        // Every pool character is ASCII, so the array has exactly length bytes. A length of 0
        // gives an empty array, and a negative one throws when the builder is created.
        return code.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
