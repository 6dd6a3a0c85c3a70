package com.rsa.ims.authn;

/**
 * A setting of the authentication service is not valid.
 */
public class InvalidConfigurationException extends Exception {

    /**
     * Exceptions are serializable; a fixed serialVersionUID keeps the serialized form stable.
     */
    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(String message) {
        super(message);
    }
}
