/*
 * Remote RADIUS command holding an enabled flag and a RadiusReplicationComponents target.
 * Execution goes through the base class to performExecute, which passes the command to a nested
 * Executive whose only step is a call to CommonUtils.throwInvalidArgExp. The base readiness check
 * is extended, so a null component keeps the command from being ready. reset clears the component
 * but leaves enabled as it was, and no result is reported back.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.authmgr.radius.local.operations.common.RemoteRadiusCommandBase;
import com.rsa.authmgr.radius.local.operations.dto.RadiusReplicationComponents;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;

@Deprecated
public class EnableRadiusReplicationCommand extends RemoteRadiusCommandBase
{

    private static final long serialVersionUID = -7440137400458325906L;
    /**
     * Starts true, so a caller that sets only the component asks for enabling; reset does not
     * restore it.
     */
    private boolean enabled = true;
    private RadiusReplicationComponents radiusComponent;
    /**
     * @return the enabled
     */
    public boolean isEnabled()
    {
        return enabled;
    }
    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    /**
     * @return the radiusComponent
     */
    public RadiusReplicationComponents getRadiusComponent()
    {
        return radiusComponent;
    }
    /**
     * @param radiusComponent the radiusComponent to set
     */
    public void setRadiusComponent(RadiusReplicationComponents radiusComponent)
    {
        this.radiusComponent = radiusComponent;
    }
    @Override
    protected void performExecute() throws InvalidArgumentException,
            DataNotFoundException
    {
        Executive.performExecute(this);
    }
    @Override
    public void reset()
    {
        super.reset();
        // Only the component is cleared after the base reset; enabled keeps its last value, so a
        // false set earlier stays false.
        radiusComponent = null;
    }
    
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
    protected boolean hasReturnResult()
    {
        return false;
    }
    
    @Override
    protected boolean isReadyToCallExecute()
    {
        boolean ready = false;
        
        ready = super.isReadyToCallExecute();
        // Readiness needs both checks: base true with a null component gives false, base true with
        // a component gives true, and base false stays false whatever the component.
        if(ready)
        {
            if(radiusComponent == null)
            {
                ready = false;
            }
            else
            {
                ready = true;
            }
        }
        return ready;
    }
    
    private static final class Executive
    {
        public static void performExecute(EnableRadiusReplicationCommand cmd)
                throws InvalidArgumentException, DataNotFoundException
        {
            // Neither enabled nor the component is read here; this call is the whole body.
            CommonUtils.throwInvalidArgExp();
        }
    }
    
}
