/*
 * Data access for server lists with two searches that return the lists related to a given Host or
 * to a given AgentProtocolServer, as collections.
 */
package com.rsa.authmgr.internal.admin.servermgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;

import java.util.Collection;

/**
 * Stores the agent protocol server lists.
 */
public interface AgentProtocolServerListAccess extends DataObjectAccess<AgentProtocolServerList> {

    Collection<AgentProtocolServerList> searchByHost(Host host);

    Collection<AgentProtocolServerList> searchByServer(AgentProtocolServer server);
}
