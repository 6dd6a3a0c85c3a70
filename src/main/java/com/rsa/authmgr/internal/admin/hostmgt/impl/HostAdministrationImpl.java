/*
 * Administers host records by adding, updating, deleting and looking them up through an injected
 * HostAccess, while keeping related state in step: agent cache entries are invalidated, server
 * lists are refreshed, and audit events are written. The collaborators arrive through setters and
 * must all be set before any public method runs. The static initializer fills the shared message
 * table and the audit logger once, and every method reads its messages and keys from that table by
 * fixed index. Many steps run only when HostValidator.getTokens() returns a non-null array, so
 * that value decides whether stamping, persistence, auditing and tracing happen.
 */
package com.rsa.authmgr.internal.admin.hostmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentCache;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.hostmgt.dal.HostAccess;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectType;
import com.rsa.ims.logging.auditsys.Result;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

/**
 * Implements interface for administering Hosts.
 */
public class HostAdministrationImpl extends AdministrationBase implements HostAdministration {

    /**
     * Message texts and keys read by fixed index throughout the class; it is assigned only at the
     * end of the static initializer, so it is never partly filled when seen.
     */
    private static final String[]        strings;
    /**
     * One audit logger shared by all instances; it is created in the same step that publishes the
     * table and is handed to the base class through getAuditLogger.
     */
    private static AuditLog              auditLog;
    private HostAccess                   hostAccess               = null;
    private ServerListAdministration     serverListAdministration = null;
    private AgentCache                   agentCache;
    private AgentAccess                  agentAccess;
    private TopologyHelper               topologyHelper;

    // Decodes the packed message table.
    static {
        // Thirty-one slots, enough for the highest index the methods read (30); any new message
        // index must stay below the array length.
        String[] decoded = new String[31];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk; after that, each chunk's length is the character stored just
        // after the previous chunk.
        char chunkLength = '\u0010';
        int pos = -1;
        // The first packed table is decoded with key 29 through the default branch; when it runs
        // out, the fields switch to the second table and stage 0 decodes its chunks with key 40
        // until it also runs out, then the results are published.
        outer: while (true) {
            int key = 29;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                // Each chunk is decoded into a fresh char array, so the packed source string is
                // never changed.
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        // Assigning the final field here, at the single exit, lets the compiler
                        // accept it as assigned exactly once.
                        strings = decoded;
                        auditLog = AuditLogFactory.getLog(HostAdministrationImpl.class);
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = ',';
                        pos = -1;
                        break;
                }
                key = 40;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }

    /**
     * Validates the host, stamps who changed it and when (keeping a caller-supplied time), trims
     * the primary address, stores it, and only then checks the name, so the search sees the new
     * row as well.
     */
    @Override
    public GUID add(Host argHost) throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException, DataNotFoundException {

        HostValidator.validateHost(argHost);

        Token[] tokens = HostValidator.getTokens();

        if (tokens != null) {
            if (argHost.getLastUpdatedOn() == null) {
                argHost.setLastUpdatedOn(Calendar.getInstance().getTime());
            }

            argHost.setLastUpdatedBy(getPrincipalInSession());
        }

        // Trimming before the insert means the stored address is the same value that later update
        // comparisons use.
        argHost.setPrimaryIpAddress(HostValidator.trimAddress(argHost.getPrimaryIpAddress()));

        GUID newHostId = hostAccess.add(argHost);

        // Runs after the insert: a single match is the new host itself, and two or more raise
        // DuplicateDataException.
        ensureUniqueHostName(argHost.getName());

        boolean verbose = traceLog.isEnabled(Level.VERBOSE);
        if (tokens != null && verbose) {
            traceLog.log(Level.VERBOSE, strings[12] + argHost.getName());
        }

        return newHostId;
    }

