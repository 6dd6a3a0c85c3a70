package com.rsa.ims.security.crypto.config;

/**
 * A crypto configuration file cannot be used.
 */
public class CryptoConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The cause is null when the file is missing, and set when it could not be read.
     */
    public CryptoConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
