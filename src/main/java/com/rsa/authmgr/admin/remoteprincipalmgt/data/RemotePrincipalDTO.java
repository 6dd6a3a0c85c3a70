/*
 * Holds one remote principal's data in plain fields, each with a getter and setter that store and
 * return the value as given, with no checks and no defaults beyond Java's. The principal, its
 * security domain, its trust and its RADIUS profile are named by ID strings that are never parsed
 * here. The security domain and the trust also carry a name beside their ID, and nothing keeps
 * each name in step with its ID.
 */
package com.rsa.authmgr.admin.remoteprincipalmgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A trusted (remote) principal as the commands carry it.
 */
public class RemotePrincipalDTO implements Serializable {

    /**
     * Kept fixed so that a serialized form stays readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String guid;
    /**
     * Date is mutable and is stored and returned without a copy, so a caller that changes the
     * returned Date changes this object.
     */
    private Date timeStamp;
    private String loginName;
    private String notes;
    private String remoteAlias;
    /**
     * Only a string; its form is not checked here, and securityDomainName is set separately.
     */
    private String securityDomainId;
    private String securityDomainName;
    /**
     * Set separately from trustName; a DTO can hold an ID with no name, or the other way round.
     */
    private String trustID;
    private String radiusProfileID;
    private String trustName;
    private String shell;
    /**
     * Starts at 0, unlike AgentProtocolServerDTO, whose row version starts at -1.
     */
    private long rowVersion;
    private String lastUpdatedBy;
    /**
     * Like timeStamp, this Date is shared with the caller, not copied.
     */
    private Date lastUpdatedOn;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getRemoteAlias() {
        return remoteAlias;
    }

    public void setRemoteAlias(String remoteAlias) {
        this.remoteAlias = remoteAlias;
    }

    public String getSecurityDomainId() {
        return securityDomainId;
    }

    public void setSecurityDomainId(String securityDomainId) {
        this.securityDomainId = securityDomainId;
    }

    public String getSecurityDomainName() {
        return securityDomainName;
    }

    public void setSecurityDomainName(String securityDomainName) {
        this.securityDomainName = securityDomainName;
    }

    public String getTrustID() {
        return trustID;
    }

    public void setTrustID(String trustID) {
        this.trustID = trustID;
    }

    public String getRadiusProfileID() {
        return radiusProfileID;
    }

    public void setRadiusProfileID(String radiusProfileID) {
        this.radiusProfileID = radiusProfileID;
    }

    public String getTrustName() {
        return trustName;
    }

    public void setTrustName(String trustName) {
        this.trustName = trustName;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }
}
