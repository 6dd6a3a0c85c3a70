package branobex.connector.pelreto.sdk.service;

import connector.common.Util;
import connector.common.http.HttpUtils;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.Untraced;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import branobex.connector.AbstractConnector;
import branobex.connector.ConnectorException;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.pelreto.PelreToStatisticMeter;
import branobex.connector.pelreto.batch.PelreToBatchResponseParser;
import branobex.connector.pelreto.odata.PelreToRestAuthProvider;
import branobex.connector.pelreto.util.SFUtil;
import branobex.object.Attributes;
import branobex.object.ResourceObject;
import branobex.object.Schema;

/**
 * PelreToRestSDKService This is the service layer for PelreTo SDK based
 * connector.
 * Implements all subservices like getting Keys, Group Memberships, Group List, Middle Aggregation etc
 * Service class for implementing SuccessFactor
 *
 */
public final class PelreToRestSDKService {

	/**
	 * Logger
	 */
    private static ConnectorLogger log = ConnectorLogger.logger(PelreToRestSDKService.class);

	/** Application attributes */
	private final Map<String, Object> applicationAttributes;

	/** It holds the configuration parameters */
	private final Map<String, String> sfConfigMap;

	/** PelreTo REST Client Authentication Provider */
	private final AuthenticationProvider<?> restAuthProvider;

	/** Wait time between retries in seconds while aggregation */
	private long waitTimeForRetry = 3;

	/** Restclient execution mediator */
	private ExecutionMediator execMediator;
	
	/** HTTP socket and connection timeout in seconds */
	private int httpTimeOut;

    private boolean hasMore;
    /**
     * querySessionId - query session id returned by the delta query, used while
     * paginating the delta aggregation
     */
    private String querySessionId;
    String jsessionId;

    /**
     * Person ids collected during the delta workflow
     */
    List<String> personIdsInDelta;

    /**
     * The service over the application's settings: sfConfigMap holds each of them as text, and the REST
     * calls carry the bearer token that PelreToRestAuthProvider gets for a SAML assertion.
     *
     * @param applicationAttributes the application's settings
     * @throws ConnectorException
     */
    public PelreToRestSDKService(final Map<String, Object> applicationAttributes) throws ConnectorException {
        this.applicationAttributes = applicationAttributes;
        this.sfConfigMap = new HashMap<>();
        applicationAttributes.forEach((key, value) -> {
            if (null != value) {
                this.sfConfigMap.put(key, Util.otos(value));
            }
        });
        this.restAuthProvider = new PelreToRestAuthProvider(applicationAttributes, new HashMap<>(), this.sfConfigMap);
        initializeHTTPTimeout();
    }

    /**
     * Runs the endpoint once (one page of it when it pages) through the execution mediator, which is made
     * on first use and kept until cleanUp.
     *
     * @param endPoint the endpoint
     * @param applicationAttrs the settings a new mediator is made with
     * @return the resources of the reply
     * @throws ConnectorException when the request fails
     */
    private List<? extends Map<String, Object>> executeEndPoint(final EndpointConfig endPoint,
            final Map<String, Object> applicationAttrs) throws ConnectorException {
        if (null == this.execMediator) {
            this.execMediator = new ExecutionMediator(applicationAttrs);
        }
        try {
            return this.execMediator.processEndpoint(endPoint, null, null);
        } catch (final Exception e) {
            throw e instanceof ConnectorException ? (ConnectorException) e : new ConnectorException(e.getMessage(), e);
        }
    }


    /**
     * Adds the place holder authorization header to resource.
     *
     * @return the map
     */
    private Map<String, String> preparePlaceHolderAuthorizationHeader() {
        Map<String, String> header = new HashMap<String, String>();
        // The token value is a placeholder that the authentication provider is expected to
        // substitute at request time.
        header.put("Authorization", "$application.accesstoken$");
        header.put("Application-Interface-Key", "<application-interface-key>");
        return header;
    }

    /**
     * Executes the given role aggregation endpoint, which is created using createEndpointForRoleAggregation.
     *
     * @param roleAggregationEndpoint  the role aggregation endpoint
     * @return List fetch all roles
     * @throws ConnectorException the connector exception
     */
    public List<? extends Map<String, Object>> fetchRoles(EndpointConfig roleAggregationEndpoint)
            throws ConnectorException {
        return executeEndPoint(roleAggregationEndpoint, applicationAttributes);
    }


    /**
     * This method reads a single role object
     *
     * @param identity  the role id
     * @return the list holding the role object
     * @throws ConnectorException the connector exception
     * @throws MalformedURLException if the role URL is malformed
     */
    public List<? extends Map<String, Object>> fetchRole(String identity)
            throws ConnectorException, MalformedURLException {
        String roleUrl = MessageFormat.format("RBPRole({0})?$format=json&$expand=rules/accessGroups", identity);
        // A count of 0 is passed because paging is switched off below for this single-entity read.
        EndpointConfig roleAggregationEndpoint = createEndpointForRoleAggregation(0);
        // Role id is placed straight into the OData key, so string keys must already carry their
        // quotes; MessageFormat also formats numeric arguments with grouping, which is why a
        // String id is passed.
        roleAggregationEndpoint.getRequestConfig().setUrl(new URL(Util.otos(sfConfigMap.get("restOdataUrl")) + roleUrl));
        // A single entity is returned under $.d rather than $.d.results, so the root path from the
        // aggregation endpoint must be replaced.
        roleAggregationEndpoint.getResponseConfig().setRootPath("$.d");
        // setting null here so that no pagination occurs while reading a single role
        roleAggregationEndpoint.setPagingProcessor(null);
        return executeEndPoint(roleAggregationEndpoint, applicationAttributes);
    }


    /**
     * This method will be invoked to read Group Object
     *
     * @param identity  the group id
     * @return the list holding the group object
     * @throws ConnectorException the connector exception
     * @throws MalformedURLException if the group URL is malformed
     */
    public List<? extends Map<String, Object>> fetchGroup(String identity) throws ConnectorException, MalformedURLException {
        String groupUrl = MessageFormat.format("DynamicGroup({0})?$format=json", identity);
        EndpointConfig groupAggregationEndpoint = createEndpointForGroupAggregation(0);
        // The group-type filter is appended here too, so with workflow groups excluded a
        // non-permission group id returns no data.
        groupAggregationEndpoint.getRequestConfig().setUrl(new URL(Util.otos(sfConfigMap.get("restOdataUrl")) + groupUrl + createFilterForGroup()));
        groupAggregationEndpoint.getResponseConfig().setRootPath("$.d");
        return executeEndPoint(groupAggregationEndpoint, applicationAttributes);
    }

