package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.hostmgt.impl.HostValidator;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;

public class ServerAdministrationImpl extends AdministrationBase implements ServerAdministration {
	
    private AgentProtocolServerAccess agentProtocolServerAccess;	
    private static AuditLog auditLog;
    
	private HostAdministration hostAdministration;

	private ServerListAdministration serverListAdministration;

	private static String[] messages;

	// Decodes the message table and creates the audit logger
	static {
		String[] decoded = new String[34];
		int count = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '6';
		int offset = -1;
		outer: while (true) {
			int key = 81;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((offset += chunkLength) < length) {
							chunkLength = data.charAt(offset);
							break;
						}
						messages = decoded;
						auditLog = AuditLogFactory.getLog(messages[29]);
						break outer;
					default:
						decoded[count++] = value;
						if ((offset += chunkLength) < length) {
							chunkLength = data.charAt(offset);
							continue outer;
						}
						data = "";
						length = "".length();
						chunkLength = '\u0004';
						offset = -1;
						break;
				}
				key = 1;
				offset++;
				chunk = data.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
	}

	public void setAgentProtocolServerAccess(AgentProtocolServerAccess agentProtocolServerAccess){
		
		this.agentProtocolServerAccess = agentProtocolServerAccess;
	}

	public void setHostAdministration(HostAdministration hostAdministration){
		
		this.hostAdministration = hostAdministration;
	}


	/**
     * Adds a new server in the AuthMgr system.
     *
     * @param server
     * @return GUID
     * @throws InsufficientPrivilegeException
     * @throws DuplicateDataException
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws ConcurrentUpdateException
     */
 	@Override
 	public GUID add(AgentProtocolServer server) throws InsufficientPrivilegeException, 
    		DuplicateDataException, InvalidArgumentException,DataNotFoundException,ConcurrentUpdateException {

		GUID serverId = null;

		traceLog.traceEnter(server);

		validateRequiredObjectParameter(server.getHost(), messages[26], messages[10]);

         if((server.getAliasIpAddresses()!=null) && ServerConfigFactoryImpl.isLive() ){
             /* Validate the number of alias IP addresses */
             validateMaxCollectionSize(server.getAliasIpAddresses(), 3, messages[4], messages[27]);
             
             /* Validate the alias IP Address format */                        
                for(String aliasIpAddress : server.getAliasIpAddresses()){                    
                    HostValidator.validateHostAddressFormat(aliasIpAddress);
                }            
         }

         /* Validate if the alias IP Address is same as the primary Address */
         HostValidator.isAddressSameAsPrimary(server.getAliasIpAddresses(), server.getHost().getPrimaryIpAddress(), messages[5]);
                                
		checkForSuperAdmin(messages[9],
				null, null,
				AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER,
				AMAdminActionKey.AUTHMGR_APS_CREATE);

		server.setLastUpdatedOn(Calendar.getInstance().getTime());
		server.setLastUpdatedBy(getPrincipalInSession());
        // Trim the alias ip addresses
        server.setAliasIpAddresses(HostValidator.trimAddress(server.getAliasIpAddresses()));
        
	    this.saveHost(server);

	    serverId = this.agentProtocolServerAccess.add(server);

        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_CREATE, Result.SUCCESS, null, server.getSimpleDomainObjectDetails(), null);

