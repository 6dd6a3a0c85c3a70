/*
 * Maps one row of AM_AGENT_RADIUS_CLIENT, which pairs an agent GUID with a RADIUS client GUID. The
 * pair is its natural key, and the row version lets Hibernate detect concurrent changes.
 */
package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainlessDataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.GUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * The link between a RADIUS client and the authentication agent of the same host.
 */
@Entity
@Table(name = "AM_AGENT_RADIUS_CLIENT")
public class AgentRadiusClientAssocHBM extends SecurityDomainlessDataObjectWithGeneratedGuid implements Versioned {
    private static final long serialVersionUID = 1L;

    private GUID agentGuid;
    private GUID radiusClientGuid;
    private long rowVersion = -1;

    @Transient
    @Override
    public String getDataObjectType() {
        return "AM_AGENT_RADIUS_CLIENT";
    }

    @Transient
    @Override
    public String getNaturalKey() {
        // Joins the string forms of both GUIDs with a slash; an unset GUID shows as "null".
        return agentGuid + "/" + radiusClientGuid;
    }

    /**
     * Unique: an agent is linked to at most one RADIUS client, while the client column is not
     * unique, so one client may appear in several links.
     */
    @Column(name = "AGENT_ID", length = 48, nullable = false, unique = true)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getAgentGuid() {
        return agentGuid;
    }

    public void setAgentGuid(GUID agentGuid) {
        this.agentGuid = agentGuid;
    }

    @Column(name = "RADIUS_CLIENT_ID", length = 48, nullable = false)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getRadiusClientGuid() {
        return radiusClientGuid;
    }

    public void setRadiusClientGuid(GUID radiusClientGuid) {
        this.radiusClientGuid = radiusClientGuid;
    }

    @Override
    @Version
    @Column(length = 7)
    public long getRowVersion() {
        return rowVersion;
    }

    @Override
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }
}
