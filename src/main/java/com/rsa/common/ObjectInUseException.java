/*
 * A LocalizableException subtype that adds nothing; its three constructors forward message, key
 * and details unchanged to the parent.
 */
package com.rsa.common;

public class ObjectInUseException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    public ObjectInUseException(String message) {
        super(message);
    }

    public ObjectInUseException(String message, String messageKey) {
        super(message, messageKey);
    }

    public ObjectInUseException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}