    /**
     * This method creates the role aggregation endpoint.
     * This method adds a paging step which will paginate according to given total count (role count)
     *
     * @param roleCount to paginate according to the role count
     * @return EndpointConfig Role Aggregation Endpoint
     */
    public EndpointConfig createEndpointForRoleAggregation(int roleCount) {
            Map<String, String> attributeMapping = new HashMap<String, String>();

            // Both paths collect group ids from every rule of the role; the second keeps only
            // rules whose status is 1, so groups of inactive rules drop out.
            if(Util.otob(applicationAttributes.get("includeInactiveGroupsOfRole"))) {
                log.debug(() -> "Attribute map is set " +
                        "with path to fetch all associated groups of role");
                attributeMapping.put("Groups", "rules.results[*].accessGroups.results[*].groupID");
            } else {
                log.debug(() -> "Attribute map is set " +
                        "with path to fetch only active groups of role");
                attributeMapping.put("Groups", "rules.results[?(@.status == 1)].accessGroups.results[*].groupID");

            }


        final int pageSize = getPageSize();
        List<String> roleAggregationPaginationSteps =
                createPaging(roleCount, Util.otos(sfConfigMap.get("restOdataUrl")), "RBPRole?$format=json&$expand=rules/accessGroups");
        attributeMapping.put("RoleID", "roleId");
        attributeMapping.put("RoleName", "roleName");

        final EndpointConfig roleAggregationEndpointConfig = new EndpointConfigBuilder("PelreTo::AggregateRoles::Group Aggregation", "Group Aggregation")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                //adding top pagination param to limit each page to the page size
                .url(Util.otos(sfConfigMap.get("restOdataUrl")) + "RBPRole?$format=json&$expand=rules/accessGroups"+"&$top="+pageSize)
                .authenticationProvider(restAuthProvider)
                .attributeMapping(attributeMapping)
                .headers(preparePlaceHolderAuthorizationHeader())
                .rootPath("$.d.results")
                .paginationSteps(roleAggregationPaginationSteps)
                .possibleHttpErrorMessages(this.getErrorMessages())
                .pageSize(pageSize).build();

        return roleAggregationEndpointConfig;
    }


    /**
     * This method will get the page size for aggregation
     *
     * @return page size
     */
    public int getPageSize() {
        // Falls back to 200 when aggPageSize is missing, empty, zero or negative; e.g. "50" gives
        // 50 and "0" gives 200.
        int pageSize = 200;
        // The cast expects a String; a non-String value stored under aggPageSize will throw
        // ClassCastException.
        String aggPageSize = (String) this.applicationAttributes.get("aggPageSize");
        if (Util.isNotNullOrEmpty(aggPageSize)) {
            int configPageSize = Util.otoi(aggPageSize);
            if (configPageSize > 0) {
                pageSize = configPageSize;
            }
        }
        return pageSize;
    }

    /**
     * This method sets the role data, with duplicate groups removed, as attributes of the ResourceObject
     *
     * @param resourceObj  RoleBuilder object
     * @param roleMap      role Data in Map
     */
    public void buildRoleObject(ResourceObject resourceObj, HashMap<String, Object> roleMap) {
        Attributes resourceObjMap = new Attributes();
        // Duplicates arise when several rules of a role grant the same group, so the list is made
        // distinct before storing, keeping first-seen order.
        List<String> groupsOfRole2 = (List<String>) roleMap.get("Groups");
        if (!Util.isEmpty(groupsOfRole2)) {
            roleMap.put("Groups", groupsOfRole2.stream().distinct().collect(Collectors.toList()));
        }
        // The role map itself is modified, so the caller's map also ends up with the de-duplicated
        // group list.
        resourceObjMap.putAll(roleMap);
        resourceObj.setAttributes(resourceObjMap);
    }

    /**
     * Executes the given group aggregation endpoint
     *
     * @param groupAggregationEndpoint to aggregate Group data
     * @return List fetch all groups
     * @throws ConnectorException exception
     */
    public List<? extends Map<String, Object>> fetchGroups(EndpointConfig groupAggregationEndpoint)
            throws ConnectorException {
        return executeEndPoint(groupAggregationEndpoint, applicationAttributes);
    }

    /**
     * This method creates the group aggregation endpoint, which paginates according to the given group count
     *
     * @param groupCount total count of groups
     * @return EndpointConfig Group Aggregation Endpoint
     * @throws ConnectorException the connector exception
     */
    public EndpointConfig createEndpointForGroupAggregation(int groupCount) throws ConnectorException {

        String restOdataURL = Util.otos(sfConfigMap.get("restOdataUrl"));
        final int pageSize = getPageSize();
        List<String> groupAggregationPaginationSteps =
                createPaging(groupCount, restOdataURL,"DynamicGroup?$format=json"+createFilterForGroup());
        Map<String, String> attributeMapping = new HashMap<String, String>();
        attributeMapping.put("GroupName", "groupName");
        attributeMapping.put("GroupID", "groupID");
        attributeMapping.put("GroupType", "groupType");
        attributeMapping.put("CreatedBy", "createdBy");
        attributeMapping.put("LastModifiedDate", "lastModifiedDate");
        attributeMapping.put("IsStaticGroup", "staticGroup");

        final EndpointConfig groupAggregationEndpoint = new EndpointConfigBuilder("PelreTo::AggregateGroups::Group Aggregation", "Group Aggregation")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                //adding top pagination param to limit each page to the page size
                .url(restOdataURL + "DynamicGroup?$format=json"+createFilterForGroup()+"&$top="+pageSize)
                .authenticationProvider(restAuthProvider)
                .attributeMapping(attributeMapping)
                .headers(preparePlaceHolderAuthorizationHeader())
                .rootPath("$.d.results")
                .paginationSteps(groupAggregationPaginationSteps)
                .possibleHttpErrorMessages(this.getErrorMessages())
                .pageSize(pageSize)
                .build();


        return groupAggregationEndpoint;
    }

    /**
     * This method will create group filter for aggregate group.
     *
     * @return filter for aggregation.
     * @throws ConnectorException the connector exception
     */
    private String createFilterForGroup() throws ConnectorException {
        StringBuffer grpTypefilter = new StringBuffer();

        try {
            // With workflow groups included no filter is added and an empty string is returned, so
            // callers can append the result unconditionally.
            if (Util.otob(applicationAttributes.get("includeWorkflowGroups"))) {
                return grpTypefilter.toString();
            } else {
                grpTypefilter.append("&$filter=");
                grpTypefilter.append("groupType");
                // Spaces are re-encoded as %20 because URLEncoder turns them into "+", which the
                // query would not read as a space.
                grpTypefilter.append(URLEncoder.encode("  eq 'permission'", "UTF-8").replace(" ", "%20"));

            }
        } catch (UnsupportedEncodingException e) {
            throw new ConnectorException(e);
        }
        return  grpTypefilter.toString();
    }

    /**
     * This method  will help to retrive total number of roles
     *
     * @return role count
     * @throws ConnectorException the connector exception
     */
    public String getRoleCount() throws ConnectorException {
        EndpointConfig roleAggregationEndpoint = new EndpointConfigBuilder("PelreTo::AggregateRoles::Group Aggregation", "Group Aggregation")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .url(Util.otos(sfConfigMap.get("restOdataUrl")) + "RBPRole/$count")
                .authenticationProvider(restAuthProvider)
                .headers(preparePlaceHolderAuthorizationHeader())
                .rootPath("$.d.results")
                .possibleHttpErrorMessages(this.getErrorMessages())
                .build();

        Instant start = Instant.now();
        // The mapped result is discarded; the call is made only so the endpoint holds the raw
        // response read below.
        executeEndPoint(roleAggregationEndpoint, applicationAttributes);
        log.debug(() -> "Time taken to fetch total role count is : " + PelreToStatisticMeter.getTimeDiff(start) / 1000 + "' seconds");

        // The count comes from the raw response body rather than the mapped result, so it is
        // returned as the unparsed text the $count call gives back.
        return roleAggregationEndpoint.getRawResponse().getResponse();
    }

