/*
 * Bundles the primary instance, the instances and their nodes into one serializable reply, with
 * fields fixed by the constructor.
 */
package com.rsa.registry;

import java.io.Serializable;

/**
 * The state of the deployment: its primary instance, its instances and their nodes.
 */
public class SiteStatusDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String primaryInstance;

    /**
     * The arrays are stored and returned as passed, not copied, so their elements stay shared with
     * whoever built them.
     */
    private final InstanceDTO[] instances;

    private final NodeDTO[] nodes;

    public SiteStatusDTO(String primaryInstance, InstanceDTO[] instances, NodeDTO[] nodes) {
        this.primaryInstance = primaryInstance;
        this.instances = instances;
        this.nodes = nodes;
    }

    public String getPrimaryInstance() {
        return primaryInstance;
    }

    public InstanceDTO[] getInstances() {
        return instances;
    }

    public NodeDTO[] getNodes() {
        return nodes;
    }
}
