package com.rsa.command;

import com.rsa.common.LocalizableException;

/**
 * A command failed for a reason its caller can act on.
 */
public class CommandException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    public CommandException() {
        // The cast picks the String constructor, since a bare null would fit the
        // LocalizableException one too.
        super((String) null);
    }

    /** Carries the message, key, parameters of the given failure, with it as the cause. */
    public CommandException(LocalizableException cause) {
        super(cause);
    }

    public CommandException(String message, String messageKey) {
        super(message, messageKey);
    }

    /**
     * details is any object describing the failure; it is not the cause.
     */
    public CommandException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }

    public CommandException(String message, String messageKey, Throwable cause, Object[] parameters) {
        super(message, messageKey, cause, parameters);
    }
}
