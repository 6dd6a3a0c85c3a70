package com.rsa.authmgr.admin.realmmgt.data;

/** The names of the realm settings that the code asks for. */
public enum RealmSettingsName {
    /** Whether the realm's users authenticate with SecurID. */
    AM_SECURID_AUTH;

    /** @return the name the setting is stored and cached under */
    public String getSettingName() {
        // Renaming the constant changes the name the setting is stored and cached under.
        return name();
    }
}
