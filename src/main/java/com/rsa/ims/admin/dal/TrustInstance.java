package com.rsa.ims.admin.dal;

import java.io.Serializable;

/**
 * A server instance of a trusted deployment: its name (host name), location (address) and type.
 */
public class TrustInstance implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    /**
     * A string; the class does not parse or check the address.
     */
    private String location;

    /**
     * Any int is kept; the class does not check it.
     */
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
