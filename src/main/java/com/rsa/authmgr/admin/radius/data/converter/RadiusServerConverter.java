package com.rsa.authmgr.admin.radius.data.converter;

import com.rsa.authmgr.admin.hostmgt.converter.CommandToDomainHostConverter;
import com.rsa.authmgr.admin.hostmgt.converter.DomainToCommandHostConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerListDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerHBM;
import com.rsa.authmgr.internal.admin.radius.data.RadiusServer;
import com.rsa.authmgr.internal.radius.jaxb.server.SBRRadiusServer;
import com.rsa.authmgr.internal.radius.util.SecurityDomainUtil;
import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;

/**
 * Utility class to convert between Command and Domain Layers
 *
 */
public class RadiusServerConverter {

    /**
     * Command to Domain Logger
     */
    private static TraceLog trace = TraceLog.getTraceLogger(RadiusServerConverter.class);

    /*========================================================
     * Utility interface to perform conversion
     *========================================================*/

    /**
     * Convert a Domain Host object to the Command layer.
     *
     * @param h domain object
     *
     * @return command object
     */
    protected static HostDTO convertHostFromDALToCommand(Host h) {
        // The converter bean is fetched from the component container on every call, so this works
        // only where that container is running.
        HostDTO hcmd = new HostDTO();
        DomainToCommandHostConverter tccHostConverter = (DomainToCommandHostConverter) ComponentUtils.getBean("DomainToCommandHostConverter");
        // The converter fills the empty HostDTO created above and returns the result.
        return tccHostConverter.convert(hcmd, h);
    }

    /**
     * Convert a Command Host object to the Domain Layer.
     *
     * @param h command layer object.
     *
     * @return domain layer object.
     *
     * @throws InvalidArgumentException
     */
    protected static Host convertHostFromCommandToDAL(HostDTO h) throws InvalidArgumentException {
        CommandToDomainHostConverter ctdHostConverter = (CommandToDomainHostConverter) ComponentUtils.getBean("CommandToDomainHostConverter");
        return ctdHostConverter.convertHost(h);
    }

    /**
     * Protected interface for converting from RadiusServerHBM to RadiusServerDTO with a
     * RadiusServerListDTO. Allows a subclass to set some fields while sharing
     * code for other common fields.
     *
     * @param secAdmin Security domain administration interface, used to lookup domain information
     * @param server Server from the DAL to conver to command layer object
     * @param dto partially complete command layer object that will have fields updated.
     *
     * @return command layer server object.
     */
    protected static RadiusServerListDTO convertFromDALToCommandList(SecurityDomainAdministration secAdmin, RadiusServerHBM server, RadiusServerListDTO dto) {
        // A server with no host leaves the DTO host unset instead of failing.
        if (server.getHost() != null) {
            dto.setHost(convertHostFromDALToCommand(server.getHost()));
        }
        dto.setGuid(CommonUtils.convertGuidToString(server.getId()));
        dto.setRowVersion(server.getRowVersion());
        dto.setNotes(server.getNotes());
        dto.setSecurityDomainId(CommonUtils.convertGuidToString(server.getSecurityDomainId()));
        // The domain name is looked up through secAdmin, so callers converting many servers should
        // pass one shared instance instead of fetching the bean each time.
        dto.setSecurityDomainName(SecurityDomainUtil.getSecurityDomainName(secAdmin, server.getSecurityDomainId()));
        dto.setReplicaType(server.getReplicaType());

        return dto;
    }

    /**
     * Creates a new RadiusServerDTO and populates it with contents from the
     * domain layer RadiusServerHBM.
     *
     * @param dal server
     *
     * @return server dto
     */
    public static RadiusServerDTO convertFromDALToCommmand(RadiusServerHBM dal) {
        // A fresh DTO is used, so no fields are carried over from earlier conversions.
        return convertFromDALToCommmand(new RadiusServerDTO(), dal);
    }

    /**
     * Updates the provided command layer RadiusServerDTO with contents from the
     * domain layer RadiusServerHBM.
     *
     * @param cmd cumplete server
     * @param dal server from the DAL
     *
     * @return server command
     */
    public static RadiusServerDTO convertFromDALToCommmand(RadiusServerDTO cmd, RadiusServerHBM dal) {
        //Populate servercommand with common contents first
        convertFromDALToCommandList(dal, cmd);

        // Set domain specific fields
        cmd.setLastModifiedOn(dal.getLastUpdatedOn());
        // These fields exist only on the full DTO and are set after the shared list fields have
        // been filled.
        cmd.setLastModifiedBy(dal.getLastUpdatedBy());
        cmd.setRowVersion(dal.getRowVersion());
        cmd.setAdminPort(dal.getAdminPort());
        cmd.setAdminUsername(dal.getAdminUsername());
        // The agent ID is looked up last. If the lookup fails, the ID is left unset and the rest
        // of the DTO is still returned.
        setLinkedAgentID(dal, cmd);

        // The check avoids building the DTO's string form when verbose tracing is off.
        if (trace.isEnabled(Level.VERBOSE)) {
            trace.log(Level.VERBOSE, new StringBuilder("convertDALToCommand() Returning ").append(cmd).toString());
        }
        return cmd;
    }


