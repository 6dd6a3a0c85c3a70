/*
 * Unchecked exception for a component that could not be created, with a message and optionally the
 * cause.
 */
package com.rsa.ims.components;

/**
 * A component could not be created.
 */
public class ComponentFailureException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ComponentFailureException(String message) {
        super(message);
    }

    public ComponentFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
