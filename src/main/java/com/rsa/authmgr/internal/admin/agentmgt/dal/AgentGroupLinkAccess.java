/*
 * Declares the stored links between agents and the groups that may use them, on top of the generic
 * DataObjectAccess operations; a link is made, checked or removed by its agent and group GUID
 * pair.
 */
package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import java.util.Collection;

/**
 * Access to the links between agents and the groups that may use them.
 */
public interface AgentGroupLinkAccess extends DataObjectAccess<AgentGroupLink> {

    boolean isAgentGroupLinked(GUID agentId, GUID groupId);

    void linkAgentToGroup(GUID agentId, GUID groupId) throws InvalidArgumentException;

    void unlinkAgentFromGroup(GUID agentId, GUID groupId);

    Collection<AgentGroupLink> searchLinksByGroupId(GUID groupId);

    Collection<AgentGroupLink> searchLinksByGroups(Collection<GUID> groupIds);

    /**
     * Returns group GUIDs rather than links, for the agent-side view of the same links.
     */
    Collection<GUID> searchGroupsByAgentId(GUID agentId);
}
