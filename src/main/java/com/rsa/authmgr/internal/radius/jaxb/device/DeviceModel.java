/*
 * Holds one device model as a plain bean: an id and a help ID, both strings stored and returned
 * unchanged, with no checks.
 */
package com.rsa.authmgr.internal.radius.jaxb.device;

import java.io.Serializable;

/**
 * A RADIUS client device model of the device models file.
 */
public class DeviceModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String helpID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHelpID() {
        return helpID;
    }

    public void setHelpID(String helpID) {
        this.helpID = helpID;
    }
}
