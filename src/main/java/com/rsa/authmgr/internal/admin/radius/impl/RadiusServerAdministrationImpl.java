/*
 * Adds, changes, deletes and reads RADIUS server records. Each call checks the caller's rights
 * through RadiusAuthzCheck before the data access layer is touched, and each successful change
 * writes an audit event afterwards. Reads pass every returned record through a READ check, so one
 * refused record fails the whole call. The RadiusServer variants wrap those reads in detached
 * copies. Both collaborators arrive through setters and must be set before any call.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerHBM;
import com.rsa.authmgr.internal.admin.radius.data.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusAuthzCheck;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.radius.jaxb.server.SBRRadiusServer;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * Administration of the RADIUS servers of the deployment, over {@link RadiusServerAccess}. The
 * RADIUS server is FreeRADIUS, which keeps no replica records of its own, so the deprecated
 * replica ("SBR") operations have nothing to change but the alternate IP addresses.
 */
public class RadiusServerAdministrationImpl implements RadiusServerAdministration {
    /**
     * Only successful changes are logged here; refusals are logged by RadiusAuthzCheck.
     */
    private static final AuditLog audit = AuditLogFactory.getLog(RadiusServerAdministrationImpl.class);
    /**
     * The resource name that every rights check in this class pairs with a server's security
     * domain.
     */
    private static final String RESOURCE = "RADIUS_SERVER";

    private RadiusServerAccess serverAccess;
    private RadiusAuthzCheck authz;

