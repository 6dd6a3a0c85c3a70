/*
 * Declares the administration of agent protocol server lists: the usual add, update, delete,
 * lookups and search, plus three refresh operations. Two of the refresh operations react to a Host
 * being updated or deleted, and the third works on a collection of lists. None of the three
 * refresh operations declares InsufficientPrivilegeException, while every other method does.
 */
package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;
import java.util.Collection;

/**
 * Administers the lists of agent protocol servers handed to the agents.
 */
public interface ServerListAdministration {

    GUID add(AgentProtocolServerList serverList)
            throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException;

    /**
     * Declares ObjectInUseException alongside the not-found and argument failures.
     */
    void delete(GUID serverListId, boolean allowAPSInUse)
            throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, InvalidArgumentException;

    void update(AgentProtocolServerList serverList)
            throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

    /**
     * Takes the host as it was and the host that replaces it.
     */
    void refreshServerListsUponHostUpdate(Host primaryHost, Host newPrimaryHost)
            throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException;

    void refreshServerListsUponHostDeletion(Host primaryHost)
            throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException;

    void refreshTimeStampIfRequired( Collection<AgentProtocolServerList> serverLists, boolean postRefresh)
            throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException;

    AgentProtocolServerList lookupProxy(GUID serverListId)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    AgentProtocolServerList lookup(GUID serverListId)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Unlike lookup, declares no InvalidArgumentException.
     */
    AgentProtocolServerList lookupByInstanceId(GUID instanceId)
            throws InsufficientPrivilegeException, DataNotFoundException;

    AgentProtocolServerList[] search(Filter filter, int numResults) throws InsufficientPrivilegeException;
}
