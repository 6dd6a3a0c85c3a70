package com.rsa.tools.common;

/**
 * An external program a tool runs cannot be started (unchecked: OracleCommonUtil runs tools without declaring it).
 */
public class CommandNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * A null command gives the message "Cannot run null".
     */
    public CommandNotFoundException(String command, Throwable cause) {
        super("Cannot run " + command, cause);
    }
}
