/*
 * Command carrying one boolean status as its result. execute goes through the base class, and
 * performExecute hands the command to a nested Executive whose only step is
 * CommonUtils.throwInvalidArgExp. copyResult copies status from a result command of the same
 * class. Unlike the other replication commands in this package, it extends TargetableCommand
 * directly rather than RemoteRadiusCommandBase.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;

@Deprecated
public class PromoteLocalReplicaCommand extends TargetableCommand
{
    /**
     * False by default and after reset; it is the only value copyResult carries back.
     */
    private boolean status;

    private static final long serialVersionUID = -6248055044771694131L;

    @Override
    public void execute() throws InvalidConfigurationException,
            InvalidRadiusServerStateException, CommandException,
            SystemException
    {
        super.execute();
    }

    @Override
    public void execute(CommandTarget ct) throws InvalidConfigurationException,
            InvalidRadiusServerStateException, CommandException,
            SystemException
    {
        super.execute(ct);
    }

    @Override
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.performExecute(this);
    }

    @Override
    protected void copyResult(TargetableCommand tc)
    {
        // The cast assumes tc is this same class; any other TargetableCommand raises
        // ClassCastException.
        PromoteLocalReplicaCommand result = (PromoteLocalReplicaCommand)tc;
        setStatus(result.getStatus());
    }

    private static final class Executive
    {
        public static void performExecute(PromoteLocalReplicaCommand cmd)
                throws InvalidConfigurationException, InvalidRadiusServerStateException,
                CommandException, SystemException
        {
            // This call does not touch cmd, so status stays as it was before execution.
            CommonUtils.throwInvalidArgExp();
        }
    }
    public boolean getStatus()
    {
        return status;
    }

    public void setStatus(boolean status)
    {
        this.status = status;
    }

    @Override
    public void reset()
    {
        status = false;
    }

    @Override
    protected boolean hasReturnResult()
    {
        return true;
    }
}
