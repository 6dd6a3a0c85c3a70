/*
 * Plain serializable bean for one server entry of an agent configuration, returned inside the
 * connection array of AgentConfigurationResponseDTO.
 */
package com.rsa.authmgr.admin.configmgt.data;

import java.io.Serializable;

/** A server that agents of a configuration connect to, with how long they wait for it. */
public class AgentServerConnectionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;
    private long rowVersion;
    private String addressHostname;
    /**
     * No unit is stated for waitTime here, and any int is accepted.
     */
    private int waitTime;
    /**
     * The primary flag belongs to each entry, and nothing here ensures that only one entry of an
     * array is marked primary.
     */
    private boolean primary;
    /**
     * This is a free string, separate from rowVersion, which is a long.
     */
    private String version;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    public String getAddressHostname() {
        return addressHostname;
    }

    public void setAddressHostname(String addressHostname) {
        this.addressHostname = addressHostname;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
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
}
