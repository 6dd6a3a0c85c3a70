/*
 * Wraps an RSA public and private key as the program's EncryptionKey and DecryptionKey. Each
 * encrypt or decrypt call goes through run, which builds a fresh Cipher for TRANSFORMATION, so the
 * returned key objects keep no cipher state between calls. Any GeneralSecurityException, such as
 * input too long for one OAEP block, surfaces as CryptoException.
 */
package com.rsa.ims.security.crypto;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * An RSA key pair: the public key encrypts (RSA-OAEP), the private key decrypts.
 */
public class KeyPair {

    /**
     * Both directions must use this same transformation, because a ciphertext made with one
     * padding does not decrypt under another.
     */
    static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    private final PublicKey publicKey;

    private final PrivateKey privateKey;

    public KeyPair(PublicKey publicKey, PrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public EncryptionKey getEncryptionKey() {
        return publicKey(publicKey);
    }

    /**
     * Package-visible so other code can wrap a bare public key; getEncodedKey returns the key's
     * standard encoding, which is X.509 for an RSA public key.
     */
    static EncryptionKey publicKey(final PublicKey key) {
        return new EncryptionKey() {
            @Override
            public byte[] encrypt(byte[] data) throws CryptoException {
                return run(Cipher.ENCRYPT_MODE, key, data);
            }

            @Override
            public byte[] getEncodedKey() {
                return key.getEncoded();
            }
        };
    }

    /** @return the private key, for storing it */
    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public DecryptionKey getDecryptionKey() {
        return new DecryptionKey() {
            @Override
            public byte[] decrypt(byte[] data) throws CryptoException {
                return run(Cipher.DECRYPT_MODE, privateKey, data);
            }
        };
    }

    /**
     * Cipher instances are not thread-safe, so a new one is created and initialised for every call
     * rather than kept.
     */
    private static byte[] run(int mode, Key key, byte[] data) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("RSA operation failed", e);
        }
    }
}
