/*
 * Wraps a principal lookup as a privileged action: run() passes the stored GUID to the lookup on
 * the enclosing runner's field e and returns that AMPrincipal, letting any exception propagate to
 * the caller.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.common.GUID;

import java.security.PrivilegedExceptionAction;

class ImportTokenBatchJobRunnerImpl$1 implements PrivilegedExceptionAction<AMPrincipal> {
    final ImportTokenBatchJobRunnerImpl runner;
    private final GUID principalId;

    ImportTokenBatchJobRunnerImpl$1(ImportTokenBatchJobRunnerImpl runner, GUID guid) {
        this.runner = runner;
        this.principalId = guid;
    }

    public AMPrincipal run() throws Exception {
        return this.runner.e.lookup(this.principalId);
    }
}
