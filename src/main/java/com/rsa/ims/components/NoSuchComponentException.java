package com.rsa.ims.components;

/**
 * No component is defined under the name or for the type asked for.
 */
public class NoSuchComponentException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so it can pass through methods that declare no exception.
     */
    public NoSuchComponentException(String message) {
        super(message);
    }

    public NoSuchComponentException(String message, Throwable cause) {
        super(message, cause);
    }
}
