package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.util.ArrayList;
import java.util.Collection;

/**
 * ServerListRebalancer implementation.
 *
 */
public class ServerListRebalancerImpl implements ServerListRebalancer
    {
    /**
     * The maximum size of an agent protocol server list.
     */
    private static final int MAX_LIST_SIZE = 11;
    
    /**
     * Audit log.
     */
    private static AuditLog auditLog = AuditLogFactory.getLog(ServerListRebalancerImpl.class);
    /** 
     * {@inheritDoc}
     */
    public void rebalanceLists(Collection<AgentProtocolServer> servers, AgentProtocolServerList  ... lists)
        {
        for (AgentProtocolServerList list : lists)
            {
            list.getAgentProtocolServers().clear();
            }

        if (servers.size() <= MAX_LIST_SIZE) 
        	{
       		addServersToAllLists(servers, lists);
        	}
        else
        	{
        	assignServersByInstanceId(servers, lists);
        	distributeServers(servers, lists);
        	warnUnreferencedServers(servers, lists);
        	}
        }

    /**
     * Records a warning for any server not referenced in any list.
     * 
     * @param servers the servers that may need to be warned about.
     * @param lists   the lists that will be queried for referenced servers.
     */
    private void warnUnreferencedServers(Collection<AgentProtocolServer> servers, AgentProtocolServerList  ... lists)
        {
        // Identify servers not referenced in any agent protocol server list.
        Collection<AgentProtocolServer> unreferencedServers = new ArrayList<AgentProtocolServer>(servers);
        for (AgentProtocolServerList list : lists)
            {
            unreferencedServers.removeAll(list.getAgentProtocolServers());
            }

        if (!unreferencedServers.isEmpty()) for (AgentProtocolServer server : unreferencedServers)
            {
            auditLog.logAdminEvent(
                AMAdminActionKey.AUTHMGR_APS_SYNCHRONIZATION,
                Result.WARN,
                AMReasonKey.AM_APSLIST_SERVER_NOT_REFERENCED,
                server.getSimpleDomainObjectDetails(),
                null,
                null);
            }
        }

    /**
     * Distributes servers equally across the specified lists.
     * 
     * @param servers the servers to be distributed.
     * @param lists   the lists to be populated.
     */
    private void distributeServers(Collection<AgentProtocolServer> servers, AgentProtocolServerList[] lists)
        {
        int lastIndex = 0;
        assert servers.size()>MAX_LIST_SIZE;
        for (AgentProtocolServerList list : lists)
            {
            lastIndex = addServersUpToLimit(list, servers.toArray(new AgentProtocolServer[servers.size()]), lastIndex, MAX_LIST_SIZE);
            }
        }

    /**
     * Adds servers to a server list up to the specified limit.
     * 
     * @param list  the list to be populated.
     * @param servers the set of servers that may be added.
     * @param serverIndex the index of the next server to add.
     * @param listSizeLimit the maximum number of servers in the list.
     * 
     * @return the index following the last added server.
     */
    private int addServersUpToLimit(final AgentProtocolServerList list, final AgentProtocolServer[] servers, 
        int serverIndex, int listSizeLimit)
        {
        int safetyValve = 0;
        while (true)
            {
            if (list.size()>=listSizeLimit) break;
            // Stops after 1000 attempts in case the list cannot reach the limit.
            if (safetyValve++ >= 1000) break;
            serverIndex %= servers.length;
            list.addIfDoesNotExist(servers[serverIndex]);
            serverIndex++;
            }

        return serverIndex;
        }

    /**
     * Assigns servers that are owned by an instance associated with the given list.
     * 
     * @param servers the servers to be assigned.
     * @param lists   the lists of all agent protocol servers.
     */
    private void assignServersByInstanceId(Collection<AgentProtocolServer> servers, 
                                          AgentProtocolServerList[] lists)
        {
        for (AgentProtocolServerList list : lists)
            {
            for (AgentProtocolServer server : servers)
                {
                if (list.getInstanceId().equals(server.getInstanceId()))
                    {
                    list.addIfDoesNotExist(server);
                    }
                }
            }
        }

    /**
     * Adds the set of servers to each list. Assumes that none of the servers are already in the list.
     * 
     * @param servers the servers to be added.
     * @param lists the lists to be populated.
     */
    private void addServersToAllLists(Collection<AgentProtocolServer> servers, AgentProtocolServerList  ... lists)
        {
        for (AgentProtocolServerList list : lists)
            {
            list.getAgentProtocolServers().addAll(servers);
            }
        }
    }
