package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * Finds authentication agents.
 */
public interface AgentLocator {

    Agent lookup(GUID agentId) throws DataNotFoundException, InsufficientPrivilegeException;

    Agent lookupByHostId(GUID hostId) throws DataNotFoundException, InvalidArgumentException,
            InsufficientPrivilegeException;

    Agent lookupByIP(String ipAddress) throws DataNotFoundException, InsufficientPrivilegeException;

    Agent locateByName(String name) throws DataNotFoundException, InsufficientPrivilegeException;
}
