/*
 * Declares the host administration service, where hosts are added, updated, deleted, looked up and
 * searched. The GUID that add returns is the key that the GUID-based calls take back. Each method
 * reports failure through its declared checked exceptions, so callers handle privilege, duplicate,
 * missing-data and in-use cases as distinct types.
 */
package com.rsa.authmgr.internal.admin.hostmgt;

import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

/**
 * Administers the hosts that agents and servers run on.
 */
public interface HostAdministration {

    /**
     * Returns the new host's GUID, which lookup and delete take back.
     */
    GUID add(Host argHost)
            throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException, DataNotFoundException;

    void delete(GUID argHostId)
            throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, InvalidArgumentException;

    /**
     * Unlike the other operations it declares no InsufficientPrivilegeException, but it does
     * declare SystemException and ConcurrentUpdateException.
     */
    void manageHostUponServerDelete(Host argHost)
            throws ConcurrentUpdateException, SystemException, ObjectInUseException, DataNotFoundException;

    void update(Host argHost)
            throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

    /**
     * Declares exactly the same exceptions as update.
     */
    void trustedUpdate(Host argHostData)
            throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

    Host lookup(GUID argHostId)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    Host lookupProxy(GUID argHostId)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Takes an instance GUID, not a host GUID.
     */
    Host lookupByInstance(GUID argInstanceId)
            throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Returns one Host, whereas HostAccess.searchHostMixedCaseName returns a collection.
     */
    Host findHostMixedCaseName(String argHostName)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Unlike the lookups, it declares no InsufficientPrivilegeException.
     */
    Host[] search(Filter argFilter, int argMaxReturnSize)
            throws UnexpectedDataStoreException, InvalidArgumentException;
}
