package com.rsa.authmgr.internal.admin.radius.impl.exception;

/**
 * Carries a checked failure out of a transaction callback, so that the transaction rolls back
 * and the caller can rethrow the cause.
 */
public class TransactionException extends RuntimeException {
    /**
     * Declared to keep the serialized form of this exception stable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so it passes through callback methods that cannot declare checked exceptions.
     */
    public TransactionException(Throwable cause) {
        super(cause);
    }
}
