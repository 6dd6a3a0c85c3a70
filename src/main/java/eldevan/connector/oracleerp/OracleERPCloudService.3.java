package eldevan.connector.oracleerp;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.impl.BasicAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import eldevan.ConnectorConfig;

/**
 * Class to construct the endpoints to be passed to connector sdk
 *
 */

@Traceable
public class OracleERPCloudService {
	
	private static final ConnectorLogger logger = ConnectorLogger.getLogger(OracleERPCloudService.class);
	private ConnectorConfig config;
	
	private String userName;
	private String password;
	private String baseUrl; 
	private Integer connTimeout;

	/**
	 * Method to create Endpoint to create user
	 * 
	 * @return EndpointConfig as per the input params
	 */
	EndpointConfig createUserEndpoint(String body) {
		AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
		String createUserUrl = baseUrl.concat("/hcmRestApi/scim/Users");
		logger.debug(() -> "Create user API Url " + createUserUrl);
		Map<String, String> attrMap = new HashMap<>();
		// Only id and userName are read back from the create response.
		attrMap.put("id", "id");
		attrMap.put("userName", "userName");
		return new EndpointConfigBuilder("Create Account", "Create Account")
				.url(createUserUrl).httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).body(body)
				.authenticationProvider(basicAuthenticationProvider).attributeMapping(attrMap).sslOptions(getSslOptionMap(connTimeout)).build();
	}
	
	EndpointConfig createWorkerToUserEndpoint(String userGuid, String body) {
		AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
		// The user GUID is appended as a path segment without encoding.
		String createWorketToUserUrl = baseUrl.concat("/hcmRestApi/resources/latest/userAccounts/").concat(userGuid);
		logger.debug(() -> "Create worket to user API Url " + createWorketToUserUrl);
		Map<String, String> attrMap = new HashMap<>();
		// Response fields from the userAccounts resource are capitalized, for example GUID and
		// PersonId, unlike the lowercase SCIM fields.
		attrMap.put("id", "GUID");
		attrMap.put("lastUpdatedBy", "LastUpdatedBy");			
		attrMap.put("personId", "PersonId");
		attrMap.put("personNumber", "PersonNumber");
		return new EndpointConfigBuilder("Create Account", "Create Account")
				.url(createWorketToUserUrl).httpMethod(WebServicesSdkConstants.HTTP_METHOD.PATCH).body(body)
				.authenticationProvider(basicAuthenticationProvider).attributeMapping(attrMap).sslOptions(getSslOptionMap(connTimeout)).build();

	}
	
	/**
	 * Method to update user
	 * 
	 * @return EndpointConfig as per the input params
	 */
	EndpointConfig updateUserEndpoint(String id, String body) {
		AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
		// The id is appended as a path segment after /Users/ without encoding.
		String updateUserUrl = baseUrl.concat("/hcmRestApi/scim/Users").concat("/").concat(id);
		logger.debug(() -> "Update user API Url " + updateUserUrl);
		Map<String, String> attrMap = new HashMap<>();
		// The order matters: custom attribute mappings are added after the schema defaults, so a
		// custom attribute with the same name replaces the default path.
		attrMap.putAll(getSchemaAttributeMappingForUser());			
		attrMap.putAll(prepareCustomAttributeMappings(config.getSchema("account").getAttributes()));		
		return new EndpointConfigBuilder("Update Account", "Update Account")
				.url(updateUserUrl)
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.PATCH).body(body).authenticationProvider(basicAuthenticationProvider)
				.attributeMapping(attrMap).sslOptions(getSslOptionMap(connTimeout)).build();
	}
	/**
	 * Method to create Endpoint to assign role to user
	 * 
	 * @return EndpointConfig as per the input params
	 */
	public EndpointConfig createEndPointToAssingRoleToUser(String body) {
		AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
		String bulkApi = baseUrl.concat("/hcmRestApi/scim/Bulk");
		Map<String, String> attrMap = new HashMap<>();
		attrMap.put("statusCode", "status.code");
		attrMap.put("statusDescription", "status.description");
		attrMap.put("bulkId", "bulkId");
		// The rootPath below makes each element of the bulk response's Operations array a separate
		// record, so the status and bulkId paths are read per operation.
		attrMap.put("Operations", "$.Operations[*]");
		logger.debug(() -> "Assing Role To User API Url " + bulkApi);
		return new EndpointConfigBuilder("Create Account", "Create Account")
				.url(bulkApi)
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).body(body).authenticationProvider(basicAuthenticationProvider)
				.attributeMapping(attrMap).rootPath("$.Operations[*]").sslOptions(getSslOptionMap(connTimeout)).build();
	}

	/**
	 * Method to create Endpoint to create data access assignment
	 * 
	 * @return EndpointConfig as per the input params
	 */
	public EndpointConfig getCreateDataAccessEndPoint(String body) {
		AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
		String dataAccessUrl = baseUrl.concat("/fscmRestApi/resources/latest/dataSecurities");
				
		logger.debug(() -> "Data access assignment API Url: " + dataAccessUrl);
		return new EndpointConfigBuilder("Create Account", "Create Account")
				.url(dataAccessUrl)
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).body(body).authenticationProvider(basicAuthenticationProvider)
				.attributeMapping(getAttributeMappingForDataAccess()).rootPath("items").sslOptions(getSslOptionMap(connTimeout))
				.build();
	}

	/**
	 * Method to create Endpoint to look up a data access assignment, filtering with double-quoted values
	 * 
	 * @return EndpointConfig as per the input params
	 */
	public EndpointConfig getDataAssignmentIdEndPoint(Map<String, Object> dataAccessMap)
			throws MalformedURLException, UnsupportedEncodingException {
		AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
		
		String dataAccessUrl = baseUrl.concat("/fscmRestApi/resources/latest/dataSecurities");
		
		// The q filter is built as
		// Userrf="name";Rolerf="role";SecurityContext="ctx";SecurityContextValue="v". Each key and
		// its opening quote are always written, so an absent value leaves an empty quoted value
		// such as Rolerf="".
		dataAccessUrl = dataAccessUrl + "?onlyData=true&q=Userrf=\"" + dataAccessMap.get("UserName")
				+ "\";Rolerf=\"";
		// Values are escaped, then URL-encoded as UTF-8 with URLEncoder, so a space becomes "+".
		// The UnsupportedEncodingException on the signature comes from these calls.
		if (null != dataAccessMap.get("RoleNameCr"))
			dataAccessUrl = dataAccessUrl
					+ URLEncoder.encode(escape(dataAccessMap.get("RoleNameCr").toString()), "UTF-8");
		dataAccessUrl = dataAccessUrl + "\";SecurityContext=\"";
		if (null != dataAccessMap.get("SecurityContext"))
			dataAccessUrl = dataAccessUrl
					+ URLEncoder.encode(escape(dataAccessMap.get("SecurityContext").toString()),
							"UTF-8");
		dataAccessUrl = dataAccessUrl + "\";SecurityContextValue=\"";
		if (null != dataAccessMap.get("SecurityContextValue"))
			dataAccessUrl = dataAccessUrl + URLEncoder
					.encode(escape(dataAccessMap.get("SecurityContextValue").toString()), "UTF-8")
					+ "\"";
		// SecurityContextValue2 and SecurityContextValue3 are optional. Their keys are added to
		// the filter only when a value is present.
		if (null != dataAccessMap.get("SecurityContextValue2")) {
			dataAccessUrl = dataAccessUrl + ";" + "SecurityContextValue2" + "=\""
					+ URLEncoder
							.encode(escape(dataAccessMap.get("SecurityContextValue2").toString()),
									"UTF-8")
					+ "\"";
		}
		if (null != dataAccessMap.get("SecurityContextValue3")) {
			dataAccessUrl = dataAccessUrl + ";" + "SecurityContextValue3" + "=\""
					+ URLEncoder
							.encode(escape(dataAccessMap.get("SecurityContextValue3").toString()),
									"UTF-8")
					+ "\"";
		}
		
		// The lambda below needs an effectively final variable, and dataAccessUrl is reassigned
		// many times above, so the finished URL is copied here before logging.
		final String dataAccessAssignmentUrl = dataAccessUrl;

		logger.debug(() -> "Data access assignment API Url: " + dataAccessAssignmentUrl);
		return new EndpointConfigBuilder("Update Account", "Update Account")
				.url(encode(dataAccessUrl)).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).authenticationProvider(basicAuthenticationProvider)
				.attributeMapping(getAttributeMappingForDataAccess()).rootPath("items").sslOptions(getSslOptionMap(connTimeout)).build();
	}

	/**
	 * Method to create Endpoint to look up a data access assignment, filtering with single-quoted values
	 * and sending the REST-Framework-Version 1 header.
	 * 
	 * @param dataAccessMap
	 * @return EndpointConfig
	 * @throws MalformedURLException
	 * @throws UnsupportedEncodingException
	 */
	public EndpointConfig getDataAssignmentIdEndPointSpecialCharacters(Map<String, Object> dataAccessMap)
			throws MalformedURLException, UnsupportedEncodingException {
			AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
			
			String dataAccessUrl = baseUrl.concat("/fscmRestApi/resources/latest/dataSecurities");
			
			// This filter uses the same fields as getDataAssignmentIdEndPoint, but wraps values in
			// single quotes, with a space after each '='.
			dataAccessUrl = dataAccessUrl + "?onlyData=true&q=Userrf= '" + dataAccessMap.get("UserName")
					+ "';Rolerf= '";
			if (null != dataAccessMap.get("RoleNameCr"))
				dataAccessUrl = dataAccessUrl
						+ URLEncoder.encode(escape(dataAccessMap.get("RoleNameCr").toString()), "UTF-8");
			dataAccessUrl = dataAccessUrl + "';SecurityContext= '";
			if (null != dataAccessMap.get("SecurityContext"))
				dataAccessUrl = dataAccessUrl
						+ URLEncoder.encode(escape(dataAccessMap.get("SecurityContext").toString()),
								"UTF-8");
			dataAccessUrl = dataAccessUrl + "';SecurityContextValue= '";
			if (null != dataAccessMap.get("SecurityContextValue"))
				dataAccessUrl = dataAccessUrl + URLEncoder
						.encode(escape(dataAccessMap.get("SecurityContextValue").toString()), "UTF-8")
						+ "'";
			// SecurityContextValue2 and SecurityContextValue3 are optional. Their keys are added
			// to the filter only when a value is present.
			if (null != dataAccessMap.get("SecurityContextValue2")) {
				dataAccessUrl = dataAccessUrl + ";" + "SecurityContextValue2" + "= '"
						+ URLEncoder
								.encode(escape(dataAccessMap.get("SecurityContextValue2").toString()),
										"UTF-8")
						+ "'";
			}
			if (null != dataAccessMap.get("SecurityContextValue3")) {
				dataAccessUrl = dataAccessUrl + ";" + "SecurityContextValue3" + "= '"
						+ URLEncoder
								.encode(escape(dataAccessMap.get("SecurityContextValue3").toString()),
										"UTF-8")
						+ "'";
			}
			
			// The lambda below needs an effectively final variable, and dataAccessUrl is
			// reassigned many times above, so the finished URL is copied here before logging.
			final String dataAccessAssignmentUrl = dataAccessUrl;

			logger.debug(() -> "Data access assignment API Url with Rest Framework Version 1 : " + dataAccessAssignmentUrl);
			Map<String, String> headers = new HashMap<>();
			// Only this lookup sends REST-Framework-Version 1. The double-quoted variant sends no
			// extra header.
			headers.put("REST-Framework-Version", "1");
			return new EndpointConfigBuilder("Update Account", "Update Account")
					.url(encode(dataAccessUrl)).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).authenticationProvider(basicAuthenticationProvider)
					.attributeMapping(getAttributeMappingForDataAccess()).rootPath("items").headers(headers).sslOptions(getSslOptionMap(connTimeout))
					.build();
	}



	/**
	 * Maps the user schema attribute names to their paths in the SCIM user response.
	 */
	public static Map<String, String> getSchemaAttributeMappingForUser() {
		// This is an anonymous HashMap subclass filled by an instance initializer, which is why it
		// declares serialVersionUID. Each call returns a new map, so callers such as
		// updateUserEndpoint can add entries to it.
		return new HashMap<String, String>() {

			private static final long serialVersionUID = 1L;

			{
				put("ID", "id");
				// Keys containing colons and dots are written in bracket notation, so the
				// extension schema URN is read as one property name.
				put("Account Type", "['urn:scim:schemas:extension:fa:2.0:faUser'].accountType");
				put("Business Unit", "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.businessUnit");
				put("Created Date", "meta.created");
				put("Department", "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.department");
				put("Display Name", "displayName");
				// Only the first email in the SCIM emails array is mapped.
				put("Email", "emails.[0].value");
				put("First Name", "name.givenName");
				put("Job", "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.job");
				put("Last Modified Date", "meta.lastModified");
				put("Last Name", "name.familyName");
				put("Manager", "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.manager");
				put("Person Number",
						"['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.personNumber");
				// Every role id is collected, not just the first one.
				put("Roles", "roles.[*].id");
				put("Status", "active");
				put("User Category", "['urn:scim:schemas:extension:fa:2.0:faUser'].userCategory");
				put("User Name", "userName");
			}
		};
	}
}
