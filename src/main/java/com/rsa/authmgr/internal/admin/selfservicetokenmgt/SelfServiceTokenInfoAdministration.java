/*
 * Declares the administration of self-service token information records: create, change and remove
 * records, fetch one by its own id or by three other GUID keys, and run filtered searches. Every
 * operation declares InsufficientPrivilegeException. Only add and update declare
 * ConcurrentUpdateException, and only delete declares ObjectInUseException.
 */
package com.rsa.authmgr.internal.admin.selfservicetokenmgt;

import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

/** Administers the token kinds that users can request for themselves. */
public interface SelfServiceTokenInfoAdministration {

    /**
     * Returns a GUID and, unlike update, also declares DataNotFoundException and
     * ConcurrentUpdateException.
     */
    GUID add(SelfServiceTokenInfo selfServiceTokenInfo) throws InsufficientPrivilegeException,
            DuplicateDataException, InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException;

    void delete(GUID id) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            InvalidArgumentException;

    void update(SelfServiceTokenInfo selfServiceTokenInfo) throws InsufficientPrivilegeException,
            ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

    SelfServiceTokenInfo lookup(GUID id)
            throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * This and the next two lookups take a single GUID like lookup does, but they query by
     * different keys; each declares DataNotFoundException for a miss.
     */
    SelfServiceTokenInfo lookupByTokenType(GUID id)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    SelfServiceTokenInfo lookupBySoftTokenDeviceType(GUID id)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    SelfServiceTokenInfo lookupBySoftTokenProfile(GUID id)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * The only operation here that declares UnexpectedDataStoreException; results come back as an
     * array.
     */
    SelfServiceTokenInfo[] search(Filter filter) throws UnexpectedDataStoreException,
            InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;
}
