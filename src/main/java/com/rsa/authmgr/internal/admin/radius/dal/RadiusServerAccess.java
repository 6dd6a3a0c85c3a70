package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * Data access to the RADIUS servers.
 */
public interface RadiusServerAccess extends DataObjectAccess<RadiusServerHBM> {

    /** @return the servers of the security domain that match the filter */
    Collection<RadiusServerHBM> search(Filter filter, GUID securityDomain);

    /** @return the servers of the security domain */
    Collection<RadiusServerHBM> search(GUID securityDomain);

    /** @return the servers of the primary instance */
    Collection<RadiusServerHBM> getAllPrimaryRadiusServers();

    /** @return the security domain of the server, read without loading it */
    GUID getSecurityDomainId(GUID serverId);

    /** @return the number of servers deleted (0 or 1) */
    int delete(GUID serverId);
}
