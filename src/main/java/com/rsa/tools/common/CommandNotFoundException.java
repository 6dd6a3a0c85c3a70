package com.rsa.tools.common;

/**
 * An external program a tool runs cannot be started.
 */
public class CommandNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public CommandNotFoundException(String command, Throwable cause) {
        super("Cannot run " + command, cause);
    }
}
