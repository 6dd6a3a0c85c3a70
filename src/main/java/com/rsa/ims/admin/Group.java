/*
 * Serializable bean naming a group by GUID and name. GroupAdministration.lookup returns it, while
 * getAllGroupsPrincipalBelongsTo yields only GUIDs, so finding the names takes one lookup per
 * group.
 */
package com.rsa.ims.admin;

import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * A group of principals in an identity source.
 */
public class Group implements Serializable {

    private static final long serialVersionUID = 1L;

    private GUID guid;

    private String name;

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
}
