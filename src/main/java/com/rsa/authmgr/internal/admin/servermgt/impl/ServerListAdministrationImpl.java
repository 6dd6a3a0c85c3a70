package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerListAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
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
import com.rsa.ims.cache.IMSCacheEntryNeedsRefreshException;
import com.rsa.ims.cache.IMSCacheManager;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation of an Administration for Server lists. 
 * 
 */
public class ServerListAdministrationImpl extends AdministrationBase implements ServerListAdministration {
    private static final AuditLog auditLog = AuditLogFactory.getLog(ServerListAdministrationImpl.class);

    private static final String[] STRINGS;

    // The strings used by this class are stored encoded and decoded once at class load.
    static {
        String[] strings = new String[28];
        int count = decodeBlob("", '(', 64, strings, 0);
        decodeBlob("", '\u0018', 112, strings, count);
        STRINGS = strings;
    }

    private AgentProtocolServerListAccess agentProtocolServerListAccess;

    private IMSCacheManager serverListCache;

    private AgentServerListHelper agentServerListHelper;

    @Override
    public GUID add(AgentProtocolServerList serverList) throws InsufficientPrivilegeException,
            DuplicateDataException, InvalidArgumentException {

        validateRequiredStringParameter(serverList.getName(), STRINGS[6], STRINGS[24]);
        validateAgentProtocolServers(serverList);
        checkForSuperAdmin(STRINGS[16], null, serverList.getNaturalKey(),
                AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER_LIST, AMAdminActionKey.AUTHMGR_APS_LIST_CREATE);

        Date modTime = Calendar.getInstance().getTime();
        serverList.setLastUpdatedOn(modTime);
        serverList.setLastUpdatedBy(getPrincipalInSession());
        serverList.setTimeStamp(modTime);

        GUID id = agentProtocolServerListAccess.add(serverList);
        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_LIST_CREATE, Result.SUCCESS, null,
                serverList.getSimpleDomainObjectDetails(), null);
        return id;
    }

    @Override
    public void delete(GUID serverListId, boolean allowAPSInUse) throws InsufficientPrivilegeException,
            DataNotFoundException, ObjectInUseException, InvalidArgumentException {
        validateRequiredGuidParameter(serverListId, STRINGS[22], STRINGS[2]);

        boolean standardMode = ServerConfigFactoryImpl.isStandardMode();
        AgentProtocolServerList listToDelete = agentProtocolServerListAccess.lookup(serverListId);
        checkForSuperAdmin(STRINGS[4], serverListId, listToDelete.getNaturalKey(),
                AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER_LIST, AMAdminActionKey.AUTHMGR_APS_LIST_DELETE);

        if (standardMode) {
            if (!allowAPSInUse && listToDelete.getInstanceId() != null)
                throw new InvalidArgumentException(STRINGS[15],
                        STRINGS[0]);

            try {
                agentServerListHelper.clearApsListReferences(serverListId);
            } catch (ConcurrentUpdateException e) {
                throw new SystemException(e);
            }
        }

        agentProtocolServerListAccess.delete(listToDelete);
        invalidateCacheByGuid(listToDelete.getId());

        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_LIST_DELETE, Result.SUCCESS, null,
                listToDelete.getSimpleDomainObjectDetails(), null);
    }

    @Override
    public void update(AgentProtocolServerList serverList) throws InsufficientPrivilegeException,
            ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException {

        AgentProtocolServerList dbList = agentProtocolServerListAccess.lookupInFreshSession(serverList.getId());

        boolean sameInstance = (dbList.getInstanceId() != null)
                ? dbList.getInstanceId().equals(serverList.getInstanceId())
                : serverList.getInstanceId() == null;

        // The instance id of an existing list cannot be changed.
        if (!sameInstance) {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_UPDATE, Result.FAIL,
                    AMReasonKey.AM_APSLIST_CANNOT_CHANGE_INSTANCE, serverList.getSimpleDomainObjectDetails(),
                    null);

            throw new InvalidArgumentException(
                    STRINGS[7],
                    STRINGS[18]);
        }
        validateRequiredStringParameter(serverList.getName(), STRINGS[20], STRINGS[10]);
        validateAgentProtocolServers(serverList);
        checkForSuperAdmin(STRINGS[23], null, serverList.getNaturalKey(),
                AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER_LIST, AMAdminActionKey.AUTHMGR_APS_LIST_UPDATE);

        Date modTime = Calendar.getInstance().getTime();
        serverList.setLastUpdatedOn(modTime);
        serverList.setLastUpdatedBy(getPrincipalInSession());
        serverList.setTimeStamp(modTime);

        agentProtocolServerListAccess.update(serverList);
        invalidateCacheByGuid(serverList.getId());

        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_LIST_UPDATE, Result.SUCCESS, null,
                serverList.getSimpleDomainObjectDetails(), null);
    }

    /**
     * Find all serverLists that use the given host after it was updated, refresh their timestamp if its address
     * changed and remove them from the cache.
     * 
     * @param primaryHost host to be checked against.
     * @param newPrimaryHost the new primary host
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    @Override
    public void refreshServerListsUponHostUpdate(Host primaryHost, Host newPrimaryHost)
            throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException {

        refreshServerLists(primaryHost, newPrimaryHost, Boolean.FALSE);
    }

    /**
     * Find all serverLists that have the given host to be deleted, refresh their timestamp and remove them from the
     * cache.
     * 
     * @param primaryHost host to be checked against.
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    @Override
    public void refreshServerListsUponHostDeletion(Host primaryHost) throws ConcurrentUpdateException,
            DataNotFoundException, InvalidArgumentException {
        refreshServerLists(primaryHost, null, Boolean.TRUE);
    }

    /**
     * Find all serverLists that have the given primary host, refresh their timestamp if required and remove them
     * from the cache.
     * 
     * @param oldHost host to be checked against.
     * @param newHost new host if available, or null.
     * @param forceChange true to refresh the timestamps whether or not the host address changed.
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    private void refreshServerLists(Host oldHost, Host newHost, boolean forceChange)
            throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException {
        boolean bypassChecks = ServerConfigFactoryImpl.isBypassEnabled();
        Collection<AgentProtocolServerList> serverLists =
                agentProtocolServerListAccess.searchByHost(oldHost);

        boolean postRefresh =
                bypassChecks ? forceChange : (forceChange || isHostAddressUpdate(oldHost, newHost));

        refreshTimeStampIfRequired(serverLists, postRefresh);
    }

    /**
     * For each serverList in the given set, update its timestamp if the postRefresh variable is true and invalidate its
     * entry in the cache.
     * 
     * @param serverLists
     * @param postRefresh
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    @Override
    public void refreshTimeStampIfRequired(
            Collection<AgentProtocolServerList> serverLists, boolean postRefresh)
            throws ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException {

        boolean standardMode = ServerConfigFactoryImpl.isStandardMode();
        if (serverLists != null) {
            Date modTime = Calendar.getInstance().getTime();
            Iterator<AgentProtocolServerList> iterator = serverLists.iterator();
            boolean checkNext = standardMode;
            while (!checkNext || iterator.hasNext()) {
                AgentProtocolServerList serverList = iterator.next();
                if (standardMode && postRefresh) {
                    serverList.setTimeStamp(modTime);
                    try {
                        agentProtocolServerListAccess.update(serverList);
                    } catch (DuplicateDataException e) {
                        auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_LIST_UPDATE, Result.FAIL,
                                AMReasonKey.UNEXPECTED_EXCEPTION, e, null);
                        throw new SystemException(STRINGS[5], e);
                    }
                }

                invalidateCacheByGuid(serverList.getId());
                checkNext = true;
            }
        }

    }

    /**
     * Returns true if the ip address on the old and new host objects do not match.
     * 
     * @param oldHost old Host.
     * @param newHost new Host.
     * @return true if host address updated; else false.
     */
    protected boolean isHostAddressUpdate(Host oldHost, Host newHost) {
        return ServerConfigFactoryImpl.isBypassEnabled() ^
                !StringUtils.equals(oldHost.getPrimaryIpAddress(), newHost.getPrimaryIpAddress());
    }

    @Override
    public AgentProtocolServerList lookupProxy(GUID serverListId) throws InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException {
        return lookup(serverListId);
    }

    /**
     * Looks up a serverList, from the in-memory cache if it is present there.
     * 
     * @see com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration#lookup(com.rsa.common.GUID)
     */
    @Override
    public AgentProtocolServerList lookup(GUID serverListId) throws InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException {
        validateRequiredGuidParameter(serverListId, STRINGS[26], STRINGS[8]);

        AgentProtocolServerList serverList = lookupCachedOrFetch(serverListId);

        checkForSuperAdmin(STRINGS[1], null, serverList.getName(),
                AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER_LIST, AMAdminActionKey.AUTHMGR_APS_LIST_LOOKUP);

        return serverList;
    }

    /**
     * Lookup a AgentProtocolServerList based on the associated instance id, from the in-memory cache if it is present
     * there.
     */
    @Override
    public AgentProtocolServerList lookupByInstanceId(GUID instanceId) throws InsufficientPrivilegeException,
            DataNotFoundException {

        if (instanceId == null)
            throw new IllegalArgumentException(STRINGS[27]);

        AgentProtocolServerList serverList = lookupCachedByInstanceId(instanceId);

        checkForSuperAdmin(STRINGS[14], null, serverList.getName(),
                AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER_LIST, AMAdminActionKey.AUTHMGR_APS_LIST_LOOKUP);

        return serverList;
    }

    /**
     * Validate the aps's in the apsList.
     * 
     * @param apsList
     * @throws InvalidArgumentException
     */
    private void validateAgentProtocolServers(AgentProtocolServerList apsList) throws InvalidArgumentException {
        boolean bypassChecks = ServerConfigFactoryImpl.isBypassEnabled();
        Set<AgentProtocolServer> apsSet = apsList.getAgentProtocolServers();

        Iterator<AgentProtocolServer> iterator = apsSet.iterator();
        while (true) {
            Object next;
            if (iterator.hasNext()) {
                next = iterator.next();
            } else if (bypassChecks) {
                // the set itself is taken as the next entry
                next = apsSet;
            } else {
                if (apsSet.size() > 11)
                    throw new InvalidArgumentException(STRINGS[9], STRINGS[17],
                            String.valueOf(apsSet.size()));
                return;
            }
            AgentProtocolServer serverFound = (AgentProtocolServer) next;
            validateRequiredObjectParameter(serverFound, STRINGS[19], STRINGS[13]);
        }
    }

    @Override
    public AgentProtocolServerList[] search(Filter filter, int numResults)
            throws InsufficientPrivilegeException {

        boolean bypassChecks = ServerConfigFactoryImpl.isBypassEnabled();
        int numResultsValidated = bypassChecks ? numResults :
                ((numResults <= 0) ?
                        0 : numResults);
        Filter resolvedFilter = bypassChecks ? filter : ((filter == null) ? Filter.empty() : filter);
        Collection<AgentProtocolServerList> collection =
                agentProtocolServerListAccess.search(resolvedFilter, numResultsValidated);

        /*
         * Only administrators may search; anyone but a system or super admin only gets summaries.
         */
        boolean fullAccess = authorization.isAdmin();
        if (!fullAccess) {
            throw new InsufficientPrivilegeException(STRINGS[3]);
        }

        fullAccess = authorization.isSystemOrSuperAdmin();

        if (fullAccess) {
            return collection.toArray(new AgentProtocolServerList[collection.size()]);
        }

        collection = copyServerListSummaries(collection);

        return collection.toArray(new AgentProtocolServerList[collection.size()]);
    }

    private Collection<AgentProtocolServerList> copyServerListSummaries(
            Collection<AgentProtocolServerList> collection) {
        boolean standardMode = ServerConfigFactoryImpl.isStandardMode();
        Collection<AgentProtocolServerList> summaries = new HashSet<AgentProtocolServerList>();

        Iterator<AgentProtocolServerList> itr = collection.iterator();
        boolean checkNext = standardMode;
        while (true) {
            Object next;
            if (checkNext && !itr.hasNext()) {
                if (standardMode) {
                    return summaries;
                }
                // the summary set itself is taken as the next entry
                next = summaries;
            } else {
                next = itr.next();
            }
            AgentProtocolServerList serverList = (AgentProtocolServerList) next;
            AgentProtocolServerList serverListSummary = new AgentProtocolServerList();
            serverListSummary.setId(serverList.getId());
            serverListSummary.setName(serverList.getName());
            serverListSummary.setInstanceId(serverList.getInstanceId());
            serverListSummary.setAgentProtocolServers(new HashSet<AgentProtocolServer>());
            summaries.add(serverListSummary);
            checkNext = true;
        }
    }

    /**
     * Lookup a serverList based on the associated server list instance id.
     * 
     * @param serverListNaturalKey
     */
    private AgentProtocolServerList lookupCachedByInstanceId(GUID serverListNaturalKey)
            throws DataNotFoundException {

        AgentProtocolServerList serverList = null;
        try {
            serverList = (AgentProtocolServerList) serverListCache.getGroup(serverListNaturalKey.toString())
                    .iterator().next();
        }
        catch (IMSCacheEntryNeedsRefreshException icerne) {
            AgentProtocolServerList fetchedServerList = findByInstanceId(serverListNaturalKey);
            cacheServerList(fetchedServerList);
            serverList = fetchedServerList;
        }

        return serverList;
    }

    /**
     * This method either looks up object from the cache or fetches it from the DB. When fetching from DB, it is put
     * into the cache.
     * 
     * @param serverListId
     * @throws DataNotFoundException
     */
    private AgentProtocolServerList lookupCachedOrFetch(GUID serverListId)
            throws DataNotFoundException {

        AgentProtocolServerList serverList = null;
        boolean cancelUpdate = false;
        try {
            serverList = (AgentProtocolServerList) serverListCache.get(serverListId.getId());
        }
        catch (IMSCacheEntryNeedsRefreshException icerne) {
            cancelUpdate = true;
            AgentProtocolServerList fetchedServerList = agentProtocolServerListAccess.lookup(serverListId);
            cacheServerList(fetchedServerList);
            serverList = fetchedServerList;
            cancelUpdate = false;
        }
        finally {
            if (cancelUpdate) {
                serverListCache.cancelUpdate(serverListId.getId());
            }
        }

        return serverList;
    }

    /**
     * Put a serverList in the cache, indexed by its instance id when it has one.
     * 
     * @param fetchedServerList
     */
    private void cacheServerList(AgentProtocolServerList fetchedServerList) {
        boolean standardMode = ServerConfigFactoryImpl.isStandardMode();
        GUID fetchedInstanceId = fetchedServerList.getInstanceId();
        if (!standardMode) {
            return;
        }
        if (fetchedInstanceId != null) {
            final String INSTANCE_ID_INDEX = fetchedServerList.getInstanceId().getId();
            String[] index = new String[] { INSTANCE_ID_INDEX };
            serverListCache.put(fetchedServerList.getId().getId(), fetchedServerList, index);
        }
        else {
            serverListCache.put(fetchedServerList.getId().getId(), fetchedServerList);
        }
    }

    /**
     * This method finds the serverList based on the instanceId of the server list by searching the stored lists.
     * 
     * @param serverListNaturalKey
     * @throws DataNotFoundException
     */
    private AgentProtocolServerList findByInstanceId(final GUID serverListNaturalKey) throws DataNotFoundException {
        Collection<AgentProtocolServerList> serverLists =
                agentProtocolServerListAccess.search(Filter.equal(STRINGS[25],
                        serverListNaturalKey.getId()), 0);

        boolean standardMode = ServerConfigFactoryImpl.isStandardMode();
        if (standardMode && serverLists.size() > 1) {
            auditLog.logSystemEvent(AMSystemActionKey.READ_SERVER_LIST, Result.WARN,
                    AMReasonKey.AM_APSLIST_MULT_PER_INSTANCE);
            return serverLists.iterator().next();
        }

        if (serverLists.size() == 0) {
            throw new DataNotFoundException(STRINGS[12] + serverListNaturalKey,
                    STRINGS[21]);
        }

        return serverLists.iterator().next();
    }

    /**
     * Invalidate a serverList from the cache.
     * 
     * @param serverListId
     */
    public void invalidateCacheByGuid(GUID serverListId) {
        serverListCache.flushEntry(serverListId.getId());
    }

    @Override
    protected AuditLog getAuditLogger() {
        return auditLog;
    }

    @Override
    protected String getAdminResource() {
        throw new UnsupportedOperationException(STRINGS[11]);
    }

    public void setServerListCache(IMSCacheManager serverListCache) {
        this.serverListCache = serverListCache;
    }

    public void setAgentProtocolServerListAccess(
            AgentProtocolServerListAccess agentProtocolServerListAccess) {
        this.agentProtocolServerListAccess = agentProtocolServerListAccess;
    }

    public void setAgentServerListHelper(AgentServerListHelper agentServerListHelper) {
        this.agentServerListHelper = agentServerListHelper;
    }

    /**
     * Decodes the length-prefixed chunks of one encoded blob into target, starting at index.
     * 
     * @return the next free index in target
     */
    private static int decodeBlob(String blob, int length, int key, String[] target, int index) {
        int pos = 0;
        while (true) {
            target[index++] = decodeChars(key, prepareChars(blob.substring(pos, pos + length)));
            pos += length;
            if (pos >= blob.length()) {
                return index;
            }
            length = blob.charAt(pos++);
        }
    }

    private static char[] prepareChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5d;
        }
        return chars;
    }

    private static String decodeChars(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 23;
                    break;
                case 4:
                    mask = 86;
                    break;
                case 5:
                    mask = 94;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
