/*
 * Maps a realm's agent configuration policy onto the AM_AGENT_CFG_POLICY table: four service
 * timeouts as integer columns, the trusted root certificate through a custom Hibernate type into a
 * text column, and its server connections as a one-to-many collection owned by the connections'
 * agentConfigPolicy property. As a PolicyDataObject it also supplies a shallow copy, a type name
 * and the audit action keys for association and disassociation.
 */
package com.rsa.authmgr.internal.admin.configmgt.dal;

import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObject;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.auditsys.AdminActionKey;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.annotations.Type;

/**
 * The agent configuration policy of a realm: the timeouts of the authentication and configuration
 * services, the servers the agents connect to, and the trusted root certificate they check them with.
 */
@Entity
@Table(name = "AM_AGENT_CFG_POLICY")
public class AgentConfigPolicy extends PolicyDataObject {

    private static final long serialVersionUID = 1L;

    /** Not null: the offline policy search then fills one result per policy it found. */
    private static String sharedString = "";

    private int authnServiceConnectionTimeout;

    private int authnServiceReadTimeout;

    private int configServiceConnectionTimeout;

    private int configServiceReadTimeout;

    private AgentConfigRootCertificate trustedRootCert;

    /**
     * Initialised to an empty set so a new policy returns a set here; the setter can still replace
     * it, including with null.
     */
    private Set<AgentConfigPolicyConnection> serverConnections = new HashSet<AgentConfigPolicyConnection>();

    public static String getSharedString() {
        return sharedString;
    }

    @Basic
    @Column(name = "AUTHN_CONNECT_TIMEOUT")
    public int getAuthnServiceConnectionTimeout() {
        return authnServiceConnectionTimeout;
    }

    public void setAuthnServiceConnectionTimeout(int authnServiceConnectionTimeout) {
        this.authnServiceConnectionTimeout = authnServiceConnectionTimeout;
    }

    @Basic
    @Column(name = "AUTHN_READ_TIMEOUT")
    public int getAuthnServiceReadTimeout() {
        return authnServiceReadTimeout;
    }

    public void setAuthnServiceReadTimeout(int authnServiceReadTimeout) {
        this.authnServiceReadTimeout = authnServiceReadTimeout;
    }

    @Basic
    @Column(name = "CONFIG_CONNECT_TIMEOUT")
    public int getConfigServiceConnectionTimeout() {
        return configServiceConnectionTimeout;
    }

    public void setConfigServiceConnectionTimeout(int configServiceConnectionTimeout) {
        this.configServiceConnectionTimeout = configServiceConnectionTimeout;
    }

    @Basic
    @Column(name = "CONFIG_READ_TIMEOUT")
    public int getConfigServiceReadTimeout() {
        return configServiceReadTimeout;
    }

    public void setConfigServiceReadTimeout(int configServiceReadTimeout) {
        this.configServiceReadTimeout = configServiceReadTimeout;
    }

    /**
     * Stored as text through AgentConfigRootCertificateType, which converts between the
     * certificate object and the column value.
     */
    @Column(name = "TRUSTED_ROOT_CERT", columnDefinition = "text")
    @Type(type = "com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigRootCertificateType")
    public AgentConfigRootCertificate getTrustedRootCert() {
        return trustedRootCert;
    }

    public void setTrustedRootCert(AgentConfigRootCertificate trustedRootCert) {
        this.trustedRootCert = trustedRootCert;
    }

    /**
     * Cascade ALL with orphanRemoval means saving or deleting the policy also saves or deletes its
     * connections, and a connection removed from this set is deleted; EAGER loads them together
     * with the policy. mappedBy makes the connection's agentConfigPolicy property the owning side,
     * so each added connection must point back to this policy for the link to be stored.
     */
    @OneToMany(mappedBy = "agentConfigPolicy", cascade = CascadeType.ALL, orphanRemoval = true,
            fetch = FetchType.EAGER)
    public Set<AgentConfigPolicyConnection> getServerConnections() {
        return serverConnections;
    }

    public void setServerConnections(Set<AgentConfigPolicyConnection> serverConnections) {
        this.serverConnections = serverConnections;
    }

    @Override
    public PolicyDataObject shallowCopy() {
        // PropertyUtils.copyProperties copies each readable and writable property through its
        // getter and setter, so the copy shares the same connection set and certificate object
        // rather than cloning them.
        AgentConfigPolicy copy = new AgentConfigPolicy();
        try {
            PropertyUtils.copyProperties(copy, this);
        } catch (Exception e) {
            // Any reflection failure is wrapped in SystemException with the policy name; it must
            // be unchecked, since this method declares no exceptions.
            throw new SystemException("cannot copy the agent configuration policy " + getName(), e);
        }
        return copy;
    }

    @Override
    @Transient
    public String getDataObjectType() {
        // A fixed name that identifies this kind of policy data object.
        return "AgentConfigPolicy";
    }

    /** Linking a realm's domains to the policy updates the agent configuration. */
    @Override
    @Transient
    public AdminActionKey getAssociationKey() {
        return AMAdminActionKey.AUTHMGR_AGENT_CONFIG_UPDATE;
    }

    @Override
    @Transient
    public AdminActionKey getDisassociationKey() {
        return AMAdminActionKey.AUTHMGR_AGENT_CONFIG_UPDATE;
    }
}
