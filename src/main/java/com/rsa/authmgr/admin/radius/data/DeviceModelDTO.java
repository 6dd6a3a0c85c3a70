package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

/**
 * A RADIUS client device model (make and model) that RADIUS clients name.
 */
public class DeviceModelDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Held apart from id. Nothing here derives one from the other.
     */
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
