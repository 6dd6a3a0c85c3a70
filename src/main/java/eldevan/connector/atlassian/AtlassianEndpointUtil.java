/*
 * Builds the REST endpoint configurations that the Atlassian connector sends. Read calls cover
 * test connection, user, group, project, role and permission-scheme aggregation; write calls cover
 * accounts, groups, passwords and entitlements. Each builder starts from the configured base URL
 * and API version, picks a cloud or server path through isCloudConfig, and attaches basic
 * authentication and SSL options. Where results are parsed, getResponseConfig adds the JSON root
 * path and attribute mapping. getEndpoint serves aggregation and lookups, getProvisioningEndpoint
 * serves writes, and the provisionPermissions, provisionProjectRoles and provisionGroups helpers
 * compute a URL and body and then delegate to getProvisioningEndpoint. Removing a permission first
 * runs a read of the scheme to find the grant id, so that path makes a request itself before
 * building the delete endpoint.
 */
package eldevan.connector.atlassian;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.Untraced;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ResponseConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.impl.BasicAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.paging.BasePagingProcessor;
import connector.sdk.webservices.paging.impl.GenericExpressionPagingProcessor;
import connector.sdk.webservices.resource.Resource;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.Item;
import eldevan.Schema;

/**
 * Has no instance state; every builder is static and the only shared member is the logger.
 */
public class AtlassianEndpointUtil {

	public AtlassianEndpointUtil() {
	}
	
	private final static ConnectorLogger logger = ConnectorLogger.getLogger(AtlassianEndpointUtil.class);

	/**
	 * Maps an operation name to a GET endpoint by exact, case-sensitive string match; any other
	 * name falls to the default branch and null is returned, so callers must check the result.
	 * params supplies per-operation values such as userId, projectId, accountEpType,
	 * accountFilterQuery, total and name. schema matters only for operations whose response
	 * mapping follows the schema's attribute names.
	 */
	@Untraced
	public static EndpointConfig getEndpoint(String operation, AtlassianConfigurations configurations, Schema schema,
			Map<String, Object> params) {

		EndpointConfig endpointConfig = null;
		// A fresh header map per call, used by whichever case runs, so every endpoint built here
		// asks for a JSON response.
		Map<String, String> headers = new HashMap();
		headers.put("Accept", "application/json");

		switch (operation) {
		case "Test Connection":
			StringBuilder testConUrl = new StringBuilder(configurations.getBaseURL());
			// Cloud lists from /users while server searches with username=@; both ask for a single
			// record, which is enough to prove that the URL and credentials work.
			if (configurations.isCloudConfig()) {
				testConUrl.append(MessageFormat.format("/rest/api/{0}/users?maxResults=1", configurations.getApiVersion()));

			} else {
				testConUrl.append(MessageFormat.format("/rest/api/{0}/user/search?username=@&maxResults=1", configurations.getApiVersion()));
			}
			// Supplier-based logging builds the message only when that level is enabled.
			logger.info(() -> { 
				return "Test connection url " + testConUrl; 
			});
			endpointConfig = new EndpointConfigBuilder("Test Connection", "Test Connection")
					.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).url(testConUrl.toString()).headers(headers)
					.authenticationProvider(
							new BasicAuthentication(configurations.getUsername(), configurations.getPassword()))
					.sslOptions(configurations.getSslOptions()).build();

			break;
		case "Get Object":
			// Cloud looks the user up by accountId and inserts userId as is, while server looks up
			// by username and encodes it first with AtlassianUtil.encodeSpecialCharacters; both
			// expand groups so that memberships come back with the user.
			String userId = (String) params.get("userId");
			StringBuilder getObjectUrl = new StringBuilder(configurations.getBaseURL());

			if (configurations.isCloudConfig()) {
				getObjectUrl
						.append(MessageFormat.format("/rest/api/{0}/user?accountId={1}&expand=groups",
								configurations.getApiVersion(), userId));
			} else {
				getObjectUrl.append(
						MessageFormat.format("/rest/api/{0}/user?username={1}&expand=groups", configurations.getApiVersion(), AtlassianUtil.encodeSpecialCharacters(userId)));
			}
			logger.debug(() -> {
				return "Get object url " + getObjectUrl.toString();
			});
			endpointConfig = new EndpointConfigBuilder("Get Object", "Get Object")
					.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).url(getObjectUrl.toString()).headers(headers)
					.authenticationProvider(
							new BasicAuthentication(configurations.getUsername(), configurations.getPassword()))
					.sslOptions(configurations.getSslOptions()).build();

			// The Get Object mapping copies every schema attribute plus active, so schema must not
			// be null for this operation.
			endpointConfig.setResponseConfig(
					getResponseConfig("Get Object", schema, configurations.isCloudConfig()));
			break;
		case "Permission Aggregation":

