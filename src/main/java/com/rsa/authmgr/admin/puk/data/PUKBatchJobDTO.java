/*
 * Carries an array of PIN unlocking key records and a replace flag as a BatchJob. It overrides two
 * hooks: one names the runner class as a string, and the other limits the job to the primary
 * instance.
 */
package com.rsa.authmgr.admin.puk.data;

import com.rsa.batchjob.common.BatchJob;

/** A batch job that imports PIN unlocking keys. */
public class PUKBatchJobDTO extends BatchJob {

    private static final long serialVersionUID = 1L;

    /**
     * Null where never set. The array is stored and returned without copying.
     */
    private PUKDTO[] puks;

    private boolean replaceRecords;

    public PUKDTO[] getPuks() {
        return puks;
    }

    public void setPuks(PUKDTO[] puks) {
        this.puks = puks;
    }

    public boolean getReplaceRecords() {
        return replaceRecords;
    }

    public void setReplaceRecords(boolean replaceRecords) {
        this.replaceRecords = replaceRecords;
    }

    @Override
    public String retrieveBatchJobRunnerClassName() {
        // This must be the runner's fully qualified class name. Renaming that class breaks this
        // string without any compile error.
        return "com.rsa.authmgr.internal.admin.puk.impl.PUKBatchJobRunner";
    }

    @Override
    public InstanceRestriction getInstanceRestriction() {
        return InstanceRestriction.ALLOW_ON_PRIMARY_ONLY;
    }

}
