/*
 * Stand-in for the maker's symmetric cipher library (its "simple cipher"), which cannot be had:
 * a block cipher over the JDK's JCE (AES in counter mode, keyed by the SHA-256 digest of the key).
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SimpleCipher {

    private byte[] key;

    SimpleCipher() {
    }

    public void setKey(byte[] key) {
        this.key = key.clone();
    }

    /** @return the length bytes of the data from the offset on, encrypted */
    public byte[] encrypt(byte[] data, int offset, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data, offset, length);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets the key. */
    public void clear() {
        if (key != null) {
            Arrays.fill(key, (byte) 0);
            key = null;
        }
    }
}
