package com.rsa.authmgr.internal.admin.acemigrate;

import com.rsa.authmgr.admin.acemigrate.data.AceMigrationInfoDTO;
import com.rsa.authmgr.admin.acemigrate.data.AceMigrationParamDTO;
import com.rsa.authmgr.internal.admin.acemigrate.impl.AceMigrationBatchJobRunner;

/** Migrates a legacy server's dump and licence files, directly or in a batch job. */
public interface AceMigration {

    /**
     * Migrates with the parameters given directly.
     */
    AceMigrationInfoDTO performMigration(AceMigrationParamDTO params) throws Exception;

    /**
     * Migrates from the batch job runner. Both overloads may throw any Exception.
     */
    AceMigrationInfoDTO performMigration(AceMigrationBatchJobRunner runner) throws Exception;
}
