/*
 * Makes a detached copy of a stored RADIUS server record so the administration can hand out an
 * object separate from the mapped one.
 */
package com.rsa.authmgr.internal.admin.radius.data;

import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerHBM;

import java.util.HashSet;

/**
 * A RADIUS server as the administration hands it out: a copy of the stored record.
 */
public class RadiusServer extends RadiusServerHBM {
    private static final long serialVersionUID = 1L;

    public RadiusServer() {
    }

    /**
     * Each field is copied by reference except the alternate IP addresses, which go into a new
     * HashSet so that changing the copy's set leaves the stored set alone; a null set would make
     * the HashSet constructor throw.
     */
    public RadiusServer(RadiusServerHBM stored) {
        setId(stored.getId());
        setSecurityDomainId(stored.getSecurityDomainId());
        setLastUpdatedBy(stored.getLastUpdatedBy());
        setLastUpdatedOn(stored.getLastUpdatedOn());
        setNotes(stored.getNotes());
        setRowVersion(stored.getRowVersion());
        setHost(stored.getHost());
        setReplicaType(stored.getReplicaType());
        setAdminPort(stored.getAdminPort());
        setAdminUsername(stored.getAdminUsername());
        setAdminPassword(stored.getAdminPassword());
        setAlternateIpAddresses(new HashSet<String>(stored.getAlternateIpAddresses()));
    }
}
