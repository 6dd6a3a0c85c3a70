/*
 * Holds the fields of one token-list row as independent bean properties with no logic; nothing
 * here relates the guid to the serial number or checks the dates.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A token as token lists show it.
 */
public class ListTokenDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;

    private String serialNumber;

    /**
     * tokenType is a bare int code and tokenSubtype is free text; unset, they read as 0 and null.
     */
    private int tokenType;

    private String tokenSubtype;

    private String principalId;

    private String securityDomainId;

    /**
     * A primitive, so a row built without calling this setter reports the token as disabled.
     */
    private boolean enabled;

    /**
     * Both Date fields are stored by reference: the setter keeps the caller's object and the
     * getter hands back the same one, so changing it afterwards changes the row; an unset date
     * reads as null.
     */
    private Date tokenShutdownDate;

    private Date lastLoginDate;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
}
