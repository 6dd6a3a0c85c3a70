package com.rsa.authmgr.internal.admin.remoteprincipalmgt;

import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

/**
 * The administration of trusted (remote) principals: the users of trusted realms known to this realm.
 */
public interface RemotePrincipalAdministration {

    /**
     * For a principal that will be changed outside this call's session, use lookupProxy, whose
     * result has its lazy data loaded before it is returned.
     */
    RemotePrincipal lookup(GUID id) throws DataNotFoundException, InvalidArgumentException,
            InsufficientPrivilegeException;

    /** @return the trusted principal, its lazy data loaded, for a change outside this call's session */
    RemotePrincipal lookupProxy(GUID id) throws DataNotFoundException, InvalidArgumentException,
            InsufficientPrivilegeException;

    /** @return the trusted principals under the security domain {@code searchBase} in the scope */
    RemotePrincipal[] search(Filter filter, String searchBase, String searchScope, int limit)
            throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

    /** @return the trusted principals that are not yet members of the trusted user group */
    RemotePrincipal[] searchAvailableRemotePrincipalsByTrustedUserGroupID(GUID trustedUserGroupId, Filter filter,
            String searchBase, String searchScope, int limit)
            throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

    /** Writes the changes of {@code newPrincipal} over {@code oldPrincipal}. */
    void update(RemotePrincipal oldPrincipal, RemotePrincipal newPrincipal) throws DataNotFoundException,
            ConcurrentUpdateException, DuplicateDataException, InvalidArgumentException,
            InsufficientPrivilegeException;
}
