package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * Data access to the RADIUS profiles and their attributes.
 */
public interface AMRadiusProfileAccess {

    /** @return the profiles of the security domain that match the filter, at most limit (0: all) */
    Collection<RadiusProfilesHBM> getRadiusProfiles(GUID securityDomain, Filter filter, int limit);

    RadiusProfilesHBM load(GUID id) throws DataNotFoundException;

    /**
     * Looks up by the profile name, which is unique.
     */
    RadiusProfilesHBM lookupByName(String name) throws DataNotFoundException;

    /**
     * Returns the generated GUID; a name already in use raises DuplicateDataException.
     */
    GUID createRadiusProfile(RadiusProfilesHBM profile) throws DuplicateDataException;

    /**
     * The row version guards against concurrent updates.
     */
    void updateRadiusProfile(RadiusProfilesHBM profile) throws ConcurrentUpdateException, DuplicateDataException,
            DataNotFoundException;

    /** @return whether the profile was deleted */
    boolean deleteRadiusProfile(GUID id) throws ConcurrentUpdateException;
}
