/*
 * Holds the short listing form of a RADIUS profile, with its name, GUID string and security
 * domain, as a serializable bean. It can be built empty and filled through setters, or made in one
 * step with the three-argument constructor.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

/**
 * A RADIUS profile in a list: its name, GUID and security domain.
 */
public class RadiusProfileListDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String guid;
    private String securityDomain;

    /**
     * Declaring any constructor removes Java's implicit no-argument one, so it is written out
     * here. All fields start null.
     */
    public RadiusProfileListDTO() {
    }

    public RadiusProfileListDTO(String name, String guid, String securityDomain) {
        this.name = name;
        this.guid = guid;
        this.securityDomain = securityDomain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(String securityDomain) {
        this.securityDomain = securityDomain;
    }
}
