/*
 * A CommandException subtype whose constructors each hand their arguments unchanged to the base,
 * so callers can catch this failure by its own type.
 */
package com.rsa.command.exception;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/**
 * The command form of {@link com.rsa.common.DataNotFoundException}.
 */
public class DataNotFoundException extends CommandException {

    private static final long serialVersionUID = 1L;

    /**
     * Calls the base no-argument constructor, which leaves the message null.
     */
    public DataNotFoundException() {
    }

    public DataNotFoundException(LocalizableException cause) {
        super(cause);
    }

    public DataNotFoundException(String message, String messageKey) {
        super(message, messageKey);
    }

    public DataNotFoundException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }

    public DataNotFoundException(String message, String messageKey, Throwable cause, Object[] parameters) {
        super(message, messageKey, cause, parameters);
    }
}
