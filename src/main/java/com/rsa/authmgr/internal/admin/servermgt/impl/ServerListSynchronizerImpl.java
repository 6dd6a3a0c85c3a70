/*
 * Brings the stored agent-protocol server entries, automatic server lists and host primary flags
 * into line with the instances reported by the registration service. doSynch reads all instances
 * once and passes that array through each step: adding a server entry, and a host record if
 * needed, for each instance without one, then reconciling automatic lists so each instance has one
 * named after its hostname. Only when either step changed something, or a full sync is forced,
 * does it rebalance servers across automatic lists, drop empty manual lists and fix the primary
 * flag. Store calls go through small wrappers that rethrow checked errors as SystemException.
 * doSynchOnApplicationStartup runs the same sync under the system subject, on the primary instance
 * only.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.ServerListSynchronizer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;
import com.rsa.ims.registry.data.Node;
import com.rsa.ims.topology.TopologyHelper;
import com.rsa.security.SecurityContext;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Synchronizes the names of automatic server lists and the servers they contain,
 * from the Instance records maintained by the Registration service.
 */
public class ServerListSynchronizerImpl implements ServerListSynchronizer {

    /**
     * Assigned once by the static initializer at class load and shared by all instances, so it is
     * ready before any instance method logs.
     */
    private static AuditLog auditLog;

    /**
     * Collaborators are injected through the setters below; all must be set before doSynch or the
     * startup hook runs, since none is null-checked.
     */
    private ServerAdministration serverAdmin;
    private ServerListAdministration serverListAdmin;
    private RegistrationService registrationService;
    private HostAdministration hostAdmin;
    private TopologyHelper topologyHelper;
    private Authorization authorization;

    /**
     * Decides how servers are spread over automatic lists; rebalanceAutomaticLists saves its
     * result.
     */
    private ServerListRebalancer rebalancer;

    public void setServerAdmin(ServerAdministration serverAdmin) {
        this.serverAdmin = serverAdmin;
    }

    public void setServerListAdmin(ServerListAdministration serverListAdmin) {
        this.serverListAdmin = serverListAdmin;
    }

    public void setHostAdmin(HostAdministration hostAdmin) {
        this.hostAdmin = hostAdmin;
    }

    public void setRegistrationService(RegistrationService registrationService) {
        this.registrationService = registrationService;
    }

