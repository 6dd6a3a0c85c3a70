package com.rsa.authmgr.internal.admin.batchjob;

/** The runner of the test batch job (TesterBatchJob). */
public interface TesterBatchJobRunner {
}
