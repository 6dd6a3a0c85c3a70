/*
 * Reads the current state of the local RADIUS server. performExecute looks up the
 * LocalRadiusServerController bean by name, asks it for its state, and stores the matching
 * constant of this class's own ServerState enum in serverState. copyResult copies serverState from
 * a result command of the same class, and reset sets it back to null. Configuration errors from
 * the lookup or the controller are rewrapped as the command-layer InvalidConfigurationException.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.radius.local.operations.LocalRadiusServerController;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class GetRadiusServerStateCommand extends TargetableCommand
{
    private static final long serialVersionUID = -1474684816132406323L;

    /**
     * These constants must keep the same names as the controller's ServerState, since conversion
     * goes through valueOf on the name.
     */
    public static enum ServerState
    {
        STARTING, RUNNING, STOPPING, STOPPED, UNRECOVERABLE_ERROR
    }
    
    /**
     * Null until the command runs or a result is copied in, and null again after reset.
     */
    private ServerState serverState;

    @Override
    public void execute() throws InvalidConfigurationException,
            CommandException, SystemException
    {
        super.execute();
    }

    @Override
    public void execute(CommandTarget ct) throws InvalidConfigurationException,
            CommandException, SystemException
    {
        super.execute(ct);
    }

    @Override
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.performExecute(this);
    }

    @Override
    public void reset()
    {
        serverState = null;
    }

    @Override
    protected void copyResult(TargetableCommand tc)
    {
        // The cast assumes tc is this same class; a different TargetableCommand raises
        // ClassCastException.
        GetRadiusServerStateCommand result = (GetRadiusServerStateCommand)tc;
        setServerState(result.getServerState());
    }

    private static final class Executive
    {
        public static void performExecute(GetRadiusServerStateCommand cmd)
                throws CommandException, SystemException
        {
            LocalRadiusServerController serverControl;
            try
            {
                // The bean is looked up on every execution rather than held in a field.
                serverControl = (LocalRadiusServerController)ComponentUtils
                        .getBean("LocalRadiusServerController");
                cmd.setServerState(convertToCmdState(serverControl.getServerState()));
            }
            catch (com.rsa.common.InvalidConfigurationException e)
            {
                // The caught type is com.rsa.common.InvalidConfigurationException, while the
                // thrown one is the imported command-layer class of the same simple name.
                throw new InvalidConfigurationException(e);
            }
        }
        
        // Maps the controller's state onto the command's enum by constant name.
        private static ServerState convertToCmdState(
                LocalRadiusServerController.ServerState serverState)
        {
            // For example, controller RUNNING becomes RUNNING here. A controller constant with no
            // same-named entry would make valueOf throw IllegalArgumentException, and a null state
            // would throw NullPointerException.
            return ServerState.valueOf(serverState.name());
        }
    }
    
    public ServerState getServerState()
    {
        return serverState;
    }

    public void setServerState(ServerState serverState)
    {
        this.serverState = serverState;
    }
}
