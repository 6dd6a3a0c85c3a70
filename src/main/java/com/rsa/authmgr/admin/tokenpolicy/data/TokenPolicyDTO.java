/*
 * Carries one full token policy as mutable fields behind getters and setters that store and return
 * exactly what they are given, with no validation or derived values. The fields fall into groups:
 * identity and realm, audit data, PIN rules, fixed passcode rules, the incorrect passcode limit,
 * emergency access code character classes and event window sizes. Each rule with an on/off switch
 * keeps the switch and its count in separate fields, so setting one never changes the other. A
 * newly built object has every number 0, every flag false and every reference null.
 */
package com.rsa.authmgr.admin.tokenpolicy.data;

import java.io.Serializable;
import java.util.Date;

/** A token policy as the administration commands carry it: its PIN and fixed passcode rules, its emergency access code characters and its event token windows. */
public class TokenPolicyDTO implements Serializable {

    /**
     * Pinned to 1 so an object serialized by one build can be read by another while fields stay
     * compatible. Changing a field's type would break reading older streams under this same value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identifiers are kept as plain strings with no format check, and they are null until set.
     */
    private String guid;
    private String realmGuid;
    private String name;
    private String notes;
    /**
     * Defaults to false, so a policy built without setting it is not marked as the realm default.
     */
    private boolean realmDefault;
    /**
     * The setter keeps the Date reference it receives and the getter hands back that same object,
     * so a caller that mutates the returned Date changes this policy's value too.
     */
    private Date lastModifiedOn;
    private String lastModifiedBy;
    /**
     * Stored and returned unchanged; nothing in this class increments it.
     */
    private long rowVersion;
    /**
     * The two lengths are independent ints. Setting min to 8 and max to 4 is accepted as is, since
     * no setter compares them.
     */
    private int minPinLength;
    private int maxPinLength;
    /**
     * PIN and passcode lifetimes are long values with no unit fixed in this class, and min and max
     * are not checked against each other.
     */
    private long minPinLifetime;
    private long maxPinLifetime;
    /**
     * Periodic expiration is a separate flag from the lifetime values, so a maximum lifetime can
     * be stored while this flag stays false.
     */
    private boolean pinPeriodicExpiration;
    /**
     * The restriction flag and pinReusabilityCount are independent, so a count of 5 with the flag
     * false is kept as both values.
     */
    private boolean pinReusabilityRestriction;
    private int pinReusabilityCount;
    private boolean systemGeneratedType;
    /**
     * The excluded-words flag and pinDictionaryGuid are separate fields. The GUID may be null
     * while the flag is true, because nothing ties them together.
     */
    private boolean pinExcludedWords;
    private String pinDictionaryGuid;
    /**
     * An int requirement code kept alongside the two character counts below; this class does no
     * mapping from the code to the counts.
     */
    private int pinAlphaNumRequirement;
    private int pinAlphabeticCharCount;
    private int pinNumericCharCount;
    /**
     * Two copy flags, each stored on its own with no effect on any other field of this class.
     */
    private boolean copyPinLifetime;
    private boolean copyPinFormat;
    /**
     * The passcode block mirrors the PIN block field for field, from lengths through character
     * counts, but has no copy flags. It has the same lack of cross-checks.
     */
    private int minPasscodeLength;
    private int maxPasscodeLength;
    private long minPasscodeLifetime;
    private long maxPasscodeLifetime;
    private boolean passcodePeriodicExpiration;
    private boolean passcodeReusabilityRestriction;
    private int passcodeReusabilityCount;
    private boolean passcodeExcludedWords;
    private String passcodeDictionaryGuid;
    private int passcodeAlphaNumRequirement;
    private int passcodeAlphabeticCharCount;
    private int passcodeNumericCharCount;
    /**
     * When this flag is true, incorrectPasscodeCount is still stored and returned; the flag does
     * not clear or override the count inside this class.
     */
    private boolean unlimitedIncorrectPasscodes;
    private int incorrectPasscodeCount;
    /**
     * Three independent flags for the emergency access code character classes. All three can be
     * false at once, since nothing requires at least one.
     */
    private boolean charAllowedInEaCode;
    private boolean numericsAllowedInEaCode;
    private boolean puncAllowedInEaCode;
    /**
     * Small and medium window sizes are separate ints with no ordering enforced, so small 20 and
     * medium 10 is stored as given.
     */
    private int eventSmallWinSize;
    private int eventMediumWinSize;
    /**
     * Kept alongside the two window sizes without changing them, and both sizes remain readable
     * whatever this flag holds.
     */
    private boolean useConfigEventWinSize;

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

