/*
 * A CommandException subtype with pass-through constructors; the command server throws it for a
 * call naming a session ("INVALID_SESSION") and for rejected credentials
 * ("AUTHENTICATION_FAILED").
 */
package com.rsa.command.exception;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/**
 * The command form of {@link com.rsa.common.InsufficientPrivilegeException}.
 */
public class InsufficientPrivilegeException extends CommandException {

    private static final long serialVersionUID = 1L;

    /**
     * Calls the base no-argument constructor, which leaves the message null.
     */
    public InsufficientPrivilegeException() {
    }

    public InsufficientPrivilegeException(LocalizableException cause) {
        super(cause);
    }

    public InsufficientPrivilegeException(String message, String messageKey) {
        super(message, messageKey);
    }

    public InsufficientPrivilegeException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }

    public InsufficientPrivilegeException(String message, String messageKey, Throwable cause, Object[] parameters) {
        super(message, messageKey, cause, parameters);
    }
}
