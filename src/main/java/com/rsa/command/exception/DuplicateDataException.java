/*
 * A CommandException subtype; each constructor passes its arguments straight to the matching base
 * constructor, letting callers catch this failure by its own type.
 */
package com.rsa.command.exception;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/**
 * The command form of {@link com.rsa.common.DuplicateDataException}.
 */
public class DuplicateDataException extends CommandException {

    private static final long serialVersionUID = 1L;

    /**
     * Calls the base no-argument constructor, which leaves the message null.
     */
    public DuplicateDataException() {
    }

    public DuplicateDataException(LocalizableException cause) {
        super(cause);
    }

    public DuplicateDataException(String message, String messageKey) {
        super(message, messageKey);
    }

    public DuplicateDataException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }

    public DuplicateDataException(String message, String messageKey, Throwable cause, Object[] parameters) {
        super(message, messageKey, cause, parameters);
    }
}
