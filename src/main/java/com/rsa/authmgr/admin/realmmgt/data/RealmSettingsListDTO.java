/*
 * Holds one realm setting in plain fields, each with a getter and setter that store and return the
 * value as given, with no checks. The realm and the setting are named by GUID strings that are
 * never parsed here. The kind, the list value, the user-given value and the bounds are
 * independent: all may be set at once, and nothing compares one with another.
 */
package com.rsa.authmgr.admin.realmmgt.data;

import java.io.Serializable;

/** One setting of a realm as the realm settings commands carry it: a value from a list, or a value the administrator gives. */
public class RealmSettingsListDTO implements Serializable {

    /**
     * Kept fixed so that a serialized form stays readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** The kinds of setting whose value the administrator gives rather than picks from a list. */
    public enum RealmSettingType {
        UG_INTEGER,
        UG_STRING
    }

    private String realmGuid;
    private String realmSettingGuid;
    private RealmSettingsName realmSettingName;
    /**
     * Null until set; a null type matches neither UG_INTEGER nor UG_STRING.
     */
    private RealmSettingType type;
    private RealmSettingsValue realmSettingValue;
    /**
     * Held as a string even for the UG_INTEGER kind, so any number parsing is up to whoever reads
     * it.
     */
    private String userGivenValue;
    /**
     * The array is stored and returned without a copy, so a caller that changes its elements
     * changes this object's list.
     */
    private String[] allPossibleValues;
    /**
     * Both bounds start at 0, and nothing here checks that minValue is at most maxValue or that a
     * value lies between them.
     */
    private int minValue;
    private int maxValue;
    /**
     * Starts at 0 until a setter gives it another value.
     */
    private long rowVersion;

    public String getRealmGuid() {
        return realmGuid;
    }

    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }

    public String getRealmSettingGuid() {
        return realmSettingGuid;
    }

    public void setRealmSettingGuid(String realmSettingGuid) {
        this.realmSettingGuid = realmSettingGuid;
    }

    public RealmSettingsName getRealmSettingName() {
        return realmSettingName;
    }

    public void setRealmSettingName(RealmSettingsName realmSettingName) {
        this.realmSettingName = realmSettingName;
    }

    public RealmSettingType getType() {
        return type;
    }

    public void setType(RealmSettingType type) {
        this.type = type;
    }

    public RealmSettingsValue getRealmSettingValue() {
        return realmSettingValue;
    }

    public void setRealmSettingValue(RealmSettingsValue realmSettingValue) {
        this.realmSettingValue = realmSettingValue;
    }

    public String getUserGivenValue() {
        return userGivenValue;
    }

    public void setUserGivenValue(String userGivenValue) {
        this.userGivenValue = userGivenValue;
    }

    public String[] getAllPossibleValues() {
        return allPossibleValues;
    }

    public void setAllPossibleValues(String[] allPossibleValues) {
        this.allPossibleValues = allPossibleValues;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }
}