    /**
     * This method fetches the person id and the external person id of a user.
     * This method takes in input user id and other conditions for filtering such as user status codes and additional url to filter.
     *
     * @param userId the user id
     * @param optionsMap the options map having some other additional data for filtering
     * @return the list of user
     * @throws ConnectorException the connector exception
     */
    public List<Resource> getUser(String userId, Map<String, Object> optionsMap) throws ConnectorException {
        Map<String, String> attributeMapping = new HashMap<String, String>();
        // Only the first result is mapped, so if several users match only the first one's person
        // ids are returned.
        attributeMapping.put("PersonId", "results[0].personKeyNav.personId");
        attributeMapping.put("PersonIdExternal", "results[0].personKeyNav.personIdExternal");
        // The configured URL must hold a {0} placeholder for the user id; MessageFormat also
        // treats single quotes in that pattern as escapes, so literal quotes there must be
        // doubled.
        String userUrl = MessageFormat.format((String) optionsMap.get("URL"), userId);

        String userStatusCodes = Optional
                                  .ofNullable(applicationAttributes.get("userStatusCodes"))
                                    .map(commaSepratedCodes -> {
                                        // Trims only the whole value, so spaces after commas stay
                                        // inside the quotes; "t, f" yields "'t',' f'". Each code
                                        // is wrapped in single quotes for the OData "in" list,
                                        // e.g. "t,f" becomes "'t','f'".
                                        String[] array = commaSepratedCodes.toString().trim().split(",");
                                        return Stream.of(array).collect(Collectors.joining("','", "'", "'"));
                                        }
                                        ).orElse("'t','f','T','F','e','d'");

        log.debug(() -> "user status codes being used for get user :" + userStatusCodes);

        // The endpoint is a GET lookup even though it is labelled as account creation.
        EndpointConfig roleAggregationEndpoint = new EndpointConfigBuilder(
                "PelreTo::CreateUser::Create Account", "Create Account")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .url(encode(Util.otos(sfConfigMap.get("restOdataUrl")) + userUrl+ MessageFormat.format(" and status in {0}&$select=userId,personKeyNav/personId,personKeyNav/personIdExternal",userStatusCodes)))
                .headers(preparePlaceHolderAuthorizationHeader())
                .authenticationProvider(restAuthProvider)
                .rootPath("$.d")
                .possibleHttpErrorMessages(this.getErrorMessages())
                .attributeMapping(attributeMapping)
                .build();

        // The raw cast is needed because executeEndPoint returns maps while callers here receive
        // Resource objects.
        return (List) executeEndPoint(roleAggregationEndpoint, applicationAttributes);
    }

    
    public String getGroupCount() throws ConnectorException {
        // The $count endpoint returns the number of dynamic groups as the raw response body, and
        // that text is returned unparsed.
        final EndpointConfig endPoint = new EndpointConfigBuilder("PelreTo::AggregateGroups::Group Aggregation","Group Aggregation")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .url(Util.otos(sfConfigMap.get("restOdataUrl")) + "DynamicGroup/$count")
                .authenticationProvider(restAuthProvider)
                .headers(preparePlaceHolderAuthorizationHeader())
                .possibleHttpErrorMessages(getErrorMessages())
                .rootPath("$.d.results")
                .build();
        final Instant start = Instant.now();
        executeEndPoint(endPoint, applicationAttributes);
        log.debug(() -> "Time taken to fetch total group count is : " + (PelreToStatisticMeter.getTimeDiff(start) / 1000L) + "' seconds");
        // The response text is returned as is, so callers must parse the number themselves.
        return endPoint.getRawResponse().getResponse();
    }

    /**
     * Builds paging rules for the SDK. The offset grows by limit after each page. Fetching stops
     * once a page returns fewer than limit records or the offset passes the total. With a total of
     * 250 and a limit of 100, pages are fetched at skip 0, 100 and 200.
     */
    private List<String> createPaging(int totalCount, String primaryMethodUrl, String groupEndPoint) {
        return Arrays.asList(
                "$total_count$ = " + totalCount,
                "TERMINATE_IF ($RECORDS_COUNT$ < $limit$) || ($offset$ > $total_count$)",
                "$offset$ = $offset$ + $limit$",
                "$endpoint.url$ = \"" + primaryMethodUrl + groupEndPoint + "&$skip=\" + $offset$ + \"&$top=\" + $limit$");
    }

    public List<Resource> getBatchResponseForAccountGroups(final String requestBody, String boundary,final Integer maxRetry) throws ConnectorException {
        List<Resource> responseResources = null;
        final HashMap<String,Object> attributeMapping = new HashMap<>();
        // Each user id in the batch response is collected into the "userIds" attribute through the
        // JSONPath $.d[*].userId.
        attributeMapping.put("userIds", "$.d[*].userId");
        EndpointConfig searchEndPoint = null;
        HttpResponseWrapper response = null;
        Integer retryAttempt = maxRetry;
        // maxRetry counts total attempts. A value of 3 gives the first call plus two recursive
        // retries, each passing the decremented count. A null maxRetry fails on unboxing before
        // the try block is entered.
        retryAttempt = retryAttempt -1;
        try {
            Map<String, String> headerMap = preparePlaceHolderAuthorizationHeader();
            headerMap.putAll(prepareBatchRequestHeaderMap(boundary));
            searchEndPoint = new EndpointConfigBuilder("PelreTo::AggregateAccountGroups::Account Aggregation", "Account Aggregation")
                    .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                    .url(Util.otos(sfConfigMap.get("restOdataUrl")) + "$batch")
                    .authenticationProvider(restAuthProvider)
                    .headers(headerMap)
                    .sslOptions(prepareSSLOptionsMap())
                    .possibleHttpErrorMessages(getErrorMessages())
                    .body(requestBody)
                    .responseParser(new PelreToBatchResponseParser())
                    .attributeMapping(attributeMapping)
                    .build();

            Instant start = null;
            // A fresh mediator is opened per batch call and closed by try-with-resources. The raw
            // response is read from the endpoint afterwards, not from the mediator.
            try (final ExecutionMediator execMediator = getExecutionMediatorWithCustomBatchParser(applicationAttributes)) {
                start = Instant.now();
                responseResources = execMediator.processEndpoint(searchEndPoint, null, null);
            }
            response = searchEndPoint.getRawResponse();
            String requestNo = (String) response.getHeaders().get("RequestNo");
            // A copy is needed because the lambda can only capture effectively final locals, and
            // start is reassigned after its declaration.
            Instant startTime = start;
            // RequestNo is read from the response headers. It is null when the header is absent,
            // and the log message then shows "null".
            log.debug(() -> "Time taken to fetch batch of groups request : " + requestNo + (PelreToStatisticMeter.getTimeDiff(startTime) / 1000L) + "' seconds");
        } catch (Exception e) {
            // If retry limit has exceeded then we catch and throw exception.
            log.warn(() -> "Exception while fetching batch of groups", e);
            // The full request body is logged at warn level on every failure, including those that
            // are retried.
            log.warn(() -> "*** Request Body Start *** " + requestBody + " *** Request Body End ***");
            // Only messages containing COE0050 or COE0051 are retried, and only while retryAttempt
            // stays above zero. Any other failure is rethrown at once. A null exception message
            // would throw a NullPointerException here instead of a ConnectorException.
            if (!(e.getMessage().contains("COE0050") || e.getMessage().contains("COE0051")) || (retryAttempt <= 0)) {
                log.error(() -> "Retry limit has exceeded to fetch groups of user", e);
                throw new ConnectorException(e.getMessage(), e);
            } else {
                log.warn(() -> "Waiting for "  + waitTimeForRetry + " seconds for executing batch request for fetching groups");
                try {
                    // wait
                    TimeUnit.SECONDS.sleep(waitTimeForRetry);
                    // retry
                    responseResources = getBatchResponseForAccountGroups(requestBody,boundary, retryAttempt);
                } catch (InterruptedException interruptedException) {
                    // The interrupt flag is restored before wrapping the exception, so callers
                    // further up can still see that the thread was interrupted.
                    Thread.currentThread().interrupt();
                    throw new ConnectorException(interruptedException.getMessage(), interruptedException);
                }
            }
        }
        return responseResources;
    }
    
