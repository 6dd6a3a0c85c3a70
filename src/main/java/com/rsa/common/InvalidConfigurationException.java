/*
 * Subclass of InvalidArgumentException, so a handler that catches invalid arguments also catches
 * it; its three constructors forward to the matching constructors of that parent.
 */
package com.rsa.common;

public class InvalidConfigurationException extends InvalidArgumentException {

    private static final long serialVersionUID = 1L;

    public InvalidConfigurationException(String message) {
        super(message);
    }

    public InvalidConfigurationException(String message, String messageKey) {
        super(message, messageKey);
    }

    public InvalidConfigurationException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}
