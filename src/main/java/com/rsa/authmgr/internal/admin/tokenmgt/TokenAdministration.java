package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.AMTokenSyncPendingDTO;
import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.ExtendTokenDTO;
import com.rsa.authmgr.admin.tokenmgt.data.ReplaceTokenDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenEmergencyAccessDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The remote access token mgr. Interface.
 *
 */
public interface TokenAdministration {

    public final static String BEAN_NAME = "TokenAdministration";

	/**
	 * Adds a token to repository.
	 *
	 * @param token
	 * @throws InsufficientPrivilegeException
	 * @throws DuplicateDataException
	 *                if other data in the token has duplicates.
	 * @throws InvalidArgumentException
	 *                occurs if the Principal ID is not specified.
	 * @return GUID of token ID.
	 */
	GUID add(Token token)
			throws InsufficientPrivilegeException, InvalidArgumentException,
			DuplicateDataException;

	/**
	 * Retrieve tokens belonging to the principal.
	 *
	 * @param principalId
	 *            The principal ID.
	 * @return The token array, null if not found.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	Token[] lookupPrincipal(GUID principalId)
			throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

    Token[] runtimeLookupPrincipal(GUID principalId)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

	/**
	 * Retrieve RemoteAccessToken by given token ID.
	 *
	 * @param tokenId
	 *            Token ID.
	 * @return RemoteAccessToken data.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 */
	Token lookupToken(GUID tokenId)
			throws InsufficientPrivilegeException, DataNotFoundException;

	/**
	 * Retrieves the Emergency access settings of the token.
	 *
	 * @param tokenId
	 *            Token ID.
	 * @return TokenEmergencyAccessDTO data.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidConfigurationException
	 * @throws InvalidArgumentException
	 */
	TokenEmergencyAccessDTO lookupTokenEmergencyAccessInfo(GUID tokenId)
			throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException, InvalidArgumentException;

	/**
	 * Delete RemoteAccessToken data from repository.
	 *
	 * @param tokenId
	 *            Token ID.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws UnexpectedDataStoreException
	 * @throws ObjectInUseException
	 * @throws InvalidArgumentException
	 * @throws DuplicateDataException
	 */
	void delete(GUID tokenId)
			throws InsufficientPrivilegeException, DataNotFoundException, UnexpectedDataStoreException,
			ObjectInUseException,ConcurrentUpdateException, InvalidArgumentException,DuplicateDataException;

	/**
	 * Delete RemoteAccessToken data from repository on behalf of the system. This method is meant to be used when Authentication Manager
	 * performs actions exceeding privileges of its current session admin.
	 *
	 * @param tokenId
	 *            Token ID.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 */
	void deleteAsSystem(GUID tokenId)
			throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException, ObjectInUseException, ConcurrentUpdateException, DuplicateDataException;

	/**
	 * Updates the RemoteAccessToken.
	 *
	 * @param orgToken
	 *            The original RemoteAccessToken before the modification.
	 * @param updToken
	 *            The RemoteAccessToken after modification.
	 * @throws UnexpectedDataStoreException
	 * @throws ConcurrentUpdateException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 */
	void update(Token orgToken, Token updToken)
			throws UnexpectedDataStoreException, ConcurrentUpdateException,
			InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, DuplicateDataException,InvalidArgumentException;

	/**
	 * Updates the RemoteAccessToken without altering the token settings. This
	 * method is meant to be used when Authentication Manager process internal
	 * data that exceeds its admins privilege.
	 *
	 * @param orgToken
	 *            The original RemoteAccessToken before the modification.
	 * @param updToken
	 *            The RemoteAccessToken after modification.
	 * @throws UnexpectedDataStoreException
	 * @throws ConcurrentUpdateException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 */
	void updateAsSystem(Token orgToken, Token updToken)
			throws UnexpectedDataStoreException, ConcurrentUpdateException,
			InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, DuplicateDataException,InvalidArgumentException;

	/**
	 * Update proxy status on the RemoteAccessToken. For admins proxing token for themselves.
	 * @param orgToken
	 * @param updToken
	 * @throws UnexpectedDataStoreException
	 * @throws ConcurrentUpdateException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 */
	void updateProxyAsAdmin(Token orgToken, Token updToken)
			throws UnexpectedDataStoreException, ConcurrentUpdateException,
			InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, DuplicateDataException,InvalidArgumentException;

	/**
	 * Update proxy status on the RemoteAccessToken.
	 * @param orgToken
	 * @param updToken
	 * @throws UnexpectedDataStoreException
	 * @throws ConcurrentUpdateException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 */
	void updateProxy(Token orgToken, Token updToken)
			throws UnexpectedDataStoreException, ConcurrentUpdateException,
			InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, DuplicateDataException,InvalidArgumentException;