    public List<Resource> getBatchResponseForCreateUser(final String requestBody, String batchReqBoudary, String changeSetBoundary, final Integer maxRetry) throws ConnectorException {
        List<Resource> responseResources = null;
        EndpointConfig endPoint = null;
        HttpResponseWrapper response = null;
        String requestNo = null;
        final HashMap<String,Object> attributeMapping = new HashMap<>();
        // Key, status and editStatus are mapped from every entry under d in the batch response.
        attributeMapping.put("UserKey", "$.d[*].key");
        attributeMapping.put("UserStatus", "$.d[*].status");
        attributeMapping.put("UserEditStatus", "$.d[*].editStatus");
        Integer retryAttempt = maxRetry;
        retryAttempt = retryAttempt -1;
        
        try {
            Map<String, String> headerMap = preparePlaceHolderAuthorizationHeader();
            headerMap.putAll(prepareBatchRequestHeaderMap(batchReqBoudary));
            endPoint = new EndpointConfigBuilder("PelreTo::CreateUser::Create Account", "Create Account")
                    .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                    .url(Util.otos(sfConfigMap.get("restOdataUrl")) + "$batch")
                    .authenticationProvider(restAuthProvider)
                    .headers(headerMap)
                    .sslOptions(prepareSSLOptionsMap())
                    .possibleHttpErrorMessages(getErrorMessages())
                    .body(requestBody)
                    .responseParser(new PelreToBatchResponseParser())
                    .attributeMapping(attributeMapping)
                    .build();
                
            try (final ExecutionMediator execMediator = getExecutionMediatorWithCustomBatchParser(applicationAttributes)) {
                Instant start = Instant.now();
                responseResources = execMediator.processEndpoint(endPoint, null, null);
                
                response = endPoint.getRawResponse();
                requestNo = (String) response.getHeaders().get("RequestNo");
                // A copy is needed because the lambda can only capture effectively final locals,
                // and requestNo is reassigned after its declaration.
                String reqNo = requestNo;
                log.debug(() -> "Time taken to execute batch of create request : " + reqNo + (PelreToStatisticMeter.getTimeDiff(start) / 1000L) + "' seconds");
            }
        } catch (Exception e) {
            // If retry limit has exceeded then we catch and throw exception.
            log.warn(() -> "Exception while executing batch request for create user ", e);
            log.warn(() -> "*** Request Body Start *** " + requestBody + " *** Request Body End ***");
            // The retry rule is the same as for group batches: only COE0050 or COE0051 messages
            // with attempts left lead to a wait and a recursive retry.
            if (!(e.getMessage().contains("COE0050") || e.getMessage().contains("COE0051")) || (retryAttempt <= 0)) {
                log.error(() -> "Retry limit has exceeded to execute batch request for create ", e);
                throw new ConnectorException(e.getMessage(), e);
            } else {
                log.warn(() -> "Waiting for "  + waitTimeForRetry + " seconds for executing batch request for create user");
                try {
                    // wait
                    TimeUnit.SECONDS.sleep(waitTimeForRetry);
                    // retry
                    responseResources = getBatchResponseForCreateUser(requestBody, batchReqBoudary, changeSetBoundary, retryAttempt);
                } catch (InterruptedException interruptedException) {
                    Thread.currentThread().interrupt();
                    throw new ConnectorException(interruptedException.getMessage(), interruptedException);
                }
            }
        }
        return responseResources;
    }
    
    private ExecutionMediator getExecutionMediatorWithCustomBatchParser(Map<String, Object> applicationAttributes) { //NOSONAR this is not public.
        // The subclass hands the response headers to the batch parser before the default resource
        // processing runs. This relies on the endpoint's parser being a
        // PelreToBatchResponseParser; any other parser makes the cast fail.
        ExecutionMediator mediator = new ExecutionMediator(applicationAttributes) {
            @Override
            protected List<Resource> processResources(EndpointConfig endpoint, HttpResponseWrapper responseWrapper) {
                final PelreToBatchResponseParser sfBatchParser = (PelreToBatchResponseParser) endpoint.getResponseConfig().getResponseParser();
                sfBatchParser.setHeaders(responseWrapper.getHeaders());
                return super.processResources(endpoint, responseWrapper);
            }
        };
        return mediator;
    }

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
	

    public List<ResourceObject> getUserAccount(final String nativeIdentity,
            final Schema accountSchema) throws ConnectorException {

        final List<ResourceObject> finalResourceList = new ArrayList<ResourceObject>();
        // The same mapping drives both the select and attribute mapping of the request and the
        // attributes kept on each object, so they agree.
        Map<String, String> additionalAttrMapping = SFUtil
                .getAdditionalAttributeMapping(accountSchema);
        // Each returned map is a Resource whose keys follow the attribute mapping of the endpoint.
        final List<? extends Map<String, Object>> resources = executeEndPoint(
                createEndpointForGetUserAccount(nativeIdentity, additionalAttrMapping),
                applicationAttributes);

        // An empty result means no user matches the filter, so this reports
        // ObjectNotFoundException instead of returning an empty list.
        if (Util.isEmpty(resources)) {
            throw new ObjectNotFoundException();
        }
        // Parse for ResourceObjects returned.
        for (Resource resource : (List<Resource>) resources) {
            ResourceObject ro = buildUserAccountResourceObject(resource, accountSchema,
                    additionalAttrMapping);
            finalResourceList.add(ro);
        }

        return finalResourceList;
    }

    public String getUserPersonIdExternal(final String nativeIdentity) throws ConnectorException {

        String personIdExternal = null;
        final List<? extends Map<String, Object>> resources = executeEndPoint(
                createEndpointForGetUserPersonIdExternal(nativeIdentity), applicationAttributes);

        // Only the first match is read. The method returns null when nothing matches, and callers
        // must allow for that.
        if (!Util.isEmpty(resources)) {
            Resource res = (Resource) resources.get(0);
            personIdExternal = (String) res.get("Person ID External");
        }

        return personIdExternal;
    }

