package eldevan.connector.aws;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.organizations.model.AccountNotFoundException;
import connector.common.Util;
import connector.services.aws.IAMUserService;
import connector.services.aws.IAMUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.aws.service.AWSExceptionHandlerService;
import org.apache.commons.logging.Log;

/**
 * The SDK based AWS Open Connector.
 */
public class AWSConnectorSDK extends AbstractConnector{
	AWSExceptionHandlerService _exceptionService;
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
	private String _awsAccessKey;
	private String _awsSecretKey;
	private String _authMethod ;
	private String _externalId ;
	private String _masterAWSAccountId ;
	private IAMUserService iamUserService;
	private AWSConnectorHelper _helper;
	private AmazonIdentityManagement _iamClient;
	private List<String> _awsAccountIds;
	private Map<String, String> _failedAWSAccountsSummary;
	private Map<String, List<String>> _aggregationSummary;
	List<String> _iamObjectTypes;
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
	private int _maxRetries;
	private int _baseDelay;
	private int _throttledBaseDelay;
	private int _maxBackoffTime;
	private static Log log;

	/**
	 *  Initializes the state of the connector.
	 *
	 * @throws ConnectorException
	 * @throws InvalidConfigurationException
	 */
	private void initialSetUp() throws ConnectorException, InvalidConfigurationException {
		try {
			initializeConfigAttrs();
			initializeOrgSchemaObjectTypes();
			initializeMGOSchemaTypes();

			verifyIncludeExcludeAccntIdsList();

			// The IAM client has to exist before the organization client and the helper are used
			// below.
			_iamClient = getAWSIAMClient(null);
			_helper.setIamClient(_iamClient);

			// If any configured schema is an organization type, a role name is required whatever
			// object type this call handles. An empty name fails here, while the later branch only
			// rejects null.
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

			// Per-call state is reset on every setup, so summaries from an earlier operation never
			// carry over.
			_awsAccountIds = new ArrayList<>();
			_helper.setConfig(getConfig());
			_helper.setObjectType(objectType);
			_helper.initializeSchemaAttribute(objectType);
			_aggregationSummary = new HashMap<>();
			_failedAWSAccountsSummary = new HashMap<>();

		} catch (InvalidConfigurationException e) {
			// Configuration errors are rethrown unchanged so the generic handler below does not
			// wrap them a second time.
			throw e;
		} catch (Exception e) {
			String message = e.getMessage();
			// Access-denied failures go to the exception service rather than being reported as bad
			// configuration. A null message counts as a configuration error.
			if (null == message || (!message.contains("AccessDeniedException") && !message.contains("AccessDenied"))) {
				log.error("Invalid Application configuration"+"  " , e);
				throw new InvalidConfigurationException("test_conf_aws_invalid_configuration", e);
			}
			_exceptionService.handleException(e, null,
					_currOpType);
		}
	}

	private void initializeMGOSchemaTypes() {
		// IdentityNow without the CAM integration limits IAM types to "account" and "group" and
		// supports no organization types.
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
		_iamObjectTypes = new ArrayList<String>();
		_iamObjectTypes.add("account");
		_iamObjectTypes.add("CustomerManagedPolicy");
		_iamObjectTypes.add("group");
		_iamObjectTypes.add("Role");
		_iamObjectTypes.add("InlinePolicy");
		_iamObjectTypes.add("AWSManagedPolicy");
	}

