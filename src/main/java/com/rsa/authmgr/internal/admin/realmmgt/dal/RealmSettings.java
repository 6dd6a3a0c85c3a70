/*
 * Persistent record of one realm's value for one named setting, built on DataObjectBase and
 * versioned through rowVersion. Its natural key is the setting name alone, not combined with
 * realmId.
 */
package com.rsa.authmgr.internal.admin.realmmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.GUID;

/** The value that one realm gives one realm setting. */
public class RealmSettings extends DataObjectBase implements Versioned {

    private static final long serialVersionUID = 1L;

    private GUID realmId;

    private String realmSettingName;

    private String realmSettingValue;

    private long rowVersion;

    @Override
    public GUID getId() {
        // Returns the id field inherited from DataObjectBase as it stands.
        return id;
    }

    public GUID getRealmId() {
        return realmId;
    }

    public void setRealmId(GUID realmId) {
        this.realmId = realmId;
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

    @Override
    public long getRowVersion() {
        return rowVersion;
    }

    @Override
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    @Override
    public String getNaturalKey() {
        // Only the name forms the key, so records of two realms with the same setting name report
        // the same natural key.
        return realmSettingName;
    }

    @Override
    public String getDataObjectType() {
        // Fixed type label that every instance of this class reports.
        return "RealmSettings";
    }
}