	/**
	 * Updates the RemoteAccessToken.
	 *
	 * @param updToken
	 *            The RemoteAccessToken after modification.
	 * @throws UnexpectedDataStoreException
	 * @throws ConcurrentUpdateException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 */
	void update(Token updToken)
			throws UnexpectedDataStoreException, ConcurrentUpdateException,
			InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, DuplicateDataException,InvalidArgumentException;

	/**
	 * Updates the TokenEmergencyAccess for token.
	 *
	 * @param tokenEAInfo
	 *            The token emergency access info, disabled or not, are there any changes, whether the change is for Token or Users.
	 * @throws UnexpectedDataStoreException
	 * @throws ConcurrentUpdateException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws ObjectInUseException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 * @throws InvalidConfigurationException
	 */
	void updateTokenEmergencyAccessInfo(TokenEmergencyAccessDTO tokenEAInfo)
			throws UnexpectedDataStoreException, ConcurrentUpdateException,
			InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, DuplicateDataException,InvalidArgumentException, InvalidConfigurationException;


	/**
	 * Link to a principal in LDAP by the token's serial number, and update the flag.
	 *
	 * @param tokenId
	 *        The token ID
	 * @param principalLDAPId
	 *            The principal Id in the LDAP server to be linked.
	 * @throws DataNotFoundException
	 * @throws DuplicateDataException
	 * @throws InsufficientPrivilegeException
	 * @throws InvalidArgumentException
	 * @throws ConcurrentUpdateException
	 * @throws UnexpectedDataStoreException
	 */
	void linkPrincipal(GUID tokenId, GUID principalLDAPId)
			throws DataNotFoundException, DuplicateDataException,
			InsufficientPrivilegeException, InvalidArgumentException,
			ConcurrentUpdateException, UnexpectedDataStoreException;

	/**
	 *
	 * Links a Principal to Token and the managing user becomes the owner of the token.
	 *
	 * @param tokenDeviceId
	 * @param principalId
	 * @throws DataNotFoundException
	 * @throws DuplicateDataException
	 * @throws InsufficientPrivilegeException
	 * @throws InvalidArgumentException
	 * @throws ConcurrentUpdateException
	 * @throws UnexpectedDataStoreException
	 */
	void linkPrincipalAsSystem(GUID tokenDeviceId, GUID principalId)
			throws DataNotFoundException, DuplicateDataException,
			InsufficientPrivilegeException, InvalidArgumentException,
			ConcurrentUpdateException, UnexpectedDataStoreException;

	/**
	 * Clear tokens linked to the specified principal and update the principal linked flag.
	 *
	 * @param tokenId
	 *        The token ID
	 * @throws DataNotFoundException
	 * @throws DuplicateDataException
	 * @throws InsufficientPrivilegeException
	 * @throws InvalidArgumentException
	 * @throws UnexpectedDataStoreException
	 * @throws ConcurrentUpdateException
	 */
	void unlinkPrincipal(GUID tokenId)
			throws DataNotFoundException, DuplicateDataException,
			InsufficientPrivilegeException, InvalidArgumentException,
			UnexpectedDataStoreException, ConcurrentUpdateException;

	/**
	 * Clear tokens linked to the specified principal and update the principal linked flag.
	 * It is applicable for all type of tokens.
	 *
	 * @param tokenId
	 *        The token ID
	 * @throws DataNotFoundException
	 * @throws DuplicateDataException
	 * @throws InsufficientPrivilegeException
	 * @throws InvalidArgumentException
	 * @throws UnexpectedDataStoreException
	 * @throws ConcurrentUpdateException
	 * @throws ObjectInUseException
	 */
	void cleanupTokenPrincipalLink(GUID tokenId)
			throws DataNotFoundException, DuplicateDataException,
			InvalidArgumentException, InsufficientPrivilegeException,
			UnexpectedDataStoreException, ConcurrentUpdateException, ObjectInUseException;