    /**
     * Method used to build the RO for READ operation of User Account
     *
     * @param resource             object containing attributes and entitlements for
     *                             an Account.
     * @param accountSchema        schema of the Account.
     * @param addtionalAttrMapping map of the attributes.
     * @return ResourceObject identified by the nativeIdentity.
     */
    public ResourceObject buildUserAccountResourceObject(Resource resource,
            final Schema accountSchema, Map<String, String> addtionalAttrMapping) {

        // Account Type is added before the copy loop. It reaches the object only if the schema
        // lists it.
        resource.put("Account Type", "Users");

        // enablement is not directly returned by ERP, work out enablement
        // based on ERP User.Status
        // active =t
        // inactive=f
        // active_external_suite
        // inactive_external_suite
        String formalName = Util.otos(resource.get("FormalName"));
        // The identity comes from the schema's identity attribute, and FormalName becomes the
        // display name.
        ResourceObject resourceObject = new ResourceObject(
                (String) resource.get(accountSchema.getIdentityAttribute()), formalName,
                "account");

        log.debug(
                () -> "Building RO for user account :" + resourceObject.getIdentity());

        // Only t, f, active_external_suite and inactive_external_suite set IIQDisabled. Any other
        // status, including e and d admitted by the read filter, leaves it unset.
        String status = (String) resource.get("User.Status");
        if (Util.isNotNullOrEmpty(status)) {
            if ("f".equalsIgnoreCase(status) || "inactive_external_suite".equalsIgnoreCase(status)) {
                resourceObject.setAttribute("IIQDisabled", true);
            } else if ("t".equalsIgnoreCase(status) || "active_external_suite".equalsIgnoreCase(status)) {
                resourceObject.setAttribute("IIQDisabled", false);
            }
        }
        // populate all attributes defined in the schema
        List<String> schemaAttributes = accountSchema.getAttributeNames();

        // add additional attributes from schema fetched from additionalAttrMapping
        List<String> additionalSchemaAttr = addtionalAttrMapping.entrySet().stream()
                .map(Map.Entry::getKey).collect(Collectors.toList());
        log.debug(() -> "Additional schema attribute" + additionalSchemaAttr);
        // The additional attribute names are appended so their values survive the filter below.
        schemaAttributes.addAll(additionalSchemaAttr);
        resource.forEach((key, value) -> {
            // Only schema attributes and additional mapped attributes are copied, so every other
            // resource key is dropped here.
            if (schemaAttributes.contains(key)) {
                if (null != value && value.toString().contains("/Date(")) {
                    String dob = (String) value;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    dob = dob.substring(dob.indexOf('(') + 1, dob.lastIndexOf(')'));

                    if (dob.contains("+")) {
                        dob = dob.substring(0, dob.indexOf('+'));
                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    }
                    // Date values look like "/Date(1500000000000)/" or
                    // "/Date(1500000000000+0000)/". Only the digits before any '+' are kept, so
                    // both forms yield the long 1500000000000.
                    resourceObject.setAttribute(key, Long.parseLong(dob));
                } else if ("User.Status".equals(key) && null != value) {
                    // The raw status is stored under its readable form. A value outside the four
                    // known ones leaves User.Status unset on the object.
                    computeUsertAccountStatus(resourceObject, key, value);
                } else {
                    resourceObject.setAttribute(key, value);
                }
            }
        });

        // The transformed object built from the collected attributes is returned, not
        // resourceObject itself.
        return AbstractConnector.defaultTransformObject(accountSchema, resourceObject.getAttributes());
    }

    private void computeUsertAccountStatus(ResourceObject resourceObject, String key, Object value) {
        String userStatus = (String) value;
        if ("f".equalsIgnoreCase(userStatus)) {
            resourceObject.setAttribute(key, "inactive");
        } else if ("t".equalsIgnoreCase(userStatus)) {
            resourceObject.setAttribute(key, "active");
        } else if ("active_external_suite".equalsIgnoreCase(userStatus)) {
            resourceObject.setAttribute(key, "active_external_suite");
        } else if ("inactive_external_suite".equalsIgnoreCase(userStatus)) {
            resourceObject.setAttribute(key, "inactive_external_suite");
        }
    }

