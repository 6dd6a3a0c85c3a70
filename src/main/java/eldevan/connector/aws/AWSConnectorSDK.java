/*
 * Implements an AWS connector over the AWS SDK that reads and provisions IAM users ("account"),
 * groups, roles and policies, and reads organization objects (AWSAccount, SCP, OrganizationUnit)
 * through AWS Organizations. Every public operation first runs initialSetUp, which reloads
 * configuration, validates option combinations, builds a base IAM client and, for organization
 * work, an Organizations client, and resets the account queue and summaries. For multi-account or
 * assume-role setups, ids are queued in _awsAccountIds and buildIAMClientForAWSAccount pops one at
 * a time and hands the assumed-role client to AWSConnectorHelper, which performs the API calls and
 * holds the paging marker. Aggregation returns a PageIterator that keeps calling IterateNextPage
 * and moves to the next queued account when a page source runs dry. Operation type, clients,
 * account queue and add/remove lists are instance fields shared by these methods, so one instance
 * carries one operation at a time.
 */
package eldevan.connector.aws;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.organizations.AWSOrganizations;
import connector.common.Util;
import connector.services.aws.IAMAuthenticationService;
import connector.services.aws.IAMUserService;
import connector.services.aws.IAMUtil;
import connector.services.aws.OrgAuthenticationService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidRequestException;
import eldevan.connector.aws.service.AWSExceptionHandlerService;
import eldevan.connector.aws.serviceimpl.AWSExceptionHandler;
import org.apache.commons.collections4.MultiMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.amazonaws.SdkClientException;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.securitytoken.model.AWSSecurityTokenServiceException;
import java.util.ArrayList;
import eldevan.ConnectionFailedException;
import org.apache.commons.collections4.map.MultiValueMap;
import com.amazonaws.AmazonServiceException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import eldevan.Filter;
import eldevan.Schema;
import eldevan.connector.ConnectorProxy;
import eldevan.tools.Message;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.organizations.model.AccountNotFoundException;
import java.util.Date;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import java.util.Objects;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import connector.common.JsonUtil;
import connector.common.logging.Untraced;
import java.util.Collections;
import org.apache.commons.collections4.CollectionUtils;
import eldevan.LoggerUtil;

/**
 * The SDK based AWS Open Connector.
 * AWS IAM connector.
 */
public class AWSConnectorSDK extends AbstractConnector
{

    /**
     * Turns SDK and connector failures into connector exceptions according to the current
     * _currOpType; each constructor creates an AWSExceptionHandler for it, and testConnection,
     * initialSetUp and doAWSAccountsBasedAggregation route access-denied failures to it.
     */
    AWSExceptionHandlerService _exceptionService;

    /**
     * Operation type currently being run by the AWS Connector
     */
    private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;

    //if debug logging is enabled
    public boolean m_bDebugLogEnabled;

    public List<String> _schemaAttributeNames;
    //if we are doing Signature 4 instead of Signature 2 this will be set true
    public boolean _isSign4;

    //AWS API variables
    private String _awsAccessKey;
    /**
     * Read from the "kid" and "secret" attributes by initializeConfigAttrs and put into every
     * credentials map; when the auth method is "IAM User", validateAuthenticationMethodSetup
     * rejects the configuration if either of the two keys is empty.
     */
    private String _awsSecretKey;
    /**
     * Either "IAM Role" or "IAM User", compared ignoring case, and set to "IAM User" when the
     * attribute is empty; with "IAM Role", getAWSAccountId returns the configured management
     * account id instead of asking IAM for the caller's ARN.
     */
    private String _authMethod;

    /**
     * Sent with each credentials map; testConnection masks it in STS error text before logging, so
     * the raw value appears neither in the log nor in the thrown message.
     */
    private String _externalId;
    /**
     * Read from "managementAccountId"; it must be non-empty when "IAM Role" auth manages all
     * accounts or org object types, and in that mode it names the account whose role builds the
     * Organizations client.
     */
    private String _masterAWSAccountId;

    /**
     * Builds IAM clients from a credentials map or a key pair; can be replaced through the
     * "authService" key of initializeServices for tests.
     */
    private IAMAuthenticationService iamAuthService;
    /**
     * Used for the account alias check in IAM-only test connection and for the caller ARN in
     * getAWSAccountId; injectable under "userService".
     */
    private IAMUserService iamUserService;
    // Helper Objects
    private AWSConnectorHelper _helper;
    /* IAM client object */
    private AmazonIdentityManagement _iamClient;
    /* AWS Organization client object */
    private AWSOrganizations _orgClient;

    /**
     * Builds the Organizations client in buildAWSOrgClient; injectable under "orgAuthService".
     */
    private OrgAuthenticationService _orgAuthenticationService;
    /* List of AWS accountIds against which requests to be made */
    // List of AWS account Ids
    private List<String> _awsAccountIds;
    // To store summary of failed aggregation for aws account IAM data
    private Map<String, String> _failedAWSAccountsSummary;
    /*
     * Maintains a list of failed awsAccountIds against the exception. To be used
     * only for testConnection.
     */
    // To store failed aws accounts for test connection
    private MultiMap _failedAWSAccountsSummaryForTestConn;

    // To store current processed accountId
    private String _currentAWSAccountId;
    // To store IAM objects(user/role/group) found in aws accounts
    private Map<String, List<String>> _aggregationSummary;
    /**
     * Set by close once the aggregation summary has been logged; nothing in this class sets it
     * back, so each instance logs its summary at most once.
     */
    private boolean lastIteratorClosed;

    // Objects that need role based aggregation
    List<String> _iamObjectTypes;

    /**
     * Policy ARNs to attach during a group or role update, filled from Add and Set items;
     * segregatePoliciesAsPerOperation replaces it with a new list on each call, so values from a
     * previous request do not carry over.
     */
    private List<String> _addOpEntitlemetsList;
    /**
     * Policy ARNs to detach during a group or role update: Remove items plus, when any item uses
     * Set, every policy of the requested types that is currently attached; reset along with the
     * add list.
     */
    private List<String> _removeOpEntitlemetsList;
    /**
     * Object types served by Organizations (AWSAccount, SCP, OrganizationUnit); empty on
     * IdentityNow when the CAM flag is off, which makes isOrgObjTypesPresent false there.
     */
    private List<String> _orgObjectTypes;

    /**
     * Object type of every schema in the configuration; isOrgObjTypesPresent is true when any of
     * them is also in _orgObjectTypes, and that decides whether an Organizations client and a role
     * name are needed.
     */
    private List<String> _orgSchemaObjectTypes;

    /**
     * Items asked for per page; taken from the "pageSize" attribute by getPageSize, 100 when
     * absent or not a number.
     */
    public int _pageSize;

    /**
     * Region for all clients; set to us-east-1 when empty or rejected by Regions.fromName, and
     * used to derive _awsPartition for role ARNs.
     */
    private String _awsRegion;
    // AWS partition name
    private String _awsPartition;
    /* Whether native identities are given as ARNs. */
    private boolean _isNativeIdentityARN;

    /**
     * Role assumed in each target account; a non-null value sends even a single-account
     * configuration down the assume-role path in iterate, read and setUpForOrgProvisioning.
     */
    private String _assumeRoleName;
    /**
     * Session name and duration of the assumed role, passed unchanged in every credentials map.
     */
    private String _assumeRoleSessionName;
    private int _assumeRoleDurationInSeconds;

    /**
     * Proxy settings from getIAMProxyConfiguration, null when no proxy applies; sent as
     * "clientConfig" in every credentials map.
     */
    private ClientConfiguration _config;
    /**
     * When true, the account ids come from the organization listing minus the exclude list; it may
     * not be combined with an include list.
     */
    private boolean _manageAllAccountsIAMData;
    /**
     * Comma-separated account ids to manage; when present it takes priority over the organization
     * listing in prepareAWSAccountIdList, and a single id makes the request single-account.
     */
    private String _includeAWSAccountIdList;
    /**
     * Comma-separated ids removed from the organization listing; verifyIncludeExcludeAccntIdsList
     * rejects it unless _manageAllAccountsIAMData is true.
     */
    private String _excludeAWSAccountIdList;

    // used to track user inline policy attribute aggregation.
    public boolean _doneWithUserInlinePolicyAggregation;
    // used to track role inline policy attribute aggregation.
    public boolean _doneWithRoleInlinePolicyAggregation;
    // used to track group inline policy attribute aggregation.
    public boolean _doneWithGroupInlinePolicyAggregation;

    /**
     * Set by doHealthCheck; it makes testConnectionWithOrgSupport stop after the
     * management-account check instead of assuming the role in every account.
     */
    private boolean _isHealthCheck;

    /**
     * Retry and backoff settings read with Util.otoi and forwarded untouched in every credentials
     * map; this class does not use them itself.
     */
    private int _maxRetries;
    private int  _baseDelay;
    private int  _throttledBaseDelay;
    private int _maxBackoffTime;

    /**
     * Keys of the maps built by prepareInlinePolicyRequestItem and
     * prepareInlinePolicyRequestForSelf; the methods below use the same string literals directly.
     */
    public static final String INLINE_POLICY_DETAILS = "inlinePolicyDetails";
    public static final String AWS_INLINE_POLICY_NAME = "policyName";
    public static final String AWS_INLINE_POLICY_DOCUMENT = "policyDocument";
    public static final String ENTITY_NAME = "entityName";

    /**
     * Class-wide logger; the parameterized constructor's own log parameter hides it inside that
     * constructor.
     */
    private static Log log = LogFactory.getLog(AWSConnectorSDK.class);

    /**
     * Create a connector. This constructor is used by the ConnectorFactory
     * when it dynamically creates the connector. bean property will be used
     * to create the connector.
     */
    public AWSConnectorSDK() throws Exception
    {
        super();
        _exceptionService = new AWSExceptionHandler();
        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.UNKNOWN;
        _isSign4 = false;
        _isNativeIdentityARN = true;
        _doneWithUserInlinePolicyAggregation = false;
        _doneWithRoleInlinePolicyAggregation = false;
        _doneWithGroupInlinePolicyAggregation = false;
        this._isHealthCheck = false;
        if (log.isDebugEnabled())
        {
            log.debug("Inside non-parameterized constructor of AWSConnector");
            // Only set when debug logging is on at construction; IterateNextPage checks it before
            // logging chunk progress.
            m_bDebugLogEnabled = true;
        }
        // An empty map makes initializeServices create a real instance for each of the four
        // services.
        initializeServices(new HashMap<String, Object>());
    }

    public AWSConnectorSDK(final ConnectorConfig config, final eldevan.Log log)
    {
        super(config, log);
        _exceptionService = new AWSExceptionHandler();
        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.UNKNOWN;
        _isSign4 = false;
        _isNativeIdentityARN = true;
        _doneWithUserInlinePolicyAggregation = false;
        _doneWithRoleInlinePolicyAggregation = false;
        _doneWithGroupInlinePolicyAggregation = false;
        this._isHealthCheck = false;
        // The log parameter hides the static field here, so this tests and writes to the framework
        // Log passed in, not the class logger.
        if (log.isDebugEnabled()) {
            log.debug("Inside parameterized constructor of AWSConnector");
            m_bDebugLogEnabled = true;
        }
        initializeServices(new HashMap<String, Object>());
    }

    /**
     * Entry point for tests: the map supplies mock services, and no debug flag is set.
     */
    private AWSConnectorSDK(final ConnectorConfig config, final eldevan.Log log, final Map<String, Object> testMode) {
        super(config, log);
        _exceptionService = new AWSExceptionHandler();
        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.UNKNOWN;
        _isSign4 = false;
        _isNativeIdentityARN = true;
        _doneWithUserInlinePolicyAggregation = false;
        _doneWithRoleInlinePolicyAggregation = false;
        _doneWithGroupInlinePolicyAggregation = false;
        this._isHealthCheck = false;
        initializeServices(testMode);
    }

    /**
     * Initialize services
     * @param dependencyInjectionMap   Services to be injected. Defaults to actual services if absent.
     * This parameter is needed to inject mock services into the connector in case of connector testing.
     */
    void initializeServices(final Map<String, Object> dependencyInjectionMap)
    {
        // A null map leaves all four services unset, so the first call that needs one fails; each
        // key that is absent falls back to a new real instance.
        if (null != dependencyInjectionMap) {
            iamAuthService = dependencyInjectionMap.containsKey("authService")?
                    (IAMAuthenticationService)dependencyInjectionMap.get("authService"):new IAMAuthenticationService();
            iamUserService = dependencyInjectionMap.containsKey("userService")?
                    (IAMUserService)dependencyInjectionMap.get("userService"):new IAMUserService();
            _helper = dependencyInjectionMap.containsKey("awsConnectorHelper")?(AWSConnectorHelper)dependencyInjectionMap.get("awsConnectorHelper"):new AWSConnectorHelper();
            _orgAuthenticationService = dependencyInjectionMap.containsKey("orgAuthService")?
                    (OrgAuthenticationService)dependencyInjectionMap.get("orgAuthService"):new OrgAuthenticationService();
        }
    }

    /**
     * This method is used to set the objectType attribute of the connector
     * @param objectType of the object that this connector may be managing
     */
    private void initializeObjectType(String objectType)
    {
        this.objectType = objectType;
    }

    /**
     * This method is used to initialize the connector for an object being managed by AWS IAM Client Apis
     * by resolving the AWS account of the object and building the IAM client for it.
     * Nothing is done for a single account request without an assume role name.
     * @param nativeIdentifier nativeIdentifier of the object that will be managed.
     * @throws Exception
     */
    private void initialSetUpForIAMObjects(String nativeIdentifier) throws Exception {

        // Runs for multi-account configurations and for any configuration with a role name; for
        // example an include list "A,B" is not single-account, and neither is "A" with a role
        // name, so both resolve the object's account here.
        if (!isRequestForSingleAccount() || Util.isNotNullOrEmpty(_assumeRoleName)) {
            // Only a null name is rejected here; reaching this point with no role name means
            // several accounts were configured without a way to enter them.
            if (null == _assumeRoleName) {
                throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
            }
            // Managed policies owned by AWS are not tied to one account's ARN, so the account
            // comes from configuration instead of the identifier.
            if (objectType.equals("AWSManagedPolicy")) {
                //AWS Managed Policy request is on org master account.
                //If manageAllAccountsIAMData checkbox is enabled, then link IAM clients for all accounts.
                //If only specific accounts IAM data management is requested, then link IAM client for included AccountId.

                if (_manageAllAccountsIAMData) {
                    // For "IAM User" auth this asks IAM for the caller's ARN through _iamClient,
                    // which initialSetUp has already set to the base client.
                    String accountId = getAWSAccountId();
                    _awsAccountIds.add(accountId);
                } else if (Util.isNotNullOrEmpty(_includeAWSAccountIdList)) {

                    // Only the first id of the include list is used for AWS managed policies.
                    _awsAccountIds.add(Util.csvToList(_includeAWSAccountIdList).get(0));
                }

            } else {

                // Every other IAM type uses an ARN as identifier, and the account id is parsed
                // from it.
                String awsAccountId = IAMUtil.getAccountIdfromARN(nativeIdentifier);
                _awsAccountIds.add(awsAccountId);
            }

            // Pops the id queued just above, assumes the role there and gives the new client to
            // the helper, replacing the base client set by initialSetUp.
            buildIAMClientForAWSAccount();
        }
    }

    /**
     * Logs the aggregation summary once, when the iterator of an IAM object type is closed
     */
    public void close() throws ConnectorException
    {
        // Only applies after iterate set the ITERATE type and only for IAM object types, which are
        // the ones that fill _aggregationSummary.
        if ( this._currOpType.equals(AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE) && !Util.isEmpty(_iamObjectTypes) &&
                _iamObjectTypes.contains(objectType) && !lastIteratorClosed) {

            lastIteratorClosed = true;
            // Reports per-account object lists and failure reasons gathered during aggregation.
            _helper.logAggregationSummary(_aggregationSummary,_failedAWSAccountsSummary, objectType);
        }

    }


    /**
     * Whenever an unsupported operation is attempted, this method is used 
     * to throw a <code>InvalidRequestException</code>
     * @param opType The Name of the Unsupported Operation
     */
    protected void throwInvalidRequestException(String opType)
    {
        // Used for operations this connector rejects outright, such as Remove Permissions or
        // deleting an unsupported type.
        throw new InvalidRequestException(opType + " operation not supported for Object Type " + this.objectType);
    }

    /**
     * Whenever an unsupported operation is attempted, this method is used
     * to throw a <code>InvalidRequestException</code>
     * @param opType The Name of the Unsupported Operation
     * @param objType The Type of the Object for which the unsupported operation was requested
     */
    protected void throwInvalidRequestException(String opType, String objType)
    {
        throw new InvalidRequestException(opType + " operation not supported for Object Type " + objType);
    }

