/*
 * A LocalizableException subtype with three pass-through constructors: a message alone, a message
 * with its message key, or both with details.
 */
package com.rsa.common;

public class DataNotFoundException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    public DataNotFoundException(String message) {
        super(message);
    }

    public DataNotFoundException(String message, String messageKey) {
        super(message, messageKey);
    }

    public DataNotFoundException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}
