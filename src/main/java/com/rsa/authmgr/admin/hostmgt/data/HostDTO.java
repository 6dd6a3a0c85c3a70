/*
 * Holds a host's GUID, name, primary IP address and server instance link as plain serializable
 * bean properties for the administration commands. No setter checks its argument, so null or empty
 * values are stored as given.
 */
package com.rsa.authmgr.admin.hostmgt.data;

import java.io.Serializable;

/**
 * A host as the commands show it: its name and primary IP address, and whether an instance of
 * this program runs on it.
 */
public class HostDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * GUID of the host record, kept in string form.
     */
    private String guid;
    private String name;
    private String primaryIpAddress;
    /**
     * Set independently of serverInstanceGuid. Nothing here keeps the flag and the instance GUID
     * in step, so a caller changing one should set the other too.
     */
    private boolean usedByServer;
    private String serverInstanceGuid;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrimaryIpAddress() {
        return primaryIpAddress;
    }

    public void setPrimaryIpAddress(String primaryIpAddress) {
        this.primaryIpAddress = primaryIpAddress;
    }

    public boolean isUsedByServer() {
        return usedByServer;
    }

    public void setUsedByServer(boolean usedByServer) {
        this.usedByServer = usedByServer;
    }

    public String getServerInstanceGuid() {
        return serverInstanceGuid;
    }

    public void setServerInstanceGuid(String serverInstanceGuid) {
        this.serverInstanceGuid = serverInstanceGuid;
    }
}
