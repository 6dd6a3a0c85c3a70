/*
 * Carries one realm setting between layers as a mutable bean. It joins a realm's stored value and
 * row version with the setting definition's type, allowed values and integer bounds. The copy
 * constructor gives a second instance whose fields can be reassigned without touching the first.
 */
package com.rsa.authmgr.internal.admin.realmmgt;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsListDTO.RealmSettingType;
import com.rsa.common.GUID;

import java.io.Serializable;

/** One setting of a realm with its definition, as the realm settings administration keeps it. */
public class RealmSettingsBizDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Identifies the setting record itself; realmGUID below identifies the realm the record
     * belongs to.
     */
    private GUID realmSettingGUID;
    private GUID realmGUID;
    private String realmSettingName;
    private String realmSettingValue;
    private RealmSettingType type;
    private String[] allPossibleValues;
    /**
     * The int bounds and rowVersion start at 0 on a new instance until a setter runs.
     */
    private int minValue;
    private int maxValue;
    private long rowVersion;

    public RealmSettingsBizDTO() {
    }

    /** A copy, so that the cached setting stays as it is. */
    public RealmSettingsBizDTO(RealmSettingsBizDTO other) {
        // Each field is copied by plain assignment, so the GUIDs, strings and enum value are the
        // same objects in both instances.
        realmSettingGUID = other.realmSettingGUID;
        realmGUID = other.realmGUID;
        realmSettingName = other.realmSettingName;
        realmSettingValue = other.realmSettingValue;
        type = other.type;
        // The array is not cloned: writing into an element through either instance's getter
        // changes both, while replacing the array through setAllPossibleValues affects only that
        // instance.
        allPossibleValues = other.allPossibleValues;
        minValue = other.minValue;
        maxValue = other.maxValue;
        rowVersion = other.rowVersion;
    }

    public GUID getRealmSettingGUID() {
        return realmSettingGUID;
    }

    public void setRealmSettingGUID(GUID realmSettingGUID) {
        this.realmSettingGUID = realmSettingGUID;
    }

    public GUID getRealmGUID() {
        return realmGUID;
    }

    public void setRealmGUID(GUID realmGUID) {
        this.realmGUID = realmGUID;
    }

    public String getRealmSettingName() {
        return realmSettingName;
    }

    public void setRealmSettingName(String realmSettingName) {
        this.realmSettingName = realmSettingName;
    }

    public String getRealmSettingValue() {
        return realmSettingValue;
    }

    public void setRealmSettingValue(String realmSettingValue) {
        this.realmSettingValue = realmSettingValue;
    }

    public RealmSettingType getType() {
        return type;
    }

    public void setType(RealmSettingType type) {
        this.type = type;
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
