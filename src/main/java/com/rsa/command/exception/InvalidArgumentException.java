/*
 * A CommandException subtype with pass-through constructors; TargetableCommand.execute throws it
 * with key "COMMAND_NOT_READY" when a command reports missing arguments.
 */
package com.rsa.command.exception;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/**
 * The command form of {@link com.rsa.common.InvalidArgumentException}.
 */
public class InvalidArgumentException extends CommandException {

    private static final long serialVersionUID = 1L;

    /**
     * Calls the base no-argument constructor, which leaves the message null.
     */
    public InvalidArgumentException() {
    }

    public InvalidArgumentException(LocalizableException cause) {
        super(cause);
    }

    public InvalidArgumentException(String message, String messageKey) {
        super(message, messageKey);
    }

    public InvalidArgumentException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }

    public InvalidArgumentException(String message, String messageKey, Throwable cause, Object[] parameters) {
        super(message, messageKey, cause, parameters);
    }
}