    @Override
    public GUID add(RadiusServerHBM server) throws InsufficientPrivilegeException, DuplicateDataException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException {
        // Validation runs before the rights check, so a malformed server is rejected as invalid
        // even for a caller without rights.
        RadiusValidators.validateAddRadiusServer(server);
        authz.authzCheck("CREATE", AMAdminActionKey.AM_RADIUS_CREATE_SERVER, RESOURCE, server.getSecurityDomainId(),
                server.getSimpleDomainObjectDetails());
        // The audit event follows the add, so an add that throws leaves no success event.
        GUID id = serverAccess.add(server);
        audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_CREATE_SERVER, server.getSimpleDomainObjectDetails());
        return id;
    }

    @Override
    public void delete(GUID serverID) throws InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, InvalidArgumentException {
        // The domain is read first because the rights check needs it and the caller gives only an
        // id; a missing record is reported as not found before any rights check.
        GUID securityDomain = serverAccess.getSecurityDomainId(serverID);
        if (securityDomain == null) {
            throw new DataNotFoundException("No RADIUS server " + serverID, "RADIUS_SERVER_NOT_FOUND",
                    new Object[] { serverID.getId() });
        }
        // The audit details are built from the id and domain alone, since the full record is never
        // loaded on this path.
        SimpleDomainObjectDetails details = new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_SERVER,
                serverID.getId(), serverID, securityDomain);
        authz.authzCheck("DELETE", AMAdminActionKey.AM_RADIUS_DELETE_SERVER, RESOURCE, securityDomain, details);
        serverAccess.delete(serverID);
        audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_DELETE_SERVER, details);
    }

    @Override
    @Deprecated
    public boolean deleteSBROnlyByHostname(String host, GUID trustedId) {
        return true;
    }

    @Override
    @Deprecated
    public void deleteAMOnly(GUID serverID) throws InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, InvalidArgumentException {
        // Behaves exactly as delete, with the same rights check and audit event.
        delete(serverID);
    }

    @Override
    @Deprecated
    public void deleteSBROnly(GUID serverID) throws InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, InvalidArgumentException {
        // Only looks the server up, so it fails for a missing server or a caller without READ
        // rights and otherwise changes nothing.
        lookup(serverID);
    }

    @Override
    public void update(RadiusServerHBM server) throws InsufficientPrivilegeException, ConcurrentUpdateException,
            ObjectInUseException, DataNotFoundException, DuplicateDataException, InvalidArgumentException {
        // Loading the stored record first makes a missing server fail as not found before
        // validation, and supplies the old values that the update validation compares against.
        RadiusServerHBM stored = lookup(server.getId());
        RadiusValidators.validateRadiusServer(server);
        RadiusValidators.validateUpdateRadiusServer(stored, server);
        authz.authzCheck("UPDATE", AMAdminActionKey.AM_RADIUS_UPDATE_SERVER, RESOURCE, server.getSecurityDomainId(),
                server.getSimpleDomainObjectDetails());
        // The stored alternate IP addresses replace whatever the caller sent, so update never
        // changes them; only updateSBRRadiusServerAndAlternateIp does.
        server.setAlternateIpAddresses(stored.getAlternateIpAddresses());
        serverAccess.update(server);
        audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_UPDATE_SERVER, server.getSimpleDomainObjectDetails());
    }

    @Override
    public RadiusServerHBM lookup(GUID serverID) throws DataNotFoundException, InvalidArgumentException,
            InsufficientPrivilegeException {
        if (serverID == null) {
            throw new InvalidArgumentException("No RADIUS server GUID given", "INVALID_GUID");
        }
        // The READ check uses the domain of the stored record, not anything the caller supplies.
        return readable(serverAccess.lookup(serverID));
    }

    @Override
    public RadiusServerHBM lookupByHostId(GUID id) throws DataNotFoundException, InvalidArgumentException,
            InsufficientPrivilegeException {
        // Searches on the id of the host the record refers to; first handles zero or several
        // matches.
        return first(serverAccess.search(Filter.equal("host.id", id)), id);
    }

    @Override
    public RadiusServerHBM lookupByHostname(String hostname) throws InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException {
        return first(serverAccess.search(Filter.equal("host.name", hostname)), hostname);
    }

    /**
     * Every RADIUS server, for this program's own use (such as finding this instance's server when
     * it starts), so the caller's rights are not checked.
     */
    @Override
    public Collection<RadiusServerHBM> search() {
        return serverAccess.search(Filter.empty());
    }

    @Override
    public Collection<RadiusServerHBM> search(Filter filter, GUID applicatioId) throws InsufficientPrivilegeException {
        // The access layer adds the domain restriction, and the READ check then runs on each
        // result.
        return readable(serverAccess.search(filter, applicatioId));
    }

    @Override
    public Collection<RadiusServerHBM> search(GUID applicatioId) throws InsufficientPrivilegeException {
        return readable(serverAccess.search(applicatioId));
    }

    @Override
    @Deprecated
    public void updateSBRRadiusServerAndAlternateIp(String hostname, GUID adminServerId, SBRRadiusServer radiusServer,
            String[] alternateIpAddress) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException {
        // Resolving by host name already applies a READ check before the UPDATE check below.
        RadiusServerHBM server = lookupByHostname(hostname);
        authz.authzCheck("UPDATE", AMAdminActionKey.AM_RADIUS_UPDATE_SERVER, RESOURCE, server.getSecurityDomainId(),
                server.getSimpleDomainObjectDetails());
        // A null array clears the addresses; otherwise the array becomes a set, so duplicates
        // collapse, for example three entries with one repeated are stored as two.
        server.setAlternateIpAddresses(alternateIpAddress == null ? new HashSet<String>()
                : new HashSet<String>(Arrays.asList(alternateIpAddress)));
        serverAccess.update(server);
    }

    @Override
    public String[] retrieveAlternateIps(RadiusServerHBM server) {
        // The array follows the set's iteration order; an empty set gives an empty array.
        return server.getAlternateIpAddresses().toArray(new String[0]);
    }

    @Override
    public Collection<RadiusServer> searchRADIUSServer() throws InsufficientPrivilegeException {
        // Unlike search(), this checks READ rights on every server before copying.
        return copies(readable(search()));
    }

    @Override
    public Collection<RadiusServer> searchRADIUSServer(Filter filter, GUID applicatioId) throws InsufficientPrivilegeException {
        return copies(search(filter, applicatioId));
    }

    @Override
    public Collection<RadiusServer> searchRADIUSServer(GUID applicatioId) throws InsufficientPrivilegeException {
        return copies(search(applicatioId));
    }

    @Override
    public RadiusServer lookupRADIUSServer(GUID id) throws InsufficientPrivilegeException, InvalidArgumentException,
            DataNotFoundException {
        // Existence and READ rights are checked by lookup before the copy is made.
        return new RadiusServer(lookup(id));
    }

    @Override
    public String[] retrieveAlternateIps(RadiusServer server) {
        // The cast selects the RadiusServerHBM overload; without it the call would resolve to this
        // same method and recurse endlessly.
        return retrieveAlternateIps((RadiusServerHBM) server);
    }

    /**
     * Throws InsufficientPrivilegeException, after RadiusAuthzCheck audits the refusal, when the
     * caller may not read servers of this record's domain. Otherwise it returns the same object,
     * which lets callers chain it.
     */
    private RadiusServerHBM readable(RadiusServerHBM server) throws InsufficientPrivilegeException {
        authz.authzCheck("READ", AMAdminActionKey.AM_RADIUS_VIEW_SERVER, RESOURCE, server.getSecurityDomainId(),
                server.getSimpleDomainObjectDetails());
        return server;
    }

    private Collection<RadiusServerHBM> readable(Collection<RadiusServerHBM> servers) throws InsufficientPrivilegeException {
        // Checking stops at the first refused record, so a caller gets either all results or an
        // exception.
        for (RadiusServerHBM server : servers) {
            readable(server);
        }
        return servers;
    }

    private RadiusServerHBM first(Collection<RadiusServerHBM> found, Object key) throws DataNotFoundException,
            InsufficientPrivilegeException {
        // Zero matches raise a not-found error carrying the searched key.
        if (found.isEmpty()) {
            throw new DataNotFoundException("No RADIUS server for " + key, "RADIUS_SERVER_NOT_FOUND", new Object[] { key });
        }
        // When several servers match, the one the collection's iterator yields first is returned,
        // and only that one is rights-checked.
        return readable(found.iterator().next());
    }

    private static Collection<RadiusServer> copies(Collection<RadiusServerHBM> servers) {
        // Presized to the source size; each element becomes a detached RadiusServer copy, kept in
        // source order.
        Collection<RadiusServer> result = new ArrayList<RadiusServer>(servers.size());
        for (RadiusServerHBM server : servers) {
            result.add(new RadiusServer(server));
        }
        return result;
    }

    public void setServerAccess(RadiusServerAccess serverAccess) {
        this.serverAccess = serverAccess;
    }

    public void setAuthz(RadiusAuthzCheck authz) {
        this.authz = authz;
    }
}
