/*
 * Implements the RADIUS client data access on the shared data object base class. The domain-scoped
 * searches add a security domain condition to the caller's filter, save and update rethrow
 * InvalidArgumentException as an unchecked SystemException, and delete reports whether exactly one
 * row went.
 */
package com.rsa.authmgr.internal.admin.radius.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusClientAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusClientHBM;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;

import java.util.ArrayList;
import java.util.Collection;

import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;

/**
 * The RADIUS clients in table AM_RADIUS_CLIENT.
 */
public class AMRadiusClientAccessSQL extends DataObjectAccessSql<RadiusClientHBM> implements AMRadiusClientAccess {

    public AMRadiusClientAccessSQL() {
        super(RadiusClientHBM.class);
    }

    @Override
    public Collection<RadiusClientHBM> getRadiusClients(GUID securityDomain, Filter filter, int limit) {
        // Skips no results: the same as the four-argument form with after 0.
        return getRadiusClients(securityDomain, filter, limit, 0);
    }

    @Override
    public Collection<RadiusClientHBM> getRadiusClients(GUID securityDomain, Filter filter, int limit, int after) {
        Filter inDomain = Filter.equal("securityDomainId", securityDomain);
        // A null filter means the domain condition alone; otherwise both must hold. The results
        // are copied into a new ArrayList.
        return new ArrayList<RadiusClientHBM>(search(filter == null ? inDomain : Filter.and(filter, inDomain),
                null, limit, after));
    }

    @Override
    public RadiusClientHBM load(GUID id) throws DataNotFoundException {
        return lookup(id);
    }

    @Override
    public GUID saveRadiusClient(RadiusClientHBM client) throws DuplicateDataException {
        try {
            return add(client);
        } catch (InvalidArgumentException e) {
            // InvalidArgumentException is not declared by the interface, so it leaves as an
            // unchecked SystemException; update does the same.
            throw new SystemException(e);
        }
    }

    @Override
    public void updateRadiusClient(RadiusClientHBM client) throws ConcurrentUpdateException, DuplicateDataException,
            DataNotFoundException {
        try {
            update(client);
        } catch (InvalidArgumentException e) {
            throw new SystemException(e);
        }
    }

    @Override
    public boolean deleteRadiusClient(GUID id) throws ConcurrentUpdateException {
        // Deletes by the id column using the GUID's string form; true only when exactly one row
        // went, so an unknown id gives false, while a null id throws NullPointerException.
        return unlink(new String[] { "id" }, new Object[] { id.getId() }, new Type[] { StandardBasicTypes.STRING }) == 1;
    }
}
