/*
 * Holds a policy-list view of a token policy in plain fields, with getters and setters that store
 * and return values exactly as given. It carries only part of what TokenPolicyDTO holds: identity,
 * realm, name, notes, the realm default flag, and PIN and passcode length limits with their
 * maximum lifetimes. It has no minimum lifetimes, reuse rules or audit fields.
 */
package com.rsa.authmgr.admin.tokenpolicy.data;

import java.io.Serializable;

/** A token policy as policy lists show it. */
public class ListTokenPolicyDTO implements Serializable {

    /**
     * Fixed at 1 so serialized forms stay readable across builds, as long as field changes remain
     * serialization-compatible.
     */
    private static final long serialVersionUID = 1L;

    private String guid;
    private String realmGuid;
    private String name;
    private String notes;
    private boolean realmDefault;
    /**
     * No setter checks min against max or rejects negatives, and a fresh object reads 0 for every
     * length and lifetime.
     */
    private int minPinLength;
    private int maxPinLength;
    /**
     * Lifetimes are long while lengths are int, and this class sets no unit for either.
     */
    private long maxPinLifetime;
    private int minPasscodeLength;
    private int maxPasscodeLength;
    private long maxPasscodeLifetime;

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

    public long getMaxPinLifetime() {
        return maxPinLifetime;
    }

    public void setMaxPinLifetime(long maxPinLifetime) {
        this.maxPinLifetime = maxPinLifetime;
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

    public long getMaxPasscodeLifetime() {
        return maxPasscodeLifetime;
    }

    public void setMaxPasscodeLifetime(long maxPasscodeLifetime) {
        this.maxPasscodeLifetime = maxPasscodeLifetime;
    }
}
