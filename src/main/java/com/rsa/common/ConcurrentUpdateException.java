/*
 * A LocalizableException subtype with three pass-through constructors: a message alone, a message
 * with its message key, or both with details.
 */
package com.rsa.common;

public class ConcurrentUpdateException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    public ConcurrentUpdateException(String message) {
        super(message);
    }

    public ConcurrentUpdateException(String message, String messageKey) {
        super(message, messageKey);
    }

    public ConcurrentUpdateException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}
