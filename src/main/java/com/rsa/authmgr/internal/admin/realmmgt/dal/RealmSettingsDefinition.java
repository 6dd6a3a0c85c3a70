/*
 * Read-only description of a realm setting: its name, kind, list of values and integer bounds, all
 * fixed in the constructor and only read afterward through the getters.
 */
package com.rsa.authmgr.internal.admin.realmmgt.dal;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsListDTO.RealmSettingType;

/** A realm setting that every realm has: its kind, its values (the first is the default) and its bounds. */
public class RealmSettingsDefinition {

    private final String settingName;

    private final RealmSettingType type;

    /**
     * Holds the array passed to the constructor as given; neither the constructor nor the getter
     * makes a copy.
     */
    private final String[] defaultValues;

    private final int minValue;

    private final int maxValue;

    public RealmSettingsDefinition(String settingName, RealmSettingType type, String[] defaultValues, int minValue,
            int maxValue) {
        this.settingName = settingName;
        this.type = type;
        this.defaultValues = defaultValues;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public String getSettingName() {
        return settingName;
    }

    public RealmSettingType getType() {
        return type;
    }

    public String[] getDefaultValues() {
        return defaultValues;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
