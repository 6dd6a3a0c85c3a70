package eldevan.connector.oracleepmcloud;

import connector.common.Util;
import connector.common.http.HttpUtils;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.ObjectNotFoundException;
import eldevan.Schema;
import eldevan.connector.oracleepmcloud.iterator.OracleEPMCloudApplicationRoleIterator;
import eldevan.connector.oracleepmcloud.iterator.OracleEPMCloudCloseableIterator;
import eldevan.connector.oracleepmcloud.iterator.OracleEPMCloudIDCSGroupIterator;
import eldevan.connector.oracleepmcloud.iterator.OracleEPMCloudRoleIterator;

public class OracleEPMCloudService {

	private final static ConnectorLogger logger = ConnectorLogger.getLogger(OracleEPMCloudService.class);

	private ConnectorConfig config;
	private Integer connTimeout;
	private ExecutionMediator execMediator;
	private Map<String, Object> applicationAttributes;
	private OracleEPMJwtAuthenticationProvider provider;

	private static final String SCHEMA_OBJECT_TYPE_ROLE = "PredefinedRole";

	private static final String PREDEFINED_ROLES = "PredefinedRoles";
	private static final String APPLICATION_ROLES = "ApplicationRoles";

	private static final String FILTER_PROPERTY_PREDEFINED_ROLE_DISPLAYNAME = "Display Name";
	private static final String FILTER_PROPERTY_PREDEFINED_ROLE_NAME = "ID";

	//The constant values coming from EPM response
	protected static final String EPM_RESPONSE_PROCESSED = "processed";
	protected static final String EPM_RESPONSE_SUCCESSEEDED = "succeeded";
	protected static final String EPM_RESPONSE_FAILED = "failed";
	protected static final String EPM_RESPONSE_STATUS = "status";
	protected static final String EPM_RESPONSE_ERROR = "error";
	protected static final String EPM_RESPONSE_ERROR_OBJ_CODE = "errorObjErrorCode";
	protected static final String EPM_RESPONSE_ERROR_OBJ_MESSAGE = "errorObjErrorMessage";
	protected static final String EPM_ERROR_OBJECT_CODE = "errorcode";
	protected static final String EPM_ERROR_OBJECT_MESSAGE = "errormessage";

	protected static final String EPM_RESPONSE_DETAILS = "details";
	protected static final String EPM_RESPONSE_DETAILS_OBJ_ERROR_CODE = "detailsObjErrorCode";
	protected static final String EPM_RESPONSE_DETAILS_OBJ_ERROR_MESSAGE = "detailsObjErrorMessage";

	protected static final String EPM_RESPONSE_FAILED_ITEMS = "faileditems";
	protected static final String EPM_RESPONSE_FAILED_USERLOGIN = "userlogin";

	private static final String IDCS_GROUPS = "IDCSGroups";

	protected static final String ACTIVE = "active";

	public static final String USER_LOGIN = "User Login";

	private static final String EMAIL = "Email";

	private static final String GROUPS = "Groups";

