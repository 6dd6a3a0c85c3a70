package com.rsa.batchjob.common;

import com.rsa.common.GUID;
import com.rsa.ims.da.Authorization;

/**
 * What the batch job service offers the runners of the jobs.
 */
public interface BatchJobHelper {

    /** @return the authorization of the job's submitter */
    Authorization getAuthorization();

    /** @return the job's status, one of BatchJob's STATUS_ constants */
    byte getBatchJobStatus(GUID job);

    /**
     * Takes the job id in string form, as BatchJobRunner passes getId().getId().
     */
    boolean isBatchJobCanceled(String jobId);

    /** Records the job's progress, so that others see it. */
    void updateProgress(String jobId, int finishedNumber, int totalNumber, String progressMessage);
}
