/*
 * Carries one token between callers as bean properties: identity, ownership, PIN and lifetime
 * settings, audit fields and several attribute arrays.
 * TokenAttributeValueConverter.mergeTokenAttributeValues reads three of those arrays, the
 * extension, profile and device type attribute values, and writes them onto a Token entity; it
 * leaves the other properties untouched. No method here validates or derives anything.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import com.rsa.authmgr.admin.attributemgt.data.AMTokenAttributeValueDTO;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;

import java.io.Serializable;
import java.util.Date;

/**
 * A token, as commands carry it.
 */
public class TokenDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String serialNumber;

    private int tokenType;

    private String tokenSubtype;

    private String securityDomainId;

    private String principalId;

    /**
     * The getters of tokenEnabled and ctkipCapable use a get prefix while the other flags use is;
     * JavaBeans allows either form for a boolean, so the property names are still tokenEnabled and
     * ctkipCapable.
     */
    private boolean tokenEnabled;

    private boolean ctkipCapable;

    /**
     * The PIN is an ordinary non-transient String, so it is part of the serialized form of the
     * object.
     */
    private String pin;

    private boolean newPinMode;

    /**
     * pinType is a bare int code; like the other primitives it reads as 0 or false until set, with
     * no way to tell an unset value from an explicit one.
     */
    private int pinType;

    private boolean tokenLost;

    private Date tokenStartDate;

    private Date tokenShutdownDate;

    private Date lastLoginDate;

    private String lastUpdatedBy;

    private Date lastUpdatedOn;

    /**
     * A long that reads 0 until set; nothing in this class increments or compares it.
     */
    private long rowVersion;

    /**
     * Plain name and value pairs; the converter does not read this array, so its contents never
     * reach the token's attribute values through mergeTokenAttributeValues.
     */
    private TokenAttributeDTO[] tokenAttributeDTOs;

    /**
     * The converter merges this array first, then the profile array, then the device type array.
     * Each element's definition GUID string goes through GUID.parse, and the element either
     * matches the token's existing value for that definition or creates a new one. Later merges
     * overwrite earlier ones, so a definition given "a" here and "b" in the device type array ends
     * as "b". A null array is skipped. If GUID.parse throws UnknownGUIDTypeException, the merge
     * stops there, with earlier elements already applied.
     */
    private AMTokenAttributeValueDTO[] tokenExtAttrValueDTOs;

    private AMTokenAttributeValueDTO[] softTokenProfileAttrValueDTOs;

    private AMTokenAttributeValueDTO[] softTokenDeviceTypeAttrValueDTOs;

    /**
     * Held by reference like the arrays and dates; the setters in this class never copy what they
     * are given.
     */
    private CTKIPActivationCodeDTO ctkipActivationCodeDTO;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public String getTokenSubtype() {
        return tokenSubtype;
    }

    public void setTokenSubtype(String tokenSubtype) {
        this.tokenSubtype = tokenSubtype;
    }

    public String getSecurityDomainId() {
        return securityDomainId;
    }

    public void setSecurityDomainId(String securityDomainId) {
        this.securityDomainId = securityDomainId;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public boolean getTokenEnabled() {
        return tokenEnabled;
    }

    public void setTokenEnabled(boolean tokenEnabled) {
        this.tokenEnabled = tokenEnabled;
    }

    public boolean getCtkipCapable() {
        return ctkipCapable;
    }

    public void setCtkipCapable(boolean ctkipCapable) {
        this.ctkipCapable = ctkipCapable;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public boolean isNewPinMode() {
        return newPinMode;
    }

    public void setNewPinMode(boolean newPinMode) {
        this.newPinMode = newPinMode;
    }

    public int getPinType() {
        return pinType;
    }

    public void setPinType(int pinType) {
        this.pinType = pinType;
    }

    public boolean isTokenLost() {
        return tokenLost;
    }

    public void setTokenLost(boolean tokenLost) {
        this.tokenLost = tokenLost;
    }

    public Date getTokenStartDate() {
        return tokenStartDate;
    }

    public void setTokenStartDate(Date tokenStartDate) {
        this.tokenStartDate = tokenStartDate;
    }

    public Date getTokenShutdownDate() {
        return tokenShutdownDate;
    }

    public void setTokenShutdownDate(Date tokenShutdownDate) {
        this.tokenShutdownDate = tokenShutdownDate;
    }

    public Date getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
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

    public TokenAttributeDTO[] getTokenAttributeDTOs() {
        return tokenAttributeDTOs;
    }

    public void setTokenAttributeDTOs(TokenAttributeDTO[] tokenAttributeDTOs) {
        this.tokenAttributeDTOs = tokenAttributeDTOs;
    }

    public AMTokenAttributeValueDTO[] getTokenExtAttrValueDTOs() {
        return tokenExtAttrValueDTOs;
    }

    public void setTokenExtAttrValueDTOs(AMTokenAttributeValueDTO[] tokenExtAttrValueDTOs) {
        this.tokenExtAttrValueDTOs = tokenExtAttrValueDTOs;
    }

    public AMTokenAttributeValueDTO[] getSoftTokenProfileAttrValueDTOs() {
        return softTokenProfileAttrValueDTOs;
    }

    public void setSoftTokenProfileAttrValueDTOs(AMTokenAttributeValueDTO[] softTokenProfileAttrValueDTOs) {
        this.softTokenProfileAttrValueDTOs = softTokenProfileAttrValueDTOs;
    }

    public AMTokenAttributeValueDTO[] getSoftTokenDeviceTypeAttrValueDTOs() {
        return softTokenDeviceTypeAttrValueDTOs;
    }

    public void setSoftTokenDeviceTypeAttrValueDTOs(AMTokenAttributeValueDTO[] softTokenDeviceTypeAttrValueDTOs) {
        this.softTokenDeviceTypeAttrValueDTOs = softTokenDeviceTypeAttrValueDTOs;
    }

    public CTKIPActivationCodeDTO getCtkipActivationCodeDTO() {
        return ctkipActivationCodeDTO;
    }

    public void setCtkipActivationCodeDTO(CTKIPActivationCodeDTO ctkipActivationCodeDTO) {
        this.ctkipActivationCodeDTO = ctkipActivationCodeDTO;
    }
}
