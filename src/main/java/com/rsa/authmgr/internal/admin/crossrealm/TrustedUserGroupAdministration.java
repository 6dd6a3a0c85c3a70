/*
 * Declares the administration of trusted user groups: create, read, update, delete and paged
 * search of the groups, the links that tie a group to agents and to remote principals, and the
 * group's time-restricted access hours. Groups, agents and principals are addressed by GUID,
 * except that the paged searches take the security domain as a String along with a filter, a sort
 * key and a page number. Every method declares InsufficientPrivilegeException.
 */
package com.rsa.authmgr.internal.admin.crossrealm;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

/**
 * The administration of trusted user groups: the groups of users from trusted realms, their agents, their trusted users and their access hours.
 */
public interface TrustedUserGroupAdministration {

    /**
     * Returns the GUID of the stored group, not the group itself.
     */
    GUID add(TrustedUserGroup group) throws DuplicateDataException, InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException;

    void delete(GUID id) throws DataNotFoundException, ObjectInUseException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Unlike add, declares ConcurrentUpdateException, so an update can be refused when the stored
     * group has changed since it was read.
     */
    void update(TrustedUserGroup group) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException;

    TrustedUserGroup lookup(GUID id) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Returns an array of one page; the filter, domain, sort key and page number are shared with
     * the two "available" searches.
     */
    TrustedUserGroup[] search(Filter filter, String securityDomainId, String sortBy, int pageNum) throws UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Takes only the group's GUID, without filter or paging, and returns the linked remote
     * principals.
     */
    com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal[] searchRemotePrincipalsByTrustedUserGroupID(GUID trustedUserGroupID) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Takes the principal's GUID on top of the arguments of search.
     */
    TrustedUserGroup[] searchAvailableTrustedUserGroupsByRemotePrincipalID(GUID remotePrincipalID, Filter filter, String securityDomainId, String sortBy, int pageNum) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Like searchRemotePrincipalsByTrustedUserGroupID, takes only the group's GUID and has no
     * paging.
     */
    Agent[] searchAgentsByTrustedUserGroupID(GUID trustedUserGroupID) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * The agent counterpart of searchAvailableTrustedUserGroupsByRemotePrincipalID, with the same
     * filter, domain, sort and page arguments.
     */
    TrustedUserGroup[] searchAvailableTrustedUserGroupsByAgentID(GUID agentID, Filter filter, String securityDomainId, String sortBy, int pageNum) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Needs both GUIDs and returns the groups that match the pair, without paging.
     */
    TrustedUserGroup[] searchTrustedUserGroupsByRemotePrincipalIDAndAgentID(GUID remotePrincipalID, GUID agentID) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Link and unlink take the agent first and the group second, and declare the same exceptions.
     */
    void linkTrustedUserGroupToAgent(GUID agentID, GUID trustedUserGroupID) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException;

    void unlinkTrustedUserGroupToAgent(GUID agentID, GUID trustedUserGroupID) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException;

    /**
     * Same argument order and exceptions as the agent links, with the remote principal in place of
     * the agent.
     */
    void linkTrustedUserGroupToRemotePrincipal(GUID remotePrincipalID, GUID trustedUserGroupID) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException;

    void unlinkTrustedUserGroupToRemotePrincipal(GUID remotePrincipalID, GUID trustedUserGroupID) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException;

    /**
     * Takes the hours object alone, so the group the hours belong to must travel inside it.
     */
    void updateTimeRestrictedAccessHoursForTrustedUserGroup(TimeRestrictedAccessHours timeRestrictedAccessHours) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException;

    /**
     * Returns the hours themselves, keyed by the group's GUID.
     */
    TimeRestrictedAccessHours lookupTimeRestrictedAccessHoursForTrustedUserGroup(GUID trustedUserGroupId) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Gives only a yes or no for the group, for callers that do not need the hours.
     */
    boolean isTimeRestricted(GUID trustedUserGroupId) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

}
