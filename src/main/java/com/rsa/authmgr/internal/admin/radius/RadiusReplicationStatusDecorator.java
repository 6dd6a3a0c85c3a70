/*
 * Declares one deprecated call that takes a replication status list for a RADIUS server and
 * returns an SBRRadiusServer carrying that status.
 */
package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusServerListDTO;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerHBM;
import com.rsa.authmgr.internal.admin.radius.impl.exception.RadiusReplicationDataAccessException;
import com.rsa.authmgr.internal.radius.jaxb.server.SBRRadiusServer;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * This interface is responsible to decorate the replication status on primary and seconday server into SBRRadiusServer Object on AccessManager.
 */
@Deprecated
public interface RadiusReplicationStatusDecorator {

    public static final String BEAN_NAME = "RadiusReplicationStatusDecorator";

    /**
     * Besides the server and the status list, it takes a trusted GUID and the admin-side
     * RadiusServerHBM. It may fail with RadiusReplicationDataAccessException or with privilege,
     * argument and not-found errors.
     */
    public SBRRadiusServer decorateReplicationStatus(GUID trustedGuid, RadiusServerHBM adminServer,
        SBRRadiusServer radiusServer, RadiusServerListDTO replicationStatus) throws InvalidArgumentException,
        InsufficientPrivilegeException, DataNotFoundException, RadiusReplicationDataAccessException;

}