	@Override
	public void testConnection() throws ConnectorException {

		try {

			// The order matters: the attributes must be loaded before the schema type lists, and
			// both before validation, because each step reads fields the previous one set.
			_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION;
			initializeConfigAttrs();
			initializeOrgSchemaObjectTypes();
			initializeMGOSchemaTypes();
			verifyIncludeExcludeAccntIdsList();
			testConnectionForAWS();

		} catch (ConnectorException e) {
			log.error("Test Connection failed: ", e);
			// Connector and IAM service failures are passed to the exception service with the
			// TESTCONNECTION type, which decides what is thrown.
			_exceptionService.handleException(e, null, _currOpType);
		} catch (AmazonIdentityManagementException e) {
			log.error("Test Connection failed: ", e);
			_exceptionService.handleException(e, null, _currOpType);
		} catch (SdkClientException e) {
			String exceptionMessage = e.getMessage();
			// Access-denied text is treated as a permissions problem and handed to the exception
			// service; other SDK client failures become a ConnectionFailedException below.
			if (exceptionMessage.contains("AccessDeniedException") || exceptionMessage.contains("AccessDenied")) {
				_exceptionService.handleException(e, null, _currOpType);
			} 
			else {
				// Only an STS failure whose message contains the configured external id takes this
				// branch; it is reported as a configuration error, and setErrorMessage changes the
				// exception itself so the logged object and the thrown text both carry the masked
				// message.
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
			// Any other failure is wrapped with its message so the caller sees why the check
			// failed.
			throw new ConnectorException("Test Connection failed: " + e.getMessage(), null, e);
		}
		
		// Only reached when nothing was thrown above; per-account role failures that
		// buildIAMClientForAWSAccount collected instead of throwing are raised here.
		this.checkforTestConnectionException();
	}

	public Map doHealthCheck(Map<String, Object> options) throws ConnectorException {
		if (log.isDebugEnabled())
			log.debug("Inside doHealthCheck");
		// The flag stays set for the rest of this instance, so later test connections on it also
		// skip the per-account checks; options are returned unchanged.
		_isHealthCheck = true;
		testConnection();
		return options;
	}

	public void verifyIncludeExcludeAccntIdsList() {
		// Include list and manage-all are mutually exclusive, because prepareAWSAccountIdList
		// would otherwise ignore one of them.
		if (_manageAllAccountsIAMData && !Util.isEmpty(_includeAWSAccountIdList)) {
			throw new InvalidConfigurationException("test_conf_aws_account_ids_list_conflict",
					null, null);
		}

		// A role name without any target account list is rejected: with manage-all off and no
		// include ids there is no account in which to assume the role.
		if (!Util.isEmpty(_assumeRoleName) && !_manageAllAccountsIAMData && Util.isEmpty(_includeAWSAccountIdList)) {
			throw new InvalidConfigurationException("test_conf_aws_invalid_config_combination",
					null, null);
		}
		// An exclude list only filters the organization listing, so it is rejected when manage-all
		// is off.
		if( !_manageAllAccountsIAMData && !Util.isEmpty(_excludeAWSAccountIdList) ) {
			throw new InvalidConfigurationException("test_conf_aws_exclude_account_ids_list_conflict",
					null, null);
		}
		validateAuthenticationMethodSetup();
	}

	private boolean isAWSCAMIntegrationEnabled() {
		// The "CLOUD_ACCESS_MANAGEMENT" product flag, false by default; on IdentityNow it decides
		// whether more than users and groups are handled.
		boolean camIntegrationStatus = getProductFlagValue("CLOUD_ACCESS_MANAGEMENT", false);
		log.debug("AWS CAM integration status based on feature flag : " + camIntegrationStatus);
		return camIntegrationStatus;
	}

	private void validateAuthenticationMethodSetup() throws InvalidConfigurationException {

			// With "IAM Role" auth and organization scope both a role name and a management
			// account id are required; "IAM Role" auth without organization scope passes with no
			// further checks, and "IAM User" auth needs both keys.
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
		// The IAM-only path needs no role or Organizations access; every other combination goes
		// through the organization checks.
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
		// Reached for any configuration that is not IAM-only, such as a single account with a role
		// name, so the name is required here.
		if (null == _assumeRoleName) {
			throw new InvalidConfigurationException("test_conf_aws_role_name_missing",
					null, null);
		}
		if (_manageAllAccountsIAMData || isOrgObjTypesPresent()) {
			// Only manage-all or org schema types need the Organizations listing; a plain include
			// list skips it.
			testConnectionForMasterAccount();
		}
		// A health check ends here, after the management account has been verified.
		if (!_isHealthCheck) {
			if (log.isDebugEnabled())
				log.debug("Performing Test Connection");
			// A fresh list each time, because buildIAMClientForAWSAccount consumes the queue.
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
			// The Organizations client is built after the IAM client because getAWSAccountId may
			// need the IAM client to find the management account.
			buildAWSOrgClient();
			
			// Listing accounts proves the credentials can call Organizations; a failure propagates
			// to testConnection's handlers.
			_helper.listAWSAccounts();
	}

	private void testConnectionForOtherAWSAccounts() throws Exception{
		/* Perform test connection on other accountIds */
		if (!Util.isEmpty(_awsAccountIds)) {
			// Keys are shortened error texts and values collect account ids, so accounts failing
			// for the same reason are reported together.
			_failedAWSAccountsSummaryForTestConn = new MultiValueMap();
			int size = _awsAccountIds.size();
			// Each call removes the head of _awsAccountIds, so the loop runs once per queued id
			// and leaves the list empty; for example three ids mean three role assumptions, and
			// failures are recorded, not thrown, in TESTCONNECTION mode.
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
			
			// Reading the account alias is a single IAM call that succeeds only if the configured
			// credentials are accepted.
			iamUserService.getAccountAliasResult(getAWSIAMClient(null));

	}

	/**
	 * Method to check if the test connection request is for gathering the resources
	 * only for IAM service or not
	 *
	 */
	private boolean isReqForOnlyIAMService() {
		boolean isReqForOnlyIAMService = false;

		// IAM-only means one account, no organization schema types and no role name; for example
		// an empty include list, manage-all off and no role gives true.
		if (isRequestForSingleAccount() && !isOrgObjTypesPresent() && Util.isEmpty(_assumeRoleName))
			isReqForOnlyIAMService = true;

		return isReqForOnlyIAMService;
	}

	private boolean isOrgObjTypesPresent() {
		boolean isOrgObjTypePresent = false;
		// Both lists must be non-empty; the loop stops at the first configured schema type that is
		// an Organizations type.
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
		// Case one: no include ids and manage-all off, which means the configured credentials' own
		// account.
		if ((null == _includeAWSAccountIdList || _includeAWSAccountIdList.trim().isEmpty())
				&& !_manageAllAccountsIAMData)
			isRequestForSingleAccount = true;

		if (!Util.isEmpty(_includeAWSAccountIdList)) {
			List includeIdsList = Util.csvToList(_includeAWSAccountIdList);
			// Case two: the include list names exactly one id, for example "A" is single-account
			// while "A,B" is not.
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

		// A proxy configuration is used only when getIAMProxyConfiguration found a host and port.
		ClientConfiguration config = getIAMProxyConfiguration();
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

		// The role ARN, which may be null, travels in the map under "AssumeRoleARN" together with
		// keys, region, proxy and retry settings.
		Map<String, Object> credentialsMap = populateCredentialsMap(assumeRoleARN);

		return iamAuthService.getAWSIAMClient(credentialsMap);
	}

	/**
	 * Method to build an instance of AWS Organization client
	 * @throws Exception 
	 */
	private void buildAWSOrgClient() throws Exception{
			String assumeRoleARN = null;
			// Without a role name the map carries a null ARN and the client uses the configured
			// credentials directly.
			if (Util.isNotNullOrEmpty(_assumeRoleName)) {
				String accountId = getAWSAccountId();
				log.debug("AccountId used to build organization client-- " + accountId);
				if(Util.isNotNullOrEmpty(accountId)) {
					// For example partition "aws", account A and role "OrgRole" give
					// "arn:aws:iam::A:role/OrgRole"; an empty account id leaves the ARN null.
					assumeRoleARN = "arn:" + _awsPartition + ":iam::" + accountId + ":role/" + _assumeRoleName;
					log.debug("ORG ROLE ARN " + assumeRoleARN);
				}
			}
			Map<String, Object> credentialsMap = populateCredentialsMap(assumeRoleARN);
			
			// The same client object is handed to the helper, which uses it for account, SCP and
			// organization unit calls.
			_orgClient = _orgAuthenticationService.getAWSOrgClient(credentialsMap);
			/* Pass org client instance to helper class */
			_helper.setOrgClient(_orgClient);
	}

	/**
	 * A new map is built on each call, and every key is present even when its value is null, so
	 * the authentication service always finds the same set of keys.
	 */
	private Map<String, Object> populateCredentialsMap(String assumeRoleARN){
		Map<String, Object> credentialsMap = new HashMap<>();
		credentialsMap.put("accessKey", _awsAccessKey);
		credentialsMap.put("secretKey", _awsSecretKey);
		String awsRegion= _awsRegion;
		// Only null before initializeConfigAttrs has run, since that method always assigns a
		// region.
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
		credentialsMap.put("AssumeRoleARN", assumeRoleARN);
		return credentialsMap;
	}


    /**
     * proxy configuration for AWS SDK Client
     * @return the proxy client configuration, or null when no proxy applies
     */
    public ClientConfiguration getIAMProxyConfiguration() {
        // Builds a proxy configuration from the system proxy properties; null means no proxy,
        // which the callers treat as "use the default client".
        ClientConfiguration _iamClientConfiguration = null;
        ConnectorProxy proxy = new ConnectorProxy();
        proxy.readSystemProperties();
        Map syProperties = ConnectorProxy.getSysProxyProps();
        String proxyHost = null;
        String proxyUser =null;
        String proxyPassword = null;
        int proxyPort = -1;
        final String finalUrl = "https://iam.amazonaws.com/";
        // A true result means the IAM endpoint is on the non-proxy host list, and then no proxy
        // configuration is built.
        final boolean isNonHostsUrl = proxy.validateNonProxyHosts(finalUrl);
        if (!isNonHostsUrl) {
            if (!Util.isEmpty((String) syProperties.get("http.proxyHost"))) {
                proxyHost = (String) syProperties.get("http.proxyHost");
            }
            if (!Util.isEmpty((String) syProperties.get("http.proxyPort"))) {
                proxyPort = Integer.parseInt((String) syProperties.get("http.proxyPort"));
            }
            if (!Util.isEmpty((String) syProperties.get("http.proxyUser"))) {
                proxyUser = (String) syProperties.get("http.proxyUser");
            }
            if (!Util.isEmpty((String) syProperties.get("http.proxyPassword"))) {
                proxyPassword = (String) syProperties.get("http.proxyPassword");
            }
            // The https properties are read after the http ones, so when both are set the https
            // host, port, user and password win.
            if (!Util.isEmpty((String) syProperties.get("https.proxyHost"))) {
                proxyHost = (String) syProperties.get("https.proxyHost");
            }
            if (!Util.isEmpty((String) syProperties.get("https.proxyPort"))) {
                // Integer.parseInt throws NumberFormatException for a non-numeric port, which
                // escapes this method.
                proxyPort = Integer.parseInt((String) syProperties.get("https.proxyPort"));
            }
            if (!Util.isEmpty((String) syProperties.get("https.proxyUser"))) {
                proxyUser = (String) syProperties.get("https.proxyUser");
            }
            if (!Util.isEmpty((String) syProperties.get("https.proxyPassword"))) {
                proxyPassword = (String) syProperties.get("https.proxyPassword");
            }
            // Both a host and a port are required; -1 marks "no port found", so a host alone gives
            // no proxy.
            if ((null != proxyHost) && (-1 != proxyPort)) {
                _iamClientConfiguration = new ClientConfiguration();
                _iamClientConfiguration.setProxyHost(proxyHost);
                _iamClientConfiguration.setProxyPort(proxyPort);
                // Proxy credentials are set only when both user and password are present.
                if (!Util.isEmpty(proxyUser) && !Util.isEmpty(proxyPassword)) {
                    _iamClientConfiguration.setProxyUsername(proxyUser);
                    _iamClientConfiguration.setProxyPassword(proxyPassword);
                }
            }
        }
        return _iamClientConfiguration;
    }

    @Override
    public List<Feature> getSupportedFeatures(String objectType) {
        // Every Feature value is reported for every object type.
        return Arrays.asList(Feature.values());
    }

    /**
     * Return a list of object types supported by this connector.
     */
    @Override
    public List<String> getSupportedObjectTypes() {
        List<String> list = null;
        String mName = "getSupportedObjectTypes()";
        // The two names are appended to the list returned by the superclass, which therefore must
        // be modifiable.
        list = super.getSupportedObjectTypes();
        list.add("group");
        list.add("account");
        return list;
    }

    /**
     * Returns a page iterator based on object type for the current page
     * @return Iterator
     */
    public Iterator<Map<String, Object>> IterateNextPage(Filter filter, int pageSize, String marker) {

        Map<String, Map<String, Object>> objectsInCurrentPage = new HashMap();
        // Starts as an empty iterator, so a page with no objects still returns a usable iterator.
        Iterator<Map<String, Object>> itr = new ArrayList<Map<String, Object>>(objectsInCurrentPage.values()).iterator();

        // Each case asks the helper for one page from the given marker, and the helper keeps the
        // marker for the next page; an unknown type throws.
        switch (objectType) {
            case "account":
                _isNativeIdentityARN = isNativeIdentityARN("group");
                objectsInCurrentPage = _helper.getAllIamUsers(pageSize, marker, _isNativeIdentityARN);
                break;
            case "group":
                objectsInCurrentPage = _helper.getAllGroups(pageSize, marker);
                break;
            case "AWSManagedPolicy":
                objectsInCurrentPage = _helper.getAllPolicies(pageSize, marker, objectType);
                break;
            case "CustomerManagedPolicy":
                objectsInCurrentPage = _helper.getAllPolicies(pageSize, marker, objectType);
                break;
            case "Role":
                objectsInCurrentPage = _helper.getAllRoles(pageSize, marker);
                break;
            case "InlinePolicy":
                objectsInCurrentPage = _helper.getAllInlinePolicy(pageSize, marker);
                break;
            case "AWSAccount":
                objectsInCurrentPage = _helper.getAllAWSAccounts(pageSize, marker);
                break;
            case "SCP":
                objectsInCurrentPage = _helper.getAllSCPs(pageSize, marker);
                break;
            case "OrganizationUnit":
                objectsInCurrentPage = _helper.getAllOrganizationUnits(pageSize, marker);
                break;
            default:
                throw new ConnectorException("Unhandled object type- " + objectType);
        }

        // Only IAM types are counted per account, because only they are aggregated across
        // accounts.
        if (_iamObjectTypes.contains(objectType)) {
            populateAggregationSummary(objectsInCurrentPage);
        }

        // The map's values are the object maps; the keys are only used for the summary.
        if (!Util.isEmpty(objectsInCurrentPage)) {
            itr = new ArrayList<Map<String, Object>>(objectsInCurrentPage.values()).iterator();
        }

        // A non-empty marker means the helper has more pages for the current source.
        if (Util.isNotNullOrEmpty(_helper.getMarker()) && m_bDebugLogEnabled) {
            log.debug("Finished aggregating data for a chunk. Going for next chunk.");
        }

        return itr;
    }

    // To populate the summary of IAM objects(user/group/role) wrt account.
    private void populateAggregationSummary(Map<String, Map<String, Object>> objectsInCurrentPage) {
        // Adds the keys of the page to the current account's list; an account whose first page was
        // empty keeps its empty list, because the branch above only appends to a non-empty list.
        List<String> iamObjects = null;

        try {
            if (Util.isNotNullOrEmpty(_currentAWSAccountId)) {
                if (_aggregationSummary.containsKey(_currentAWSAccountId) && !Util.isEmpty(objectsInCurrentPage)) {
                    iamObjects = _aggregationSummary.get(_currentAWSAccountId);
                    if (!Util.isEmpty(iamObjects)) {
                        iamObjects.addAll(new ArrayList(objectsInCurrentPage.keySet()));
                        _aggregationSummary.put(_currentAWSAccountId, iamObjects);
                    }
                } else {
                    iamObjects = new ArrayList<String>();
                    if (!Util.isEmpty(objectsInCurrentPage)) {
                        iamObjects.addAll(objectsInCurrentPage.keySet());
                    } else {
                        iamObjects.addAll(new ArrayList<String>());
                    }
                    _aggregationSummary.put(_currentAWSAccountId, iamObjects);
                }
            }
        } catch (Exception e) {
            // Summary problems are only logged, so aggregation continues.
            log.error("Exception in populating aggregation summary: ", e);
        }
    }

    // To return IAM objects data from all AWS accounts
    private Iterator<Map<String, Object>> getAWSAccountsIAMData(String marker) {
        // Pops accounts until one yields a non-empty first page or the queue is empty; for example
        // with queue A, B, C where A fails and B has no objects, A's failure is recorded and C's
        // page is returned.
        Iterator<Map<String, Object>> itr = null;
        Map<String, Map<String, Object>> data = new HashMap();
        itr = new ArrayList<Map<String, Object>>(data.values()).iterator();
        do {
            try {
                // The helper's user, role and group phases for inline policies are reset so each
                // account starts from the first phase with no exceptions carried over.
                if (this.objectType.equals("InlinePolicy")) {
                    this._doneWithUserInlinePolicyAggregation = false;
                    this._doneWithRoleInlinePolicyAggregation = false;
                    this._doneWithGroupInlinePolicyAggregation = false;
                    this._helper.setInlinePolicyBooleanAttributesToFalse();
                    this._helper.resetExceptionMap();
                }
                buildIAMClientForAWSAccount();
                itr = IterateNextPage(null, _pageSize, marker);
            } catch (InvalidConfigurationException ice) {
                // Configuration errors stop the whole aggregation, because every other account
                // would fail the same way.
                throw ice;
            } catch (Exception e) {
                if (!Util.isEmpty(_awsAccountIds)) {
                    log.error("Aggregation failed for account " + _currentAWSAccountId + " so, proceeding with next account " + " Exception: ", e);
                }
                // _currentAWSAccountId was set by buildIAMClientForAWSAccount before the failure,
                // so the reason is recorded against the right account and the loop moves on.
                _failedAWSAccountsSummary.put(_currentAWSAccountId, "Failure reason: " + e);
            }
            // Exceptions the helper collected while paging are recorded too, even when a page was
            // returned.
            if (!Util.isEmpty(_helper.getExceptionMap())) {
                _failedAWSAccountsSummary.put(_currentAWSAccountId, "Failure reason: " + _helper.getExceptionMap());
            }
            /*If the list is empty, it means if either all the accounts are exhausted or the objectType is AWSManagedPolicy.
            Hence we are breaking out of the do-while */
        } while (!Util.isEmpty(_awsAccountIds) && !itr.hasNext());
        return itr;
    }

    /**
     * Return an iterator over all of the objects in the application.
     *
     * @param filter The filter to use to return a subset of the objects.  See
     *               {@link Filter} for how to construct a filter.
     * @return An iterator over all of the users/groups in the application.
     */
    @Override
    public Iterator<Map<String, Object>> iterate(Filter filter) {
        Iterator<Map<String, Object>> itr;
        if (log.isInfoEnabled()) {
            // Only logs the configured identity attribute; the schema is not otherwise used here.
            Schema schema = config.getSchema(objectType);
            if (null != schema) {
                log.info("Native Identity for " + objectType + " schema is : " + schema.getIdentityAttribute());
            }
        }

        // The ITERATE type is what lets close log the aggregation summary later.
        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
        initialSetUp();
        // Multi-account or role-based configurations aggregate IAM types per account through the
        // queue instead of the base client.
        if (!isRequestForSingleAccount() || _assumeRoleName != null) {
            if (_iamObjectTypes.contains(objectType)) {
                if (null == _assumeRoleName) {
                    throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);

                }
                doAWSAccountsBasedAggregation();
                // An empty queue after preparation, for example an organization with every account
                // excluded, falls through to the single-source path below.
                if (!Util.isEmpty(_awsAccountIds)) {
                    itr = new PageIterator(getAWSAccountsIAMData(null));
                    return itr;
                }
            }
        }

        // On IdentityNow without the CAM flag the single-source path returns nothing.
        if (Util.isIdentityNow() && !isAWSCAMIntegrationEnabled()) {
            itr = new ArrayList<Map<String, Object>>().iterator();
        } else {
            // The first page is fetched now and PageIterator fetches the rest as it drains.
            itr = new PageIterator(IterateNextPage(filter, _pageSize, null));
        }
        return itr;
    }

    /**
     * Fills the list of AWS account ids to aggregate IAM data from.
     */
    private void doAWSAccountsBasedAggregation() throws ConnectorException {
        try {
            // AWS managed policies are the same in every account, so only one account is queued
            // for them.
            if (objectType.equals("AWSManagedPolicy")) {
                if (_manageAllAccountsIAMData || isOrgObjTypesPresent()) {
                    String accountId = getAWSAccountId();
                    _awsAccountIds.add(accountId);
                } else {
                    if (Util.isNotNullOrEmpty(_includeAWSAccountIdList)) {
                        _awsAccountIds.add(Util.csvToList(_includeAWSAccountIdList).get(0));
                    } else {
                        // Without manage-all, org types or include ids there is no account to read
                        // managed policies from.
                        throw new InvalidConfigurationException("test_conf_aws_invalid_config_combination", null, null);
                    }
                }
            } else {
                // Every other IAM type queues every included or organization account.
                prepareAWSAccountIdList();
            }
        } catch (SdkClientException sce) {
            log.error("Aggregation failed with exception: ", sce);
            // Access-denied text is given to the exception service; other SDK client failures are
            // reported as a connection failure.
            if (sce.getMessage().contains("AccessDeniedException") || sce.getMessage().contains("AccessDenied")) {
                _exceptionService.handleException(sce, null, _currOpType);
            } else {
                throw new ConnectionFailedException(sce.getMessage(), null, null);
            }
        } catch (Exception e) {
            log.error("Aggregation failed with exception: ", e);
            // Any other failure, including Organizations errors while listing accounts, stops the
            // aggregation.
            throw new ConnectorException("Aggregation failed with exception: ", e);
        }
    }

    // to set the current AWS account Id and create a new IAM client for aggregating data from it.
    private void buildIAMClientForAWSAccount() throws Exception {
        // Removing the head is what advances the queue, so callers must queue an id first; with an
        // empty list remove throws IndexOutOfBoundsException.
        _currentAWSAccountId = _awsAccountIds.remove(0);
        log.info("Processing AWS account Id:- " + _currentAWSAccountId);
        // For example partition "aws", account B and role "Audit" give
        // "arn:aws:iam::B:role/Audit".
        String assumeRoleARN = "arn:" + _awsPartition + ":iam::" + _currentAWSAccountId + ":role/" + _assumeRoleName;
        log.debug("ROLE ARN " + assumeRoleARN);
        try {
            _iamClient = getAWSIAMClient(assumeRoleARN);
            _helper.setIamClient(_iamClient);
        } catch (AmazonServiceException ase) {
            // Outside test connection, an invalid key id or bad signature means the configured
            // credentials are wrong and becomes a configuration error; other service failures are
            // wrapped.
            if (!_currOpType.equals(AWSExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION)) {
                if ("InvalidClientTokenId".equals(ase.getErrorCode()) || "SignatureDoesNotMatch".equals(ase.getErrorCode())) {
                    log.error("Invalid Application configuration  ", ase);
                    throw new InvalidConfigurationException(new Message("test_conf_aws_invalid_configuration", new Object[]{}).getLocalizedMessage(), ase);
                } else {
                    throw new ConnectorException(ase);
                }
            } else {
                // In test connection the failure is recorded instead of thrown; the text up to the
                // first ";" plus ")" becomes the key, so "Denied (Service: X; Status Code: 403;
                // ...)" gives "Denied (Service: X)" and accounts failing alike share one key.
                String[] parts = ase.getMessage().split(";");
                if (null != parts && parts.length >= 1) {
                    String exceptionMessage = parts[0] + ")";
                    _failedAWSAccountsSummaryForTestConn.put(exceptionMessage, _currentAWSAccountId);
                }

            }
        }
    }

    /**
     * If there are accounts in failure list which are associated with specific test connection validation error.
     * Then Invalid Configuration exception with specific format is thrown.
     */
    private void checkforTestConnectionException() {
        // code added to display the aggregation-validation error
        // for AWS account iam data aggregation.
        if (!Util.isEmpty(_failedAWSAccountsSummaryForTestConn)) {
            // Throws on the first key the map yields, naming every account that failed with that
            // message; any other messages are not reported.
            Set<String> exceptions = _failedAWSAccountsSummaryForTestConn.keySet();
            for (Iterator itr = exceptions.iterator(); itr.hasNext(); ) {
                String exceptionMsg = (String) itr.next();
                List<String> accountIdsList = (List<String>) _failedAWSAccountsSummaryForTestConn.get(exceptionMsg);
                log.error("Test connection failed for accounts " + accountIdsList + " Failure Reason=" + exceptionMsg);
                throw new InvalidConfigurationException("Test connection failed for accounts " + accountIdsList + " Failure Reason=" + exceptionMsg, "test_conf_aws_account_test_conn_failed_suggesion", null);
            }
        }
    }

    /*
     * used to prepare a list or set of aws account
     * ids in case of IAM data aggregation of all aws accounts from an organization.
     * It will also take care of explicitly including/excluding
     * certain account ids from the aggregation.
     */
    private void prepareAWSAccountIdList() throws Exception {
        // A set removes duplicate ids but gives no fixed order to the queue.
        Set<String> awsAccountIdsSet = new HashSet<String>();
        // An include list wins over manage-all, which validation already forbids combining.
        if (Util.isNotNullOrEmpty(_includeAWSAccountIdList)) {
            awsAccountIdsSet.addAll(Util.csvToList(_includeAWSAccountIdList));
        } else if (_manageAllAccountsIAMData) {
            awsAccountIdsSet.addAll(_helper.getAllAWSAccountId());
            // For example an organization listing A, B, C with exclude list "B" leaves A and C.
            if (Util.isNotNullOrEmpty(_excludeAWSAccountIdList)) {
                awsAccountIdsSet.removeAll(Util.csvToList(_excludeAWSAccountIdList));
            }
        }
        if (!Util.isEmpty(awsAccountIdsSet)) {
            // Ids are appended to whatever the queue already holds.
            _awsAccountIds.addAll(awsAccountIdsSet);
        }
        if (log.isDebugEnabled()) {
            log.debug("List of AWS Account Ids: " + _awsAccountIds);
        }
    }

	/**
	 *  Initializes the state of the connector.
	 *
	 * @throws ConnectorException
	 * @throws InvalidConfigurationException
	 */
	private void initialSetUp() throws ConnectorException, InvalidConfigurationException {
		try {
			// Each operation reloads configuration, so attribute changes take effect on the next
			// call.
			initializeConfigAttrs();
			initializeOrgSchemaObjectTypes();
			initializeMGOSchemaTypes();

			verifyIncludeExcludeAccntIdsList();

			// The base client comes first because getAWSAccountId and the Organizations client may
			// need it.
			_iamClient = getAWSIAMClient(null);
			_helper.setIamClient(_iamClient);

			// Any org schema type in the configuration needs a role name, even for an IAM-only
			// operation.
			if (isOrgObjTypesPresent() && Util.isNullOrEmpty(_assumeRoleName)) {
				throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null,
						null);
			} else if (_orgObjectTypes.contains(objectType) || (_iamObjectTypes.contains(objectType)
					&& _manageAllAccountsIAMData)) {
				if (null == _assumeRoleName) {
					throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null,
							null);
				}
				buildAWSOrgClient();
			}

			// The account queue and both summaries start empty for each operation, so nothing
			// carries over from the previous call.
			_awsAccountIds = new ArrayList<>();
			_helper.setConfig(getConfig());
			_helper.setObjectType(objectType);
			// The helper prepares its attribute handling for the object type of this operation.
			_helper.initializeSchemaAttribute(objectType);
			_aggregationSummary = new HashMap<>();
			_failedAWSAccountsSummary = new HashMap<>();

		} catch (InvalidConfigurationException e) {
			throw e;
		} catch (Exception e) {
			String message = e.getMessage();
			// A failure whose message does not mention access denial, or has no message, is
			// treated as a bad configuration; access-denied failures go to the exception service.
			if (null == message || (!message.contains("AccessDeniedException") && !message.contains("AccessDenied"))) {
				log.error("Invalid Application configuration"+"  " , e);
				throw new InvalidConfigurationException("test_conf_aws_invalid_configuration", e);
			}
			_exceptionService.handleException(e, null,
					_currOpType);
		}
	}

	private void initializeMGOSchemaTypes() {
		// On IdentityNow without the CAM flag only users and groups are IAM types and no org types
		// exist.
		if (Util.isIdentityNow() && !isAWSCAMIntegrationEnabled()) {
			_iamObjectTypes = new ArrayList<String>();
			_iamObjectTypes.add("account");
			_iamObjectTypes.add("group");

			_orgObjectTypes = new ArrayList<String>();
		}
		else {
			initializeIAMObjectTypes();
			initializeOrgObjectTypes();
		}
	}

	private void initializeIAMObjectTypes() {
		// Types that are aggregated per account when a role name or several accounts are
		// configured.
		_iamObjectTypes = new ArrayList<String>();
		_iamObjectTypes.add("account");
		_iamObjectTypes.add("CustomerManagedPolicy");
		_iamObjectTypes.add("group");
		_iamObjectTypes.add("Role");
		_iamObjectTypes.add("InlinePolicy");
		_iamObjectTypes.add("AWSManagedPolicy");
	}

	private void initializeOrgSchemaObjectTypes(){
		// The list is created once per instance and appended to on every call; only containment is
		// checked, so repeated entries do not change results.
		if (null == _orgSchemaObjectTypes) {
			_orgSchemaObjectTypes = new ArrayList<>();
		}
		List<Schema> schemas = getConfig().getSchemas();
		if (!Util.isEmpty(schemas)) {
			for (Schema schema : schemas) {
				_orgSchemaObjectTypes.add(schema.getObjectType());
			}
		}
	}

	private void initializeOrgObjectTypes() {
		if (null == _orgObjectTypes) {
			_orgObjectTypes = new ArrayList<>();
		}
		// Appended on every call, like the schema type list.
		_orgObjectTypes.add("AWSAccount");
		_orgObjectTypes.add("SCP");
		_orgObjectTypes.add("OrganizationUnit");
	}

	/**
	 * Reads the Application confgiuration attributes and sets them into corresponding memeber field
	 */
	private void initializeConfigAttrs(){

		_awsAccessKey  = Util.otos(this.getConfig().getAttribute("kid"));
		_awsSecretKey  = Util.otos(this.getConfig().getAttribute("secret"));
		_masterAWSAccountId = Util.otos(this.getConfig().getAttribute("managementAccountId"));
		_authMethod = Util.otos(this.getConfig().getAttribute("authMethod"));
		// Empty auth method means "IAM User".
		if(Util.isEmpty(_authMethod)) {
			_authMethod = "IAM User";
		}
		_externalId = Util.otos(this.getConfig().getAttribute("externalId"));
		// Read before the role name so its logging appears first.
		_pageSize = getPageSize();
		_assumeRoleName = Util.otos(this.getConfig().getAttribute("roleName"));
		_awsRegion = Util.otos(this.getConfig().getAttribute("region"));
		if (Util.isEmpty(_awsRegion)) {
			_awsRegion = "us-east-1"; //setting a default value for region.
		}
		Regions currentRegion = null;
		try {
			currentRegion = Regions.fromName(_awsRegion);
			// The partition comes from the region, for example us-east-1 gives "aws"; role ARNs
			// are built from it.
			_awsPartition = Region.getRegion(currentRegion).getPartition();
			log.info("Region is " + currentRegion.toString() + " partition is:  " + _awsPartition);
		} catch (IllegalArgumentException e) {
			log.warn("Region Provided is invalid "+e.getMessage(),e);
			// An unknown region name falls back to us-east-1 instead of failing.
			_awsRegion="us-east-1"; //setting a default value for region.
			currentRegion = Regions.fromName(_awsRegion);
			_awsPartition = Region.getRegion(currentRegion).getPartition();
		}

		_assumeRoleSessionName = Util.otos(this.getConfig().getAttribute("assumeRoleSessionName"));
		_assumeRoleDurationInSeconds = Util.otoi(this.getConfig().getAttribute("assumeRoleDurationInSeconds"));

		// The proxy is evaluated again each time, so system property changes apply to the next
		// operation.
		_config = getIAMProxyConfiguration();

		_includeAWSAccountIdList = Util.otos(this.getConfig().getAttribute("includeAWSAccountIdList"));
		_excludeAWSAccountIdList = Util.otos(this.getConfig().getAttribute("excludeAWSAccountIdList"));
		// Util.otob turns the attribute into a boolean.
		_manageAllAccountsIAMData = Util.otob(this.getConfig().getAttribute("manageAllAccountsIAMData"));
		_maxRetries = Util.otoi(getConfig().getAttribute("maxRetries"));
		_maxBackoffTime = Util.otoi(getConfig().getAttribute("maxBackoffTime"));
		_baseDelay = Util.otoi(getConfig().getAttribute("baseDelay"));
		_throttledBaseDelay = Util.otoi(getConfig().getAttribute("throttledBaseDelay"));

		// Access key, secret and external id are left out of this log line.
		log.info("Application configuration details:"+ "RoleName: " + _assumeRoleName +
						" PageSize: " + _pageSize +
						" AssumeRoleSessionName: " + _assumeRoleSessionName +
						" AssumeRoleDurationInSeconds: " + _assumeRoleDurationInSeconds +
						" ManageAllAccountsIAMData: " + _manageAllAccountsIAMData +
						" IncludeAWSAccountIdList: " + _includeAWSAccountIdList +
						" ExcludeAWSAccountIdList: " + _excludeAWSAccountIdList +
						" Authentication Method: " + _authMethod +
						" Management Account Id: " + _masterAWSAccountId +
						" maxRetries: " + _maxRetries +
						" maxBackoffTime: " + _maxBackoffTime +
						" baseDelay: " + _baseDelay +
						" throttledBaseDelay: " + _throttledBaseDelay);
	}

	/**
	 * Returns AWS account Id for the given service account.
	 *
	 * @return
	 * @throws Exception
	 */
	private String getAWSAccountId() throws Exception {
		// Role-based auth cannot ask IAM for a user ARN, so the configured management account id
		// is returned as is.
		if(this._authMethod.equalsIgnoreCase("IAM Role")) {
			return _masterAWSAccountId;
		}
		// The caller ARN holds the account id, which IAMUtil extracts; _iamClient must already be
		// set.
		String serviceAccountARN = iamUserService.getUserARN(_iamClient);
		log.info("Service account's ARN: "+serviceAccountARN);
		return IAMUtil.getAccountIdfromARN(serviceAccountARN);
	}

	private int getPageSize() {
		String pageSizeText = (String)getConfig().getAttribute("pageSize");
		int pageSize = 100;
		// For example "50" gives 50, while "abc" is logged and the default 100 is kept.
		if (!Util.isEmpty(pageSizeText)) {
			try {
				pageSize = Integer.parseInt(pageSizeText);
			} catch (NumberFormatException e) {
				log.error("pageSize should be in number format: " + pageSizeText, e);
			}
		}
		log.debug("Page size used for aggregation is : "+String.valueOf(pageSize));
		return pageSize;
	}

	/**
	 * The read operation gets the current information for the specified IAM or organization object.
	 *
	 * @param nativeIdentifier
	 * @return
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	@Override
	public Map<String, Object> read(String nativeIdentifier) throws ConnectorException, ObjectNotFoundException {
		// Runs on every read, including reads nested in create, update, delete, enable and
		// disable, which rebuilds the base client and the queue each time.
		initialSetUp();
		Map<String, Object> resultMap = null;
		try {
			// IAM types in multi-account or role setups switch the helper to the client of the
			// account named in the identifier.
			if(_iamObjectTypes.contains(objectType)){
				initialSetUpForIAMObjects(nativeIdentifier);
			}
			if("account".equals(objectType)) {
				_isNativeIdentityARN = isNativeIdentityARN("group");
				resultMap = _helper.getIamUser(IAMUtil.getNativeIdentity(nativeIdentifier,
								_isNativeIdentityARN),
						_isNativeIdentityARN);
			}
			else if ("group".equals(objectType)) {
				_isNativeIdentityARN = isNativeIdentityARN(objectType);
				resultMap = _helper.getIAMGroup(IAMUtil.getNativeIdentity(nativeIdentifier,
						_isNativeIdentityARN));
			}
			else if("AWSManagedPolicy".equals(objectType)||"CustomerManagedPolicy".equals(objectType)){
				// Both policy types are read by ARN through the same helper method.
				resultMap = _helper.getPolicy(nativeIdentifier);
			}
			else if("Role".equals(objectType)){
				resultMap = _helper.getIAMRole(nativeIdentifier);
			}
			else if("InlinePolicy".equals(objectType)){
				resultMap = _helper.getInlinePolicy(nativeIdentifier);
			}
			else if("AWSAccount".equals(objectType)){
				resultMap = _helper.getAWSAccount(nativeIdentifier);
			}
			else if("SCP".equals(objectType)){
				resultMap = _helper.getSCP(nativeIdentifier);
			}
			else if("OrganizationUnit".equals(objectType)){
				resultMap = _helper.getOrganizationalUnit(nativeIdentifier);
			}
			// Unhandled types and missing objects both give a null map and end as
			// ObjectNotFoundException.
			if(null == resultMap)
			{
				throw new ObjectNotFoundException(nativeIdentifier);
			}
		}
		catch(ObjectNotFoundException obj)
		{
			throw obj;
		}
		catch(ConnectorException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			log.error("Failed to retrieve NativeIdentifier " +nativeIdentifier+" Exception : " , e);
			// IAM NoSuchEntity and Organizations AccountNotFound mean the object is gone; every
			// other failure is wrapped.
			if(e instanceof NoSuchEntityException ||
							e instanceof AccountNotFoundException)
			{
				throw new ObjectNotFoundException(e);
			}
			else {
				throw new ConnectorException(e);
			}
		}
		return resultMap;
	}

	/**
	 * The setPassword operation will set password for IAM user.
	 * @return
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	@Override
	public Result setPassword(String nativeIdentifier, String newPassword, String currentPassword, Date expiration, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.SETPASSWORD;
		Result result = new Result(Result.Status.Committed);

		initialSetUp();
		// Decides whether the identifier is an ARN or a user name for this operation's object
		// type.
		_isNativeIdentityARN = isNativeIdentityARN(objectType);
		try {
			// Switches to the user's account before any password call.
			setUpForOrgProvisioning(nativeIdentifier, null);
			//set password
			executeChangePasswordRequest(nativeIdentifier, newPassword, options);
		}
		catch(ConnectorException ce) {
			setProvisioningResult(result, ce.getMessage());
			log.error("Change password request failed for user: " + nativeIdentifier + "." , ce);
			throw ce;
		}
		catch(Exception e) {
			setProvisioningResult(result, e.getMessage());
			log.error("Change password request failed for user: " + nativeIdentifier + "." , e);
			throw new ConnectorException("Change password request failed. Exception :" + e);
		}
		return result;
	}

	private void executeChangePasswordRequest(String nativeIdentity, String newPassword, Map<String, Object> options) throws Exception {
		String userName = IAMUtil.getNativeIdentity(nativeIdentity, _isNativeIdentityARN);
		String consoleAccess =  _helper.getIamUserConsoleAccessStatus(userName);
		// Null or empty options mean the self-service branch.
		boolean preExpire = !Util.isEmpty(options) ? Util.otob(options.get("preExpire")) : false;

		// Any "*disabled*" option takes this branch; only a false value (an enable) does anything,
		// and true does nothing.
		if( null != options && null != options.get("*disabled*")) {
			boolean isEnableRequest = !(Util.otob(options.get("*disabled*")));
			if(isEnableRequest) {
				if (log.isInfoEnabled()) {
					log.info("Set Password for IAM user : " + nativeIdentity + " ,for enable operation.");
				}
				// The password is created with a reset required, and the change-password policy is
				// attached below.
				_helper.createPasswordForIAMUser(userName, newPassword, true);

				/** To enable Security credentials **/
				List<String> schemaAttributes = null;
				Schema accountSchema = getConfig().getSchema("account");
				schemaAttributes = accountSchema.getAttributeNames();
				boolean schemaAttributeListEmpty = Util.isEmpty(schemaAttributes);
				// The newest signing certificate is reactivated only when the schema lists it.
				if (!schemaAttributeListEmpty && schemaAttributes.contains("Signing Certificates")) {
					enableSecurityCredentialsForIAMUser(userName, _helper.listSigningCertificatesForIAMUser(userName), "UploadDate", "CertificateId", "Signing Certificates");
				}
				else {
					if (log.isInfoEnabled()) {
						log.info("To enable Signing Certificates , it should be a part of the schema of IAM user");
					}
				}
				assignChangePasswordPolicy(userName);
			}
		}
		else if (preExpire) {
			if (log.isInfoEnabled()) {
				log.info("Administrator change password request. Setting password for IAM user : " + nativeIdentity);
			}
			// Administrator reset: a user without console access gets a new login profile, one
			// with access gets an update, both requiring a reset; any other status does nothing.
			if (!Util.isNothing(consoleAccess)) {
				if (consoleAccess.equalsIgnoreCase("Disabled")) {
					_helper.createPasswordForIAMUser(userName, newPassword, true);
					assignChangePasswordPolicy(userName);
				}
				else if (consoleAccess.equalsIgnoreCase("Enabled")) {
					_helper.updatePasswordForIAMUser(userName, newPassword, true);
					assignChangePasswordPolicy(userName);
				}
			}
		}
		else {
			if (log.isInfoEnabled()) {
				log.info("Self-service change password request. Setting password for IAM user : " + nativeIdentity);
			}
			if (!Util.isNothing(consoleAccess)) {
				// Self-service: the same create or update, with no reset required and no extra
				// policy.
				if (consoleAccess.equalsIgnoreCase("Disabled")) {
					_helper.createPasswordForIAMUser(userName, newPassword, false);
				}
				else if (consoleAccess.equalsIgnoreCase("Enabled")) {
					_helper.updatePasswordForIAMUser(userName, newPassword, false);
				}
			}
		}
	}

    // Resolves the target AWS account from the ARN or the AccountId item and builds the IAM client for it
    private void doAWSAccountBasedProvisioning(List<Item> items, String nativeIdentifier) throws Exception {

        String awsAccId = null;

        // An ARN identifier carries the account id; create has no identifier yet, so the AccountId
        // item is resolved through the helper, and the last such item wins.
        if (Util.isNotNullOrEmpty(nativeIdentifier)) {
            awsAccId = IAMUtil.getAccountIdfromARN(nativeIdentifier);
        } else {
            if (!Util.isEmpty(items)) {
                for (Item item : items) {
                    if (item.getName().equalsIgnoreCase("AccountId")) {
                        awsAccId = _helper.getAWSAccountId(Util.otos(item.getValue()));
                    }
                }
            }
        }

        if (Util.isNotNullOrEmpty(awsAccId)) {
            _awsAccountIds.add(awsAccId);
            buildIAMClientForAWSAccount();
        } else {
            // Without an account there is no role to assume, so the request is rejected.
            throw new InvalidConfigurationException("AWS Account ARN is mandatory for management of an AWS organisation.");
        }
    }

    
