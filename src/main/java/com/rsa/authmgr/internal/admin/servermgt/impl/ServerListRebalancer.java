package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;

import java.util.Collection;

/**
 * Spreads the agent protocol servers over the automatic server lists.
 */
public interface ServerListRebalancer {

    /**
     * The lists come as varargs, so a caller passes one list or several in a single call.
     */
    void rebalanceLists(Collection<AgentProtocolServer> servers, AgentProtocolServerList... lists);
}
