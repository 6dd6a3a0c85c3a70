package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.authmgr.admin.agentmgt.data.ExportNodeSecretRequest;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.RBAIntegrationInformation;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Group;
import com.rsa.ims.logging.auditsys.ReasonKey;

import java.util.Set;

public interface AgentAdministration {

	/**
	 * The name of the bean to get this implementation from the spring context.
	 */
	public static final String BEAN_NAME = "AgentAdministration";

	/**
	 * Add a new agent.
	 * @param agent
	 * @return
	 * @throws InsufficientPrivilegeException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 * @throws DataNotFoundException
	 * @throws ConcurrentUpdateException
	 */
	public GUID add(Agent agent) throws InsufficientPrivilegeException,
			DuplicateDataException, InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException;

	/**
	 * Delete an agent by guid.
	 * @param id
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws InvalidArgumentException
	 */
	public void delete(GUID id) throws InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, InvalidArgumentException;

	/**
	 * Update an agent.
	 * @param agent
	 * @throws InsufficientPrivilegeException
	 * @throws ConcurrentUpdateException
	 * @throws ObjectInUseException
	 * @throws DataNotFoundException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 */
	public void update(Agent agent) throws InsufficientPrivilegeException,
			ConcurrentUpdateException, ObjectInUseException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

	/**
	 * search groups by agent.  This will return the groups 
	 * that are allowed to be used by the agent.
	 * @param agentId
	 * @return
	 * @throws UnexpectedDataStoreException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	public Group[] searchGroupsByAgentId(GUID agentId)
			throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

	/**
	 * Create an authentication method for exporting a node secret.  This will return an ID for the
	 * authentication method which then would subsequently be used to download a node secret file.
	 * 
	 * The authentication method of type exportNodeSecret will expire after this first use, so
	 * the uuid returned should be kept available until the file has been downloaded.
	 * @param exportNodeSecretRequest
	 * @return
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 * @throws UnexpectedDataStoreException
	 * @throws ConcurrentUpdateException
	 * @throws ObjectInUseException
	 * @throws DuplicateDataException
	 */
	public GUID exportNodeSecret(ExportNodeSecretRequest exportNodeSecretRequest) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
	UnexpectedDataStoreException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException;
	
	/**
	 * Internal function. Create an authentication method for exporting a node secret.  This will return an ID for the
	 * authentication method which then would subsequently be used to download a node secret file.
	 * 
	 * The authentication method of type exportNodeSecret will expire after this first use, so
	 * the uuid returned should be kept available until the file has been downloaded.
	 * @param exportNodeSecretRequest
	 * @param reserved
	 * @return
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 * @throws UnexpectedDataStoreException
	 * @throws ConcurrentUpdateException
	 * @throws ObjectInUseException
	 * @throws DuplicateDataException
	 */
	public GUID exportNodeSecret(ExportNodeSecretRequest exportNodeSecretRequest, boolean reserved) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
	UnexpectedDataStoreException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException;

	/**
	 * Link an agent.
	 * @param agentId
	 * @param groupId
	 * @param sitePartitionId
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws InvalidArgumentException
	 * @throws ConcurrentUpdateException
	 */
	public void linkAgentToGroup(GUID agentId, GUID groupId, GUID sitePartitionId)
			throws InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, InvalidArgumentException, ConcurrentUpdateException;

	/**
	 * Unlink an agent.
	 * @param agentId
	 * @param groupId
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws InvalidArgumentException
	 */
	public void unlinkAgentFromGroup(GUID agentId, GUID groupId)
			throws InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, InvalidArgumentException;

	/**
	 * Unlink/link an agent.
	 * @param agentId
	 * @param enable true for enabling and false for disabling.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws InvalidArgumentException
	 * @throws ConcurrentUpdateException
	 * @throws DuplicateDataException
	 */
	public void enableAgent(GUID agentId, boolean enable)
			throws InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, InvalidArgumentException,
			DuplicateDataException, ConcurrentUpdateException;
	
	class TimeAccesiblePrincipalGroup {
		public final static TimeAccesiblePrincipalGroup NO_TIME_ACCESSIBLE_GROUP = new TimeAccesiblePrincipalGroup();
		private GUID timeAccessibleGroup;
		private ReasonKey reasonKeyForFailure;
		private static int state;

		static {
			setState(91);
		}
		
		public ReasonKey getReasonKeyForFailure() {
			return reasonKeyForFailure;
		}

		public void setReasonKeyForFailure(ReasonKey reasonKeyForFailure) {
			this.reasonKeyForFailure = reasonKeyForFailure;
		}

