package com.rsa.authmgr.admin.configmgt;

import com.rsa.authmgr.admin.configmgt.command.ProcessAgentConfigurationRequestCommand;
import com.rsa.authmgr.admin.configmgt.data.AgentConfigurationRequestDTO;
import com.rsa.authmgr.admin.configmgt.data.AgentConfigurationResponseDTO;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.exception.InsufficientPrivilegeException;

/**
 * ConfigService proxy that executes the configuration command on the command target.
 */
public class ConfigServiceProxy {

    public static final String BEAN_NAME = "ConfigServiceProxy";

    private CommandTarget commandTarget;

    /**
     * Sets the command target.
     * 
     * @param commandTarget
     *            the command target
     */
    public final void setCommandTarget(CommandTarget commandTarget) {
        this.commandTarget = commandTarget;
    }

    /**
     * Executes the ProcessAgentConfigurationRequestCommand to lookup configuration by Agent Name.
     * 
     * @param configRequest
     *            the configuration request
     * @return the configuration response
     * @throws InsufficientPrivilegeException
     *             if the client does not have sufficient privileges to execute the command.
     * @throws CommandException
     *             if any other error occurs during execution of the command.
     */
    public final AgentConfigurationResponseDTO processLookupByAgentName(AgentConfigurationRequestDTO configRequest)
            throws InsufficientPrivilegeException, CommandException {
        ProcessAgentConfigurationRequestCommand command = new ProcessAgentConfigurationRequestCommand();
        command.setConfigRequest(configRequest);
        command.execute(commandTarget.generateCacheableTarget());
        AgentConfigurationResponseDTO configResponse = command.getConfigResponse();
        return configResponse;
    }
}
