package com.rsa.command;

import com.rsa.common.SystemException;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.io.Serializable;
import java.security.Principal;

/**
 * A command target that only holds a command server reference (an HTTP invoker proxy), so that it
 * can be kept and moved. The command server authenticates and routes the commands.
 */
public class CacheableHttpInvokerTarget extends CommandTarget implements Serializable {

    private static final long serialVersionUID = 20080623L;

    private final CommandServerInterface commandServer;

    /**
     * For subclasses that supply the command server through getCommandServer.
     */
    protected CacheableHttpInvokerTarget() {
        // Null here, so a subclass must override getCommandServer or executeCommand fails on a
        // null reference.
        this.commandServer = null;
    }

    public CacheableHttpInvokerTarget(CommandServerInterface commandServer) {
        this.commandServer = commandServer;
    }

    /**
     * Sends the command with the session id of the current principal, if it has one.
     */
    @Override
    protected TargetableCommand executeCommand(TargetableCommand cmd) throws CommandException, SystemException {
        String sessionId = null;
        // Only an RSAPrincipal carries a session id; any other principal, or none, sends null.
        Principal p = SecurityContext.getCurrentPrincipal();
        if (p instanceof RSAPrincipal) {
            sessionId = ((RSAPrincipal) p).getSessionID();
        }
        return getCommandServer().executeCommand(sessionId, cmd);
    }

    @Override
    public CommandTarget generateCacheableTarget() throws SystemException {
        // Holds only the command server reference, so it is already its own cacheable form.
        return this;
    }

    protected CommandServerInterface getCommandServer() {
        return commandServer;
    }

    @Override
    public String toString() {
        // Reads the field, not getCommandServer, so subclasses using the protected constructor
        // show null.
        return "CacheableHttpInvokerTarget [commandServer=" + commandServer + ']';
    }
}
