package com.rsa.authmgr.radius.local.operations;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/**
 * The command-layer answer when the local RADIUS server is not in a state that allows the
 * requested operation (for example starting a server that runs).
 */
public class InvalidRadiusServerStateException extends CommandException {
    private static final long serialVersionUID = 1L;

    /**
     * Carries neither a cause nor a message.
     */
    public InvalidRadiusServerStateException() {
    }

    /**
     * Wraps the localizable reason that the state check failed with.
     */
    public InvalidRadiusServerStateException(LocalizableException cause) {
        super(cause);
    }
}
