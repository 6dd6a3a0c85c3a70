package com.rsa.command;

import com.rsa.common.SystemException;

/**
 * Where a command runs: a remote command server, or this program's own components.
 */
public abstract class CommandTarget {

    /**
     * Runs the command.
     *
     * @return the command as it is after running, with its results
     */
    protected abstract TargetableCommand executeCommand(TargetableCommand cmd) throws CommandException, SystemException;

    /**
     * @return a target for the same place that can be kept and moved
     */
    public abstract CommandTarget generateCacheableTarget() throws SystemException;
}
