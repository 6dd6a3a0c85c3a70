/*
 * Describes a migration batch job. It carries the migration parameters, fixed at construction,
 * plus a settable description, and tells the batch framework which runner class to load and that
 * the job may run only on the primary instance.
 */
package com.rsa.authmgr.admin.acemigrate;

import com.rsa.authmgr.admin.acemigrate.data.AceMigrationParamDTO;
import com.rsa.batchjob.common.BatchJob;

/** A batch job that migrates a legacy server's dump and licence files. */
public class AceMigrationBatchJob extends BatchJob {

    private static final long serialVersionUID = 1L;

    private String description;

    private final AceMigrationParamDTO paramDTO;

    public AceMigrationBatchJob(AceMigrationParamDTO paramDTO) {
        this.paramDTO = paramDTO;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AceMigrationParamDTO getParamDTO() {
        return paramDTO;
    }

    @Override
    public String retrieveBatchJobRunnerClassName() {
        // Given as a string, so renaming or moving the runner class is not caught by the compiler.
        return "com.rsa.authmgr.internal.admin.acemigrate.impl.AceMigrationBatchJobRunner";
    }

    @Override
    public InstanceRestriction getInstanceRestriction() {
        return InstanceRestriction.ALLOW_ON_PRIMARY_ONLY;
    }

}
