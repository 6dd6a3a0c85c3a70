/*
 * Wraps the internal ProcessingFailedException of the same simple name in a CommandException,
 * which is why the parameter type is fully qualified.
 */
package com.rsa.ucm.request;

import com.rsa.command.CommandException;

/**
 * The command form of {@link com.rsa.ucm.common.ProcessingFailedException}.
 */
public class ProcessingFailedException extends CommandException {

    private static final long serialVersionUID = 1L;

    public ProcessingFailedException(com.rsa.ucm.common.ProcessingFailedException cause) {
        super(cause);
    }
}
