package com.rsa.authmgr.internal.admin.tokenmgt.impl;

/**
 * Only the shared state of the token synchronisation runner that other classes read. Both start
 * set: the emergency access code generation then sizes its codes by the policy, and the sdtid
 * exporter factory checks the adapter and picks the exporter by the seed length.
 */
public class SyncTokensBatchJobRunnerImpl {

    private static int[] batchState = new int[0];

    private static int[] controlFlags = new int[0];

    /**
     * Returns the shared array itself, not a copy; a change to its elements is seen by every
     * reader.
     */
    public static int[] getBatchState() {
        return batchState;
    }

    public static int[] getControlFlags() {
        return controlFlags;
    }
}
