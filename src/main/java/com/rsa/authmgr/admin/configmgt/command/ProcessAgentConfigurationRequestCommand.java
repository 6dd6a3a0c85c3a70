/*
 * Carries an agent configuration request through the command framework and holds the answer. A
 * caller sets the request and the command reports itself ready only once that request is present.
 * performExecute converts the request to the business form, passes it to the administration bean
 * found by name, and converts the result back into configResponse. Three business-layer exceptions
 * are rethrown as their command-package counterparts. copyResult takes the response from another
 * instance of this command.
 */
package com.rsa.authmgr.admin.configmgt.command;

import com.rsa.authmgr.admin.configmgt.converter.Converter;
import com.rsa.authmgr.admin.configmgt.data.AgentConfigurationRequestDTO;
import com.rsa.authmgr.admin.configmgt.data.AgentConfigurationResponseDTO;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigPolicyAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Answers an agent's configuration request: the agent configuration administration tells whether the
 * configuration the agent holds is current, and hands the current one when it is not.
 */
public class ProcessAgentConfigurationRequestCommand extends TargetableCommand {

    private static final long serialVersionUID = 1L;

    /** The bean of the agent configuration administration. */
    public static final String ADMINISTRATION_BEAN = "AgentConfigPolicyAdministration";

    private AgentConfigurationRequestDTO configRequest;

    private AgentConfigurationResponseDTO configResponse;

    public void setConfigRequest(AgentConfigurationRequestDTO configRequest) {
        this.configRequest = configRequest;
    }

    public AgentConfigurationResponseDTO getConfigResponse() {
        return configResponse;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // A null request makes the command report that it is not ready.
        return configRequest != null;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        // The bean is looked up by name on each execution and then cast, so the cast fails if the
        // bean registered under that name has another type.
        AgentConfigPolicyAdministration administration =
                (AgentConfigPolicyAdministration) ComponentUtils.getBean(ADMINISTRATION_BEAN);
        try {
            // The request goes to the business form, through process, and back to the command
            // form. configResponse is assigned only if all three steps succeed, so a failure
            // leaves its earlier value in place.
            configResponse = Converter.convertBizToCmdDTOResponse(
                    administration.process(Converter.convertCmdToBizDTORequest(configRequest)));
        } catch (com.rsa.common.InvalidArgumentException e) {
            // Each common-package exception is wrapped in the command-package class of the same
            // name, and the original is passed to its constructor.
            throw new InvalidArgumentException(e);
        } catch (com.rsa.common.DataNotFoundException e) {
            throw new DataNotFoundException(e);
        } catch (com.rsa.common.InsufficientPrivilegeException e) {
            throw new InsufficientPrivilegeException(e);
        }
    }

    @Override
    protected void copyResult(TargetableCommand cmd) {
        // The argument must be a ProcessAgentConfigurationRequestCommand, or the cast throws
        // ClassCastException. Only the response reference is copied.
        configResponse = ((ProcessAgentConfigurationRequestCommand) cmd).configResponse;
    }
}
