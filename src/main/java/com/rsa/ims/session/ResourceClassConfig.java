/*
 * An immutable, serializable record of one resource class's session lifetime limits, set once
 * through the constructor and read through getters.
 */
package com.rsa.ims.session;

import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * The lifetime of the sessions of one class of resource.
 */
public class ResourceClassConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private final GUID guid;

    private final String name;

    private final boolean isDefault;

    /**
     * Both limits are in minutes, as the constructor's parameter notes say; no range is enforced
     * here.
     */
    private final int maxSessionTimeToLive;

    private final int maxSessionInactivity;

    private final String notes;

    /**
     * @param maxSessionTimeToLive minutes a session lives at most
     * @param maxSessionInactivity minutes a session may stay unused
     */
    public ResourceClassConfig(GUID guid, String name, boolean isDefault, int maxSessionTimeToLive,
            int maxSessionInactivity, String notes) {
        // Values are stored as given, with no range or null checks, so a zero or negative limit
        // passes through unchanged.
        this.guid = guid;
        this.name = name;
        this.isDefault = isDefault;
        this.maxSessionTimeToLive = maxSessionTimeToLive;
        this.maxSessionInactivity = maxSessionInactivity;
        this.notes = notes;
    }

    public GUID getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public int getMaxSessionTimeToLive() {
        return maxSessionTimeToLive;
    }

    public int getMaxSessionInactivity() {
        return maxSessionInactivity;
    }

    public String getNotes() {
        return notes;
    }
}
