/*
 * Holds one server instance's GUID, host name and primary flag as read from the registry, as a
 * serializable value with no setters.
 */
package com.rsa.ims.registry.data;

import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * A server instance of the deployment.
 */
public class Instance implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable across builds for as long as the
     * fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private final GUID guid;

    private final String hostname;

    private final boolean primary;

    public Instance(GUID guid, String hostname, boolean primary) {
        this.guid = guid;
        this.hostname = hostname;
        this.primary = primary;
    }

    public GUID getGuid() {
        return guid;
    }

    public String getHostname() {
        return hostname;
    }

    public boolean isPrimary() {
        return primary;
    }
}
