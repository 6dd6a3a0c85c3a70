/*
 * Implements lookups of agent and RADIUS client links by either GUID, plus a listing of all links.
 * Both single lookups take the first match of a one-result search and throw the base class's
 * not-found exception when none exists.
 */
package com.rsa.authmgr.internal.admin.radius.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.radius.dal.AgentRadiusClientAccess;
import com.rsa.authmgr.internal.admin.radius.dal.AgentRadiusClientAssocHBM;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The links between agents and RADIUS clients in table AM_AGENT_RADIUS_CLIENT.
 */
public class AgentRadiusClientAccessSQL extends DataObjectAccessSql<AgentRadiusClientAssocHBM> implements
        AgentRadiusClientAccess {

    public AgentRadiusClientAccessSQL() {
        super(AgentRadiusClientAssocHBM.class);
    }

    @Override
    public AgentRadiusClientAssocHBM getAssociatedAgent(GUID radiusClientId) throws DataNotFoundException {
        // RADIUS_CLIENT_ID is not unique, so with several links only one is returned.
        return first(search(Filter.equal("radiusClientGuid", radiusClientId), 1), radiusClientId);
    }

    @Override
    public AgentRadiusClientAssocHBM getAssociatedRadiusClient(GUID agentId) throws DataNotFoundException {
        return first(search(Filter.equal("agentGuid", agentId), 1), agentId);
    }

    @Override
    public List<AgentRadiusClientAssocHBM> getAllRadiusClientAgentAssoc() {
        // The empty filter matches every link.
        return new ArrayList<AgentRadiusClientAssocHBM>(search(Filter.empty()));
    }

    /**
     * Turns an empty result into the exception built by notFound for the searched id.
     */
    private AgentRadiusClientAssocHBM first(Collection<AgentRadiusClientAssocHBM> found, GUID id) throws DataNotFoundException {
        if (found.isEmpty()) {
            throw notFound(id);
        }
        return found.iterator().next();
    }
}
