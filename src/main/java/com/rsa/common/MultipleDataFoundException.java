/*
 * A LocalizableException subtype with no state of its own; each of its three constructors forwards
 * its arguments unchanged to the matching parent constructor.
 */
package com.rsa.common;

public class MultipleDataFoundException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    public MultipleDataFoundException(String message) {
        super(message);
    }

    public MultipleDataFoundException(String message, String messageKey) {
        super(message, messageKey);
    }

    public MultipleDataFoundException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}
