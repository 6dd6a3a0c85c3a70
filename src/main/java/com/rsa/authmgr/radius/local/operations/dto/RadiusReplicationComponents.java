package com.rsa.authmgr.radius.local.operations.dto;

/**
 *  Enum to store local replication components names.
 *
 */
@Deprecated
public enum RadiusReplicationComponents {
    /*
     *  RADIUS server certificate
     */
    RADIUS_SERVER_CERT("serverCertificates"),

    /*
     * Trusted CA certificates for RADIUS
     */
    TRUSTED_ROOT_CERT("rootCertificates");

    /**
     * The string each constant passes to the constructor, e.g. "serverCertificates" for
     * RADIUS_SERVER_CERT.
     */
    private String componentName;

    RadiusReplicationComponents(String component) {
        this.componentName = component;
    }

    public String getComponentName() {
        return this.componentName;
    }
}
