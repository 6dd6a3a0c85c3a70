package com.rsa.ims.security.crypto;

/**
 * A key that encrypts.
 */
public interface EncryptionKey {

    /**
     * Both implementations here randomize, so the same data gives different bytes on each call.
     */
    byte[] encrypt(byte[] data) throws CryptoException;

    /** @return the key in its encoded (X.509 or raw) form */
    byte[] getEncodedKey();
}
