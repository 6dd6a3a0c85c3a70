/*
 * Keeps the shape of a replication notification request, with a replica server GUID, an
 * sdGuid-style security domain GUID, and a boolean status result, but executing it never performs
 * a notification. Executive ignores every field and only calls CommonUtils.throwInvalidArgExp.
 * isReadyToCallExecute still requires both GUIDs to be set, and copyResult and reset still manage
 * the fields, so the command can be built, serialized and copied like its peers. The annotation
 * keeps the guidRadiusServer property, written by the deprecated setter, out of XML serialization.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.webservice.encoding.XMLSerializerHiddenProperties;

@Deprecated
@XMLSerializerHiddenProperties(hiddenProperties = { "guidRadiusServer" })
public class NotifyReplicationCommand extends TargetableCommand
{
    private static final long serialVersionUID = 8292586801410237176L;

    private String replicaRadiusServerGuid;
    private String securityDomainGuid;
    private boolean status;


    @Override
    public void execute() throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, RadiusSystemException , CommandException, SystemException
    {
        super.execute();
    }

    @Override
    public void execute(CommandTarget target) throws CommandException, SystemException

    {
        super.execute(target);
    }

    @Override
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.execute(this);
    }

    @Override
    protected void copyResult(TargetableCommand tc)
    {
        // Only status is copied; the two GUIDs are inputs and stay as they were on this instance.
        NotifyReplicationCommand result = (NotifyReplicationCommand) tc;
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
        // status is not cleared, so a previous result value remains after reset.
        this.replicaRadiusServerGuid = null;
        this.securityDomainGuid = null;
    }

    public String getSecurityDomainGuid()
    {
        return securityDomainGuid;
    }

    public void setSecurityDomainGuid(String securityDomainGuid)
    {
        this.securityDomainGuid = securityDomainGuid;
    }

    public String getReplicaRadiusServerGuid()
    {
        return replicaRadiusServerGuid;
    }

    public void setReplicaRadiusServerGuid(String replicaRadiusServerGuid)
    {
        this.replicaRadiusServerGuid = replicaRadiusServerGuid;
    }
    
    /**
     * @deprecated use setReplicaRadiusServerGuid
     */
    @Deprecated
    public void setGuidRadiusServer(String guid){
        // Writes the same field as setReplicaRadiusServerGuid, so whichever setter runs last wins.
        this.replicaRadiusServerGuid = guid;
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
    protected boolean isReadyToCallExecute()
    {
        // Both GUIDs must be non-null; empty strings are accepted because they are not trimmed or
        // checked for length.
        if (this.replicaRadiusServerGuid != null && this.securityDomainGuid != null)
            return true;
        else
            return false;
    }

    private final static class Executive
    {
        protected Executive()
        {
            // prevent instantiation
        }

        public static void execute(NotifyReplicationCommand cmd) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException
        {
            // No field of cmd is read; the call is the entire body.
            CommonUtils.throwInvalidArgExp();
        }
    }
}