	EndpointConfig createEndpointConfigForFetchingUserDetailsUsingUserName(String userName) {



		String idcsurl = Util.otos(applicationAttributes.get("idcsUrl"));
		String getUserDetailsRestResource = "/admin/v1/Users";

		// escape the value so that it cannot end the quoted string of the SCIM filter
		String escapedUserName = (null == userName) ? null : userName.replace("\\", "\\\\").replace("\"", "\\\"");

		StringBuffer url = new StringBuffer(idcsurl + getUserDetailsRestResource);
		url.append("?filter=userName eq \"" + escapedUserName + "\"");

		String finalUrl = null;

		try {
			// Encoding happens after the filter is appended, so the spaces and quotes of the
			// filter are encoded as well.
			finalUrl = HttpUtils.encodeUrl(url.toString());
		} catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e1) {
			throw new RuntimeException("Error while encoding endpoint for getting user details from IDCS for user: '" + userName + "' ", e1);
		}

		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "$application.accesstoken$");

		Map<String, String> attrMap = getAccountSchemaAttributeMapping(getIDCSAttrNamesForAccountSchemaAttributes());

		EndpointConfig endpointConfigForUserDetailsUsingUserName = new EndpointConfigBuilder(
				"get-user-details-using-username","get-user-details-using-username")
				.url(finalUrl)
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
				.headers(headers)
				.rootPath("$.Resources[*]")
				.authenticationProvider(provider)
				.attributeMapping(attrMap)
				.build();
		return endpointConfigForUserDetailsUsingUserName;
	}

	public static Map<String, String> createAttrMappingForReadingResponseOfEPMEntitlementProvisioningAPIs() {

		// This double-brace initialisation creates an anonymous HashMap subclass. Each value is a
		// JSON path into the EPM response body, for example "$.details.faileditems[0].errorcode".
		Map<String, String> attrMappingForResponseDetails = new HashMap<String, String>() {{
			put(EPM_RESPONSE_STATUS, "$" + ".status");
			put(EPM_RESPONSE_ERROR, "$" + ".error");
			put(EPM_RESPONSE_DETAILS, "$" + ".details");

			put(EPM_RESPONSE_ERROR_OBJ_CODE, "$" + ".error" + "." + EPM_ERROR_OBJECT_CODE);
			put(EPM_RESPONSE_ERROR_OBJ_MESSAGE, "$" + ".error" + "." + EPM_ERROR_OBJECT_MESSAGE);

			put(EPM_RESPONSE_PROCESSED, "$" + ".details" +"." + EPM_RESPONSE_PROCESSED);
			put(EPM_RESPONSE_SUCCESSEEDED, "$" + ".details" +"." + EPM_RESPONSE_SUCCESSEEDED);
			put(EPM_RESPONSE_FAILED, "$" + ".details" +"." + EPM_RESPONSE_FAILED);
			// Only the first failed item is read. Any further failed items in the response are not
			// mapped.
			put(EPM_RESPONSE_FAILED_USERLOGIN, "$" + ".details" + "." + EPM_RESPONSE_FAILED_ITEMS + "[0]" + "." + EPM_RESPONSE_FAILED_USERLOGIN);
			put(EPM_RESPONSE_DETAILS_OBJ_ERROR_CODE, "$" + ".details" + "." + EPM_RESPONSE_FAILED_ITEMS + "[0]" + "." + EPM_ERROR_OBJECT_CODE);
			put(EPM_RESPONSE_DETAILS_OBJ_ERROR_MESSAGE, "$" + ".details" + "." + EPM_RESPONSE_FAILED_ITEMS + "[0]" + "." + EPM_ERROR_OBJECT_MESSAGE);
		}};


		return attrMappingForResponseDetails;
	}

	/**
	 * This builds a CSV of IDCS attribute names from the PredefinedRole schema. "Display Name"
	 * maps to displayName and "ID" maps to id. Other names pass through unchanged, and null or
	 * empty names are skipped.
	 */
	private String getRoleSchemaAttributes() {
		Schema roleSchema = config.getSchema(SCHEMA_OBJECT_TYPE_ROLE);
		// When no role schema is configured, the method returns an empty CSV.
		if (null == roleSchema) {
			return "";
		}

		List<String> mapping = new ArrayList<>();

		for (final Schema.Attribute attr : Util.safeIterable(roleSchema.getAttributes())) {
			switch (attr.getName()) {
				case FILTER_PROPERTY_PREDEFINED_ROLE_DISPLAYNAME:
					mapping.add("displayName");
					break;
				case FILTER_PROPERTY_PREDEFINED_ROLE_NAME:
					mapping.add("id");
					break;
				default:
					if (Util.isNotNullOrEmpty(attr.getName())) {
						mapping.add(attr.getName());
					}
					break;
			}
		}
		return Util.listToCsv(mapping);
	}

	/**
	 * Each call returns a new iterator that shares this service and its config.
	 */
	OracleEPMCloudCloseableIterator<Map<String , Object>> iteratePredefinedRoles(Filter filter) {

		OracleEPMCloudCloseableIterator<Map<String , Object>> predefinedRoleIterator =new OracleEPMCloudRoleIterator(config,filter,this,execMediator);
		return predefinedRoleIterator;
	}

	OracleEPMCloudCloseableIterator<Map<String, Object>> iterateApplicationRoles(Filter filter) {

		// Unlike the other iterators, this one is not given the execution mediator.
		OracleEPMCloudCloseableIterator<Map<String, Object>> applicationRoleIterator = new OracleEPMCloudApplicationRoleIterator(config,filter,this);
		return applicationRoleIterator;
	}

	OracleEPMCloudCloseableIterator<Map<String, Object>> iterateIDCSGroups(Filter filter) {

		OracleEPMCloudCloseableIterator<Map<String, Object>> iterator = new OracleEPMCloudIDCSGroupIterator(config,filter,this,execMediator);
		return iterator;
	}

	public Map<String, Object> getAccount(String id) throws Exception {

		Instant start = Instant.now();
		Map<String, Object> epmAccount = null;
		try {
			EndpointConfig getAccountEndpoint = getObjectEndPointConfig(id);
			List<Resource> resource = executeEndPoint(getAccountEndpoint, config.getConfig());
			// The user-to-group mapping is built before the account is validated, so it is fetched
			// even when the account is later rejected.
			Map<String, List<String>> userToGroupMapping = createUserToGroupMapping();

			// Only the first matched resource becomes the account. The same map is then enriched
			// in place and returned.
			epmAccount = resource.get(0);

			boolean isActive = Util.otob(epmAccount.get(ACTIVE));
			String userLogin = Util.otos(epmAccount.get(USER_LOGIN));

			// This must run before IDCS_GROUPS is read below, because that key is filled from this
			// call.
			setIDCSGroupsForUser(epmAccount);
			List<String> predefinedRole = Util.otol(epmAccount.get(PREDEFINED_ROLES));
			List<String> groups = Util.otol(epmAccount.get(IDCS_GROUPS)); 
			//If predefined role and groups both are empty. It means that the user is removed
			if(Util.isEmpty(predefinedRole) && Util.isEmpty(groups)) {
				throw new ConnectorException("User '" + id + "' does not have an EPM account or it has been removed");
			}		

			// The inactive check comes after the removed-account check, so a removed user is
			// reported as missing rather than as inactive.
			if(!isActive) {
				throw new ConnectorException("User '" + id + "' having userlogin as " + userLogin + " is inactive");
			}			
			setPrimaryEmailDetailsAndRemoveOtherDetails(epmAccount);

			// ACTIVE was queried only for the check above, so it is dropped before the account is
			// returned.
			epmAccount.remove(ACTIVE);

			// GROUPS is set only when the user login has a non-empty entry in the mapping.
			// Otherwise the key is left absent.
			if (!Util.isEmpty(userToGroupMapping)) {
				if (!Util.isEmpty(userToGroupMapping.get(userLogin))){
					epmAccount.put(GROUPS, userToGroupMapping.get(userLogin));
				}
				else{
					logger.debug(()-> "No Group is assigned to this user : " + id + " " + userLogin);
				}
			}
			else{
				logger.debug(() -> "No Groups are assigned to any of the user ");
			}
			setApplicationRolesAssignedToUser(epmAccount);

		}
		catch (ConnectorException | WebServicesSdkException e){
			// Only a "The resource does not exist" message is turned into ObjectNotFoundException.
			// Every other connector or SDK error is rethrown unchanged.
			if(e.getMessage().contains("The resource does not exist")){
				throw new ObjectNotFoundException(id);
			}
			throw e;
		}
		catch (Exception e){
			throw e;
		}
		// log time
		Instant end = Instant.now();
		// Timing is logged only when the lookup succeeds. Every failure path leaves the method
		// before this line.
		logger.info(()-> "Time taken for getObject on account : " + Duration.between(start, end).toMillis());

		return epmAccount;
	}

	public EndpointConfig getObjectEndPointConfig(String id){

		String idcsCloudServiceId = getIDCSCloudServiceIdFromName();

		String idcsurl = Util.otos(applicationAttributes.get("idcsUrl"));
		String getUserDetailsRestResource = "/admin/v1/Users/" + id;

		StringBuilder url = new StringBuilder(idcsurl + getUserDetailsRestResource);
		//filter: active users holding an account of this cloud service
		url.append("?filter=" + "(urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:accounts.appId eq \"" + idcsCloudServiceId + "\" and active eq true)");
		List<String> idcsAttrNamesForAccSchemaAttributes = getIDCSAttrNamesForAccountSchemaAttributes();

		//add active so that if user has been inactivated, we can throw exception
		idcsAttrNamesForAccSchemaAttributes.add("active");

		String idcsAttrNamesToQuery = Util.listToCsv(idcsAttrNamesForAccSchemaAttributes);
		// The appRoles sub-attributes are requested explicitly so that the PREDEFINED_ROLES JSON
		// path below has data to match against.
		url.append("&" + "attributes" + "=" + idcsAttrNamesToQuery + "," 
		+ "urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:appRoles.appId" + "," 
		+ "urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:appRoles.display" + ","
		+ "urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:appRoles.value" + ","
		+ "urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:appRoles.type");


		String finalUrl = null;
		try {
			finalUrl = HttpUtils.encodeUrl(url.toString());
		} catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e1) {
			throw new ConnectorException("Error while encoding get object endpoint", e1);
		}
		//json path reading the directly assigned app roles of this cloud service
		Map<String, String> attrMap = getAccountSchemaAttributeMapping(idcsAttrNamesForAccSchemaAttributes);
		// Only roles whose appId equals the cloud service id and whose type is "direct" are
		// selected. Roles granted through other types are not included.
		String jsonPathForReadingPredefinedRoles = String.format("urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User.appRoles[?(@.appId == \"%s\" && @.type == \"%s\")].value",idcsCloudServiceId, "direct");
		attrMap.put(PREDEFINED_ROLES, jsonPathForReadingPredefinedRoles );	

		Map<String, String> requestHeaders = new HashMap<String, String>() {{
			put("Authorization", "$application.accesstoken$");
		}};


		EndpointConfig getObjEndPoint = new EndpointConfigBuilder(
				"get-object","get-object")
				.url(finalUrl)
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
				.sslOptions(getSslOptionMap(this.connTimeout))
				.headers(requestHeaders)
				.authenticationProvider(provider)
				.attributeMapping(attrMap)
				.build();
		return getObjEndPoint;
	}

	private void setPrimaryEmailDetailsAndRemoveOtherDetails(Map<String, Object> epmAccount){
		// If no email is marked primary, the emails list is left in the account unchanged.
		if (!Util.isEmpty(epmAccount) && null != epmAccount.get("emails")) {

			List<Map<String, Object>> emails = (List) epmAccount.get("emails");

			for (Map<String, Object> email : Util.safeIterable(emails)) {
				boolean isPrimary = Util.otob(email.get("primary"));
				if (isPrimary) {
					String primaryEmail = Util.otos(email.get("value"));
					String primaryEmailType = Util.otos(email.get("type"));
					// The raw list is removed as soon as a primary entry is found. EMAIL and the
					// type are added only when that primary value is non-empty.
					epmAccount.remove("emails");
					if(Util.isNotNullOrEmpty(primaryEmail)) {
						epmAccount.put(EMAIL, primaryEmail);
						epmAccount.put("Primary Email Type", primaryEmailType);
					}
					break;
				}
			}
		}


	}

	private void setApplicationRolesAssignedToUser(Map<String, Object> epmAccount) throws ObjectNotFoundException{
		String userId = Util.otos(epmAccount.get("ID"));
		String userLogin = Util.otos(epmAccount.get(USER_LOGIN));
		// Without a user login there is no key to look up, so no application roles are added.
		if (!Util.isEmpty(userLogin)) {
			Map<String, List<String>> userToRoleMapping = createUserToRoleMapping();

			if (!Util.isEmpty(userToRoleMapping)) {
				List<String> rolesAssignedToUser = userToRoleMapping.get(userLogin);
				if (Util.isEmpty(rolesAssignedToUser)) {
					logger.debug(()-> "No Application Roles exist for "+userId+" id");
				}
				else {
					//get predefined roles
					List<Resource> predefinedRolesFromIDCS = getPredefinedRolesFromIDCS();
					//extract role names from predefined roles
					Set<String> predefinedRoleNames = extractPredefinedRoleNames(predefinedRolesFromIDCS);

					// Assigned roles that are also predefined roles are excluded, along with null
					// or empty names. The remainder are reported as application roles. For
					// example, assigned {A, B, ""} with predefined {A} gives [B].
					List<String> applicationRoles = rolesAssignedToUser.stream().filter(role -> Util.isNotNullOrEmpty(role) && !predefinedRoleNames.contains(role)).collect(Collectors.toList());

					// APPLICATION_ROLES is set only when at least one role remains after
					// filtering.
					if (!Util.isEmpty(applicationRoles)) {
						epmAccount.put(APPLICATION_ROLES, applicationRoles);
					}
				}
			}
		}

	}
}
