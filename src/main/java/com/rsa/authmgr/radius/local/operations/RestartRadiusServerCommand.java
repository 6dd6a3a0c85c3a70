/*
 * Restarts the local RADIUS server through the LocalRadiusServerController bean. It reads the
 * current state, stops the server unless it is already STOPPED or in UNRECOVERABLE_ERROR, and then
 * starts it. No result is returned, and reset has nothing to clear. The controller's configuration
 * and server-state exceptions are rewrapped as their command-layer equivalents.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.radius.local.operations.LocalRadiusServerController;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class RestartRadiusServerCommand extends TargetableCommand
{

    private static final long serialVersionUID = 1L;

    @Override
    public void execute() throws InvalidConfigurationException,
            InvalidRadiusServerStateException, CommandException, SystemException
    {
        super.execute();
    }

    @Override
    public void execute(CommandTarget ct) throws InvalidConfigurationException,
            InvalidRadiusServerStateException, CommandException, SystemException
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
    }
    
    private static final class Executive
    {
        public static void performExecute(RestartRadiusServerCommand restartRadiusServerCommand)
                throws CommandException, SystemException
        {
            try
            {
                LocalRadiusServerController serverControl = (LocalRadiusServerController)ComponentUtils
                        .getBean("LocalRadiusServerController");
                LocalRadiusServerController.ServerState currentSate = serverControl
                        .getServerState();
                // In RUNNING, STARTING or STOPPING, stopServer runs and then startServer. In
                // STOPPED or UNRECOVERABLE_ERROR, the stop is skipped and the server goes straight
                // to startServer.
                if (currentSate != LocalRadiusServerController.ServerState.STOPPED)
                {
                    if (currentSate != LocalRadiusServerController.ServerState.UNRECOVERABLE_ERROR)
                        serverControl.stopServer();
                }
                // If stopServer throws, this line is never reached, so a failed stop means no
                // start is attempted.
                serverControl.startServer();
            }
            catch (com.rsa.common.InvalidConfigurationException e)
            {
                throw new InvalidConfigurationException(e);
            }
            catch (com.rsa.authmgr.internal.radius.local.operations.InvalidRadiusServerStateException e)
            {
                // Rewraps the internal package's InvalidRadiusServerStateException as this
                // package's class of the same name.
                throw new InvalidRadiusServerStateException(e);
            }
        }
        
    }

    @Override
    protected boolean hasReturnResult()
    {
        return false;
    }
}
