/*
 * Output of the agent configuration command: a status string, a policy and an array of server
 * connections, all stored and returned as given.
 */
package com.rsa.authmgr.admin.configmgt.data;

import java.io.Serializable;

/** The answer to an agent's configuration request: its status and, when the agent needs it, the configuration. */
public class AgentConfigurationResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Status is free text, and this class defines no fixed set of values for it.
     */
    private String status;
    private AgentConfigurationPolicyDTO agentConfigurationPolicy;
    /**
     * The array is returned by reference, so changing its elements changes this response. It is
     * null if it was never set.
     */
    private AgentServerConnectionDTO[] agentServerConnections;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public AgentConfigurationPolicyDTO getAgentConfigurationPolicy() {
        return agentConfigurationPolicy;
    }

    public void setAgentConfigurationPolicy(AgentConfigurationPolicyDTO agentConfigurationPolicy) {
        this.agentConfigurationPolicy = agentConfigurationPolicy;
    }

    public AgentServerConnectionDTO[] getAgentServerConnections() {
        return agentServerConnections;
    }

    public void setAgentServerConnections(AgentServerConnectionDTO[] agentServerConnections) {
        this.agentServerConnections = agentServerConnections;
    }
}