	/**
	 * Search for tokens that meets the filter criterias in the specified search type, and sort the result in asecnding or descending order.
	 *
	 * @param filter
	 *            The search filter.
	 * @param operator
	 *           Operator.
	 * @param searchType
	 *            The type search for. Null mean search all types, if no filter is specifed.
	 * @param maxSearch
	 *            The maximum number of search result, if 0 is specified then
	 *            no limits
	 * @param searchFrom
	 *            The search from record #(this parameter is ignored if maxSearch is 0)
	 * @param sortBy
	 *             Which column the search result to sort by
	 * @param sortInAscendingOrder
	 *             Sort in ascending order or descending order
	 * @return
	 * @throws UnexpectedDataStoreException
	 * @throws InvalidArgumentException
	 */
	public Token[] searchToken(Filter filter, String operator, String searchType,
								 int maxSearch, int searchFrom, String sortBy,
								 String sortInAscendingOrder)
			throws UnexpectedDataStoreException, InvalidArgumentException;
	/**
	 * Search for tokens that meets the filter criterias in the specified search type.
	 *
	 * @param filter
	 *            The search filter.
	 * @param operator
	 *           Operator.
	 * @param searchType
	 *            The type search for. Null mean search all types, if no filter is specifed.
	 * @param maxSearch
	 *            The maximum number of search result, if 0 is specified then
	 *            no limits
	 * @param searchFrom
	 *            The search from record #(this parameter is ignored if maxSearch is 0)
	 * @return
	 * @throws UnexpectedDataStoreException
	 * @throws InvalidArgumentException
	 */
	public Token[] searchToken(Filter filter, String operator, String searchType,
								 int maxSearch, int searchFrom)
			throws UnexpectedDataStoreException, InvalidArgumentException;

	/**
	 * Search for tokens that meets the filter criterias in the specified search type from beginning.
	 *
	 * @param filter
	 *            The search filter.
	 * @param operator
	 *           Operator.
	 * @param searchType
	 *            The type search for. Null mean search all types, if no filter is specifed.
	 * @param maxSearch
	 *            The maximum number of search result, if 0 is specified then
	 *            no limits
	 * @return
	 * @throws UnexpectedDataStoreException
	 * @throws InvalidArgumentException
	 */
	Token[] searchToken(Filter filter, String operator, String searchType,
							 int maxSearch)
			throws UnexpectedDataStoreException, InvalidArgumentException;

	/**
	 * Enable (or disable) a software token.
	 *
	 * @param tokenId
	 *            The token ID.
	 * @param disabled
	 *            If true, then disable, otherwise enable.
	 * @throws UnexpectedDataStoreException
	 * @throws InsufficientPrivilegeException
	 * @throws ConcurrentUpdateException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	void enableToken(GUID tokenId, boolean disabled)
			throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException,InvalidArgumentException;

	/**
	 * Enable (or disable) a software token.
	 * This method is meant to be used when Authentication Manager performs actions exceeding
	 * privilege of its current session admin on behalf of itself.
	 * 
	 * @param tokenId
	 *            The token ID.
	 * @param disabled
	 *            If true, then disable, otherwise enable.
	 * @throws UnexpectedDataStoreException
	 * @throws InsufficientPrivilegeException
	 * @throws ConcurrentUpdateException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	void enableTokenAsSystem(GUID tokenId, boolean disabled)
			throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException, InvalidArgumentException;

	/**
	 * Clear token PIN, i.e. set as null.
	 *
	 * @param tokenId
	 *            The token ID.
	 * @throws UnexpectedDataStoreException
	 * @throws InsufficientPrivilegeException
	 * @throws ConcurrentUpdateException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	void clearTokenPin(GUID tokenId)
			throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException,InvalidArgumentException;

	/**
	 * Find the token by serial number.  May return either a hard token or a software token.
	 *
	 * @param sn
	 *            The serial number of the token.
	 * @return the {@link Token}.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 */
	Token lookupBySerialNumber(String sn)
			throws InsufficientPrivilegeException, DataNotFoundException;

	/**
	 * Set user to NEW PIN mode.
	 * 
	 * @param tokenId
	 * @throws UnexpectedDataStoreException
	 * @throws InsufficientPrivilegeException
	 * @throws ConcurrentUpdateException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 * 
	 */
	void setNewPinMode(GUID tokenId)
			throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException,InvalidArgumentException;

    /**
     * Set or unset system generated/forced user PIN type.
     * @param tokenId
     * @param pinType
     * @throws UnexpectedDataStoreException
     * @throws InsufficientPrivilegeException
     * @throws ConcurrentUpdateException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    void setPinType(GUID tokenId, int pinType)
			throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException,InvalidArgumentException;

	/**
	 * Get next available hard or software token.
	 *
	 *
	 * @return The Token object.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	Token getNextAvailableToken() throws InsufficientPrivilegeException,
                                          DataNotFoundException,
                                          InvalidArgumentException;

	/**
	 * Get next available software tokens.
	 * 
	 *            
	 * @return SoftwareToken collection.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */     
	Token[] getAvailableSoftwareTokens(int numTokens, Filter filter)
			throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException;

