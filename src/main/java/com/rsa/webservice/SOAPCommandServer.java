package com.rsa.webservice;

import com.rsa.command.CommandException;
import com.rsa.command.CommandServerImpl;
import com.rsa.command.TargetableCommand;
import com.rsa.ims.components.ComponentUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * The SOAP entry point of the command server (operation executeCommand), called by Axis within
 * the HTTP request, whose Basic credentials authenticate the caller.
 */
public class SOAPCommandServer {

    /** The command server bean. */
    public static final String COMMAND_SERVER = "CommandServer";

    public TargetableCommand executeCommand(String sessionId, TargetableCommand cmd) throws CommandException {
        HttpServletRequest request = (HttpServletRequest) MessageContext.getCurrentContext().getProperty(
                HTTPConstants.MC_HTTP_SERVLETREQUEST);
        return ((CommandServerImpl) ComponentUtils.getBean(COMMAND_SERVER)).executeCommand(sessionId, request, cmd);
    }
}
