package com.rsa.authmgr.admin.radius.data;

/**
 * The role of a RADIUS server in a deployment: on the primary instance or on a replica.
 */
public enum ReplicaType {
    /**
     * The order fixes the ordinals: PRIMARY is 0, REPLICA is 1.
     */
    PRIMARY, REPLICA
}