	/**
	 * Verify if this is valid first tokencode for a resync token.
	 * 
	 * @param sn token serial number
	 * @param tokenCode1 first tokencode
	 * @param tokenCodeTime1 time of first token
	 * @return
	 * @throws InvalidArgumentException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException 
	 */
	boolean validateFirstTokencodeForResyncToken(String sn, String tokenCode1, Date tokenCodeTime1)
			throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException;
	  
	/**
	 * Re-Sync token
	 *
	 * @param sn token serial number
	 * @param tokenCode1 first tokencode
	 * @param tokenCode2 second tokencode
	 * @param clientOffsetTime client wall clock time
	 * @throws InvalidArgumentException
	 * @throws InsufficientPrivilegeException
	 */
	void reSyncToken(String sn, String tokenCode1, String tokenCode2, Date clientOffsetTime)
			throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException, ConcurrentUpdateException, ObjectInUseException;

    /**
     *
     * @param sourceReplacementTokens
     * @param disableSourceTokens
     * @param tokenPINStatus
     * @throws UnexpectedDataStoreException
     * @throws DataNotFoundException
        * @throws DuplicateDataException
        * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     * @throws com.rsa.common.ConcurrentUpdateException
     */
	void replaceTokens(ReplaceTokenDTO[] sourceReplacementTokens, boolean disableSourceTokens,
                       TokenPINStatus tokenPINStatus)
			throws UnexpectedDataStoreException, DataNotFoundException, DuplicateDataException,
			InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException;

    /**
     *
     * @param sourceReplacementTokens
     * @param disableSourceTokens
     * @param tokenPINStatus
     * @param retainAttributes
     * @throws UnexpectedDataStoreException
     * @throws DataNotFoundException
        * @throws DuplicateDataException
        * @throws InsufficientPrivilegeException
     * @throws InvalidArgumentException
     * @throws com.rsa.common.ConcurrentUpdateException
     */
	void replaceTokens(ReplaceTokenDTO[] sourceReplacementTokens, boolean disableSourceTokens,
                       TokenPINStatus tokenPINStatus, boolean retainAttributes)
			throws UnexpectedDataStoreException, DataNotFoundException, DuplicateDataException,
			InsufficientPrivilegeException, InvalidArgumentException, ConcurrentUpdateException;
	  
	/**
	 * Replace with next availble token.
	 * 
	 * @param tokenId target to be replaced.
	 * @param disabledSource specifies whether disabled replaced token
	 * @return next available token to be replaced.
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException 
	 * @throws InvalidArgumentException 
	 * @throws UnexpectedDataStoreException 
        * @throws DuplicateDataException 
	 * @throws ConcurrentUpdateException 
	 */
    Token replaceWithNextAvailableToken(String tokenId, boolean disabledSource,
                                        TokenPINStatus tokenPINStatus)
			throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
			UnexpectedDataStoreException, DuplicateDataException, ConcurrentUpdateException;

	/**
	 * Lookup user's current token that is replace by it's replacement token
	 * 
	 * @param tkn
	 * @return 
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException 
         */
        Token lookupReplacingTokenByReplacementToken(Token tkn)
			throws InsufficientPrivilegeException, DataNotFoundException;

	/**
	 * Loop up user's replacement token that replaces it.
	 * 
	 * @param tkn
	 * @return 
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException 
         */
        Token lookupReplacementTokenByReplacingToken(Token tkn)
			throws InsufficientPrivilegeException, DataNotFoundException;
	
	/**
	 * Extends the dateend for hardware tokens or extends the roles for software
	 * tokens.
	 * If dateEnd is null, it will not be updated.
	 * If roles are null or empty, it will not be updated.
	 * 
	 * @param tkn
	 * @throws UnexpectedDataStoreException
	 * @throws InsufficientPrivilegeException
	 * @throws ConcurrentUpdateException
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 */
	void extendTokens(ExtendTokenDTO[] tkn) throws UnexpectedDataStoreException,
			DataNotFoundException, UnexpectedDataStoreException, DuplicateDataException,
			InsufficientPrivilegeException,
			InvalidArgumentException, ConcurrentUpdateException;
	/**
	 * Read a config value from the system
	 * 
	 * @param configItem
	 *        The configuration item for which the value is requested.
	 *        
	 * @return
	 *        The value of the config value.  This may need to be cast out in
	 *        order to manipulate the data.
	 *        
	 * @throws DataNotFoundException
	 */
	Object lookupExtensionTokenLifeConfigValue(String configItem)
			throws DataNotFoundException;
	/**
	 * Read a config value from the system
	 * 
	 * @param configItem
	 *        The configuration item for which the value is requested.
	 *        
	 * @return
	 *        The value of the config value.  This may need to be cast out in
	 *        order to manipulate the data.
	 *        
	 * @throws DataNotFoundException
	 */
	 Object lookupEAMaxLimitConfigValue(String configItem)
			throws DataNotFoundException; 
  
