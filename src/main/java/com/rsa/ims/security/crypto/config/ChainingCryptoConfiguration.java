package com.rsa.ims.security.crypto.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Crypto settings from a properties file on the class path, added on top of the ones already
 * in force.
 */
public class ChainingCryptoConfiguration {

    private final String fileName;

    public ChainingCryptoConfiguration(String fileName) {
        this.fileName = fileName;
    }

    public Properties load() throws CryptoConfigurationException {
        // Resolved by this class's class loader, so fileName is a class path resource name, not a
        // file system path.
        InputStream in = ChainingCryptoConfiguration.class.getClassLoader().getResourceAsStream(fileName);
        // A missing file is an error here, whereas ServerAccessInfo runs without its file.
        if (in == null) {
            throw new CryptoConfigurationException("No crypto configuration " + fileName, null);
        }
        Properties p = new Properties();
        try {
            try {
                p.load(in);
            } finally {
                // The stream is closed even when parsing fails.
                in.close();
            }
        } catch (IOException e) {
            throw new CryptoConfigurationException("Cannot read " + fileName, e);
        }
        return p;
    }
}