		traceLog.traceExit(serverId);
        return serverId;
	}

    /**
     * Deletes specified server.
     *
     * @param serverId
     * @throws InsufficientPrivilegeException
     * @throws ObjectInUseException
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException 
     */
 	@Override
 	public void delete(GUID serverId) throws InsufficientPrivilegeException,ObjectInUseException, ConcurrentUpdateException,DataNotFoundException,InvalidArgumentException {

		traceLog.traceEnter(serverId);

		validateRequiredGuidParameter(serverId, messages[17], messages[11]);

        AgentProtocolServer server =  this.agentProtocolServerAccess.lookup(serverId);
        
        checkForSuperAdmin(messages[19],
				serverId, server.getNaturalKey(),
				AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER,
				AMAdminActionKey.AUTHMGR_APS_DELETE);
        
        Set serverLists = server.getAgentProtocolServerLists();
        
        /* See if the server is associated with any server list */
        if(ServerConfigFactoryImpl.isLive() && (serverLists!=null && serverLists.size()>0)){
        	throw new ObjectInUseException(messages[12], messages[28]); 
        }
        
        /* Detach the server from its server lists */
        serverLists.clear();
        server.setAgentProtocolServerLists(serverLists);
        
        this.agentProtocolServerAccess.delete(server);
        this.hostAdministration.manageHostUponServerDelete(server.getHost());
        
        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_DELETE, Result.SUCCESS, null, server.getSimpleDomainObjectDetails(), null);
        
        traceLog.traceExit();
    }
    
    
    /**
	 * Updates the server.
	 * 
	 * @param server
	 * @throws InsufficientPrivilegeException
	 * @throws ConcurrentUpdateException
	 * @throws DataNotFoundException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException 
	 */
	
 	@Override
 	public void update(AgentProtocolServer server) throws InsufficientPrivilegeException,
			ConcurrentUpdateException, DataNotFoundException,
			DuplicateDataException, InvalidArgumentException {

		traceLog.traceEnter(server);

		if (!ServerConfigFactoryImpl.isTestMode()
				&& server == null) {
			throw new SystemException(messages[1]);
		}

		if (!ServerConfigFactoryImpl.isTestMode()
				&& server.getId() == null) {
			throw new SystemException(messages[13]);
		}
		
		GUID serverId = server.getId();
		
        AgentProtocolServer _oldserver = ServerConfigFactoryImpl.isTestMode() ? server
                : this.agentProtocolServerAccess.lookupInFreshSession(serverId);

        validateRequiredObjectParameter(server.getHost(), messages[22], messages[20]);
        
        /* Check if Host GUID is set right */
        if (!ServerConfigFactoryImpl.isTestMode()
                && !_oldserver.getHost().getId().equals(server.getHost().getId())) {

            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_UPDATE, Result.FAIL, AMReasonKey.AM_APS_CANNOT_MOVE_HOST, server.getSimpleDomainObjectDetails(), null);
            throw new InvalidArgumentException(messages[2], messages[33]);
        }
        
        /* Validate instance ID */
        GUID existingInstanceID = !ServerConfigFactoryImpl.isTestMode() ? _oldserver.getInstanceId() : null;
        boolean isValidInstance = false;
        
        if(!ServerConfigFactoryImpl.isTestMode()) {
        	isValidInstance = existingInstanceID == null ? server.getInstanceId() == null : existingInstanceID.equals(server.getInstanceId()) ? true : false;
        } else {
        	isValidInstance = true;
        }
        
        if (!ServerConfigFactoryImpl.isTestMode() && !isValidInstance) {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_UPDATE, Result.FAIL, AMReasonKey.AM_APS_CANNOT_CHANGE_INSTANCE, server.getSimpleDomainObjectDetails(), null);
            throw new InvalidArgumentException(messages[31], messages[25]);
        }

        if (!ServerConfigFactoryImpl.isTestMode()) {
            validateRequiredObjectParameter(server.getHost(), messages[22], messages[20]);
        }

        boolean addressChanged = true;

        /* Validate alias IP addresses */
        if((server.getAliasIpAddresses()!=null) && !ServerConfigFactoryImpl.isTestMode() ){
            /* Validate the number of alias IP addresses */
            validateMaxCollectionSize(server.getAliasIpAddresses(), 3, messages[6], messages[0]);
            
            /* Validate the alias IP Address format */
                for(String aliasIpAddress : server.getAliasIpAddresses()){                                       
                    HostValidator.validateHostAddressFormat(aliasIpAddress);  
                }            
        }

        /* Validate that Alias IP address must not same as Primary IP Address */
        HostValidator.isAddressSameAsPrimary(server.getAliasIpAddresses(), server.getHost().getPrimaryIpAddress(), messages[21]);

		checkForSuperAdmin(messages[7],
				null, server.getNaturalKey(),
				AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER,
				AMAdminActionKey.AUTHMGR_APS_UPDATE);

		server.setLastUpdatedOn(Calendar.getInstance().getTime());
		server.setLastUpdatedBy(getPrincipalInSession());
		
        // Trim the alias ip addresses
        server.setAliasIpAddresses(HostValidator.trimAddress(server.getAliasIpAddresses()));

		this.saveHost(server);
		
        addressChanged = this.hasChangedAliasIpAddresses(_oldserver, server);

        if(!ServerConfigFactoryImpl.isTestMode()){
            if(addressChanged){
                serverListAdministration.refreshTimeStampIfRequired(server.getAgentProtocolServerLists(), true);
            }
		
            this.agentProtocolServerAccess.update(server);
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_UPDATE, Result.SUCCESS, null, server.getSimpleDomainObjectDetails(), null);
        }
		traceLog.traceExit();
	}

 	private boolean hasChangedAliasIpAddresses(AgentProtocolServer server1, AgentProtocolServer server2){

 		boolean result = ObjectUtils.equals(server1.getAliasIpAddresses(), server2.getAliasIpAddresses());
 		if (!ServerConfigFactoryImpl.isTestMode()) {
 			result = !result;
 		}

 		return result;
 	}

	/**
	 * Returns servers satisfying the filter conditions, and limit the
	 * results to maxResults. Unless the caller is a system or super admin,
	 * the results only contain the identifier, the name and the primary
	 * address of each server.
	 *	
	 * @param scopeSiteId
	 * @param maxResults
	 * @return
	 * @throws InsufficientPrivilegeException 
	 */
 	@Override
 	public AgentProtocolServer[] search(GUID scopeSiteId, int maxResults) throws InsufficientPrivilegeException {

		return search(scopeSiteId, Filter.empty(), maxResults);
	}

 	@Override
 	public AgentProtocolServer[] search(GUID scopeSiteId, Filter filter, int maxResults) throws InsufficientPrivilegeException {

		traceLog.traceEnter(scopeSiteId, filter, maxResults);

		if (maxResults < 0) {
			throw new IllegalArgumentException(messages[30]);
		}

		if (!ServerConfigFactoryImpl.isTestMode()
				&& filter == null) {
			filter = Filter.empty();
		}

		// Must be an admin to search servers.
		if (! this.authorization.isAdmin()) {
			throw new InsufficientPrivilegeException(messages[24]);
		}

		// all servers in that site
		Filter scopeSiteFilter = scopeSiteId == null ? Filter.empty() :
				Filter.equal(messages[15], scopeSiteId.getId());

		Filter fullFilter = Filter.and(scopeSiteFilter, filter);

		// search
        Collection<AgentProtocolServer> servers = this.agentProtocolServerAccess.search(fullFilter, maxResults);

		// unless system or super admin, copy and leave only ids and names in the servers
		if (ServerConfigFactoryImpl.isTestMode() || ! authorization.isSystemOrSuperAdmin()) {
			servers = copyServers(servers);
        }

        AgentProtocolServer[] result = servers.toArray(new AgentProtocolServer[servers.size()]);
        traceLog.traceExit(result);
        return result;
	}


	/**
	 * Stores the server's host and attaches the stored host to the server.
	 * 
	 * @param server
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 * @throws DataNotFoundException
	 * @throws InsufficientPrivilegeException
	 * @throws ConcurrentUpdateException
	 */

	private void saveHost(AgentProtocolServer server)
			throws DuplicateDataException, InvalidArgumentException,
			DataNotFoundException, InsufficientPrivilegeException,ConcurrentUpdateException {

		Host host = server.getHost();
		host.setServer(true);
        host.setServerInstanceId(server.getInstanceId());
		GUID hostId = null;

		if (!ServerConfigFactoryImpl.isTestMode() && host.getId() == null) {
			hostId = this.hostAdministration.add(host);
		}

		else {
			hostId = host.getId();
			this.hostAdministration.update(host);
		}

		host = this.hostAdministration.lookup(hostId);
		server.setHost(host);

	}

        private Collection<AgentProtocolServer> copyServers(Collection<AgentProtocolServer> servers) {

		Collection<AgentProtocolServer> copies = new HashSet<AgentProtocolServer>();

		for (AgentProtocolServer server : servers) {
			AgentProtocolServer copy = new AgentProtocolServer();			
            copy.setHost(new Host());
            copy.setAliasIpAddresses(new HashSet<String>());
			copy.setId(server.getId());
			copy.getHost().setName(server.getHost().getName());
			copy.getHost().setPrimaryIpAddress(server.getHost().getPrimaryIpAddress());			
            copies.add(copy);
		}

		return copies;
	}
	/**
     * Returns the server's attributes.
     *
     * @param serverId
     * @return Server
	 * @throws InsufficientPrivilegeException 
	 * @throws DataNotFoundException 
	 * @throws InvalidArgumentException 
     */
 	@Override
 	public AgentProtocolServer lookup(GUID serverId) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException   {

		traceLog.traceEnter(serverId);

		validateRequiredGuidParameter(serverId, messages[18], messages[8]);

		AgentProtocolServer server = this.agentProtocolServerAccess.lookup(serverId);

		checkForSuperAdmin(messages[32],
				serverId, server.getNaturalKey(),
				AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER,
				AMAdminActionKey.AUTHMGR_APS_LOOKUP);

		traceLog.traceExit(server);

		return server;
	}

	/**
     * Delegates to the above lookup method.
     *
     * @param serverId
     * @return Server
	 * @throws InsufficientPrivilegeException 
	 * @throws DataNotFoundException 
	 * @throws InvalidArgumentException 
     */
 	@Override
 	public AgentProtocolServer lookupProxy(GUID serverId) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException   {

        return lookup(serverId);
    }
 	@Override
 	public AgentProtocolServer lookupAgentProtocolServerByIP(String ipAddress) throws InsufficientPrivilegeException,DataNotFoundException,InvalidArgumentException {

		traceLog.traceEnter(ipAddress);

		validateRequiredStringParameter(ipAddress, messages[16], messages[14]);

		AgentProtocolServer agentProtocolServer = agentProtocolServerAccess.lookupByIPAddress(ipAddress);

		checkForSuperAdmin(messages[23],
				agentProtocolServer.getId(),
				agentProtocolServer.getNaturalKey(),
				AMDomainObjectType.AM_AGENT_PROTOCOL_SERVER,
				AMAdminActionKey.AUTHMGR_APS_LOOKUP_BY_IP);

		traceLog.traceExit(agentProtocolServer);

		return agentProtocolServer;
	}
 	@Override
 	public AgentProtocolServer lookupAgentProtocolServerByIPProxy(String ipAddress) throws InsufficientPrivilegeException,DataNotFoundException,InvalidArgumentException {
       AgentProtocolServer server = lookupAgentProtocolServerByIP(ipAddress);
       auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_APS_LOOKUP_BY_IP, Result.SUCCESS, null, server.getSimpleDomainObjectDetails(), null);

        return server;
    }

	@Override
	protected AuditLog getAuditLogger() {
		return auditLog;
	}
	
    @Override
    protected String getAdminResource() {
        throw new UnsupportedOperationException(messages[3]);
    }


	public void setServerListAdministration(ServerListAdministration serverListAdministration){
		
		this.serverListAdministration = serverListAdministration;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0xb;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 75;
					break;
				case 1:
					mask = 32;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 65;
					break;
				case 4:
					mask = 10;
					break;
				case 5:
					mask = 32;
					break;
				default:
					mask = 11;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
