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

public class AWSConnectorSDK extends AbstractConnector
{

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
    private String _awsSecretKey;
    private String _authMethod;

    private String _externalId;
    private String _masterAWSAccountId;

    private IAMAuthenticationService iamAuthService;
    private IAMUserService iamUserService;
    private AWSConnectorHelper _helper;
    private AmazonIdentityManagement _iamClient;
    private AWSOrganizations _orgClient;

    private OrgAuthenticationService _orgAuthenticationService;
    /**
     * Account ids whose IAM clients are to be built; filled by initialSetUpForIAMObjects.
     */
    private List<String> _awsAccountIds;
    private Map<String, String> _failedAWSAccountsSummary;
    /**
     * Keeps several failure messages per account for the test connection result.
     */
    private MultiMap _failedAWSAccountsSummaryForTestConn;

    private String _currentAWSAccountId;
    private Map<String, List<String>> _aggregationSummary;
    /**
     * Guards close so the aggregation summary is logged at most once.
     */
    private boolean lastIteratorClosed;

    List<String> _iamObjectTypes;

    private List<String> _addOpEntitlemetsList;
    private List<String> _removeOpEntitlemetsList;
    private List<String> _orgObjectTypes;

    private List<String> _orgSchemaObjectTypes;

    public int _pageSize;

    private String _awsRegion;
    private String _awsPartition;
    private boolean _isNativeIdentityARN;

    private String _assumeRoleName;
    private String _assumeRoleSessionName;
    private int _assumeRoleDurationInSeconds;

    private ClientConfiguration _config;
    private boolean _manageAllAccountsIAMData;
    private String _includeAWSAccountIdList;
    private String _excludeAWSAccountIdList;

    public boolean _doneWithUserInlinePolicyAggregation;
    public boolean _doneWithRoleInlinePolicyAggregation;
    public boolean _doneWithGroupInlinePolicyAggregation;

    private boolean _isHealthCheck;

    private int _maxRetries;
    private int  _baseDelay;
    private int  _throttledBaseDelay;
    private int _maxBackoffTime;

    public static final String INLINE_POLICY_DETAILS = "inlinePolicyDetails";
    public static final String AWS_INLINE_POLICY_NAME = "policyName";
    public static final String AWS_INLINE_POLICY_DOCUMENT = "policyDocument";
    public static final String ENTITY_NAME = "entityName";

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
        // UNKNOWN until an operation runs; close only logs a summary when this is ITERATE.
        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.UNKNOWN;
        _isSign4 = false;
        // Native identities are treated as ARNs by default, which the account lookup from the
        // identifier relies on.
        _isNativeIdentityARN = true;
        _doneWithUserInlinePolicyAggregation = false;
        _doneWithRoleInlinePolicyAggregation = false;
        _doneWithGroupInlinePolicyAggregation = false;
        this._isHealthCheck = false;
        // Records debug state once at construction; later changes to the log level do not update
        // m_bDebugLogEnabled.
        if (log.isDebugEnabled())
        {
            log.debug("Inside non-parameterized constructor of AWSConnector");
            m_bDebugLogEnabled = true;
        }
        // An empty map makes every service fall back to its real implementation.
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
        // This checks the log passed in, which shadows the static class logger, so the debug flag
        // follows the configured connector log.
        if (log.isDebugEnabled()) {
            log.debug("Inside parameterized constructor of AWSConnector");
            m_bDebugLogEnabled = true;
        }
        initializeServices(new HashMap<String, Object>());
    }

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
        // Tests pass mock services here under the keys read in initializeServices.
        initializeServices(testMode);
    }

    /**
     * Initialize services
     * @param dependencyInjectionMap   Services to be injected. Defaults to actual services if absent.
     * This parameter is needed to inject mock services into the connector in case of connector testing.
     */
    void initializeServices(final Map<String, Object> dependencyInjectionMap)
    {
        // A null map leaves all services unset; callers in this class always pass a map.
        if (null != dependencyInjectionMap) {
            // The casts fail with ClassCastException if a mapped value is the wrong type; a key
            // present with a null value injects null rather than the default.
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

        // Runs for a multi-account request, or for a single-account request that names a role to
        // assume; a single-account request with no role name leaves the clients untouched.
        if (!isRequestForSingleAccount() || Util.isNotNullOrEmpty(_assumeRoleName)) {
            // An empty role name passes the guard above only on multi-account requests, and it is
            // not rejected here; only null fails configuration.
            if (null == _assumeRoleName) {
                throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
            }
            if (objectType.equals("AWSManagedPolicy")) {
                //AWS Managed Policy request is on org master account.
                //If manageAllAccountsIAMData checkbox is enabled, then link IAM clients for all accounts.
                //If only specific accounts IAM data management is requested, then link IAM client for included AccountId.

                if (_manageAllAccountsIAMData) {
                    // With all accounts managed, the managed policy is read through the account
                    // this connector is authenticated against, not one taken from the identifier.
                    String accountId = getAWSAccountId();
                    _awsAccountIds.add(accountId);
                } else if (Util.isNotNullOrEmpty(_includeAWSAccountIdList)) {

                    // Only the first id of the include list is used; managed policies are the same
                    // across accounts, so one client is enough.
                    _awsAccountIds.add(Util.csvToList(_includeAWSAccountIdList).get(0));
                }

            } else {

                // Account-scoped objects carry their account in the ARN, so the native identifier
                // must be an ARN here or the account id cannot be resolved.
                String awsAccountId = IAMUtil.getAccountIdfromARN(nativeIdentifier);
                // The id is appended, not set, so repeated calls on the same connector grow this
                // list; buildIAMClientForAWSAccount works from whatever it holds.
                _awsAccountIds.add(awsAccountId);
            }

            // Built only after the account id is recorded, since the client is bound to that
            // account.
            buildIAMClientForAWSAccount();
        }
    }

    /**
     * Logs the aggregation summary once, when the iterator of an IAM object type is closed
     */
    public void close() throws ConnectorException
    {
        // Aggregation iterates several IAM object types and close may be called for each; the flag
        // makes the summary print only once per connector.
        if ( this._currOpType.equals(AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE) && !Util.isEmpty(_iamObjectTypes) &&
                _iamObjectTypes.contains(objectType) && !lastIteratorClosed) {

            // Set before logging, so a failure inside the summary logger still keeps later closes
            // from logging again.
            lastIteratorClosed = true;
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
        // Uses the connector's current object type in the message; the overload below takes it
        // explicitly.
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
}
