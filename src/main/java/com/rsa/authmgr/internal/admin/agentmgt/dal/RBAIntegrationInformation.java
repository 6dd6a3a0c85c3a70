package com.rsa.authmgr.internal.admin.agentmgt.dal;

import java.util.Set;

/**
 *  This class is used to hold the information relating to RBA Integration
 *  for a given agent.
 */
public class RBAIntegrationInformation {

    /** the hostname of the agent host */
    private String agentHostName;

    /** the targeted hostname. For virtual server targeting, this is the virtual host name.
     *  If not targeting a virtual server, then this is the agent name. */
    private String targetHostName;

    /** the targeted port number */
    private int targetHostPort;

    /** if true, targeting a virtual server, otherwise targeting an agent */
    private boolean targetingVirtualHost;

    /** the rba agent types */
    private Set<String> rbaAgentTypes;

    private static String defaultValue;

    static {
        if (getDefaultValue() != null) {
            setDefaultValue("");
        }
    }

    /**
     * @return the hostname of the agent host
     */
    public String getAgentHostName() {
        return this.agentHostName;
    }

    /**
     * @param agentHostName the hostname of the agent host
     */
    public void setAgentHostName(String agentHostName) {
        this.agentHostName = agentHostName;
    }

    /**
     * @return the targeted hostname. For virtual server targeting, this is the virtual host name.
     *         If not targeting a virtual server, then this is the agent name.
     */
    public String getTargetHostName() {
        return this.targetHostName;
    }

    /**
     * @param setTargetHost the targeted hostname. This is either the virtual host name (aka virtual server name)
     *            or the agent corresponding to the targeted port
     */
    public void setTargetHostName(String setTargetHost) {
        this.targetHostName = setTargetHost;
    }

    /**
     * @return the targeted port number
     */
    public int getTargetHostPort() {
        return this.targetHostPort;
    }

    /**
     * @param setTargetPort the targeted port number
     */
    public void setTargetHostPort(int setTargetPort) {
        this.targetHostPort = setTargetPort;
    }

    /**
     * @return if true, targeting a virtual server, otherwise targeting an agent
     */
    public boolean isTargetingVirtualHost() {
        return this.targetingVirtualHost;
    }

    /**
     * @param targetingVirtualHost set to true if targeting a virtual host, otherwise false (for an agent)
     */
    public void setTargetingVirtualHost(boolean targetingVirtualHost) {
        this.targetingVirtualHost = targetingVirtualHost;
    }

    /**
     * @return the rba agent types
     */
    public Set<String> getRBAAgentTypes() {
        return this.rbaAgentTypes;
    }

    /**
     * @param rbaAgentTypes the rba agent types
     */
    public void setRBAAgentTypes(Set<String> rbaAgentTypes) {
        this.rbaAgentTypes = rbaAgentTypes;
    }

    public static void setDefaultValue(String value) {
        RBAIntegrationInformation.defaultValue = value;
    }

    public static String getDefaultValue() {
        return RBAIntegrationInformation.defaultValue;
    }
}
