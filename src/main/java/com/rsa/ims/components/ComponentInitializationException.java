/*
 * Checked exception for components that could not be set up, so callers must handle it; it may
 * wrap a cause.
 */
package com.rsa.ims.components;

/**
 * The components could not be set up.
 */
public class ComponentInitializationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ComponentInitializationException(String message) {
        super(message);
    }

    public ComponentInitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
