package com.rsa.authmgr.internal.admin.configmgt;

import java.io.Serializable;

/** A server as an agent's configuration names it: its address, the wait, whether it is the primary, and its version. */
public class AgentConfigPolicyServerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Stays null: the principal commands that read it then take their plain path. */
    private static String[] sharedStrings;

    private String serverLocator;
    /**
     * Defaults to 0 when not set.
     */
    private int waitTimeout;
    private boolean primary;
    private String version;

    public String getServerLocator() {
        return serverLocator;
    }

    public void setServerLocator(String serverLocator) {
        this.serverLocator = serverLocator;
    }

    public int getWaitTimeout() {
        return waitTimeout;
    }

    public void setWaitTimeout(int waitTimeout) {
        this.waitTimeout = waitTimeout;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public static String[] getSharedStrings() {
        return sharedStrings;
    }
}
