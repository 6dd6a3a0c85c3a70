package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

/**
 * Finds authentication agents.
 */
public interface AgentLocator {

    /**
     * lookup and locate each declare DataNotFoundException and InsufficientPrivilegeException.
     */
    Agent lookup(GUID agentId) throws DataNotFoundException, InsufficientPrivilegeException;

    /**
     * The only lookup that also declares InvalidArgumentException.
     */
    Agent lookupByHostId(GUID hostId) throws DataNotFoundException, InvalidArgumentException,
            InsufficientPrivilegeException;

    /**
     * The IP address is passed as a string.
     */
    Agent lookupByIP(String ipAddress) throws DataNotFoundException, InsufficientPrivilegeException;

    Agent locate(GUID agentId) throws DataNotFoundException, InsufficientPrivilegeException;

    Agent locateByName(String agentName) throws DataNotFoundException, InsufficientPrivilegeException;

    Agent locateByIP(String ipAddress) throws DataNotFoundException, InsufficientPrivilegeException;

    /**
     * @param searchBase the GUID of the security domain searched
     * @param searchScope how deep below it the search goes
     * @param clause a further condition on the agents, or null
     * @return how many agents the filter selects
     */
    int count(Filter filter, String searchBase, String searchScope, String clause)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /** @return one page of the agents that the filter selects, sorted by the field in the order given */
    Agent[] searchAgents(Filter filter, String searchBase, String searchScope, int limit, int firstResult,
            String sortFieldName, String sortOrder)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /** @return the agents that the filter selects and that the trusted user group is not linked to */
    Agent[] searchAvailableAgentsByTrustedUserGroupID(GUID groupId, Filter filter, String searchBase,
            String searchScope, int limit)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;
}