    public void setTopologyHelper(TopologyHelper topologyHelper) {
        this.topologyHelper = topologyHelper;
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public void setRebalancer(ServerListRebalancer rebalancer) {
        this.rebalancer = rebalancer;
    }

    /**
     * The steps run in this order because the rebalance needs the server entries addMissingServers
     * creates and the automatic lists synchronizeAutomaticLists leaves behind. The primary-flag
     * check comes last, once servers exist. Store failures surface unchecked as SystemException,
     * so the only checked error is the privilege failure.
     */
    @Override
    public void doSynch(boolean forceFullSynch) throws InsufficientPrivilegeException {
        // only system or super admins may synchronize
        if (!authorization.isSystemOrSuperAdmin()) {
            throw new InsufficientPrivilegeException(messageTexts[9], messageTexts[3]);
        }
        // Null criteria fetch every registered instance; this one snapshot is reused by all steps,
        // so instances registered during the run are handled next time.
        Instance[] instances = registrationService.searchInstances(null);

        // add missing server entries
        boolean addedServer = addMissingServers(instances);

        // add the lists, remove lists without an instance, rename existing lists
        boolean creatingNewLists = synchronizeAutomaticLists(instances);

        // if new lists have changed, then we should always do a rebalance.
        // however if the lists have not changed but forceFullSynch is true, rebalance anyway.
        if (addedServer || creatingNewLists || forceFullSynch) {
            // Example: no server added, no list changed and forceFullSynch false means none of
            // these three steps run.
            rebalanceAutomaticLists(instances);

            cleanupEmptyManualLists();

            checkPrimaryServerFlag();
        }
    }


    // remove manual lists that do not have any servers
    protected void cleanupEmptyManualLists() {
        // findLists(false, true) returns manual lists only. A list is deleted only when its server
        // set is non-null and empty; a null set is left alone.
        for (AgentProtocolServerList list : findLists(false, true)) {
            Set<AgentProtocolServer> servers = list.getAgentProtocolServers();
            if (servers != null && servers.size() == 0) {
                deleteList(list);
            }
        }
    }

    /**
     * Returns true when any automatic list was renamed, deleted or created, which makes doSynch
     * rebalance.
     */
    protected boolean synchronizeAutomaticLists(Instance[] instances) {
        // find existing lists
        return syncListNames(instances, findLists(true, false));
    }

    /**
     * Three passes over the same lists array: mismatched names are parked on the instance GUID,
     * then set to the hostname, then missing lists are created. Lists deleted in the first pass
     * stay in the array but match no instance, so later passes skip them. Example: a list for
     * instance G named beta, where G's hostname is alpha, becomes G's GUID text, then alpha with
     * notes messageTexts[4] plus alpha; a list named ALPHA is kept, since the compare ignores
     * case.
     */
    private boolean syncListNames(Instance[] instances, AgentProtocolServerList[] lists) {
        boolean needToRebalance = false;
        boolean fixedDupName = false;

        // first give lists whose name differs from the hostname their instance GUID as name
        for (AgentProtocolServerList list : lists) {
            boolean listInstanceIdExists = false;
            for (Instance instance : instances) {
                if (instance.getGuid().equals(list.getInstanceId())) {
                    listInstanceIdExists = true;

                    // An instance without a hostname still counts as owning the list, but the name
                    // is left as is; continue rather than break keeps scanning the remaining
                    // instances.
                    if (instance.getHostname() == null) {
                        continue;
                    }
                    if (!instance.getHostname().equalsIgnoreCase(list.getName())) {
                        fixedDupName = true;
                        needToRebalance = true;
                        // Moving every mismatched list to its own GUID first frees the old names,
                        // so in the second pass a list can take a hostname another list held
                        // before, without two lists carrying that name at once.
                        list.setName(instance.getGuid().toString());
                        updateList(list);
                    }
                    break;
                }
            }

            // if the id of the list doesn't match any of the instance ids in our list
            // then remove this list
            if (!listInstanceIdExists) {
                // A list whose instance id matches no registered instance is deleted, and that
                // alone forces a rebalance.
                needToRebalance = true;
                deleteList(list);
            }
        }

        // then rename those lists to match the hostname
        if (fixedDupName) {
            // Runs only if the first pass renamed something; a list whose instance has a null
            // hostname keeps its name.
            for (AgentProtocolServerList list : lists) {
                for (Instance instance : instances) {
                    if (instance.getGuid().equals(list.getInstanceId()) && instance.getHostname() != null
                            && !instance.getHostname().equalsIgnoreCase(list.getName())) {
                        list.setName(instance.getHostname());
                        list.setNotes(messageTexts[4] + instance.getHostname());
                        updateList(list);
                        break;
                    }
                }
            }
        }

        // create lists for instances that have none
        for (Instance instance : instances) {
            // Matching is by instance id only, so a list deleted in the first pass cannot satisfy
            // this check.
            boolean exists = false;
            for (AgentProtocolServerList list : lists) {
                if (instance.getGuid().equals(list.getInstanceId())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                needToRebalance = true;
                // The new list starts with an empty server set; servers reach it through the
                // rebalance that the returned true triggers.
                createAutomaticList(instance);
            }
        }
        return needToRebalance;
    }

    private void deleteList(AgentProtocolServerList list) {
        try {
            // Checked failures are rethrown unchecked, which aborts the rest of the sync.
            serverListAdmin.delete(list.getId(), true);
        } catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        } catch (DataNotFoundException e) {
            throw new SystemException(e);
        } catch (ObjectInUseException e) {
            throw new SystemException(e);
        } catch (InvalidArgumentException e) {
            throw new SystemException(e);
        }
    }

    /**
     * The list is tied to the instance GUID and named after its hostname, with notes
     * messageTexts[6] followed by that hostname.
     */
    private void createAutomaticList(Instance instance) {
        AgentProtocolServerList list = new AgentProtocolServerList();
        list.setInstanceId(instance.getGuid());
        list.setName(instance.getHostname());
        list.setNotes(messageTexts[6] + instance.getHostname());
        list.setAgentProtocolServers(new HashSet<AgentProtocolServer>());
        try {
            serverListAdmin.add(list);
        } catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        } catch (DuplicateDataException e) {
            throw new SystemException(e);
        } catch (InvalidArgumentException e) {
            throw new SystemException(e);
        }
    }

