package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * The data access of one kind of data object.
 */
public interface DataObjectAccess<T extends DataObject> {

    /** @return the object's GUID */
    GUID add(T object) throws DuplicateDataException, InvalidArgumentException;

    /**
     * ConcurrentUpdateException is declared for a change that collides with another update.
     */
    void update(T object) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException,
            InvalidArgumentException;

    /**
     * Declares ObjectInUseException when the object cannot be removed yet.
     */
    void delete(T object) throws ObjectInUseException;

    /**
     * Declares DataNotFoundException when no object has the GUID.
     */
    T lookup(GUID id) throws DataNotFoundException;

    /** @return the object as stored now, read in a session of its own (not the caller's cached copy) */
    T lookupInFreshSession(GUID id) throws DataNotFoundException;

    /**
     * Returns every object the filter selects, with no limit.
     */
    Collection<T> search(Filter filter);

    /** @param limit the most objects to return, 0 for all */
    Collection<T> search(Filter filter, int limit);

    /** @return how many objects the filter selects */
    int count(Filter filter);
}
