/*
 * Remote RADIUS command with no fields of its own and no result. execute delegates to the base
 * class, and performExecute passes the command to a nested Executive whose only step is a call to
 * CommonUtils.throwInvalidArgExp.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.authmgr.radius.local.operations.common.RemoteRadiusCommandBase;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.common.SystemException;

@Deprecated
public class FinishPromoteLocalReplicaCommand extends RemoteRadiusCommandBase
{

    private static final long serialVersionUID = 4845570293334076322L;

    @Override
    public void execute() throws CommandException, SystemException
    {
        super.execute();
    }

    @Override
    public void execute(CommandTarget ct) throws CommandException,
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
    protected boolean hasReturnResult()
    {
        // Returns false, and the class has no copyResult override.
        return false;
    }
    
    private static final class Executive
    {
        public static void performExecute(FinishPromoteLocalReplicaCommand cmd)
                throws CommandException, SystemException
        {
            // The command instance is passed in but never read.
            CommonUtils.throwInvalidArgExp();
        }
    }

}
