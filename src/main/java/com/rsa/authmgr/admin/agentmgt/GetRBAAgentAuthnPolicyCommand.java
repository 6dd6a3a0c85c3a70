/*
 * Delegates its work to an executive bean looked up by class, which fills authnPolicyID on the
 * command it receives; copyResult then moves that single output onto this instance.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Reads the authentication policy of a risk-based authentication agent: the caller sets the
 * agent's GUID, executes, then reads the policy's id.
 */
public class GetRBAAgentAuthnPolicyCommand extends TargetableCommand {

    private static final long serialVersionUID = 1L;

    private String agentID;

    private String authnPolicyID;

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getAuthnPolicyID() {
        return authnPolicyID;
    }

    public void setAuthnPolicyID(String authnPolicyID) {
        this.authnPolicyID = authnPolicyID;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        ComponentUtils.getBean(GetRBAAgentAuthnPolicyCommandExecutive.class).performExecute(this);
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // Only the agent GUID is required; the policy ID is an output and need not be set
        // beforehand.
        return agentID != null;
    }

    @Override
    protected void copyResult(TargetableCommand cmd) {
        // Throws ClassCastException if handed a command of another type; only the output field is
        // copied, so this instance keeps its own agentID.
        GetRBAAgentAuthnPolicyCommand executed = (GetRBAAgentAuthnPolicyCommand) cmd;
        authnPolicyID = executed.authnPolicyID;
    }
}
