/*
 * Plain serializable bean that carries one activation code together with data about the token it
 * belongs to. It may also hold a CTKIPConnectionInfo that builds the service URLs. Every field has
 * a getter and setter with no checks, and unset fields keep Java defaults: null, false or 0.
 */
package com.rsa.authmgr.admin.ctkip.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A CT-KIP activation code of a token, as commands carry it.
 */
public class CTKIPActivationCodeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is the id of the code record itself; tokenID below is a separate value.
     */
    private String id;

    /**
     * This code and the one held inside ctkipConnectionInfo are set separately, and nothing here
     * keeps them equal.
     */
    private String activationCode;

    private boolean groupActivationCode;

    /**
     * The expiry Date is held by reference. This class never compares it with the current time.
     */
    private Date activationCodeExpiresOn;

    private String tokenID;

    private String tokenSerialNum;

    /**
     * The type is an int and the subtype is a String, and this class defines no values for either.
     */
    private int tokenType;

    private String tokenSubtype;

    /**
     * The assigned and enabled flags are copied as given and are not derived from principalId or
     * any other field.
     */
    private boolean tokenAssigned;

    private boolean tokenEnabled;

    /**
     * Both ids are held as strings, and nothing here parses them as GUIDs.
     */
    private String principalId;

    private String securityDomainId;

    private String notes;

    private String lastUpdatedBy;

    private Date lastUpdatedOn;

    /**
     * This is null until set. When present, it supplies the service address and trigger URL for
     * this code.
     */
    private CTKIPConnectionInfo ctkipConnectionInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public boolean getGroupActivationCode() {
        return groupActivationCode;
    }

    public void setGroupActivationCode(boolean groupActivationCode) {
        this.groupActivationCode = groupActivationCode;
    }

    public Date getActivationCodeExpiresOn() {
        return activationCodeExpiresOn;
    }

    public void setActivationCodeExpiresOn(Date activationCodeExpiresOn) {
        this.activationCodeExpiresOn = activationCodeExpiresOn;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getTokenSerialNum() {
        return tokenSerialNum;
    }

    public void setTokenSerialNum(String tokenSerialNum) {
        this.tokenSerialNum = tokenSerialNum;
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

    public boolean getTokenAssigned() {
        return tokenAssigned;
    }

    public void setTokenAssigned(boolean tokenAssigned) {
        this.tokenAssigned = tokenAssigned;
    }

    public boolean getTokenEnabled() {
        return tokenEnabled;
    }

    public void setTokenEnabled(boolean tokenEnabled) {
        this.tokenEnabled = tokenEnabled;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public String getSecurityDomainId() {
        return securityDomainId;
    }

    public void setSecurityDomainId(String securityDomainId) {
        this.securityDomainId = securityDomainId;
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

    public CTKIPConnectionInfo getCtkipConnectionInfo() {
        return ctkipConnectionInfo;
    }

    public void setCtkipConnectionInfo(CTKIPConnectionInfo ctkipConnectionInfo) {
        this.ctkipConnectionInfo = ctkipConnectionInfo;
    }
}
