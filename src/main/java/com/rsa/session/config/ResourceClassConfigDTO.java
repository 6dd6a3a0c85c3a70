/*
 * Carries one resource class's session lifetime settings in final fields that the constructor sets
 * once. It has getters only, so a received copy cannot be reassigned.
 */
package com.rsa.session.config;

import java.io.Serializable;

/**
 * The session lifetime of one class of resource, as commands carry it.
 */
public class ResourceClassConfigDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String guid;

    private final String name;

    private final boolean defaultLifetime;

    /**
     * No range or unit check is made here. Both limits and the default flag are carried exactly as
     * the caller passes them.
     */
    private final int maxSessionTimeToLive;

    private final int maxSessionInactivity;

    private final String notes;

    /**
     * The constructor takes two int limits in a row, and the compiler cannot catch them swapped.
     * Keep the order guid, name, default flag, time to live, inactivity, notes.
     */
    public ResourceClassConfigDTO(String guid, String name, boolean defaultLifetime, int maxSessionTimeToLive, int maxSessionInactivity, String notes) {
        this.guid = guid;
        this.name = name;
        this.defaultLifetime = defaultLifetime;
        this.maxSessionTimeToLive = maxSessionTimeToLive;
        this.maxSessionInactivity = maxSessionInactivity;
        this.notes = notes;
    }

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public boolean isDefaultLifetime() {
        return defaultLifetime;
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
