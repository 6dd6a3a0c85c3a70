package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

import java.util.List;

/**
 * Data access to the links between agents and RADIUS clients.
 */
public interface AgentRadiusClientAccess extends DataObjectAccess<AgentRadiusClientAssocHBM> {

    /** @return the link of the RADIUS client */
    AgentRadiusClientAssocHBM getAssociatedAgent(GUID radiusClientId) throws DataNotFoundException;

    /** @return the link of the agent */
    AgentRadiusClientAssocHBM getAssociatedRadiusClient(GUID agentId) throws DataNotFoundException;

    /**
     * Returns every link with no domain filter, as the links carry no security domain.
     */
    List<AgentRadiusClientAssocHBM> getAllRadiusClientAgentAssoc();
}
