/*
 * Holds which instance a node belongs to and the address it listens on, as read from the
 * registry's node rows.
 */
package com.rsa.ims.registry.data;

import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * A node of a server instance: the address it listens on.
 */
public class Node implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The owning instance is held by GUID alone; RegistrationServiceImpl fills it from the row's
     * instance_id column.
     */
    private final GUID instance;

    private final String listeningAddress;

    public Node(GUID instance, String listeningAddress) {
        this.instance = instance;
        this.listeningAddress = listeningAddress;
    }

    public GUID getInstance() {
        return instance;
    }

    public String getListeningAddress() {
        return listeningAddress;
    }
}
