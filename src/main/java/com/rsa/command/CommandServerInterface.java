package com.rsa.command;

import com.rsa.common.SystemException;

/**
 * The remote interface of the command server.
 */
public interface CommandServerInterface {

    /**
     * Runs the command for the caller of the given session.
     *
     * @return the command as it is after running, with its results
     */
    TargetableCommand executeCommand(String sessionId, TargetableCommand cmd) throws CommandException, SystemException;
}
