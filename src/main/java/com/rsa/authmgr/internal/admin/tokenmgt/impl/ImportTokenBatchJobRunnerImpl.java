package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;

/**
 * Runs the batch import of tokens. Holds the principal administration through which imported
 * tokens' principals are looked up, with system rights.
 */
public class ImportTokenBatchJobRunnerImpl {

    /**
     * Shared flags that the self-service token lookup reads: while none are set, it looks an
     * entry up the way its lookup type names. They start unset.
     */
    private static String[] flags;

    AMPrincipalAdministration e;

    public static String[] getFlags() {
        return flags;
    }

    /**
     * Keeps the caller's array itself, not a copy, and changes it for every reader at once.
     */
    public static void setFlags(String[] flags) {
        ImportTokenBatchJobRunnerImpl.flags = flags;
    }

    public void setAmPrincipalAdministration(AMPrincipalAdministration amPrincipalAdministration) {
        this.e = amPrincipalAdministration;
    }
}
