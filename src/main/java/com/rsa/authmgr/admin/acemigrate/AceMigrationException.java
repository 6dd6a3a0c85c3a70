package com.rsa.authmgr.admin.acemigrate;

import com.rsa.command.CommandException;

/** A legacy server's dump or licence file cannot be migrated. */
public class AceMigrationException extends CommandException {

    private static final long serialVersionUID = 1L;

    public AceMigrationException(String message, String messageKey, Object... parameters) {
        // No cause is passed: the third argument to the base constructor is always null.
        super(message, messageKey, null, parameters);
    }
}
