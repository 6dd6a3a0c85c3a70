/*
 * Holds an sdGuid input and a boolean status result for a replication publish request, but its
 * Executive does nothing except call CommonUtils.throwInvalidArgExp. The command still wires
 * performExecute, copyResult and reset in the same way as the other commands, so it can be
 * created, copied and reset.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;

@Deprecated
public class PublishReplicationCommand extends TargetableCommand
{
    private static final long serialVersionUID = 8292586801410237176L;
    private String sdGuid;
    private boolean status;
    
 
    @Override
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.execute(this);
    }

    @Override
    protected void copyResult(TargetableCommand tc)
    {
        PublishReplicationCommand result = (PublishReplicationCommand) tc;
        // Copies status only; sdGuid is an input and is not taken from the other instance.
        this.status = result.getStatus();
    }

    @Override
    protected boolean hasReturnResult()
    {
        return true;
    }

    @Override
    public void reset()
    {
        // status keeps its last value; only the input is cleared.
        this.sdGuid = null;
    }

    public String getSdGuid()
    {
        return sdGuid;
    }
    public void setSdGuid(String sdGuid)
    {
        this.sdGuid = sdGuid;
    }
    public boolean getStatus()
    {
        return status;
    }
    public void setStatus(boolean status)
    {
        this.status = status;
    }
    
    private final static class Executive
    {
        protected Executive()
        {
            // prevent instantiation
        }

        public static void execute(PublishReplicationCommand cmd) throws InvalidArgumentException, InsufficientPrivilegeException
        {
            // The sdGuid and status fields of cmd are not read; this call is the whole body.
            CommonUtils.throwInvalidArgExp();
        }
    }
}
