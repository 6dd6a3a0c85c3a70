/*
 * Stops the local RADIUS server by fetching the LocalRadiusServerController bean by name and
 * calling stopServer. The current state is not checked before the call. Nothing is returned, and
 * reset has nothing to clear. The controller's configuration and server-state exceptions are
 * rewrapped as their command-layer counterparts, with the original passed into the new exception's
 * constructor.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.radius.local.operations.LocalRadiusServerController;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class StopRadiusServerCommand extends TargetableCommand
{

    private static final long serialVersionUID = -6877495567399833426L;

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
    public void reset()
    {
    }

    private static final class Executive
    {
        public static void performExecute(StopRadiusServerCommand cmd)
                throws CommandException, SystemException
        {
            try
            {
                LocalRadiusServerController serverControl = (LocalRadiusServerController)ComponentUtils
                        .getBean("LocalRadiusServerController");
                // Unlike RestartRadiusServerCommand, this does not read the state first, so
                // whatever the controller throws for its current state surfaces through the
                // catches below.
                serverControl.stopServer();
            }
            catch (com.rsa.common.InvalidConfigurationException e)
            {
                // The caught type is com.rsa.common's InvalidConfigurationException, and the
                // thrown one is the imported command-layer class.
                throw new InvalidConfigurationException(e);
            }
            catch (com.rsa.authmgr.internal.radius.local.operations.InvalidRadiusServerStateException e)
            {
                // The internal package's exception becomes this package's
                // InvalidRadiusServerStateException.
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
