package com.rsa.ims.security.crypto;

/**
 * A key that decrypts.
 */
public interface DecryptionKey {

    /**
     * Fails with CryptoException when the data was not made by the matching key or was altered.
     */
    byte[] decrypt(byte[] data) throws CryptoException;
}
