package com.rsa.security;

import com.rsa.common.GUID;

import java.io.Serializable;
import java.security.Principal;

/**
 * The principal a subject acts as: a user of this program (its GUID and login name) with the
 * session it has logged in with, or the system itself, or nobody (anonymous).
 */
public class RSAPrincipal implements Principal, Serializable {

    private static final long serialVersionUID = 1L;

    private final GUID guid;

    private final String name;

    /**
     * Not part of equals or hashCode, so two sessions of the same user compare equal.
     */
    private final String sessionID;

    public RSAPrincipal(GUID guid, String name, String sessionID) {
        this.guid = guid;
        this.name = name;
        this.sessionID = sessionID;
    }

    public GUID getGuid() {
        return guid;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getSessionID() {
        return sessionID;
    }

    @Override
    public boolean equals(Object o) {
        // Also false for null, so isAnonymous(null) gives false.
        if (!(o instanceof RSAPrincipal)) {
            return false;
        }
        RSAPrincipal p = (RSAPrincipal) o;
        // Both built-in principals have a null guid, so only their names tell them apart.
        return (guid == null ? p.guid == null : guid.equals(p.guid)) && (name == null ? p.name == null : name.equals(p.name));
    }

    @Override
    public int hashCode() {
        // Using name alone keeps this consistent with equals, since equal principals always have
        // equal names.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        // The sessionID is left out of the text.
        return "RSAPrincipal [" + name + ", " + guid + ']';
    }
}