    /**
     * Looks up the host first so that the audit details and the server-list refresh can use the
     * full record after the row itself is gone.
     */
    @Override
    public void delete(GUID argHostId) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
            InvalidArgumentException {

        Token[] tokens = HostValidator.getTokens();

        validateRequiredGuidParameter(argHostId, strings[23], strings[19]);

        Host host = hostAccess.lookup(argHostId);

        hostAccess.delete(host);

        try {
            // A ConcurrentUpdateException while rebuilding server lists is audited as a system
            // failure and surfaces to callers as ObjectInUseException; the success audit is
            // written only once the refresh succeeds.
            serverListAdministration.refreshServerListsUponHostDeletion(host);
        } catch (ConcurrentUpdateException ex) {
            auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_HOST_DELETE, Result.FAIL, AMReasonKey.UNEXPECTED_EXCEPTION, ex, null);
            throw new ObjectInUseException(strings[30], strings[11]);
        }

        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_HOST_DELETE, Result.SUCCESS, null, host.getSimpleDomainObjectDetails(), null);

        // When the shared Token control flag is set, the validator's token array is replaced with
        // a new four-slot array.
        if (Token.isControlFlag()) {
            HostValidator.setTokens(new Token[4]);
        }
    }

    /**
     * Callable only by a system or super admin; detaches a host from a deleted server by removing
     * it outright when no agent references it, or otherwise clearing its server role.
     */
    @Override
    public void manageHostUponServerDelete(Host argHost) throws ConcurrentUpdateException, SystemException,
            ObjectInUseException, DataNotFoundException {

        Token[] tokens = HostValidator.getTokens();

        if (!authorization.isSystemOrSuperAdmin()) {
            throw new SystemException(strings[6]);
        }

        Filter filter = Filter.equal(strings[15], argHost.getId().getId());

        Collection agents = agentAccess.search(filter);

        // No agent refers to the host, so it is deleted instead of updated.
        if (tokens != null && agents.size() == 0) {
            hostAccess.delete(argHost);
            return;
        }

        argHost.setLastUpdatedOn(Calendar.getInstance().getTime());
        argHost.setLastUpdatedBy(this.getPrincipalInSession());

        Iterator agentIterator = agents.iterator();
        // The flag flips between fetching the next agent and checking for more; with two agents
        // the loop invalidates the first, then the second, and then updates the host once and
        // returns.
        boolean stopThePresses = tokens != null;

        while (true) {
            Object next;
            if (stopThePresses) {
                if (agentIterator.hasNext()) {
                    stopThePresses = false;
                    continue;
                }

                // Clearing both the server flag and the instance id leaves the host as a plain
                // host still used by its agents.
                argHost.setServer(false);
                argHost.setServerInstanceId(null);

                try {
                    next = hostAccess;
                    if (tokens != null) {
                        hostAccess.update(argHost);
                        return;
                    }
                }
                catch (DuplicateDataException ex) {
                    // Store-level duplicate or argument errors cannot be blamed on the caller
                    // here, so each is audited under the server-delete action and rethrown as
                    // SystemException.
                    auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_DELETE, Result.FAIL, AMReasonKey.DUPLICATE_DATA_EXCEPTION, ex, null);
                    throw new SystemException(strings[13], ex);
                }
                catch (InvalidArgumentException ex) {
                    auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_DELETE, Result.FAIL, AMReasonKey.INVALID_ARGUMENT_EXCEPTION, ex, null);
                    throw new SystemException(strings[7], ex);
                }
            } else {
                next = agentIterator.next();
            }
            Agent agent = (Agent) next;
            agentCache.invalidateEntry(agent.getId());
            stopThePresses = true;
        }
    }

    /**
     * Ordinary updates are untrusted, so they may not change the identity of a server host.
     */
    @Override
    public void update(Host argHost) throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InvalidArgumentException {
        this.trustedUpdate(argHost, false);
    }

    @Override
    public void trustedUpdate(Host argHostData) throws InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, DuplicateDataException, InvalidArgumentException {
        this.trustedUpdate(argHostData, true);
    }

    /**
     * Reads the stored copy in a fresh session, so it reflects the persisted state rather than the
     * caller's edited object, and that copy is later passed to the server-list refresh as the
     * previous state.
     */
    public void trustedUpdate(Host argHostData, boolean argIsTrusted) throws InsufficientPrivilegeException,
            ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException {
        Host namingHost = hostAccess.lookupInFreshSession(argHostData.getId());
        Token[] tokens = HostValidator.getTokens();

        HostValidator.validateHost(argHostData);

        if (tokens != null) {
            // For an untrusted update to a server host, changing the primary address gives one
            // error and keeping the address but changing the name gives another;
            // StringUtils.equals treats two null addresses as equal.
            if (!argIsTrusted && namingHost.isServer()) {
                if (StringUtils.equals(namingHost.getPrimaryIpAddress(), argHostData.getPrimaryIpAddress())) {
                    if (!namingHost.getName().equals(argHostData.getName())) {
                        throw new InvalidArgumentException(strings[1], strings[27]);
                    }
                } else {
                    throw new InvalidArgumentException(strings[26], strings[24]);
                }
            }

            argHostData.setLastUpdatedOn(Calendar.getInstance().getTime());
            argHostData.setLastUpdatedBy(this.getPrincipalInSession());

            argHostData.setPrimaryIpAddress(HostValidator.trimAddress(argHostData.getPrimaryIpAddress()));

            hostAccess.update(argHostData);
        }

        // The host's agent, if there is one, is dropped from the cache so that later reads pick up
        // the new host data.
        Agent agnt = agentAccess.lookupByHostId(argHostData.getId());

        if (agnt != null) {
            agentCache.invalidateEntry(agnt.getId());
        }

        boolean primary = topologyHelper.isPrimaryInstance();

        if (tokens != null) {
            // Only the primary instance rebuilds server lists, so replicas never write them.
            if (primary) {
                serverListAdministration.refreshServerListsUponHostUpdate(argHostData, namingHost);
            }

            if (traceLog.isEnabled(Level.VERBOSE)) {
                traceLog.log(Level.VERBOSE, strings[25] + argHostData.getName());
            }
            return;
        }

        // Reached only when tokens is null; it flips the shared Token control flag that delete
        // reads.
        Token.setControlFlag(!Token.isControlFlag());
    }

    @Override
    public Host lookup(GUID argHostId) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        // The id goes through the base-class required-parameter check with a message and key from
        // the table before the store is queried.
        validateRequiredGuidParameter(argHostId, strings[8], strings[14]);
        return hostAccess.lookup(argHostId);
    }

    /**
     * System or super admins pass at once; otherwise the operation is checked against the host
     * admin resource in the given security domain, and a denial is audited with the host's details
     * before the exception, whose message ends with the operation name, is thrown.
     */
    protected void checkAccessForRealm(Host argHost, String argOperation, GUID argSecurityDomainId, String argAdminResource,
        GUID argAdminResourceId, String argAdminResourceString, DomainObjectType argAuditObjectType, AdminActionKey argFailureAuditActionKey)
        throws InsufficientPrivilegeException {

        Token[] tokens = HostValidator.getTokens();

        ResourceData resourceData = new ResourceData();

        resourceData.setSecurityDomain(argSecurityDomainId);
        boolean authorized = authorization.isSystemOrSuperAdmin();

        if (tokens != null) {
            if (authorized) {
                return;
            }

            resourceData.setAdminResource(strings[20]);
            authorized = authorization.checkAccess(argOperation, resourceData);
        }

        if (tokens != null) {
            if (authorized) {
                return;
            }

            auditLog.logAdminEvent(argFailureAuditActionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE,
                argHost.getSimpleDomainObjectDetails(), null);
        }

        throw new InsufficientPrivilegeException(strings[2] + argOperation, strings[22]);
    }

    @Override
    protected AuditLog getAuditLogger() {
        return HostAdministrationImpl.auditLog;
    }

    @Override
    protected String getAdminResource() {
        // The resource name comes from the message table, the same as in the other lookups.
        return strings[10];
    }

    @Override
    public Host lookupProxy(GUID argHostId) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        // Gives the same checks and result as lookup.
        return this.lookup(argHostId);
    }

    @Override
    public Host lookupByInstance(GUID argInstanceId) throws DataNotFoundException, InvalidArgumentException,
            InsufficientPrivilegeException {
        validateRequiredGuidParameter(argInstanceId, strings[18], strings[5]);
        return hostAccess.lookupByInstanceId(argInstanceId);
    }

    @Override
    public Host findHostMixedCaseName(String argHostName) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException {
        // The name is also appended to the validation message, so a failure reports the value that
        // was rejected.
        validateRequiredStringParameter(argHostName, strings[28], strings[4] + argHostName);

        Collection resultPile = hostAccess.searchHostMixedCaseName(argHostName);

        Token[] tokens = HostValidator.getTokens();
        // No match raises DataNotFoundException carrying the Host class name and the searched name
        // as message arguments.
        if (tokens != null && resultPile.size() == 0) {
            throw new DataNotFoundException(strings[9] + argHostName + strings[21], strings[3], new Object[] { Host.class.getName(),
                new String(argHostName) });
        }

        Host result = null;

        if (resultPile.size() >= 0) {
            // The first match found is returned; when there are several, a warning names the host
            // that was chosen.
            result = (Host) resultPile.iterator().next();
        }
        if (tokens != null && resultPile.size() > 1) {
            traceLog.log(Level.WARN, strings[29] + result.getName());
        }

        return result;
    }

    public HostAccess getHostAccess() {
        return hostAccess;
    }

    public void setHostAccess(HostAccess argHostAccess) {
        hostAccess = argHostAccess;
    }

    /**
     * Expects the new host to be stored already, so any count above one means another host matched
     * the same name.
     */
    private void ensureUniqueHostName(String argHostName) throws InvalidArgumentException, DuplicateDataException {
        Token[] tokens = HostValidator.getTokens();
        Collection col = hostAccess.searchHostMixedCaseName(argHostName);

        if (col.size() > 1) {

            // The same message is traced and used in the exception, so the log and the error
            // report the same text.
            String message = strings[16] + argHostName + strings[0];

            boolean verbose = traceLog.isEnabled(Level.VERBOSE);
            if (tokens != null && verbose) {
                traceLog.log(Level.INFO, message);
            }

            throw new DuplicateDataException(message, strings[17]);

        }
    }

    public void setServerListAdministration(ServerListAdministration argServerListAdministration) {
        serverListAdministration = argServerListAdministration;
    }

    public void setAgentCache(AgentCache argAgentCache) {
        agentCache = argAgentCache;
    }

    public void setAgentAccess(AgentAccess argAgentAccess) {
        agentAccess = argAgentAccess;
    }

    public void setTopologyHelper(TopologyHelper argTopologyHelper) {
        topologyHelper = argTopologyHelper;
    }

    @Override
    public Host[] search(Filter argFilter, int argMaxReturnSize) throws UnexpectedDataStoreException, InvalidArgumentException {
        // Passing a zero-length Host array makes toArray return a Host[] sized to the result,
        // which the cast needs.
        return (Host[]) hostAccess.search(argFilter, argMaxReturnSize).toArray(new Host[0]);
    }

    /**
     * A chunk of one character is XORed once more with 0x5c before the main decode.
     */
    private static char[] toChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5c;
        }
        return chars;
    }

    /**
     * Each character is XORed with the key combined with a mask that cycles through seven values
     * by position, so index 7 reuses the mask of index 0; the result is interned so equal texts
     * share one instance.
     */
    private static String decode(int key, char[] chars) {
        for (int idx = 0; idx < chars.length; idx++) {
            int mask;
            switch (idx % 7) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 27;
                    break;
                case 4:
                    mask = 13;
                    break;
                case 5:
                    mask = 71;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
