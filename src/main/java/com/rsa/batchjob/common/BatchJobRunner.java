package com.rsa.batchjob.common;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * Does one batch job: the batch job service creates the runner its job names, checks the
 * submitter's permission and the job, then calls startBatchJob and finally cleanup.
 */
public abstract class BatchJobRunner {

    /** The batch job service's helper, shared by all runners. */
    protected static BatchJobHelper batchJobHelper;

    /**
     * Must be set before isJobCanceled or refreshProgress, which read its id.
     */
    private BatchJob batchJob;

    /**
     * Static, so one helper serves every runner; it must be set before any runner checks
     * cancellation or progress.
     */
    public static void setBatchJobHelper(BatchJobHelper helper) {
        batchJobHelper = helper;
    }

    public BatchJob getBatchJob() {
        return batchJob;
    }

    public void setBatchJob(BatchJob batchJob) {
        this.batchJob = batchJob;
    }

    /** @return the job's final status, one of BatchJob's STATUS_ constants */
    public abstract byte startBatchJob() throws Exception;

    /** Checks that the current caller may submit the job. */
    public void checkAddJobPermission() throws InsufficientPrivilegeException {
    }

    /** Checks that the current caller may cancel the job. */
    public void checkCancelPermission() throws InsufficientPrivilegeException {
    }

    /** Checks that the current caller may delete the job. */
    public void checkDeletePermission() throws InsufficientPrivilegeException {
    }

    /** Checks the job's arguments. */
    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException {
    }

    /**
     * Called last, after startBatchJob; by default it does nothing.
     */
    public void cleanup() throws Exception {
    }

    /** Called when a job that was interrupted runs again. */
    public void beforeRestart() throws Exception {
    }

    /** @return whether startBatchJob runs in one transaction */
    public boolean requireTransaction() {
        return true;
    }

    /** @return whether the job runs as the system rather than as its submitter */
    public boolean runAsSystem() {
        return false;
    }

    protected boolean isJobCanceled() {
        // Needs the helper, the job and the job's id all set.
        return batchJobHelper.isBatchJobCanceled(batchJob.getId().getId());
    }

    protected void refreshProgress() {
        // Sends what the job holds now, so set the finished count, total and message on the job
        // first.
        batchJobHelper.updateProgress(batchJob.getId().getId(), batchJob.getFinishedNumber(), batchJob.getTotalNumber(),
                batchJob.getProgressMsg());
    }
}
