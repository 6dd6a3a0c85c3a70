/*
 * Mutable serializable bean for one request as commands carry it. RequestManagementConverter fills
 * every field from a UCMRequest, and unlike UCMRequest it has no provisionee.
 */
package com.rsa.ucm.request.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A request of the user and credential management, as commands carry it.
 */
public class UCMRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String createdBy;

    /**
     * The Date is stored and returned by reference, so changing the object the getter returns
     * changes this DTO too.
     */
    private Date createdOn;

    private String selfServiceOperationID;

    /**
     * The status defaults to 0. UCMRequest defines only STATUS_PENDING, 1, and no name for 0.
     */
    private int status;

    /**
     * This is null when the request needs no approval workflow, and it is copied unchanged from
     * the UCMRequest.
     */
    private String workflowRequest;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** @return the GUID of the principal that made the request */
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

    /** @return 1 while the request is pending */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWorkflowRequest() {
        return workflowRequest;
    }

    public void setWorkflowRequest(String workflowRequest) {
        this.workflowRequest = workflowRequest;
    }
}