    /**
     * Convert a single serverDTO list value
     *
     * @param secAdmin
     * @param server
     *
     * @return converted server object
     */
    protected static RadiusServerListDTO convertFromDALToCommandList(SecurityDomainAdministration secAdmin, RadiusServerHBM server) {
        return convertFromDALToCommandList(secAdmin, server, new RadiusServerListDTO());
    }

    /**
     * Convert a single serverDTO list value
     *
     * @param server
     *
     * @return converted server object
     */
    public static RadiusServerListDTO convertFromDALToCommandList(RadiusServerHBM server) {
        // This overload fetches the security domain bean for each call; the collection overload
        // fetches it once for the whole batch.
        SecurityDomainAdministration secAdmin = (SecurityDomainAdministration)ComponentUtils.getBean("SecurityDomainAdministration");
        return convertFromDALToCommandList(secAdmin, server, new RadiusServerListDTO());
    }

    /**
     *  Convert a single serverDTO list value
     *
     * @param server server from the DAL
     * @param dto dto from the command layer
     *
     * @return fully populated DTO in the command layer
     */
    protected static RadiusServerListDTO convertFromDALToCommandList(RadiusServerHBM server, RadiusServerListDTO dto) {
        SecurityDomainAdministration secAdmin = (SecurityDomainAdministration)ComponentUtils.getBean("SecurityDomainAdministration");
        return convertFromDALToCommandList(secAdmin, server, dto);
    }

    /**
     * Convert a list of server objects populated by the Domain layer to a list
     * of server objects populated by the command layer.
     *
     * @param servers list of server objects to convert
     *
     * @return list of converted server objects.
     */
    public static RadiusServerListDTO[] convertFromDALToCommandList(Collection<RadiusServerHBM> servers) {
        // The bean is fetched once here and reused for every server in the loop.
        SecurityDomainAdministration secAdmin = (SecurityDomainAdministration)ComponentUtils.getBean("SecurityDomainAdministration");

        ArrayList<RadiusServerListDTO> serverDTOs = new ArrayList<RadiusServerListDTO>(servers.size());
        for (RadiusServerHBM server : servers) {
            RadiusServerListDTO serverDTO = convertFromDALToCommandList(secAdmin, server);
            serverDTOs.add(serverDTO);
        }

        // The array is sized to the input, so an empty collection yields an empty array, not null.
        return (RadiusServerListDTO[]) serverDTOs.toArray(new RadiusServerListDTO[servers.size()]);
    }

    public static final RadiusServerHBM convertFromCommandToDAL(RadiusServerDTO dto) throws GUID.UnknownGUIDTypeException, InvalidArgumentException {
    	return convertFromCommandToDAL(dto, new RadiusServerHBM());
    }

    /**
     * Convert Command Radius Server object to a Radius Server object used for the
     * for the Replicator component
     *
     * @param dto command server object
     *
     * @return XUI command for replica
     */
    public static final SBRRadiusServer convertFromCommandToDALReplica(RadiusServerDTO dto) {
        // Only the secret and the enable flag are copied to the replica object; no other server
        // fields are mapped.
        SBRRadiusServer xuiServer = new SBRRadiusServer();

        // Only set the XUI secret if the server cmd was given in the request
        if(dto.isRadiusSecretSet()) {
            if(!StringUtils.isEmpty(dto.getRadiusSecret())) {
                xuiServer.setCleartextSecret(dto.getRadiusSecret());
            }
        } else {
            // Secret not specified: use an empty string rather than null
            xuiServer.setCleartextSecret("");
        }

        // The flag is stored as the text "true" or "false".
        xuiServer.setEnable(Boolean.toString(dto.isReplicationEnabled()));

        return xuiServer;
    }

