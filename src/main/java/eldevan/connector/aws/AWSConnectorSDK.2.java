package eldevan.connector.aws;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.SdkClientException;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.organizations.AWSOrganizations;
import com.amazonaws.services.securitytoken.model.AWSSecurityTokenServiceException;
import connector.common.Util;
import connector.services.aws.IAMAuthenticationService;
import connector.services.aws.IAMUserService;
import connector.services.aws.OrgAuthenticationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.connector.aws.service.AWSExceptionHandlerService;
import org.apache.commons.collections4.MultiMap;
import org.apache.commons.collections4.map.MultiValueMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AWSConnectorSDK extends AbstractConnector {

	AWSExceptionHandlerService _exceptionService;
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;

	private static Log log = LogFactory.getLog(AWSConnectorSDK.class);

	private String _awsAccessKey;
	private String _awsSecretKey;
	private String _authMethod;
	private String _externalId;
	private String _masterAWSAccountId;
	
	private IAMAuthenticationService iamAuthService;
	private IAMUserService iamUserService;

	private AWSConnectorHelper _helper;

	/* IAM client object */
	private AmazonIdentityManagement _iamClient;

	/* AWS Organization client object */
	private AWSOrganizations _orgClient;

	private OrgAuthenticationService _orgAuthenticationService;

	/* List of AWS accountIds against which requests to be made */
	private List<String> _awsAccountIds;

	/*
	 * Maintains a list of failed awsAccountIds against the exception. To be used
	 * only for testConnection.
	 */
	private MultiMap _failedAWSAccountsSummaryForTestConn;

	private List<String> _orgObjectTypes;
	private List<String> _orgSchemaObjectTypes;

	private String _awsRegion;
	private String _awsPartition;
	private String _assumeRoleName;
	private String _assumeRoleSessionName;
	private int _assumeRoleDurationInSeconds;
	private ClientConfiguration _config;
	private boolean _manageAllAccountsIAMData;
	private String _includeAWSAccountIdList;
	private String _excludeAWSAccountIdList;
	private boolean _isHealthCheck;

	private int _maxRetries;
	private int _baseDelay;
	private int _throttledBaseDelay;
	private int _maxBackoffTime;

	@Override
	public void testConnection() throws ConnectorException {

		try {

			_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION;
			initializeConfigAttrs();
			initializeOrgSchemaObjectTypes();
			initializeMGOSchemaTypes();
			verifyIncludeExcludeAccntIdsList();
			testConnectionForAWS();

		} catch (ConnectorException e) {
			log.error("Test Connection failed: ", e);
			_exceptionService.handleException(e, null, _currOpType);
		} catch (AmazonIdentityManagementException e) {
			log.error("Test Connection failed: ", e);
			_exceptionService.handleException(e, null, _currOpType);
		} catch (SdkClientException e) {
			String exceptionMessage = e.getMessage();
			// Access-denied responses are matched by message text and go to the exception service
			// like the IAM errors above.
			if (exceptionMessage.contains("AccessDeniedException") || exceptionMessage.contains("AccessDenied")) {
				_exceptionService.handleException(e, null, _currOpType);
			} 
			else {
				// Only a security token service error that echoes the configured external id is
				// rewritten; the id is masked before the exception is logged or put into the
				// thrown message.
				if(Util.isNotNullOrEmpty(_externalId) && (e instanceof AWSSecurityTokenServiceException) && exceptionMessage.contains(_externalId)){
					/* Mask the external id before it reaches the logs or the caller */
					exceptionMessage = exceptionMessage.replace(_externalId, "*****");
					AWSSecurityTokenServiceException awsSecurityTokenServiceException = (AWSSecurityTokenServiceException) e;
					awsSecurityTokenServiceException.setErrorMessage(exceptionMessage);
	
					log.error("Test Connection failed due to External Id configuration: ", awsSecurityTokenServiceException);
					throw new InvalidConfigurationException("Test Connection failed: " + awsSecurityTokenServiceException);
				}
				log.error("Test Connection failed: ", e);
				throw new ConnectionFailedException(e.getMessage(), null, null);
			}
		} catch (Exception e) {
			log.error("Test Connection failed: ", e);
			throw new ConnectorException("Test Connection failed: " + e.getMessage(), null, e);
		}
		
		// Runs only when no exception escaped the try block, so per-account failures collected
		// during the run are reported after all accounts have been tried.
		this.checkforTestConnectionException();
	}

	public Map doHealthCheck(Map<String, Object> options) throws ConnectorException {
		if (log.isDebugEnabled())
			log.debug("Inside doHealthCheck");
		// The flag is never reset here, so any later testConnection on this instance also skips
		// the per-account checks in testConnectionWithOrgSupport.
		_isHealthCheck = true;
		testConnection();
		return options;
	}

	public void verifyIncludeExcludeAccntIdsList() {
		// Managing all accounts and naming an include list are mutually exclusive.
		if (_manageAllAccountsIAMData && !Util.isEmpty(_includeAWSAccountIdList)) {
			throw new InvalidConfigurationException("test_conf_aws_account_ids_list_conflict",
					null, null);
		}

		// A role name without manage-all needs an include list to say which accounts to assume it
		// in.
		if (!Util.isEmpty(_assumeRoleName) && !_manageAllAccountsIAMData && Util.isEmpty(_includeAWSAccountIdList)) {
			throw new InvalidConfigurationException("test_conf_aws_invalid_config_combination",
					null, null);
		}
		// An exclude list only has meaning when all accounts are managed.
		if( !_manageAllAccountsIAMData && !Util.isEmpty(_excludeAWSAccountIdList) ) {
			throw new InvalidConfigurationException("test_conf_aws_exclude_account_ids_list_conflict",
					null, null);
		}
		// Runs last, so the account-list conflicts above are reported before any missing
		// credential or role setting.
		validateAuthenticationMethodSetup();
	}

	private boolean isAWSCAMIntegrationEnabled() {
		boolean camIntegrationStatus = getProductFlagValue("CLOUD_ACCESS_MANAGEMENT", false);
		log.debug("AWS CAM integration status based on feature flag : " + camIntegrationStatus);
		return camIntegrationStatus;
	}

	private void validateAuthenticationMethodSetup() throws InvalidConfigurationException {

			// Role authentication for an organization-wide request needs both the role name and
			// the master account id. The auth method is compared without regard to case and must
			// not be null.
			if ((_manageAllAccountsIAMData || isOrgObjTypesPresent()) && _authMethod.equalsIgnoreCase("IAM Role")) {
				if(null == _assumeRoleName) {
		            throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
		        }
				if(Util.isEmpty(_masterAWSAccountId)) {
		            throw new InvalidConfigurationException("aws_error_when_master_accountId_not_configured", "suggestion_aws_error_master_accountId_not_configured", null);
		        }
			} else if (_authMethod.equalsIgnoreCase("IAM User")
					&& (Util.isEmpty(_awsAccessKey) || Util.isEmpty(_awsSecretKey))) {
				throw new InvalidConfigurationException("aws_error_when_required_attributes_are_missing",
						"suggestion_aws_error_when_required_attributes_are_missing", null);
			}
	}

	private void testConnectionForAWS()
			throws AmazonIdentityManagementException, IllegalArgumentException, Exception{
		// Plain IAM is used only for a single account with no organization object types and no
		// role name; anything else goes through the organization path, which requires a role name.
		if (isReqForOnlyIAMService()) {
			testConnectionWithOnlyIAMSupport();
		} else {
			testConnectionWithOrgSupport();
		}
	}

	/*
	 * Scenarios to perform test connection for following attributes: assumeRoleName
	 * = optional, if provided, then cross account access is considered, else not
	 * manageAllAccountsIAMData = If true, then managing all AWS accounts,
	 * otherwise single account (role/user Credentials if provided else root account
	 * attributes) includeAWSAccountIdList = optional - comma separated list of AWS
	 * accountIds Note : If includeAWSAccountIdList is provided, then
	 * manageAllAccountsIAMData should be false or not provided in target config
	 */

	public void testConnectionWithOrgSupport() throws Exception {
		if (null == _assumeRoleName) {
			throw new InvalidConfigurationException("test_conf_aws_role_name_missing",
					null, null);
		}
		// The master account client and an account listing are checked first, and only when all
		// accounts or organization objects are requested.
		if (_manageAllAccountsIAMData || isOrgObjTypesPresent()) {
			testConnectionForMasterAccount();
		}
		// A health check stops after the master account check and skips building the account id
		// list and testing each account.
		if (!_isHealthCheck) {
			if (log.isDebugEnabled())
				log.debug("Performing Test Connection");
			_awsAccountIds = new ArrayList<String>();
			prepareAWSAccountIdList();
			testConnectionForOtherAWSAccounts();
		}
	}

	private void testConnectionForMasterAccount() throws Exception{
			/* Build client object with assigned role */
			_iamClient = getAWSIAMClient(null);
			/* Pass master account client to helper class */
			_helper.setIamClient(_iamClient);
			// Must follow setIamClient, because the org client is built on the account id returned
			// by getAWSAccountId before the helper lists accounts.
			buildAWSOrgClient();
			
			_helper.listAWSAccounts();
	}

	private void testConnectionForOtherAWSAccounts() throws Exception{
		/* Perform test connection on other accountIds */
		if (!Util.isEmpty(_awsAccountIds)) {
			// A fresh multi-valued map on every run, so one exception key can hold several failed
			// account ids and failures from an earlier test connection do not carry over.
			_failedAWSAccountsSummaryForTestConn = new MultiValueMap();
			int size = _awsAccountIds.size();
			for (int i = 0; i < size; i++) {
				buildIAMClientForAWSAccount();
			}
		}
	}

	/*
	 * Scenarios to perform test connection for following attributes: assumeRoleName
	 * = optional, if provided, then cross account access is considered, else not
	 * manageAllAccountsIAMData = If true, then managing all AWS accounts, otherwise
	 * single account (role/user Credentials if provided else root account
	 * attributes) includeAWSAccountIdList = optional - comma separated list of AWS
	 * accountIds Note : If includeAWSAccountIdList is provided, then
	 * manageAllAccountsIAMData should be false or not provided in target config
	 */

	public void testConnectionWithOnlyIAMSupport() throws AmazonIdentityManagementException, IllegalArgumentException, Exception {
			
			iamUserService.getAccountAliasResult(getAWSIAMClient(null));

	}

	/**
	 * Method to check if the test connection request is for gathering the resources
	 * only for IAM service or not
	 *
	 */
	private boolean isReqForOnlyIAMService() {
		boolean isReqForOnlyIAMService = false;

		if (isRequestForSingleAccount() && !isOrgObjTypesPresent() && Util.isEmpty(_assumeRoleName))
			isReqForOnlyIAMService = true;

		return isReqForOnlyIAMService;
	}

	private boolean isOrgObjTypesPresent() {
		boolean isOrgObjTypePresent = false;
		// True only when at least one requested object type also appears in the organization
		// schema types; false if either list is empty.
		if (!Util.isEmpty(_orgSchemaObjectTypes) && !Util.isEmpty(_orgObjectTypes)) {
			for (String objType : _orgObjectTypes) {
				if (_orgSchemaObjectTypes.contains(objType)) {
					isOrgObjTypePresent = true;
					break;
				}
			}
		}
		return isOrgObjTypePresent;
	}

	/**
	 * Method to check if the request targets a single AWS account
	 *
	 */
	private boolean isRequestForSingleAccount() {
		boolean isRequestForSingleAccount = false;
		// With no include list and manage-all off, only the credentials' own account is targeted.
		// A blank, whitespace-only list counts as no list here.
		if ((null == _includeAWSAccountIdList || _includeAWSAccountIdList.trim().isEmpty())
				&& !_manageAllAccountsIAMData)
			isRequestForSingleAccount = true;

		if (!Util.isEmpty(_includeAWSAccountIdList)) {
			List includeIdsList = Util.csvToList(_includeAWSAccountIdList);
			// An include list that parses to exactly one id also counts as a single account. For
			// example "111" gives one entry and "111,222" gives two.
			if (!Util.isEmpty(includeIdsList) && (includeIdsList.size() == 1 || _includeAWSAccountIdList.isEmpty()))
				isRequestForSingleAccount = true;
		}
		return isRequestForSingleAccount;
	}

	/**
	 * Method to create and return an instance of AWS client from the
	 * Target Configuration attributes
	 * @return Returns an instance of AmazonIdentityManagement
	 * @throws Exception 
	 * @throws IllegalArgumentException 
	 * @throws AmazonIdentityManagementException 
	 */
	public AmazonIdentityManagement getAWSIAMClient() throws AmazonIdentityManagementException, IllegalArgumentException, Exception {
		AmazonIdentityManagement iamClient = null;

		ClientConfiguration config = getIAMProxyConfiguration();
		// Uses the proxy-aware client when getIAMProxyConfiguration returns a configuration, and
		// the plain key-and-secret client otherwise.
		if(null != config)
			iamClient = iamAuthService.getAWSSDKClient(_awsAccessKey, _awsSecretKey, config);
		else
			iamClient = iamAuthService.getAWSSDKClient(_awsAccessKey, _awsSecretKey);
		return iamClient;
	}

	/**
	 * Method to return the IAM client object pertaining to the assumed role
	 * @param assumeRoleARN
	 * @return Returns an instance of AmazonIdentityManagement
	 * @throws Exception 
	 * @throws IllegalArgumentException 
	 * @throws AmazonIdentityManagementException 
	 */
	private AmazonIdentityManagement getAWSIAMClient(String assumeRoleARN) throws AmazonIdentityManagementException, IllegalArgumentException, Exception {

		Map<String, Object> credentialsMap = populateCredentialsMap(assumeRoleARN);

		return iamAuthService.getAWSIAMClient(credentialsMap);
	}

	/**
	 * Method to build an instance of AWS Organization client
	 * @throws Exception 
	 */
	private void buildAWSOrgClient() throws Exception{
			String assumeRoleARN = null;
			if (Util.isNotNullOrEmpty(_assumeRoleName)) {
				String accountId = getAWSAccountId();
				log.debug("AccountId used to build organization client-- " + accountId);
				if(Util.isNotNullOrEmpty(accountId)) {
					// For example, partition "aws", account "123" and role "R" give
					// "arn:aws:iam::123:role/R". With no account id the ARN stays null and the
					// configured credentials are used directly.
					assumeRoleARN = "arn:" + _awsPartition + ":iam::" + accountId + ":role/" + _assumeRoleName;
					log.debug("ORG ROLE ARN " + assumeRoleARN);
				}
			}
			Map<String, Object> credentialsMap = populateCredentialsMap(assumeRoleARN);
			
			_orgClient = _orgAuthenticationService.getAWSOrgClient(credentialsMap);
			/* Pass org client instance to helper class */
			_helper.setOrgClient(_orgClient);
	}

	private Map<String, Object> populateCredentialsMap(String assumeRoleARN){
		Map<String, Object> credentialsMap = new HashMap<>();
		credentialsMap.put("accessKey", _awsAccessKey);
		credentialsMap.put("secretKey", _awsSecretKey);
		String awsRegion= _awsRegion;
		// Defaults to us-east-1 only when no region is set; an empty string is passed through
		// unchanged.
		if (awsRegion == null) {
			awsRegion = "us-east-1";
		}
		credentialsMap.put("region", awsRegion);
		credentialsMap.put("authMethod", _authMethod);
		credentialsMap.put("externalId", _externalId);
		credentialsMap.put("clientConfig", _config);
		credentialsMap.put("maxBackoffTime", _maxBackoffTime);
		credentialsMap.put("maxRetries", _maxRetries);
		credentialsMap.put("baseDelay", _baseDelay);
		credentialsMap.put("throttledBaseDelay", _throttledBaseDelay);
		credentialsMap.put("assumeRoleSessionName", _assumeRoleSessionName);
		credentialsMap.put("assumeRoleDurationInSeconds",_assumeRoleDurationInSeconds);
		// May be null, which tells the auth services not to assume a role.
		credentialsMap.put("AssumeRoleARN", assumeRoleARN);
		return credentialsMap;
	}

}
