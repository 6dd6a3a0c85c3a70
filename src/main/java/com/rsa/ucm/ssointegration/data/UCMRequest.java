package com.rsa.ucm.ssointegration.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A request a user (the provisionee) made of the user and credential management, e.g. for a
 * hardware (HWTKN) or software (SWTKN) token, and where it stands.
 */
public class UCMRequest implements Serializable {

    /**
     * Requests travel in Java serialized form, so both ends need compatible fields under this
     * version.
     */
    private static final long serialVersionUID = 1L;

    /** The status of a request that waits for approval or fulfilment. */
    public static final int STATUS_PENDING = 1;

    private String id;

    /**
     * Kept apart from createdBy, the principal who made the request, so the two may differ.
     */
    private String provisionee;

    private String createdBy;

    /**
     * RequestHandlerImpl fills it from a JDBC Timestamp, so at runtime it may be a
     * java.sql.Timestamp. Timestamp's equals is not symmetric with a plain Date.
     */
    private Date createdOn;

    private String selfServiceOperationID;

    /**
     * Compare with STATUS_PENDING. A new object holds 0, which matches no constant defined here.
     */
    private int status;

    private String workflowRequest;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** @return the GUID of the principal the request is for */
    public String getProvisionee() {
        return provisionee;
    }

    public void setProvisionee(String provisionee) {
        this.provisionee = provisionee;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getSelfServiceOperationID() {
        return selfServiceOperationID;
    }

    public void setSelfServiceOperationID(String selfServiceOperationID) {
        this.selfServiceOperationID = selfServiceOperationID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** @return the approval workflow the request runs through, null if it needs none */
    public String getWorkflowRequest() {
        return workflowRequest;
    }

    public void setWorkflowRequest(String workflowRequest) {
        this.workflowRequest = workflowRequest;
    }
}
