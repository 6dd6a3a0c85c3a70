/*
 * Encrypts and decrypts with AES in GCM mode. Output is the 12-byte IV followed by the cipher text
 * and its 128-bit tag, and decryption reads back that same layout. A fresh random IV is drawn for
 * each encryption, so the same data encrypts differently each time.
 */
package com.rsa.ims.security.crypto;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An AES key for data: AES-GCM, the 12-byte random IV in front of the cipher text.
 */
public class DataEnciphermentKey implements CryptoKey {

    private static final int IV_LENGTH = 12;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final SecretKeySpec key;

    /**
     * The array's length sets the AES key size: 16, 24 or 32 bytes. Any other length fails when
     * the cipher is initialised and surfaces as a CryptoException.
     */
    public DataEnciphermentKey(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    @Override
    public byte[] encrypt(byte[] data) throws CryptoException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] out = cipher.doFinal(data);
            // For 10 bytes of data, GCM gives 26 bytes (10 plus a 16-byte tag), and the result is
            // 38 bytes: the IV at bytes 0 to 11, cipher text from byte 12.
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + out.length);
            System.arraycopy(out, 0, result, IV_LENGTH, out.length);
            return result;
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Encryption failed", e);
        }
    }

    @Override
    public byte[] decrypt(byte[] data) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are taken as the IV. A changed byte or a wrong key fails the tag
            // check in doFinal and raises a CryptoException.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Decryption failed", e);
        }
    }

    @Override
    public byte[] getEncodedKey() {
        return key.getEncoded();
    }
}
