/*
 * Declares searches over agent instances by filter, with optional agent scope, node inclusion and
 * paging, plus a count of instances per agent.
 */
package com.rsa.authmgr.internal.admin.agentinstancemgt;

import com.rsa.authmgr.admin.agentinstancemgt.data.AgentInstance;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

/**
 * Finds the instances of the agents: the machines and software that authenticated through them.
 */
public interface AgentInstanceAdministration {

    /**
     * count and offset select a page; the shorter overloads drop offset, then the scope and node
     * arguments.
     */
    AgentInstance[] search(Filter filter, String agentScope, String includeNodes, int count, int offset)
            throws InsufficientPrivilegeException, InvalidArgumentException;

    AgentInstance[] search(Filter filter, String agentScope, String includeNodes, int count)
            throws InsufficientPrivilegeException, InvalidArgumentException;

    AgentInstance[] search(Filter filter, int count)
            throws InsufficientPrivilegeException, InvalidArgumentException;

    /**
     * Counts by agent id alone, with no filter and no declared exceptions.
     */
    int retrieveInstanceCount(GUID agentId);
}
