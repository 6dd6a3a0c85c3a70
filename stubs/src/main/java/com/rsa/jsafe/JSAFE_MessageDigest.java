/*
 * Stand-in for the proprietary crypto toolkit's message digest, over the JDK's MessageDigest.
 */
package com.rsa.jsafe;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class JSAFE_MessageDigest {

    private final MessageDigest digest;

    private JSAFE_MessageDigest(MessageDigest digest) {
        this.digest = digest;
    }

    /**
     * @param algorithm e.g. "SHA1" or "SHA-1"
     * @param device the toolkit's implementation choice (e.g. "Java"), not used
     */
    public static JSAFE_MessageDigest getInstance(String algorithm, String device) throws JSAFE_UnimplementedException {
        try {
            return new JSAFE_MessageDigest(MessageDigest.getInstance(jceName(algorithm)));
        } catch (NoSuchAlgorithmException e) {
            throw new JSAFE_UnimplementedException("Unknown digest " + algorithm, e);
        }
    }

    static String jceName(String algorithm) {
        return algorithm.matches("(?i)SHA\\d+") ? "SHA-" + algorithm.substring(3) : algorithm;
    }

    public void digestInit() {
        digest.reset();
    }

    public void digestUpdate(byte[] data, int offset, int length) {
        digest.update(data, offset, length);
    }

    public byte[] digestFinal() {
        return digest.digest();
    }
}
