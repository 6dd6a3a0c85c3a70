/*
 * A test batch job that carries its own behaviour as fields: how long to sleep, a progress
 * message, the status to end with, result attributes and a file data GUID. The runner named here
 * reads those fields.
 */
package com.rsa.authmgr.internal.admin.batchjob;

import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.GUID;
import java.util.Map;

/** A test batch job that sleeps, then ends with the status and results it was given. */
public class TesterBatchJob extends BatchJob {

    private static final long serialVersionUID = 1L;

    /**
     * How long the run sleeps before it ends.
     */
    private long sleepMillisecs;

    private String progressMessage;

    /**
     * The status the run reports at its end, whatever work was done.
     */
    private byte endingStatus;

    private Map<String, String> attributes;

    private GUID fileDataId;

    public long getSleepMillisecs() {
        return sleepMillisecs;
    }

    public void setSleepMillisecs(long sleepMillisecs) {
        this.sleepMillisecs = sleepMillisecs;
    }

    public String getProgressMessage() {
        return progressMessage;
    }

    public void setProgressMessage(String progressMessage) {
        this.progressMessage = progressMessage;
    }

    public byte getEndingStatus() {
        return endingStatus;
    }

    public void setEndingStatus(byte endingStatus) {
        this.endingStatus = endingStatus;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public GUID getFileDataId() {
        return fileDataId;
    }

    public void setFileDataId(GUID fileDataId) {
        this.fileDataId = fileDataId;
    }

    @Override
    public String retrieveBatchJobRunnerClassName() {
        // The runner is named only as a string, so moving or renaming that class breaks this job
        // without any compile error.
        return "com.rsa.authmgr.internal.admin.batchjob.impl.TesterBatchJobRunnerImpl";
    }

    @Override
    public InstanceRestriction getInstanceRestriction() {
        // Limits the job to the primary instance.
        return InstanceRestriction.ALLOW_ON_PRIMARY_ONLY;
    }

}
