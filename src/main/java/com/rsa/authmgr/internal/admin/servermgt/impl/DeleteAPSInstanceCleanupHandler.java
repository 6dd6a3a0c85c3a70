/*
 * An instance-cleanup handler, called with an instance GUID, that finds the host bound to that
 * instance and then the Agent Protocol Server at the host's primary IP address. On the path
 * outside test mode, it walks the server's lists and persists only those that actually held it,
 * then clears its list set, deletes it and saves the host unbound. A DataNotFoundException ends
 * cleanup quietly, while other exceptions are rethrown wrapped in SystemException. The order value
 * is exposed through getOrder and set only by setOrder.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.registry.InstanceCleanerHandler;

import java.util.Iterator;

/**
 * Removes the Agent Protocol Server of a cleaned instance from every Agent Protocol Server list,
 * deletes it and clears the server settings of its host.
 */
public class DeleteAPSInstanceCleanupHandler implements InstanceCleanerHandler {
    /**
     * Returned as is by getOrder; it stays 0 unless setOrder is called.
     */
    private int order;
    private HostAdministration hostAdmin;
    private ServerAdministration serverAdmin;
    private ServerListAdministration serverListAdmin;
    
    @Override
    public void cleanInstance(final GUID homeInstance) {
        final boolean testMode = ServerConfigFactoryImpl.isTestMode();
        try {
            final Host hostConfigObj = this.hostAdmin.lookupByInstance(homeInstance);
            // The server is found by the host's primary IP, not by instance id, so this depends on
            // the host record's address.
            final AgentProtocolServer agentProtocolServer = this.serverAdmin.lookupAgentProtocolServerByIP(hostConfigObj.getPrimaryIpAddress());
            final Iterator<AgentProtocolServerList> it = agentProtocolServer.getAgentProtocolServerLists().iterator();
            // alternates between checking for a next list and processing it; in test mode the first list is taken unchecked
            boolean checkNext = !testMode;
            // Outside test mode, this is a plain iteration: hasNext, then process one list, then
            // check again; once no list remains, the server and host are cleaned up and the method
            // returns.
            while (true) {
                boolean proceed;
                if (checkNext) {
                    proceed = it.hasNext();
                }
                else {
                    final AgentProtocolServerList apsl = (AgentProtocolServerList)it.next();
                    // remove reports whether this list held the server; only lists that changed
                    // are written back.
                    final boolean save = apsl.getAgentProtocolServers().remove(agentProtocolServer);
                    if (!testMode) {
                        if (save) {
                            this.serverListAdmin.update(apsl);
                        }
                        checkNext = true;
                        continue;
                    }
                    proceed = save;
                }
                if (!proceed) {
                    // The server's own list references are cleared after it has been removed from
                    // each list and before it is deleted.
                    agentProtocolServer.getAgentProtocolServerLists().clear();
                    this.serverAdmin.delete(agentProtocolServer.getId());
                    // After the server is deleted, the host is unbound from any server instance
                    // and marked as not a server, then saved.
                    hostConfigObj.setServerInstanceId((GUID)null);
                    hostConfigObj.setServer(false);
                    this.hostAdmin.update(hostConfigObj);
                    if (!testMode) {
                        return;
                    }
                    checkNext = true;
                    continue;
                }
                checkNext = false;
            }
        }
        catch (DataNotFoundException ex) {}
        catch (Exception e2) {
            // Any exception other than DataNotFoundException, including one from an update or
            // delete, is wrapped in SystemException; work done before the failure is not undone
            // here.
            throw new SystemException((Throwable)e2);
        }
    }
    
    @Override
    public int getOrder() {
        return this.order;
    }
    
    public void setOrder(final int order) {
        this.order = order;
    }
    
    public void setHostAdmin(final HostAdministration hostAdmin) {
        this.hostAdmin = hostAdmin;
    }
    
    public void setServerAdmin(final ServerAdministration serverAdmin) {
        this.serverAdmin = serverAdmin;
    }
    
    public void setServerListAdmin(final ServerListAdministration serverListAdmin) {
        this.serverListAdmin = serverListAdmin;
    }
}
