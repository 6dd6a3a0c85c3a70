package com.rsa.authmgr.admin.agentmgt.converter;

import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;

/**
 * Converts agents between the commands' DTOs and the stored agents.
 */
public final class Converter {

    private Converter() {
    }

    /**
     * @param agent the stored agent to update, or null for a new one
     * @return the stored agent holding the DTO's values (AgentDTO carries no values yet)
     */
    public static Agent convertToDalObject(AgentDTO dto, Agent agent) throws InvalidArgumentException,
            GUID.UnknownGUIDTypeException {
        if (dto == null) {
            throw new InvalidArgumentException("No agent given", "AGENTMGT_AGENT_INVALID_ARGUMENT");
        }
        return agent != null ? agent : new Agent();
    }
}
