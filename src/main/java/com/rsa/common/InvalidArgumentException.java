/*
 * A LocalizableException subtype, and the parent of InvalidConfigurationException; it adds no
 * state of its own.
 */
package com.rsa.common;

public class InvalidArgumentException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    public InvalidArgumentException(String message) {
        super(message);
    }

    /**
     * Copies the given failure's message, key and parameters and keeps that failure as the cause.
     */
    public InvalidArgumentException(LocalizableException cause) {
        super(cause);
    }

    public InvalidArgumentException(String message, String messageKey) {
        super(message, messageKey);
    }

    public InvalidArgumentException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}
