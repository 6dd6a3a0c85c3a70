/*
 * Carries a soft token profile as bean properties and links it to its device type by holding a
 * SoftTokenDeviceTypeDTO. The profile and the device type each keep their own attribute category
 * and their own tokencode type, length and interval. Nothing here copies or compares one set
 * against the other, and each method only stores or returns its field.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import com.rsa.authmgr.admin.attributemgt.data.AttributeCategoryDTO;

import java.io.Serializable;
import java.util.Date;

/**
 * A soft token profile, as commands carry it.
 */
public class SoftTokenProfileDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private AttributeCategoryDTO attrCategoryDTO;

    /**
     * Held by reference, so changing the device type object after setting it changes what this
     * profile reports, and one device type instance may be shared by many profiles.
     */
    private SoftTokenDeviceTypeDTO softTokenDeviceTypeDTO;

    private String name;

    private String guid;

    private String tokenDeliveryMethod;

    private String notes;

    private String tokenAuthenticationType;

    /**
     * These three tokencode settings are text and independent of the same-named fields of the
     * nested device type; setting "8" here and "6" on the nested device type leaves both in place
     * as given.
     */
    private String tokenCodeType;

    private String tokenCodeLength;

    private String tokenCodeInterval;

    private String lastUpdatedBy;

    /**
     * The Date is kept by reference, not copied, so the caller's later changes to it show through
     * the getter.
     */
    private Date lastUpdatedOn;

    /**
     * A primitive flag, so a profile built without this setter reads false.
     */
    private boolean tokenDeliveryUseQRCode;

    public AttributeCategoryDTO getAttrCategoryDTO() {
        return attrCategoryDTO;
    }

    public void setAttrCategoryDTO(AttributeCategoryDTO attrCategoryDTO) {
        this.attrCategoryDTO = attrCategoryDTO;
    }

    public SoftTokenDeviceTypeDTO getSoftTokenDeviceTypeDTO() {
        return softTokenDeviceTypeDTO;
    }

    public void setSoftTokenDeviceTypeDTO(SoftTokenDeviceTypeDTO softTokenDeviceTypeDTO) {
        this.softTokenDeviceTypeDTO = softTokenDeviceTypeDTO;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTokenDeliveryMethod() {
        return tokenDeliveryMethod;
    }

    public void setTokenDeliveryMethod(String tokenDeliveryMethod) {
        this.tokenDeliveryMethod = tokenDeliveryMethod;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTokenAuthenticationType() {
        return tokenAuthenticationType;
    }

    public void setTokenAuthenticationType(String tokenAuthenticationType) {
        this.tokenAuthenticationType = tokenAuthenticationType;
    }

    public String getTokenCodeType() {
        return tokenCodeType;
    }

    public void setTokenCodeType(String tokenCodeType) {
        this.tokenCodeType = tokenCodeType;
    }

    public String getTokenCodeLength() {
        return tokenCodeLength;
    }

    public void setTokenCodeLength(String tokenCodeLength) {
        this.tokenCodeLength = tokenCodeLength;
    }

    public String getTokenCodeInterval() {
        return tokenCodeInterval;
    }

    public void setTokenCodeInterval(String tokenCodeInterval) {
        this.tokenCodeInterval = tokenCodeInterval;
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

    public boolean isTokenDeliveryUseQRCode() {
        return tokenDeliveryUseQRCode;
    }

    public void setTokenDeliveryUseQRCode(boolean tokenDeliveryUseQRCode) {
        this.tokenDeliveryUseQRCode = tokenDeliveryUseQRCode;
    }
}
