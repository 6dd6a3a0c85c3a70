/*
 * Declares a decrypter in two steps: init wraps the encrypted input and returns the stream to read
 * from, and finish closes the work afterwards.
 */
package com.rsa.authmgr.internal.admin.exportimport.security;

import com.rsa.authmgr.internal.admin.exportimport.DataPackageFormatException;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.DecryptionKey;
import com.rsa.ims.security.crypto.EncryptionKey;

import java.io.IOException;
import java.io.InputStream;

/** Opens the decrypted stream of an encrypted data package. */
public interface ImportDataDecrypter {

    /**
     * Takes a drain flag and both a decryption and an encryption key.
     */
    InputStream init(InputStream in, boolean drain, DecryptionKey dKey, EncryptionKey eKey)
            throws IllegalStateException, IllegalArgumentException, IOException, CryptoException,
            DataPackageFormatException;

    void finish() throws IOException;
}