    /**
     * Converts command object to dal object.
     *
     * @param cmd server to convert
     * @param dal server to populate from command and return
     *
     * @return converted server object
     *
     * @throws UnknownGUIDTypeException
     * @throws InvalidArgumentException
     */
    public static final RadiusServerHBM convertFromCommandToDAL(RadiusServerDTO cmd, RadiusServerHBM dal)
    throws GUID.UnknownGUIDTypeException, InvalidArgumentException {

        // Map the fields
        if (trace.isEnabled(Level.VERBOSE)) {
            trace.log(Level.VERBOSE, new StringBuilder("convertFromCommandToDal() cmd: ").append(cmd).toString());
        }

        // The ID strings are parsed into GUIDs, so a string GUID.parse cannot read stops the
        // conversion with an exception before any later field is set.
        dal.setId(GUID.parse(cmd.getGuid()));
        dal.setRowVersion(cmd.getRowVersion());
        dal.setSecurityDomainId(GUID.parse(cmd.getSecurityDomainId()));
        dal.setNotes(cmd.getNotes());
        dal.setRowVersion(cmd.getRowVersion());

        // The host is rebuilt by the host converter, and its InvalidArgumentException propagates
        // to the caller.
        dal.setHost(convertHostFromCommandToDAL(cmd.getHost()));
        dal.setReplicaType(cmd.getReplicaTypeEnum());
        dal.setAdminPort(cmd.getAdminPort());
        dal.setAdminUsername(cmd.getAdminUsername());
        dal.setAdminPassword(cmd.getAdminPassword());


        return dal;
    }

    /**
     * convertDTO
     *
     * @param radiusServer radius server
     *
     * @return new RadiusServer DTO
     */
    public static final RadiusServerDTO convertDTO(RadiusServer radiusServer) {
        // The result is a new DTO that carries the full detail fields, not just the list fields.
        RadiusServerDTO radiusServerDTO = convertFromDALToCommmand(radiusServer);
        return radiusServerDTO;
    }

    /**
     * convert RadiusServerListDTO
     *
     * @param radiusServer radius server
     *
     * @return new RadiusServer DTO
     */
    public static final RadiusServerListDTO convertListDTO(RadiusServer radiusServer) {
        RadiusServerListDTO radiusServerListDTO = convertFromDALToCommandList(radiusServer);
        return radiusServerListDTO;
    }

    /**
     * Convert a Collection of RadiusServer to a list of RadiusServerListDTO
     *
     * @param collectionServer RadiusServer Collection to convert
     *
     * @return list of converted server objects.
     */
    public static final RadiusServerListDTO[] convertListDTO(Collection<RadiusServer> collectionServer) {
        // The array keeps the collection's iteration order, one entry per server.
        RadiusServerListDTO[] arrayOfDTO = new RadiusServerListDTO[collectionServer.size()];
        int i=0;
        for(RadiusServer radiusServer : collectionServer) {
            arrayOfDTO[i++] = convertListDTO(radiusServer);
        }
        return arrayOfDTO;
    }

    /*=============================================================
     * Internal helper methods
     *=============================================================*/

    /**
     * Lookup the name of the security domain associated with the given id.
     *
     * @param guid
     *
     * @return domain name, or a placeholder if unassigned or not found
     */
    protected static String lookupSecurityDomainName(GUID guid) {
        // A null ID means no domain is assigned, so this returns a placeholder without querying
        // the container.
        if (guid == null) {
            return "<unassigned>";
        }
        SecurityDomainAdministration secAdmin = (SecurityDomainAdministration)ComponentUtils.getBean("SecurityDomainAdministration");
        try {
            return secAdmin.getSecurityDomainName(guid);
        } catch (DataNotFoundException e) {
            // A missing domain gives a separate placeholder, so "not found" can be told apart from
            // "unassigned".
            return "<unknown>";
        }
    }


    /**
     * Sets the Agent ID for the associated Agent
     *
     * @param dal RadiusServer DAL Object to look up the Host ID
     * @param cmd RadiusServer DTO to store the Agent ID
     */
    protected static void setLinkedAgentID(RadiusServerHBM dal, RadiusServerDTO cmd) {
        // A server with no host has no linked agent, so the agent ID is left unset.
        if (dal.getHost() == null) {
            return;
        }
        AgentLocator agentLocator = (AgentLocator)ComponentUtils.getBean("AgentLocator");
        try {
            // The agent is found through the server's host ID. Only the three checked lookup
            // failures below are caught and logged.
            Agent linkedAgent = agentLocator.lookupByHostId(dal.getHost().getId());
            String agentId = CommonUtils.convertGuidToString(linkedAgent.getId());
            cmd.setAgentID(agentId);
            trace.log(Level.VERBOSE,new StringBuilder("setLinkedAgentID() Found Agent id=").append(agentId).toString());
        }
        catch(DataNotFoundException e){
            trace.log(Level.ERROR,"setLinkedAgentID() Associated Agent not found.", e);
        }
        catch(com.rsa.common.InvalidArgumentException e){
            trace.log(Level.ERROR,"setLinkedAgentID() Invalid Host GUID.", e);
        }
        catch(InsufficientPrivilegeException e){
            trace.log(Level.ERROR,"setLinkedAgentID() Unable to lookup Host GUID (No Privileges).", e);
        }
    }
}
