/*
 * Plain bean that the agent configuration command takes as input. Its four fields add to those
 * inherited from AbstractAgentRequestDTO, and none of them is checked here.
 */
package com.rsa.authmgr.admin.configmgt.data;

import java.io.Serializable;

/** An agent's request for its configuration: the agent, its host, and the configuration it holds. */
public class AgentConfigurationRequestDTO extends AbstractAgentRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String agentName;
    private String hostname;
    private String configGuid;
    /**
     * The timestamp is a long with no unit stated here, and it stays 0 if never set.
     */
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
