package com.rsa.ims.security.keymanager;

/**
 * The password that protects the keys is wrong.
 */
public class KeyPasswordCheckException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Also thrown when a stored key fails to decrypt, since that is how a wrong password shows.
     */
    public KeyPasswordCheckException(String message) {
        super(message);
    }
}
