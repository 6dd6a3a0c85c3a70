/*
 * Data access for AgentProtocolServer objects with two extra finders. The IP lookup declares
 * DataNotFoundException, while the host-id lookup declares no checked exception.
 */
package com.rsa.authmgr.internal.admin.servermgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

/**
 * Stores the agent protocol servers.
 */
public interface AgentProtocolServerAccess extends DataObjectAccess<AgentProtocolServer> {

    AgentProtocolServer lookupByIPAddress(String ipAddress) throws DataNotFoundException;

    AgentProtocolServer lookupByHostId(GUID hostId);
}
