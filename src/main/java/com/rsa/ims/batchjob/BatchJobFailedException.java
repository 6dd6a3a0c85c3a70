package com.rsa.ims.batchjob;

/**
 * A batch job could not be submitted or run.
 */
public class BatchJobFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public BatchJobFailedException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public BatchJobFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
