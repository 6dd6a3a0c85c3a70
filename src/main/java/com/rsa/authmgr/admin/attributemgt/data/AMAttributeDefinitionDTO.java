/*
 * Holds one attribute definition as a serializable bean: its identity, category, name, number,
 * type, default value and flags, notes, security domain, row version and last-update stamp. Each
 * of its fifteen instance fields has a plain getter and setter with no checks, so attrNumber and
 * rowVersion accept any long, including negatives.
 */
package com.rsa.authmgr.admin.attributemgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * An attribute definition, as commands carry it.
 */
public class AMAttributeDefinitionDTO implements Serializable {

    /**
     * Held at 1L because Java serialization refuses a stream whose class carries a different
     * value, so changing it breaks reading definitions serialized before.
     */
    private static final long serialVersionUID = 1L;

    private String guid;

    private String category;

    private String attrName;

    /**
     * Zero until set; as a primitive long it cannot show "not set" the way a null string can.
     */
    private long attrNumber;

    private String attrType;

    private String defaultValue;

    /**
     * This flag, multiValued and required all default to false until set.
     */
    private boolean defaultValueEditable;

    private String imsAttrLogicalId;

    private boolean multiValued;

    private boolean required;

    private String notes;

    private String securityDomainGuid;

    /**
     * A long, while SecurityDomainDTO keeps its row version as an int; a value such as 3000000000
     * fits here but not there.
     */
    private long rowVersion;

    private String lastUpdatedBy;

    /**
     * Date is mutable and kept by reference, so calling setTime on the Date passed to the setter
     * or returned by the getter changes this object's value too.
     */
    private Date lastUpdatedOn;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public long getAttrNumber() {
        return attrNumber;
    }

    public void setAttrNumber(long attrNumber) {
        this.attrNumber = attrNumber;
    }

    public String getAttrType() {
        return attrType;
    }

    public void setAttrType(String attrType) {
        this.attrType = attrType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isDefaultValueEditable() {
        return defaultValueEditable;
    }

    public void setDefaultValueEditable(boolean defaultValueEditable) {
        this.defaultValueEditable = defaultValueEditable;
    }

    public String getImsAttrLogicalId() {
        return imsAttrLogicalId;
    }

    public void setImsAttrLogicalId(String imsAttrLogicalId) {
        this.imsAttrLogicalId = imsAttrLogicalId;
    }

    public boolean isMultiValued() {
        return multiValued;
    }

    public void setMultiValued(boolean multiValued) {
        this.multiValued = multiValued;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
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
