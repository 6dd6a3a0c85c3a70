/*
 * Reports a migration's result: whether it was submitted as a batch job, that job's ID, and
 * whether a rollback is required. Both flags read false and the ID reads null until a setter fills
 * them, and nothing here keeps the three values consistent with one another.
 */
package com.rsa.authmgr.admin.acemigrate.data;

import java.io.Serializable;

/** The outcome of a legacy server migration, or the batch job that runs it. */
public class AceMigrationInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean submittedBatch;

    private String batchJobID;

    private boolean rollbackRequired;

    public boolean isSubmittedBatch() {
        return submittedBatch;
    }

    public void setSubmittedBatch(boolean submittedBatch) {
        this.submittedBatch = submittedBatch;
    }

    public String getBatchJobID() {
        return batchJobID;
    }

    public void setBatchJobID(String batchJobID) {
        this.batchJobID = batchJobID;
    }

    public boolean isRollbackRequired() {
        return rollbackRequired;
    }

    public void setRollbackRequired(boolean rollbackRequired) {
        this.rollbackRequired = rollbackRequired;
    }
}
