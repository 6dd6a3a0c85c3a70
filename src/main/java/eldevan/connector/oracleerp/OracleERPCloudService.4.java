package eldevan.connector.oracleerp;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.impl.BasicAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import eldevan.ConnectorConfig;
import eldevan.ObjectNotFoundException;

import org.apache.commons.collections4.MultiMap;
import org.apache.commons.collections4.map.MultiValueMap;

/**
 * The Class OracleERPCloudService.
 *
 */
public class OracleERPCloudService {

    // Logger
    private final static ConnectorLogger logger = ConnectorLogger.getLogger(OracleERPCloudService.class);

    // Connector configuration
    private ConnectorConfig config;

    // username
    private String userName;

    // password
    private String password;

    // fusion base URL
    private String baseUrl;

    // Connection Timeout
    private Integer connTimeout;

    // delimeter
    private String delimiter;

    // batch size for users list to process for fetching data access
    private String dataAccessUsersLimit;

    // error message on which the data access request is retried with a smaller batch
    private String dataAccessRetryErrorMessage;

    // Data access end point, caching this object to reuse it to fetch next
    // batch of data access records
    EndpointConfig dataAccessEndpointConfig = null;

    // Data access end point used while fetching a single account
    private EndpointConfig dataAccessEndpointConfigForGetObject = null;

    /**
     * Process data access.
     *
     * @param nativeId
     *            the native id
     * @param dataAccess
     *            the data access
     * @return the map
     */
    Map<String, Object> processDataAccess(String nativeId, String dataAccess) {
        Map<String, Object> dataAccessMap = new HashMap<>();
        if (Util.isNotNullOrEmpty(dataAccess)) {
            // The delimiter is quoted, so regex metacharacters in it are matched literally. Fields
            // are role, security context and context value, followed by up to two optional extra
            // values.
            String[] dataAccessData = dataAccess.split(Pattern.quote(delimiter));
            // With fewer than three fields, no role or context entries are made. A fourth or fifth
            // field is still added on its own in that case.
            if (dataAccessData.length >= 3) {
                dataAccessMap.put("RoleNameCr", dataAccessData[0]);
                dataAccessMap.put("UserName", nativeId);
                dataAccessMap.put("SecurityContext", dataAccessData[1]);
                dataAccessMap.put("SecurityContextValue", dataAccessData[2]);
            }
            if (dataAccessData.length >= 4) {
                dataAccessMap.put("SecurityContextValue2", dataAccessData[3]);
            }
            if (dataAccessData.length >= 5) {
                dataAccessMap.put("SecurityContextValue3", dataAccessData[4]);
            }
        }
        return dataAccessMap;
    }

    /**
     * Gets the user endpoint for get object.
     *
     * @param userName
     *            the user name
     * @return the user end point
     */
    EndpointConfig getUserEndpointForGetObject(String userName) {
        AuthenticationProvider authenticationProvider = new BasicAuthentication(this.userName, password);
        EndpointConfig fetchUserEndpoint = null;
        // The name is appended as a path segment. The whole URL is encoded before the endpoint is
        // built.
        String url = baseUrl + "/hcmRestApi/scim/Users" + "/" + userName;
        logger.debug(() -> "GetObject User API Url " + url);

        Map<String, String> attributeMapping = new HashMap<>();
        // Custom attribute mappings are added after the schema mappings, so they override any
        // schema entry with the same key.
        attributeMapping.putAll(getSchemaAttributeMappingForUser());
        attributeMapping.putAll(
                prepareCustomAttributeMappings(config.getSchema("account").getAttributes()));

        fetchUserEndpoint = new EndpointConfigBuilder("Get Object EndpointConfig for account " + userName,
                "Get Object").url(encode(url)).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .authenticationProvider(authenticationProvider)
                .attributeMapping(attributeMapping).sslOptions(getSslOptionMap(connTimeout)).rootPath("$").build();
        return fetchUserEndpoint;
    }

