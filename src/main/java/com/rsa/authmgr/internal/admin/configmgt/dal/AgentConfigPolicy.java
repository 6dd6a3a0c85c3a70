package com.rsa.authmgr.internal.admin.configmgt.dal;

import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObject;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.HashSet;
import java.util.Set;

/**
 * An agent configuration policy: the servers its agents connect to and the root certificate they
 * trust.
 */
public class AgentConfigPolicy extends PolicyDataObject {
    private static final long serialVersionUID = 1L;

    private Set<AgentConfigPolicyConnection> serverConnections = new HashSet<AgentConfigPolicyConnection>();
    private AgentConfigRootCertificate trustedRootCert;

    public Set<AgentConfigPolicyConnection> getServerConnections() {
        return serverConnections;
    }

    public void setServerConnections(Set<AgentConfigPolicyConnection> serverConnections) {
        this.serverConnections = serverConnections;
    }

    public AgentConfigRootCertificate getTrustedRootCert() {
        return trustedRootCert;
    }

    public void setTrustedRootCert(AgentConfigRootCertificate trustedRootCert) {
        this.trustedRootCert = trustedRootCert;
    }

    @Override
    public String getDataObjectType() {
        return "AgentConfigPolicy";
    }

    @Override
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        return new SimpleDomainObjectDetails(AMDomainObjectType.AUTHN_POLICY, getName(), getId(), getSecurityDomainId());
    }

    @Override
    public PolicyDataObject shallowCopy() {
        AgentConfigPolicy copy = new AgentConfigPolicy();
        copy.setId(getId());
        copy.setSecurityDomainId(getSecurityDomainId());
        copy.setName(getName());
        copy.setRowVersion(getRowVersion());
        copy.setServerConnections(serverConnections);
        copy.setTrustedRootCert(trustedRootCert);
        return copy;
    }

    @Override
    public AdminActionKey getAssociationKey() {
        return AMAdminActionKey.AUTHMGR_AGENT_CONFIG_UPDATE;
    }

    @Override
    public AdminActionKey getDisassociationKey() {
        return AMAdminActionKey.AUTHMGR_AGENT_CONFIG_UPDATE;
    }
}
