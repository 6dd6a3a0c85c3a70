/*
 * A CommandException subtype whose constructors each pass their arguments straight to the matching
 * base constructor, so callers can catch this failure on its own.
 */
package com.rsa.command.exception;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/**
 * The command form of {@link com.rsa.common.InvalidConfigurationException}.
 */
public class InvalidConfigurationException extends CommandException {

    private static final long serialVersionUID = 1L;

    /**
     * Calls the base no-argument constructor, which leaves the message null.
     */
    public InvalidConfigurationException() {
    }

    public InvalidConfigurationException(LocalizableException cause) {
        super(cause);
    }

    public InvalidConfigurationException(String message, String messageKey) {
        super(message, messageKey);
    }

    public InvalidConfigurationException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }

    public InvalidConfigurationException(String message, String messageKey, Throwable cause, Object[] parameters) {
        super(message, messageKey, cause, parameters);
    }
}
