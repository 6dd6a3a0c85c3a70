/*
 * Carries one token's value for an attribute definition, linking the two by the string IDs
 * attrDefGUID and tokenGUID, together with a security domain, notes, a last-update stamp and a row
 * version. Each field has a plain getter and setter, and nothing is validated or derived.
 */
package com.rsa.authmgr.admin.attributemgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A token's value of an administered attribute definition, as commands carry it.
 */
public class AMTokenAttributeValueDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String attrDefGUID;

    private String tokenGUID;

    /**
     * Held as a single string whatever the definition's type; any conversion is left to the code
     * that reads it.
     */
    private String value;

    private String securityDomain;

    private String notes;

    private String lastUpdatedBy;

    /**
     * The same Date object is stored and returned, so changes made to it through setTime show
     * here.
     */
    private Date lastUpdatedOn;

    /**
     * A primitive long, so it reads 0 until set.
     */
    private long rowVersion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttrDefGUID() {
        return attrDefGUID;
    }

    public void setAttrDefGUID(String attrDefGUID) {
        this.attrDefGUID = attrDefGUID;
    }

    public String getTokenGUID() {
        return tokenGUID;
    }

    public void setTokenGUID(String tokenGUID) {
        this.tokenGUID = tokenGUID;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(String securityDomain) {
        this.securityDomain = securityDomain;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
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

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }
}
