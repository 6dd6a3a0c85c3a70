package com.rsa.authmgr.internal.common.topology;

/**
 * The deployment topology as the AM services see it: which instance is the primary.
 */
public interface TopologyHelper {

    /**
     * True only on the instance that is the primary.
     */
    boolean isPrimaryInstance();

    String getPrimaryInstanceHostName();
}
