/*
 * Wraps the service-layer batch job failure as a command exception, keeping its message and cause
 * under the fixed key BATCH_JOB_FAILED.
 */
package com.rsa.batchjob;

import com.rsa.command.CommandException;

/**
 * The command form of {@link com.rsa.ims.batchjob.BatchJobFailedException}.
 */
public class BatchJobFailedException extends CommandException {

    private static final long serialVersionUID = 1L;

    public BatchJobFailedException(com.rsa.ims.batchjob.BatchJobFailedException cause) {
        super(cause.getMessage(), "BATCH_JOB_FAILED", cause);
    }
}
