package com.rsa.ims.security.keymanager.sys;

/**
 * A server access setting could not be read.
 */
public class FieldException extends Exception {

    private static final long serialVersionUID = 1L;

    public FieldException(String message) {
        super(message);
    }

    /**
     * Used when a setting is present but cannot be parsed, with the parse error as the cause.
     */
    public FieldException(String message, Throwable cause) {
        super(message, cause);
    }
}