    /**
     * Gathers the stored servers of the current instances, then reads the automatic lists fresh,
     * so lists created or deleted earlier in this run are included.
     */
    protected void rebalanceAutomaticLists(Instance[] instances) {
        // rebalance the lists
        Collection<AgentProtocolServer> servers = serversForInstances(instances);

        // Throws IllegalStateException with messageTexts[7] if a null entry is in the server
        // collection.
        checkNotContains(servers, null, messageTexts[7]);
        AgentProtocolServerList[] automaticLists = findLists(true, false);
        // Every automatic list is saved after this call, so changes the rebalancer makes to these
        // list objects are persisted.
        rebalancer.rebalanceLists(servers, automaticLists);
        for (AgentProtocolServerList list : automaticLists) {
            updateList(list);
        }
    }

    /**
     * Relies on Collection.contains, so a match follows AgentProtocolServer.equals; passing null
     * checks for null entries.
     */
    private void checkNotContains(Collection<AgentProtocolServer> servers, AgentProtocolServer item, String failureMsg) {
        if (servers.contains(item)) {
            throw new IllegalStateException(failureMsg);
        }
    }

    /**
     * With a single server, that server's host is always primary. With several, each host whose
     * name matches the topology primary hostname, ignoring case, is flagged and each other flagged
     * host is cleared. A host is written only when its flag actually changes.
     */
    protected void checkPrimaryServerFlag() {
        AgentProtocolServer[] aps = findAllServers();

        AgentProtocolServer primaryServer = null;

        // if there's only one, then it is definitely the primary
        if (aps.length == 1) {
            primaryServer = aps[0];
            if (!primaryServer.getHost().isPrimaryServer()) {
                setPrimaryFlag(primaryServer, true);
            }
            return;
        }

        // there's more than one, so find the one that is the primary
        // based on the topology helper
        String primaryInstanceHost = topologyHelper.getPrimaryInstanceHostName();
        if (primaryInstanceHost != null) {
            // mark the primary instance's server
            for (AgentProtocolServer server : aps) {
                if (primaryInstanceHost.equalsIgnoreCase(server.getHost().getName())) {
                    primaryServer = server;

                    if (!primaryServer.getHost().isPrimaryServer()) {
                        setPrimaryFlag(server, true);
                    }
                } else {
                    if (server.getHost().isPrimaryServer()) {
                        setPrimaryFlag(server, false);
                    }
                }
            }

            // if we got one, we're done
            if (primaryServer != null) {
                return;
            }
        }

        // otherwise...
        // if we don't have a primary set, then go with the first one
        primaryServer = primaryServer != null ? primaryServer : aps[0];

        // Reached when the topology gives no hostname or no host name matches; the warning is
        // logged, then the server chosen above, the first from the search, is flagged.
        auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_SYNCHRONIZATION,
                Result.WARN,
                AMReasonKey.AM_APS_SYNCH_DID_NOT_FIND_PRIMARY);
        setPrimaryFlag(primaryServer, true);
    }

    // "missing" in the sense of we're missing the server entry, as opposed
    // to the list
    boolean addMissingServers(Instance[] instances) {
        // Returns true if at least one server entry was added. Registry nodes are looked up for
        // every instance up front, so an instance with several nodes aborts the sync even if it
        // already has a server.
        boolean changedServers = false;
        Collection<AgentProtocolServer> servers = serversForInstances(instances);


        Map<GUID, Node> registryNodes = nodesByGuid(instances);


        for (Instance instance : instances) {
            GUID instanceId = instance.getGuid();
            Node node = registryNodes.get(instanceId);
            // initialize the server entries


            AgentProtocolServer server = findServerByInstance(servers, instanceId);
            // Only instances with no stored server in the snapshot taken above get a new entry.
            if (server == null) {
                changedServers = true;
                addServer(instanceId, node);
            }
        }

        return changedServers;
    }

    private AgentProtocolServer findServerByInstance(Collection<AgentProtocolServer> servers, GUID instanceId) {
        for (AgentProtocolServer aps : servers) {
            if (instanceId.equals(aps.getInstanceId())) {
                return aps;
            }
        }
        return null;
    }

    /**
     * The new entry is marked running and linked to the instance id both on itself and on its
     * host, which is flagged as a server host; the primary flag is left to checkPrimaryServerFlag.
     */
    private void addServer(GUID instanceId, Node node) {
        AgentProtocolServer nps = new AgentProtocolServer();

        Host host = findOrCreateHost(node);
        nps.setHost(host);

        host.setServer(true);
        host.setServerInstanceId(instanceId);
        nps.setServerRunning(true);
        nps.setInstanceId(instanceId);
        try {
            serverAdmin.add(nps);
        } catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        } catch (DuplicateDataException e) {
            throw new SystemException(e);
        } catch (InvalidArgumentException e) {
            throw new SystemException(e);
        } catch (DataNotFoundException e) {
            throw new SystemException(e);
        } catch (ConcurrentUpdateException e) {
            throw new SystemException(e);
        }
    }

    private Host findOrCreateHost(Node node) {
        // find or create the Host
        Host host = getHostUtils().lookupHostByIpAddress(node.getListeningAddress());
        if (host == null) {
            host = setupHost(node);
        }
        return host;
    }

    private Host setupHost(Node node) {
        // The new Host is not saved here; it takes the listening address as primary IP and, as
        // name, the resolved hostname, or the address itself when resolution returns null.
        Host host = new Host();

        //Registration.listeningAddress returns an IP. Translate that into a hostname,
        //if possible.
        String cannonicalHost = resolveInetAddress(node.getListeningAddress());
        if (cannonicalHost != null) {
            host.setName(cannonicalHost);
        } else {
            host.setName(node.getListeningAddress());
        }
        host.setPrimaryIpAddress(node.getListeningAddress());
        return host;
    }

    /**
     * getCanonicalHostName returns the address text when no name is found; this method returns
     * null only when getByName throws UnknownHostException, which is audited as a DNS failure.
     */
    protected String resolveInetAddress(String hostIp) {
        String nodeLabel = null;
        try {
            InetAddress inetAddr = InetAddress.getByName(hostIp);
            nodeLabel = inetAddr.getCanonicalHostName();
        } catch (UnknownHostException unhExc) {
            auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_SYNCHRONIZATION,
                    Result.WARN, AMReasonKey.DNS_LOOKUP_FAILURE, null);
        }
        return nodeLabel;
    }

    /**
     * Finds all lists satisfying the parameters
     *
     * @param automatic find automatic lists
     * @param manual find manual lists
     * @return all list satisying the parameters
     */
    private AgentProtocolServerList[] findLists(boolean automatic, boolean manual) {
        // Automatic lists are those where attribute messageTexts[1] is present and manual lists
        // those where messageTexts[0] is absent; asking for both uses an empty filter.
        Filter filter;

        // at least one kind of list must be requested
        if (!automatic && !manual) {
            // Asking for neither kind is a caller error, rejected with IllegalArgumentException
            // carrying messageTexts[5].
            throw new IllegalArgumentException(messageTexts[5]);
        }

        // if we're supposed to find everything, then do not filter
        if (automatic && manual) {
            filter = Filter.empty();
        } else {
            if (automatic) {
                filter = Filter.present(messageTexts[1]);
            } else {
                filter = Filter.not(Filter.present(messageTexts[0]));
            }
        }
        try {
            return serverListAdmin.search(filter, 0);
        } catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        }
    }

    private AgentProtocolServer[] findAllServers() {
        try {
            // A null filter asks for every stored server.
            return serverAdmin.search(null, 0);
        } catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        }
    }

    private void setPrimaryFlag(AgentProtocolServer aps, boolean primaryFlag) {
        // The flag is set on the in-memory host before the update so the saved record carries it.
        // Only setting a flag is audited, with host id and primary IP; clearing is silent.
        aps.getHost().setPrimaryServer(primaryFlag);

        try {
            hostAdmin.update(aps.getHost());
            if (primaryFlag) {
                auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_SYNCHRONIZATION,
                        Result.SUCCESS,
                        AMReasonKey.AM_APS_SYNCH_UPDATED_PRIMARY,
                        aps.getHost().getId().getId(),
                        aps.getHost().getPrimaryIpAddress());
            }
        } catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        } catch (ConcurrentUpdateException e) {
            throw new SystemException(e);
        } catch (DataNotFoundException e) {
            throw new SystemException(e);
        } catch (DuplicateDataException e) {
            throw new SystemException(e);
        } catch (InvalidArgumentException e) {
            throw new SystemException(e);
        }
    }

    private void updateList(AgentProtocolServerList list) {
        try {
            serverListAdmin.update(list);
        } catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        } catch (ConcurrentUpdateException e) {
            throw new SystemException(e);
        } catch (DataNotFoundException e) {
            throw new SystemException(e);
        } catch (DuplicateDataException e) {
            throw new SystemException(e);
        } catch (InvalidArgumentException e) {
            throw new SystemException(e);
        }
    }

    /**
     * Returns stored servers in instance order, one per instance that has a server, skipping
     * instances without one; the store is searched once per call.
     */
    private Collection<AgentProtocolServer> serversForInstances(Instance[] instances) {
        Collection<AgentProtocolServer> servers = new ArrayList<AgentProtocolServer>();
        List<AgentProtocolServer> list = Arrays.asList(findAllServers());
        for (Instance instance : instances) {
            AgentProtocolServer server = findServerByInstance(list, instance.getGuid());
            if (server != null) {
                servers.add(server);
            }
        }

        return servers;
    }

    private Map<GUID, Node> nodesByGuid(Instance[] instances) {

        Map<GUID, Node> map = new HashMap<GUID, Node>();

        for (Instance instance : instances) {
            // look up the registry node of the instance
            Node node = findInstanceNode(instance.getGuid());
            map.put(instance.getGuid(), node);
        }

        return map;
    }

    private Node findInstanceNode(GUID guid) {
        Node[] nodes;
        try {
            nodes = registrationService.getInstanceNodes(guid);
        } catch (InsufficientPrivilegeException e) {
            throw new SystemException(e);
        }

        // Several nodes for one instance abort with a SystemException giving the GUID and node
        // count; no node yields null.
        if (nodes.length > 1) {
            throw new SystemException(messageTexts[2] + guid + messageTexts[8] + nodes.length);
        }


        return nodes.length == 0 ? null : nodes[0];
    }

    /**
     * Does nothing on non-primary instances. The sync runs as the system subject, so doSynch's
     * privilege check is made for that subject, not the caller. Any Throwable is caught and
     * audited as a failure, so a failed sync never reaches the startup caller.
     */
    @Override
    public void doSynchOnApplicationStartup(final boolean forceFullSynch) {
        try {
            // Only do synchronization on primary instance
            if (topologyHelper.isPrimaryInstance()) {
                SecurityContext.doAs(SecurityContext.getSystemSubject(), new PrivilegedExceptionAction() {
                    @Override
                    public Object run() throws Exception {
                        doSynch(forceFullSynch);
                        return null;
                    }
                });
            }
        } catch (Throwable t) {
            auditLog.logSystemEvent(AMSystemActionKey.PROCESS_REFERENTIAL_INTEGRITY_MESSAGES,
                    Result.FAIL, AMReasonKey.UNEXPECTED_EXCEPTION, t);
        }
    }
    /**
     * Builds a fresh HostUtils over hostAdmin on each call.
     */
    private HostUtils getHostUtils(){
        return new HostUtils(hostAdmin);
    }
    /**
     * Filled once by the static initializer below; its ten entries serve as filter attribute
     * names, exception texts and list notes in the methods above.
     */
    private static final String[] messageTexts = new String[10];

	static {
		// decode the message texts: each segment is prefixed by its length
		int textIndex = 0;
		// textIndex carries over into the second loop, so its entries follow the first loop's in
		// messageTexts.
		int primary = -1;
		String strFragment = "";
		int primaryLength = strFragment.length();
		char secondaryLength = '\n';
		while (true) {
			String segment = strFragment.substring(++primary, primary + secondaryLength);
			char[] charSegment = segment.toCharArray();
			if (charSegment.length < 2) charSegment[0] ^= 18;
			char chain = 0;
			while (chain < charSegment.length) {
				charSegment[chain] ^= 89 ^ (chain % 7 == 0 ? 40 : chain % 7 == 1 ? 122 : chain % 7 == 2 ? 53 : chain % 7 == 3 ? 1 : chain % 7 == 4 ? 71 : chain % 7 == 5 ? 120 : 18);
				chain++;
			}
			messageTexts[textIndex++] = new String(charSegment).intern();
			primary += secondaryLength;
			if (primary >= primaryLength) break;
			secondaryLength = strFragment.charAt(primary);
		}
		strFragment = "";
		primaryLength = strFragment.length();
		secondaryLength = '\023';
		primary = -1;
		while (true) {
			String segment = strFragment.substring(++primary, primary + secondaryLength);
			char[] charSegment = segment.toCharArray();
			if (charSegment.length < 2) charSegment[0] ^= 18;
			char chain = 0;
			while (chain < charSegment.length) {
				charSegment[chain] ^= 70 ^ (chain % 7 == 0 ? 40 : chain % 7 == 1 ? 122 : chain % 7 == 2 ? 53 : chain % 7 == 3 ? 1 : chain % 7 == 4 ? 71 : chain % 7 == 5 ? 120 : 18);
				chain++;
			}
			messageTexts[textIndex++] = new String(charSegment).intern();
			primary += secondaryLength;
			if (primary >= primaryLength) break;
			secondaryLength = strFragment.charAt(primary);
		}
		// Runs at class load, so the log exists before any instance method can use it.
		auditLog = AuditLogFactory.getLog(ServerListSynchronizerImpl.class);
	}
}