    /**
     * Passing null clears the timestamp, and getLastModifiedOn then returns null.
     */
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

    public int getMinPinLength() {
        return minPinLength;
    }

    public void setMinPinLength(int minPinLength) {
        this.minPinLength = minPinLength;
    }

    public int getMaxPinLength() {
        return maxPinLength;
    }

    public void setMaxPinLength(int maxPinLength) {
        this.maxPinLength = maxPinLength;
    }

    public long getMinPinLifetime() {
        return minPinLifetime;
    }

    public void setMinPinLifetime(long minPinLifetime) {
        this.minPinLifetime = minPinLifetime;
    }

    public long getMaxPinLifetime() {
        return maxPinLifetime;
    }

    public void setMaxPinLifetime(long maxPinLifetime) {
        this.maxPinLifetime = maxPinLifetime;
    }

    public boolean isPinPeriodicExpiration() {
        return pinPeriodicExpiration;
    }

    public void setPinPeriodicExpiration(boolean pinPeriodicExpiration) {
        this.pinPeriodicExpiration = pinPeriodicExpiration;
    }

    public boolean isPinReusabilityRestriction() {
        return pinReusabilityRestriction;
    }

    public void setPinReusabilityRestriction(boolean pinReusabilityRestriction) {
        this.pinReusabilityRestriction = pinReusabilityRestriction;
    }

    public int getPinReusabilityCount() {
        return pinReusabilityCount;
    }

    public void setPinReusabilityCount(int pinReusabilityCount) {
        this.pinReusabilityCount = pinReusabilityCount;
    }

    public boolean isSystemGeneratedType() {
        return systemGeneratedType;
    }

    public void setSystemGeneratedType(boolean systemGeneratedType) {
        this.systemGeneratedType = systemGeneratedType;
    }

    public boolean isPinExcludedWords() {
        return pinExcludedWords;
    }

    public void setPinExcludedWords(boolean pinExcludedWords) {
        this.pinExcludedWords = pinExcludedWords;
    }

    public String getPinDictionaryGuid() {
        return pinDictionaryGuid;
    }

    public void setPinDictionaryGuid(String pinDictionaryGuid) {
        this.pinDictionaryGuid = pinDictionaryGuid;
    }

    public int getPinAlphaNumRequirement() {
        return pinAlphaNumRequirement;
    }

    public void setPinAlphaNumRequirement(int pinAlphaNumRequirement) {
        this.pinAlphaNumRequirement = pinAlphaNumRequirement;
    }

    public int getPinAlphabeticCharCount() {
        return pinAlphabeticCharCount;
    }

    public void setPinAlphabeticCharCount(int pinAlphabeticCharCount) {
        this.pinAlphabeticCharCount = pinAlphabeticCharCount;
    }

    public int getPinNumericCharCount() {
        return pinNumericCharCount;
    }

    public void setPinNumericCharCount(int pinNumericCharCount) {
        this.pinNumericCharCount = pinNumericCharCount;
    }

    public boolean isCopyPinLifetime() {
        return copyPinLifetime;
    }

    public void setCopyPinLifetime(boolean copyPinLifetime) {
        this.copyPinLifetime = copyPinLifetime;
    }

    public boolean isCopyPinFormat() {
        return copyPinFormat;
    }

    public void setCopyPinFormat(boolean copyPinFormat) {
        this.copyPinFormat = copyPinFormat;
    }

    public int getMinPasscodeLength() {
        return minPasscodeLength;
    }

    public void setMinPasscodeLength(int minPasscodeLength) {
        this.minPasscodeLength = minPasscodeLength;
    }

    public int getMaxPasscodeLength() {
        return maxPasscodeLength;
    }

    public void setMaxPasscodeLength(int maxPasscodeLength) {
        this.maxPasscodeLength = maxPasscodeLength;
    }

    public long getMinPasscodeLifetime() {
        return minPasscodeLifetime;
    }

    public void setMinPasscodeLifetime(long minPasscodeLifetime) {
        this.minPasscodeLifetime = minPasscodeLifetime;
    }

    public long getMaxPasscodeLifetime() {
        return maxPasscodeLifetime;
    }

    public void setMaxPasscodeLifetime(long maxPasscodeLifetime) {
        this.maxPasscodeLifetime = maxPasscodeLifetime;
    }

