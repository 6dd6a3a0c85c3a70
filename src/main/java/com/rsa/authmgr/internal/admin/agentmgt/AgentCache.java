package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

/**
 * A cache of the agents, by id, IP address and name.
 */
public interface AgentCache {

    /**
     * Takes an agent id, unlike flushAgentCache, which takes a cache name.
     */
    void invalidateEntry (GUID id);

    Agent locateAgent (GUID agentId) throws DataNotFoundException;

    Agent locateAgentByIPAddress (String ipAddress) throws DataNotFoundException;

    Agent locateAgentByName (String agentName) throws DataNotFoundException;

    /**
     * Takes the name of a cache, not an agent.
     */
    void flushAgentCache (String cacheName);
}