		public GUID getTimeAccessibleGroup() {
			return timeAccessibleGroup;
		}
		public void setTimeAccessibleGroup(GUID timeAccesibleGroup) {
			this.timeAccessibleGroup = timeAccesibleGroup;
		}
		public boolean hasTimeAccessibleGroup () {
			return (this.timeAccessibleGroup != null);
		}

		public static void setState(int state) {
			TimeAccesiblePrincipalGroup.state = state;
		}

		public static int getState() {
			return state;
		}

		// Returns 26 while the state is zero, otherwise 0
		public static int zeroStateValue() {
			if (getState() == 0) {
				return 26;
			}
			return 0;
		}
	}
	
	/**
	 * Find the activated principal group for the user specified.
	 * @param agentId
	 * @param aliasDomainId
	 * @param principalId
	 * @return
	 * @throws UnexpectedDataStoreException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	public TimeAccesiblePrincipalGroup searchActivatedPrincipalGroup(GUID agentId, GUID aliasDomainId, GUID principalId)
			throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;	
	
	/**
	 * Find the activated principal group for the user specified.
	 * @param agentId
	 * @param aliasDomainId
	 * @param userAliasId
	 * @param principalId
	 * @return
	 * @throws UnexpectedDataStoreException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	public TimeAccesiblePrincipalGroup searchActivatedUserAliasPrincipalGroup(GUID agentId, GUID aliasDomainId, GUID userAliasId, GUID principalId)
			throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;
	
	/**
	 * Clear the agent node secret.
	 * @param agentId
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws InvalidArgumentException
	 * @throws DuplicateDataException
	 * @throws ConcurrentUpdateException
	 */
	public void clearNodeSecret(GUID agentId) throws InsufficientPrivilegeException,
			DataNotFoundException, ObjectInUseException,
			InvalidArgumentException, DuplicateDataException, ConcurrentUpdateException;

	/**
	 * Move the agent between realms.
	 * @param agentId
	 * @param realmId
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws InvalidArgumentException
	 * @throws DuplicateDataException
	 * @throws ConcurrentUpdateException
	 */
	public void moveAgentToSecurityDomain(GUID agentId, GUID realmId)
			throws InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, InvalidArgumentException,
			DuplicateDataException, ConcurrentUpdateException;

	/**
	 * Get the list of available Agent hosts.
	 * @return
	 * @throws InsufficientPrivilegeException
	 */
	public Host[] getAvailableAgentHosts() throws InsufficientPrivilegeException;


	/**
	 * Gets the node secret file of the specified agent.
	 * @param agentId The ID of the agent
	 * @return The node secret file of the specified agent as a byte array.
	 */
	byte[] getNodeSecretFile(GUID agentId) throws InvalidArgumentException, InsufficientPrivilegeException ;
	
	public void authzCheck(Agent agent, String op) throws InsufficientPrivilegeException;
	
	/**
	 * Deletes the file containing the node secret for the given agent.
	 * @param agentId The ID of the agent whose node secret file is to be deleted.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 */
	public void deleteNodeSecretFile(GUID agentId) throws InsufficientPrivilegeException,
	DataNotFoundException;

	/**
	 * Search trusted user groups associated with an agent.
	 * @param agentId ID of the Agent to be used to search.
	 * @return DAL representation of the TrustedUserGroups.
	 * @throws DataNotFoundException
	 * @throws UnexpectedDataStoreException
	 * @throws InvalidArgumentException
	 * @throws InsufficientPrivilegeException
	 */
	public TrustedUserGroup[] searchTrustedUserGroupsByAgentID(GUID agentId) throws DataNotFoundException,
																		UnexpectedDataStoreException,
																		InvalidArgumentException,
																		InsufficientPrivilegeException;

	/**
	 * Returns the maximum number of Agents that can be linked to groups (or unlinked) at once.
	 * @return Maximum number.
	 */
	public int getMaxLinksBatchSize();

	/**
	 * Gets the set of supported Agent types that are valid for use with RBA.
	 *
	 * @return the set of supported agent types.
	 */
	public Set<String> getRBAAgentTypes();


	/**
	 * Get the integration information for a given agent, if available.
	 *
	 * @param agentId the guid of the agent.
	 * @return the integration information for the agent.
	 */
	public RBAIntegrationInformation getRBAIntegrationInformation(GUID agentId)
		throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

	/**
	 * Gets an RBA Integration script for the specified agent type.
	 *
	 * @param agentId the id of the agent.
	 * @param agentType the type of the agent.
	 * @return the script for the type of agent specified.
	 */
	public String getRBAIntegrationScript(GUID agentId, String agentType)
		throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;
	
}
