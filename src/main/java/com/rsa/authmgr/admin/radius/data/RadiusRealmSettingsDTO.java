/*
 * Holds the RADIUS settings of one realm as a serializable bean: a security domain GUID, the realm
 * name and the default profile.
 */
package com.rsa.authmgr.admin.radius.data;

import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * The RADIUS settings of a realm: its name and default RADIUS profile.
 */
public class RadiusRealmSettingsDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as a GUID object, unlike the string GUIDs of the other RADIUS DTOs, so callers need no
     * parsing.
     */
    private GUID sdGuid;
    private String name;
    /**
     * Stored as a string. Nothing here checks that it names an existing profile.
     */
    private String defaultProfile;

    public GUID getSdGuid() {
        return sdGuid;
    }

    public void setSdGuid(GUID sdGuid) {
        this.sdGuid = sdGuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultProfile() {
        return defaultProfile;
    }

    public void setDefaultProfile(String defaultProfile) {
        this.defaultProfile = defaultProfile;
    }
}
