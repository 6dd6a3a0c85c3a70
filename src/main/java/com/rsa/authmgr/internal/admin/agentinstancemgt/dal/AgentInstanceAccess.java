/*
 * Declares the data-access operations for agent instance records: filter searches that can also be
 * narrowed by security domain, responder client IP and a time window, adding or updating one
 * instance, two retrieval forms, and clearing and filling a temporary instance table.
 */
package com.rsa.authmgr.internal.admin.agentinstancemgt.dal;

import com.rsa.authmgr.admin.agentinstancemgt.data.AgentInstance;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.Collection;

public interface AgentInstanceAccess {

    public Collection<AgentInstance> searchInstances(Filter filter)
            throws UnexpectedDataStoreException;

    /**
     * The time window is given as an amount plus a separate unit code.
     */
    public Collection<AgentInstance> searchInstances(Filter filter,
            GUID securityDomainId, String responderClientIp, int timeInterval,
            int timeIntervalUnit) throws UnexpectedDataStoreException;

    public void addUpdateInstance(AgentInstance instance)
            throws UnexpectedDataStoreException;

    public Collection<AgentInstance> retrieveAgentInstances(
            String responderClientIp, String restctdSecDomIds, int timeInterval,
            int timeIntervalUnit);

    public int retrieveAgentInstances(GUID securityDomainId);

    public void truncateAgentInstanceTempTable();

    /**
     * Takes the same client IP and restricted security domain id string as the list-returning
     * retrieveAgentInstances.
     */
    public void populateAgentInstanceTempTable(String responderClientIp,
            String restctdSecDomIds);

}
