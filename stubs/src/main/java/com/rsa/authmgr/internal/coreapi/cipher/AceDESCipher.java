/*
 * Stand-in for the maker's DES cipher of its cipher library, which cannot be had: DES over the
 * JDK's JCE, keyed by the first 8 bytes of the SHA-256 digest of the key text.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AceDESCipher {

    private final byte[] key;

    public AceDESCipher(String key) {
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    /** @param data whole blocks of 8 bytes */
    public byte[] encrypt(byte[] data) throws AceDESCipherException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 8), "DES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new AceDESCipherException(e.getMessage());
        }
    }
}
