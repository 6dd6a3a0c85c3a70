package com.rsa.ims.admin.data;

import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * A policy as a realm lists it: its GUID, name and whether it is the realm's default.
 */
public class PolicyMetadata implements Serializable {

    private static final long serialVersionUID = 1L;

    private GUID guid;

    private String name;

    /**
     * False until set; the class does not stop more than one policy of a realm being marked, or
     * none.
     */
    private boolean realmDefault;

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRealmDefault() {
        return realmDefault;
    }

    public void setRealmDefault(boolean realmDefault) {
        this.realmDefault = realmDefault;
    }
}
