package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * Data access to the RADIUS clients.
 */
public interface AMRadiusClientAccess {

    /** @return the clients of the security domain that match the filter, at most limit (0: all) */
    Collection<RadiusClientHBM> getRadiusClients(GUID securityDomain, Filter filter, int limit);

    /** @return as above, leaving out the first "after" clients */
    Collection<RadiusClientHBM> getRadiusClients(GUID securityDomain, Filter filter, int limit, int after);

    /** @return the clients that match the filter, at most limit (0: all) */
    Collection<RadiusClientHBM> search(Filter filter, int limit);

    /**
     * An unknown id raises DataNotFoundException.
     */
    RadiusClientHBM load(GUID id) throws DataNotFoundException;

    /**
     * Returns the new client's generated GUID; a duplicate raises DuplicateDataException.
     */
    GUID saveRadiusClient(RadiusClientHBM client) throws DuplicateDataException;

    /**
     * ConcurrentUpdateException when the client's row version no longer matches the stored one.
     */
    void updateRadiusClient(RadiusClientHBM client) throws ConcurrentUpdateException, DuplicateDataException,
            DataNotFoundException;

    /** @return whether the client was deleted */
    boolean deleteRadiusClient(GUID id) throws ConcurrentUpdateException;
}
