package com.rsa.ims.security.crypto;

/**
 * A symmetric key: it encrypts and decrypts.
 */
public interface CryptoKey extends EncryptionKey, DecryptionKey {
}
