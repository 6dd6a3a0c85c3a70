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

    public ResourceData(String adminResource, GUID securityDomain) {
        this.adminResource = adminResource;
        this.securityDomain = securityDomain;
    }

    public String getAdminResource() {
        return adminResource;
    }

    public void setAdminResource(String adminResource) {
        this.adminResource = adminResource;
    }

    public GUID getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(GUID securityDomain) {
        this.securityDomain = securityDomain;
    }

    public GUID getIdentitySource() {
        return identitySource;
    }

    public void setIdentitySource(GUID identitySource) {
        this.identitySource = identitySource;
    }

    /** @return the principal the resource is assigned to, if it is one's own */
    public GUID getAssignedPrincipal() {
        return assignedPrincipal;
    }

    public void setAssignedPrincipal(GUID assignedPrincipal) {
        this.assignedPrincipal = assignedPrincipal;
    }
}
