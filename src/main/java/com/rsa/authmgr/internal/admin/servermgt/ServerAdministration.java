/*
 * Declares the administration of agent protocol servers. Changes take whole AgentProtocolServer
 * objects, and reads go by server id, by IP address string, or by a site-scoped search with a
 * result limit. The lookups come in pairs, each with a plain form and a Proxy form. The two
 * searches declare only InsufficientPrivilegeException, never DataNotFoundException.
 */
package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;

/**
 * Administers the agent protocol servers.
 */
public interface ServerAdministration {

    /**
     * Besides duplicates and bad arguments, add also declares DataNotFoundException and
     * ConcurrentUpdateException.
     */
    GUID add(AgentProtocolServer server)
            throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException,DataNotFoundException,ConcurrentUpdateException;

    /**
     * Declares ObjectInUseException in addition to the usual lookup and concurrency failures.
     */
    void delete(GUID serverId)
            throws InsufficientPrivilegeException,ObjectInUseException, ConcurrentUpdateException,DataNotFoundException,InvalidArgumentException;

    void update(AgentProtocolServer server)
            throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

    /**
     * Same search as the next method, without a filter.
     */
    AgentProtocolServer[] search(GUID scopeSiteId, int maxResults) throws InsufficientPrivilegeException;

    AgentProtocolServer[] search(GUID scopeSiteId, Filter filter, int maxResults)
            throws InsufficientPrivilegeException;

    AgentProtocolServer lookup(GUID serverId)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    AgentProtocolServer lookupProxy(GUID serverId)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Takes the address as a string rather than a GUID; its Proxy twin follows with the same
     * exceptions.
     */
    AgentProtocolServer lookupAgentProtocolServerByIP(String ipAddress)
            throws InsufficientPrivilegeException,DataNotFoundException,InvalidArgumentException;

    AgentProtocolServer lookupAgentProtocolServerByIPProxy(String ipAddress)
            throws InsufficientPrivilegeException,DataNotFoundException,InvalidArgumentException;
}