	private void initializeOrgSchemaObjectTypes(){
		// The list is created once and only appended to. If setup runs again on the same instance,
		// it accumulates duplicate object types.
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
		// The same append-only rule applies here. Repeated setups add "AWSAccount", "SCP" and
		// "OrganizationUnit" again.
		if (null == _orgObjectTypes) {
			_orgObjectTypes = new ArrayList<>();
		}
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
		if(Util.isEmpty(_authMethod)) {
			_authMethod = "IAM User";
		}
		_externalId = Util.otos(this.getConfig().getAttribute("externalId"));
		_pageSize = getPageSize();
		_assumeRoleName = Util.otos(this.getConfig().getAttribute("roleName"));
		_awsRegion = Util.otos(this.getConfig().getAttribute("region"));
		if (Util.isEmpty(_awsRegion)) {
			_awsRegion = "us-east-1"; //setting a default value for region.
		}
		Regions currentRegion = null;
		try {
			// An unknown region name throws IllegalArgumentException. It falls back to us-east-1
			// rather than failing setup, and the partition is always taken from the resolved
			// region.
			currentRegion = Regions.fromName(_awsRegion);
			_awsPartition = Region.getRegion(currentRegion).getPartition();
			log.info("Region is " + currentRegion.toString() + " partition is:  " + _awsPartition);
		} catch (IllegalArgumentException e) {
			log.warn("Region Provided is invalid "+e.getMessage(),e);
			_awsRegion="us-east-1"; //setting a default value for region.
			currentRegion = Regions.fromName(_awsRegion);
			_awsPartition = Region.getRegion(currentRegion).getPartition();
		}

		_assumeRoleSessionName = Util.otos(this.getConfig().getAttribute("assumeRoleSessionName"));
		// Missing numeric settings go through Util.otoi. The logged values show what was actually
		// applied.
		_assumeRoleDurationInSeconds = Util.otoi(this.getConfig().getAttribute("assumeRoleDurationInSeconds"));

		_config = getIAMProxyConfiguration();

		_includeAWSAccountIdList = Util.otos(this.getConfig().getAttribute("includeAWSAccountIdList"));
		_excludeAWSAccountIdList = Util.otos(this.getConfig().getAttribute("excludeAWSAccountIdList"));
		_manageAllAccountsIAMData = Util.otob(this.getConfig().getAttribute("manageAllAccountsIAMData"));
		_maxRetries = Util.otoi(getConfig().getAttribute("maxRetries"));
		_maxBackoffTime = Util.otoi(getConfig().getAttribute("maxBackoffTime"));
		_baseDelay = Util.otoi(getConfig().getAttribute("baseDelay"));
		_throttledBaseDelay = Util.otoi(getConfig().getAttribute("throttledBaseDelay"));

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
		// Only the exact text "IAM Role" (any case) takes the management account id from config.
		// Every other value, including the "IAM User" default, asks IAM for the caller's ARN and
		// parses the account id from it. _authMethod is never null after initializeConfigAttrs, so
		// this call must come after setup.
		if(this._authMethod.equalsIgnoreCase("IAM Role")) {
			return _masterAWSAccountId;
		}
		String serviceAccountARN = iamUserService.getUserARN(_iamClient);
		log.info("Service account's ARN: "+serviceAccountARN);
		return IAMUtil.getAccountIdfromARN(serviceAccountARN);
	}

	private int getPageSize() {
		String pageSizeText = (String)getConfig().getAttribute("pageSize");
		// The default page size is 100. A non-numeric value is logged and ignored. For example,
		// "abc" gives 100, while "250" gives 250. Zero and negative values are passed through
		// unchanged.
		int pageSize = 100;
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
		// Setup runs on every read and rebuilds clients and settings from the current
		// configuration.
		initialSetUp();
		Map<String, Object> resultMap = null;
		try {
			if(_iamObjectTypes.contains(objectType)){
				initialSetUpForIAMObjects(nativeIdentifier);
			}
			if("account".equals(objectType)) {
				// An account's identity form follows the "group" schema, not the "account" schema,
				// so users and groups resolve names the same way.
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
			// An object type that matches none of the branches leaves resultMap null and is also
			// reported as not found.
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
			// Missing IAM entities and missing organization accounts are surfaced as
			// ObjectNotFoundException, so callers can tell absence apart from failure.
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
		_isNativeIdentityARN = isNativeIdentityARN(objectType);
		try {
			// A null second argument means no extra organization context is given for this user.
			setUpForOrgProvisioning(nativeIdentifier, null);
			//set password
			executeChangePasswordRequest(nativeIdentifier, newPassword, options);
		}
		catch(ConnectorException ce) {
			// The result is marked with the failure message before rethrowing, but the caller only
			// sees the exception.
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
		boolean preExpire = !Util.isEmpty(options) ? Util.otob(options.get("preExpire")) : false;

		// Any "*disabled*" option, true or false, takes this branch and skips the pre-expire and
		// self-service paths. A true value means a disable request, so nothing is changed.
		if( null != options && null != options.get("*disabled*")) {
			boolean isEnableRequest = !(Util.otob(options.get("*disabled*")));
			if(isEnableRequest) {
				if (log.isInfoEnabled()) {
					log.info("Set Password for IAM user : " + nativeIdentity + " ,for enable operation.");
				}
				// The third argument is true on the enable and administrator paths and false on
				// the self-service path. In every branch the password-change policy is assigned
				// only when it is true.
				_helper.createPasswordForIAMUser(userName, newPassword, true);

				/** To enable Security credentials **/
				List<String> schemaAttributes = null;
				Schema accountSchema = getConfig().getSchema("account");
				// This assumes an "account" schema is configured. A missing schema makes
				// getAttributeNames fail here.
				schemaAttributes = accountSchema.getAttributeNames();
				boolean schemaAttributeListEmpty = Util.isEmpty(schemaAttributes);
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
			// If the console status is empty or is neither "Disabled" nor "Enabled", no password
			// is set and the request still reports success.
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
				// "Disabled" means the user has no login profile yet, so a password is created.
				// "Enabled" means one already exists, so the password is updated.
				if (consoleAccess.equalsIgnoreCase("Disabled")) {
					_helper.createPasswordForIAMUser(userName, newPassword, false);
				}
				else if (consoleAccess.equalsIgnoreCase("Enabled")) {
					_helper.updatePasswordForIAMUser(userName, newPassword, false);
				}
			}
		}
	}

}
