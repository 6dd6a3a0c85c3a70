package com.rsa.command;

/**
 * A connection setting could not be had.
 */
public class MissingConnectionInfoException extends Exception {

    private static final long serialVersionUID = 1L;

    public MissingConnectionInfoException(String message) {
        super(message);
    }

    public MissingConnectionInfoException(Throwable cause) {
        super(cause);
    }
}
