package com.rsa.authmgr.internal.admin.crossrealm.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * The data access of trusted user groups.
 */
public interface TrustedUserGroupAccess extends DataObjectAccess<TrustedUserGroup> {

    /** @return the groups of the security domain {@code realmId} in the search scope {@code name} */
    Collection<TrustedUserGroup> search(Filter attributeSearchFilter, GUID realmId, String name, int searchType);

    /**
     * Both IDs together select the groups. The administration interface returns this search as an
     * array.
     */
    Collection<TrustedUserGroup> searchTrustedUserGroupsByRemotePrincipalIDAndAgentID(GUID remotePrincipalID,
            GUID agentID) throws InvalidArgumentException;

    /**
     * An unusable agent ID raises InvalidArgumentException.
     */
    Collection<TrustedUserGroup> searchTrustedUserGroupsByAgentID(GUID agentID) throws InvalidArgumentException;

    /** @return the group as the data store holds it now */
    TrustedUserGroup lookupInFreshSession(GUID id) throws DataNotFoundException;
}
