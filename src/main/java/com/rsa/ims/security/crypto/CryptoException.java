/*
 * Reports a failed cryptographic operation, keeping the underlying cause (which may be null) for
 * callers.
 */
package com.rsa.ims.security.crypto;

/**
 * A cryptographic operation failed.
 */
public class CryptoException extends Exception {

    private static final long serialVersionUID = 1L;

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
