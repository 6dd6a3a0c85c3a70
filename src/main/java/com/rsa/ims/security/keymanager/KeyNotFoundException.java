package com.rsa.ims.security.keymanager;

/**
 * No key of the name is kept.
 */
public class KeyNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * KeyManagerUtils.getKey takes this as the signal to generate and store a new key.
     */
    public KeyNotFoundException(String message) {
        super(message);
    }
}
