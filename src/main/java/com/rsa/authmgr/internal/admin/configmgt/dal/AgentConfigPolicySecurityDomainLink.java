/*
 * Maps one row of AM_SEC_DOMAIN_AGENT_CFG_POL that assigns an agent configuration policy to a
 * security domain. The security domain GUID is the primary key, kept in the inherited id field, so
 * each domain has at most one row and thus one policy, while one policy GUID may appear in many
 * rows. Both GUIDs are 48-character columns converted by a custom Hibernate type.
 */
package com.rsa.authmgr.internal.admin.configmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.common.GUID;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

/** The agent configuration policy that a security domain uses. */
@Entity
@Table(name = "AM_SEC_DOMAIN_AGENT_CFG_POL")
public class AgentConfigPolicySecurityDomainLink extends DataObjectBase {

    private static final long serialVersionUID = 1L;

    private GUID agentConfigPolicyId;

    /**
     * The getter and setter read and write the inherited id field, so the security domain id and
     * getId always agree.
     */
    @Id
    @Column(name = "SD_ID", unique = true, length = 48)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getSecurityDomainId() {
        return id;
    }

    public void setSecurityDomainId(GUID securityDomainId) {
        this.id = securityDomainId;
    }

    @Basic
    @Column(name = "POLICY_ID", nullable = false, length = 48)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getAgentConfigPolicyId() {
        return agentConfigPolicyId;
    }

    public void setAgentConfigPolicyId(GUID agentConfigPolicyId) {
        this.agentConfigPolicyId = agentConfigPolicyId;
    }

    /**
     * Transient, so the key column is mapped once, through getSecurityDomainId.
     */
    @Override
    @Transient
    public GUID getId() {
        return id;
    }

    @Override
    @Transient
    public String getNaturalKey() {
        // Dereferences id, so it throws NullPointerException until setSecurityDomainId has been
        // given a GUID.
        return id.getId();
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return "AgentConfigPolicySecurityDomainLink";
    }
}
