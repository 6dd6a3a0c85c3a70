package branobex.connector.pelreto.sdk.service;

import connector.common.Util;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;
import java.text.MessageFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import branobex.connector.ConnectorException;
import branobex.connector.pelreto.PelreToStatisticMeter;
import branobex.connector.pelreto.batch.PelreToBatchResponseParser;

/**
 * Implements all subservices like getting Keys, Group Memberships, Group List, Middle Aggregation etc
 */

public final class PelreToRestSDKService {

	private static ConnectorLogger log;

	/** Application attributes */
	private final Map<String, Object> applicationAttributes;

	/** It holds the configuration parameters */
	private final Map<String, String> sfConfigMap;

	/** PelreTo REST Client Authentication Provider */
	private final AuthenticationProvider<?> restAuthProvider;

	/** Wait time between retries in seconds while aggregation */
	private long waitTimeForRetry;

	/** Restclient execution mediator */
	private ExecutionMediator execMediator;
	
	/** HTTP socket and connection timeout in seconds */
	private int httpTimeOut;

	/**
	 * Prepare header map for sending batch request
	 * 
	 * @param boundary
	 *            Boundary string to be set in header
	 * @return Header map
	 */
	private Map<String, String> prepareBatchRequestHeaderMap(String boundary) {
		final Map<String, String> batchHeaderMap = new HashMap<>();
		batchHeaderMap.put("Content-Type", "multipart/mixed;boundary=" + boundary);
		return batchHeaderMap;
	}

	/**
	 * Prepare SSL options map for sending batch request
	 * 
	 * @return SSl Option map
	 */
	@SuppressWarnings("boxing")
	private Map<String, Object> prepareSSLOptionsMap() {
		final Map<String, Object> sslOptionsMap = new HashMap<>();
		// httpTimeOut is in seconds; the HTTP options expect milliseconds, so 300 becomes 300000.
		sslOptionsMap.put("http.socket.timeout", this.httpTimeOut * 1000);
		sslOptionsMap.put("http.connection.timeout", this.httpTimeOut * 1000);

		return sslOptionsMap;
	}

	
	/**
	 * Initialize the HTTP response timeout 
	 */
	private void initializeHTTPTimeout() {
		try {
			final String timeOut = this.sfConfigMap.get("apiTimeout");
			if (!Util.isEmpty(timeOut)) {
				this.httpTimeOut = Integer.parseInt(timeOut);
				// Stores seconds for the socket and connection timeouts: the configured value is
				// in minutes and values below 1 become 1, e.g. "5" gives 300 and "0" or "-3" give
				// 60. An empty value leaves the field unchanged.
				this.httpTimeOut = (this.httpTimeOut > 0 ? this.httpTimeOut : 1) * 60;
			}
		} catch (final NumberFormatException ignore) {
			// A non-numeric value falls back to 60 seconds, the same as one minute.
			this.httpTimeOut = 60;
		}
	}

