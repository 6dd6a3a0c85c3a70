/*
 * Carries a trusted principal's value for an attribute definition, linking the two by the string
 * IDs attrDefId and remotePrincipalId, with a GUID, security domain GUID, notes and row version.
 * Unlike AMTokenAttributeValueDTO it has no last-update fields, and each of its seven fields has
 * only a plain getter and setter.
 */
package com.rsa.authmgr.admin.attributemgt.data;

import java.io.Serializable;

/**
 * A trusted (remote) principal's value of an attribute definition, as commands carry it.
 */
public class RemotePrincipalAttributeValueDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;

    private String attrDefId;

    private String remotePrincipalId;

    /**
     * A single string regardless of the definition's type.
     */
    private String value;

    private String securityDomainGuid;

    private String notes;

    /**
     * A primitive long, so a fresh instance reports 0 rather than an absent version.
     */
    private long rowVersion;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAttrDefId() {
        return attrDefId;
    }

    public void setAttrDefId(String attrDefId) {
        this.attrDefId = attrDefId;
    }

    public String getRemotePrincipalId() {
        return remotePrincipalId;
    }

    public void setRemotePrincipalId(String remotePrincipalId) {
        this.remotePrincipalId = remotePrincipalId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }
}
