package com.rsa.common;

/**
 * Unchecked failure of the system itself (not of the caller's input): data store, configuration,
 * communication.
 */
public class SystemException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so it passes through methods that do not declare it.
     */
    public SystemException(String message) {
        super(message);
    }

    public SystemException(Throwable cause) {
        super(cause);
    }

    public SystemException(String message, Throwable cause) {
        super(message, cause);
    }
}
