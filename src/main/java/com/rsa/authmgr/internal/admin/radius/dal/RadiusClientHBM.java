/*
 * Maps a RADIUS client row of AM_RADIUS_CLIENT for Hibernate: name, IPv4 and IPv6 addresses,
 * description, make and model, and shared secret. The name serves as natural key and as the audit
 * name, and the @Version row version guards concurrent updates.
 */
package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * A RADIUS client: a device that sends RADIUS requests, known by its name and IPv4 or IPv6
 * address ("ANY_IP" for any address), with the secret it shares with the RADIUS server.
 */
@Entity
@Table(name = "AM_RADIUS_CLIENT")
public class RadiusClientHBM extends DataObjectWithGeneratedGuid implements Versioned {
    private static final long serialVersionUID = 1L;

    private String name;
    private String ipAddress;
    private String ipV6Address;
    private String description;
    private String makeAndModel;
    private String sharedSecret;
    /**
     * -1 until saved; Hibernate compares and raises this version on each update, so a write from a
     * stale copy is rejected.
     */
    private long rowVersion = -1;

    @Transient
    @Override
    public String getDataObjectType() {
        return "AM_RADIUS_CLIENT";
    }

    @Transient
    @Override
    public String getNaturalKey() {
        // The name alone, so two objects with the same name share a natural key.
        return name;
    }

    @Transient
    @Override
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // Builds the audit details from the client type, the name, the id and the security domain,
        // all read at call time, so after a rename the audit shows the new name.
        return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS, name, getId(), getSecurityDomainId());
    }

    /**
     * Required and at most 255 characters; it is also the natural key and the audit name.
     */
    @Column(name = "NAME", length = 255, nullable = false)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * IPv4 and IPv6 addresses sit in separate nullable columns of 64 characters each, so a client
     * may carry either or both.
     */
    @Column(name = "IP_ADDRESS", length = 64)
    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Column(name = "IPV6_ADDRESS", length = 64)
    public String getIpV6Address() {
        return ipV6Address;
    }

    public void setIpV6Address(String ipV6Address) {
        this.ipV6Address = ipV6Address;
    }

    @Column(name = "DESCRIPTION", length = 255)
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name = "MAKE_AND_MODEL", length = 255)
    public String getMakeAndModel() {
        return makeAndModel;
    }

    public void setMakeAndModel(String makeAndModel) {
        this.makeAndModel = makeAndModel;
    }

    @Column(name = "SHARED_SECRET", length = 255)
    public String getSharedSecret() {
        return sharedSecret;
    }

    public void setSharedSecret(String sharedSecret) {
        this.sharedSecret = sharedSecret;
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
