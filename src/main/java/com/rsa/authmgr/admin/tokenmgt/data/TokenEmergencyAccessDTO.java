/*
 * Holds the emergency access settings for one token, named by its GUID string, as independent
 * properties with no logic linking them.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * The emergency access settings of a lost token.
 */
public class TokenEmergencyAccessDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tokenGuid;

    /**
     * emergencyAccessType and disableEaOn are bare int codes that read as 0 until set; nothing
     * here checks them or requires the fixed tokencode to be set for any type.
     */
    private int emergencyAccessType;

    private String temporaryFixedTokencode;

    /**
     * Stored by reference, not copied; null when never set.
     */
    private Date expirationDate;

    private int disableEaOn;

    public String getTokenGuid() {
        return tokenGuid;
    }

    public void setTokenGuid(String tokenGuid) {
        this.tokenGuid = tokenGuid;
    }

    public int getEmergencyAccessType() {
        return emergencyAccessType;
    }

    public void setEmergencyAccessType(int emergencyAccessType) {
        this.emergencyAccessType = emergencyAccessType;
    }

    public String getTemporaryFixedTokencode() {
        return temporaryFixedTokencode;
    }

    public void setTemporaryFixedTokencode(String temporaryFixedTokencode) {
        this.temporaryFixedTokencode = temporaryFixedTokencode;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public int getDisableEaOn() {
        return disableEaOn;
    }

    public void setDisableEaOn(int disableEaOn) {
        this.disableEaOn = disableEaOn;
    }
}
