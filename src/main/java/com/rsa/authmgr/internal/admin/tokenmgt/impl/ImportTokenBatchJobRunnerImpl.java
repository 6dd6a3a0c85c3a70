package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.common.GUID;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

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

    public static void setFlags(String[] flags) {
        ImportTokenBatchJobRunnerImpl.flags = flags;
    }

    public void setAmPrincipalAdministration(AMPrincipalAdministration amPrincipalAdministration) {
        this.e = amPrincipalAdministration;
    }

    /** @return the principal, looked up with system rights */
    AMPrincipal lookupPrincipal(final GUID principalId) throws Exception {
        return SecurityContext.doAsSystem(new PrivilegedExceptionAction<AMPrincipal>() {
            public AMPrincipal run() throws Exception {
                return ImportTokenBatchJobRunnerImpl.this.e.lookup(principalId);
            }
        });
    }
}
