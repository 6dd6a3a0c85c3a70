/*
 * Holds every setting of one offline authentication policy as serializable bean properties for the
 * administration commands: its identity and realm, audit data, and the day counts, limits and
 * permission flags. No setter checks or clamps its value, so rules such as non-negative day counts
 * are left to the code that reads or stores the policy. Unset fields keep Java's defaults: null
 * for references, false for flags and 0 for numbers.
 */
package com.rsa.authmgr.admin.offlinepolicy.data;

import java.io.Serializable;
import java.util.Date;

/** An offline authentication policy as the administration commands carry it. */
public class OfflineAuthnPolicyDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * GUID of the policy, in string form.
     */
    private String guid;
    /**
     * GUID of the realm the policy belongs to, in string form.
     */
    private String realmGuid;
    private String name;
    private String notes;
    /**
     * Stored as given. This class does not look at other policies of the realm.
     */
    private boolean realmDefault;
    /**
     * The getter returns the stored Date itself, not a copy.
     */
    private Date lastModifiedOn;
    private String lastModifiedBy;
    /**
     * Row version carried with the policy. This class never changes it on its own.
     */
    private long rowVersion;
    /**
     * The flags and counts below are independent fields. None of them is cleared or checked when
     * this flag is false.
     */
    private boolean offlineAuthAllowed;
    /**
     * Number of days; 0 where never set.
     */
    private int numberOfOfflineAuthDays;
    private boolean loginPasswordAllowed;
    private boolean emergencyAccessPasscodeAllowed;
    private boolean emergencyAccessTokenCodeAllowed;
    /**
     * Number of days; 0 where never set.
     */
    private int emergencyAccessCodeValidDays;
    /**
     * Count; 0 where never set, with no bound enforced here.
     */
    private int failedAuthLimit;
    /**
     * One shared minimum length; 0 where never set.
     */
    private int minPinAndPrnLength;
    private boolean pinLessTokensAllowed;
    private boolean pinPadTokensAllowed;
    private boolean staticPasswordsAllowed;
    private boolean uploadLogEntries;
    /**
     * Number of days; 0 where never set.
     */
    private int warningDays;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isRealmDefault() {
        return realmDefault;
    }

    public void setRealmDefault(boolean realmDefault) {
        this.realmDefault = realmDefault;
    }

    public Date getLastModifiedOn() {
        return lastModifiedOn;
    }

    public void setLastModifiedOn(Date lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    public boolean isOfflineAuthAllowed() {
        return offlineAuthAllowed;
    }

    public void setOfflineAuthAllowed(boolean offlineAuthAllowed) {
        this.offlineAuthAllowed = offlineAuthAllowed;
    }

    public int getNumberOfOfflineAuthDays() {
        return numberOfOfflineAuthDays;
    }

    public void setNumberOfOfflineAuthDays(int numberOfOfflineAuthDays) {
        this.numberOfOfflineAuthDays = numberOfOfflineAuthDays;
    }

    public boolean isLoginPasswordAllowed() {
        return loginPasswordAllowed;
    }

    public void setLoginPasswordAllowed(boolean loginPasswordAllowed) {
        this.loginPasswordAllowed = loginPasswordAllowed;
    }

    public boolean isEmergencyAccessPasscodeAllowed() {
        return emergencyAccessPasscodeAllowed;
    }

    public void setEmergencyAccessPasscodeAllowed(boolean emergencyAccessPasscodeAllowed) {
        this.emergencyAccessPasscodeAllowed = emergencyAccessPasscodeAllowed;
    }

    public boolean isEmergencyAccessTokenCodeAllowed() {
        return emergencyAccessTokenCodeAllowed;
    }

    public void setEmergencyAccessTokenCodeAllowed(boolean emergencyAccessTokenCodeAllowed) {
        this.emergencyAccessTokenCodeAllowed = emergencyAccessTokenCodeAllowed;
    }

    public int getEmergencyAccessCodeValidDays() {
        return emergencyAccessCodeValidDays;
    }

    public void setEmergencyAccessCodeValidDays(int emergencyAccessCodeValidDays) {
        this.emergencyAccessCodeValidDays = emergencyAccessCodeValidDays;
    }

    public int getFailedAuthLimit() {
        return failedAuthLimit;
    }

    public void setFailedAuthLimit(int failedAuthLimit) {
        this.failedAuthLimit = failedAuthLimit;
    }

    public int getMinPinAndPrnLength() {
        return minPinAndPrnLength;
    }

    public void setMinPinAndPrnLength(int minPinAndPrnLength) {
        this.minPinAndPrnLength = minPinAndPrnLength;
    }

    public boolean isPinLessTokensAllowed() {
        return pinLessTokensAllowed;
    }

    public void setPinLessTokensAllowed(boolean pinLessTokensAllowed) {
        this.pinLessTokensAllowed = pinLessTokensAllowed;
    }

    public boolean isPinPadTokensAllowed() {
        return pinPadTokensAllowed;
    }

    public void setPinPadTokensAllowed(boolean pinPadTokensAllowed) {
        this.pinPadTokensAllowed = pinPadTokensAllowed;
    }

    public boolean isStaticPasswordsAllowed() {
        return staticPasswordsAllowed;
    }

    public void setStaticPasswordsAllowed(boolean staticPasswordsAllowed) {
        this.staticPasswordsAllowed = staticPasswordsAllowed;
    }

    public boolean isUploadLogEntries() {
        return uploadLogEntries;
    }

    public void setUploadLogEntries(boolean uploadLogEntries) {
        this.uploadLogEntries = uploadLogEntries;
    }

    public int getWarningDays() {
        return warningDays;
    }

    public void setWarningDays(int warningDays) {
        this.warningDays = warningDays;
    }
}
