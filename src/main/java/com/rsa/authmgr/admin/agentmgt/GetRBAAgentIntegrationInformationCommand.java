/*
 * Passes itself to an executive bean found by class, which fills the host names, port,
 * virtual-host flag and agent types. copyResult then moves those five outputs from the executed
 * command onto this one. agentID is the only input and the only field checked before execution.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Reads what a risk-based authentication agent needs to integrate: the caller sets the agent's
 * GUID, executes, then reads the agent's host, the target host and port and the agent types.
 */
public class GetRBAAgentIntegrationInformationCommand extends TargetableCommand {

    private static final long serialVersionUID = 1L;

    private String agentID;

    private String agentHostName;

    private String targetHostName;

    /**
     * A primitive int, so it reads 0, not an absent value, until the executive or a caller sets
     * it; targetingVirtualHost likewise reads false.
     */
    private int targetHostPort;

    private boolean targetingVirtualHost;

    private String[] agentTypes;

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getAgentHostName() {
        return agentHostName;
    }

    public void setAgentHostName(String agentHostName) {
        this.agentHostName = agentHostName;
    }

    public String getTargetHostName() {
        return targetHostName;
    }

    public void setTargetHostName(String targetHostName) {
        this.targetHostName = targetHostName;
    }

    public int getTargetHostPort() {
        return targetHostPort;
    }

    public void setTargetHostPort(int targetHostPort) {
        this.targetHostPort = targetHostPort;
    }

    public boolean isTargetingVirtualHost() {
        return targetingVirtualHost;
    }

    public void setTargetingVirtualHost(boolean targetingVirtualHost) {
        this.targetingVirtualHost = targetingVirtualHost;
    }

    public String[] getAgentTypes() {
        return agentTypes;
    }

    public void setAgentTypes(String[] agentTypes) {
        this.agentTypes = agentTypes;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        // The executive bean is looked up through ComponentUtils on every call; the command keeps
        // no reference to it.
        ComponentUtils.getBean(GetRBAAgentIntegrationInformationCommandExecutive.class).performExecute(this);
    }

    @Override
    protected boolean isReadyToCallExecute() {
        return agentID != null;
    }

    @Override
    protected void copyResult(TargetableCommand cmd) {
        GetRBAAgentIntegrationInformationCommand executed = (GetRBAAgentIntegrationInformationCommand) cmd;
        // Copies all five output fields. agentTypes is taken as the same array, not a copy, so
        // both commands share it afterwards. A new output field also needs a line here before
        // copyResult carries it to this instance.
        agentHostName = executed.agentHostName;
        targetHostName = executed.targetHostName;
        targetHostPort = executed.targetHostPort;
        targetingVirtualHost = executed.targetingVirtualHost;
        agentTypes = executed.agentTypes;
    }
}
