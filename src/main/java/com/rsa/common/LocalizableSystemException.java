/*
 * Gives a SystemException the message key and parameters that LocalizableException carries, and
 * reuses that class's conversion of details so both kinds treat details alike.
 */
package com.rsa.common;

/**
 * Unchecked system failure that carries a message key and its parameters.
 */
public class LocalizableSystemException extends SystemException {

    private static final long serialVersionUID = 1L;

    private final String messageKey;

    private final Object[] parameters;

    public LocalizableSystemException(String message, String messageKey, Object details) {
        super(message);
        this.messageKey = messageKey;
        // For example, the details "x" give {"x"}, an array is kept as is, and null or a Throwable
        // gives null.
        this.parameters = LocalizableException.toParameters(details);
        if (details instanceof Throwable) {
            initCause((Throwable) details);
        }
    }

    public String getMessageKey() {
        return messageKey;
    }

    public Object[] getParameters() {
        return parameters;
    }
}
