/*
 * Mutable serializable bean naming a node by its listening address and the GUID string of its
 * instance. Converter fills both fields.
 */
package com.rsa.registry;

import java.io.Serializable;

/**
 * A node of a server instance, as commands carry it.
 */
public class NodeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is null when the registry node has no instance, as Converter maps it.
     */
    private String instanceGuid;

    private String listeningAddress;

    public String getInstanceGuid() {
        return instanceGuid;
    }

    public void setInstanceGuid(String instanceGuid) {
        this.instanceGuid = instanceGuid;
    }

    public String getListeningAddress() {
        return listeningAddress;
    }

    public void setListeningAddress(String listeningAddress) {
        this.listeningAddress = listeningAddress;
    }
}
