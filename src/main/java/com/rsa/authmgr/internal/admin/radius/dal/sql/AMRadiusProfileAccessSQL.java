/*
 * Implements the RADIUS profile data access on the shared data object base class. Lookups by
 * domain and by name build equality filters, and a missing profile surfaces as
 * DataNotFoundException or a false result. The base class's checked argument and in-use failures
 * are rethrown as unchecked SystemExceptions.
 */
package com.rsa.authmgr.internal.admin.radius.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusProfileAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The RADIUS profiles in table AM_RADIUS_PROFILE, their attributes in AM_RADIUS_PROFILE_ATTR.
 */
public class AMRadiusProfileAccessSQL extends DataObjectAccessSql<RadiusProfilesHBM> implements AMRadiusProfileAccess {

    public AMRadiusProfileAccessSQL() {
        super(RadiusProfilesHBM.class);
    }

    @Override
    public Collection<RadiusProfilesHBM> getRadiusProfiles(GUID securityDomain, Filter filter, int limit) {
        Filter inDomain = Filter.equal("securityDomainId", securityDomain);
        // A null filter means the domain condition alone; otherwise the caller's filter and the
        // domain must both match. Results are copied into a new ArrayList.
        return new ArrayList<RadiusProfilesHBM>(search(filter == null ? inDomain : Filter.and(filter, inDomain), limit));
    }

    @Override
    public RadiusProfilesHBM load(GUID id) throws DataNotFoundException {
        return lookup(id);
    }

    @Override
    public RadiusProfilesHBM lookupByName(String name) throws DataNotFoundException {
        // Limit 1 suffices since NAME is a unique column; an empty result throws with the name as
        // the message argument.
        Collection<RadiusProfilesHBM> found = search(Filter.equal("name", name), 1);
        if (found.isEmpty()) {
            throw new DataNotFoundException("No RADIUS profile " + name, getDataNotFoundMessageKey(), new Object[] { name });
        }
        return found.iterator().next();
    }

    @Override
    public GUID createRadiusProfile(RadiusProfilesHBM profile) throws DuplicateDataException {
        try {
            return add(profile);
        } catch (InvalidArgumentException e) {
            throw new SystemException(e);
        }
    }

    @Override
    public void updateRadiusProfile(RadiusProfilesHBM profile) throws ConcurrentUpdateException, DuplicateDataException,
            DataNotFoundException {
        try {
            update(profile);
        } catch (InvalidArgumentException e) {
            throw new SystemException(e);
        }
    }

    @Override
    public boolean deleteRadiusProfile(GUID id) throws ConcurrentUpdateException {
        // A null here means no such profile, so the method returns false without deleting.
        RadiusProfilesHBM profile = searchById(id);
        if (profile == null) {
            return false;
        }
        try {
            delete(profile);
        } catch (com.rsa.common.ObjectInUseException e) {
            throw new SystemException(e);
        }
        return true;
    }
}
