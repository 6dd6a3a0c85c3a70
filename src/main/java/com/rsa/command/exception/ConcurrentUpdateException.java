/*
 * A CommandException subtype whose constructors each pass straight to the matching base
 * constructor, so callers can catch this failure apart from other command failures.
 */
package com.rsa.command.exception;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/**
 * The command form of {@link com.rsa.common.ConcurrentUpdateException}.
 */
public class ConcurrentUpdateException extends CommandException {

    private static final long serialVersionUID = 1L;

    /**
     * Calls the base no-argument constructor, which leaves the message null.
     */
    public ConcurrentUpdateException() {
    }

    public ConcurrentUpdateException(LocalizableException cause) {
        super(cause);
    }

    public ConcurrentUpdateException(String message, String messageKey) {
        super(message, messageKey);
    }

    public ConcurrentUpdateException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }

    public ConcurrentUpdateException(String message, String messageKey, Throwable cause, Object[] parameters) {
        super(message, messageKey, cause, parameters);
    }
}
