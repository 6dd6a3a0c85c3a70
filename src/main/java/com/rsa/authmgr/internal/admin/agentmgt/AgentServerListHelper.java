/*
 * Declares operations that resolve, validate, clean up, timestamp and clear an agent's link to an
 * agent protocol server list. Some of them take both the stored agent and the updated one.
 */
package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

/**
 * Keeps the agents' links to their agent protocol server lists.
 */
public interface AgentServerListHelper {

    void resolveAgentServerList(Agent agent, GUID slGuid) throws DataNotFoundException;

    void validateAssociationDuringAdd(Agent agent) throws InvalidArgumentException;

    /**
     * Takes the current agent first and the updated agent second, and refreshServerListTimestamp
     * uses the same order.
     */
    void validateAndCleanupAssociationDuringUpdate(Agent agent, Agent updatedAgent)
            throws InvalidArgumentException;

    void refreshServerListTimestamp(Agent agent, Agent updatedAgent);

    /**
     * Declared to fail with ConcurrentUpdateException as well as DataNotFoundException, as
     * setApsListAutomaticReference is too.
     */
    void clearApsListReferences(GUID slGuid) throws ConcurrentUpdateException, DataNotFoundException;

    void setApsListAutomaticReference(Agent agent, AgentProtocolServerList sList)
            throws ConcurrentUpdateException, DataNotFoundException;

    AgentProtocolServerList locateAgentAssociatedServerList( GUID slGuid);
}
