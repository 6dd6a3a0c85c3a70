/*
 * Carries what an agent sends when it asks for its configuration: its name and host, plus the GUID
 * and timestamp of the configuration it already holds, which
 * AgentConfigPolicyAdministration.process reads to build an AgentConfigurationResponse.
 */
package com.rsa.authmgr.internal.admin.configmgt;

import java.io.Serializable;

/** An agent's configuration request as the agent configuration administration processes it. */
public class AgentConfigurationRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String agentName;
    private String hostname;
    /**
     * Held as a plain string rather than a GUID, so no format check happens here.
     */
    private String configGuid;
    private long configTimeStamp;

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getConfigGuid() {
        return configGuid;
    }

    public void setConfigGuid(String configGuid) {
        this.configGuid = configGuid;
    }

    public long getConfigTimeStamp() {
        return configTimeStamp;
    }

    public void setConfigTimeStamp(long configTimeStamp) {
        this.configTimeStamp = configTimeStamp;
    }
}
