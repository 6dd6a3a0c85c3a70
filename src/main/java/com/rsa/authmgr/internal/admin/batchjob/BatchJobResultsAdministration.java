/*
 * Declares read access to the results a batch job left behind.
 */
package com.rsa.authmgr.internal.admin.batchjob;

import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

/** Reads the stored results of the batch jobs. */
public interface BatchJobResultsAdministration {

    /**
     * Keyed by the batch job's GUID, not by the results' own generated GUID.
     */
    BatchJobResults lookupResults(GUID batchJobId) throws DataNotFoundException, InsufficientPrivilegeException;
}
