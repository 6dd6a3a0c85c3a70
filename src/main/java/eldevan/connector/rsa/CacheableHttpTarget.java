package eldevan.connector.rsa;

import com.rsa.command.CommandException;
import com.rsa.command.CommandServerInterface;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.io.Serializable;
import java.security.Principal;

/**
 * CacheableHttpTarget provides a thin client-side implementation of a CommandTarget from which the CommandTarget
 * object can be moved.  It relies on the remote HTTP Interface to handle authentication and routing of commands
 * to the backend.
 *
 */
class CacheableHttpTarget extends CommandTarget implements Serializable
{
    /**
     * Kept equal to the value in HttpTarget so both serialized forms share one version number;
     * changing it breaks reading of previously serialized targets.
     */
    private static final long serialVersionUID = 20080623L;

    private final CommandServerInterface commandServer;

    /**
     * Null-arg constructor for subclass use only.
     */
    CacheableHttpTarget()
    {
        // Leaves the field null, so a subclass using this constructor must override
        // getCommandServer or every executeCommand fails.
        this.commandServer = null;
    }

    CacheableHttpTarget(CommandServerInterface commandServer)
    {
        this.commandServer = commandServer;
    }

    /**
     * @see com.rsa.command.CommandTarget#executeCommand(com.rsa.command.TargetableCommand)
     */
    @Override
    protected TargetableCommand executeCommand(TargetableCommand cmd)
            throws CommandException, SystemException
    {
        // Get the session ID from the principal for the current user and pass it to the command server
        // along with the command, so the command is executed for that user.
        String sessionId = null;
        // If the current principal is missing or not an RSAPrincipal, the session ID stays null
        // and the command is still sent without one.
        Principal p = SecurityContext.getCurrentPrincipal();
        if (p instanceof RSAPrincipal)
        {
            RSAPrincipal rp = (RSAPrincipal) p;
            sessionId = rp.getSessionID();
        }
        // Goes through getCommandServer rather than the field so a subclass can supply the server
        // lazily.
        return getCommandServer().executeCommand(sessionId, cmd);
    }

    /**
     * @see com.rsa.command.CommandTarget#generateCacheableTarget()
     */
    @Override
    public CommandTarget generateCacheableTarget() throws SystemException
    {
        // This object already holds only a command server reference and can be moved as is, so no
        // copy is made.
        return this;
    }

    /**
     * @return Returns the commandServer.
     */
    protected CommandServerInterface getCommandServer()
    {
        return this.commandServer;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return "CacheableHttpTarget [commandServer=" + this.commandServer + ']';
    }
}
