/*
 * Declares admin operations on RADIUS servers: add, update, delete, several lookups and searches,
 * and alternate IP handling. Searches, lookup by id and alternate IP retrieval come in two forms,
 * one over the RadiusServerHBM data-access type and one over the RadiusServer data type, whose
 * method names spell RADIUSServer. Three partial delete calls are marked deprecated beside the
 * full delete.
 */
package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerHBM;
import com.rsa.authmgr.internal.admin.radius.data.RadiusServer;
import com.rsa.authmgr.internal.admin.radius.impl.exception.RadiusReplicationDataAccessException;
import com.rsa.authmgr.internal.radius.jaxb.server.SBRRadiusServer;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.Collection;

public interface RadiusServerAdministration {
    public static final String BEAN_NAME = "RadiusServerAdministration";

    /**
     * Returns a GUID and declares ConcurrentUpdateException along with duplicate, not-found,
     * argument and privilege errors.
     */
    GUID add(RadiusServerHBM server) throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException;

    /**
     * Full delete by server GUID; it can throw ObjectInUseException among others.
     */
    void delete(GUID serverID) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, InvalidArgumentException;

    /**
     * Takes a hostname and a trusted GUID, returns a boolean and declares no checked exceptions,
     * unlike the other deletes.
     */
    @Deprecated
    boolean deleteSBROnlyByHostname(String host, GUID trustedId);

    @Deprecated
    void deleteAMOnly(GUID serverID) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, InvalidArgumentException;

    @Deprecated
    void deleteSBROnly(GUID serverID) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException, InvalidArgumentException;

    /**
     * Declares six exceptions, including ObjectInUseException and DuplicateDataException.
     */
    void update(RadiusServerHBM server) throws InsufficientPrivilegeException, ConcurrentUpdateException, ObjectInUseException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

    RadiusServerHBM lookup(GUID serverID) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Looks up by a GUID named id, separate from the serverID taken by lookup.
     */
    RadiusServerHBM lookupByHostId(GUID id) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * The no-argument search takes no application GUID, while the overloads below narrow the
     * results by applicatioId and, optionally, a Filter; each declares
     * UnexpectedDataStoreException.
     */
    Collection<RadiusServerHBM> search() throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    Collection<RadiusServerHBM> search(Filter filter, GUID applicatioId) throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    Collection<RadiusServerHBM> search(GUID applicatioId) throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Takes the hostname, admin server GUID, an SBRRadiusServer and an array of alternate IPs in
     * one call, and declares the widest set of exceptions in this interface, seven in all.
     */
    void updateSBRRadiusServerAndAlternateIp(String hostname, GUID adminServerId, SBRRadiusServer radiusServer, String[] alternateIpAddress) throws RadiusReplicationDataAccessException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException;

    RadiusServerHBM lookupByHostname(String hostname) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * Overloaded by the RadiusServer form below; both return a String array and declare the same
     * three exceptions.
     */
    String[] retrieveAlternateIps(RadiusServerHBM server) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    /**
     * RadiusServer counterparts of search and lookup, matching their arguments and exceptions.
     */
    Collection<RadiusServer> searchRADIUSServer() throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    Collection<RadiusServer> searchRADIUSServer(Filter filter, GUID applicatioId) throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    Collection<RadiusServer> searchRADIUSServer(GUID applicatioId) throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    RadiusServer lookupRADIUSServer(GUID id) throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException;

    String[] retrieveAlternateIps(RadiusServer server) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;
}
