/*
 * Entries are written by first calling startPackaging with the target stream and, when encrypt is
 * true, the key. Each entry is then written through the stream that startWritingEntry returns and
 * ended with stopWritingEntry. stopPackaging closes the package.
 */
package com.rsa.authmgr.internal.admin.exportimport.packaging;

import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.EncryptionKey;

import java.io.IOException;
import java.io.OutputStream;

/** Writes the entries of an export into one data package, encrypted if asked. */
public interface PackageDataExporter {

    void startPackaging(OutputStream packageOutStream, boolean encrypt, EncryptionKey encryptionKey)
            throws IOException, CryptoException, InvalidArgumentException;

    void stopPackaging() throws IllegalStateException, IOException;

    OutputStream startWritingEntry(String entryName) throws IllegalStateException, IOException;

    void stopWritingEntry() throws IllegalStateException, IOException;
}
