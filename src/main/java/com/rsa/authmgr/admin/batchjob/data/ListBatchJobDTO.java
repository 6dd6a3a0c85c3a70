/*
 * Holds one batch job row from a search result as a serializable bean whose getters and setters
 * store and return values as given, with no checks.
 */
package com.rsa.authmgr.admin.batchjob.data;

import java.io.Serializable;
import java.util.Date;

/** A batch job as a search lists it. */
public class ListBatchJobDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    /**
     * Status is kept as a raw byte, and this class gives no meaning or range to its values.
     */
    private byte status;

    /**
     * The Date is stored and returned by reference, so changing a returned Date also changes this
     * row.
     */
    private Date submittedOn;

    private String submittedBy;

    private Date completedOn;

    /**
     * Nothing here bounds this value: the setter accepts any int, including values below 0 or
     * above 100.
     */
    private int percentComplete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public Date getSubmittedOn() {
        return submittedOn;
    }

    public void setSubmittedOn(Date submittedOn) {
        this.submittedOn = submittedOn;
    }

    public String getSubmittedBy() {
        return submittedBy;
    }

    public void setSubmittedBy(String submittedBy) {
        this.submittedBy = submittedBy;
    }

    public Date getCompletedOn() {
        return completedOn;
    }

    public void setCompletedOn(Date completedOn) {
        this.completedOn = completedOn;
    }

    public int getPercentComplete() {
        return percentComplete;
    }

    public void setPercentComplete(int percentComplete) {
        this.percentComplete = percentComplete;
    }
}
