package com.rsa.authmgr.internal.admin.tokenmgt;

/** A batch job that issues software tokens as token seed files (TSF). */
public class IssueSoftTokensTSFBatchJob extends IssueSoftTokensBatchJob {

    private static final long serialVersionUID = 1L;

    /** @return the name of the runner's bean */
    @Override
    public String retrieveBatchJobRunnerClassName() {
        // Must equal the runner bean's name exactly; renaming the bean breaks this lookup.
        return "IssueSoftTokensTSFBatchJobRunner";
    }
}
