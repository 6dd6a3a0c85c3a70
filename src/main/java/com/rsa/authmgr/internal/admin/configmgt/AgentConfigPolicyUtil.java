package com.rsa.authmgr.internal.admin.configmgt;

/**
 * Reads the agent service settings (addresses, ports, timeouts) as the system. Only classes whose
 * string tables are masked ask it, with masked setting names, so the program holds no implementation.
 */
public interface AgentConfigPolicyUtil {

    /**
     * The value of the setting, read as the system rather than as the caller.
     */
    Object getTrustedConfigValue(String name);

    /** @return the setting's value, or the default when it is not set */
    Object getTrustedConfigValue(String name, Object defaultValue);

    /** Stores the port that the agent services share. */
    void setCommonAgentServicePorts(int port);
}
