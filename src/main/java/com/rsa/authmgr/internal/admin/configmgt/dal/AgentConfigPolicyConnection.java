package com.rsa.authmgr.internal.admin.configmgt.dal;

import java.io.Serializable;

/**
 * A server an agent configuration policy sends the agents to, by its locator (host name or address).
 */
public class AgentConfigPolicyConnection implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serverLocator;

    public String getServerLocator() {
        return serverLocator;
    }

    public void setServerLocator(String serverLocator) {
        this.serverLocator = serverLocator;
    }
}
