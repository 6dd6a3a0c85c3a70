/*
 * Holds the licence data of one business continuity option as serializable bean properties: the
 * licence it belongs to, day counts, two expiry dates, counts of activations and users, and an
 * active flag. Every setter stores its argument as given. The Date getters return the stored
 * objects themselves, so changing a returned Date changes this DTO.
 */
package com.rsa.authmgr.admin.license.data;

import java.io.Serializable;
import java.util.Date;

/** A business continuity option of the installed licence and its activation state. */
public class BCOInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The same field name appears in RejectedBCODTO, which reports a failed activation for an
     * option.
     */
    private String licenseUID;

    /**
     * Count of days; 0 where never set, since an int field starts at zero.
     */
    private int activationDays;

    private Date featureExpiration;

    private Date activationExpiration;

    /**
     * Count; 0 where never set, with no lower or upper bound checked here.
     */
    private int numUnusedActivations;

    private int numAdditionalUsers;

    /**
     * False until set. It is not derived from the expiry dates or the counts.
     */
    private boolean active;

    public String getLicenseUID() {
        return licenseUID;
    }

    public void setLicenseUID(String licenseUID) {
        this.licenseUID = licenseUID;
    }

    public int getActivationDays() {
        return activationDays;
    }

    public void setActivationDays(int activationDays) {
        this.activationDays = activationDays;
    }

    public Date getFeatureExpiration() {
        return featureExpiration;
    }

    public void setFeatureExpiration(Date featureExpiration) {
        this.featureExpiration = featureExpiration;
    }

    public Date getActivationExpiration() {
        return activationExpiration;
    }

    public void setActivationExpiration(Date activationExpiration) {
        this.activationExpiration = activationExpiration;
    }

    public int getNumUnusedActivations() {
        return numUnusedActivations;
    }

    public void setNumUnusedActivations(int numUnusedActivations) {
        this.numUnusedActivations = numUnusedActivations;
    }

    public int getNumAdditionalUsers() {
        return numAdditionalUsers;
    }

    public void setNumAdditionalUsers(int numAdditionalUsers) {
        this.numAdditionalUsers = numAdditionalUsers;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
