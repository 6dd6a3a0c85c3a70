package com.rsa.authmgr.internal.coreapi.cipher;

/** The legacy RC5 cipher refused its key or data. */
public class AceRC5CipherException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps only the message; no cause is attached.
     */
    public AceRC5CipherException(String message) {
        super(message);
    }
}
