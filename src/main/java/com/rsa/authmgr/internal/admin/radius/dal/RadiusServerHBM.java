/*
 * Maps a RADIUS server row for Hibernate: a lazy link to its host, its replica role, the
 * administration port and account, and a set of alternate addresses kept in a separate table. Its
 * id serves as natural key and audit name, and the row version guards concurrent updates.
 */
package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.admin.radius.data.ReplicaType;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * A RADIUS server of the deployment: the host it runs on, its role, the account the
 * administration uses on it, and its alternate IP addresses.
 */
@Entity
@Table(name = "AM_RADIUS_SERVER")
public class RadiusServerHBM extends DataObjectWithGeneratedGuid implements Versioned {
    private static final long serialVersionUID = 1L;

    private Host host;
    /**
     * New servers default to PRIMARY; adminPort stays 0 until set.
     */
    private ReplicaType replicaType = ReplicaType.PRIMARY;
    private int adminPort;
    private String adminUsername;
    private String adminPassword;
    /**
     * -1 before the first save; Hibernate raises it on each update and rejects an update whose
     * version is stale.
     */
    private long rowVersion = -1;
    private Set<String> alternateIpAddresses = new HashSet<String>();

    @Transient
    @Override
    public String getDataObjectType() {
        return "AM_RADIUS_SERVER";
    }

    @Transient
    @Override
    public String getNaturalKey() {
        // The id as text; String.valueOf gives "null" when getId returns null.
        return String.valueOf(getId());
    }

    @Transient
    @Override
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // Uses the natural key as the audit name, so audit entries show the server by its id.
        return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_SERVER, getNaturalKey(), getId(),
                getSecurityDomainId());
    }

    /**
     * Lazy: the host is read on first access, which needs the Hibernate session that loaded the
     * server to be still open.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "HOST_ID")
    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * Stored by constant name, so renaming a ReplicaType constant leaves existing rows unreadable;
     * names are bounded to 16 characters.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "REPLICA_TYPE", length = 16)
    public ReplicaType getReplicaType() {
        return replicaType;
    }

    public void setReplicaType(ReplicaType replicaType) {
        this.replicaType = replicaType;
    }

    @Column(name = "ADMIN_PORT")
    public int getAdminPort() {
        return adminPort;
    }

    public void setAdminPort(int adminPort) {
        this.adminPort = adminPort;
    }

    @Column(name = "ADMIN_USERNAME", length = 255)
    public String getAdminUsername() {
        return adminUsername;
    }

    public void setAdminUsername(String adminUsername) {
        this.adminUsername = adminUsername;
    }

    @Column(name = "ADMIN_PASSWORD", length = 255)
    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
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

    /**
     * Eagerly loaded from AM_RADIUS_SERVER_ALT_IP keyed by SERVER_ID; as a Set, a repeated address
     * is kept once, and each address is at most 64 characters.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "AM_RADIUS_SERVER_ALT_IP", joinColumns = @JoinColumn(name = "SERVER_ID"))
    @Column(name = "IP_ADDR", length = 64)
    public Set<String> getAlternateIpAddresses() {
        return alternateIpAddresses;
    }

    public void setAlternateIpAddresses(Set<String> alternateIpAddresses) {
        this.alternateIpAddresses = alternateIpAddresses;
    }
}