	/**
	 * To execute batch request for fetching roles of a user
	 * 
	 * @param requestBody String request body
	 * @param boundary String boundary
	 * @param retriesRemaining Integer number of retries
	 * 
	 * @return List<Resource>
	 * @throws ConnectorException Throws ConnectorException 
	 */
	public List<Resource> executeBatchRequestToFetchRolesForUser(final String requestBody, final String boundary, Integer retriesRemaining) throws ConnectorException {

		HttpResponseWrapper rawResponse = null;
		List<Resource> resources = null;
		
		final Map<String, String> entityMapping = new HashMap<>();
		// Collects every roleId in the batch result under one attribute, roleIds.
		entityMapping.put("roleIds", "$.d.results[*].roleId"); //NOSONAR

		// Decremented before the request, so a starting value of 3 allows one first try plus at
		// most two retries; a value of 1 allows no retry.
		retriesRemaining--;
		try {
			final Map<String, String> headerMap = preparePlaceHolderAuthorizationHeader();

			// adding batch request headers
			headerMap.putAll(prepareBatchRequestHeaderMap(boundary));
			final EndpointConfigBuilder configBuilder;
			
			// The batch is POSTed to the OData $batch path. The multipart Content-Type with this
			// boundary must match the boundary used inside requestBody.
			configBuilder = new EndpointConfigBuilder("PelreTo::FindRolesForUser::Account Aggregation",
					"Account Aggregation")
					.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
					.url(Util.otos(this.sfConfigMap.get("restOdataUrl")) + "$batch")
					.authenticationProvider(this.restAuthProvider).
					headers(headerMap)
					.sslOptions(prepareSSLOptionsMap()).body(requestBody)
					.possibleHttpErrorMessages(getErrorMessages())
					.responseParser(new PelreToBatchResponseParser()).attributeMapping(entityMapping);

			final EndpointConfig endpointConfigurationDetails = configBuilder.build();
			Instant start = null;
			// The mediator is closed as soon as the endpoint is processed. The raw response is
			// read afterwards from the endpoint config, not from the mediator.
			try (ExecutionMediator execMediator = getExecutionMediatorWithCustomBatchParser(this.applicationAttributes)) {
				start = Instant.now();
				resources = execMediator.processEndpoint(endpointConfigurationDetails, null, null);
			}
			rawResponse = endpointConfigurationDetails.getRawResponse();
			// The RequestNo header value is used only for the timing log line.
			final String requestNo = (String) rawResponse.getHeaders().get("RequestNo");
			final Instant startTime = start;
			log.debug(() -> "Time taken to fetch batch of roles for requestNo = " + requestNo
					+ PelreToStatisticMeter.getTimeDiff(startTime) / 1000L + "' seconds");

		} catch (final Exception e) {
			log.warn(() -> "Exception while fetching roles of user", e);
			// retry only for COE0050/COE0051 errors while retries remain
			if ((e.getMessage().contains("COE0050") || e.getMessage().contains("COE0051")) && retriesRemaining > 0) {
				try {
					log.warn(() -> "Waiting for " + this.waitTimeForRetry + " seconds for executing batch request for fetching roles");
					TimeUnit.SECONDS.sleep(this.waitTimeForRetry);
					// The retry's result replaces resources, and if the retry fails, its exception
					// propagates out of this catch block.
					resources = executeBatchRequestToFetchRolesForUser(requestBody, boundary, retriesRemaining);

				} catch (final InterruptedException exc) {
					// Restore the interrupted status
					Thread.currentThread().interrupt();
					throw new ConnectorException(exc.getMessage(), exc);
				}
			} else {
				log.error(() -> "Retry limit has exceeded to fetch roles of user", e);
				throw new ConnectorException(e.getMessage(), e);
			}
		}

		return resources;
	}

	/**
	 * This method will build the set of possible HTTP error messages.
	 * 
	 * @return set error messages set
	 */
	private Set<String> getErrorMessages() {

		final Set<String> errorMsg = new HashSet<>();
		// LGN0022 is passed to the SDK as a possible HTTP error message for every endpoint built
		// here.
		errorMsg.add("LGN0022");
		return errorMsg;
	}
	
	/**
	 * Get the userID for an Group by Group ID
	 * 
	 * @param groupId
	 *            group id for which users need to be get
	 * @return list of users of that group
	 * @throws ConnectorException
	 */
	public List<? extends Map<String, Object>> getFailedGroupIdsResponse(final String groupId) throws ConnectorException {

		final EndpointConfig groupAggregationEndpoint = createEndpointForGroupsToFetchUsers(groupId);

		return executeEndPoint(groupAggregationEndpoint, this.applicationAttributes);

	}
	
	
	/**
	 * Creates configuration to get the userID for an Group by Group ID
	 * 
	 * @param groupId
	 *            group id for which users need to be get
	 * @return Endpoint configuration
	 * @throws ConnectorException
	 */
	public EndpointConfig createEndpointForGroupsToFetchUsers(final String groupId)
			throws ConnectorException {
		// MessageFormat puts an L suffix after the group id in the query, e.g. groupId 42 gives
		// groupId=42L.
		final String groupUrl = MessageFormat.format("getUsersByDynamicGroup?groupId={0}L&$format=json", groupId);
		final String restOdataURL = Util.otos(this.sfConfigMap.get("restOdataUrl"));
		final Map<String, String> entityMapping = new HashMap<>();
		entityMapping.put("userId", "userId");

		final EndpointConfig groupToFetchUsersEndpoint = new EndpointConfigBuilder(
				"PelreTo::AggregateAccountGroups::Account Aggregation", "Account Aggregation")
						.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).url(restOdataURL + groupUrl)//NOSONAR
						.authenticationProvider(this.restAuthProvider).attributeMapping(entityMapping)
						.headers(preparePlaceHolderAuthorizationHeader()).rootPath("$.d")
						.possibleHttpErrorMessages(getErrorMessages()).build();

