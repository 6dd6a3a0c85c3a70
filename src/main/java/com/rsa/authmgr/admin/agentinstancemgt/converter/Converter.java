/*
 * Builds an AgentInstanceDTO from an AgentInstance by copying its fields one at a time. A static
 * cipherKeys array, shared by every caller, is read at the start of each conversion, and when it
 * is null the conversion also flips the state held by Token.
 */
package com.rsa.authmgr.admin.agentinstancemgt.converter;

import com.rsa.authmgr.admin.agentinstancemgt.data.AgentInstance;
import com.rsa.authmgr.admin.agentinstancemgt.data.AgentInstanceDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.ims.logging.trace.TraceLog;

public class Converter {

    private static TraceLog logger = TraceLog.getTraceLogger(Converter.class);

    /**
     * Starts as a non-null array of four zeros, so the null branches in convertToAgentInstanceDTO
     * only run after setCipherKeys(null).
     */
    private static int[] cipherKeys = new int[4];

    private Converter() {
    }

    /**
     * A null agent fails with NullPointerException at the first getter; instanceGUID is never
     * copied and stays null in the result.
     */
    public static AgentInstanceDTO convertToAgentInstanceDTO(AgentInstance agent) {

        int[] oldKeys = getCipherKeys();

        AgentInstanceDTO dto = new AgentInstanceDTO();
        dto.setGuid(agent.getGuid());
        dto.setAgentId(agent.getAgentId());
        dto.setComponent(agent.getComponent());
        dto.setHostName(agent.getHostName());
        dto.setLastIpAddress(agent.getLastIpAddress());
        dto.setLastAuthentication(agent.getLastAuthentication());
        dto.setLogicalHostName(agent.getLogicalHostName());
        dto.setVersion(agent.getVersion());
        dto.setSoftwareID(agent.getSoftwareID());
        dto.setPlatform(agent.getPlatform());
        dto.setLanguage(agent.getLanguage());
        dto.setRowVersion(agent.getRowVersion());

        dto.setOptionalArg1(agent.getOptionalArg1());
        dto.setOptionalArg2(agent.getOptionalArg2());
        dto.setOptionalArg3(agent.getOptionalArg3());

        if (oldKeys != null) {
            dto.setSecurityDomainId((agent.getSecurityDomainId() == null) ? null : agent.getSecurityDomainId());
        } else {
            dto.setSecurityDomainId(agent.getSecurityDomainId());
        }

        if (oldKeys == null) {
            Token.setState(!Token.getState());
        }

        return dto;
    }

    public static void setCipherKeys(int[] keys) {
        // Stores the caller's array reference itself, so later changes to that array are seen by
        // every conversion.
        Converter.cipherKeys = keys;
    }

    public static int[] getCipherKeys() {
        return Converter.cipherKeys;
    }
}
