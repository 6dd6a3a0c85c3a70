/*
 * Mutable holder of the resource being checked. It is filled either by the no-argument constructor
 * plus setters or by the two-argument constructor; identity source and assigned principal can be
 * set only through their setters.
 */
package com.rsa.ims.da;

import com.rsa.common.GUID;

/**
 * A resource access is checked on: the kind of administrative resource and where it is.
 */
public class ResourceData {

    private String adminResource;

    private GUID securityDomain;

    private GUID identitySource;

    private GUID assignedPrincipal;

    public ResourceData() {
    }

    /**
     * Leaves identitySource and assignedPrincipal null.
     */
    public ResourceData(String adminResource, GUID securityDomain) {
        this.adminResource = adminResource;
        this.securityDomain = securityDomain;
    }

    public void setAdminResource(String adminResource) {
        this.adminResource = adminResource;
    }

    public void setSecurityDomain(GUID securityDomain) {
        this.securityDomain = securityDomain;
    }

    public void setIdentitySource(GUID identitySource) {
        this.identitySource = identitySource;
    }

    public void setAssignedPrincipal(GUID assignedPrincipal) {
        this.assignedPrincipal = assignedPrincipal;
    }
}