    /**
     * Creates the end point for updating a user.
     *
     * @param userName
     *            the user name
     * @param patchOperation
     *            the request body
     * @return the end point
     */
    public EndpointConfig createEndpointForUpdateUser(String userName, String patchOperation) {
        AuthenticationProvider authenticationProvider = new BasicAuthentication(this.userName, password);
        EndpointConfig enableUserEndpoint = null;
        String url = baseUrl + "/hcmRestApi/scim/Users" + "/" + userName;
        logger.debug(() -> "Update user status API Url " + url);

        Map<String, String> attributeMapping = new HashMap<>();
        attributeMapping.putAll(getSchemaAttributeMappingForUser());
        attributeMapping.putAll(
                prepareCustomAttributeMappings(config.getSchema("account").getAttributes()));

        // Unlike the get-object endpoint, this URL is passed to the builder without encoding.
        enableUserEndpoint = new EndpointConfigBuilder(
                " EndpointConfig for updating user status " + userName, "Update Account").url(url)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.PATCH).authenticationProvider(authenticationProvider)
                .attributeMapping(attributeMapping).sslOptions(getSslOptionMap(connTimeout)).rootPath("$")
                .body(patchOperation).build();

        return enableUserEndpoint;
    }

    /**
     * Adds data access and disabled status to the resource objects.
     *
     * @param returnList
     *            the return list
     */
    void updateResourceObject(List<Resource> returnList) {
        MultiMap dataAccess = new MultiValueMap();
        boolean retry = Boolean.FALSE;
        try {
            if (config.getSchema("account").getAttributeNames()
                    .contains("Data Access")) {
                // If the configured batch size is missing or empty, batches default to 100 users.
                if (Util.isNotNullOrEmpty(config.getString("data_access_users_limit"))) {
                    dataAccessUsersLimit = config.getString("data_access_users_limit");
                } else {
                    dataAccessUsersLimit = "100";
                }
				populateDataAccessMap(returnList, dataAccess);
			}
        } catch (Exception e) {
            // A failure whose message contains the configured retry text gets one more try with
            // batches of 50. The retry is made from inside the catch, so a failure there is thrown
            // out of this method.
            if (null != e.getMessage() && e.getMessage().contains(dataAccessRetryErrorMessage) && !retry) {
                logger.warn(
                        () -> "Error while retrieving data access for batch of users with dataAccessUsersLimit: "
                                + dataAccessUsersLimit + ", Retrying request with dataAccessUsersLimit: 50",
                        e);
				retry = Boolean.TRUE;
				// Clearing the cached endpoint forces the retry to build a new endpoint for the
				// smaller batches, instead of reusing the one from the failed run.
				dataAccessEndpointConfig = null;
                dataAccessUsersLimit = "50";
                // Entries already gathered before the failure stay in the map, so users from
                // batches that completed may receive duplicate values.
                populateDataAccessMap(returnList, dataAccess);
            } else {
                logger.warn(() -> "Error while retrieving data access for batch of users with dataAccessUsersLimit: "
                        + dataAccessUsersLimit, e);
            }
		}

		for (Resource resourceObj : returnList) {
			// Data Access is only set when at least one record was found. Otherwise resource
			// objects keep whatever value they already had.
			if (!Util.isEmpty(dataAccess)) {
				resourceObj.put("Data Access",
						dataAccess.get(resourceObj.get("User Name")));
			}
			// The disabled flag is the inverse of Status and is set on every resource, whether or
			// not data access was fetched.
			resourceObj.put("*disabled*",
					!Util.otob(resourceObj.get("Status")));
		}
	}

	/**
	 * Populates Data Access map
	 * 
	 * @param resourceObjects
	 * @param dataAccess
	 */
	private void populateDataAccessMap(List<Resource> resourceObjects, MultiMap dataAccess) {
		if (!Util.isEmpty(resourceObjects)) {
			AtomicInteger counter = new AtomicInteger(0);
			// split the resource objects into batches of dataAccessUsersLimit size
			Collection<List<Resource>> subresourceObjectsList = resourceObjects.stream()
					.collect(Collectors.groupingBy(i -> counter.getAndIncrement() / Util.otoi(dataAccessUsersLimit)))
					.values();
			logger.debug(() -> "Resource objects list split into: " + subresourceObjectsList.size());
			for (List<Resource> resourceObjectList : subresourceObjectsList) {
				logger.debug(() -> "Processing resource objects sublist: " + resourceObjectList);

				// The endpoint is built for the first user batch and cleared after the batch has
				// paged through. Each batch therefore gets an endpoint built from its own user
				// list.
				if (null == dataAccessEndpointConfig) {
					dataAccessEndpointConfig = getDataAccessEndpoint(resourceObjectList);
				}
				List<Resource> dataAccessResources = new ArrayList<>();
				// The paging processor decides when to stop. Each pass fetches one page of data
				// access records for the current batch.
				while (!dataAccessEndpointConfig.getPagingProcessor().isTerminate()) {
					dataAccessResources = executeEndPoint(dataAccessEndpointConfig, config.getConfig());
					for (Resource dataResource : dataAccessResources) {
						logger.debug(() -> "Processing data access resource: " + dataResource);
						// The map is keyed by the user name from the data access record. A user
						// with several records collects several values under one key.
						dataAccess.put(Util.otos(dataResource.get("UserName")),
								formDataAccess(dataResource));
					}
				}
				// The endpoint must be cleared here so the next batch builds a new endpoint
				// instead of reusing a terminated paging processor.
				dataAccessEndpointConfig = null;
				logger.debug(() -> "Data access for batch of users is: " + dataAccess);
			}
		}
	}

	/**
	 * Gets the account.
	 *
	 * @param id
	 *            the id
	 * @return the resource
	 */
	public Map<String, Object> getAccount(String id) {
		Resource resource = null;
		logger.debug(() -> "Getting account information for " + id + " id");
		try {
			List<Resource> accounts = executeEndPoint(getUserEndpointForGetObject(id), config.getConfig());
			if (!Util.isEmpty(accounts)) {
				resource = accounts.get(0);
			}
		} catch (Exception e) {
			String errorMsg = e.getMessage();
			if (null != errorMsg
					&& errorMsg.contains("A User with global user ID " + id + " was not found")) {
				logger.error(() -> "No User record associated with id : " + id);
				throw new ObjectNotFoundException(id);
			} else {
				throw e;
			}
		}

		if (null != resource) {
			// format status attribute
			resource.put("*disabled*", !Util.getBoolean(resource, "Status"));
			if (config.getSchema("account").getAttributeNames()
					.contains("Data Access")) {
				// The endpoint is cleared after use, so each call builds a fresh one for this
				// user. Its paging then starts from the first page.
				if (null == dataAccessEndpointConfigForGetObject) {
					dataAccessEndpointConfigForGetObject = getDataAccessEndpointForGetObject(
							(String) resource.get("User Name"));
				}
				List<Resource> dataAccessResources = new ArrayList<>();
				while (!dataAccessEndpointConfigForGetObject.getPagingProcessor().isTerminate()) {
					dataAccessResources
							.addAll(executeEndPoint(dataAccessEndpointConfigForGetObject, config.getConfig()));
				}
				logger.debug(
						() -> "Data Access Resources for user : '" + id + "'" + dataAccessResources);
				MultiMap dataAccessValue = new MultiValueMap();
				for (Resource dataResource : dataAccessResources) {
					dataAccessValue.put(dataResource.get("UserName"),
							formDataAccess(dataResource));
				}
				// The values are looked up by the account's User Name. Records whose UserName
				// differs from it are not attached.
				resource.put("Data Access",
						dataAccessValue.get(resource.get("User Name")));
				dataAccessEndpointConfigForGetObject = null;
			}

		} else {
			// An empty response is treated the same as the service's not-found error.
			logger.error(() -> "No User record associated with id : " + id);
			throw new ObjectNotFoundException(id);
		}
		return resource;
	}

}
