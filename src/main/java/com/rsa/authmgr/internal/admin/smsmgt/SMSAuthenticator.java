/*
 * Holds a principal's on-demand authenticator state in plain fields: delivery mechanism, PIN,
 * new-PIN flag, dates and the last policy PIN check. id, expiration and lastLogin have getters
 * only, so nothing in this class sets them. The two policy-check fields have setters only, so
 * nothing here reads them back.
 */
package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.common.GUID;

import java.util.Date;

/** A principal's on-demand (SMS) authenticator: how tokencodes are sent, its PIN and its state. */
public class SMSAuthenticator {

    private GUID id;

    private TransmissionMechanism deliveryMechanism;

    private String pin;

    private boolean newPinMode;

    /**
     * Dates are stored and returned by reference, so a caller that changes a returned Date changes
     * this object's value.
     */
    private Date expiration;

    private Date lastLogin;

    private Date lastPolicyPinCheckDate;

    private GUID lastPolicyPinCheckId;

    public GUID getId() {
        return id;
    }

    public TransmissionMechanism getDeliveryMechanism() {
        return deliveryMechanism;
    }

    public void setDeliveryMechanism(TransmissionMechanism deliveryMechanism) {
        this.deliveryMechanism = deliveryMechanism;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /** @return whether the authenticator has a PIN */
    public boolean isPinAdded() {
        // Any non-null string, even an empty one, counts as an added PIN; only null means none.
        return pin != null;
    }

    public boolean isNewPinMode() {
        return newPinMode;
    }

    public void setNewPinMode(boolean newPinMode) {
        this.newPinMode = newPinMode;
    }

    public Date getExpiration() {
        return expiration;
    }

    public Date getLastLogin() {
        return lastLogin;
    }

    public void setLastPolicyPinCheckDate(Date lastPolicyPinCheckDate) {
        this.lastPolicyPinCheckDate = lastPolicyPinCheckDate;
    }

    public void setLastPolicyPinCheckId(GUID lastPolicyPinCheckId) {
        this.lastPolicyPinCheckId = lastPolicyPinCheckId;
    }
}
