package com.rsa.authmgr.internal.admin.exportimport;

import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.DecryptionKey;
import com.rsa.ims.security.crypto.EncryptionKey;

/** The key pair that protects export packages: the public half goes out in the security package. */
public interface ExportSecurityPkgKeyHandler {

    /**
     * With the manager's check enabled, these getters throw IllegalStateException for a key pair
     * that is not loaded.
     */
    EncryptionKey getEncryptionKey() throws CryptoException, IllegalStateException;

    DecryptionKey getDecryptionKey() throws CryptoException, IllegalStateException;

    byte[] getEncodedEncryptionKey() throws CryptoException;

    /**
     * Rebuilds a public key from the bytes that getEncodedEncryptionKey returns.
     */
    EncryptionKey constructEncryptionKey(byte[] encodedKey) throws CryptoException;
}
