/*
 * Carries no message key, unlike the localizable exceptions; its constructors forward message and
 * cause to SystemException, so a handler for SystemException also handles it.
 */
package com.rsa.common;

/**
 * Unchecked failure of the data store.
 */
public class UnexpectedDataStoreException extends SystemException {

    private static final long serialVersionUID = 1L;

    public UnexpectedDataStoreException(String message) {
        super(message);
    }

    public UnexpectedDataStoreException(Throwable cause) {
        super(cause);
    }

    public UnexpectedDataStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
