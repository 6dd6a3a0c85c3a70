/*
 * Captures a runner's job name and id at construction and forwards progress updates to that
 * runner, so export or import code can report progress without holding the runner itself. A static
 * currentContext string is shared by every instance and subclass and is read and written through
 * static accessors.
 */
package com.rsa.authmgr.internal.admin.exportimport.impl.batchjob;

/**
 * 
 * Job context, which include job name, job id and progress indicator.
 * 
 */
public abstract class AbstractJobContext {
    private final AbstractBatchJobRunner runner;
    private final String jobName;
    private final String jobId;
    private static String    currentContext = null;
    
    static {
        // resets an already set context to empty
        if(getCurrentContext() != null) {
            setCurrentContext("");
        }
    }
    
    public AbstractJobContext(AbstractBatchJobRunner runner) {
        this.runner = runner;
        // The runner must already have a batch job with a non-null id here; otherwise this
        // constructor throws NullPointerException.
        this.jobName = runner.getBatchJob().getName();
        this.jobId = runner.getBatchJob().getId().getId();
    }

    /**
     * Update job progress.
     */
    public void updateProgress(int total, int completed, String details) {
        runner.updateProgress(total, completed, details);
    }

    public String getJobName() {
        return jobName;
    }

    public String getJobId() {
        return jobId;
    }
    
    public static void setCurrentContext(String context) {
        currentContext=context;
    }
    
    public static String getCurrentContext() {
        return currentContext;
    }
}
