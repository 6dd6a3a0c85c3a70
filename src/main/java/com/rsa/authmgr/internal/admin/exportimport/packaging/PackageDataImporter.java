package com.rsa.authmgr.internal.admin.exportimport.packaging;

import com.rsa.authmgr.internal.admin.exportimport.DataPackageFormatException;
import com.rsa.authmgr.internal.admin.exportimport.UnknownDataImportFileException;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.DecryptionKey;
import com.rsa.ims.security.crypto.EncryptionKey;

import java.io.IOException;
import java.io.InputStream;

/** Reads the entries of a data package back, decrypting it if it is encrypted. */
public interface PackageDataImporter {

    /**
     * Must come before any entry is read. encrypted states whether the package is encrypted. Both
     * keys of the pair are passed.
     */
    void init(InputStream stream, boolean encrypted, boolean decryptOption, DecryptionKey decryptionKey,
            EncryptionKey encryptionKey) throws IllegalArgumentException, DataPackageFormatException,
            IllegalStateException, IOException, CryptoException, UnknownDataImportFileException;

    /** @return the next entry's name, or null after the last */
    String getNextEntry() throws IllegalStateException, DataPackageFormatException, IOException;

    /**
     * Reads the current entry. It declares no IOException, but reading the returned stream may
     * throw one.
     */
    InputStream readEntry() throws IllegalStateException;

    /**
     * Call after each entry and before asking for the next.
     */
    void closeEntry() throws IllegalStateException, DataPackageFormatException, IOException;

    void finish() throws IOException;
}
