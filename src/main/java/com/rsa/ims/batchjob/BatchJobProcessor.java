package com.rsa.ims.batchjob;

import com.rsa.batchjob.common.BatchJob;
import com.rsa.batchjob.common.ScheduleJob;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

/**
 * The batch job service: queues jobs, runs them through their runners, and keeps their state.
 */
public interface BatchJobProcessor {

    /** @return the GUID of the queued job */
    GUID addBatchJob(BatchJob job) throws BatchJobFailedException, InsufficientPrivilegeException, InvalidArgumentException;

    /**
     * Throws DataNotFoundException when no job has the GUID.
     */
    BatchJob lookupBatchJob(GUID job) throws DataNotFoundException, InsufficientPrivilegeException;

    BatchJob[] searchBatchJob(Filter filter, int limit);

    GUID addScheduleJob(ScheduleJob job) throws BatchJobFailedException, InsufficientPrivilegeException, InvalidArgumentException;

    ScheduleJob[] searchScheduleJob(Filter filter, int limit) throws InsufficientPrivilegeException;

    /**
     * Throws DataNotFoundException when the job to update does not exist.
     */
    void updateScheduleJob(ScheduleJob job) throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException;
}
