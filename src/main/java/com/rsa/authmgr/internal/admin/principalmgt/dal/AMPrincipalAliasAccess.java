package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.Collection;
import java.util.List;

/**
 * The data access of the principals' aliases.
 */
public interface AMPrincipalAliasAccess extends DataObjectAccess<AMPrincipalAlias> {

    /**
     * Deletes in the data store by attribute and agent; store failures surface as
     * UnexpectedDataStoreException.
     */
    void deleteAliasesByAttribute(String aliasAttribute, GUID agentId) throws UnexpectedDataStoreException;

    Collection<AMPrincipalAlias> searchAliasesByAgentId(String aliasUserId, GUID agentId);

    /**
     * Returns a raw Collection, so callers must cast the elements.
     */
    Collection searchAliasesByAliasNameGroupID(String aliasUserId, GUID groupId, GUID amPrincipalId);

    Collection<AMPrincipalAlias> searchAliasesByProfileId(GUID amPrincipalProfileId);

    /**
     * firstResult and maxResults page the matches of the filter.
     */
    Collection<AMPrincipalAlias> searchAllPrincipalAliases(Filter filter, int firstResult, int maxResults);

    /**
     * Signals a missing alias with DataNotFoundException.
     */
    AMPrincipalAlias searchAMPrincipalByAlias(String aliasUserId) throws DataNotFoundException;

    /** @return the login ids of the principals of the identity source whose alias is like the name */
    List<String> searchLoginUidByAlias(GUID identitySource, String aliasName, int limit) throws DataNotFoundException;

    /** @return the alias as the data store holds it now */
    AMPrincipalAlias lookupInFreshSession(GUID id) throws DataNotFoundException;
}