			StringBuilder permissionAggUrl = new StringBuilder(configurations.getBaseURL());
			// Server adds expand=all to the scheme list and cloud omits it; either way the rows
			// are read from $.permissionSchemes[*].
			if (configurations.isCloudConfig()) {
				permissionAggUrl.append(MessageFormat.format("/rest/api/{0}/permissionscheme",
						configurations.getApiVersion()));
			} else {
				permissionAggUrl.append(MessageFormat.format("/rest/api/{0}/permissionscheme?expand=all",
						configurations.getApiVersion()));
			}
			logger.debug(() -> {
				return "Permission aggregation url " + permissionAggUrl.toString();
			});
			endpointConfig = new EndpointConfigBuilder("Permission Aggregation".toString(),
					"Permission Aggregation").httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
							.url(permissionAggUrl.toString()).headers(headers)
							.authenticationProvider(new BasicAuthentication(configurations.getUsername(),
									configurations.getPassword()))
							.sslOptions(configurations.getSslOptions()).build();

			// Null is passed for schema because the permission mapping is a fixed id, name and
			// permissions set.
			endpointConfig.setResponseConfig(getResponseConfig("Permission Aggregation", null,
					configurations.isCloudConfig()));

			break;
		case "Project Aggregation":

			StringBuilder projectAggUrl = new StringBuilder(configurations.getBaseURL());
			// Cloud uses the paged project search, whose $offset$ and $limit$ tokens stay literal
			// in the URL for the paging processor to update. Server fetches the whole project list
			// in one call and gets no paging processor.
			if (configurations.isCloudConfig()) {
				projectAggUrl.append(MessageFormat.format("/rest/api/{0}/project/search?startAt=$offset$&maxResults=$limit$",
						configurations.getApiVersion()));
			} else {
				projectAggUrl.append(MessageFormat.format("/rest/api/{0}/project",
						configurations.getApiVersion()));
			}
			logger.debug(() -> {
				return "Project aggregation url " + projectAggUrl.toString();
			});
			endpointConfig = new EndpointConfigBuilder("Project Aggregation".toString(),
					"Project Aggregation").httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
							.url(projectAggUrl.toString()).headers(headers)
							.authenticationProvider(new BasicAuthentication(configurations.getUsername(),
									configurations.getPassword()))
							.sslOptions(configurations.getSslOptions()).build();

			endpointConfig.setResponseConfig(getResponseConfig("Project Aggregation", null,
					configurations.isCloudConfig()));

			if (configurations.isCloudConfig()) {
				// Cloud pages until the response no longer reports a next page
				BasePagingProcessor pagingProcessor = GenericExpressionPagingProcessor.builder()
						.pagingSteps(Arrays.asList(
								"TERMINATE_IF $response.nextPage$ == $null$",
								"$offset$ = " + configurations.getPageSize() + " + $offset$"))
						.endpointConfig(endpointConfig).pageInitialOffset(0).pageSize(configurations.getPageSize())
						.build();

				// Attached only for cloud. Each round adds the configured page size to $offset$,
				// so with pageSize 50 requests start at 0, 50, 100 and so on until a response
				// lacks nextPage.
				endpointConfig.setPagingProcessor(pagingProcessor);

			}

			break;
		case "Role Aggregation":

			// projectId goes into the path without encoding, and the response keeps whatever the
			// wildcard mapping in getResponseConfig passes through.
			String projectID = Util.otos(params.get("projectId"));
			String roleAggUrl = configurations.getBaseURL().concat(MessageFormat
					.format("/rest/api/{0}/project/{1}/role", configurations.getApiVersion(), projectID));
			logger.debug(() -> {
				return "Role aggregation url " + roleAggUrl;
			});
			endpointConfig = new EndpointConfigBuilder("Role Aggregation".toString(),
					"Role Aggregation").httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
							.url(roleAggUrl).headers(headers)
							.authenticationProvider(new BasicAuthentication(configurations.getUsername(),
									configurations.getPassword()))
							.sslOptions(configurations.getSslOptions()).build();

			endpointConfig.setResponseConfig(getResponseConfig("Role Aggregation", null,
					configurations.isCloudConfig()));

			break;
		case "Project Role Aggregation":
			// The URL is taken whole from params, with neither the base URL nor the API version
			// added, so the caller supplies the complete address.
			String projectRoleAggUrl = Util.otos(params.get("projectRoleAggregationUrl"));

			logger.debug(() -> {
				return "Project Role aggregation url " + projectRoleAggUrl;
			});
			endpointConfig = new EndpointConfigBuilder("Project Role Aggregation".toString(),
					"Project Role Aggregation").httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
							.url(projectRoleAggUrl).headers(headers)
							.authenticationProvider(new BasicAuthentication(configurations.getUsername(),
									configurations.getPassword()))
							.sslOptions(configurations.getSslOptions()).build();

			// Uses the schema's attribute names when schema is given and falls back to id, name
			// and actors when it is null.
			endpointConfig.setResponseConfig(getResponseConfig("Project Role Aggregation", schema,
					configurations.isCloudConfig()));

			break;
		case "Account Aggregation":
			StringBuilder accountAggregationUrl = new StringBuilder(configurations.getBaseURL());

