package com.rsa.authmgr.admin.agentmgt.data;

import com.rsa.authmgr.admin.hostmgt.data.HostDTO;

import java.io.Serializable;

/**
 * An authentication agent as the commands show it: its GUID (null for a new agent), its host and
 * whether only the users of its groups may authenticate through it.
 */
public class AgentDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guid;
    private HostDTO host;
    /**
     * False unless set, so an agent built without it is unrestricted.
     */
    private boolean restriction;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public HostDTO getHost() {
        return host;
    }

    public void setHost(HostDTO host) {
        this.host = host;
    }

    public boolean getRestriction() {
        return restriction;
    }

    public void setRestriction(boolean restriction) {
        this.restriction = restriction;
    }
}
