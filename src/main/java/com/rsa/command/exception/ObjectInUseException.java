/*
 * A CommandException subtype; each constructor hands its arguments unchanged to the base, so
 * callers can catch this failure by its own type.
 */
package com.rsa.command.exception;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/**
 * The command form of {@link com.rsa.common.ObjectInUseException}.
 */
public class ObjectInUseException extends CommandException {

    private static final long serialVersionUID = 1L;

    /**
     * Calls the base no-argument constructor, which leaves the message null.
     */
    public ObjectInUseException() {
    }

    public ObjectInUseException(LocalizableException cause) {
        super(cause);
    }

    public ObjectInUseException(String message, String messageKey) {
        super(message, messageKey);
    }

    public ObjectInUseException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }

    public ObjectInUseException(String message, String messageKey, Throwable cause, Object[] parameters) {
        super(message, messageKey, cause, parameters);
    }
}