//    Create user account/IAM group/ IAM policy
    public Result create(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectAlreadyExistsException {
        this._currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.CREATE;
        initialSetUp();
        Result result = new Result(Result.Status.Committed);
        Map resourceObject = null;
        try {
        	// Roles cannot be created through this connector.
        	if("Role".equals(objectType)) {
        		throwInvalidRequestException("Create", objectType);
        	}
            
            // Must run before the type dispatch so the helper uses the target account's client.
            setUpForOrgProvisioning(nativeIdentifier, items);
            
            if ("account".equals(objectType)) {
                this._isNativeIdentityARN = isNativeIdentityARN(objectType);

                resourceObject = createIAMUserAndAddRemoveEntitlements(nativeIdentifier, items);
                
            } else if ("group".equals(objectType)) {

                this._isNativeIdentityARN = isNativeIdentityARN(objectType);
                resourceObject = createIAMGroupWithEntitlement(nativeIdentifier, items);

            } else if ("CustomerManagedPolicy".equals(objectType)) {
                // Other object types reach setObject with a null object.
                resourceObject = createIAMPolicy(items);
            }
            result.setObject(resourceObject);
        } catch (ConnectorException cone) {
            this.setProvisioningResult(result, cone.getMessage());
            log.error("Create operation failed. Exception : ", cone);
            throw cone;
        } catch (Exception ce) {
            this.setProvisioningResult(result, ce.getMessage());
            log.error("Create operation failed. Exception : ", ce);
            throw new ConnectorException(ce);
        }
        return result;
    }

    private void setUpForOrgProvisioning(String nativeIdentifier, List<Item> items) throws Exception {

        // Only IAM types in multi-account or role setups need a per-account client.
        if ((!isRequestForSingleAccount() || this._assumeRoleName != null) && _iamObjectTypes.contains(objectType)) {
            if (Util.isNullOrEmpty(_assumeRoleName)) {
                throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
            }

            doAWSAccountBasedProvisioning(items, nativeIdentifier);
        }
    }

    /**
     * Method to decide whether to use ARN or unique username/unique group name as identity
     */
    public boolean isNativeIdentityARN(String objectType) {
        boolean retVal = false;
        if (Util.isNothing(objectType)) {
            throw new ConnectorException("Object type was null or empty");
        }

        Schema schema = this.config.getSchema(objectType);
        String idenitityAttrName = null;

        if (null != schema) {
            idenitityAttrName = schema.getIdentityAttribute();
            if (Util.isNothing(idenitityAttrName)) {
                throw new ConnectorException("Identity Attribute not defined for " + objectType + " schema");
            }

            // For example a group schema whose identity attribute is "ARN" gives true, "GroupName"
            // gives false, and any other attribute throws.
            if (((objectType.equals("account") || objectType.equals("group")) && idenitityAttrName.equals("ARN"))) {
                retVal = true;
            } else if ((objectType.equals("account") && idenitityAttrName.equals("UserName"))) {
                retVal = false;
            } else if ((objectType.equals("group") && idenitityAttrName.equals("GroupName"))) {
                retVal = false;
            } else {
                throw new ConnectorException("Un-supported identity attribute for " + objectType);
            }

        } else {
            throw new ConnectorException("Schema not defined for " + objectType + " schema");
        }
        return retVal;
    }

    public Map<String, Object> createIAMGroupWithEntitlement(String nativeIdentifier, List<Item> items) throws ConnectorException,
            Exception {
        Map resourceObject = null;

        Map attrMap = prepareGroupProvAttrMap(items);

        // With name-based identity the identifier is the group name and overrides any GroupName
        // item.
        if (!this._isNativeIdentityARN) {
            attrMap.put("GroupName", nativeIdentifier);
        }
        // The helper returns the new group's identifier, which is used for the read below.
        nativeIdentifier = createIAMGroup(attrMap);
        if (attrMap.containsKey("managedPolicies")) {
            attachPoliciesToGroup(attrMap);
        }
        // The one-argument getNativeIdentity is used on the value returned by create.
        resourceObject = _helper.getIAMGroup(IAMUtil.getNativeIdentity(nativeIdentifier));

        return resourceObject;
    }

    public String createIAMGroup(Map<String, Object> attrMap) throws ConnectorException, Exception {
        String nativeIdentifier = null;

        if (null != attrMap && attrMap.containsKey("GroupName")) {
            nativeIdentifier = _helper.createIAMGroup(attrMap);
        } else {
            throw new ConnectorException("GroupName is required for creating IAM group");
        }
        return nativeIdentifier;
    }

    public Map<String, Object> prepareGroupProvAttrMap(List<Item> items) {

        // Managed policies are stored under their own type key and again under "managedPolicies":
        // the combined key drives attach and detach, the per-type keys tell getGroupEntilements
        // which types the request covers.
        Map attrMap = new HashMap();
        String name;
        String value;
        String accountID = null;
        String groupName = null;
        for (Item item : items) {
            name = item.getName();

            if (name.equalsIgnoreCase("GroupName")) {
                groupName = (String) item.getValue();
                attrMap.put("GroupName", groupName);

            } else if (name.equalsIgnoreCase("Path")) {
                value = (String) item.getValue();
                attrMap.put("Path", value);

            } else if (name.equalsIgnoreCase("AccountId")) {
                value = (String) item.getValue();
                accountID = value;
                attrMap.put("AccountId", accountID);

            } else if (name.equalsIgnoreCase("AWSManagedPolicies")) {
                populateEntitlementReqInMap(attrMap, item, "AWSManagedPolicies");
                populateEntitlementReqInMap(attrMap, item, "managedPolicies");

            } else if (name.equalsIgnoreCase("CustomerManagedPolicies")) {
                populateEntitlementReqInMap(attrMap, item, "CustomerManagedPolicies");
                populateEntitlementReqInMap(attrMap, item, "managedPolicies");

            } else if (item.getName().equalsIgnoreCase("InlinePolicies")) {
                populateEntitlementReqInMap(attrMap, item, "InlinePolicies");

            } else if (item.getName().equalsIgnoreCase("inlinePolicyDetails")) {
                populateInlinePolicyReqInMap(attrMap, item, "inlinePolicyDetails");

            } else if (item.getName().equalsIgnoreCase("PolicyJSON")) {
                // Raw JSON text used by modifyInlinePolicyJSON.
                attrMap.put("PolicyJSON", item.getValue());
            }
        }
        return attrMap;
    }

    public void attachPoliciesToGroup(Map<String, Object> attrMap) throws Exception {
        if (attrMap.get("managedPolicies") != null) {
            String groupName = Util.otos(attrMap.get("GroupName"));
            Map policyMap = (Map) attrMap.get("managedPolicies");
            Set itemSet = policyMap.keySet();
            Iterator itr = itemSet.iterator();

            while (itr.hasNext()) {
                Item item = (Item) itr.next();
                // Each key is the request item, so a failed attach is reported on the item that
                // asked for it.
                List policyArnList = Util.otol(policyMap.get(item));
                if (!Util.isEmpty(policyArnList)) {
                    for (String policyArn : (List<String>) policyArnList) {
                        try {
                            this._helper.attachManagedPolicyToGroup(policyArn, groupName);
                        } catch (Exception exception) {
                            if (log.isErrorEnabled()) {
                                log.error("Exception while attaching policy: " + policyArn + " to IAM group: " + groupName, exception);
                            }
                            // A failed attach is recorded on the item and the remaining policies
                            // are still tried.
                            failItemResult(item, exception.getMessage());
                        }
                    }
                }
            }
        }
    }

    private void setProvisioningResult(Result result, String exceptionMessage) {
        // Marks the operation result failed and adds the message; a null result is ignored.
        if (null != result) {
            result.setStatus(Result.Status.Failed);
            result.add(exceptionMessage);
        }
    }

    private Map<String, Object> createIAMUserAndAddRemoveEntitlements(String nativeIdentity, List<Item> items) throws ConnectorException,
            Exception {

        Map resourceObject = null;
        // Order matters: createIAMUser stores "nativeIdentity", which the password, access key,
        // entitlement and read steps all need.
        Map provAttributes = prepareAccProvAttrMap(items);

        // With name-based identity the identifier overrides any UserName item.
        if (!this._isNativeIdentityARN) {
            provAttributes.put("UserName", nativeIdentity);
        }

        // create IAM user
        createIAMUser(provAttributes);

        // create password for user
        createPasswordForIAMUser(provAttributes);

        resourceObject = createAccessKeyAndAddRemoveEntitlements(provAttributes);

        return resourceObject;
    }

    private Map<String, Object> createIAMPolicy(List<Item> items) throws ConnectorException, Exception {
        Map resourceObject = null;
        
        String nativeIdentifier = _helper.createIAMPolicy(items);
        // The new policy's ARN is read back, which runs initialSetUp again.
        resourceObject = read(nativeIdentifier);
        
        return resourceObject;
    }

    /**
     * @see eldevan.Connector#update(java.lang.String, java.util.List)
     */
    @Override
    public Result update(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectNotFoundException {
        this._currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.UPDATE;
        initialSetUp();
        Result result = new Result(Result.Status.Committed);
        Map resourceObject = null;
        try {

            // Moves the helper to the target account before any type-specific update.
            setUpForOrgProvisioning(nativeIdentifier, items);

            if ("CustomerManagedPolicy".equals(objectType)) {
                // A policy update creates a new policy version; the result is read back by
                // identifier.
                String policyVersionID = _helper.updateIAMPolicy(items, nativeIdentifier);
                resourceObject = this.read(nativeIdentifier);
                log.info("Policy version created after policy update = " + policyVersionID);
            }
            if ("account".equals(objectType)) {
            	
            	this._isNativeIdentityARN = isNativeIdentityARN(objectType);
            	
                resourceObject = updateIAMUserAndAddRemoveEntitlements(nativeIdentifier, items);

            } else if ("group".equals(objectType)) {
            	
            	this._isNativeIdentityARN = isNativeIdentityARN(objectType);
            	
                resourceObject = updateIAMGroupAndAddRemoveEntitlements(nativeIdentifier, items);

            } else if ("Role".equals(objectType)) {
            	
                resourceObject = updateIAMRoleAndAddRemoveEntitlements(nativeIdentifier, items);

            } else if ("InlinePolicy".equals(objectType)) {
                // The JSON value of a PolicyJSON item is applied to the user or group that owns
                // the inline policy.
                modifyInlinePolicyJSON(nativeIdentifier, items);

                resourceObject = this.read(nativeIdentifier);

            }
            result.setObject(resourceObject);
        } catch (ConnectorException cone) {
            this.setProvisioningResult(result, cone.getMessage());
            log.error("Update operation failed. Exception : ", cone);
            throw cone;
        } catch (Exception ce) {
            this.setProvisioningResult(result, ce.getMessage());
            log.error("Update operation failed. Exception : ", ce);
            throw new ConnectorException(ce);
        }
        return result;
    }

    private Map<String, Object> updateIAMGroupAndAddRemoveEntitlements(String nativeIdentity, List<Item> items) throws ConnectorException,
            Exception {
        Map resourceObject = null;
        Map provAttributes = this.prepareGroupProvAttrMap(items);
        provAttributes.put("nativeIdentity", nativeIdentity);
        // Null values are dropped so the containsKey checks below see only supplied attributes.
        provAttributes.values().removeIf(Objects::isNull);

        if (provAttributes.containsKey("inlinePolicyDetails")) {
            List inlinePolicyAttr = (List) provAttributes.get("inlinePolicyDetails");
            this.modifyEntityInlinePolicy(inlinePolicyAttr, nativeIdentity, "group");

        }

        // Managed policies are handled before inline policies.
        addRemoveGroupEntitlement(provAttributes);

        // Inline policies use the group/role path, where Set removes extra policies.
        processGroupEntitlements(provAttributes);

        // Read again so the result shows the group after all changes.
        resourceObject = this.read(nativeIdentity);
        return resourceObject;
    }

    public void addRemoveGroupEntitlement(Map<String, Object> provAttributes) throws Exception {

        Map policiiesMap = (Map) provAttributes.get("managedPolicies");

        if (!Util.isEmpty(policiiesMap)) {
            String nativeIdentifier = Util.otos(provAttributes.get("nativeIdentity"));
            String groupName = IAMUtil.getNativeIdentity(nativeIdentifier, this._isNativeIdentityARN);
            List grpEntitlementList = null;

            // For example a Set item [P1] on a group that has AWS managed P1 and P2 gives add [P1]
            // and remove [P1, P2]; detach runs before attach, so the group ends with P1 only.
            boolean isSetOpAvailable = segregatePoliciesAsPerOperation(policiiesMap);

            if (isSetOpAvailable) {
                grpEntitlementList = getGroupEntilements(nativeIdentifier, provAttributes);
            }

            // For Set requests every currently attached policy of the requested types is also
            // detached.
            if (!Util.isEmpty(grpEntitlementList)) {
                // The remove list is a field that segregatePoliciesAsPerOperation resets for each
                // request. It is created here only when it is null or empty.
                if (Util.isEmpty(_removeOpEntitlemetsList)) {
                    _removeOpEntitlemetsList = new ArrayList<>();
                }
                _removeOpEntitlemetsList.addAll(grpEntitlementList);
            }

            if (!Util.isEmpty(_removeOpEntitlemetsList)) {
                for (String policyArn : _removeOpEntitlemetsList) {
                    _helper.detachGroupManagedPolicy(policyArn, groupName);
                }
            }

            if (!Util.isEmpty(_addOpEntitlemetsList)) {
                for (String policyArn : _addOpEntitlemetsList) {
                    _helper.attachManagedPolicyToGroup(policyArn, groupName);
                }
            }
        }
    }

	/**
	 * Returns the managed policies currently attached to the group, for each
	 * managed policy type that is present in the request.
	 * 
	 * @param nativeIdentifier
	 * @param provAttributes
	 * @return
	 */
	public List<String> getGroupEntilements(String nativeIdentifier, Map<String,Object> provAttributes){
		// Reads the group or role again and keeps only policy types named in the request, so a Set
		// on one type leaves the other type attached.
		Map resourceObject = read(nativeIdentifier);
		List<String> grpAttachedPolicyList = new ArrayList<String>();
		Object awsManagedPolyObject = resourceObject.get("AWSManagedPolicies");
		List<String> awsManagedPolyList = Util.otol(awsManagedPolyObject);
		Object custManagedPolyObject = resourceObject.get("CustomerManagedPolicies");
		List<String> customerManagedPolyList = Util.otol(custManagedPolyObject);
		
		if(!Util.isEmpty(awsManagedPolyList) && !Util.isEmpty(provAttributes) && 
				null != provAttributes.get("AWSManagedPolicies"))
			grpAttachedPolicyList.addAll(awsManagedPolyList);
		if(!Util.isEmpty(customerManagedPolyList) && !Util.isEmpty(provAttributes) && 
				null != provAttributes.get("CustomerManagedPolicies"))
			grpAttachedPolicyList.addAll(customerManagedPolyList);
		
		return grpAttachedPolicyList;
	}
	
	/**
	 * Sorts the requested policies into the add and remove lists by item operation.
	 * 
	 * @param policiiesMap
	 * @return true if any item has the Set operation
	 */
	public boolean segregatePoliciesAsPerOperation(Map<Item, List<String>> policiiesMap){
		
		Set items = policiiesMap.keySet();
		Iterator itemsTobeIterate = items.iterator();
		
		List policies = null;
		Item.Operation op=null;
		Item itemToBeProcess = null;
		boolean isSetOpAvailble = false;
		// Both lists are replaced with new ones, so each request starts empty.
		_addOpEntitlemetsList = new ArrayList<String>();
		_removeOpEntitlemetsList = new ArrayList<String>();
		
		while(itemsTobeIterate.hasNext()){
			itemToBeProcess = (Item) itemsTobeIterate.next();
			policies = Util.otol(policiiesMap.get(itemToBeProcess));
			 op = itemToBeProcess.getOperation();
			 
			 // Any Set item makes the caller also detach the currently attached policies.
			 if(op == Item.Operation.Set){
				 isSetOpAvailble = true;
			 }
			 if(!Util.isEmpty(policies))
				 addToTheOperatioList(op, policies);
		}	
		return isSetOpAvailble;
	}

	/**
	 * This method add policies to respective operation list.
	 * 
	 * @param op
	 * @param policies
	 */
	public void addToTheOperatioList(Item.Operation op, List<String> policies) {
		
		// Set is added like Add; the replace part of Set comes from the caller detaching current
		// policies first.
		if(op == Item.Operation.Add || op == Item.Operation.Set) {
			
			// The lists are created lazily and never cleared here; segregatePoliciesAsPerOperation
			// clears them before each request.
			if(null == _addOpEntitlemetsList) {
				
				_addOpEntitlemetsList = new ArrayList<String>();
			}
			
			_addOpEntitlemetsList.addAll(policies);
		}
		else if(op == Item.Operation.Remove) {
			
			if(null == _removeOpEntitlemetsList) {
				
				_removeOpEntitlemetsList = new ArrayList<String>();
			}
			
			_removeOpEntitlemetsList.addAll(policies);
		}
	}
	
	/**
	 * Method to update an IAM user: inline policies, access key and entitlements
	 * 
	 * @param nativeIdentity
	 * @param items
	 * @return
	 * @throws ConnectorException
	 */
	private Map<String, Object> updateIAMUserAndAddRemoveEntitlements(String nativeIdentity, List<Item> items) throws ConnectorException, Exception {
		
		Map resourceObject = null;
		
		// Only the account attribute names listed in prepareAccProvAttrMap are kept.
		Map provAttributes = prepareAccProvAttrMap(items);
		
		// Renaming a user or changing its path is rejected before anything changes.
		failUpdateUserNameAndPathRequest(provAttributes);
		
		// Needed for the access key, entitlement and read steps that follow.
		provAttributes.put("nativeIdentity", nativeIdentity);
		
		// After this statement if any key has null value it is going to get removed from the map.
		provAttributes.values().removeIf(Objects::isNull);
		
		// Inline policy JSON values are applied before the access key and entitlement steps.
		if (provAttributes.containsKey("inlinePolicyDetails")) {
			modifyEntityInlinePolicy((List<String>)provAttributes.get("inlinePolicyDetails"), nativeIdentity, "account");
		}
	
		resourceObject = createAccessKeyAndAddRemoveEntitlements(provAttributes);
		return resourceObject;
	}
	
	public void modifyEntityInlinePolicy(List<String> inlinePolicyAttr, String nativeIdentity, String objectType)
			throws Exception {
		
		if(log.isDebugEnabled()) {
			log.debug("Inline policy details value for +"+nativeIdentity+"+ before extraction in "+objectType+" update: "+inlinePolicyAttr);
		}
			
		try{
			// Each entry is a JSON text with policyName and policyDocument; the entity name comes
			// from the identifier ARN.
			for(String str : inlinePolicyAttr) {
					
					Map<String, Object > policyMap = prepareInlinePolicyRequestItem(str, nativeIdentity);
					String entityName = (String) policyMap.get("entityName");
					String policyName = (String) policyMap.get("policyName");
					String policyDocument = (String) policyMap.get("policyDocument");
					
					log.debug("Policy data extraction for AWS api done.");
					
					// The object type decides between group and user calls; any other type does
					// nothing.
					if(objectType.equals("group"))
						_helper.createUpdateGroupInlinePolicy(entityName, policyName, policyDocument);
					else if(objectType.equals("account"))
						_helper.createUpdateUserInlinePolicy(entityName, policyName, policyDocument);
				}
			}catch(Exception e){
				// Any failure, including JSON parsing, becomes one ConnectorException with the
				// cause's message.
				throw new ConnectorException("Exception occurred while creating/updating "+objectType+" inline policy "+e.getMessage());
			}
	}
	
	public void modifyInlinePolicyJSON(String nativeIdentity, List<Item> items) throws Exception { 
			Map provAttributes = prepareGroupProvAttrMap (items);
			String inlinePolicyAttr = (String) provAttributes.get("PolicyJSON");
				
			if(log.isDebugEnabled()) {
				log.debug("Inline policy details value for +"+nativeIdentity+"+ before extraction in group update: "+inlinePolicyAttr);
			}
			try{
					// Splits on a quote, comma, space, quote sequence; a value without it is
					// processed as one policy.
					String[] inlinePolicyArray = inlinePolicyAttr.split("\", \"");
					for(String str : inlinePolicyArray) {
						boolean isGroup = true;
						Map<String, Object > policyMap = prepareInlinePolicyRequestForSelf(str, nativeIdentity);
						
						String groupName = (String) policyMap.get("entityName");
						String policyName = (String) policyMap.get("policyName");
						String policyDocument = (String) policyMap.get("policyDocument");
						
						// An identifier containing ":user/" updates a user's policy; anything else
						// is treated as a group.
						if(nativeIdentity!=null && nativeIdentity.contains(":user/"))
							isGroup = false;
						
						log.debug("Policy data extraction for AWS api done."+isGroup + " "+groupName);
						if(isGroup)
							_helper.createUpdateGroupInlinePolicy(groupName, policyName, policyDocument);
						else
							_helper.createUpdateUserInlinePolicy(groupName, policyName, policyDocument);
					}
				}catch(Exception e){
					// Parse and API failures are reported as an invalid request with a hint about
					// the JSON.
					InvalidRequestException ire = new InvalidRequestException("Exception occurred while creating/updating group inline policy "+e.getMessage());
					ire.setPossibleSuggestion("Check policy JSON value for any spaces/missing fields.");
					throw ire;
				}
	}
	/**
	 * Method to prepare inline policy request object. 
	 * @param inlinePolicyStr
	 * @param entityARN
	 * @return
	 * @throws ConnectorException 
	 */
	public Map<String, Object> prepareInlinePolicyRequestItem(String inlinePolicyStr, String entityARN) {
		Map<String, Object > policyMap = new HashMap<String, Object >(3);
		try{
			if(log.isDebugEnabled()) {
				log.debug("Inline policy flat string value : "+inlinePolicyStr);
			}
			// Expects a JSON object; the required keys are checked next.
			policyMap = JsonUtil.toMap(inlinePolicyStr);
			if (!policyMap.containsKey("policyName"))
				throw new ConnectorException("Policy Name is required in inlinePolicyDetails json.");
			
			if (!policyMap.containsKey("policyDocument"))
				throw new ConnectorException("Policy Document is required in inlinePolicyDetails json.");
			
			// The document is serialized back to a JSON string for the API.
			String policyJsonDoc = JsonUtil.toJson((Map)policyMap.get("policyDocument"));
			// For example "arn:aws:iam::A:user/alice" splits so that the second segment "alice" is
			// the entity name.
			String entityArray[] = entityARN.split("/");
			
			if(entityArray.length>1){
				policyMap.put("entityName", entityArray[1]);
			}else{
				throw new ConnectorException("Invalid ARN : "+entityARN);
			}
			
			policyMap.put("policyName", (String)policyMap.get("policyName"));
			policyMap.put("policyDocument", policyJsonDoc);
		}catch(Exception e){
			throw new ConnectorException("Exception occurred while creating/updating inline policy "+e.getMessage());
		}
		if(log.isDebugEnabled()) {
			for (Map.Entry<String, Object> entry : policyMap.entrySet()) {
				log.debug(entry.getKey()+" : "+entry.getValue());
			}
			log.debug("Inline policy request input map in user/group update: "+inlinePolicyStr);
		}
		return policyMap;
	}

	/**
	 * Method to prepare inline policy request object for self update. 
	 * @param inlinePolicyStr
	 * @param entityARN
	 * @return
	 * @throws ConnectorException 
	 */
	public Map<String, Object> prepareInlinePolicyRequestForSelf(String inlinePolicyStr, String entityARN) {
		Map<String, Object > policyMap = new HashMap<String, Object >(3);
		try{
				if(log.isDebugEnabled()) {
					log.debug("Inline policy flat string value in self update: "+inlinePolicyStr);
				}
				// The whole text is the policy document here; the name comes from the identifier
				// instead of the JSON.
				policyMap = JsonUtil.toMap(inlinePolicyStr);
				
				policyMap.put("policyName", IAMUtil.getInlinePolicyName(entityARN).trim());
				policyMap.put("policyDocument", inlinePolicyStr.trim());
				
				if (!policyMap.containsKey("policyName"))
					throw new ConnectorException("Policy Name is required in Inline Policy Details JSON.");
				
				if (!policyMap.containsKey("policyDocument"))
					throw new ConnectorException("Policy Document is required in Inline Policy Details JSON.");
				
				String entityArray[] = entityARN.split("/");
				
				if(entityArray.length>1){
					// entity name is the part before the "InlinePolicy" suffix and its separator
					int inlinePolicyNameIndex = entityArray[1].indexOf("InlinePolicy");
					// When the segment lacks "InlinePolicy", indexOf gives -1, substring throws,
					// and the failure surfaces as ConnectorException below.
					policyMap.put("entityName", entityArray[1].substring(0, inlinePolicyNameIndex-1));
				}else{
					throw new ConnectorException("Invalid ARN : "+entityARN);
				}
		}catch(Exception e){
			throw new ConnectorException("Exception occurred while parsing inline policy JSON input. "+e.getMessage(),e);
		}
		if(log.isDebugEnabled()) {
			for (Map.Entry<String, Object> entry : policyMap.entrySet()) {
				log.debug(entry.getKey()+" : "+entry.getValue());
			}
			log.debug("Inline policy request input map in self update: "+inlinePolicyStr);
		}
		return policyMap;
	}
	
	private void failUpdateUserNameAndPathRequest(Map<String, Object> provAttributes) throws ConnectorException {
		
		String entitiesToFail = null;
		
		if (provAttributes.containsKey("UserName")) {
			entitiesToFail = "UserName";
		}
		
		if (provAttributes.containsKey("Path")) {
			// Both present give "UserName and Path" in the message.
			entitiesToFail = (!Util.isNothing(entitiesToFail) ? entitiesToFail + " and " + "Path" : "Path");
		}
		
		if (!Util.isNothing(entitiesToFail)) {
			throw new InvalidRequestException("Updating the " + entitiesToFail + " of an IAM user is not supported.");
		}
	}
	
	/**
	 * Method to create new access key for IAM user, as well as remove and add entitlements
	 * 
	 * @param provAttributes
	 * @return
	 */
	@Untraced
	private Map<String, Object> createAccessKeyAndAddRemoveEntitlements(Map<String, Object> provAttributes) throws ConnectorException, Exception {
		
		Map<String, Object> resourceObject = null;
		Map<String, Object> accessKeyMap;
		
		String nativeIdentity = Util.otos(provAttributes.get("nativeIdentity"));
		
		// Done first so the new key can be returned in the result.
		accessKeyMap = createAccessKeysForIAMUser(provAttributes);
		
		addRemoveEntitlements(provAttributes);
		
		// The read is taken after entitlement changes, and the access key map is merged in because
		// the secret cannot be read back later.
		resourceObject = read(nativeIdentity);
		
		if(!Util.isEmpty(accessKeyMap)) {
			resourceObject.putAll(accessKeyMap);
		}
		
		return resourceObject;
	}
	
	/**
	 * Method to prepare provisioning attribute map
	 * 
	 * @param items
	 * @return
	 * @throws ConnectorException 
	 * @throws InvalidRequestException 
	 */
	@Untraced
	private Map<String, Object> prepareAccProvAttrMap(List<Item> items) throws ConnectorException, InvalidRequestException {
		
		Map<String, Object> accProvAttrs = new HashMap<String, Object>();
		
		for (Item item : items) {
			
			if (item.getName().equalsIgnoreCase("UserName")) {
					
				accProvAttrs.put("UserName", Util.otos(item.getValue()));
			}
			else if (item.getName().equalsIgnoreCase("AccountId")) {
					
				accProvAttrs.put("AccountId", Util.otos(item.getValue()));
			}
			else if (item.getName().equalsIgnoreCase("Path")) {
					
				accProvAttrs.put("Path", Util.otos(item.getValue()));
			}
			else if (item.getName().equalsIgnoreCase("*password*") || item.getName().equalsIgnoreCase("password")) {
				
				// An empty password is left out, so createPasswordForIAMUser does nothing.
				String password = Util.otos(item.getValue());
				if(!Util.isNothing(password))
					accProvAttrs.put("password", Util.otos(item.getValue()));
			}
			else if (item.getName().equalsIgnoreCase("AccessKey")) {
				
				// Stored as a boolean; createAccessKeysForIAMUser acts only when it is true.
				accProvAttrs.put("AccessKey", Util.otob(item.getValue()));
			}
			else if (item.getName().equalsIgnoreCase("PasswordResetRequired")) {
				
				accProvAttrs.put("PasswordResetRequired", Util.otob(item.getValue()));
			}
			// For Group entilements
			else if (item.getName().equalsIgnoreCase("Groups")) {
				
				populateEntitlementReqInMap(accProvAttrs, item, "Groups");
			}
			else if (item.getName().equalsIgnoreCase("AWSManagedPolicies")) {
				
				populateEntitlementReqInMap(accProvAttrs, item, "AWSManagedPolicies");
			}
			else if (item.getName().equalsIgnoreCase("CustomerManagedPolicies")) {
				
				populateEntitlementReqInMap(accProvAttrs, item, "CustomerManagedPolicies");
			}
			else if (item.getName().equalsIgnoreCase("InlinePolicies")) {
				
				populateEntitlementReqInMap(accProvAttrs, item, "InlinePolicies");
			}
			else if (item.getName().equalsIgnoreCase("inlinePolicyDetails")) {
				
				populateInlinePolicyReqInMap(accProvAttrs, item, "inlinePolicyDetails");
			}
			
		}
		
		return accProvAttrs;
	}
	
	/**
	 * Method to prepare entitlement request list and add into provisioning attribute map.
	 * 
	 * @param accProvAttrs
	 * @param item
	 * @param entitlementName
	 * @throws InvalidRequestException 
	 */
	@Untraced
	private void populateEntitlementReqInMap(Map<String, Object> accProvAttrs, Item item, String entitlementName) throws InvalidRequestException {
		
		// Keyed by item so each item's operation stays with its values; repeated calls for the
		// same name add to one map.
		Map<Item, List<String>> itemMapForEntitlement = (Map) accProvAttrs.get(entitlementName);
		
		if (null == itemMapForEntitlement)
			itemMapForEntitlement = new HashMap<Item, List<String>>();
		
		List<String> entitlementList = Util.otol(item.getValue());
		
		// ARNs are checked only after an account client has been chosen, that is when
		// _currentAWSAccountId is set.
		if(Util.isNotNullOrEmpty(_currentAWSAccountId) && !Util.isEmpty(entitlementList)) {
			validateAccntIdAgainstARN(entitlementList);
		}
		
		itemMapForEntitlement.put(item, entitlementList);
		
		accProvAttrs.put(entitlementName, itemMapForEntitlement);
	}
	
	/**
	 * Method to prepare inline policy request
	 * 
	 * @param accProvAttrs
	 * @param item
	 * @param entitlementName
	 * @throws InvalidRequestException 
	 */
	private void populateInlinePolicyReqInMap(Map<String, Object> accProvAttrs, Item item, String entitlementName) throws InvalidRequestException {
		
		if(item.getValue() instanceof List)
			accProvAttrs.put(entitlementName, Util.otol(item.getValue()));
		else
			accProvAttrs.put(entitlementName, Collections.singletonList((String) item.getValue()));
	}
	
	/**
	 * Method to validate AWS Account with AWS ARN.
	 * 
	 * @param entitlementList
	 * @throws InvalidRequestException 
	 */
	private void validateAccntIdAgainstARN(List<String> entitlementList) throws InvalidRequestException {
		
		for(String entitlement : entitlementList) {
			
			// ARNs of AWS managed policies contain ":iam::aws:" and are allowed in any account;
			// any other ARN must contain the current account id, so with account A,
			// "arn:aws:iam::B:policy/x" is rejected.
			if(!entitlement.contains(":iam::aws:") && !entitlement.contains(_currentAWSAccountId)) {
				
				throw new InvalidRequestException("Invalid provisioning request. Attribute AWS Account does not match the entitlement requested : "+entitlement);
			}
		}
	}
	
	/**
	 * Method to create access key for IAM user
	 * 
	 * @param provAttributes
	 * @return
	 * @throws ConnectorException 
	 * @throws Exception 
	 */
	@Untraced
	private Map<String, Object> createAccessKeysForIAMUser(Map<String, Object> provAttributes) throws ConnectorException, Exception {
		
		// A key is created only when the AccessKey value is true.
		if(Util.otob(provAttributes.get("AccessKey"))) {
			
			// Identifier converted to a user name according to the identity setting.
			String userName = IAMUtil.getNativeIdentity(Util.otos(provAttributes.get("nativeIdentity")), _isNativeIdentityARN);
			
			return _helper.createAccessKey(userName);
		}
		
		return null;
	}
	
	/** Sets a console password for an IAM user and, if a reset is required, assigns the change-password policy. */
	@Untraced
	private void createPasswordForIAMUser(Map<String, Object> provAttributes)
			throws ConnectorException, Exception {
		if (provAttributes.containsKey("password")) {
			String userName = IAMUtil.getNativeIdentity(Util.otos(provAttributes.get("nativeIdentity")), _isNativeIdentityARN);
			String password = Util.otos(provAttributes.get("password"));
			// A missing PasswordResetRequired means no reset.
			boolean passwordResetRequired = provAttributes.containsKey("PasswordResetRequired") ?
					 Util.otob(provAttributes.get("PasswordResetRequired")) : false;
			_helper.createPasswordForIAMUser(userName, password, passwordResetRequired);
			// A reset also needs the change-password policy so the user can set a new password.
			if (passwordResetRequired) 
				assignChangePasswordPolicy(userName);
		}
	}
	
	private void assignChangePasswordPolicy(String userName) throws ConnectorException, Exception {
		if (null != _helper) {
			// A configured change-password policy ARN overrides the default.
			String changePasswdPolicyARN = Util.otos(config.getAttribute("changePasswordPolicyARN"));
			// Fall back to the AWS managed change-password policy when none is configured
			changePasswdPolicyARN = Util.isNothing(changePasswdPolicyARN) ? "arn:aws:iam::aws:policy/IAMUserChangePassword" : changePasswdPolicyARN;
			_helper.attachManagedPolicyToUser(changePasswdPolicyARN, userName);
		}
	}

	/**
	 * Creates an IAM user.
	 *
	 * @param provAttributes the prov attributes
	 * @return the string - identifier on AWS account for newly created IAM user.
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	@Untraced
	private String createIAMUser(Map<String, Object> provAttributes) throws ConnectorException, Exception {
		String nativeIdentity = null;
		if (provAttributes.containsKey("UserName")) {
			String userName = Util.otos(provAttributes.get("UserName"));
			String path = provAttributes.containsKey("Path") ? 
					Util.otos(provAttributes.get("Path")) : null;
			String arn = _helper.createUser(userName, path);
			// The identifier stored for later steps follows the schema: the returned ARN or the
			// plain user name.
			nativeIdentity = _isNativeIdentityARN ? arn : userName;
			provAttributes.put("nativeIdentity", nativeIdentity);
		} else {
			throw new ConnectorException("UserName is required for creating an IAM user.");
		}
		return nativeIdentity;
	}

	@Untraced
	private void addRemoveEntitlements(Map<String, Object> provAttributes) throws ConnectorException, Exception {
		// Groups are processed first, then AWS managed, customer managed and inline policies.
		if (provAttributes.containsKey("Groups")) {
			processEntitlementRequests(provAttributes, "Groups");
		}
		if (provAttributes.containsKey("AWSManagedPolicies")) {
			processEntitlementRequests(provAttributes, "AWSManagedPolicies");
		}
		if (provAttributes.containsKey("CustomerManagedPolicies")) {
			processEntitlementRequests(provAttributes, "CustomerManagedPolicies");
		}
		if (provAttributes.containsKey("InlinePolicies")) {
			processEntitlementRequests(provAttributes, "InlinePolicies");
		}
	}

	/**
	 * Process entitlement requests for an IAM User.
	 *
	 * @param accountProvAttrs the account prov attrs
	 * @param entitlementAttrName the entitlement attr name
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	@Untraced
	private void processEntitlementRequests(Map<String, Object> accountProvAttrs, String entitlementAttrName)
			throws ConnectorException, Exception {
		String nativeIdentityForUser = Util.otos(accountProvAttrs.get("nativeIdentity"));
		if (log.isDebugEnabled()){
			log.debug("Provisioning " + entitlementAttrName + " for IAM user : " + nativeIdentityForUser);
		}
		
		// Converted once for all entitlement types.
		String userName = IAMUtil.getNativeIdentity(nativeIdentityForUser, _isNativeIdentityARN);
		@SuppressWarnings("unchecked")
		Map<Item, List<String>> entitlementsToBeAdded = 
									(Map<Item, List<String>>) accountProvAttrs.get(entitlementAttrName);
		Iterator<Map.Entry<Item, List<String>>> iterateOverEntitlements = entitlementsToBeAdded.entrySet().iterator();
		while (iterateOverEntitlements.hasNext()) {
			Map.Entry<Item, List<String>> listOfEntitlements = iterateOverEntitlements.next();
			
			Item itemToBeAdded = listOfEntitlements.getKey();
			Item.Operation op = itemToBeAdded.getOperation();
			
			List<String> entitlementsList = listOfEntitlements.getValue();
			for (String entitlementARN : Util.iterate(entitlementsList)) {
				try {
					// A failure marks only this item failed; the other ARNs and items are still
					// processed.
					switchToIndividualAddRemoveMethods(entitlementARN, userName, entitlementAttrName, op);
				} catch (ConnectorException e) {
					failItemResult(itemToBeAdded, e.getMessage());
					if (log.isErrorEnabled()) {
						log.error("Exception while provisioning " + entitlementAttrName + " : " + entitlementARN +
								" for IAM user: " + nativeIdentityForUser, e);
					}
				}
			}
		}
	}

	/**
	 * Fail item result.
	 *
	 * @param item the item
	 * @param exceptionMessage the exception message
	 */
	private void failItemResult(Item item, String exceptionMessage) {
		Result itemResult = item.getResult();
		// A fresh Failed result is made when the item has none; an existing result gets the
		// message added with its status unchanged.
		if (null == itemResult) {
			itemResult = new Result(Result.Status.Failed);
		} 
		itemResult.add(exceptionMessage);
		item.setResult(itemResult);
	}

	/**
	 * Based on op = Add / Remove , calls respective add or remove method.
	 *
	 * @param entitlementARN the entitlement ARN
	 * @param userName the user name
	 * @param entitlementAttrName the entitlement attr name
	 * @param op the op
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	private void switchToIndividualAddRemoveMethods(String entitlementARN, String userName,
									String entitlementAttrName, Item.Operation op) throws ConnectorException, Exception {
		// Both managed policy types use the same attach and detach calls.
		switch(entitlementAttrName) {
			case "Groups" :
				addRemoveGroups(entitlementARN, userName, op);
				break;
			case "AWSManagedPolicies" :
			case "CustomerManagedPolicies" :
				addRemoveManagedPolicies(entitlementARN, userName, op);
				break;
			case "InlinePolicies" : 
				addRemoveInlinePolicyFromUser(entitlementARN, userName, op);
				break;
			default :
				throw new ConnectorException("Provisioning not supported for entitlement type : " 
						+ entitlementAttrName);
		}
	}
	
	/**
	 * Adds an IAM user to a group, remove iam user from group.
	 *
	 * @param groupName the group name
	 * @param userName the user name
	 * @param op the op
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	private void addRemoveGroups(String groupName, String userName, Item.Operation op) throws ConnectorException, Exception {
		// Group values are converted using the group schema's identity setting.
		groupName = IAMUtil.getNativeIdentity(groupName, isNativeIdentityARN("group"));
		
		// Set is treated as Add for each value.
		if (op == Item.Operation.Add || op == Item.Operation.Set) {
			_helper.addUserToGroup(groupName, userName);
		} else if (op == Item.Operation.Remove) {
			_helper.removeUserFromGroup(groupName, userName);
		}
	}
	
	/**
	 * Adds an IAM user to a managed policy, remove iam user from managed policy.
	 *
	 * @param policyARN the policy ARN
	 * @param userName the user name
	 * @param op the op
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	private void addRemoveManagedPolicies(String policyARN, String userName, Item.Operation op)
			throws ConnectorException, Exception {
		if (op == Item.Operation.Add || op == Item.Operation.Set) { 
			_helper.attachManagedPolicyToUser(policyARN, userName);
		} else if (op == Item.Operation.Remove) { 
			_helper.detachManagedPolicyFromUser(policyARN, userName);
		}
	}
	
	/**
	 * Removes an inline policy from an IAM user; adding one is not supported.
	 *
	 * @param policyARN the policy ARN
	 * @param userName the user name
	 * @param op the op
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	private void addRemoveInlinePolicyFromUser(String policyARN, String userName, Item.Operation op) 
			throws ConnectorException, Exception {
		// Inline policies on users can only be removed; Add or Set throws, and
		// processEntitlementRequests records it on the item.
		if (op == Item.Operation.Add || op == Item.Operation.Set) {
			throw new ConnectorException("Provisioning Operation " +
					op.name() + " not supported for entitlement type :" + "InlinePolicies");
		} else if (op == Item.Operation.Remove) {
			log.debug("Deleting IAM User's Inline policy :" + policyARN);
			// The policy name comes from the identifier; an empty name skips the delete.
			String policyName = IAMUtil.getInlinePolicyName(policyARN);
			if (!Util.isNothing(policyName))
				_helper.deleteInlinePolicyOfIAMUser(userName, policyName);
		}
	}
	
	/**
	 * Removes an inline policy from an IAM group; adding one is not supported.
	 *
	 * @param policyARN the policy ARN
	 * @param groupName the group name
	 * @param op the op
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	private void addRemoveInlinePolicyFromGroup(String policyARN, String groupName, Item.Operation op) 
			throws ConnectorException, Exception {
		// Same rule for groups: only removal is supported.
		if (op == Item.Operation.Add || op == Item.Operation.Set) {
			throw new ConnectorException("Provisioning Operation " +
					op.name() + " not supported for entitlement type :" + "InlinePolicies");
		} else if (op == Item.Operation.Remove) {
			log.debug("Deleting IAM Group's Inline policy :" + policyARN);
			String policyName = IAMUtil.getInlinePolicyName(policyARN);
			if (!Util.isNothing(policyName))
				_helper.deleteInlinePolicyOfIAMGroup(groupName, policyName);
		}
	}
	
	/**
	 * Removes an inline policy from an IAM role; adding one is not supported.
	 *
	 * @param policyARN the policy ARN
	 * @param roleName the role name
	 * @param op the op
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	private void addRemoveInlinePolicyFromRole(String policyARN, String roleName, Item.Operation op) 
			throws ConnectorException, Exception {
		// Same rule for roles: only removal is supported.
		if (op == Item.Operation.Add || op == Item.Operation.Set) {
			throw new ConnectorException("Provisioning Operation " + op.name() +
					" not supported for entitlement type :" + "InlinePolicies");
		} else if (op == Item.Operation.Remove) {
			log.debug("Deleting IAM Role's Inline policy :" + policyARN);
			String policyName = IAMUtil.getInlinePolicyName(policyARN);
			if (!Util.isNothing(policyName))
				_helper.deleteInlinePolicyOfIAMRole(roleName, policyName);
		}
	}
	
	/**
	 * Response for Remove Permissions request.
	 *
	 * @param nativeId the native id
	 * @param action the action
	 * @throws ConnectorException the connector exception
	 */
	public void removePermissions(String nativeId, String action) throws ConnectorException {
		throwInvalidRequestException("Remove Permissions");
	}

	/**
	 * Response for Remove Entitlements request.
	 *
	 * @param nativeId the native id
	 * @throws ConnectorException the connector exception
	 */
	public void removeEntitlements(String nativeId) throws ConnectorException {
		throwInvalidRequestException("Remove Entitlements");
	}

	public Result delete(String nativeIdentifier, Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException {
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.DELETE;
		initialSetUp();
		Result result = new Result(Result.Status.Committed);
		try {
			// Roles cannot be deleted here.
			if ("Role".equals(objectType))
				throwInvalidRequestException("Delete", objectType);
			// Moves to the target account before deleting.
			setUpForOrgProvisioning(nativeIdentifier, null);
			if ("group".equalsIgnoreCase(objectType)) {
				_isNativeIdentityARN = isNativeIdentityARN(objectType);
				log.info("Deleting IAM group : " + nativeIdentifier);
				_helper.deleteGroup(IAMUtil.getNativeIdentity(nativeIdentifier, _isNativeIdentityARN));
			} else if ("account".equals(objectType)) {
				_isNativeIdentityARN = isNativeIdentityARN(objectType);
				executeDeleteIAMUserReq(nativeIdentifier, options);
			} else {
				// Types other than group and account are rejected.
				throwInvalidRequestException("Delete");
			}
		} catch (ConnectorException e) {
			setProvisioningResult(result, e.getMessage());
			log.error("Delete operation failed. Exception : ", e);
			throw e;
		} catch (Exception e) {
			setProvisioningResult(result, e.getMessage());
			log.error("Delete operation failed. Exception : ", e);
			throw new ConnectorException(e);
		}
		return result;
	}
	
	/**
	 * Execute delete IAM user req.
	 *
	 * @param nativeIdentity the native identity
	 * @param deleteOptions the delete options
	 * @throws Exception the exception
	 */
	private void executeDeleteIAMUserReq(String nativeIdentity, Map<String, Object> deleteOptions) throws Exception {
		Set<String> associationsNotDeleted = new HashSet<String>();
		// The current state lists every association that must go before IAM accepts the delete.
		Map<String, Object> resourceObject = read(nativeIdentity);
		String userName = Util.otos(resourceObject.get("UserName"));
		if (log.isInfoEnabled())
			log.info("Deleting associations of IAM user: " + nativeIdentity + " ,so as to delete the IAM user.");
		
		// Each step tries every credential and records failures, so one failure does not stop the
		// others.
		deleteLoginProfileForIAMUser(userName, resourceObject, associationsNotDeleted);
		deleteAccessKeyForIAMUser(userName, resourceObject, associationsNotDeleted);
		deleteSigningCertsForIAMUser(userName, resourceObject, associationsNotDeleted);
		deleteSSHPublicKeysForIAMUser(userName, resourceObject, associationsNotDeleted);
		deleteServiceSpecificCredsForIAMUser(userName, resourceObject, associationsNotDeleted);
		
		_helper.entityTemporarilyUnmodifiableMaxRetry = 0;
		deactivateMFADeviceForIAMUser(userName, resourceObject, associationsNotDeleted);
		detachUserEntitlements(userName, resourceObject, associationsNotDeleted);

		// The user is deleted only when every association was removed; otherwise the error names
		// what is left.
		if (associationsNotDeleted.size() == 0) {
			_helper.deleteIAMUser(userName);
		} else {
			String exceptionMessage = "Cannot delete the IAM user: " + nativeIdentity + 
					" because there were exceptions while deleting/detaching its  associations." + 
					" The associations being : " + Util.setToCsv(associationsNotDeleted);
			throw new ConnectorException(exceptionMessage);
		}
	
	}

	/**
	 * Delete login profile for IAM user.
	 *
	 * @param userName the user name
	 * @param resourceObject the resource object
	 * @param associationsNotDeleted the associations not deleted
	 * @throws Exception the exception
	 */
	private void deleteLoginProfileForIAMUser(String userName, Map<String, Object> resourceObject,
			Set<String> associationsNotDeleted) throws Exception {
		String consoleAccess = Util.otos(resourceObject.get("ConsoleAccess"));
		// Only an enabled login profile is deleted; disable also relies on this check.
		if (!Util.isNothing(consoleAccess) && consoleAccess.equalsIgnoreCase("Enabled")) {
			log.debug("Deleting IAM user's console access.");
			try {
				_helper.deletePasswordForIAMUser(userName);
			} catch (ConnectorException e) {
				// Continue on failure and add the element being deleted here to the set
				// to avoid the current IAM user object from deletion.
				log.error("Unable to delete console access for IAM user: " + Util.otos(resourceObject.get("ARN")), e);
				associationsNotDeleted.add("ConsoleAccess");
			}
		}
	}
  
  private void deactivateMFADeviceForIAMUser(String userName, Map<String, Object> iamUserDetails,Set<String> failedAssociationRemovalSet)throws Exception
  {
    // Each device is detached separately; a failure adds the attribute name and the loop
    // continues.
    List<Map<String, Object>> mfaDevices = (List<Map<String, Object>>) iamUserDetails.get("Multi-Factor Authentication Device");
    if(!Util.isEmpty(mfaDevices))
    {
      log.debug("Detaching the MFA device associated with IAM user.");
      for(Map<String, Object> mfaDevice : Util.iterate(mfaDevices))
      {
        try
        {
          _helper.detachMFADeviceForIAMUser(userName, Util.otos(mfaDevice.get("SerialNumber")));
        }
        catch(ConnectorException ce)
        {
          log.error("Unable to detach MFA device with serial number " + Util.otos(mfaDevice.get("SerialNumber")) + " for IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("Multi-Factor Authentication Device");
        }
      }
    }
  }
  
  private void deleteAccessKeyForIAMUser(String userName, Map<String, Object> iamUserDetails,Set<String> failedAssociationRemovalSet)throws Exception
  {
    // Same pattern for access keys, by AccessKeyId.
    List<Map<String, Object>> accessKeys = (List<Map<String, Object>>) iamUserDetails.get("Access Keys");
    if(!Util.isEmpty(accessKeys))
    {
      log.debug("Deleting IAM user's access keys.");
      for(Map<String, Object> accessKey : Util.iterate(accessKeys))
      {
        try
        {
          _helper.deleteAccessKeyForIAMUser(userName, Util.otos(accessKey.get("AccessKeyId")));
        }
        catch(ConnectorException ce)
        {
          log.error("Unable to delete access key with access key id: " + Util.otos(accessKey.get("AccessKeyId")) + " for IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("Access Keys");
        }
      }
    }
  }
  
  private void deleteSigningCertsForIAMUser(String userName, Map<String, Object> iamUserDetails,Set<String> failedAssociationRemovalSet)throws Exception
  {
    // Same pattern for signing certificates, by CertificateId.
    List<Map<String, Object>> signingCertificateList = (List<Map<String, Object>>) iamUserDetails.get("Signing Certificates");
    if(!Util.isEmpty(signingCertificateList))
    {
      log.debug("Deleting signing certificates associated with an IAM user.");
      for(Map<String, Object> signingCertificate : Util.iterate(signingCertificateList))
      {
        try
        {
          _helper.deleteSigningCertificateForIAMUser(userName, Util.otos(signingCertificate.get("CertificateId")));
        }
        catch(ConnectorException ce)
        {
          log.error("Unable to delete signing certificate with certificate-id: " + Util.otos(signingCertificate.get("CertificateId")) + " associated with IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("Signing Certificates");
        }
      }
    }
  }
  
  private void deleteSSHPublicKeysForIAMUser(String userName, Map<String, Object> iamUserDetails,Set<String> failedAssociationRemovalSet)throws Exception
  {
    // Same pattern for CodeCommit SSH keys, by SSHKeyId.
    List<Map<String, Object>> sshPublicKeyList = (List<Map<String, Object>>) iamUserDetails.get("AWS CodeCommit SSH Keys");
    if(!Util.isEmpty(sshPublicKeyList))
    {
      log.debug("Deleting SSH public keys associated with an IAM user.");
      for(Map<String, Object> sshPublicKey : Util.iterate(sshPublicKeyList))
      {
        try
        {
          _helper.deleteSSHPublicKeyForIAMUser(userName, Util.otos(sshPublicKey.get("SSHKeyId")));
        }
        catch(ConnectorException ce)
        {
          log.error("Unable to delete SSH public key with ssh key id " + Util.otos(sshPublicKey.get("SSHKeyId")) + " associated with IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("AWS CodeCommit SSH Keys");
        }
      }
    }
  }
  
  private void deleteServiceSpecificCredsForIAMUser(String userName, Map<String, Object> iamUserDetails,Set<String> failedAssociationRemovalSet)throws Exception
  {
    // Same pattern for CodeCommit HTTPS credentials, by CredentialId.
    List<Map<String, Object>> serviceSpecificCredentials = (List<Map<String, Object>>) iamUserDetails.get("AWS CodeCommit HTTPS Credentials");
    if(!Util.isEmpty(serviceSpecificCredentials))
    {
      log.debug("Deleting service specific credentials for IAM user.");
      for(Map<String, Object> serviceSpecificCredential : Util.iterate(serviceSpecificCredentials))
      {
        try
        {
          _helper.deleteServiceSpecificCredsForIAMUser(userName, Util.otos(serviceSpecificCredential.get("CredentialId")));
        }
        catch(ConnectorException ce)
        {
          log.error("Unable to delete service specific credential with credential-id: " + Util.otos(serviceSpecificCredential.get("CredentialId")) + " for IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("AWS CodeCommit HTTPS Credentials");
        }
      }
    }
  }
  
  private void detachUserEntitlements(String userName, Map<String, Object> iamUserDetails,Set<String> failedAssociationRemovalSet)throws ConnectorException, Exception
  {
    if(!Util.isEmpty(iamUserDetails))
    {
      // Managed policies of both types, groups and inline policies are removed in turn; each
      // failure adds its attribute name instead of stopping.
      for(String managedPolicy : Util.iterate(Util.otol(iamUserDetails.get("AWSManagedPolicies"))))
      {
        log.debug("Detaching AWSManagedPolicies: " + managedPolicy);
        try
        {
          _helper.detachManagedPolicyFromUser(managedPolicy, userName);
        }
        catch(ConnectorException ce)
        {
          log.error("Exception in detaching " + managedPolicy +  " from IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("AWSManagedPolicies");
        }
      }
      for(String managedPolicy : Util.iterate(Util.otol(iamUserDetails.get("CustomerManagedPolicies"))))
      {
        log.debug("Detaching CustomerManagedPolicies: " + managedPolicy);
        try
        {
          _helper.detachManagedPolicyFromUser(managedPolicy, userName);
        }
        catch(ConnectorException ce)
        {
          log.error("Exception in detaching " + managedPolicy + " from IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("CustomerManagedPolicies");
        }
      }
      for(String group : Util.iterate(Util.otol(iamUserDetails.get("Groups"))))
      {
        log.debug("Detaching Groups: " + group);
        try
        {
          _helper.removeUserFromGroup(IAMUtil.getNativeIdentity(group, _isNativeIdentityARN), userName);
        }
        catch(ConnectorException ce)
        {
          log.error("Exception in detaching " + group + " from IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("Groups");
        }
      }
      for(String inlinePolicy : Util.iterate(Util.otol(iamUserDetails.get("InlinePolicies"))))
      {
        log.debug("Deleting IAM user's: InlinePolicies: " + inlinePolicy);
        try
        {
          // Inline policy identifiers are turned into names; an empty name is skipped.
          String inlinePolicyName = IAMUtil.getInlinePolicyName(inlinePolicy);
          if(!Util.isNothing(inlinePolicyName))
          {
            _helper.deleteInlinePolicyOfIAMUser(userName, inlinePolicyName);
          }
        }
        catch(ConnectorException ce)
        {
          log.error("Exception in detaching " + inlinePolicy + " from IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("InlinePolicies");
        }
      }
    }
  }
  
  private Map<String, Object> updateIAMRoleAndAddRemoveEntitlements(String nativeIdentity, List<Item> items)throws ConnectorException, Exception
  {
    Map<String, Object> provAttributes = null;
    provAttributes = prepareRoleProvAttrMap(items);
    provAttributes.put("nativeIdentity", nativeIdentity);
    // Managed policies are handled before inline policies, as for groups.
    addRemoveRoleEntitlement(provAttributes);
    processGroupEntitlements(provAttributes);
    return read(nativeIdentity);
  }

  
  /**
   * 
   * Method : addRemoveRoleEntitlement
   * @param  paramAccountProvAttrs
   * @throws Exception
   */
  public void addRemoveRoleEntitlement(Map<String, Object> paramAccountProvAttrs) throws Exception
  {
    Map<Item, List<String>> polciyItemMap = (Map<Item, List<String>>)paramAccountProvAttrs.get("managedPolicies");
    boolean isSetOpAvailable = false;
    if(!Util.isEmpty(polciyItemMap))
    {
      String principalNativeIdentity = Util.otos(paramAccountProvAttrs.get("nativeIdentity"));
      String principalName = IAMUtil.getNativeIdentity(principalNativeIdentity);
      List<String> grpEntitlementList = null;
      // Same add/remove rules as groups: a Set also detaches the currently attached policies of
      // the requested types.
      isSetOpAvailable = segregatePoliciesAsPerOperation(polciyItemMap);
      // The read inside getGroupEntilements sees the "found" markers from prepareRoleProvAttrMap
      // to pick policy types.
      if(isSetOpAvailable)
      {
        grpEntitlementList = getGroupEntilements(principalNativeIdentity, paramAccountProvAttrs);
      }
      if(!Util.isEmpty(grpEntitlementList))
      {
        // Both list fields persist on the instance; segregatePoliciesAsPerOperation resets them
        // for each request.
        if(Util.isEmpty(_removeOpEntitlemetsList))
        {
          _removeOpEntitlemetsList = new ArrayList<String>();
        }
        _removeOpEntitlemetsList.addAll(grpEntitlementList);
      }
      if(!Util.isEmpty(_removeOpEntitlemetsList))
      {
        for(String policyArn : _removeOpEntitlemetsList)
        {
          // Detach runs before attach so policies kept by a Set end up attached.
          _helper.detachRoleManagedPolicy(policyArn, principalName);
        }
      }
      if(!Util.isEmpty(_addOpEntitlemetsList))
      {
        for(String policyArn : _addOpEntitlemetsList)
        {
          _helper.attachManagedPolicyToRole(policyArn, principalName);
        }
      }
    }
  }
//End of method : addRemoveRoleEntitlement

  /**
   * 
   * Method : prepareRoleProvAttrMap
   * This will iterate the given map and based on the item name, will put the value of the item in attrMap
   * With key as item name.
   * @param paramItemList
   * @return
   */
  public Map<String, Object> prepareRoleProvAttrMap(List<Item> paramItemList)
  {
    Map<String, Object> attrMap = new HashMap<String, Object> ();
    String itemName = null;
    String value = null;
    String accountID = null;
    String roleName = null;
    for (Item item : paramItemList)
    {
      itemName = item.getName();
      if(itemName.equalsIgnoreCase("RoleName"))
      {
        roleName = (String)item.getValue();
        attrMap.put("RoleName", roleName);
      }
      else if(itemName.equalsIgnoreCase("Path"))
      {
        value = (String)item.getValue();
        attrMap.put("Path", value);
      }
      else if(itemName.equalsIgnoreCase("AccountId"))
      {
        value = (String)item.getValue();
        accountID = value;
        attrMap.put("AccountId", value);
      }
      else if(itemName.equalsIgnoreCase("AWSManagedPolicies"))
      {
        // The "found" marker only signals that the type was requested; the ARNs go under
        // "managedPolicies".
        attrMap.put("AWSManagedPolicies", "found");
        populateEntitlementReqInMap(attrMap, item, "managedPolicies");
      }
      else if(itemName.equalsIgnoreCase("CustomerManagedPolicies"))
      {
        attrMap.put("CustomerManagedPolicies", "found");
        populateEntitlementReqInMap(attrMap, item, "managedPolicies");
      }
      else if(item.getName().equalsIgnoreCase("InlinePolicies"))
      {
        populateEntitlementReqInMap(attrMap, item, "InlinePolicies");
      }
    }
    return attrMap;
  }
  
  private void processGroupEntitlements(Map<String, Object> accountProvAttrs)throws ConnectorException, Exception
  {
    // Only inline policies get the group/role path; nothing happens without them.
    if(accountProvAttrs.containsKey("InlinePolicies") && accountProvAttrs.get("InlinePolicies") != null)
    {
      processGroupEntitlementRequests(accountProvAttrs, "InlinePolicies");
    }
  }
  
  private void processGroupEntitlementRequests(Map<String, Object> accountProvAttrs, String entitlementAttrName)throws ConnectorException, Exception
  {
    String nativeIdentity = Util.otos(accountProvAttrs.get("nativeIdentity"));
    String nativeIdentityName = IAMUtil.getNativeIdentity(nativeIdentity, _isNativeIdentityARN);
    Map<Item, List<String>> entitlementsToBeAdded = (Map<Item, List<String>>)accountProvAttrs.get(entitlementAttrName);
    Iterator<Map.Entry<Item, List<String>>> iterateOverEntitlements = entitlementsToBeAdded.entrySet().iterator();
    while(iterateOverEntitlements.hasNext())
    {
      Map.Entry<Item, List<String>> entry = iterateOverEntitlements.next();
      Item itemToBeAdded = entry.getKey();
      try
      {
        Item.Operation operation = itemToBeAdded.getOperation();
        List<String> entitlementList = entry.getValue();
        log.debug("Operation-->" + operation + " entitlements->" + entitlementList + "for groupame " + nativeIdentityName);
        // For Set, the existing inline policies not in the request are computed; if there are any,
        // this item becomes a Remove of those.
        if(Item.Operation.Set.equals(operation))
        {
          // For example existing [a, b, c] and requested [a] gives removal [b, c]; requested []
          // gives removal of all; requested [a, d] is not a proper subset, so the item stays a Set
          // and each value reaches an add path that throws, marking the item failed.
          List<String> groupEntitlementTobeRemoved = removeGroupEntitlementList(entitlementList, nativeIdentityName, nativeIdentity, entitlementAttrName);
          if (!Util.isEmpty(groupEntitlementTobeRemoved))
          {
            operation = Item.Operation.Remove;
            entitlementList = groupEntitlementTobeRemoved;
          }
        }
        for (String entitlementName : Util.iterate(entitlementList))
        {
          switchToIndividualGroupAddRemoveMethods(entitlementName, nativeIdentityName, entitlementAttrName, operation);
        }
      }
      catch(ConnectorException ce)
      {
        failItemResult(itemToBeAdded, ce.getMessage());
        if (log.isErrorEnabled())
        {
          log.error("Exception while provisioning "+ entitlementAttrName +" ,for IAM principal: " + nativeIdentity, ce);
        }
      }
    }
  }

    private List<String> removeGroupEntitlementList(List<String> entitlementList, String nativeIdentityName,
            String nativeIdentity, String entitlementAttrName) throws Exception {
        List<String> entitlementListTobeRmoved = null;
        if ("group".equals(objectType)) {
            switch (entitlementAttrName) {
            case "InlinePolicies":
                List<String> inlinePoliciesList = _helper.getAllGroupInlinePolicy(nativeIdentityName,
                        nativeIdentity);
                // An empty Set means every existing inline policy is removed.
                if (Util.isEmpty(entitlementList)) {
                    entitlementListTobeRmoved = inlinePoliciesList;
                } else if (!Util.isEmpty(inlinePoliciesList)
                        && CollectionUtils.isProperSubCollection(entitlementList,
                                inlinePoliciesList)) {
                    // Existing minus requested, kept only when the request is a proper
                    // sub-collection of what exists.
                    entitlementListTobeRmoved = (List<String>) CollectionUtils
                            .subtract(inlinePoliciesList, entitlementList);
                }
                break;
            }
        } else if ("Role".equals(objectType)) {
            switch (entitlementAttrName) {
            case "InlinePolicies":
                List<String> inlinePoliciesList = _helper.getAllRoleInlinePolicy(nativeIdentityName,
                        nativeIdentity);
                if (Util.isEmpty(entitlementList)) {
                    entitlementListTobeRmoved = inlinePoliciesList;
                } else if (!Util.isEmpty(inlinePoliciesList)
                        && CollectionUtils.isProperSubCollection(entitlementList,
                                inlinePoliciesList)) {
                    entitlementListTobeRmoved = (List<String>) CollectionUtils
                            .subtract(inlinePoliciesList, entitlementList);
                }
                break;
            }
        }
        return entitlementListTobeRmoved;
    }

    /**
     * Other object types do nothing here.
     */
    private void switchToIndividualGroupAddRemoveMethods(String entitlementARN, String nativeIdentityName,
            String entitlementAttrName, Item.Operation op) throws ConnectorException, Exception {
        if ("group".equals(objectType)) {
            switch (entitlementAttrName) {
            case "InlinePolicies":
                addRemoveInlinePolicyFromGroup(entitlementARN, nativeIdentityName, op);
                break;
            default:
                throw new ConnectorException("Provisioning not supported for entitlement type : "
                        + entitlementAttrName);
            }
        } else if ("Role".equals(objectType)) {
            switch (entitlementAttrName) {
            case "InlinePolicies":
                addRemoveInlinePolicyFromRole(entitlementARN, nativeIdentityName, op);
                break;
            default:
                throw new ConnectorException("Provisioning not supported for entitlement type : "
                        + entitlementAttrName);
            }
        }
    }

    public Result enable(String nativeIdentifier, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException {
        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ENABLE;
        initialSetUp();
        Result result = new Result(Result.Status.Committed);
        try {
            // Moves the helper to the target account first.
            this.setUpForOrgProvisioning(nativeIdentifier, null);
            executeEnableRequest(nativeIdentifier, options);
        } catch (ConnectorException e) {
            setProvisioningResult(result, e.getMessage());
            log.error("Enable operation failed.", e);
            throw e;
        } catch (Exception e) {
            setProvisioningResult(result, e.getMessage());
            log.error("Enable operation failed.", e);
            throw new ConnectorException("Enable operation failed.", e);
        }
        return result;
    }

    public Result disable(String nativeIdentifier, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException {
        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.DISABLE;
        initialSetUp();
        Result result = new Result(Result.Status.Committed);
        try {
            this.setUpForOrgProvisioning(nativeIdentifier, null);
            executeDisableRequest(nativeIdentifier, options);
        } catch (ConnectorException e) {
            setProvisioningResult(result, e.getMessage());
            log.error("Disable operation failed. Exception : ", e);
            throw e;
        } catch (Exception e) {
            setProvisioningResult(result, e.getMessage());
            log.error("Disable operation failed.", e);
            throw new ConnectorException("Disable operation failed.", e);
        }
        return result;
    }

    /**
     * This method involves all actions related to enable IAM user operation
     * @param nativeIdentity
     * @param enableOptions
     * @throws Exception
     */
    @Untraced
    private void executeEnableRequest(String nativeIdentity, Map<String, Object> enableOptions) throws Exception {
        List<String> schemaAttributes = null;
        Schema accountSchema = config.getSchema("account");
        if(null != accountSchema) {
            schemaAttributes = accountSchema.getAttributeNames();
        }
        boolean schemaAttributeListEmpty = Util.isEmpty(schemaAttributes);

        // Reads the user so the user name comes from IAM even when the identifier is an ARN.
        Map<String, Object> resourceObject = read(nativeIdentity);
        String userName = Util.otos(resourceObject.get("UserName"));
        if(log.isInfoEnabled()) {
            log.info("Enabling IAM user : " + nativeIdentity);
        }
        // Each credential type is re-enabled only when its option is true and the account schema
        // lists it.
        if (Util.otob(enableOptions.get("EnableAccessKeys"))) {
            if(!schemaAttributeListEmpty && schemaAttributes.contains("Access Keys")) {
                enableSecurityCredentialsForIAMUser(userName, _helper.listAccessKeysForIAMUser(userName), "CreateDate","AccessKeyId", "Access Keys");
            } else if (log.isInfoEnabled()) {
                log.info("To enable Access Keys , it should be a part of the schema of IAM user");
            }

        }
        if (Util.otob(enableOptions.get("EnableSSHKeys"))) {
            if(!schemaAttributeListEmpty && schemaAttributes.contains("AWS CodeCommit SSH Keys")) {
                enableSecurityCredentialsForIAMUser(userName, _helper.listSSHPublicKeysForIAMUser(userName), "UploadDate","SSHKeyId", "AWS CodeCommit SSH Keys");
            } else if (log.isInfoEnabled()) {
                log.info("To enable AWS CodeCommit SSH Keys , it should be a part of the schema of IAM user");
            }

        }
        if (Util.otob(enableOptions.get("EnableHTTPSCredentials"))) {
            if(!schemaAttributeListEmpty && schemaAttributes.contains("AWS CodeCommit HTTPS Credentials")) {
                enableSecurityCredentialsForIAMUser(userName, _helper.listServiceSpecificCredentialsForIAMUser(userName), "CreateDate","CredentialId", "AWS CodeCommit HTTPS Credentials");
            } else if (log.isInfoEnabled()) {
                log.info("To enable AWS CodeCommit HTTPS Credentials , it should be a part of the schema of IAM user");
            }
        }
    }

    /*
     * This method takes list of security credentials filters out the last created/uploaded one and makes its status active.
     */
    private boolean enableSecurityCredentialsForIAMUser(String userName,
            List<Map<String,Object>> securityCredList, String dateAttributeName,String securityCredentialId, String typeOfSecurityCredential) throws Exception {
        boolean enableSuccessful = true;
        // Nothing is done for an empty list or missing attribute names, and true is returned.
        if(!Util.isEmpty(securityCredList) && !Util.isNothing(dateAttributeName) && !Util.isNothing(securityCredentialId)) {
            if(log.isDebugEnabled()) {
                log.debug("Enabling IAM user's: " + typeOfSecurityCredential);
            }
            String latestSecurityCredId = null;
            Date latestSecurityCredDate = null;
            String latestSecurityCredStatus = null;

            for (Map<String, Object> securityCredMap : Util.iterate(securityCredList)) {
                if(!Util.isEmpty(securityCredMap)) {
                    String status = Util.otos(securityCredMap.get("Status"));
                    Date securityCredCreateDate = (Date)securityCredMap.get(dateAttributeName);
                    // Picks the latest credential by date; a tie goes to the later entry in the
                    // list.
                    if(null == latestSecurityCredDate) {
                        latestSecurityCredDate = securityCredCreateDate;
                        latestSecurityCredId = Util.otos(securityCredMap.get(securityCredentialId));
                        latestSecurityCredStatus = status;
                    } else if (securityCredCreateDate.equals(latestSecurityCredDate) || securityCredCreateDate.after(latestSecurityCredDate)){
                        latestSecurityCredDate = securityCredCreateDate;
                        latestSecurityCredId = Util.otos(securityCredMap.get(securityCredentialId));
                        latestSecurityCredStatus = status;
                    }
                }
            }
            try {
                // Only an inactive latest credential is activated; older ones stay as they are.
                if (!Util.isNothing(latestSecurityCredStatus) && !Util.isNothing(typeOfSecurityCredential)
                        && latestSecurityCredStatus.equals("Inactive")) {
                    if (typeOfSecurityCredential.equals("Access Keys")) {
                        _helper.updateAccessKeyForIAMUser(userName, latestSecurityCredId, "Active");
                    } else if (typeOfSecurityCredential.equals("AWS CodeCommit SSH Keys")) {
                        _helper.updateSSHKeysForIAMUser(userName, latestSecurityCredId, "Active");
                    } else if (typeOfSecurityCredential.equals("AWS CodeCommit HTTPS Credentials")) {
                        _helper.updateServiceCredentialForIAMUser(userName, latestSecurityCredId, "Active");
                    } else if (typeOfSecurityCredential.equals("Signing Certificates")) {
                        _helper.updateSigningCertificateForIAMUser(userName, latestSecurityCredId, "Active");
                    }
                }
            } catch (ConnectorException e) {
                if(log.isErrorEnabled()) {
                    log.error("Exception while enabling " + typeOfSecurityCredential + " with id " + latestSecurityCredId + " for IAM user: " + userName, e);
                }
                // A failed update is logged and reported through the return value, not thrown.
                enableSuccessful = false;
            }
        }
        return enableSuccessful;
    }

    /**
     * This method involves all actions related to disable IAM user operation
     * @param nativeIdentity
     * @param disableOptions
     * @throws Exception
     */
    private void executeDisableRequest(String nativeIdentity, Map<String, Object> disableOptions) throws Exception {
        Set<String> entitiesNotDisabled = new HashSet<>();
        List<Map<String, Object>> securityCredentialList = null;

        Map<String, Object> resourceObject = read(nativeIdentity);
        String userName = Util.otos(resourceObject.get("UserName"));
        if (log.isInfoEnabled()) {
            log.info("Disabling IAM user: " + nativeIdentity);
        }
        /*
         * If IAM user is having password, delete the login profile for it.
         */
        if (null != resourceObject.get("ConsoleAccess")) {
            // deleteLoginProfileForIAMUser deletes only when console access is "Enabled".
            deleteLoginProfileForIAMUser(userName, resourceObject, entitiesNotDisabled);
        }
        /*
         * Get all the Signing Certificates for the IAM user and make them inactive.
         */
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("Signing Certificates");
        if (null != securityCredentialList) {
            disableSecurityCredentialsForIAMUser(userName, securityCredentialList, entitiesNotDisabled,
                    "Signing Certificates");
        }

        /*
         * Get all the Access Keys for the IAM user and make them inactive.
         */
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("Access Keys");
        if (null != securityCredentialList) {
            disableSecurityCredentialsForIAMUser(userName, securityCredentialList, entitiesNotDisabled,
                    "Access Keys");
        }

        /*
         * Get all the SSH Public Keys for the IAM user and make them inactive.
         */
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("AWS CodeCommit SSH Keys");
        if (null != securityCredentialList) {
            disableSecurityCredentialsForIAMUser(userName, securityCredentialList, entitiesNotDisabled,
                    "AWS CodeCommit SSH Keys");
        }

        /*
         * Get all the HTTPS Credentials (Service Specific Credentials) for the IAM user and make them inactive.
         */
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("AWS CodeCommit HTTPS Credentials");
        if (null != securityCredentialList) {
            disableSecurityCredentialsForIAMUser(userName, securityCredentialList, entitiesNotDisabled,
                    "AWS CodeCommit HTTPS Credentials");
        }

        /*
         * Throw connector exception if there were some error occurred while disabling IAM user's security credentials.
         */
        if (entitiesNotDisabled.size() > 0) {
            // All credential types are tried before failing, so the message names every type that
            // could not be disabled.
            String exceptionMessage = "Following security credential(s): " + Util.setToCsv(entitiesNotDisabled)
                    + " were not successfully disabled while disabling the IAM user: " + nativeIdentity;
            throw new ConnectorException(exceptionMessage);
        }
    }

    /**
     * This method takes list of security credentials and makes their status inactive.
     */
    private void disableSecurityCredentialsForIAMUser(String userName, List<Map<String, Object>> securityCredList,
            Set<String> entitiesNotDisabled, String typeOfSecurityCredential) throws Exception {
        if(!Util.isEmpty(securityCredList)) {
            if(log.isDebugEnabled()) {
                log.debug("Disabling IAM user's: " + typeOfSecurityCredential);
            }
            for(Map<String, Object> securityCredMap : Util.iterate(securityCredList)) {
                try {
                    if(!Util.isEmpty(securityCredMap)) {
                        String status = Util.otos(securityCredMap.get("Status"));
                        if (!Util.isNothing(status)) {
                            // Only active credentials are changed; each type uses its own id key.
                            if (!Util.isNothing(typeOfSecurityCredential) && status.equals("Active")) {
                                if(typeOfSecurityCredential.equals("Access Keys")) {
                                    _helper.updateAccessKeyForIAMUser(userName, Util.otos(securityCredMap.get("AccessKeyId")), "Inactive");
                                } else if(typeOfSecurityCredential.equals("AWS CodeCommit SSH Keys")) {
                                    _helper.updateSSHKeysForIAMUser(userName, Util.otos(securityCredMap.get("SSHKeyId")), "Inactive");
                                } else if(typeOfSecurityCredential.equals("AWS CodeCommit HTTPS Credentials")) {
                                    _helper.updateServiceCredentialForIAMUser(userName, Util.otos(securityCredMap.get("CredentialId")), "Inactive");
                                } else if(typeOfSecurityCredential.equals("Signing Certificates")) {
                                    _helper.updateSigningCertificateForIAMUser(userName, Util.otos(securityCredMap.get("CertificateId")), "Inactive");
                                }
                            }
                        }
                    }
                } catch (ConnectorException e) {
                    if(log.isErrorEnabled()) {
                        String credentialId = null;
                        if(typeOfSecurityCredential.equals("Access Keys")) {
                            credentialId = Util.otos(securityCredMap.get("AccessKeyId"));
                        } else if(typeOfSecurityCredential.equals("AWS CodeCommit SSH Keys")) {
                            credentialId = Util.otos(securityCredMap.get("SSHKeyId"));
                        } else if(typeOfSecurityCredential.equals("AWS CodeCommit HTTPS Credentials")) {
                            credentialId = Util.otos(securityCredMap.get("CredentialId"));
                        } else if(typeOfSecurityCredential.equals("Signing Certificates")) {
                            credentialId = Util.otos(securityCredMap.get("CertificateId"));
                        }
                        log.error("Exception while disabling " + typeOfSecurityCredential + " with id " + credentialId + " for IAM user: " + userName, e);
                    }
                    // A failure records the type and the loop goes on with the next credential.
                    entitiesNotDisabled.add(typeOfSecurityCredential);
                }
            }
        }
    }

    /**
     * Wraps a page iterator and, when it is drained, fetches the next page, the next inline policy
     * phase, the next queued organization unit or the next account, so callers see one continuous
     * sequence.
     */
    private class PageIterator implements Iterator<Map<String, Object>> {

        private Iterator<Map<String, Object>> delegate;
        Map<String, Object> eachObjectMap;

        public PageIterator(Iterator<Map<String, Object>> iterator) {
            this.delegate = iterator;
        }

        @Override
        public boolean hasNext() {
            // Clears the per-object logging identity before each step.
            LoggerUtil.unsetNativeIdentity();

            if (!this.delegate.hasNext()) {
                // The helper's marker after the last page says whether the current source has
                // more.
                String marker = _helper.getMarker();

                // The helper's phase flags are copied before deciding whether inline policy paging
                // goes on.
                if (objectType.equals("InlinePolicy")) {

                    _doneWithUserInlinePolicyAggregation = _helper.getDoneWithUserInlinePolicyAggregation();
                    _doneWithRoleInlinePolicyAggregation = _helper.getDoneWithRoleInlinePolicyAggregation();
                    _doneWithGroupInlinePolicyAggregation = _helper.getDoneWithGroupInlinePolicyAggregation();
                }
                // Organization units with an empty marker are fetched again, since the helper
                // keeps a queue of parents to visit.
                if (Util.isNullOrEmpty(marker) && "OrganizationUnit".equalsIgnoreCase(objectType)) {
                    this.delegate = IterateNextPage(null, _pageSize, marker);
                } else if (Util.isNotNullOrEmpty(marker) || (objectType.equals("InlinePolicy") && !_doneWithUserInlinePolicyAggregation &&
                        !_doneWithRoleInlinePolicyAggregation && !_doneWithGroupInlinePolicyAggregation)) {
                    // More pages are fetched when a marker exists or while no inline policy phase
                    // is finished.
                    try {
                        this.delegate = IterateNextPage(null, _pageSize, marker);
                    } catch (Exception e) {
                        log.error("Exception in aggregating inline policies ", e);
                        throw e;
                    }

                } else if (Util.isNotNullOrEmpty(_assumeRoleName) && _iamObjectTypes.contains(objectType) &&
                        !Util.isEmpty(_awsAccountIds)) {
                    // Otherwise, when role-based IAM aggregation still has queued accounts, the
                    // next account's data is loaded.
                    this.delegate = getAWSAccountsIAMData(marker);
                }
            }
            boolean hasNext = delegate.hasNext();

            // An inline policy aggregation that ended with accounts still queued moves on to the
            // next account.
            if (!hasNext && objectType.equals("InlinePolicy") && Util.isNotNullOrEmpty(_assumeRoleName) &&
                    !Util.isEmpty(_awsAccountIds)) {
                this.delegate = getAWSAccountsIAMData(null);
                hasNext = delegate.hasNext();
            }

            String marker = _helper.getMarker();

            // Keep paging organization units while queued organization ARNs remain
            if (!hasNext && Util.isNullOrEmpty(marker) && "OrganizationUnit".equalsIgnoreCase(objectType)) {

                // Keeps fetching while queued organization ARNs remain and pages come back empty.
                while (!Util.isEmpty(_helper.getOrgARNsQueue()) && !hasNext) {
                    this.delegate = IterateNextPage(null, _pageSize, marker);
                    hasNext = this.delegate.hasNext();
                }
            }
            return hasNext;
        }

        @Override
        public Map<String, Object> next() {
            // The element is read and then removed from the page copy, so each page list shrinks
            // as it is consumed.
            eachObjectMap = this.delegate.next();
            if (null != eachObjectMap) {
                remove();
            }
            return eachObjectMap;
        }

        @Override
        public void remove() {
            this.delegate.remove();
        }
    }
}
