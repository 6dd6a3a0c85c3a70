/*
 * Declares the storage of batch job results: the generic operations, plus a lookup by the batch
 * job's GUID.
 */
package com.rsa.authmgr.internal.admin.batchjob.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;

/** Stores the results of the batch jobs. */
public interface BatchJobResultsAccess extends DataObjectAccess<BatchJobResults> {

    /**
     * Redeclared with a narrower throws clause, so callers need not catch InvalidArgumentException
     * here, nor ObjectInUseException from delete.
     */
    @Override
    GUID add(BatchJobResults results) throws DuplicateDataException;

    @Override
    void update(BatchJobResults results) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException;

    @Override
    void delete(BatchJobResults results);

    /** @return the results of the batch job */
    BatchJobResults lookupByBatchId(GUID batchJobId) throws DataNotFoundException;
}