    public boolean isPasscodePeriodicExpiration() {
        return passcodePeriodicExpiration;
    }

    public void setPasscodePeriodicExpiration(boolean passcodePeriodicExpiration) {
        this.passcodePeriodicExpiration = passcodePeriodicExpiration;
    }

    public boolean isPasscodeReusabilityRestriction() {
        return passcodeReusabilityRestriction;
    }

    public void setPasscodeReusabilityRestriction(boolean passcodeReusabilityRestriction) {
        this.passcodeReusabilityRestriction = passcodeReusabilityRestriction;
    }

    public int getPasscodeReusabilityCount() {
        return passcodeReusabilityCount;
    }

    public void setPasscodeReusabilityCount(int passcodeReusabilityCount) {
        this.passcodeReusabilityCount = passcodeReusabilityCount;
    }

    public boolean isPasscodeExcludedWords() {
        return passcodeExcludedWords;
    }

    public void setPasscodeExcludedWords(boolean passcodeExcludedWords) {
        this.passcodeExcludedWords = passcodeExcludedWords;
    }

    public String getPasscodeDictionaryGuid() {
        return passcodeDictionaryGuid;
    }

    public void setPasscodeDictionaryGuid(String passcodeDictionaryGuid) {
        this.passcodeDictionaryGuid = passcodeDictionaryGuid;
    }

    public int getPasscodeAlphaNumRequirement() {
        return passcodeAlphaNumRequirement;
    }

    public void setPasscodeAlphaNumRequirement(int passcodeAlphaNumRequirement) {
        this.passcodeAlphaNumRequirement = passcodeAlphaNumRequirement;
    }

    public int getPasscodeAlphabeticCharCount() {
        return passcodeAlphabeticCharCount;
    }

    public void setPasscodeAlphabeticCharCount(int passcodeAlphabeticCharCount) {
        this.passcodeAlphabeticCharCount = passcodeAlphabeticCharCount;
    }

    public int getPasscodeNumericCharCount() {
        return passcodeNumericCharCount;
    }

    public void setPasscodeNumericCharCount(int passcodeNumericCharCount) {
        this.passcodeNumericCharCount = passcodeNumericCharCount;
    }

    public boolean isUnlimitedIncorrectPasscodes() {
        return unlimitedIncorrectPasscodes;
    }

    public void setUnlimitedIncorrectPasscodes(boolean unlimitedIncorrectPasscodes) {
        this.unlimitedIncorrectPasscodes = unlimitedIncorrectPasscodes;
    }

    public int getIncorrectPasscodeCount() {
        return incorrectPasscodeCount;
    }

    /**
     * Negative or zero counts are accepted as is.
     */
    public void setIncorrectPasscodeCount(int incorrectPasscodeCount) {
        this.incorrectPasscodeCount = incorrectPasscodeCount;
    }

    public boolean isCharAllowedInEaCode() {
        return charAllowedInEaCode;
    }

    public void setCharAllowedInEaCode(boolean charAllowedInEaCode) {
        this.charAllowedInEaCode = charAllowedInEaCode;
    }

    public boolean isNumericsAllowedInEaCode() {
        return numericsAllowedInEaCode;
    }

    public void setNumericsAllowedInEaCode(boolean numericsAllowedInEaCode) {
        this.numericsAllowedInEaCode = numericsAllowedInEaCode;
    }

    public boolean isPuncAllowedInEaCode() {
        return puncAllowedInEaCode;
    }

    public void setPuncAllowedInEaCode(boolean puncAllowedInEaCode) {
        this.puncAllowedInEaCode = puncAllowedInEaCode;
    }

    public int getEventSmallWinSize() {
        return eventSmallWinSize;
    }

    public void setEventSmallWinSize(int eventSmallWinSize) {
        this.eventSmallWinSize = eventSmallWinSize;
    }

    public int getEventMediumWinSize() {
        return eventMediumWinSize;
    }

    public void setEventMediumWinSize(int eventMediumWinSize) {
        this.eventMediumWinSize = eventMediumWinSize;
    }

    public boolean isUseConfigEventWinSize() {
        return useConfigEventWinSize;
    }

    /**
     * Like every setter in this class, it overwrites the field and returns nothing, so the last
     * call wins.
     */
    public void setUseConfigEventWinSize(boolean useConfigEventWinSize) {
        this.useConfigEventWinSize = useConfigEventWinSize;
    }
}