    /**
     * Method used to build the Endpoint for read a Account
     *
     * @param nativeIdentity        of the Account to read
     * @param additionalAttrMapping additional attribute mapping of the schema
     * @return Endpoint for READ operation of a Account
     */
    private EndpointConfig createEndpointForGetUserAccount(final String nativeIdentity,
            Map<String, String> additionalAttrMapping) throws ConnectorException {

        final String restOdataURL = Util.otos(sfConfigMap.get("restOdataUrl"));
        // The doubled quotes in the pattern are MessageFormat's escape for one literal quote. For
        // nativeIdentity 42 the filter reads: personKeyNav/personId eq '42' and status in
        // 't','f','e','d'. The filter matches on personId, and users in any of those four statuses
        // are returned.
        final String url = new StringBuilder().append(restOdataURL).append("/User")
                .append("?$format=json").append(getSelectQuery(additionalAttrMapping))
                .append("&$expand=personKeyNav").append("&$filter=").append(MessageFormat.format(
                        "personKeyNav/personId eq ''{0}'' and status in ''t'',''f'',''e'',''d''",
                        nativeIdentity))
                .toString();

        // Create an EndpointConfig object for reading User Account resource.
        return new EndpointConfigBuilder("UserAggregationAccount Aggregation",
                "Account Aggregation")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).url(encode(url))
                .authenticationProvider(restAuthProvider)
                .attributeMapping(getAttributeMapingForUserAccount(additionalAttrMapping))
                .headers(preparePlaceHolderAuthorizationHeader()).rootPath("$.d.results")
                .possibleHttpErrorMessages(getErrorMessages()).build();
    }

    /**
     * Method used to build the Endpoint for reading the external person ID of a
     * user
     *
     * @param nativeIdentity of the Account to read
     * @return Endpoint for reading the external person ID
     */
    private EndpointConfig createEndpointForGetUserPersonIdExternal(final String nativeIdentity)
            throws ConnectorException {

        final String restOdataURL = Util.otos(sfConfigMap.get("restOdataUrl"));
        final String url = new StringBuilder().append(restOdataURL).append("/User")
                .append("?$format=json").append("&$select=personKeyNav/personIdExternal")
                .append("&$expand=personKeyNav").append("&$filter=").append(MessageFormat.format(
                        "personKeyNav/personId eq ''{0}'' and status in ''t'',''f'',''e'',''d''",
                        nativeIdentity))
                .toString();

        Map<String, String> attributeMapping = new HashMap<>();
        // This key must equal the one read in getUserPersonIdExternal, or that method gets null
        // for every user.
        attributeMapping.put("Person ID External", "personKeyNav.personIdExternal");
        // Create an EndpointConfig object for reading the external person ID.

        return new EndpointConfigBuilder("GetPersonIdExternalGet Object", "Get Object")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).url(encode(url))
                .authenticationProvider(restAuthProvider).attributeMapping(attributeMapping)
                .headers(preparePlaceHolderAuthorizationHeader()).rootPath("$.d.results")
                .possibleHttpErrorMessages(getErrorMessages()).build();
    }

    /**
     * Method used to get the Mapping between the Schema and the Endpoint response
     * for READ operation
     *
     * @param additionalAttrMapping additional attribute mapping of the schema
     * @return Mapping between the Schema and the Endpoint response
     */
    private Map<String, String> getAttributeMapingForUserAccount(
            final Map<String, String> additionalAttrMapping) {

        final Map<String, String> attributeMapping = new HashMap<String, String>();
        // Keys are schema attribute names, and values are paths into each result entry.
        // personKeyNav.personId works only because the URL expands personKeyNav.
        attributeMapping.put("PersonID", "personKeyNav.personId");
        attributeMapping.put("Username", "username");
        attributeMapping.put("Userid", "userId");
        attributeMapping.put("User.FirstName", "firstName");
        attributeMapping.put("User.LastName", "lastName");
        attributeMapping.put("User.Status", "status");
        attributeMapping.put("User.Email", "email");
        attributeMapping.put("FormalName", "defaultFullName");
        // A null mapping gives no extra attributes. Entries whose resolved name is null or empty
        // are skipped with a warning and never fetched.
        final Map<String, String> additionaMapping = Optional.ofNullable(additionalAttrMapping)
                .map(mp -> {
                    final Map<String, String> processedadditionalAttreMap = new HashMap<>();
                    mp.forEach((key, value) -> {
                        final String mapping = SFUtil.getAdditionalAttributeName(value);
                        if (Util.isNotNullOrEmpty(mapping)) {
                            log.debug(() -> "Adding additional attribute maping for attribute '"
                                    + key + "' with '" + mapping + "'");
                            processedadditionalAttreMap.put(key, mapping);
                        } else {
                            log.warn(() -> "Invalid mapping found for attribute " + key);
                        }
                    });
                    return processedadditionalAttreMap;
                }).orElse(new HashMap<>());
        // Additional mappings are added last, so one with the same key as a base attribute
        // replaces the base JSON path.
        attributeMapping.putAll(additionaMapping);

        return attributeMapping;
    }

    
	
	public List<Resource> executeRequestAndFetchResponseForUserRoles(final List<String> userIdList, int batchSizeUserRole) throws ConnectorException{
		
		// Each partition becomes one multipart batch request, so batchSizeUserRole caps the number
		// of GET parts per call.
		final List<List<String>> subListOfUserIds = (List<List<String>>) Util.partition(userIdList,batchSizeUserRole);
		final List<Resource> listOfROFromBatchResponse = new ArrayList<Resource>();
		for(final List<String> userIdListInner : Util.safeIterable(subListOfUserIds)) {
			// Every batch gets a fresh boundary, and the same value must be passed both to body
			// creation and to execution so the multipart delimiters match.
			final String boundary = SFUtil.generateOdataBoundary();
			final String requestBodyStringInner = createODATABatchRequestBodyForUserRoles(userIdListInner,boundary);
			log.diag(() -> {
				return "Batch request for fetching roles for accounts = \n" + requestBodyStringInner;
			});
			final List<Resource> resultedListInner = executeBatchRequestToFetchRolesForUser(requestBodyStringInner, boundary, 2);
			listOfROFromBatchResponse.addAll(resultedListInner);

			log.debug(() -> {
				// The size logged here is the running total across all batches so far, not the
				// size of this batch alone.
				return "Response details size = " + listOfROFromBatchResponse.size() + " for user list = " + userIdListInner + ". User List Size = "  + (userIdListInner == null ? "[]" : userIdListInner.size()) ;
			});
		}

		
		return listOfROFromBatchResponse;
	}
	
	public String createODATABatchRequestBodyForUserRoles(final List<String> userIdList,String boundary) {
		
		// One GET part per user id, closed by the final boundary marker
		
		final StringBuilder batchReqBuilder = new StringBuilder();
		final String requestBodyString = SFUtil.createODATABatchRequest(boundary, "GET getUserRolesByUserId?userId={0}&$format=json");
		
		for(final String userId : Util.safeIterable(userIdList)) {
			// MessageFormat fills {0} with the quoted id. For example, id abc becomes
			// userId='abc'.
			final String oDataGET = MessageFormat.format(requestBodyString, "'" + userId + "'");
			batchReqBuilder.append(oDataGET);
		}

		// The closing delimiter "--boundary--" ends the multipart body. With an empty list, the
		// body holds only this marker.
		batchReqBuilder.append("--" + boundary + "--");
		return batchReqBuilder.toString();
	}
	
	public List<Resource> getSuccessFactorUserAccounts(EndpointConfig endPoint) throws ConnectorException {
		return (List<Resource>) (List<?>) executeEndPoint(endPoint, applicationAttributes);
	}
	



	/**
	 * @param execMediator the execMediator to set
	 */
	public void setExecMediator(ExecutionMediator execMediator) {
		this.execMediator = execMediator;
	}




	private String getSelectQuery(final Map<String, String> additionalAttributeMap) {
		final String inButWithNoWhere =  "&$select=personKeyNav/personId,userId,username,firstName,lastName,status,email,defaultFullName";
		
		// A null map yields an empty builder, so the query falls back to the fixed field list.
		final StringBuilder additionalAttrbutes = Optional.ofNullable(additionalAttributeMap).map(mp -> {
			final StringBuilder addAttrNames = new StringBuilder();
			mp.forEach((key,value) -> {
				final String attributeName =  SFUtil.getAdditionalAttributeName(value);
				if(Util.isNotNullOrEmpty(attributeName)) {
					log.debug(() -> {
						return "Adding additional attribute maping for attribute '" + key +"' with '" + attributeName +  "'";
					});
					addAttrNames.append(attributeName + ",");
				}else {
					log.warn(() ->{
						return "Skipping attribute as invalid mapping found for attribute " + key;
					});
				}
			});
			return addAttrNames;
		}).orElse(new StringBuilder());

		final String selectQuery ;
		if(additionalAttrbutes.length() > 0) {
			// This removes the trailing comma left by the last appended attribute. For example,
			// "a,b," becomes "a,b".
			additionalAttrbutes.deleteCharAt(additionalAttrbutes.length()-1);
			selectQuery = inButWithNoWhere + "," + additionalAttrbutes.toString(); 
		}else {
			selectQuery = inButWithNoWhere;
		}
		return selectQuery;
	}


	
	public void cleanUp() {
		if(null != execMediator) {
			execMediator.close();
		}
	}
	
	public String encode(String url) throws ConnectorException {

		try {
			// The URL is decoded first so that text already encoded is not encoded twice. The path
			// is then rebuilt through URI, which escapes it again.
			String decode = HttpUtils.decode(url);
			
			log.debug(() -> {
				return "After Decoding: Original URL is "+ url+" and decoded URL is "+ decode;
			});

			URL oUrl = new URL(decode);
			StringBuilder encode = new StringBuilder();

			// Query and fragment are passed as null here so that URI encodes only the scheme,
			// host, port and path; the query is added separately below.
			encode.append(new URI(oUrl.getProtocol(), oUrl.getUserInfo(), oUrl.getHost(),oUrl.getPort(),
					oUrl.getPath(), null, null).toURL().toString());

			// Only the query string after the first "?" is re-encoded, and it is taken from the
			// raw input, not the decoded form. An index of 0 (a leading "?") counts as no query.
			int index = url.indexOf("?");
			if (index > 0) {
				String query = url.substring(index + 1);
				encode.append("?").append(HttpUtils.encodeQuery(query));
			}
			log.debug(() -> {
				return "After Encoding: Original URL is " + url + " and Final URL is " + encode; 
			});
			return encode.toString();
		} catch (Exception ex) {
			throw new ConnectorException("Error while encoding Url: " + url, ex);
		}
	}

	private EndpointConfig createEndpointForDeltaSOAPQuery(final String soapDeltaQuery) throws ConnectorException {
		final String deltaQuery = getDeltaQuery(soapDeltaQuery);
		log.debug(() ->{
			return "Delta SFAPI SOAP request : " + deltaQuery;
		});
		final String soapURL = getSoapURL();
		
		
		final Map<String,String> attrMap = new HashMap<String,String>();
		// These values are response attribute paths with a leading space, and the same map is set
		// on both the builder and the response config.
		attrMap.put("userIds", " //user_id");
		attrMap.put("hasMore", " //hasMore");
		attrMap.put("querySessionId", " //querySessionId");	
		attrMap.put("personId", " //person_id");
		
		final Map<String,String> headerMap = new HashMap<String,String>();
		// The session cookie comes from the SOAP login, which is why authentication is set to
		// NoAuthentication.
		headerMap.put("Cookie", "JSESSIONID=" + getJsessionIdFromSOAP());
		headerMap.put("Content-Type", "text/xml");
		
		final EndpointConfig endpointConfig = new EndpointConfigBuilder("DeltaAggregationAccount Aggregation", "Account Aggregation")
		.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
		.url(soapURL).authenticationProvider(new NoAuthentication())
		.attributeMapping(attrMap)
		.body(deltaQuery).headers(headerMap)
		.build();
		endpointConfig.getResponseConfig().setAttributeMapping(attrMap);
		return endpointConfig;
	}

	private String getJsessionIdFromSOAP() throws ConnectorException  {

		// A login runs when there is no cached session or the validity check fails, so every call
		// with a cached id costs one extra validation request.
		if(null == this.jsessionId || !checkIfSessionActive()) {
			EndpointConfig loginEndpoint = createEndpointForLoginSOAPQuery();

			List<Resource> loginResources = (List<Resource>) (List<?>) executeEndPoint(loginEndpoint, applicationAttributes);

			Resource loginResource = null;
			if(!Util.isEmpty(loginResources)) {
				loginResource = loginResources.get(0);
			}

			// If the login returns no resources, loginResource stays null and this line throws a
			// NullPointerException instead of a ConnectorException.
			this.jsessionId = Util.otos(loginResource.get("sessionId"));
			loginEndpoint.getRawResponse().getResponse();
		}

		return this.jsessionId;
	}
	
	private boolean checkIfSessionActive() throws ConnectorException {
		EndpointConfig endpoint = createEndpointForIsValidSession();

		List<Resource> resources = (List<Resource>) (List<?>) executeEndPoint(endpoint, applicationAttributes);

		Resource resource = null;
		if(!Util.isEmpty(resources)) {
			resource = resources.get(0);
		}

		// As with login, an empty response leaves resource null, so the get call here fails with a
		// NullPointerException.
		return Util.otob(resource.get("result"));
	}
	
	
	

    /**
     * Create an End point for is Valid Session (SOAP)
     *
     * @return EndpointConfig
     * @throws ConnectorException
     */
    private EndpointConfig createEndpointForIsValidSession() throws ConnectorException {

        EndpointConfig endpointConfig = null;

        String body = getIsValidSessionBody();
        String soapURL = getSoapURL();

        Map<String, String> attributeMapping = new HashMap<>();
        attributeMapping.put("result", "//result");

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/xml");
        // The session under test is whatever jsessionId holds now; a null field is sent as the
        // literal text "null".
        headers.put("Cookie",
                "JSESSIONID=" + this.jsessionId);

        endpointConfig = new EndpointConfigBuilder("IsValidSessionAccount Aggregation",
                "Account Aggregation").httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(soapURL)
                .authenticationProvider(new NoAuthentication()).attributeMapping(attributeMapping)
                .body(body).headers(headers).build();
        // The mapping is set on the response config as well as through the builder, so the XPath
        // results are read from the response.
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    private String getIsValidSessionBody() {
        final String body = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:sfobject.sfapi.pelreto.com\">\n"
                + "   <soapenv:Header/>\n" + "   <soapenv:Body>\n" + "      <urn:isValidSession/>\n"
                + "   </soapenv:Body>\n" + "</soapenv:Envelope>";
        return body;
    }

    private String getDeltaQuery(String soapDeltaQuery) {
        final StringBuffer query = new StringBuffer();
        query.append(
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:sfobject.sfapi.pelreto.com\">\n"
                        + "   <soapenv:Header/>\n" + "   <soapenv:Body>\n" + "      <urn:query>\n"
                        + "         <urn:queryString>" + soapDeltaQuery + "</urn:queryString>\n"
                        + "         <urn:param>\n" + "            <urn:name>queryMode</urn:name>\n"
                        + "            <urn:value>delta</urn:value>\n" + "         </urn:param>\n"
                        + "      </urn:query>\n" + "   </soapenv:Body>\n" + "</soapenv:Envelope>");
        return query.toString();
    }

    private String getSoapURL() {
        String soapVersion = Util.otos(this.applicationAttributes.get("soapApiVersion"));
        String apiTimeout = Util.otos(this.applicationAttributes.get("apiTimeout"));

        if (soapVersion == null) {
            soapVersion = "v1";
        }
        if (null == apiTimeout) {
            apiTimeout = "5";
        }
        // apiUrl must not end with "/", or the built path contains "//".
        String soapURL = sfConfigMap.get("apiUrl") + "/sfapi/" + soapVersion + "/soap";
        return soapURL;
    }

    /**
     * Generates an EndpointConfig targeting the login SOAP query.
     *
     * @return EndpointConfig for the login query.
     */
    @SuppressWarnings("unchecked")
    public EndpointConfig createEndpointForLoginSOAPQuery() {
        EndpointConfig endpointConfig = null;

        final String body = getLoginBody();
        final String soapURL = getSoapURL();

        final Map<String, String> attributeMapping = new HashMap<>();
        attributeMapping.put("sessionId", "/S:Envelope/S:Body/loginResponse/result/sessionId");
        // Both puts use the key sessionId, so only the later "//sessionId" path is kept in the
        // map.
        attributeMapping.put("sessionId", "//sessionId");

        final Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/xml");
        // Placeholder authorization headers are added so restAuthProvider can supply the
        // credentials; the login body leaves companyId, username and password empty.
        headers.putAll(preparePlaceHolderAuthorizationHeader());

        endpointConfig = new EndpointConfigBuilder(
                "LoginEndPointAccount Aggregation",
                "Account Aggregation")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(soapURL)
                .authenticationProvider(restAuthProvider).attributeMapping(attributeMapping)
                .body(body).headers(headers).possibleHttpErrorMessages(getErrorMessages()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    private String getLoginBody() {
        final String body = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:sfobject.sfapi.pelreto.com\">\n"
                + "   <soapenv:Header/>\n" + "   <soapenv:Body>\n" + "      <urn:login>\n"
                + "         <urn:credential>\n" + "            <urn:companyId></urn:companyId>\n"
                + "            <urn:username></urn:username>\n"
                + "            <urn:password></urn:password>\n" + "         </urn:credential>\n"
                + "      </urn:login>\n" + "   </soapenv:Body>\n" + "</soapenv:Envelope>";
        return body;
    }

    /**
     * Executes the initial delta SOAP query and returns the impacted user ids.
     * Also records hasMore, querySessionId and the person ids of the response.
     *
     * @param soapDeltaQuery query string used on the SOAP delta query.
     * @return user ids found by the delta query.
     */
    @SuppressWarnings("unchecked")
    public List<String> getDeltaIdsFromQuery(String soapDeltaQuery) throws ConnectorException {
        List<String> deltaIds = null;

        EndpointConfig deltaEndpointConfig = createEndpointForDeltaSOAPQuery(soapDeltaQuery);
        List<? extends Map<String, Object>> results = null;
        try {
            results = executeEndPoint(deltaEndpointConfig, applicationAttributes);
        } catch (Exception e) {
            // check for invalid JSESSIONID in delta SOAP
            if ((e.getMessage() != null) && e.getMessage().contains("INVALID_SESSION")) {
                Map<String, String> headers = new HashMap<String, String>();
                /* Getting JSESSION ID */
                headers.put("Cookie", "JSESSIONID=" + this.getJsessionIdFromSOAP());
                headers.put("Content-Type", "text/xml");
                // The retry replaces the whole header map on the same config, so only the cookie
                // and content type are sent on the second attempt.
                deltaEndpointConfig.getRequestConfig().setHeaders(headers);
                // The retry runs once with a fresh JSESSIONID; a second failure propagates to the
                // caller, and the warning is logged only after the retried call succeeds.
                results = executeEndPoint(deltaEndpointConfig, applicationAttributes);
                log.warn(() -> "new session generated in Delta flow for getDeltaIdsFromSOAP");
            } else {
                throw e;
            }
        }

        // On an empty result, deltaIds stays null and hasMore, querySessionId and personIdsInDelta
        // keep their previous values.
        if (!Util.isEmpty(results)) {
            Resource resource = (Resource) results.get(0);
            deltaIds = Util.otol(resource.get("userIds"));
            // These fields are overwritten on every call. The caller should read hasMore and
            // querySessionId before running another initial query.
            this.hasMore = Util.otob(resource.get("hasMore"));
            this.querySessionId = Util.otos(resource.get("querySessionId"));
            // This replaces any list kept from an earlier delta run, so getDeltaIdsFromQueryMore
            // appends to the current run only.
            this.personIdsInDelta = Util.otol(resource.get("personId"));
        }
        return deltaIds;
    }

    /**
     * Fetches the further paginated changes in the SOAP delta aggregation
     *
     * @param deltaQuerySessionId This will be passed from querySessionId
     *                            (`querySessionId is sent while executing delta
     *                            aggregation`)
     * @return userIds fetches the impacted user Ids from getQueryMoreBody>
     * @throws ConnectorException
     */
    public List<String> getDeltaIdsFromQueryMore(String deltaQuerySessionId) throws ConnectorException {

        List<String> deltaIds = null;

        EndpointConfig deltaEndpointConfig = createEndpointForDeltaSOAPQueryMore(deltaQuerySessionId);
        List<? extends Map<String, Object>> results = null;
        try {
            results = executeEndPoint(deltaEndpointConfig, applicationAttributes);
        } catch (Exception e) {
            // check for invalid JSESSIONID in delta SOAP
            if ((e.getMessage() != null) && e.getMessage().contains("INVALID_SESSION")) {
                Map<String, String> headers = new HashMap<String, String>();
                /* Getting JSESSION ID */
                headers.put("Cookie", "JSESSIONID=" + this.getJsessionIdFromSOAP());
                headers.put("Content-Type", "text/xml");
                deltaEndpointConfig.getRequestConfig().setHeaders(headers);
                // The retry runs once with a fresh JSESSIONID; a second failure propagates, and
                // the warning is logged only after the retried call succeeds.
                results = executeEndPoint(deltaEndpointConfig, applicationAttributes);
                log.warn(() -> "new session generated in Delta flow for getDeltaIdsFromQueryMore");
            } else {
                throw e;
            }
        }

        // On an empty result, this returns null and leaves hasMore and personIdsInDelta unchanged.
        if (!Util.isEmpty(results)) {
            Resource resource = (Resource) results.get(0);
            deltaIds = Util.otol(resource.get("userIds"));
            // hasMore is refreshed from each page, so paging stops when a page reports no further
            // results. querySessionId is kept from the initial query.
            this.hasMore = Util.otob(resource.get("hasMore"));
            List<String> personIds = Util.otol(resource.get("personId"));
            // Person ids are appended only when the first page already stored a non-empty list. If
            // the initial query returned no person ids, later pages add none either.
            if (!Util.isEmpty(this.personIdsInDelta) && !Util.isEmpty(personIds)) {
                this.personIdsInDelta.addAll(personIds);
            }
        }
        return deltaIds;
    }

    /**
     * Generates an EndpointConfig for querying the next set of users to process on
     * a paginated Delta Processing operation.
     *
     * @param deltaQuerySessionId This is the querySessionId which is assigned while
     *                            executing the delta aggreagation request in
     *                            response
     * @return EndpointConfig
     * @throws ConnectorException
     */
    private EndpointConfig createEndpointForDeltaSOAPQueryMore(String deltaQuerySessionId)
            throws ConnectorException {
        EndpointConfig endpointConfig = null;

        final String body = getQueryMoreBody(deltaQuerySessionId);
        final String soapURL = getSoapURL();

        final Map<String, String> attributeMapping = new HashMap<>();
        attributeMapping.put("userIds", "//user_id"); // XPATH
        attributeMapping.put("hasMore", " //hasMore"); // XPATH
        attributeMapping.put("personId", " //person_id"); // XPATH

        final Map<String, String> headers = new HashMap<>();
        // Each queryMore page fetches a new JSESSIONID through getJsessionIdFromSOAP before the
        // request is built.
        headers.put("Cookie", "JSESSIONID=" + this.getJsessionIdFromSOAP());
        headers.put("Content-Type", "text/xml");
        endpointConfig = new EndpointConfigBuilder(
                "DeltaAggregationQueryMoreAccount Aggregation",
                "Account Aggregation").httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                .url(soapURL).authenticationProvider(new NoAuthentication()).attributeMapping(attributeMapping)
                .body(body).headers(headers).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    /**
     * This Generates the Runtime Soap Query body with Query Session ID which is
     * received from the delta aggregation query response
     *
     * @param querySessionId This is assigned while executing the delta aggregation
     *                       request in response
     * @return queryMore returns the soap query given attached with query session id
     */
    private String getQueryMoreBody(String querySessionId) {
        String queryMore = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:sfobject.sfapi.pelreto.com\">\n"
                + "   <soapenv:Header/>\n" + "   <soapenv:Body>\n" + "      <urn:queryMore>\n"
                + "          <urn:querySessionId>" + querySessionId + "</urn:querySessionId>\n" + "      </urn:queryMore>\n"
                + "   </soapenv:Body>\n" + "</soapenv:Envelope>";

        return queryMore;
    }

    /**
     * updateExternalUserDetails - Upserts external user details through the OData API.
     *
     * @param requestBody        - request body holding the attribute values which
     *                           need to be updated
     * @param userNativeIdentity
     * @return resources - resources returned as per OData endpoint config
     * @throws ConnectorException
     */

    @Untraced
    @SuppressWarnings("unchecked")
    public List<Resource> updateExternalUserDetails(String requestBody, String userNativeIdentity) throws ConnectorException {

        // The upsert path is appended with a leading "/", while getExternalUserAccount appends its
        // entity with no separator. restOdataUrl therefore has to fit both forms.
        String odataUrl = Util.otos(sfConfigMap.get("restOdataUrl")) + "/upsert?$format=json";

        // The identifier includes the native identity, so each user's upsert gets its own endpoint
        // name.
        String endPointIdentifier = "PelreTo::AssignGroupToUser::" + userNativeIdentity;

        final Map<String, String> schemaAttrToSFEntityMapping = new HashMap<>();
        schemaAttrToSFEntityMapping.put("status", "status");
        schemaAttrToSFEntityMapping.put("httpCode", "httpCode");
        schemaAttrToSFEntityMapping.put("message", "message");

        EndpointConfig endPoint = new EndpointConfigBuilder(endPointIdentifier,
                "Update Account").httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(odataUrl)
                .body(requestBody).headers(preparePlaceHolderAuthorizationHeader())
                .attributeMapping(schemaAttrToSFEntityMapping).rootPath("$.d")
                .authenticationProvider(restAuthProvider).build();
        return (List<Resource>) (List) executeEndPoint(endPoint, applicationAttributes);
    }

    /**
     * Executes the getExternalUserAccount ExternalUser API.
     *
     * @param userId - id of the external user
     * @return resources - phone and email details of the external user
     * @throws ConnectorException
     */

    @SuppressWarnings("unchecked")
    public List<Resource> getExternalUserAccount(String userId) throws ConnectorException {

        // userId is placed inside quotes in the OData key without escaping, so an id that contains
        // a quote changes the URL.
        String odataUrl = Util.otos(sfConfigMap.get("restOdataUrl")) + "ExternalUser('"
                + userId + "')?" + "$expand=extEmailInfo,extPhoneInfo&$format=json";

        final Map<String, String> schemaAttrToSFEntityMapping = new HashMap<>();
        // The [*] paths take every phone and email entry returned by the $expand of extPhoneInfo
        // and extEmailInfo.
        schemaAttrToSFEntityMapping.put("BusinessPhone", "extPhoneInfo.results[*]");

        schemaAttrToSFEntityMapping.put("User.Email", "extEmailInfo.results[*]");

        EndpointConfig endpoint = new EndpointConfigBuilder("PelreTo::AggregateExternalUser::Get Object",
                "Get Object").httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).url(odataUrl)
                .attributeMapping(schemaAttrToSFEntityMapping).authenticationProvider(restAuthProvider)
                .headers(preparePlaceHolderAuthorizationHeader())
                .possibleHttpErrorMessages(getErrorMessages()).rootPath("$.d").build();

        Instant.now();
        List<Resource> resources = (List<Resource>) (List) executeEndPoint(endpoint, applicationAttributes);

        return resources;
    }
}
