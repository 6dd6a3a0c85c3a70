package com.rsa.authmgr.internal.replication;

import java.util.List;

/**
 * The health of the replication between the primary instance and its replicas.
 */
public interface ReplicationStatusAdministration {

    /** @return "HEALTHY" when the primary instance works, else what is wrong with it */
    String getPrimaryHealth();

    /**
     * The implementation answers true only when getPrimaryHealth returns "HEALTHY".
     */
    boolean isPrimaryHealthy();

    /** @return the state of each replica instance */
    List<ReplicaStatus> getReplicaStatusList();
}
