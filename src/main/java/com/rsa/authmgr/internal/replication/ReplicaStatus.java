/*
 * Holds one replica's instance id, host name and replication status as an immutable value. All
 * three fields are final and set once by the constructor, which does not check them for null.
 */
package com.rsa.authmgr.internal.replication;

import java.io.Serializable;

/**
 * The replication state of a replica instance.
 */
public class ReplicaStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String instanceId;

    private final String hostname;

    /**
     * ReplicationStatus.isErrorState is true only for DISCONNECTED and FAILED, which lets callers
     * separate failing replicas from NORMAL and SYNCHRONIZING ones.
     */
    private final ReplicationStatus replicationStatus;

    public ReplicaStatus(String instanceId, String hostname, ReplicationStatus replicationStatus) {
        this.instanceId = instanceId;
        this.hostname = hostname;
        this.replicationStatus = replicationStatus;
    }

    /** @return the GUID of the replica instance */
    public String getInstanceId() {
        return instanceId;
    }

    public String getHostname() {
        return hostname;
    }

    public ReplicationStatus getReplicationStatus() {
        return replicationStatus;
    }
}
