/*
 * Holds one agent protocol server's data for the commands in plain fields, each with a getter and
 * setter and no checks.
 */
package com.rsa.authmgr.admin.servermgt.data;

import com.rsa.authmgr.admin.hostmgt.data.HostDTO;

import java.io.Serializable;

/**
 * An agent protocol server as the commands show it: its GUID, its instance's GUID, its host and
 * alias addresses, and whether it runs.
 */
public class AgentProtocolServerDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guid;
    private String instanceGuid;
    private HostDTO hostDTO;
    /**
     * Stored and returned without a copy, so changes to the array's elements show through this
     * object.
     */
    private String[] aliasAddresses;
    /**
     * Starts false until it is set.
     */
    private boolean serverRunning;
    /**
     * Starts at -1 rather than 0, so a version that was never set can be told apart from version
     * 0.
     */
    private long rowVersion = -1;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getInstanceGuid() {
        return instanceGuid;
    }

    public void setInstanceGuid(String instanceGuid) {
        this.instanceGuid = instanceGuid;
    }

    public HostDTO getHostDTO() {
        return hostDTO;
    }

    public void setHostDTO(HostDTO hostDTO) {
        this.hostDTO = hostDTO;
    }

    public String[] getAliasAddresses() {
        return aliasAddresses;
    }

    public void setAliasAddresses(String[] aliasAddresses) {
        this.aliasAddresses = aliasAddresses;
    }

    public boolean isServerRunning() {
        return serverRunning;
    }

    public void setServerRunning(boolean serverRunning) {
        this.serverRunning = serverRunning;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }
}
