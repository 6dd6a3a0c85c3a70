/*
 * Holds an identity source's GUID and name as a serializable bean; setters store values as given
 * and nothing is validated.
 */
package com.rsa.ims.admin.data;

import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * An identity source (user store).
 */
public class IdentitySource implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setGuid is called.
     */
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
