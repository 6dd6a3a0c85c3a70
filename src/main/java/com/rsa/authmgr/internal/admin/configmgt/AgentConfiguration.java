/*
 * Pairs a stored agent configuration policy with a port number, forming the object that
 * AgentConfigPolicyAdministration.add and update receive; both are plain properties set and read
 * without checks.
 */
package com.rsa.authmgr.internal.admin.configmgt;

import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigPolicy;

import java.io.Serializable;

/** An agent configuration policy with the common port that agents reach the services on. */
public class AgentConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private AgentConfigPolicy agentConfigPolicy;
    /**
     * Stays 0 until set; nothing here limits it to a valid port range.
     */
    private int commonPort;

    public AgentConfigPolicy getAgentConfigPolicy() {
        return agentConfigPolicy;
    }

    public void setAgentConfigPolicy(AgentConfigPolicy agentConfigPolicy) {
        this.agentConfigPolicy = agentConfigPolicy;
    }

    public int getCommonPort() {
        return commonPort;
    }

    public void setCommonPort(int commonPort) {
        this.commonPort = commonPort;
    }
}
