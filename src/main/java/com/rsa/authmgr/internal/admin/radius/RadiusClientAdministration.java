/*
 * Declares operations on RADIUS clients: create, update, delete, lookup and filtered listing, plus
 * linking agents to clients, listing device models, auto-linking and synchronizing. Reads and
 * deletes take the admin GUID as their first argument, while create and update take only a
 * RadiusClientDTO. The trusted make-and-model lookup and the device model list declare no
 * InsufficientPrivilegeException.
 */
package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.admin.radius.data.DeviceModelDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientAgentGUIDsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;

import java.util.List;

public interface RadiusClientAdministration {
    /**
     * Name string for this service, equal to the interface's simple name.
     */
    public static final String BEAN_NAME = "RadiusClientAdministration";

    /**
     * Returns a RadiusClientAgentGUIDsDTO rather than a plain GUID, the same type that update
     * returns.
     */
    RadiusClientAgentGUIDsDTO createRadiusClient(RadiusClientDTO clientDTO) throws InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException;

    List<RadiusClientDTO> getRadiusClients(GUID adminId) throws InsufficientPrivilegeException, InvalidArgumentException;

    List<RadiusClientDTO> getRadiusClients(GUID adminId, Filter filter, int maxRows) throws InsufficientPrivilegeException, InvalidArgumentException;

    /**
     * This is the only overload with two int bounds; startGUID is an int despite its name and is
     * passed with batchSize and the filter.
     */
    List<RadiusClientDTO> getRadiusClients(GUID adminId, Filter filter, int startGUID, int batchSize) throws InsufficientPrivilegeException, InvalidArgumentException;

    List<RadiusClientDTO> getRadiusClients(GUID adminId, Filter filter) throws InsufficientPrivilegeException, InvalidArgumentException;

    boolean deleteRadiusClient(GUID adminId, GUID radClientId) throws InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException, DataNotFoundException;

    RadiusClientAgentGUIDsDTO updateRadiusClient(RadiusClientDTO radClientDTO) throws InsufficientPrivilegeException, ConcurrentUpdateException, InvalidArgumentException, DuplicateDataException, DataNotFoundException;

    RadiusClientDTO lookupRadiusClient(GUID adminId, GUID radClientId) throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException;

    /**
     * Takes an application GUID rather than an admin GUID and declares no checked exceptions.
     */
    public List<DeviceModelDTO> getAllDeviceModels(GUID applicationId);

    boolean linkAgentToRadiusClient(GUID radClientId, AgentDTO agentDTO) throws InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, DataNotFoundException, ConcurrentUpdateException, ObjectInUseException;

    /**
     * Does the same operation as the AgentDTO overload but takes the Agent type from the agent
     * data-access package; both declare the same six exceptions.
     */
    public boolean linkAgentToRadiusClient(GUID radClientId, Agent agentData) throws InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, DataNotFoundException, ConcurrentUpdateException, ObjectInUseException;

    /**
     * Takes no admin GUID, unlike lookupRadiusClient, and returns a String for the given client
     * GUID and jarName.
     */
    public String trustedLookupRadiusClientsMakeAndModel(GUID radClientId, String jarName) throws DataNotFoundException, InvalidArgumentException;

    /**
     * The autoCreate flag and adminId travel with the client DTO, and the result is a String
     * rather than a DTO.
     */
    public String autoLinkRadiusClientAndAgent(RadiusClientDTO radDTO, boolean autoCreate, GUID adminId) throws InsufficientPrivilegeException, DataNotFoundException;

    /**
     * fallbackUpdate is the only option flag, and the call returns a list of client DTOs.
     */
    public List<RadiusClientDTO> synchronizeRadiusClients(GUID adminId, boolean fallbackUpdate) throws InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException, DataNotFoundException, ConcurrentUpdateException;

}
