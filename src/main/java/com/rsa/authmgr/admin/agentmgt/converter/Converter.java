package com.rsa.authmgr.admin.agentmgt.converter;

import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.admin.agentmgt.data.ListAgentDTO;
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
     * @return the stored agent holding the DTO's GUID and restriction (the host is the host
     *         administration's, and is looked up by the caller)
     */
    public static Agent convertToDalObject(AgentDTO dto, Agent agent) throws InvalidArgumentException,
            GUID.UnknownGUIDTypeException {
        // A null DTO is rejected before any stored agent is created or changed.
        if (dto == null) {
            throw new InvalidArgumentException("No agent given", "AGENTMGT_AGENT_INVALID_ARGUMENT");
        }
        // Updates the given agent in place, so the caller's object is the one returned.
        Agent result = agent != null ? agent : new Agent();
        // A null GUID leaves the agent's existing id, so a new agent keeps none.
        if (dto.getGuid() != null) {
            // Throws UnknownGUIDTypeException when the GUID text is of no known type.
            result.setId(GUID.parse(dto.getGuid()));
        }
        result.setRestricted(dto.getRestriction());
        return result;
    }

    public static ListAgentDTO convertToListAgentDTO(Agent agent) {
        ListAgentDTO dto = new ListAgentDTO();
        // Null id or host gives a null GUID or name rather than failing.
        dto.setGuid(agent.getId() == null ? null : agent.getId().getTypedGuid());
        dto.setName(agent.getHost() == null ? null : agent.getHost().getName());
        return dto;
    }
}
