/*
 * Mutable serializable bean for one server instance: its GUID string, hostname, primary flag,
 * replication status code and description. Converter sets only the first three from a registry
 * instance, so the other two keep their defaults until they are set.
 */
package com.rsa.registry;

import java.io.Serializable;

/**
 * A server instance with its replication health, as commands carry it.
 */
public class InstanceDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;

    private String hostname;

    private boolean primary;

    /**
     * This is a plain int code with no validation, and it stays 0 until setReplicationStatus is
     * called.
     */
    private int replicationStatus;

    /**
     * This stays null unless setDescription is called, because Converter never sets it.
     */
    private String description;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    /** @return one of GetSiteStatusCommand's REPLICATION_ values */
    public int getReplicationStatus() {
        return replicationStatus;
    }

    public void setReplicationStatus(int replicationStatus) {
        this.replicationStatus = replicationStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
