package com.rsa.authmgr.internal.admin.exportimport.security;

import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.EncryptionKey;

import java.io.IOException;
import java.io.OutputStream;

/** Opens the encrypting stream of a data package over the package's stream. */
public interface ExportDataEncrypter {

    /**
     * Write the package through the returned stream, not through out.
     */
    OutputStream init(OutputStream out, EncryptionKey key) throws IOException, CryptoException;
}