		return groupToFetchUsersEndpoint;
	}
	
	
	/**
	 * To create the endpoint configuration for fetching user accounts based on the options selected.
	 * 
	 * @param aggregateInactiveUsers true or false
	 * @param aggregateActiveExternalUsers true or false
	 * @param aggregateInactiveExternalUsers true or false
	 * @param additionalAttributeMap Map<String, String>
	 * @return Endpoint configuration
	 * @throws ConnectorException
	 */
	public EndpointConfig createEndpointForGetUserAccounts(boolean aggregateInactiveUsers,
			boolean aggregateActiveExternalUsers, boolean aggregateInactiveExternalUsers,
			Map<String, String> additionalAttributeMap) throws ConnectorException {
		EndpointConfig endpoint = null;
		final String restOdataURL = Util.otos(this.sfConfigMap.get("restOdataUrl"));
		String url = new StringBuilder().append(restOdataURL).append("/User").append("?$format=json")
				.append(getSelectQuery(additionalAttributeMap)).append("&$expand=personKeyNav").toString();

		// The status filter is added last, after the select and expand options. With no
		// aggregation options set, no $filter is added at all.
		url = checkAndAppendUserStatusFilter(aggregateInactiveUsers, aggregateActiveExternalUsers,
				aggregateInactiveExternalUsers, url);

		// Pagination stops when the response has no d.__next link. Otherwise the next request goes
		// to the d.__next URL, replacing the built URL and its filters.
		final List<String> paging = Arrays.asList("TERMINATE_IF $response.d.__next$ == NULL",
				"$endpoint.url$ = $response.d.__next$");

		try {
			endpoint = new EndpointConfigBuilder("UserAggregationAccount Aggregation",
					"Account Aggregation").httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
							.url(encode(url)).authenticationProvider(this.restAuthProvider)
							.attributeMapping(getAttributeMapingForUserAccount(additionalAttributeMap))
							.headers(preparePlaceHolderAuthorizationHeader()).paginationSteps(paging)
							.rootPath("$.d.results").possibleHttpErrorMessages(getErrorMessages()).build();
		} catch (final ConnectorException exception) {
			throw new ConnectorException(exception);
		}
		return endpoint;
	}

	
	/**
	 * To append Filter query based on the options selected.
	 * 
	 * @param aggregateInactiveUsers Aggregate delta users
	 * @param aggregateActiveExternalUsers Aggregate external Active users
	 * @param aggregateInactiveExternalUsers Aggregate external Inactive users
	 * @param url initially formed partial URL
	 * @return url with filter query
	 */
	private static String checkAndAppendUserStatusFilter(boolean aggregateInactiveUsers,//NOSONAR
			boolean aggregateActiveExternalUsers, boolean aggregateInactiveExternalUsers, String url) {
		if (aggregateInactiveUsers) {
			// Inactive aggregation includes both 't' and 'f' statuses, and external statuses are
			// then added to the same in-list.
			url += "&$filter=" + "status in 't','f'";
			url = appendExternalUsersStatus(aggregateActiveExternalUsers, aggregateInactiveExternalUsers, url);
		} else if (aggregateActiveExternalUsers || aggregateInactiveExternalUsers) {//NOSONAR
			// Only 't' is listed when just external users are requested. The leading space is kept
			// inside the filter value.
			url += "&$filter=" + " status in 't'";
			url = appendExternalUsersStatus(aggregateActiveExternalUsers, aggregateInactiveExternalUsers, url);
		}

		final String finalUrl = url;
		// The full filter URL is logged at warn level on every call.
		log.warn(() -> "final URL for Users filter : " + finalUrl);

		return url;
	}
	
	
	/**
	 * To append aggregate users filter based on External users check options selected.
	 * 
	 * @param aggregateActiveExternalUsers Aggregate external Active users
	 * @param aggregateInactiveExternalUsers Aggregate external Inactive users
	 * @param url initially formed partial URL
	 * @return url with filter query
	 */
	private static String appendExternalUsersStatus(boolean aggregateActiveExternalUsers,//NOSONAR
			boolean aggregateInactiveExternalUsers, String url) {
		// Adds 'e' for active external users and 'd' for inactive external users as extra in-list
		// values. This method never opens a filter itself, so it must only be called after a
		// $filter has been added; for example, active plus inactive external with inactive users
		// gives status in 't','f','e','d'.
		if (aggregateActiveExternalUsers && aggregateInactiveExternalUsers) {
			url += "," + "'e'";
			url += "," + "'d'";
		}

		if (aggregateActiveExternalUsers && !aggregateInactiveExternalUsers) {
			url += "," + "'e'";
		}

		if (!aggregateActiveExternalUsers && aggregateInactiveExternalUsers) {
			url += "," + "'d'";
		}

		return url;
	}
	
}
