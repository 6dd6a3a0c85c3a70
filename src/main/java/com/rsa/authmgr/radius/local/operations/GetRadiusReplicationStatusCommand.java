/*
 * Remote RADIUS command that carries a RadiusReplicationComponents as input and an enabled flag as
 * its result. It is ready to execute only when the base check passes and a component is set.
 * performExecute hands the command to a nested Executive whose only step is
 * CommonUtils.throwInvalidArgExp. copyResult copies the enabled flag from a result command of this
 * same class, and reset clears both fields without calling the base reset.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.authmgr.radius.local.operations.common.RemoteRadiusCommandBase;
import com.rsa.authmgr.radius.local.operations.dto.RadiusReplicationComponents;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;

@Deprecated
public class GetRadiusReplicationStatusCommand extends RemoteRadiusCommandBase
{

    private static final long serialVersionUID = 908890098338440654L;
    /**
     * False by default and after reset; it is the only value copyResult carries back from a
     * result.
     */
    private boolean enabled;
    private RadiusReplicationComponents radiusComponent;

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
        // Returns true, which pairs with the copyResult override below that reads enabled.
        return true;
    }

    @Override
    protected void performExecute() throws InvalidArgumentException,
            DataNotFoundException
    {
        Executive.performExecute(this);
    }

    @Override
    protected void copyResult(TargetableCommand tc)
    {
        // The cast assumes tc is this same class; any other TargetableCommand raises
        // ClassCastException. Only enabled is copied, and the component stays as it was set
        // locally.
        GetRadiusReplicationStatusCommand result = (GetRadiusReplicationStatusCommand)tc;
        setEnabled(result.isEnabled());
    }

    @Override
    protected boolean isReadyToCallExecute()
    {
        boolean ready = false;
        
        ready = super.isReadyToCallExecute();
        // Base true with a null component gives false, base true with a set component gives true,
        // and base false stays false.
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

    @Override
    public void reset()
    {
        // Unlike EnableRadiusReplicationCommand, this reset does not call super.reset(), and it
        // also puts enabled back to false.
        enabled = false;
        radiusComponent = null;
    }
    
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


    private static final class Executive
    {
        public static void performExecute(
                GetRadiusReplicationStatusCommand cmd)
                throws InvalidArgumentException, DataNotFoundException
        {
            // cmd is not read, so no status is set on it here.
            CommonUtils.throwInvalidArgExp();
        }
    }
}
