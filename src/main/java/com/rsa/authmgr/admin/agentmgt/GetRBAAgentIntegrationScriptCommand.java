/*
 * Hands itself to an executive bean found by class, which puts the script text into javaScript;
 * copyResult brings just that field back onto this instance.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Reads the integration script of a risk-based authentication agent: the caller sets the agent's
 * GUID and the agent type, executes, then reads the script.
 */
public class GetRBAAgentIntegrationScriptCommand extends TargetableCommand {

    private static final long serialVersionUID = 1L;

    private String agentID;

    private String agentType;

    /**
     * Holds the output; it stays null until execution copies it in or a caller sets it.
     */
    private String javaScript;

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public String getJavaScript() {
        return javaScript;
    }

    public void setJavaScript(String javaScript) {
        this.javaScript = javaScript;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        ComponentUtils.getBean(GetRBAAgentIntegrationScriptCommandExecutive.class).performExecute(this);
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // Both inputs must be set: with agentID present but agentType null, for example, the
        // command is not ready.
        return agentID != null && agentType != null;
    }

    @Override
    protected void copyResult(TargetableCommand cmd) {
        GetRBAAgentIntegrationScriptCommand executed = (GetRBAAgentIntegrationScriptCommand) cmd;
        // agentID and agentType on this instance are left as they were; only the script is taken
        // from the executed command.
        javaScript = executed.javaScript;
    }
}
