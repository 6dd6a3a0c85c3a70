package com.rsa.authmgr.admin.servermgt;

import com.rsa.command.CommandException;
import com.rsa.common.LocalizableException;

/**
 * The server configuration file could not be built, stored or read: the commands' form of the
 * internal exception of the same name.
 */
public class ServerConfigGenerationException extends CommandException {
    private static final long serialVersionUID = 1L;

    /**
     * The cause carries the localizable message; this class adds no text of its own.
     */
    public ServerConfigGenerationException(LocalizableException cause) {
        super(cause);
    }
}