			// Selects which users are fetched: all, active only, or those matching the filter query
			int endPointType = Util.otoi(params.get("accountEpType"));

			String filterQuery = Util.otos(params.get("accountFilterQuery"));

			// Cloud types are: 0 lists all users from /users; 1 calls user search with a bare
			// query parameter; 2 passes query=filterQuery. With type 1 the {1} slot is empty, so
			// the URL reads search?query&startAt=...; with filterQuery sam, type 2 reads
			// search?query=sam&startAt=.... Any other type value appends no path to the base URL.
			if (configurations.isCloudConfig()) {

				if (endPointType == 0) {
					accountAggregationUrl.append(MessageFormat
							.format("/rest/api/{0}/users?maxResults=$limit$&startAt=$offset$",
									configurations.getApiVersion()));

				} else if (endPointType == 1) {
					accountAggregationUrl.append(MessageFormat
							.format("/rest/api/{0}/user/search?query{1}&startAt=$offset$&maxResults=$limit$",
									configurations.getApiVersion(), ""));
				} else if (endPointType == 2) {
					accountAggregationUrl.append(MessageFormat
							.format("/rest/api/{0}/user/search?query{1}&startAt=$offset$&maxResults=$limit$",
									configurations.getApiVersion(), "=" + filterQuery));
				}
			} else {
				// All server types use user search with paging tokens. Type 0 is username=@
				// including inactive users; 1 is username=@ with active users only; 2 is the
				// filter with active users only; 3 is the filter including inactive users.
				// filterQuery is inserted without encoding, and any other type value appends no
				// path.
				if (endPointType == 0) {
					accountAggregationUrl.append(
							MessageFormat.format("/rest/api/{0}/user/search?username={1}&includeInactive={2}&startAt=$offset$&maxResults=$limit$",
									configurations.getApiVersion(), "@", "true"));
				} else if (endPointType == 1) {
					accountAggregationUrl.append(
							MessageFormat.format("/rest/api/{0}/user/search?username={1}&includeInactive={2}&startAt=$offset$&maxResults=$limit$",
									configurations.getApiVersion(), "@", "false"));
				} else if (endPointType == 2) {
					accountAggregationUrl
							.append(MessageFormat.format("/rest/api/{0}/user/search?username={1}&includeInactive={2}&startAt=$offset$&maxResults=$limit$",
									configurations.getApiVersion(), filterQuery, "false"));

				} else if (endPointType == 3) {
					accountAggregationUrl
							.append(MessageFormat.format("/rest/api/{0}/user/search?username={1}&includeInactive={2}&startAt=$offset$&maxResults=$limit$",
									configurations.getApiVersion(), filterQuery, "true"));

				}
			}

			logger.info(() -> {
				return "Account aggregation URL " + accountAggregationUrl.toString();
			});
			endpointConfig = new EndpointConfigBuilder("Account Aggregation",
					"Account Aggregation").httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
							.url(accountAggregationUrl.toString()).headers(headers)
							.authenticationProvider(new BasicAuthentication(configurations.getUsername(),
									configurations.getPassword()))
							.sslOptions(configurations.getSslOptions()).build();

			// Account rows are mapped to a fixed set of six attributes whatever schema is passed.
			endpointConfig.setResponseConfig(getResponseConfig("Account Aggregation", null,
					configurations.isCloudConfig()));

			// Stops once a page returns fewer records than requested
			BasePagingProcessor pagingProcessor = GenericExpressionPagingProcessor.builder()
					.pagingSteps(Arrays.asList("TERMINATE_IF $RECORDS_COUNT$ < $limit$",
							"$offset$ = $limit$ + $offset$"))
					.endpointConfig(endpointConfig).pageInitialOffset(0).pageSize(configurations.getPageSize()).build();
			// Paging applies to cloud and server alike. With pageSize 50, offsets run 0, 50, 100,
			// and a page of 30 records ends the loop. If the total is exactly 100, the third
			// request returns 0 records, and since 0 is less than 50 that also stops it.
			endpointConfig.setPagingProcessor(pagingProcessor);

			break;

		case "Group Aggregation":

			// The group total arrives through params and any commas are stripped before it becomes
			// maxResults. For example, "1,250" becomes "1250", and a single picker call asks for
			// that many groups with no paging processor.
			String strGroupCount = Util.otos(params.get("total"));
			if (strGroupCount.contains(",")) {
				strGroupCount = strGroupCount.replaceAll(",", "").trim();
			}
			String fetchGroupsUrl = configurations.getBaseURL().concat(MessageFormat.format(
					"/rest/api/{0}/groups/picker?maxResults={1}", configurations.getApiVersion(), strGroupCount));

			logger.debug(() -> {
				return "Fetch groups url " + fetchGroupsUrl;
			});
			endpointConfig = new EndpointConfigBuilder("Group Aggregation",
					"Group Aggregation").httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
							.url(fetchGroupsUrl).headers(headers)
							.authenticationProvider(new BasicAuthentication(configurations.getUsername(),
									configurations.getPassword()))
							.sslOptions(configurations.getSslOptions()).build();