	TokenStatistics[] getTokenStatistics(GUID identityRealmId) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException;
	
	HashMap<String, Integer> computeTokensCount(GUID identityRealmId) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException;
	
	HashMap<String, Integer> computeTelemetryAuthenticatorTypesCount()
		throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException;
	
    List<DatabaseStatistics> getLargeTableMetrics(int minDeadTuples) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException;

    int getTablesAutovacuumCount(String table_name) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException;

	/**
	 * Link the token to a software token device type, and update the flag.
	 *
	 * @param tokenId
	 *        The token ID
	 * @param deviceTypeId
	 *            The software token device type Id to be linked.
	 * @throws DataNotFoundException
         * @throws InsufficientPrivilegeException
	 * @throws InvalidArgumentException
	 * @throws ConcurrentUpdateException
	 * @throws UnexpectedDataStoreException
	 */
	void linkSoftTokenDeviceType(GUID tokenId, GUID deviceTypeId)
            throws DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException, ConcurrentUpdateException, UnexpectedDataStoreException;

	/**
	 * Link the token to its replacement token.
	 *
	 * @param tokenId
	 *        The token ID
	 * @param rplTokenID 
	 *     The replacement token Id to be linked.
	 * @throws DataNotFoundException
	 * @throws DuplicateDataException
	 * @throws InsufficientPrivilegeException
	 * @throws InvalidArgumentException
	 * @throws ConcurrentUpdateException
	 * @throws UnexpectedDataStoreException
	 */
	void linkTokenforReplacement(GUID tokenId, GUID rplTokenID)
            throws DataNotFoundException, DuplicateDataException,
            InsufficientPrivilegeException, InvalidArgumentException,
            ConcurrentUpdateException, UnexpectedDataStoreException;

	/**
	 * Clear tokens linked to the specified device type and update the software token linked flag.
	 *
	 * @param tokenId
	 *        The token ID
	 * @throws DataNotFoundException
	 * @throws InsufficientPrivilegeException
	 * @throws InvalidArgumentException
	 * @throws UnexpectedDataStoreException
	 * @throws ConcurrentUpdateException
	 */
	void unlinkSoftTokenDeviceType(GUID tokenId)
            throws DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException, ConcurrentUpdateException, DuplicateDataException, UnexpectedDataStoreException;

	/**
	 * Link the token to a software token profile.
	 *
	 * @param tokenId
	 *        The token ID
	 * @param profileID
	 *        The software token profile ID
	 * @throws DataNotFoundException
	 * @throws InsufficientPrivilegeException
	 * @throws InvalidArgumentException
	 * @throws UnexpectedDataStoreException
	 * @throws ConcurrentUpdateException
	 */
	void linkSoftTokenProfile(GUID tokenId, GUID profileID)
            throws DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException, ConcurrentUpdateException,UnexpectedDataStoreException;

    void unlinkSoftTokenProfile(GUID tokenId)
            throws DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException, ConcurrentUpdateException,DuplicateDataException, UnexpectedDataStoreException;

	/**
	 * Returns the terminate date of the software token.
	 * 
	 * @param token
	 * @return
	 */
	Date getSoftwareTokenTerminateDate(Token token)
			throws DataNotFoundException,InvalidArgumentException;


    void setCustomizedTokenSettingsOnIssuing(DistributeSoftTokenRequest distributeSoftTokenRequest)
			throws UnexpectedDataStoreException, InsufficientPrivilegeException,
			ConcurrentUpdateException, DataNotFoundException,InvalidArgumentException, GUID.UnknownGUIDTypeException;

	public int getMaxBatchSize();

	public int count(Filter filter, String operator, String searchType)
            throws UnexpectedDataStoreException, InvalidArgumentException;

	public List<AMTokenSyncPendingDTO> getAMTokenPendingRecordsForSync(int numOfRecords) throws Exception;

	public long getTotalNoOfAMTokenPendingSyncRecords() throws Exception;

	public void deleteAMTokenPendingSyncRecords(List<AMTokenSyncPendingDTO> amTokenPendingSyncRecords) throws Exception;

	public void reloadAMTokenPendingSyncRecords() throws Exception;

	void assertTokenIsNotCloudHardwareToken(Token token, String message) throws InvalidArgumentException;

	void assertTokenIsNotAuthenticateAppToken(Token token, String message) throws InvalidArgumentException;
}
