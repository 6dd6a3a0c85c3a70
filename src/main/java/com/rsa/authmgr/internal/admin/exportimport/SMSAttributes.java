/*
 * Carries seven serializable properties, each with a plain getter and setter and no checks.
 */
package com.rsa.authmgr.internal.admin.exportimport;

import java.io.Serializable;
import java.util.Date;

/** A principal's on-demand (SMS) authentication settings, as exported and imported. */
public class SMSAttributes implements Serializable {

    /**
     * Fixed at 1, so a serialized form still reads back after this class is recompiled, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Boolean, unlike pinStatus and newPINMode, so it can be null for unset, while the two
     * primitive flags default to false.
     */
    private Boolean odaEnabled;

    private String deliveryMechanism;

    private boolean pinStatus;

    /**
     * The getter and setter hand over the same Date object without copying, so changing a returned
     * Date changes this bean.
     */
    private Date expirationDate;

    private String PIN;

    /**
     * Shares the same aliasing as expirationDate.
     */
    private Date lastLogin;

    private boolean newPINMode;

    public Boolean getOdaEnabled() {
        return odaEnabled;
    }

    public void setOdaEnabled(Boolean odaEnabled) {
        this.odaEnabled = odaEnabled;
    }

    public String getDeliveryMechanism() {
        return deliveryMechanism;
    }

    public void setDeliveryMechanism(String deliveryMechanism) {
        this.deliveryMechanism = deliveryMechanism;
    }

    public boolean isPinStatus() {
        return pinStatus;
    }

    public void setPinStatus(boolean pinStatus) {
        this.pinStatus = pinStatus;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getPIN() {
        return PIN;
    }

    public void setPIN(String PIN) {
        this.PIN = PIN;
    }

    public Date getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(Date lastLogin) {
        this.lastLogin = lastLogin;
    }

    public boolean isNewPINMode() {
        return newPINMode;
    }

    public void setNewPINMode(boolean newPINMode) {
        this.newPINMode = newPINMode;
    }
}
