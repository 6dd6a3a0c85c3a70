/*
 * Holds one trust relationship as a serializable, mutable bean with a getter and setter per field
 * and no validation, and every field starts at its Java default except trustDomains. Setters store
 * the references they are given, so arrays and GUIDs are shared with the caller rather than
 * copied.
 */
package com.rsa.ims.admin;

import com.rsa.common.GUID;
import com.rsa.ims.admin.dal.TrustDomain;

import java.io.Serializable;

/**
 * A trust relationship with another deployment or an application.
 */
public class Trust implements Serializable {

    private static final long serialVersionUID = 1L;

    private GUID key;

    private String name;

    private String externalRealmName;

    /**
     * Kept as a plain int; this class places no range or meaning on it.
     */
    private int type;

    private String notes;

    /**
     * Defaults to false, so a newly built Trust is disabled until setEnabled(true) is called.
     */
    private boolean enabled;

    /**
     * Also defaults to false on a new object.
     */
    private boolean allowOutboundCD;

    /**
     * Certificates are held as strings; nothing here parses them or checks their format.
     */
    private String deploymentCert;

    private String applicationTrustCert;

    /**
     * Set independently of applicationTrustCert; nothing in this class keeps the two consistent.
     */
    private String applicationTrustCertSubject;

    private String deploymentUUID;

    /**
     * The external admin is kept both as a GUID and as a user ID string, and the two setters do
     * not update each other.
     */
    private GUID externalRealmAdmin;

    private String externalRealmAdminUserID;

    /**
     * securityDomain and remotePrincipalSDGuid are separate fields with separate setters, so they
     * can hold different domains.
     */
    private GUID securityDomain;

    private GUID remotePrincipalSDGuid;

    /**
     * Starts as an empty array so getTrustDomains returns a non-null array on a new object;
     * setTrustDomains(null) can still make it null.
     */
    private TrustDomain[] trustDomains = new TrustDomain[0];

    public GUID getKey() {
        return key;
    }

    public void setKey(GUID key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExternalRealmName() {
        return externalRealmName;
    }

    public void setExternalRealmName(String externalRealmName) {
        this.externalRealmName = externalRealmName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAllowOutboundCD() {
        return allowOutboundCD;
    }

    public void setAllowOutboundCD(boolean allowOutboundCD) {
        this.allowOutboundCD = allowOutboundCD;
    }

    public String getDeploymentCert() {
        return deploymentCert;
    }

    public void setDeploymentCert(String deploymentCert) {
        this.deploymentCert = deploymentCert;
    }

    public String getApplicationTrustCert() {
        return applicationTrustCert;
    }

    public void setApplicationTrustCert(String applicationTrustCert) {
        this.applicationTrustCert = applicationTrustCert;
    }

    public String getApplicationTrustCertSubject() {
        return applicationTrustCertSubject;
    }

    public void setApplicationTrustCertSubject(String applicationTrustCertSubject) {
        this.applicationTrustCertSubject = applicationTrustCertSubject;
    }

    public String getDeploymentUUID() {
        return deploymentUUID;
    }

    public void setDeploymentUUID(String deploymentUUID) {
        this.deploymentUUID = deploymentUUID;
    }

    public GUID getExternalRealmAdmin() {
        return externalRealmAdmin;
    }

    public void setExternalRealmAdmin(GUID externalRealmAdmin) {
        this.externalRealmAdmin = externalRealmAdmin;
    }

    public String getExternalRealmAdminUserID() {
        return externalRealmAdminUserID;
    }

    public void setExternalRealmAdminUserID(String externalRealmAdminUserID) {
        this.externalRealmAdminUserID = externalRealmAdminUserID;
    }

    public GUID getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(GUID securityDomain) {
        this.securityDomain = securityDomain;
    }

    public GUID getRemotePrincipalSDGuid() {
        return remotePrincipalSDGuid;
    }

    public void setRemotePrincipalSDGuid(GUID remotePrincipalSDGuid) {
        this.remotePrincipalSDGuid = remotePrincipalSDGuid;
    }

    public TrustDomain[] getTrustDomains() {
        return trustDomains;
    }

    /**
     * Keeps the caller's array itself, so later changes to its elements show through this object.
     */
    public void setTrustDomains(TrustDomain[] trustDomains) {
        this.trustDomains = trustDomains;
    }
}
