/*
 * Abstract serializable description of a background job: subclasses name the runner class and
 * where the job may run, while the fields record identity, submitter, status, progress, and the
 * result or error. Status is a byte holding one of the five STATUS_ constants and starts as
 * queued. All other values are stored as given by their setters, with no checks between them.
 */
package com.rsa.batchjob.common;

import com.rsa.common.GUID;

import java.io.Serializable;
import java.util.Date;

/**
 * A job that runs in the background: what it is (its subclass, and the runner class that does
 * it), who submitted it, and how far it got.
 */
public abstract class BatchJob implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Where a job may run. */
    public enum InstanceRestriction {
        /**
         * ALLOW_ON_PRIMARY_ONLY limits a job to one instance, while ALLOW_ON_ALL_INSTANCES lets
         * any instance run it.
         */
        ALLOW_ON_ALL_INSTANCES, ALLOW_ON_PRIMARY_ONLY
    }

    /**
     * Status codes run from 0 to 4; getStatus and setStatus deal in these raw bytes.
     */
    public static final byte STATUS_QUEUED = 0;

    public static final byte STATUS_RUNNING = 1;

    public static final byte STATUS_COMPLETED = 2;

    public static final byte STATUS_FAILED = 3;

    public static final byte STATUS_CANCELED = 4;

    private GUID id;

    private String name;

    private String category;

    /**
     * A new job reads as queued (0) until setStatus changes it; setStatus accepts any byte, not
     * only the five codes.
     */
    private byte status = STATUS_QUEUED;

    /**
     * The progress pair: finishedNumber of totalNumber, such as 30 of 120 for a quarter done;
     * BatchJobRunner.refreshProgress passes both to the helper, and nothing keeps finished at or
     * below total.
     */
    private int totalNumber;

    private int finishedNumber;

    private String progressMsg;

    /**
     * Typed as Object, yet the job is Serializable, so serializing a job whose result is not
     * serializable throws NotSerializableException.
     */
    private Object result;

    private String errorKey;

    private String errorMessage;

    /**
     * Kept beside errorKey and errorMessage; the array is stored and returned without copying.
     */
    private Object[] errroParams;

    private GUID principal;

    /**
     * Set separately from principal; nothing here keeps the two in step.
     */
    private String principalUid;

    private Date creationTime;

    private Date completeDate;

    /** @return the class name of the runner that does the job */
    public abstract String retrieveBatchJobRunnerClassName();

    /**
     * BatchJobRunner does not read this value; it belongs to whatever schedules the job.
     */
    public abstract InstanceRestriction getInstanceRestriction();

    public GUID getId() {
        return id;
    }

    public void setId(GUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public int getFinishedNumber() {
        return finishedNumber;
    }

    public void setFinishedNumber(int finishedNumber) {
        this.finishedNumber = finishedNumber;
    }

    public String getProgressMsg() {
        return progressMsg;
    }

    public void setProgressMsg(String progressMsg) {
        this.progressMsg = progressMsg;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Object[] getErrroParams() {
        return errroParams;
    }

    /**
     * Stores the caller's array itself, so later changes to it show in the job.
     */
    public void setErrroParams(Object[] errroParams) {
        this.errroParams = errroParams;
    }

    /** @return the principal that submitted the job */
    public GUID getPrincipal() {
        return principal;
    }

    public void setPrincipal(GUID principal) {
        this.principal = principal;
    }

    public String getPrincipalUid() {
        return principalUid;
    }

    public void setPrincipalUid(String principalUid) {
        this.principalUid = principalUid;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public Date getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(Date completeDate) {
        this.completeDate = completeDate;
    }
}
