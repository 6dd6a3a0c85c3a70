/*
 * Persists one server entry of an agent configuration policy as a row of AM_AGENT_CFG_CONNECTION,
 * tied to its policy through the required POLICY_ID foreign key. The server locator doubles as the
 * natural key, so two entries with the same locator report the same key. ROW_VERSION is the JPA
 * version column, which the persistence provider checks and raises on each update for optimistic
 * locking.
 */
package com.rsa.authmgr.internal.admin.configmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/** A server that the agents of a configuration policy connect to, and how long they wait for it. */
@Entity
@Table(name = "AM_AGENT_CFG_CONNECTION")
public class AgentConfigPolicyConnection extends DataObjectWithGeneratedGuidBase implements Versioned {

    private static final long serialVersionUID = 1L;

    /** Stays null: the root certificate column type then reads and compares certificates plainly. */
    private static String sharedString;

    private AgentConfigPolicy agentConfigPolicy;

    private String serverLocator;

    /**
     * Primitive, so a new entry holds 0 until setWaitTimeout is called; this class states no unit
     * for it.
     */
    private int waitTimeout;

    private long rowVersion;

    public static String getSharedString() {
        return sharedString;
    }

    /**
     * Many connections can point at one policy, and nullable=false keeps a connection from being
     * stored without its policy.
     */
    @ManyToOne
    @JoinColumn(name = "POLICY_ID", nullable = false)
    public AgentConfigPolicy getAgentConfigPolicy() {
        return agentConfigPolicy;
    }

    public void setAgentConfigPolicy(AgentConfigPolicy agentConfigPolicy) {
        this.agentConfigPolicy = agentConfigPolicy;
    }

    /**
     * Required and at most 255 characters; the same value is returned by getNaturalKey.
     */
    @Basic
    @Column(name = "SERVER_LOCATOR", nullable = false, length = 255)
    public String getServerLocator() {
        return serverLocator;
    }

    public void setServerLocator(String serverLocator) {
        this.serverLocator = serverLocator;
    }

    @Basic
    @Column(name = "WAIT_TIMEOUT")
    public int getWaitTimeout() {
        return waitTimeout;
    }

    public void setWaitTimeout(int waitTimeout) {
        this.waitTimeout = waitTimeout;
    }

    @Override
    @Version
    @Column(name = "ROW_VERSION")
    public long getRowVersion() {
        return rowVersion;
    }

    @Override
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * Not mapped, and returns the locator as it is: a locator of "host1" gives the key "host1",
     * and the key is null before setServerLocator is called.
     */
    @Override
    @Transient
    public String getNaturalKey() {
        return serverLocator;
    }

    /**
     * A fixed literal rather than the runtime class name, so a subclass reports the same type.
     */
    @Override
    @Transient
    public String getDataObjectType() {
        return "AgentConfigPolicyConnection";
    }
}
