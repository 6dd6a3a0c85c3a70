/*
 * Loads a key store file of the JDK's default type once, at construction, and hands out the loaded
 * KeyStore.
 */
package com.rsa.ims.security.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * A key store file, of the JDK's default type, opened with its password.
 */
public class KeystoreManager {

    private final KeyStore keyStore;

    public KeystoreManager(String file, char[] password) throws IOException, GeneralSecurityException {
        keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        InputStream in = new FileInputStream(file);
        try {
            // A wrong password or a damaged file makes load throw, and the finally block still
            // closes the file.
            keyStore.load(in, password);
        } finally {
            in.close();
        }
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }
}
