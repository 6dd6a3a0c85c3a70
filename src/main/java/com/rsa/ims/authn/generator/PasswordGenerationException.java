package com.rsa.ims.authn.generator;

/**
 * No secret can be made that meets the requirement.
 */
public class PasswordGenerationException extends Exception {

    /**
     * Exceptions are serializable; a fixed serialVersionUID keeps the serialized form stable.
     */
    private static final long serialVersionUID = 1L;

    public PasswordGenerationException(String message) {
        super(message);
    }
}
