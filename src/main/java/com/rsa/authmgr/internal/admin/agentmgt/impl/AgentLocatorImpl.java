/*
 * Looks up and searches agents by passing each request to the AgentAccess that setAgentAccess
 * injects, adding argument checks and turning missing results into DataNotFoundException where the
 * store returns null. Lookups by host GUID and by host name throw DataNotFoundException on a null
 * result. Lookups by agent GUID and by IP hand back whatever the store returns. The locate and
 * locateByIP methods only forward to their lookup twins. Searches and counts first turn the search
 * base string into a security domain GUID through base().
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * Finds the agents in their store. A search is held to the security domains of its search base
 * and scope; the trusted user group links are kept by the trusted realm administration, so the agents
 * available to a group are not searched here.
 */
public class AgentLocatorImpl implements AgentLocator {

    /**
     * Must be set through setAgentAccess before any other method is called, or each call fails
     * with a NullPointerException.
     */
    private AgentAccess agentAccess;

    public void setAgentAccess(AgentAccess agentAccess) {
        this.agentAccess = agentAccess;
    }

    @Override
    public Agent lookup(GUID agentId) throws DataNotFoundException {
        // Unlike lookupByHostId, the store's result is returned unchanged, so a null from
        // agentAccess reaches the caller.
        return agentAccess.lookup(agentId);
    }

    @Override
    public Agent lookupByHostId(GUID hostId) throws DataNotFoundException, InvalidArgumentException {
        // A null host is rejected here with the INVALID_GUID code before the store is asked.
        if (hostId == null) {
            throw new InvalidArgumentException("No host GUID given", "INVALID_GUID");
        }
        Agent agent = agentAccess.lookupByHostId(hostId);
        // A null from the store becomes AGENT_NOT_FOUND, with the host's id as the message
        // argument.
        if (agent == null) {
            throw new DataNotFoundException("No agent on host " + hostId, "AGENT_NOT_FOUND", hostId.getId());
        }
        return agent;
    }

    @Override
    public Agent lookupByIP(String ipAddress) throws DataNotFoundException {
        // The address is passed on without any check of its form.
        return agentAccess.lookupByIPAddress(ipAddress);
    }

    @Override
    public Agent locate(GUID agentId) throws DataNotFoundException {
        return lookup(agentId);
    }

    /** An agent's name is its host name. */
    @Override
    public Agent locateByName(String agentName) throws DataNotFoundException {
        Agent agent = agentAccess.lookupByHostName(agentName);
        if (agent == null) {
            throw new DataNotFoundException("No agent " + agentName, "AGENT_NOT_FOUND", agentName);
        }
        return agent;
    }

    @Override
    public Agent locateByIP(String ipAddress) throws DataNotFoundException {
        return lookupByIP(ipAddress);
    }

    @Override
    public int count(Filter filter, String searchBase, String searchScope, String clause)
            throws InvalidArgumentException {
        // A null base reaches the store as a null GUID, so the count is not held to one domain by
        // the base.
        return agentAccess.count(filter, base(searchBase), searchScope, clause);
    }

    @Override
    public Agent[] searchAgents(Filter filter, String searchBase, String searchScope, int limit, int firstResult,
            String sortFieldName, String sortOrder) throws InvalidArgumentException {
        Collection<Agent> agents = agentAccess.search(filter, base(searchBase), searchScope, limit, firstResult,
                sortFieldName, sortOrder);
        // Sizing the array to the collection lets toArray fill it in place, keeping the
        // collection's order.
        return agents.toArray(new Agent[agents.size()]);
    }

    @Override
    public Agent[] searchAvailableAgentsByTrustedUserGroupID(GUID groupId, Filter filter, String searchBase,
            String searchScope, int limit) {
        // Always throws, whatever the arguments, so callers must not route group searches here.
        throw new UnsupportedOperationException("The agents available to trusted user group " + groupId
                + " are searched by the trusted realm administration");
    }

    /** @return the security domain of the search base, null when none is given */
    private static GUID base(String searchBase) throws InvalidArgumentException {
        if (searchBase == null) {
            return null;
        }
        try {
            // Any text that GUID.parse rejects with UnknownGUIDTypeException is reported below as
            // INVALID_GUID, the same code used for a null host.
            return GUID.parse(searchBase);
        } catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException("Invalid search base " + searchBase, "INVALID_GUID");
        }
    }
}