			// A null schema selects the mapping that reads only total; with a schema, rows come
			// from $.groups[*] under the schema's attribute names.
			endpointConfig.setResponseConfig(getResponseConfig("Group Aggregation", schema,
					configurations.isCloudConfig()));

			break;
		case "Get Object-Group":
			// The group name is encoded and sent as the picker query, and the response uses the
			// $.groups[*] schema mapping, so schema must not be null here.
			String getGroupUrl = configurations.getBaseURL()
					.concat(
							MessageFormat.format("/rest/api/{0}/groups/picker?query={1}", configurations.getApiVersion(),
									AtlassianUtil.encodeSpecialCharacters(Util.otos(params.get("name")))));

			logger.debug(() -> {
				return "Get group url " + getGroupUrl;
			});
			endpointConfig = new EndpointConfigBuilder("Get Object-Group",
					"Get Object-Group").httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
							.url(getGroupUrl).headers(headers)
							.authenticationProvider(new BasicAuthentication(configurations.getUsername(),
									configurations.getPassword()))
							.sslOptions(configurations.getSslOptions()).build();

			endpointConfig.setResponseConfig(getResponseConfig("Get Object-Group", schema,
					configurations.isCloudConfig()));
			break;
		default:

			break;
		}
		return endpointConfig;
	}

	/**
	 * Builds the JSON root path and attribute mapping for an operation, with each key mapped to
	 * itself. Operations without a branch, such as Create Group, get an empty mapping and no root
	 * path.
	 */
	private static ResponseConfig getResponseConfig(String operation, Schema schema, Boolean isCloudConfig) {
		ResponseConfig responseConfig = new ResponseConfig();

		Map<String, String> attributeMapping = new HashMap<>();

		if (operation.equals("Permission Aggregation")) {
			responseConfig.setRootPath("$.permissionSchemes[*]");
			attributeMapping.put("id", "id");
			attributeMapping.put("name", "name");
			attributeMapping.put("permissions", "permissions");
		} else if (operation.equals("Project Aggregation")) {
			// Only cloud's paged search wraps projects in values; on server the list is read from
			// the response root.
			if (isCloudConfig) {
				responseConfig.setRootPath("$.values[*]");
			}
			attributeMapping.put("id", "id");
			attributeMapping.put("name", "name");
		} else if (operation.equals("Role Aggregation")) {
			attributeMapping.put("*", "*");

		} else if (operation.equals("Project Role Aggregation")) {
			if (schema != null) {
				schema.getAttributeNames().forEach(str -> {
					attributeMapping.put(str, str);
				});
			} else {
				attributeMapping.put("id", "id");
				attributeMapping.put("name", "name");
				attributeMapping.put("actors", "actors");
			}
		} else if (operation.equals("Account Aggregation")) {
			attributeMapping.put("name", "name");
			attributeMapping.put("accountId", "accountId");
			attributeMapping.put("active", "active");
			attributeMapping.put("accountType", "accountType");
			attributeMapping.put("displayName", "displayName");
			attributeMapping.put("emailAddress", "emailAddress");
		} else if (operation.equals("Get Object") || operation.equals("Create Account")) {
			schema.getAttributeNames().forEach(str -> {
				attributeMapping.put(str, str);
			});
			attributeMapping.put("active", "active");
		} else if (operation.equals("Group Aggregation") && schema == null) {
			attributeMapping.put("total", "total");

		} else if (operation.equals("Group Aggregation")
				|| operation.equals("Get Object-Group")) {
			responseConfig.setRootPath("$.groups[*]");

			schema.getAttributeNames().forEach(str -> {
				attributeMapping.put(str, str);
			});
		} else if (operation.equals("Add Entitlement")) {
			attributeMapping.put("id", "id");
		} else if (operation.equals("Get Permission Scheme")) {
			attributeMapping.put("id", "id");
			attributeMapping.put("name", "name");
			attributeMapping.put("permissions", "permissions");

		}
		responseConfig.setAttributeMapping(attributeMapping);

		return responseConfig;
	}

	/**
	 * Builds a create body as a JSON object. For objectType account (matched case-sensitively),
	 * cloud starts with notification set to the string true and server starts with name set to id;
	 * other object types start empty. Item names match case-insensitively but are stored under the
	 * item's own spelling. So an item named DisplayName yields the key DisplayName, and a later
	 * item replaces the id-based name only when spelled exactly name.
	 */
	public static String jsonBodyForCreateAccountOrGroup(String id, List<Item> items, String objectType,
			Boolean isCloudConfig) {

		Map<String, Object> userDataMap = new HashMap<>();

		if (objectType.equals("account")) {
			if (isCloudConfig) {
				userDataMap.put("notification", "true");
			} else {
				userDataMap.put("name", id);
			}

		}

		for (Item item : items) {
			String itemName = item.getName();
			if (itemName.equalsIgnoreCase("emailAddress")
					|| itemName.equalsIgnoreCase("displayName")
					|| itemName.equalsIgnoreCase("name")
					|| itemName.equalsIgnoreCase("notification")) {
				userDataMap.put(itemName, item.getValue());
			} else if (itemName.equalsIgnoreCase("*password*")) {
				userDataMap.put("password", item.getValue());
			}
		}

		return JsonUtil.toJson(userDataMap);

	}

	/**
	 * Builds a write endpoint for an operation name, and an unknown name returns null. For Create
	 * Account, Create Group, Delete Account and Delete Group, operationUrl is a MessageFormat
	 * pattern whose {0} becomes the API version; the other operations take it as a finished URL.
	 * Create and delete operations fix their HTTP method, and the rest use httpMethod.
	 */
	public static EndpointConfig getProvisioningEndpoint(String operation, Schema schema,
			WebServicesSdkConstants.HTTP_METHOD httpMethod, String operationUrl,
			AtlassianConfigurations configurations, String requestInput) {
		EndpointConfig endPoint = null;

		Map<String, String> headers = new HashMap();
		headers.put("Accept", "application/json");

		logger.debug(() -> {
			return "Creating endpoint for operation " + operation;
		});
		switch (operation) {
		case "Create Account":
			// Since operationUrl is parsed as a MessageFormat pattern, braces in it act as
			// placeholders and single quotes act as quoting. For example, a .../rest/api/{0}/...
			// pattern with version 2 becomes .../rest/api/2/....
			String createAccountUrl = MessageFormat.format(operationUrl, configurations.getApiVersion());
			logger.debug(() -> {
				return "Create account url " + createAccountUrl;
			});
			endPoint = new EndpointConfigBuilder("Create Account", "Create Account")
					.url(createAccountUrl)
					.body(requestInput).headers(headers)
					.authenticationProvider(
							new BasicAuthentication(configurations.getUsername(), configurations.getPassword()))
					.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).sslOptions(configurations.getSslOptions())
					.build();
			// Create Account responses are mapped through the schema's attribute names plus
			// active, so schema must not be null here.
			endPoint.setResponseConfig(getResponseConfig("Create Account", schema, configurations.isCloudConfig()));
			break;
		case "Update Account":
			logger.debug(() -> {
				return "Update account url " + operationUrl;
			});
			endPoint = new EndpointConfigBuilder("Update Account", "Update Account")
					.url(operationUrl).body(requestInput).headers(headers)
					.authenticationProvider(
							new BasicAuthentication(configurations.getUsername(), configurations.getPassword()))
					.httpMethod(httpMethod).sslOptions(configurations.getSslOptions()).build();
			break;

		case "Delete Account":
			// {1} receives the encoded requestInput, which for deletes is the identifier placed in
			// the URL rather than a body; no body is attached.
			String deleteAccountUrl = MessageFormat.format(operationUrl, configurations.getApiVersion(),
					AtlassianUtil.encodeSpecialCharacters(requestInput));
			logger.debug(() -> {
				return "Delete account url " + deleteAccountUrl;
			});
			endPoint = new EndpointConfigBuilder("Delete Account", "Delete Account")
					.url(deleteAccountUrl).headers(headers)
					.authenticationProvider(
							new BasicAuthentication(configurations.getUsername(), configurations.getPassword()))
					.httpMethod(WebServicesSdkConstants.HTTP_METHOD.DELETE).sslOptions(configurations.getSslOptions())
					.build();
			break;

		case "Enable Account":
			logger.debug(() -> {
				return "Enable account url " + operationUrl;
			});
			endPoint = new EndpointConfigBuilder("Enable Account", "Enable Account")
					.url(operationUrl).body(requestInput).headers(headers).authenticationProvider(
							new BasicAuthentication(configurations.getUsername(), configurations.getPassword()))
					.httpMethod(httpMethod).sslOptions(configurations.getSslOptions()).build();
			break;
		case "Disable Account":
			logger.debug(() -> {
				return "Disable account url " + operationUrl;
			});
			endPoint = new EndpointConfigBuilder("Disable Account", "Disable Account")
					.url(operationUrl).body(requestInput).headers(headers).authenticationProvider(
							new BasicAuthentication(configurations.getUsername(), configurations.getPassword()))
					.httpMethod(httpMethod).sslOptions(configurations.getSslOptions()).build();

			break;

		case "Create Group":
			String createGroupUrl = MessageFormat.format(operationUrl, configurations.getApiVersion());
			logger.debug(() -> {
				return "Create group url " + createGroupUrl;
			});
			endPoint = new EndpointConfigBuilder("Create Group".toString(),
					"Create Group").url(createGroupUrl).body(requestInput).headers(headers)
							.authenticationProvider(
									new BasicAuthentication(configurations.getUsername(), configurations.getPassword()))
							.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
							.sslOptions(configurations.getSslOptions()).build();
			// Create Group has no branch in getResponseConfig, so this response config carries an
			// empty mapping.
			endPoint.setResponseConfig(getResponseConfig("Create Group", schema, configurations.isCloudConfig()));

			break;

		case "Delete Group":
			String deleteGroupUrl = MessageFormat.format(operationUrl, configurations.getApiVersion(),
					AtlassianUtil.encodeSpecialCharacters(requestInput));
			logger.debug(() -> {
				return "Delete group url " + deleteGroupUrl;
			});
			endPoint = new EndpointConfigBuilder("Delete Group".toString(),
					"Delete Group").url(deleteGroupUrl).headers(headers)
							.authenticationProvider(
									new BasicAuthentication(configurations.getUsername(), configurations.getPassword()))
							.httpMethod(WebServicesSdkConstants.HTTP_METHOD.DELETE)
							.sslOptions(configurations.getSslOptions()).build();
			break;
		case "Add Entitlement":
			logger.debug(() -> {
				return "Add entitlement " + operationUrl;
			});
			endPoint = new EndpointConfigBuilder("Add Entitlement", "Add Entitlement")
					.url(operationUrl).body(requestInput).headers(headers).authenticationProvider(
							new BasicAuthentication(configurations.getUsername(), configurations.getPassword()))
					.httpMethod(httpMethod).sslOptions(configurations.getSslOptions()).build();
			// Only id is mapped from the Add Entitlement response.
			endPoint.setResponseConfig(getResponseConfig("Add Entitlement", schema, configurations.isCloudConfig()));
			break;
		case "Remove Entitlement":
			logger.debug(() -> {
				return "Remove entitlement " + operationUrl;
			});
			// requestInput is ignored here; the removal is fully described by operationUrl and the
			// method.
			endPoint = new EndpointConfigBuilder("Remove Entitlement", "Remove Entitlement")
					.url(operationUrl).headers(headers).authenticationProvider(
							new BasicAuthentication(configurations.getUsername(), configurations.getPassword()))
					.httpMethod(httpMethod).sslOptions(configurations.getSslOptions()).build();
			break;


		case "Get Permission Scheme":

			logger.debug(() -> {
				return "Get Permission url " + operationUrl;
			});
			endPoint = new EndpointConfigBuilder("Get Permission Scheme".toString(),
					"Get Permission Scheme").httpMethod(httpMethod).url(operationUrl)
							.headers(headers)
							.authenticationProvider(new BasicAuthentication(configurations.getUsername(),
									configurations.getPassword()))
							.sslOptions(configurations.getSslOptions()).build();
			// Uses the same id, name and permissions mapping as permission aggregation but no root
			// path. extractPermissionGrantId then reads the permissions list from each resulting
			// resource.
			endPoint.setResponseConfig(
					getResponseConfig("Get Permission Scheme", null, configurations.isCloudConfig()));

			break;
		}

		return endPoint;
	}

	/**
	 * Builds the change password endpoint. Without pre-expiry and with a current password the
	 * user changes their own password; otherwise the configured admin credentials are used.
	 */
	@Untraced
	public static EndpointConfig getChangePasswordEndpoint(AtlassianConfigurations configurations, String jsonBody,
			Boolean preExpire, String user, String password) {
		Map<String, String> headers = new HashMap();
		headers.put("Accept", "application/json");
		StringBuilder changePasswordUrl = new StringBuilder();

		String endPointUsername = user;
		String endPointPassword = password;

		// An empty current password also takes the admin path. For example, preExpire false with
		// password "" sends a PUT to user/password?username=<encoded user> under the configured
		// credentials. Only preExpire false with a non-empty password calls /myself/password under
		// the user's own login.
		if (preExpire || Util.isNullOrEmpty(endPointPassword)) {
			changePasswordUrl.append(MessageFormat.format(configurations.getBaseURL()+"/rest/api/{0}/user/password?username={1}",
					configurations.getApiVersion(), AtlassianUtil.encodeSpecialCharacters(user)));
			endPointUsername = configurations.getUsername();
			endPointPassword = configurations.getPassword();
		} else {
			changePasswordUrl.append(
					MessageFormat.format(configurations.getBaseURL()+"/rest/api/{0}/myself/password", configurations.getApiVersion()));
		}

		EndpointConfig endPoint = new EndpointConfigBuilder("Change Password".toString(),
				"Change Password").httpMethod(WebServicesSdkConstants.HTTP_METHOD.PUT)
						.url(changePasswordUrl.toString()).headers(headers).body(jsonBody)
						.authenticationProvider(new BasicAuthentication(endPointUsername, endPointPassword))
						.sslOptions(configurations.getSslOptions()).build();
		logger.debug(() -> {
			return "Change Password url " + changePasswordUrl.toString();
		});

		return endPoint;

	}

	/**
	 * Turns an Add or Remove on a permission into an endpoint, matching the enum name
	 * case-insensitively; any other operation returns null. Add posts a grant naming the user as
	 * holder to the scheme's permission list. Remove first reads the scheme to find the grant id
	 * and returns null when none matches, so callers must handle null from either branch.
	 */
	@Untraced
	public static EndpointConfig provisionPermissions(Item.Operation operation, String permissionSchemeId,
			String permissionName, String userId, AtlassianConfigurations configurations) {
		EndpointConfig endpointConfig;

		WebServicesSdkConstants.HTTP_METHOD httpMethod = null;
		String operationType = null;
		String provisionUrl = "";
		String jsonBody = "";
		if (operation.name().equalsIgnoreCase("Add")) {
			httpMethod = WebServicesSdkConstants.HTTP_METHOD.POST;
			operationType = "Add Entitlement";
			jsonBody = getAddPermissionJsonBody(permissionName, userId);
			provisionUrl = MessageFormat.format(configurations.getBaseURL().concat("/rest/api/{0}/permissionscheme/{1}/permission"),
					configurations.getApiVersion(), permissionSchemeId);
			endpointConfig = getProvisioningEndpoint(operationType, null, httpMethod, provisionUrl, configurations,
					jsonBody);
			return endpointConfig;
		} else if (operation.name().equalsIgnoreCase("Remove")) {
			// permissionId starts empty and comes back unchanged when no grant matches, and the
			// emptiness check below turns that into a null result.
			String permissionId = "";
			permissionId = extractPermissionGrantId(permissionSchemeId, permissionName, userId, configurations, jsonBody,
					permissionId);

			if (Util.isNotNullOrEmpty(permissionId)) {
				httpMethod = WebServicesSdkConstants.HTTP_METHOD.DELETE;
				operationType = "Remove Entitlement";
				provisionUrl = MessageFormat.format(
						configurations.getBaseURL().concat("/rest/api/{0}/permissionscheme/{1}/permission/{2}"),
						configurations.getApiVersion(), permissionSchemeId, permissionId);

				endpointConfig = getProvisioningEndpoint(operationType, null, httpMethod, provisionUrl, configurations,
						jsonBody);
				return endpointConfig;

			}
		}
		return null;
	}

	/**
	 * Looks up the id of the permission grant in the scheme that gives the named permission to the user.
	 * Returns the passed permissionId if no matching grant is found.
	 */
	private static String extractPermissionGrantId(String permissionSchemeId, String permissionName, String userId,
			AtlassianConfigurations configurations, String jsonBody, String permissionId) {
		String provisionUrl;
		provisionUrl = MessageFormat.format(
				configurations.getBaseURL().concat("/rest/api/{0}/permissionscheme/{1}"),
				configurations.getApiVersion(), permissionSchemeId);

		// Server adds expand=all, as the permission aggregation URL does; cloud requests the
		// scheme without it.
		if (!configurations.isCloudConfig()) {
			provisionUrl = provisionUrl.concat("?expand=all");
		}

		EndpointConfig schemeEndPoint = getProvisioningEndpoint("Get Permission Scheme", null,
				WebServicesSdkConstants.HTTP_METHOD.GET, provisionUrl, configurations, jsonBody);

		AtlassianUtil atlUtil = new AtlassianUtil();
		// This runs the HTTP request immediately, so a Remove costs one GET before the DELETE is
		// even built; the AtlassianUtil instance is closed after the scan.
		List<Resource> permissionScheme = atlUtil.executeEndpoint(schemeEndPoint);

		if (!Util.isEmpty(permissionScheme)) {
			List<Map<String, Object>> permissionMapList = null;
			for (Resource scheme : permissionScheme) {
				permissionMapList = (List<Map<String, Object>>) scheme.get("permissions");
				if (!Util.isEmpty(permissionMapList)) {
					for (Map<String, Object> permissionMap : permissionMapList) {
						String permName = (String) permissionMap.get("permission");
						if (permName.equals(permissionName)) {
							Map<String, Object> holder = (Map<String, Object>) permissionMap
									.get("holder");

							if (!Util.isEmpty(holder)) {
								String holderType = (String) holder.get("type");
								if (holderType.equalsIgnoreCase("user")) {
									// Cloud compares userId with holder.user.accountId and stops
									// scanning that scheme's list at the first match. Server
									// compares it with holder.parameter and keeps scanning, so
									// there the last matching grant in the list wins.
									if (configurations.isCloudConfig()) {

										Map<String, Object> userInfo = (Map<String, Object>) holder.get("user");
										if (!Util.isEmpty(userInfo))
											if (userId.equals(userInfo.get("accountId"))) {
												permissionId = Util.otos(permissionMap.get("id"));
												break;
											}
									} else {
										if (userId.equals(holder.get("parameter"))) {
											permissionId = Util.otos(permissionMap.get("id"));

										}
									}
								}
							}
						}
					}
				}
			}
		}
		atlUtil.close();
		return permissionId;
	}

	/**
	 * Produces an object with keys permission and holder, where holder has type user and parameter
	 * userId. This is the same holder shape that the server branch of extractPermissionGrantId
	 * matches on removal.
	 */
	private static String getAddPermissionJsonBody(String permissionName, String userId) {
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("permission", permissionName);
		Map<String, String> holderMap = new HashMap<String, String>();
		holderMap.put("parameter", userId);
		holderMap.put("type", "user");

		bodyMap.put("holder", holderMap);
		String jsonBody = JsonUtil.toJson(bodyMap);
		return jsonBody;
	}

	/**
	 * Adds or removes one user in a project role; operations other than Add and Remove, matched
	 * case-insensitively, return null. Add posts a body whose user key holds a one-element list,
	 * so userId u1 gives {"user":["u1"]}. Remove sends a DELETE with the encoded user as a query
	 * parameter and no body.
	 */
	public static EndpointConfig provisionProjectRoles(Item.Operation operation, String projectId, String roleId,
			String userId, AtlassianConfigurations configurations) {
		EndpointConfig endpointConfig;

		WebServicesSdkConstants.HTTP_METHOD httpMethod = null;
		String operationType = null;
		String provisionUrl = "";
		String jsonBody = "";
		if (operation.name().equalsIgnoreCase("Add")) {
			httpMethod = WebServicesSdkConstants.HTTP_METHOD.POST;
			operationType = "Add Entitlement";
			Map<String, List<String>> userMap = new HashMap<>();
			List<String> userList = new ArrayList<>();
			userList.add(userId);
			userMap.put("user", userList);
			jsonBody = JsonUtil.toJson(userMap);
			// projectId and roleId go into the path without encoding, while userId is encoded only
			// on the remove path, where it sits in the query string.
			provisionUrl = MessageFormat.format(
					configurations.getBaseURL().concat("/rest/api/{0}/project/{1}/role/{2}"),
					configurations.getApiVersion(), projectId, roleId);
			endpointConfig = getProvisioningEndpoint(operationType, null, httpMethod, provisionUrl, configurations,
					jsonBody);
			return endpointConfig;
		} else if (operation.name().equalsIgnoreCase("Remove")) {
			httpMethod = WebServicesSdkConstants.HTTP_METHOD.DELETE;
			operationType = "Remove Entitlement";
			provisionUrl = MessageFormat.format(
					configurations.getBaseURL().concat("/rest/api/{0}/project/{1}/role/{2}?user={3}"),
					configurations.getApiVersion(), projectId, roleId,
					AtlassianUtil.encodeSpecialCharacters(userId));

			endpointConfig = getProvisioningEndpoint(operationType, null, httpMethod, provisionUrl, configurations,
					jsonBody);
			return endpointConfig;

		}
		return null;
	}

	/**
	 * Adds or removes a group membership, encoding the group name into the groupname query
	 * parameter on both paths. Cloud identifies the user by accountId and server by name: in the
	 * POST body for Add, and in the query string for Remove. Other operations return null.
	 */
	public static EndpointConfig provisionGroups(Item.Operation operation, String group, String userId,
			AtlassianConfigurations configurations) {
		EndpointConfig endpointConfig;

		WebServicesSdkConstants.HTTP_METHOD httpMethod = null;
		String operationType = null;
		String provisionUrl = "";
		String jsonBody = "";
		if (operation.name().equalsIgnoreCase("Add")) {
			httpMethod = WebServicesSdkConstants.HTTP_METHOD.POST;
			operationType = "Add Entitlement";
			Map<String, String> userMap = new HashMap<>();
			if (configurations.isCloudConfig()) {
				userMap.put("accountId", userId);
			} else {
				userMap.put("name", userId);

			}
			jsonBody = JsonUtil.toJson(userMap);
			provisionUrl = MessageFormat.format(
					configurations.getBaseURL().concat("/rest/api/{0}/group/user?groupname={1}"),
					configurations.getApiVersion(), AtlassianUtil.encodeSpecialCharacters(group));
			endpointConfig = getProvisioningEndpoint(operationType, null, httpMethod, provisionUrl, configurations,
					jsonBody);
			return endpointConfig;
		} else if (operation.name().equalsIgnoreCase("Remove")) {
			httpMethod = WebServicesSdkConstants.HTTP_METHOD.DELETE;
			operationType = "Remove Entitlement";

			if (configurations.isCloudConfig()) {
				// The cloud accountId is inserted without encoding, while the server username
				// below is encoded.
				provisionUrl = MessageFormat.format(
						configurations.getBaseURL().concat("/rest/api/{0}/group/user?groupname={1}&accountId={2}"),
						configurations.getApiVersion(), AtlassianUtil.encodeSpecialCharacters(group),
						userId);
			} else {
				provisionUrl = MessageFormat.format(
						configurations.getBaseURL().concat("/rest/api/{0}/group/user?groupname={1}&username={2}"),
						configurations.getApiVersion(), AtlassianUtil.encodeSpecialCharacters(group),
						AtlassianUtil.encodeSpecialCharacters(userId));
			}

			endpointConfig = getProvisioningEndpoint(operationType, null, httpMethod, provisionUrl, configurations,
					jsonBody);
			return endpointConfig;
		}
		return null;
	}

}
