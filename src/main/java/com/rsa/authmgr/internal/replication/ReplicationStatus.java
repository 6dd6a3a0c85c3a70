package com.rsa.authmgr.internal.replication;

/**
 * The state of the replication of one replica instance.
 */
public enum ReplicationStatus {
    /** The replica is up to date with the primary. */
    NORMAL(false),
    /** The replica is being brought up to date. */
    SYNCHRONIZING(false),
    /** The replica no longer receives the primary's changes. */
    DISCONNECTED(true),
    /** The replication of the replica failed. */
    FAILED(true);

    /**
     * True only for DISCONNECTED and FAILED. A new constant must state whether it is an error
     * state.
     */
    private final boolean errorState;

    ReplicationStatus(boolean errorState) {
        this.errorState = errorState;
    }

    public boolean isErrorState() {
        return errorState;
    }
}
