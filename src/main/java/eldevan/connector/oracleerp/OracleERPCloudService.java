/*
 * Connects to the ERP Cloud's SCIM, REST and SOAP report services by building one EndpointConfig
 * per kind of call and running each through an ExecutionMediator that executeEndPoint creates on
 * first use. The constructor reads the configuration into fields, clamping page size and turning
 * the timeout into milliseconds. Account and role aggregation validate the filters, then hand a
 * paged SCIM endpoint to OracleERPCloudIterator; user data access comes from dataSecurities
 * queries in batches of users. Data access aggregation schedules a report, polls its job and reads
 * its output chunk by chunk, pairing each role's security contexts with the values of those
 * contexts' lists. Fields carry state between calls: the rate-limit retry count, cached data
 * access endpoints, the report's location and offset, and the list-of-values cache, so one
 * instance serves one run at a time.
 */
package eldevan.connector.oracleerp;

import connector.common.Util;
import connector.common.http.HttpUtils;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.http.exception.HttpException;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.impl.BasicAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;
import eldevan.Schema;
import eldevan.tools.Message;
import org.apache.commons.collections4.MultiMap;
import org.apache.commons.collections4.map.MultiValueMap;


/**
 * Instances hold per-run state in their fields, such as the report offset, the retry count and the
 * cached endpoints, so calls on one instance follow each other rather than overlap.
 */
public class OracleERPCloudService {
    private static final ConnectorLogger logger = ConnectorLogger.getLogger(OracleERPCloudService.class);
    /**
     * Created once, by the first executeEndPoint or iterate call, from the attributes passed then;
     * later calls reuse it whatever attributes they pass, and cleanup closes it.
     */
    private ExecutionMediator execMediator;
    private ConnectorConfig config;
    private String userName;
    private String password;
    private String baseUrl;
    /**
     * Configured in minutes but held in milliseconds once setConnTimeout has run, and used as both
     * the connection and the socket timeout.
     */
    private Integer connTimeout;
    /**
     * Between 1 and 500 once setPageSize has run; it is the limit or count of every paged request
     * built here.
     */
    private Integer pageSize;
    private String userFilter;
    private String roleFilter;
    /**
     * Separates role, security context and values in data access strings; formDataAccess and
     * getDataAccessRoList join with it and processDataAccess splits on it, so all three must see
     * the same value.
     */
    private String delimiter;
    private String restFrameworkVersion;
    Map<String, Object> configMap;
    /**
     * Held as a string and parsed with Util.otoi each time populateDataAccessMap splits users into
     * batches; updateResourceObject overwrites it before each lookup.
     */
    private String dataAccessUsersLimit;
    private String dataAccessRetryErrorMessage;
    /**
     * Stays 0 when not configured, and retryForRateLimit then gives up at once because 0 retries
     * already reach the maximum.
     */
    private int rateLimitMaxRetryCount;
    /**
     * In minutes; retryForRateLimit multiplies it by 60,000 before sleeping.
     */
    private int rateLimitRetryAfter;

    // Data access end point, caching this object to reuse it to fetch next
    // batch of data access records
    EndpointConfig dataAccessEndpointConfig = null;

    // Data access end point used while fetching a single account
    private EndpointConfig dataAccessEndpointConfigForGetObject = null;
	private String biReportDirectoryPath;
	/**
	 * Sent as the size of every report chunk request; iterateDataAccess sets "10240" when the
	 * configuration has none.
	 */
	String chunkSize;
	/**
	 * Filled once per security context during one data access run and reset by iterateDataAccess,
	 * so a context's list of values is fetched a single time however many chunks use it.
	 */
	Map<String, List<String>> securityContextToLovs;
	/**
	 * Only these names get a list of values; roles whose contexts fall outside the list produce no
	 * data access resources.
	 */
	List<String> supportedSecurityContexts;

	private boolean enableDataAccessAggregationForSeededRoles;
	private boolean enableDataAccessAggregationForUserDefinedRoles;
	/**
	 * True when either seeded or user-defined role aggregation is enabled.
	 */
	private boolean isDataAccessAggregation;

	// the object type being aggregated: "account" or "role"
	private String objectType;

	// retries made so far on rate limiting of the current request
	private int rateLimitRetries;

	// The BI report of the data access aggregation: its catalog path, where its output is kept,
	// the offset of its next chunk ("-1" once read) and the part of a line cut at a chunk's end.
	private String reportPath;
	/**
	 * Null until runDataAccessReport has run the report; createTmpFileAndSetPath sets it back to
	 * null so the next read runs the report again.
	 */
	private String reportLocation;
	private String reportOffset;
	private String reportPartialLine = "";
	/**
	 * Counts chunks read in the current data access run; createTmpFileAndSetPath resets it to 0.
	 */
	private int chunkNumber;
	/**
	 * Set to true only on the user-defined roles path of iterateDataAccess.
	 */
	private boolean userDefinedRolesDataAccessAggregation;

	/**
	 * initializeParam throws InvalidConfigurationException when the base URL is empty, so an
	 * instance always holds a base URL.
	 */
	public OracleERPCloudService(ConnectorConfig config) {
		this.config = config;
		initializeParam();
	}

    /**
     * This method builds the endPoint to fetch the role records from managed system.
     *
     * @return EndpointConfig
     */
    private EndpointConfig getRolesEndpoint() {
        // The URL carries no query; validateAggregationFilters appends the filter and count before
        // executing it.
        AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
        EndpointConfig endpointConfig = null;
        final String rolesUrl = baseUrl.concat("/hcmRestApi/scim/Roles");
        logger.debug(() -> "Oracle ERP Cloud SCIM roles endpoint is: " + rolesUrl);
        final Map<String, String> attributeMapping = new HashMap();
        attributeMapping.put("name", "name");
        endpointConfig = new EndpointConfigBuilder("Test Connection", "Test Connection")
                .url(encode(rolesUrl)).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .authenticationProvider(basicAuthenticationProvider)
                .attributeMapping(attributeMapping).rootPath("Resources")
                .sslOptions(getSslOptionMap(connTimeout)).build();
        endpointConfig.getResponseConfig();
        // The mapping is set on the response configuration too, as getDataAccessEndpoint and
        // getAccountAggregationEndpoint also do.
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    /**
     * Builds the data access string of one dataSecurities record: role, security context, then
     * each non-empty context value, joined by the delimiter. With a delimiter "#", role "AP
     * Clerk", context "Ledger", value "US" and the other two values empty, the result is "AP
     * Clerk#Ledger#US".
     */
    private String formDataAccess(Resource resource) {
        String roleName = Util.otos(resource.get("RoleNameCr"));
        String securityContext = Util.otos(resource.get("SecurityContext"));
        String securityContextValue = Util.otos(resource.get("SecurityContextValue"));
        String securityContextValue2 = Util.otos(resource.get("SecurityContextValue2"));
        String securityContextValue3 = Util.otos(resource.get("SecurityContextValue3"));
        StringBuilder dataAccessSet = new StringBuilder();
        dataAccessSet.append(roleName);
        dataAccessSet.append(delimiter);
        dataAccessSet.append(securityContext);
        // Empty values are left out together with their delimiter, so the string has three to five
        // parts.
        if (Util.isNotNullOrEmpty(securityContextValue)) {
            dataAccessSet.append(delimiter);
            dataAccessSet.append(securityContextValue);
        }
        if (Util.isNotNullOrEmpty(securityContextValue2)) {
            dataAccessSet.append(delimiter);
            dataAccessSet.append(securityContextValue2);
        }
        if (Util.isNotNullOrEmpty(securityContextValue3)) {
            dataAccessSet.append(delimiter);
            dataAccessSet.append(securityContextValue3);
        }
        return dataAccessSet.toString();
    }


    /**
     * This method builds the endPoint to fetch the data access records of the request user ids from managed system.
     *
     * @param resourceObjectList
     * @return EndpointConfig
     */
    EndpointConfig getDataAccessEndpoint(List<Resource> resourceObjectList) {
        // Builds one paged GET for the active data access assignments of a batch of users,
        // filtered by "Userrf in (...)" over their quoted user names. The first page starts at
        // offset 0; each later page sets offset to the response's offset plus the limit, and
        // paging ends once the response's hasMore is false. With a page size of 100, the offsets
        // go 0, 100, 200 until hasMore turns false.
        EndpointConfig endpointConfig = null;
        final AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
        final StringBuilder getDataAccessUrl = new StringBuilder(baseUrl);
        // The filter keeps only active assignments, so inactive ones never reach the Data Access
        // attribute.
        getDataAccessUrl.append("/fscmRestApi/resources/latest/dataSecurities?onlyData=true&q=ActiveFlag=true")
                .append(" and Userrf in (");
        List<String> userNameList = new ArrayList<>();
        for (Resource resource : resourceObjectList) {
            String username = Util.otos(resource.get("User Name"));
            if (Util.isNotNullOrEmpty(username)) {
                // A single quote inside a name is doubled so it stays inside its quoted value;
                // O'Neil becomes O''Neil.
                username = username.replaceAll("'", "''");
                userNameList.add(username);
            } else {
                logger.warn(() -> "null value found for Username hence skipping the Resource object" + resource.get("ID"));
            }
        }
        // Names are joined into the comma-separated list with single quotes around each, as the in
        // (...) condition reads them.
        String csvUserNames = Util.listToQuotedCsv(userNameList, '\'', false);
        try {
            if (null != csvUserNames) {
                // The list is form-encoded on its own, so commas, quotes and spaces in names are
                // percent-encoded before encode handles the whole URL.
                csvUserNames = URLEncoder.encode(csvUserNames, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            throw new ConnectorException("Error while encoding url for data access during aggregation ", e);
        }
        getDataAccessUrl.append(csvUserNames);
        getDataAccessUrl.append(")");
        // The URL without limit and offset is kept so the pagination step can append fresh values
        // to it for each page.
        String paginationUrl = getDataAccessUrl.toString();
        getDataAccessUrl.append("&limit=" + pageSize + "&offset=" + 0);
        logger.debug(() -> "Oracle ERP Cloud Data Access endpoint Url is: " + getDataAccessUrl);
        Map<String, String> headers = new HashMap<>();
        // The REST framework version header goes with every page of this endpoint; it is the
        // configured value or its default.
        headers.put("REST-Framework-Version", restFrameworkVersion);
        endpointConfig = new EndpointConfigBuilder("Account Aggregation", "Account Aggregation")
                .url(encode(getDataAccessUrl.toString())).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).pageSize(this.pageSize)
                .authenticationProvider(basicAuthenticationProvider).attributeMapping(getAttributeMappingForDataAccess())
                .rootPath("items").headers(headers)
                .paginationSteps(Arrays.asList("TERMINATE_IF $response.hasMore$ == FALSE",
                        "$offset$ = $response.offset$ + $limit$",
                        "$endpoint.url$ = \"" + encode(paginationUrl) + "&limit=\" + $limit$ + \"&offset=\" + $offset$"))
                .sslOptions(getSslOptionMap(connTimeout)).build();
        // The response mapping is set as well, as in getRolesEndpoint.
        endpointConfig.getResponseConfig().setAttributeMapping(getAttributeMappingForDataAccess());
        return endpointConfig;
    }

    /**
     * This method provide the attribute mapping for data access fields
     *
     * @return Map<String, String>
     */
    private Map<String, String> getAttributeMappingForDataAccess() {
        // Field names of the response are kept as attribute names, so formDataAccess, getAccount
        // and populateDataAccessMap read records by these same keys.
        final Map<String, String> attributeMapping = new HashMap();
        attributeMapping.put("UserName", "UserName");
        attributeMapping.put("RoleNameCr", "RoleNameCr");
        attributeMapping.put("SecurityContext", "SecurityContext");
        attributeMapping.put("SecurityContextValue", "SecurityContextValue");
        attributeMapping.put("SecurityContextValue2", "SecurityContextValue2");
        attributeMapping.put("SecurityContextValue3", "SecurityContextValue3");
        attributeMapping.put("UserRoleDataAssignmentId", "UserRoleDataAssignmentId");
        attributeMapping.put("ActiveFlag", "ActiveFlag");
        return attributeMapping;
    }

    /**
     * This method will validate the user and role filters.
     */
    void validateAggregationFilters() {
        // Sends each configured filter once with count=1, so a filter the service rejects fails
        // here, through executeEndPoint and handleConnectorException, before aggregation begins.
        // With neither filter set, a plain count=1 users request still checks the URL and
        // credentials. The filters are used raw here; the aggregation endpoints later replace the
        // fields with encoded forms, so this must run first.
        try {
            EndpointConfig ep;
            String url;
            if (!Util.isEmpty(userFilter)) {
                ep = getUsersEndpoint();
                // getUrl gives the URL that encode already produced; encode decodes it again
                // before re-encoding, so the path is not encoded twice.
                url = ep.getRequestConfig().getUrl() + "?filter=" + userFilter + "&count=1";
                ep.getRequestConfig().setUrl(new URL(encode(url)));
                executeEndPoint(ep, config.getConfig());
                logger.debug(() -> "Specified user filter is valid: " + userFilter);
            }

            if (!Util.isEmpty(roleFilter)) {
                ep = getRolesEndpoint();
                url = ep.getRequestConfig().getUrl() + "?filter=" + roleFilter + "&count=1";
                ep.getRequestConfig().setUrl(new URL(encode(url)));
                executeEndPoint(ep, config.getConfig());
                logger.debug(() -> "Specified role filter is valid: " + roleFilter);
            }

            // Runs only when both filters are empty, so one request at least is made in every
            // case.
            if (Util.isEmpty(userFilter) && Util.isEmpty(roleFilter)) {
                logger.debug(() -> "User and role filter is not specified. ");
                ep = getUsersEndpoint();
                url = ep.getRequestConfig().getUrl() + "?count=1";
                ep.getRequestConfig().setUrl(new URL(encode(url)));
                executeEndPoint(ep, config.getConfig());
            }
        } catch (MalformedURLException e) {
            // A URL that cannot be built from the filter is reported as a configuration error.
            throw new InvalidConfigurationException(e);
        }
    }

    /**
     * This method will process the endpoint based on the provided details.
     *
     * @param endPoint          - requested end point
     * @param applicationAttrs  - application attributes used to create the execution mediator
     * @return the resource
     */
    public List<Resource> executeEndPoint(EndpointConfig endPoint, Map<String, Object> applicationAttrs) {
        // Gets its result from the mediator. On a rate-limited failure it waits and calls itself
        // again, and on any other failure handleConnectorException throws. With a maximum of 3
        // retries, a request that keeps failing is sent 4 times: the counter goes 1, 2, 3, and the
        // fourth failure finds 3 retries made and throws.
        List<Resource> resource = null;
        try {
            // The mediator is built only once; a SOAP call passing null attributes reuses the one
            // an earlier REST call created.
            if (null == execMediator) {
                execMediator = new ExecutionMediator(applicationAttrs);
            }
            logger.debug(() -> "Executing endpoint for URL : " + endPoint.getRequestConfig().getUrl());
            resource = execMediator.processEndpoint(endPoint, null, null);
            // A success resets the count so the next request starts with the full retry budget.
            rateLimitRetries = 0;
            final HttpResponseWrapper rawResponse = endPoint.getRawResponse();
            if (null != rawResponse) {
                logger.debug(() -> "Response from managed system : " + rawResponse.getResponse());
            }
        } catch (WebServicesSdkException | CloneNotSupportedException e) {
            // retryForRateLimit has already slept when it returns true, so the repeat goes out at
            // once.
            if (retryForRateLimit(e)) {
                resource = executeEndPoint(endPoint, applicationAttrs);
            } else {
                // handleConnectorException always throws, so no failure leaves this method with a
                // null result.
                handleConnectorException(e);
            }
        }
        return resource;
    }


    /**
     * This method will handle the connector exceptions
     *
     * @param t The throwable
     */
    private void handleConnectorException(Throwable t) {
        // Always throws. It maps the HTTP status found as the cause: 403 to
        // InsufficientPermissionException, 401 to InvalidConfigurationException, 404 to
        // ObjectNotFoundException when its message says the user information was not found, else
        // to InvalidConfigurationException. Any other status, or a cause that is not an
        // HttpException, becomes a ConnectorException carrying the original message.
        String errorMsg = null;
        if (t.getCause() instanceof HttpException) {
            HttpException httpEx = (HttpException) t.getCause();
            int errorCode = httpEx.getErrorCode();
            switch (errorCode) {
                case 403:
                    errorMsg = new Message("err_msg_oracle_erp_operation_forbidden").getLocalizedMessage();
                    throw new InsufficientPermissionException(errorMsg, null, t);
                case 401:
                    errorMsg = new Message("err_msg_oracle_erp_invalid_url_username_password").getLocalizedMessage();
                    throw new InvalidConfigurationException(errorMsg, null, t);
                case 404:
                    String error = httpEx.getMessage();
                    // getAccount rethrows this exception as it is, so a missing user surfaces as
                    // ObjectNotFoundException.
                    if (null != error && error.contains("user information not found")) {
                        throw new ObjectNotFoundException(error, null, httpEx);
                    } else {
                        errorMsg = new Message("err_msg_oracle_erp_unable_to_connect_to_host").getLocalizedMessage();
                        throw new InvalidConfigurationException(errorMsg, null, t);
                    }
                default:
                    throw new ConnectorException(t.getMessage(), null, t);
            }
        } else {
            throw new ConnectorException(t.getMessage(), null, t);
        }
    }

    /**
     * This method perform cleanup for Oracle ERP connector
     */
    public void cleanup() {
        // Does nothing when no request has been executed yet.
        if(null != execMediator){
            execMediator.close();
        }
    }

    /**
     * Return the ssl options Map with connection and socket timeouts set
     */
    private static Map<String, Object> getSslOptionMap(int timeout) {
        // Both entries receive the same value, in milliseconds, as connTimeout holds it.
        Map<String, Object> sslOptionMap = new HashMap<String, Object>();
        logger.debug(()->"Timeout  : " + timeout);
        sslOptionMap.put("http.connection.timeout", timeout);
        sslOptionMap.put("http.socket.timeout", timeout);
        return sslOptionMap;
    }


    /**
     * Initializes the parameters based on the connector
     */

    private void initializeParam()
    {
        // Reads the configuration into fields and copies the effective values into configMap. The
        // base URL is checked before anything else, and page size and timeout are normalized by
        // their setters. Rate-limit settings are parsed only when present, and
        // dataAccessUsersLimit and dataAccessRetryErrorMessage stay null when configured empty.
        logger.debug(()->"Initialising parameters  ");


        // configMap must exist before setPageSize and setConnTimeout run, since both write into
        // it.
        configMap = new HashMap<String, Object>();

        password = config.getString(OracleERPCloudConstants.CONFIG_PASSWORD);
        configMap.put(OracleERPCloudConstants.CONFIG_PASSWORD, password);
        userName = config.getString(OracleERPCloudConstants.CONFIG_USERNAME);
        configMap.put(OracleERPCloudConstants.CONFIG_USERNAME, userName);

        baseUrl = config.getString(OracleERPCloudConstants.CONFIG_BASE_URL);

        // A missing base URL stops construction, since every endpoint URL here starts with it.
        if(Util.isNullOrEmpty(baseUrl))
            throw new InvalidConfigurationException(new Message(
                    "err_msg_oracle_erp_API_URL", new Object[0]).getLocalizedMessage());
        configMap.put(OracleERPCloudConstants.CONFIG_BASE_URL, baseUrl);
        setPageSize();
        setConnTimeout();

        userFilter = config.getString(OracleERPCloudConstants.CONFIG_USER_FILTER);
        configMap.put(OracleERPCloudConstants.CONFIG_USER_FILTER, userFilter);
        roleFilter = config.getString(OracleERPCloudConstants.CONFIG_ROLE_FILTER);
        configMap.put(OracleERPCloudConstants.CONFIG_ROLE_FILTER, roleFilter);

        delimiter = config.getString(OracleERPCloudConstants.CONFIG_DATA_ACCESS_DELIMITER);
        if (Util.isNullOrEmpty(delimiter)) {
            delimiter = OracleERPCloudConstants.DEFAULT_DATA_ACCESS_DELIMITER;
        }
        configMap.put(OracleERPCloudConstants.CONFIG_DATA_ACCESS_DELIMITER, delimiter);

        // Util.atoi parses the value only when the key is present; otherwise the field keeps its
        // default of 0.
        if(config.getString(OracleERPCloudConstants.RATE_LIMIT_MAX_RETRY_COUNT) != null){
            this.rateLimitMaxRetryCount = Util.atoi(config.getString(OracleERPCloudConstants.RATE_LIMIT_MAX_RETRY_COUNT));
        }
        logger.debug(() -> "rateLimitMaxRetryCount is: " + this.rateLimitMaxRetryCount);

        if(config.getString(OracleERPCloudConstants.RATE_LIMIT_RETRY_AFTER_MINUTE) != null){
            this.rateLimitRetryAfter = Util.atoi(config.getString(OracleERPCloudConstants.RATE_LIMIT_RETRY_AFTER_MINUTE));
        }
        logger.debug(() -> "rateLimitRetryAfter is: " + this.rateLimitRetryAfter);

        restFrameworkVersion = config.getString(OracleERPCloudConstants.CONFIG_REST_FRAMEWORK_VERSION);
        if (Util.isNullOrEmpty(restFrameworkVersion)) {
            restFrameworkVersion = OracleERPCloudConstants.DEFAULT_REST_FRAMEWORK_VERSION;
        }

        configMap.put(OracleERPCloudConstants.CONFIG_REST_FRAMEWORK_VERSION, restFrameworkVersion);

        // Left null when empty; updateResourceObject then uses its own key or "100".
        if (Util.isNotNullOrEmpty(config.getString(OracleERPCloudConstants.CONFIG_DATA_ACCESS_USERS_LIMIT))) {
            dataAccessUsersLimit = config.getString(OracleERPCloudConstants.CONFIG_DATA_ACCESS_USERS_LIMIT);
        }

        if (Util.isNotNullOrEmpty(config.getString(OracleERPCloudConstants.CONFIG_DATA_ACCESS_RETRY_ERROR_MESSAGE))) {
            dataAccessRetryErrorMessage = config.getString(OracleERPCloudConstants.CONFIG_DATA_ACCESS_RETRY_ERROR_MESSAGE);
        }
    }

    /**
     * This function sets the value of page size in the config map
     */
    private void setPageSize() {

        // With "750" configured the result is 500; with "-3" it is the default.
        String sizeOfPage = config.getString(OracleERPCloudConstants.CONFIG_PAGE_SIZE);
        if (Util.isNotNullOrEmpty(sizeOfPage)) {
            pageSize = Util.otoi(sizeOfPage);
            // Zero or negative sizes fall back to 100, and anything above 500 is capped at 500.
            // When no value is configured, pageSize defaults to 100.
            if (pageSize <= 0) {
                logger.warn(()->"Invalid page size provided, reseting to default 100");
                pageSize = OracleERPCloudConstants.DEFAULT_PAGE_SIZE;
            }
            else if (pageSize > 500) {
                pageSize = 500;
                logger.warn(()->"Page size more than 500 is not supported by Oracle API, reseting to 500");
            }
        } else {
            pageSize = OracleERPCloudConstants.DEFAULT_PAGE_SIZE;
        }

        // configMap receives the value after clamping, so it reports the size actually used.
        configMap.put(OracleERPCloudConstants.CONFIG_PAGE_SIZE, pageSize);
    }

    /**
     * This function sets the value of connection timeout in ms in the config map
     */
    private void setConnTimeout() {
        // The configured value is in minutes: "2" gives 120,000 ms, while an empty, non-numeric,
        // zero or negative value gives 60,000 ms. A parse failure leaves connTimeout null, which
        // the next step treats like an absent value.
        final String timeout = config.getString(OracleERPCloudConstants.CONFIG_CONN_TIMEOUT);
        logger.debug(()->"Connection timeout specified is: " + timeout);
        if (!Util.isNullOrEmpty(timeout)) {
            try {
                connTimeout = Integer.parseInt(timeout);
            } catch (NumberFormatException e) {
                logger.warn(()->"Invalid connection timeout provided, resetting to default 1 minute");
            }
        }
        // Runs once, from initializeParam; a second call would multiply an already converted value
        // again.
        connTimeout = (connTimeout != null && connTimeout > 0) ? connTimeout * 60000 : (60 * 1000);
        configMap.put(OracleERPCloudConstants.CONFIG_CONN_TIMEOUT, connTimeout);
    }

    /**
     * Returns an iterator over the account records
     */
    public Iterator<Map<String, Object>> iterateObjects(Filter filter) {

        // Sets the object type first, since the iterator reads it through getObjectType. Then the
        // version is fetched, the filters are validated, and the paged users endpoint is built. A
        // failure in any of these steps throws before an iterator exists.
        Iterator<Map<String, Object>> iterator = null;

        setObjectType("account");
        if (null == execMediator)
            execMediator = new ExecutionMediator(config.getConfig());
        // getERPCloudVersion makes a live request, so a failing version call stops account
        // aggregation before the filters are checked.
        logger.info(() -> "Oracle ERP Cloud version is: " + getERPCloudVersion());
        validateAggregationFilters();                    //validate filters, if any, for account aggregation
        iterator = new OracleERPCloudIterator(execMediator, getAccountAggregationEndpoint(), this);
        return iterator;
    }

    /**
     * @return The EndpointConfig for user aggregation
     */
    private EndpointConfig getAccountAggregationEndpoint() {
        // Builds the paged SCIM users request: count is the page size and startIndex starts at 1.
        // Each next startIndex is the response's startIndex plus the limit, and paging ends on a
        // page with itemsPerPage of 0. With a page size of 100 the pages start at 1, 101, 201.
        AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
        EndpointConfig endpointConfig = null;
        StringBuilder endpointUrl=null;
        endpointUrl = new StringBuilder(baseUrl);
        endpointUrl.append("/hcmRestApi/scim/Users");
        if (!Util.isEmpty(userFilter)) {
            // The field is replaced by its encoded form, so validateAggregationFilters, which
            // needs the raw filter, must run before this, as iterateObjects does.
            userFilter = encodeFilterString(userFilter);
            endpointUrl.append("?filter=" + userFilter);
            endpointUrl.append("&");
        } else {
            endpointUrl.append("?");
        }

        // This prefix ends in "?" or "&", so the pagination step appends count and startIndex to
        // it directly.
        String paginationUrl = endpointUrl.toString();
        endpointUrl.append("count");
        endpointUrl.append("=");
        endpointUrl.append(pageSize);
        endpointUrl.append("&");
        endpointUrl.append("startIndex");
        endpointUrl.append("=");
        endpointUrl.append(1);

        final String userEndpointUrl = endpointUrl.toString();
        logger.debug(()-> "Account aggregation API Url: " + userEndpointUrl);

        Map<String, String> attributeMapping = new HashMap<String, String>();
        // Standard SCIM paths first, then the schema's own attributes, each read from the SCIM
        // field of the same name.
        attributeMapping.putAll(getSchemaAttributeMappingForUser());
        attributeMapping.putAll(prepareCustomAttributeMappings(config
                .getSchema("account").getAttributes()));

        endpointConfig = new EndpointConfigBuilder("Account Aggregation", "Account Aggregation")
                .url(encode(endpointUrl.toString())).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .pageSize(pageSize).authenticationProvider(basicAuthenticationProvider)
                .attributeMapping(attributeMapping)
                .paginationSteps(Arrays.asList(
                        "TERMINATE_IF $response.itemsPerPage$ == 0",
                        "$startIndex$ = $response.startIndex$ + $limit$",
                        "$endpoint.url$ = \"" + paginationUrl + "&count=\" + $limit$ + \"&startIndex=\" + $startIndex$"))
                .rootPath("Resources").sslOptions(getSslOptionMap(connTimeout))
                .build();

        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    /* Encode filter string for GET request */
    private String encodeFilterString(String filterString){
        // Form-encodes the filter: spaces turn into "+" and quotes into "%22", so userName eq "a
        // b" becomes userName+eq+%22a+b%22.
        String encodedString = null;
        try {
            encodedString = URLEncoder.encode(filterString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new ConnectorException("Error while encoding string " + filterString, e);
        }
        return encodedString;
    }


    /**
     * @return The EndpointConfig for group aggregation
     */
    private EndpointConfig getRoleAggregationEndpoint() {
        // Pages the SCIM roles resource the same way as getAccountAggregationEndpoint pages users:
        // startIndex 1, then the response's startIndex plus the limit, ending on itemsPerPage 0.
        // It reads only the fixed role mapping.
        AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
        EndpointConfig endpointConfig = null;
        StringBuilder endpointUrl=null;
        endpointUrl = new StringBuilder(baseUrl);
        endpointUrl.append("/hcmRestApi/scim/Roles");
        if (!Util.isEmpty(roleFilter)) {
            // As with the user filter, the field keeps the encoded form from here on.
            roleFilter = encodeFilterString(roleFilter);
            endpointUrl.append("?filter=" + roleFilter);
            endpointUrl.append("&");
        } else {
            endpointUrl.append("?");
        }
        String paginationUrl = endpointUrl.toString();
        endpointUrl.append("count");
        endpointUrl.append("=");
        endpointUrl.append(pageSize);
        endpointUrl.append("&");
        endpointUrl.append("startIndex");
        endpointUrl.append("=");
        endpointUrl.append(1);

        final String roleEndpointUrl = endpointUrl.toString();
        logger.debug(()-> "Role aggregation API Url: " + roleEndpointUrl);
        Map<String, String> attributeMapping = new HashMap<String, String>();
        attributeMapping.putAll(getSchemaAttributeMappingForRole());

        endpointConfig = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
                .url(encode(endpointUrl.toString())).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .pageSize(pageSize).authenticationProvider(basicAuthenticationProvider)
                .attributeMapping(attributeMapping)
                .paginationSteps(Arrays.asList(
                        "TERMINATE_IF $response.itemsPerPage$ == 0",
                        "$startIndex$ = $response.startIndex$ + $limit$",
                        "$endpoint.url$ = \"" + paginationUrl + "&count=\" + $limit$ + \"&startIndex=\" + $startIndex$"))
                .rootPath("Resources").sslOptions(getSslOptionMap(connTimeout))
                .build();
        return endpointConfig;
    }

	/**
	 * Method to create Endpoint to create user
	 * 
	 * @return EndpointConfig as per the input params
	 */
	EndpointConfig createUserEndpoint(String body) {
		// Posts the given body unchanged to the SCIM users resource; only id and userName are read
		// back from the reply.
		AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
		String createUserUrl = baseUrl.concat("/hcmRestApi/scim/Users");
		logger.debug(() -> "Create user API Url " + createUserUrl);
		Map<String, String> attrMap = new HashMap<>();
		attrMap.put("id", "id");
		attrMap.put("userName", "userName");
		return new EndpointConfigBuilder("Create Account", "Create Account")
				.url(createUserUrl).httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).body(body)
				.authenticationProvider(basicAuthenticationProvider).attributeMapping(attrMap).sslOptions(getSslOptionMap(connTimeout)).build();
	}
	
	/**
	 * PATCHes the given body to the userAccounts resource of one user GUID, appended to the path
	 * as given. The reply's GUID, LastUpdatedBy, PersonId and PersonNumber are read back under
	 * lower-case names.
	 */
	EndpointConfig createWorkerToUserEndpoint(String userGuid, String body) {
		AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
		String createWorkerToUserUrl = baseUrl.concat("/hcmRestApi/resources/latest/userAccounts/").concat(userGuid);
		logger.debug(() -> "Create worket to user API Url " + createWorkerToUserUrl);
		Map<String, String> attrMap = new HashMap<>();
		attrMap.put("id", "GUID");
		attrMap.put("lastUpdatedBy", "LastUpdatedBy");			
		attrMap.put("personId", "PersonId");
		attrMap.put("personNumber", "PersonNumber");
		return new EndpointConfigBuilder("Create Account", "Create Account")
				.url(createWorkerToUserUrl).httpMethod(WebServicesSdkConstants.HTTP_METHOD.PATCH).body(body)
				.authenticationProvider(basicAuthenticationProvider).attributeMapping(attrMap).sslOptions(getSslOptionMap(connTimeout)).build();

	}
	
	/**
	 * Method to update user
	 * 
	 * @return EndpointConfig as per the input params
	 */
	EndpointConfig updateUserEndpoint(String id, String body) {
		// The id goes into the path as given; the reply is read with the same standard and custom
		// mapping as aggregation.
		AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
		String updateUserUrl = baseUrl.concat("/hcmRestApi/scim/Users").concat("/").concat(id);
		logger.debug(() -> "Update user API Url " + updateUserUrl);
		Map<String, String> attrMap = new HashMap<>();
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
		// Posts a SCIM bulk request. Each entry of Operations in the reply becomes one resource
		// with its status code, description and bulkId, so a caller checks each operation's
		// outcome on its own.
		AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
		String bulkApi = baseUrl.concat("/hcmRestApi/scim/Bulk");
		Map<String, String> attrMap = new HashMap<>();
		attrMap.put("statusCode", "status.code");
		attrMap.put("statusDescription", "status.description");
		attrMap.put("bulkId", "bulkId");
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
		// Posts the body to dataSecurities; the records under items are read with the data access
		// mapping.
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
		// Builds one filter of semicolon-separated conditions with double-quoted values. The user
		// name goes in as given, while role, context and values pass through escape and are then
		// URL-encoded. For UserName jdoe, RoleNameCr "AP Clerk", SecurityContext Ledger and
		// SecurityContextValue US, the query before encode is
		// onlyData=true&q=Userrf="jdoe";Rolerf="AP+Clerk";SecurityContext="Ledger";SecurityContextValue="US".
		AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
		
		String dataAccessUrl = baseUrl.concat("/fscmRestApi/resources/latest/dataSecurities");
		
		dataAccessUrl = dataAccessUrl + "?onlyData=true&q=Userrf=\"" + dataAccessMap.get("UserName")
				+ "\";Rolerf=\"";
		// An absent role or context leaves an empty quoted value in the filter rather than
		// dropping the condition.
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
		// Value2 and Value3 are added as whole conditions only when present in the map.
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
		
		final String dataAccessAssignmentUrl = dataAccessUrl;

		logger.debug(() -> "Data access assignment API Url: " + dataAccessAssignmentUrl);
		// encode decodes the built URL and re-encodes its path and query before the request is
		// built.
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
			// Matches getDataAssignmentIdEndPoint condition for condition, but quotes values with
			// single quotes, puts a space after each "=", and sends REST-Framework-Version 1
			// instead of the configured version.
			AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
			
			String dataAccessUrl = baseUrl.concat("/fscmRestApi/resources/latest/dataSecurities");
			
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
			
			final String dataAccessAssignmentUrl = dataAccessUrl;

			logger.debug(() -> "Data access assignment API Url with Rest Framework Version 1 : " + dataAccessAssignmentUrl);
			Map<String, String> headers = new HashMap<>();
			// This header is fixed here, unlike the configured version that getDataAccessEndpoint
			// sends.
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
		// Returns a new map on every call, so callers may add entries, as they do with the custom
		// mappings. Bracket notation reaches into the extension schema, whose key contains colons.
		// "emails.[0].value" reads only the first email, while "roles.[*].id" reads every role id.
		return new HashMap<String, String>() {

			// Required because the anonymous subclass inherits HashMap's Serializable.
			private static final long serialVersionUID = 1L;

			{
				put("ID", "id");
				put("Account Type", "['urn:scim:schemas:extension:fa:2.0:faUser'].accountType");
				put("Business Unit", "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.businessUnit");
				put("Created Date", "meta.created");
				put("Department", "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.department");
				put("Display Name", "displayName");
				put("Email", "emails.[0].value");
				put("First Name", "name.givenName");
				put("Job", "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.job");
				put("Last Modified Date", "meta.lastModified");
				put("Last Name", "name.familyName");
				put("Manager", "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.manager");
				put("Person Number",
						"['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.personNumber");
				put("Roles", "roles.[*].id");
				put("Status", "active");
				put("User Category", "['urn:scim:schemas:extension:fa:2.0:faUser'].userCategory");
				put("User Name", "userName");
			}
		};
	}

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
        // Reverses formDataAccess for a user given by nativeId. Pattern.quote makes a delimiter
        // such as "$" or "|" match literally rather than as a regex. With "|", "AP
        // Clerk|Ledger|US|EU" gives role AP Clerk, context Ledger, value US and value2 EU. Fewer
        // than three parts give an empty map, and parts beyond the fifth are ignored.
        Map<String, Object> dataAccessMap = new HashMap<>();
        if (Util.isNotNullOrEmpty(dataAccess)) {
            String[] dataAccessData = dataAccess.split(Pattern.quote(delimiter));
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
        // The parameter shadows the field, so this.userName supplies the credentials while the
        // parameter, an id, goes into the path; rootPath "$" reads the whole reply as one
        // resource.
        AuthenticationProvider authenticationProvider = new BasicAuthentication(this.userName, password);
        EndpointConfig fetchUserEndpoint = null;
        String url = baseUrl + "/hcmRestApi/scim/Users" + "/" + userName;
        logger.debug(() -> "GetObject User API Url " + url);

        Map<String, String> attributeMapping = new HashMap<>();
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
        // Sends the patch body as given to one SCIM user, reading the reply with the aggregation
        // mapping.
        AuthenticationProvider authenticationProvider = new BasicAuthentication(this.userName, password);
        EndpointConfig enableUserEndpoint = null;
        String url = baseUrl + "/hcmRestApi/scim/Users" + "/" + userName;
        logger.debug(() -> "Update user status API Url " + url);

        Map<String, String> attributeMapping = new HashMap<>();
        attributeMapping.putAll(getSchemaAttributeMappingForUser());
        attributeMapping.putAll(
                prepareCustomAttributeMappings(config.getSchema("account").getAttributes()));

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
        // Fills in Data Access only when the account schema has that attribute, in batches of the
        // configured user limit or 100. Every resource then gets *disabled* set to the negation of
        // its Status. Data Access holds all the strings stored under the resource's User Name,
        // matched against the UserName field of the dataSecurities records.
        MultiMap dataAccess = new MultiValueMap();
        boolean retry = Boolean.FALSE;
        try {
            if (config.getSchema("account").getAttributeNames()
                    .contains("Data Access")) {
                // The value under this key replaces the one initializeParam read, for every batch
                // of this call.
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
            // out of this method, as any other failure is.
            if (null != e.getMessage() && null != dataAccessRetryErrorMessage
                    && e.getMessage().contains(dataAccessRetryErrorMessage) && !retry) {
                logger.warn(
                        () -> "Error while retrieving data access for batch of users with dataAccessUsersLimit: "
                                + dataAccessUsersLimit + ", Retrying request with dataAccessUsersLimit: 50",
                        e);
				retry = Boolean.TRUE;
				// A failed batch leaves its endpoint cached, so it is cleared and the retried
				// batches are built afresh with 50 users each.
				dataAccessEndpointConfig = null;
                dataAccessUsersLimit = "50";
                populateDataAccessMap(returnList, dataAccess);
            } else {
                logger.warn(() -> "Error while retrieving data access for batch of users with dataAccessUsersLimit: "
                        + dataAccessUsersLimit, e);
                throw e;
            }
		}

		for (Resource resourceObj : returnList) {
			// When no user had any data access, the attribute is not set on any resource.
			if (!Util.isEmpty(dataAccess)) {
				resourceObj.put("Data Access",
						dataAccess.get(resourceObj.get("User Name")));
			}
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
		// Splits the users into consecutive batches by position: with a limit of 100, 250 users
		// give groups 0, 1 and 2 of 100, 100 and 50. For each batch it builds a dataSecurities
		// query and runs it page by page until the paging processor reports the end. Each record
		// is stored under its UserName with its formDataAccess string.
		if (!Util.isEmpty(resourceObjects)) {
			// A lambda cannot change a local int, so the running position is kept in an
			// AtomicInteger.
			AtomicInteger counter = new AtomicInteger(0);
			// split the resource objects into batches of dataAccessUsersLimit size
			Collection<List<Resource>> subresourceObjectsList = resourceObjects.stream()
					.collect(Collectors.groupingBy(i -> counter.getAndIncrement() / Util.otoi(dataAccessUsersLimit)))
					.values();
			logger.debug(() -> "Resource objects list split into: " + subresourceObjectsList.size());
			for (List<Resource> resourceObjectList : subresourceObjectsList) {
				logger.debug(() -> "Processing resource objects sublist: " + resourceObjectList);

				if (null == dataAccessEndpointConfig) {
					dataAccessEndpointConfig = getDataAccessEndpoint(resourceObjectList);
				}
				List<Resource> dataAccessResources = new ArrayList<>();
				// Each execution returns one page; the pagination steps set the next URL until
				// hasMore is false.
				while (!dataAccessEndpointConfig.getPagingProcessor().isTerminate()) {
					dataAccessResources = executeEndPoint(dataAccessEndpointConfig, config.getConfig());
					for (Resource dataResource : dataAccessResources) {
						logger.debug(() -> "Processing data access resource: " + dataResource);
						dataAccess.put(Util.otos(dataResource.get("UserName")),
								formDataAccess(dataResource));
					}
				}
				// Cleared after each batch so the next batch builds a query with its own user
				// names.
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
		// Fetches one SCIM user by id. A failure whose message says the user with this global id
		// was not found, or an empty reply, becomes ObjectNotFoundException, and other failures
		// propagate. When the schema has Data Access, all pages of the user's assignments are
		// gathered and their strings stored under the user's name.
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
				if (null == dataAccessEndpointConfigForGetObject) {
					dataAccessEndpointConfigForGetObject = getDataAccessEndpointForGetObject(
							(String) resource.get("User Name"));
				}
				List<Resource> dataAccessResources = new ArrayList<>();
				// Unlike populateDataAccessMap, all pages are gathered first and grouped
				// afterwards.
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
				resource.put("Data Access",
						dataAccessValue.get(resource.get("User Name")));
				// Cleared so the next getAccount builds the query for its own user.
				dataAccessEndpointConfigForGetObject = null;
			}

		} else {
			logger.error(() -> "No User record associated with id : " + id);
			throw new ObjectNotFoundException(id);
		}
		return resource;
	}
	
	/**
	 * A new map per call, matching SCIM role fields to schema attribute names.
	 */
	public static Map<String, String> getSchemaAttributeMappingForRole() {
        Map<String, String> attributeMap = null;
        attributeMap = new HashMap<String, String>() {
			private static final long serialVersionUID = 1L;

			{
                  put("ID","id");
                  put("Description","description");
                  put("Created Date","meta.created");
                  put("Display Name","displayName");
                  put("Last Modified Date","meta.lastModified");
                  put("Name","name");
                  put("Category","category");
            }
          };
        return attributeMap;
      }

	/**
	 * Sets the role object type for the iterator before filters are validated. A failing filter or
	 * version request throws before the iterator is built.
	 */
	public Iterator<Map<String, Object>> iterateGroups(Filter filter) {
		setObjectType("role");
		logger.info(()-> "Oracle ERP Cloud version is: "+ getERPCloudVersion());
		
		validateAggregationFilters();
		if (null == execMediator) {
			execMediator = new ExecutionMediator(config.getConfig());
		}
		OracleERPCloudIterator it = new OracleERPCloudIterator(execMediator, getRoleAggregationEndpoint(), this);
		return it;
	}

	/**
	 * Reads the flags, report directory and chunk size, and resets the list-of-values cache. It
	 * reads the first chunk of one report: the seeded roles report when that is enabled, even when
	 * user-defined roles are enabled too, else the user-defined one. When neither is enabled, it
	 * warns and returns an iterator over an empty list.
	 */
	public Iterator<Map<String, Object>> iterateDataAccess(Filter filter) {
		
		if(null == execMediator) {
			execMediator = new ExecutionMediator(config.getConfig());
		}
		// Check if customer has enabled or disabled Data Access Aggregation Configuration.
		enableDataAccessAggregationForSeededRoles = config.getBoolean("enableDataAccessForSeededRoles");
		enableDataAccessAggregationForUserDefinedRoles = config.getBoolean("enableDataAccessForUserDefinedRoles");
		isDataAccessAggregation=enableDataAccessAggregationForSeededRoles||enableDataAccessAggregationForUserDefinedRoles;
		
		// Configurable BI report directory path, with a default when not set.
		biReportDirectoryPath = config.getString("biReportDirectoryPath");
		if(Util.isNullOrEmpty(biReportDirectoryPath)) {
			// A fixed default directory is used when none is configured.
			biReportDirectoryPath="SailpointDAv1";
		}

		chunkSize=config.getString("chunksize");
		if(Util.isNullOrEmpty(chunkSize)) {
			chunkSize ="10240";
		}
		logger.debug(()-> "Chunk Size set to "+chunkSize);

		// A fresh cache per run, so lists of values changed since an earlier run are fetched
		// again.
		securityContextToLovs = new HashMap<>();
		// Security contexts for which data access is aggregated.
		supportedSecurityContexts = new ArrayList<>();
		// These names must match the report's security context column, after trimming, and the
		// cases of getSecurityContextLOV exactly; any other spelling yields no data access.
		supportedSecurityContexts.add("Asset book");
		supportedSecurityContexts.add("Business unit");
		supportedSecurityContexts.add("Control budget");
		supportedSecurityContexts.add("Intercompany organization");
		supportedSecurityContexts.add("Ledger");
		supportedSecurityContexts.add("Legal entity");
		supportedSecurityContexts.add("Reference data set");
		supportedSecurityContexts.add("Data access set");
		supportedSecurityContexts.add("Project organization classification");
		
		if(isDataAccessAggregation) {
			if(enableDataAccessAggregationForSeededRoles) {
				logger.info(()-> "Aggregating Seeded roles.");
				// Resets the report state so the next read schedules this report from its start.
				createTmpFileAndSetPath(biReportDirectoryPath,"/SeededRolesReport.xdo");
				// Only the first chunk is read here; iterateDataAccessForSeededRoles reads one
				// more chunk per call, and isDataAccessReportRead tells when none is left.
				List<Resource> dataAccessRoList= iterateDataAccessForSeededRoles();
				OracleERPCloudIterator it = new OracleERPCloudIterator(dataAccessRoList, this);
				return it;
			}else if(enableDataAccessAggregationForUserDefinedRoles) {
				logger.info(()-> "Aggregating User Defined roles.");
				createTmpFileAndSetPath(biReportDirectoryPath,"/NonSeededRolesReport.xdo");
				setUserDefinedRolesDataAccessAggregation(true);
				List<Resource> dataAccessRoList= iterateDataAccessForUserDefinedRoles();
				OracleERPCloudIterator it = new OracleERPCloudIterator(dataAccessRoList, this);
				return it;
			}
		}else{
			logger.warn(()-> "Data Access can only be aggregated if enableDataAccessForSeededRoles and enableDataAccessForUserDefinedRoles is enabled.");
		}
		
		List<Resource> emptyRoList=new ArrayList<>();
		OracleERPCloudIterator it = new OracleERPCloudIterator(emptyRoList, this);
		return it;
	}
	
	/**
	 * Reads the next chunk's roles, fetches lists for contexts not yet cached, and turns them into
	 * data access resources. The report chosen by createTmpFileAndSetPath decides which roles come
	 * back.
	 */
	List<Resource> iterateDataAccessForSeededRoles(){
		//Increment chunk count for next iteration of data access aggregation
		incrementChunkNumber();
		Map<String, List<String>> rolesToSecurityContextMap = getRolesToSecurityContextMap(); 
		
		// Fetch the LOVs of every supported security context used by these roles.
		populateSecurityContextToLovMap(rolesToSecurityContextMap);
		logger.debug(()-> "Security context to LOV MAP: "+securityContextToLovs);
		List<Resource> finalRoList =getDataAccessRoList(rolesToSecurityContextMap, securityContextToLovs);
		return finalRoList;
	}
	
	/**
	 * Does the same steps as iterateDataAccessForSeededRoles; both share the report fields, so
	 * only one report is read at a time.
	 */
	List<Resource> iterateDataAccessForUserDefinedRoles(){
		//Increment chunk count for next iteration of data access aggregation
		incrementChunkNumber();
		Map<String, List<String>> rolesToSecurityContextMap = getRolesToSecurityContextMap(); 
		// Fetch the LOVs of every supported security context used by these roles.
		populateSecurityContextToLovMap(rolesToSecurityContextMap);
		logger.debug(()-> "Security context to LOV MAP: "+securityContextToLovs);
		List<Resource> finalRoList =getDataAccessRoList(rolesToSecurityContextMap, securityContextToLovs);
		return finalRoList;
	}
	
	/**
	 * Gives one resource per role, context and value. A role with contexts Ledger, holding 3
	 * values, and Business unit, holding 2, yields 5 resources. Contexts without a cached list, or
	 * with an empty one, add nothing. The parameter shadows the field of the same name.
	 */
	List<Resource> getDataAccessRoList(Map<String, List<String>> rolesToSecurityContextMap,Map<String, List<String>> securityContextToLovs) {
		List<Resource> finalRoList = new ArrayList<>();
		Iterator<Entry<String, List<String>>> iterator = rolesToSecurityContextMap.entrySet().iterator();
		while(iterator.hasNext()) {
			Entry<String, List<String>> entry=iterator.next();
			String roleName=entry.getKey();
			List<String> securityContexts = entry.getValue();

			if(!Util.isEmpty(securityContexts)) {
				for (String securityContext : securityContexts) {
					//get security Context LOV data
					List<String> scLov = securityContextToLovs.get(securityContext);
					//Create list of ROs
					if (!Util.isEmpty(scLov)) {
						for (String lov : scLov) {
							//Data access format: {Role Name}${Security Context}${LOV Name}
							StringBuilder sb = new StringBuilder();
							// Role name, security context and LOV value are joined with the
							// configured delimiter; with the default "$", a role "AP Clerk" with
							// context "Ledger" and value "US Ledger" gives "AP Clerk$Ledger$US Ledger".
							sb.append(roleName).append(delimiter).append(securityContext).append(delimiter).append(lov);
							Resource ro = new Resource();
							ro.put("Data Access", sb.toString());
							finalRoList.add(ro);
						}
					} 
				}
			}
			// Each processed role is removed from the caller's map, which is empty when this
			// returns.
			iterator.remove();
		}
		logger.info(()->"Data Access aggregated in this chunk: "+finalRoList.size());
		return finalRoList;
	}


	/**
	 * Fetches each supported context's values once per run; an empty result is cached too, so it
	 * is not requested again in a later chunk.
	 */
	void populateSecurityContextToLovMap(Map<String, List<String>> rolesToSecurityContextMap) {
		List<String> securityContextLov;
		for(Entry<String, List<String>> entry:rolesToSecurityContextMap.entrySet()) {
			List<String> securityContexts = entry.getValue();
			securityContextLov=null;			
			for (String securityContext : securityContexts) {
				if (!securityContextToLovs.containsKey(securityContext) && supportedSecurityContexts.contains(securityContext)) {
					securityContextLov = getSecurityContextLOV(securityContext);
					securityContextToLovs.put(securityContext, securityContextLov);
				}
			}
		}
	}
	
	/**
	 * Picks, per supported context, the list resource, the field that holds each value and a page
	 * size. The limit in each URL equals lovLimit because getAllListOfValues stops on a page
	 * shorter than lovLimit. A context without a case here gives an empty list.
	 */
	List<String> getSecurityContextLOV(String securityContext) {
		String lovApiUrl = null;
		List<String> listOfValues = new ArrayList<>();
		HashMap<String, String> attributeMapping = new HashMap<>();
		int lovLimit;
		switch (securityContext) {

		case "Asset book":
			lovLimit = 500;
			attributeMapping.put("assetBookVal", "BookTypeCode");
			lovApiUrl = "fixedAssetBooksLOV?onlyData=true&limit=500&offset=";
			listOfValues = getAllListOfValues("assetBookVal", attributeMapping, lovLimit, lovApiUrl);
			break;

		case "Business unit":
			lovLimit = 5000;
			attributeMapping.put("businessUnitVal", "BusinessUnitName");
			lovApiUrl = "finBusinessUnitsLOV?q=ActiveFlag=true&onlyData=true&limit=5000&offset=";
			listOfValues = getAllListOfValues("businessUnitVal", attributeMapping, lovLimit, lovApiUrl);
			break;
			
		case "Control budget":
			lovLimit = 5000;
			attributeMapping.put("controlBudgetVal", "Name");
			lovApiUrl = "controlBudgetsLOV?onlyData=true&limit=5000&offset=";
			listOfValues = getAllListOfValues("controlBudgetVal", attributeMapping, lovLimit, lovApiUrl);
			break;
			
		case "Intercompany organization":
			lovLimit = 5000;
			attributeMapping.put("interCompanyOrgsVal", "IntercoOrgName");
			lovApiUrl = "intercompanyOrganizationsLOV?onlyData=true&limit=5000&offset=";
			listOfValues = getAllListOfValues("interCompanyOrgsVal", attributeMapping, lovLimit, lovApiUrl);
			break;
			
		case "Ledger":
			lovLimit = 5000;
			attributeMapping.put("ledgersVal", "Name");
			lovApiUrl = "ledgersLOV?onlyData=true&limit=5000&offset=";
			listOfValues = getAllListOfValues("ledgersVal", attributeMapping, lovLimit, lovApiUrl);
			break;
		case "Legal entity":
			lovLimit = 5000;
			attributeMapping.put("legalEntitiesVal", "Name");
			lovApiUrl = "legalEntitiesLOV?onlyData=true&limit=5000&offset=";
			listOfValues = getAllListOfValues("legalEntitiesVal", attributeMapping, lovLimit, lovApiUrl);
			break;
			
		case "Reference data set":
			lovLimit = 500;
			attributeMapping.put("referenceDataSetsVal", "SetName");
			lovApiUrl = "setIdSetsLOV?onlyData=true&limit=500&offset=";
			listOfValues = getAllListOfValues("referenceDataSetsVal", attributeMapping, lovLimit, lovApiUrl);
			break;
			
		case "Data access set":
			lovLimit = 5000;
			attributeMapping.put("dataAccessVal", "Name");
			lovApiUrl = "dataAccessSetsLOV?onlyData=true&limit=5000&offset=";
			listOfValues = getAllListOfValues("dataAccessVal", attributeMapping, lovLimit, lovApiUrl);
			break;
			
		case "Project organization classification":
			lovLimit = 500;
			attributeMapping.put("projectOrgsVal", "OrganizationName");
			// This resource is queried through a finder limited to project-type organizations,
			// unlike the plain queries of the others.
			lovApiUrl = "projectOrganizationsLOV?finder=PrimaryKey;ProjectOrganizationType=PROJECTS&"
					+ "onlyData=true&limit=500&offset=";
			listOfValues = getAllListOfValues("projectOrgsVal", attributeMapping, lovLimit, lovApiUrl);
			break;
		}
		return listOfValues;
	}

	EndpointConfig createEndpointConfigForScheduleReport(String pathToSeededRolesReport, String userName, String password, String baseUrl){
		// Asks the schedule service to run the report at the given catalog path with CSV output
		// and the output saved, so a later call can fetch it. The credentials go both in the XML
		// body and as Basic authentication. Every value is XML-escaped before MessageFormat places
		// it.
		AuthenticationProvider basicAuth = null;
		String soapAction = null;
		Map<String, Object> returnAttributes = new HashMap<String, Object>();
		Map<String, String> headers = new HashMap<String, String>();
		soapAction = "login";
		basicAuth = new BasicAuthentication(userName,password);
		// Read relative to the SOAP body; the returned value is what getAllScheduledReportHistory
		// takes as the id to search.
		returnAttributes.put("scheduleReportReturnValue", "tempns1:scheduleReportResponse/tempns1:scheduleReportReturn");
		headers.put("Content-Type", "text/xml");
		headers.put("SOAPAction", soapAction);
	String messageFormatedBody = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n   <soapenv:Header/>\n   <soapenv:Body>\n      <v2:scheduleReport>\n         <v2:scheduleRequest>\n            <v2:reportRequest>\n               <v2:attributeFormat>csv</v2:attributeFormat>\n               <v2:reportAbsolutePath>{0}</v2:reportAbsolutePath>\n            </v2:reportRequest>\n            <v2:saveDataOption>false</v2:saveDataOption>\n            <v2:saveOutputOption>true</v2:saveOutputOption>\n            <v2:schedulePublicOption>false</v2:schedulePublicOption>\n            <v2:userJobName>Report Job created via ScheduleService</v2:userJobName>\n         </v2:scheduleRequest>\n         <v2:userID>{1}</v2:userID>\n         <v2:password>{2}</v2:password>\n      </v2:scheduleReport>\n   </soapenv:Body>\n</soapenv:Envelope>",escapeSoapValue(pathToSeededRolesReport),escapeSoapValue(userName),escapeSoapValue(password));
		String url = baseUrl + "/xmlpserver/services/v2/ScheduleService?wsdl";
	
		EndpointConfig config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.url(url)
				.headers(headers)
				.body(messageFormatedBody)
				.authenticationProvider(basicAuth)
				.attributeMapping(returnAttributes)
				.rootPath("//soapenv:Body")
				.build();

		return config;		
	}
	String getAllScheduledReportHistory(String id, String userName, String password, String baseUrl){
		// Searches the schedule history for the given id and returns the job id of the first
		// resource, or null when none comes back.
		String jobId = null;
		EndpointConfig tcEndpoint = this.createEndpointConfigForScheduledReportHistory(id,userName, password,baseUrl);
		List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, null);
		if(!Util.isEmpty(resourcesFromSoap)){
			Resource statusResp = resourcesFromSoap.get(0);
			jobId = (String)statusResp.get("jobId");
		}
		return jobId;
	}
	EndpointConfig createEndpointConfigForScheduledReportHistory(String id, String userName, String password, String baseUrl){
		// The request filters on the given id and on the user as owner, so {1} fills both owner
		// and userID; the jobId is read from the first item of jobInfoList.
		AuthenticationProvider basicAuth = null;
		String soapAction = null;
		Map<String, Object> returnAttributes = new HashMap<String, Object>();
		Map<String, String> headers = new HashMap<String, String>();
		soapAction = "login";
		basicAuth = new BasicAuthentication(userName,password);
		returnAttributes.put("jobId", "tempns1:getAllScheduledReportHistoryResponse/tempns1:getAllScheduledReportHistoryReturn/jobInfoList/item/jobId");
		headers.put("Content-Type", "text/xml");
		headers.put("SOAPAction", soapAction);
		String messageFormatedBody = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n   <soapenv:Header/>\n   <soapenv:Body>\n      <v2:getAllScheduledReportHistory>\n         <v2:filter>\n            <v2:jobId>{0}</v2:jobId>\n            <v2:owner>{1}</v2:owner>\n         </v2:filter>\n         <v2:beginIdx>1</v2:beginIdx>\n         <v2:userID>{1}</v2:userID>\n         <v2:password>{2}</v2:password>\n      </v2:getAllScheduledReportHistory>\n   </soapenv:Body>\n</soapenv:Envelope>",escapeSoapValue(id),escapeSoapValue(userName),escapeSoapValue(password));
		String url = baseUrl + "/xmlpserver/services/v2/ScheduleService?wsdl";
	
		EndpointConfig config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.url(url)
				.headers(headers)
				.body(messageFormatedBody)
				.authenticationProvider(basicAuth)
				.attributeMapping(returnAttributes)
				.rootPath("//soapenv:Body")
				.build();

		return config;		
	}
	
	String getScheduledJobInfo(String jobId, String userName, String password, String baseUrl){
		// Returns the job's status string, which runDataAccessReport compares with Success, Failed
		// and Error; its builder sends a getScheduledJobInfo request.
		String status = null;
		EndpointConfig tcEndpoint = this.createEndpointConfigForGetAllScheduledReportHistory(jobId,userName, password,baseUrl);
		List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, null);
		if(!Util.isEmpty(resourcesFromSoap)){
			Resource statusResp = resourcesFromSoap.get(0);
			status = (String)statusResp.get("status");
		}
		return status;
	}
	EndpointConfig createEndpointConfigForGetAllScheduledReportHistory(String jobId, String userName, String password, String baseUrl){
		// Builds the getScheduledJobInfo request for one job instance and reads back its status
		// field.
		AuthenticationProvider basicAuth = null;
		String soapAction = null;
		Map<String, Object> returnAttributes = new HashMap<String, Object>();
		Map<String, String> headers = new HashMap<String, String>();
		soapAction = "login";
		basicAuth = new BasicAuthentication(userName,password);
		returnAttributes.put("status", "tempns1:getScheduledJobInfoResponse/tempns1:getScheduledJobInfoReturn/status");
		headers.put("Content-Type", "text/xml");
		headers.put("SOAPAction", soapAction);
		String messageFormatedBody = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n   <soapenv:Header/>\n   <soapenv:Body>\n      <v2:getScheduledJobInfo>\n         <v2:jobInstanceID>{0}</v2:jobInstanceID>\n         <v2:userID>{1}</v2:userID>\n         <v2:password>{2}</v2:password>\n      </v2:getScheduledJobInfo>\n   </soapenv:Body>\n</soapenv:Envelope>",escapeSoapValue(jobId),escapeSoapValue(userName),escapeSoapValue(password));
		String url = baseUrl + "/xmlpserver/services/v2/ScheduleService?wsdl";
	
		EndpointConfig config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.url(url)
				.headers(headers)
				.body(messageFormatedBody)
				.authenticationProvider(basicAuth)
				.attributeMapping(returnAttributes)
				.rootPath("//soapenv:Body")
				.build();

		return config;		
	}
	
	String getScheduledReportOutputInfo(String jobId, String userName, String password, String baseUrl){
		// Returns the output id of the job's first output, or null when nothing comes back.
		String status = null;
		EndpointConfig tcEndpoint = this.createEndpointConfigForgetScheduledReportOutputInfo(jobId,userName, password,baseUrl);
		List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, null);
		if(!Util.isEmpty(resourcesFromSoap)){
			Resource statusResp = resourcesFromSoap.get(0);
			status = (String)statusResp.get("outputId");
		}
		return status;
	}
	EndpointConfig createEndpointConfigForgetScheduledReportOutputInfo(String jobId, String userName, String password, String baseUrl){
		// Reads outputId from the first item of jobOutputList in the reply.
		AuthenticationProvider basicAuth = null;
		String soapAction = null;
		Map<String, Object> returnAttributes = new HashMap<String, Object>();
		Map<String, String> headers = new HashMap<String, String>();
		soapAction = "login";
		basicAuth = new BasicAuthentication(userName,password);
		returnAttributes.put("outputId", "tempns1:getScheduledReportOutputInfoResponse/getScheduledReportOutputInfoReturn/jobOutputList/item/outputId");
		headers.put("Content-Type", "text/xml");
		headers.put("SOAPAction", soapAction);
		String messageFormatedBody = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n   <soapenv:Header/>\n   <soapenv:Body>\n      <v2:getScheduledReportOutputInfo>\n         <v2:jobInstanceID>{0}</v2:jobInstanceID>\n         <v2:userID>{1}</v2:userID>\n         <v2:password>{2}</v2:password>\n      </v2:getScheduledReportOutputInfo>\n   </soapenv:Body>\n</soapenv:Envelope>",escapeSoapValue(jobId),escapeSoapValue(userName),escapeSoapValue(password));
		String url = baseUrl + "/xmlpserver/services/v2/ScheduleService?wsdl";
	
		EndpointConfig config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.url(url)
				.headers(headers)
				.body(messageFormatedBody)
				.authenticationProvider(basicAuth)
				.attributeMapping(returnAttributes)
				.rootPath("//soapenv:Body")
				.build();

		return config;		
	}
	String getDocumentPath(String outputId, String userName, String password, String baseUrl){
		// Returns the downloadDocumentData reply, which runDataAccessReport keeps as the location
		// to read report chunks from.
		String downloadDocumentDataReturn = null;
		EndpointConfig tcEndpoint = this.createEndpointConfigForDownloadDocumentData(outputId,userName, password,baseUrl);
		List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, null);
		if(!Util.isEmpty(resourcesFromSoap)){
			Resource statusResp = resourcesFromSoap.get(0);
			downloadDocumentDataReturn = (String)statusResp.get("downloadDocumentDataReturn");
		}
		return downloadDocumentDataReturn;
	}
	EndpointConfig createEndpointConfigForDownloadDocumentData(String outputId, String userName, String password, String baseUrl){
		// Sends the output id as jobOutputID and reads back the downloadDocumentDataReturn value.
		AuthenticationProvider basicAuth = null;
		String soapAction = null;
		Map<String, Object> returnAttributes = new HashMap<String, Object>();
		Map<String, String> headers = new HashMap<String, String>();
		soapAction = "login";
		basicAuth = new BasicAuthentication(userName,password);
		returnAttributes.put("downloadDocumentDataReturn", "tempns1:downloadDocumentDataResponse/downloadDocumentDataReturn");
		headers.put("Content-Type", "text/xml");
		headers.put("SOAPAction", soapAction);
		String messageFormatedBody = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n   <soapenv:Header/>\n   <soapenv:Body>\n      <v2:downloadDocumentData>\n         <v2:jobOutputID>{0}</v2:jobOutputID>\n         <v2:userID>{1}</v2:userID>\n         <v2:password>{2}</v2:password>\n      </v2:downloadDocumentData>\n   </soapenv:Body>\n</soapenv:Envelope>",escapeSoapValue(outputId),escapeSoapValue(userName),escapeSoapValue(password));
		String url = baseUrl + "/xmlpserver/services/v2/ScheduleService?wsdl";
	
		EndpointConfig config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.url(url)
				.headers(headers)
				.body(messageFormatedBody)
				.authenticationProvider(basicAuth)
				.attributeMapping(returnAttributes)
				.rootPath("//soapenv:Body")
				.build();

		return config;		
	}
	
	Map<String, String> downloadReportDataChunk(String location, String offset, String size, String userName, String password, String baseUrl){
		// Returns the next offset and the Base64 chunk under two keys, or an empty map when the
		// reply holds nothing.
		Map<String, String> reportDataChunk = new HashMap<String, String>(); 
		EndpointConfig tcEndpoint = this.createEndpointConfigFordownloadReportDataChunk(location,offset,size,userName, password,baseUrl);
		List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, null);
		if(!Util.isEmpty(resourcesFromSoap)){
			Resource statusResp = resourcesFromSoap.get(0);
			reportDataChunk.put("soapApiOffset", (String)statusResp.get("soapApiOffset"));
			reportDataChunk.put("reportDataChunk", (String)statusResp.get("reportDataChunk"));
		}
		return reportDataChunk;
	}

	// Escapes XML special characters so values cannot alter the SOAP envelope; null stays null.
	private static String escapeSoapValue(String value){
		// "a<b&c" becomes "a&lt;b&amp;c"; a null value is passed to MessageFormat as it is.
		if(value == null){
			return null;
		}
		StringBuilder escaped = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			switch(c){
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

		/**
		 * Pages all active assignments of one user through the ManageDataAccessRF finder, with the
		 * user name URL-encoded; offsets advance by the limit until hasMore is false.
		 */
		private EndpointConfig getDataAccessEndpointForGetObject(String userNameForData) {

			EndpointConfig endpointForAccountGet = null;

			// Authentication provider
			AuthenticationProvider authenticationProvider = new BasicAuthentication(
					userName, password);

			/**
			 * Url for getObject() API
			 * E.g. baseUrl/fscmRestApi/resources/latest/dataSecurities?onlyData=true&q=ActiveFlag=true&finder=ManageDataAccessRF;Userrf=Username
			 */
			String getDataAccessUrl = baseUrl
					+ "/fscmRestApi/resources/latest/dataSecurities?onlyData=true&q=ActiveFlag=true&finder=ManageDataAccessRF;Userrf="
					+ userNameForData;

			logger.debug(() -> "Oracle ERP Cloud Data Access endpoint Url is: "
					+ getDataAccessUrl);
			
			try {
				/**
				 * Url for getObject() API
				 * E.g. baseUrl/fscmRestApi/resources/latest/dataSecurities?onlyData=true&q=ActiveFlag=true&finder=ManageDataAccessRF;Userrf=Username&limit=<pageSize>&offset=0
				 */
				String encodedURL = baseUrl
						+ "/fscmRestApi/resources/latest/dataSecurities?onlyData=true&q=ActiveFlag=true&finder=ManageDataAccessRF;Userrf="
						+ URLEncoder.encode(userNameForData, "UTF-8");
				// encodedURL, without limit and offset, is what the pagination step extends for
				// each page.
				String endpointUrl = encodedURL + "&" + "limit" + "=" + pageSize + "&" + "offset" + "="
						+ 0;

				endpointForAccountGet = new EndpointConfigBuilder("Get Object",
						"Get Object")
						.url(encode(endpointUrl)).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
						.authenticationProvider(authenticationProvider)
						.attributeMapping(getAttributeMappingForDataAccess())
						.rootPath("items")
						.pageSize(pageSize)
						.paginationSteps(
								Arrays.asList("TERMINATE_IF $response.hasMore$ == FALSE",
										"$offset$ = $response.offset$ + $limit$",
										"$endpoint.url$ = \"" + encodedURL + "&limit=\" + $limit$ + \"&offset=\" + $offset$"))
						.sslOptions(getSslOptionMap(connTimeout)).build();
			}catch(UnsupportedEncodingException e) {
				throw new ConnectorException("Error while encoding url for data access get Object ", e);
			}
			
			return endpointForAccountGet;

		}

      	/**
    	 * Creates the endpoint configuration that updates a data access assignment.
    	 * 
    	 * @param assignmentId
    	 * @param requestBody
    	 * @return
    	 */
      	
		public EndpointConfig getUpdateDataAccessEndpoint(String assignmentId, String requestBody) {

			// The assignment id is appended to the path as given, and the body is sent unchanged.
			EndpointConfig endpointForAccountUpdate = null;

			// Authentication provider
			AuthenticationProvider authenticationProvider = new BasicAuthentication(
					userName, password);

			/**
			 * Url for updating a data access assignment
			 * E.g. baseUrl/fscmRestApi/resources/latest/dataSecurities/Assignmentid
			 */
			String getDataAccessUrl = baseUrl
					+ "/fscmRestApi/resources/latest/dataSecurities" + "/"
					+ assignmentId;

			logger.debug(() -> "Oracle ERP Cloud Data Access endpoint Url is: "
					+ getDataAccessUrl);

			endpointForAccountUpdate = new EndpointConfigBuilder("Update Account",
								"Update Account")
										.url(getDataAccessUrl)
										.httpMethod(WebServicesSdkConstants.HTTP_METHOD.PATCH)
										.authenticationProvider(authenticationProvider)
										.attributeMapping(getAttributeMappingForDataAccess())
										.rootPath("items")
										.body(requestBody)
										.sslOptions(
											getSslOptionMap(connTimeout)).build();
			
			return endpointForAccountUpdate;

		}

	
      	/**
    	 * Creates the endpoint configuration that deletes a user.
    	 * 
    	 * @param userId
    	 * @return
    	 */

		
		public EndpointConfig createEndpointForDeleteUser(String userId) {

			// No attribute mapping is set, since only the outcome of the delete is needed.
			EndpointConfig endpointForDeleteUser = null;

			// Authentication provider
			AuthenticationProvider authenticationProvider = new BasicAuthentication(
					userName, password);

			String endpointUrl = baseUrl
					+ "/hcmRestApi/scim/Users" + "/" + userId;

			logger.debug(() -> "Delete user API Url " + endpointUrl);

			// Build API configuration
			endpointForDeleteUser = new EndpointConfigBuilder(
					" EndpointConfig for deleting user " + userId,
					"Delete Account").url(endpointUrl)
					.httpMethod(WebServicesSdkConstants.HTTP_METHOD.DELETE)
					.authenticationProvider(authenticationProvider)
					.sslOptions(getSslOptionMap(connTimeout))
					.rootPath("$").build();

			return endpointForDeleteUser;
		}


	/**
	 * Decodes the value first so an already encoded URL is not encoded twice, then encodes the
	 * part before "?" as a path. The query is taken from the value as given and handed to
	 * HttpUtils.encodeQuery. Any failure becomes a ConnectorException.
	 */
	public String encode(String value) throws ConnectorException {

		String encodedUrl = null;

		try {
			String strUrl = HttpUtils.decode(value);
			// Need to remove query, if it is trying to encode something already
			// encoded
			int qIdx = strUrl.indexOf('?');
			// A "?" at index 0 counts as no query.
			if (qIdx > 0) {
				strUrl = strUrl.substring(0, qIdx);
			}

			StringBuffer encodedBuffer = new StringBuffer(HttpUtils.encodeUrl(strUrl));

			// Append query
			qIdx = value.indexOf('?');
			if (qIdx > 0) {
				encodedBuffer.append("?").append(HttpUtils.encodeQuery(value.substring(qIdx + 1)));
			}

			encodedUrl = encodedBuffer.toString();
		} catch (Exception e) {
			throw new ConnectorException("Error while encoding Url: " + value, e);
		}

		return encodedUrl;
	}
       

		/**
	 * Escapes double quotes in the given value.
	 * @param value
	 * @return
	 * @throws ConnectorException
	 */
	public String escape(String value) throws ConnectorException {
		// Puts a backslash before each double quote, so a"b becomes a\"b for the quoted filters. A
		// null value makes indexOf throw, which surfaces as a ConnectorException.
		try {
			if (value.indexOf('"') > -1) {
				value = value.replaceAll("\"", "\\\\\"");
			}
		} catch(Exception e) {
			throw new ConnectorException("Error while escaping: " + value, e);
		}
		return value;
	}

	/** The object type that the iteration being built reads, which its iterator completes accordingly. */
	void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	String getObjectType() {
		return objectType;
	}

	/** The version of the REST resources of the ERP Cloud, as the service describes them. */
	private String getERPCloudVersion() {
		// Returns null when the reply has no resource. A failed request throws through
		// executeEndPoint, which stops iterateObjects and iterateGroups.
		Map<String, String> mapping = new HashMap<>();
		mapping.put(OracleERPCloudConstants.ATTR_VERSION, OracleERPCloudConstants.ATTR_VERSION);
		EndpointConfig endpoint = new EndpointConfigBuilder("Get Version", "Get Version")
				.url(baseUrl + OracleERPCloudConstants.GET_VERSION_URL_PATH)
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
				.authenticationProvider(new BasicAuthentication(userName, password))
				.attributeMapping(mapping).rootPath(OracleERPCloudConstants.GET_OBJECT_ROOT_PATH)
				.sslOptions(getSslOptionMap(connTimeout)).build();
		List<Resource> version = executeEndPoint(endpoint, config.getConfig());
		return Util.isEmpty(version) ? null : Util.otos(version.get(0).get(OracleERPCloudConstants.ATTR_VERSION));
	}

	/** The SCIM users endpoint, without a query. */
	private EndpointConfig getUsersEndpoint() {
		// Gives the encoded users URL; callers append a query and encode again, which encode's
		// decode step keeps from double encoding.
		final Map<String, String> attributeMapping = new HashMap<>();
		attributeMapping.put("User Name", "userName");
		return new EndpointConfigBuilder("Test Connection", "Test Connection")
				.url(encode(baseUrl.concat(OracleERPCloudConstants.GET_SCIM_USERS_URL_PATH)))
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
				.authenticationProvider(new BasicAuthentication(userName, password))
				.attributeMapping(attributeMapping).rootPath(OracleERPCloudConstants.ROOT_PATH_RESOURCES)
				.sslOptions(getSslOptionMap(connTimeout)).build();
	}

	/**
	 * The account schema attributes that the standard user mapping does not name (nor Data Access, which
	 * is read apart), each read from the SCIM user's field of the same name.
	 */
	private static Map<String, String> prepareCustomAttributeMappings(List<Schema.Attribute> attributes) {
		// With schema attributes User Name, Data Access and Cost Center, only Cost Center remains,
		// mapped to itself.
		Map<String, String> standard = getSchemaAttributeMappingForUser();
		Map<String, String> custom = new HashMap<>();
		for (Schema.Attribute attribute : Util.safeIterable(attributes)) {
			String name = attribute.getName();
			if (Util.isNotNullOrEmpty(name) && !standard.containsKey(name) && !"Data Access".equals(name)) {
				custom.put(name, name);
			}
		}
		return custom;
	}

	/**
	 * Whether a failed request is sent again: a reply of 503 or one that says RATE_LIMITED, at most
	 * rateLimitMaxRetryCount times in a row, after waiting rateLimitRetryAfterMinute minutes.
	 */
	private boolean retryForRateLimit(Exception e) {
		// Counts retries in rateLimitRetries across the recursive executeEndPoint calls and resets
		// it to 0 when giving up. A 2-minute setting sleeps 120,000 ms. The long literal keeps the
		// product from overflowing int. An interrupt restores the thread's flag and gives up.
		boolean rateLimited = e.getCause() instanceof HttpException
				&& (((HttpException) e.getCause()).getErrorCode() == OracleERPCloudConstants.ERROR_CODE_503
						|| String.valueOf(e.getMessage()).contains(OracleERPCloudConstants.RATE_LIMITED));
		if (!rateLimited || rateLimitRetries >= rateLimitMaxRetryCount) {
			rateLimitRetries = 0;
			return false;
		}
		rateLimitRetries++;
		logger.warn(() -> "Rate limit reached, retrying in " + rateLimitRetryAfter + " minute(s)");
		try {
			Thread.sleep(rateLimitRetryAfter * 60_000L);
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
			return false;
		}
		return true;
	}

	/** The next chunk of the data access report is read next. */
	private void incrementChunkNumber() {
		chunkNumber++;
	}

	void setUserDefinedRolesDataAccessAggregation(boolean userDefinedRolesDataAccessAggregation) {
		this.userDefinedRolesDataAccessAggregation = userDefinedRolesDataAccessAggregation;
	}

	/**
	 * Never set back to false here, so it stays true for the instance once the user-defined path
	 * has run.
	 */
	boolean isUserDefinedRolesDataAccessAggregation() {
		return userDefinedRolesDataAccessAggregation;
	}

	/** Whether the data access report is read to its end (or there is none to read). */
	boolean isDataAccessReportRead() {
		// True before any report was chosen, and once a chunk came back with offset "-1".
		return reportPath == null || "-1".equals(reportOffset);
	}

	/**
	 * The data access aggregation reads the BI report at directory + reportName of the catalog, from its
	 * start: the report runs afresh and its data is kept on the service, chunk by chunk, as it is read.
	 */
	private void createTmpFileAndSetPath(String directory, String reportName) {
		// "Reports" with "/SeededRolesReport.xdo" gives "/Reports/SeededRolesReport.xdo"; a
		// directory that already starts with "/" is kept as is.
		reportPath = (directory.startsWith("/") ? "" : "/") + directory + reportName;
		reportLocation = null;
		reportOffset = null;
		reportPartialLine = "";
		chunkNumber = 0;
	}

	/**
	 * The roles of the next chunk of the data access report, with the security contexts of each
	 * (report lines "role,security context", after a header line). On the first chunk the report is
	 * scheduled, its job awaited and its output located. Chunks are read until one holds a role or the
	 * report ends.
	 */
	private Map<String, List<String>> getRolesToSecurityContextMap() {
		// Downloads chunks from the saved offset, decodes them from Base64 and splits the text
		// into lines. The last line of a chunk that is not final is held back and prefixed to the
		// next chunk, since a chunk can end mid-line. For chunk "H\nAP,Ledger\nGL,Bus" then "iness
		// unit\n" with offset -1, the header is skipped and AP→[Ledger] and GL→[Business unit]
		// result, over two calls.
		Map<String, List<String>> rolesToSecurityContexts = new LinkedHashMap<>();
		if (reportPath == null) {
			return rolesToSecurityContexts;
		}
		if (reportLocation == null) {
			reportLocation = runDataAccessReport();
			// Offset "0" marks the first chunk, whose first line is the header.
			reportOffset = "0";
		}
		while (rolesToSecurityContexts.isEmpty() && !"-1".equals(reportOffset)) {
			boolean firstChunk = "0".equals(reportOffset);
			Map<String, String> chunk = downloadReportDataChunk(reportLocation, reportOffset, chunkSize, userName,
					password, baseUrl);
			// A reply without an offset yields "-1", which ends the report.
			reportOffset = chunk.getOrDefault(OracleERPCloudConstants.soapApiOffset, "-1");
			String data = chunk.get(OracleERPCloudConstants.reportDataChunk);
			String text = reportPartialLine + (data == null ? ""
					: new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
			// The limit of -1 keeps a trailing empty piece, so the held-back part is always the
			// text after the last line break.
			String[] lines = text.split("\\r?\\n", -1);
			int last = "-1".equals(reportOffset) ? lines.length : lines.length - 1;
			reportPartialLine = "-1".equals(reportOffset) ? "" : lines[lines.length - 1];
			// the report's first line holds the column headers
			for (int i = firstChunk ? 1 : 0; i < last; i++) {
				// The line is split at its first comma only: the security context keeps any commas
				// it holds, while the role is cut at its first comma.
				String[] columns = lines[i].split(",", 2);
				if (columns.length == 2 && Util.isNotNullOrEmpty(columns[0]) && Util.isNotNullOrEmpty(columns[1])) {
					// LinkedHashMap keeps the report's role order, and both parts are trimmed
					// before use.
					rolesToSecurityContexts.computeIfAbsent(columns[0].trim(), role -> new ArrayList<>())
							.add(columns[1].trim());
				}
			}
		}
		return rolesToSecurityContexts;
	}

	/** Schedules the data access report, waits for its job and gives where its output is kept. */
	private String runDataAccessReport() {
		// Schedules the report, finds its job through the history and polls the job every 5
		// seconds for up to 60 attempts, about 300 seconds. It stops early on Failed, Error or an
		// interrupt. Any status but Success throws ConnectorException naming the report and the
		// last status. On Success it returns the location of the job's first output.
		List<Resource> scheduled = executeEndPoint(
				createEndpointConfigForScheduleReport(reportPath, userName, password, baseUrl), null);
		String scheduleId = Util.isEmpty(scheduled) ? null : Util.otos(scheduled.get(0).get("scheduleReportReturnValue"));
		String jobId = getAllScheduledReportHistory(scheduleId, userName, password, baseUrl);
		String status = null;
		// The loop also ends once the status is Success, after that attempt's sleep.
		for (int attempt = 0; attempt < 60 && !"Success".equalsIgnoreCase(status); attempt++) {
			status = getScheduledJobInfo(jobId, userName, password, baseUrl);
			if ("Failed".equalsIgnoreCase(status) || "Error".equalsIgnoreCase(status)) {
				break;
			}
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		if (!"Success".equalsIgnoreCase(status)) {
			throw new ConnectorException("The data access report " + reportPath + " did not run: " + status);
		}
		return getDocumentPath(getScheduledReportOutputInfo(jobId, userName, password, baseUrl), userName, password,
				baseUrl);
	}

	/**
	 * All values of one list of values: pages of limit entries of the LOV resource (its path ending in
	 * "offset="), each entry's value read as valueName, until a page comes back short.
	 */
	private List<String> getAllListOfValues(String valueName, HashMap<String, String> attributeMapping, int limit,
			String lovApiUrl) {
		// Requests pages at offsets 0, limit, 2×limit and onward until a page is null or shorter
		// than the limit. Ledger with 12,000 values and limit 5000 reads 5000, 5000 and 2000
		// entries, stopping at the third. With exactly 10,000, a third request returns none. Empty
		// values are skipped.
		List<String> values = new ArrayList<>();
		int offset = 0;
		List<Resource> page;
		do {
			EndpointConfig endpoint = new EndpointConfigBuilder("List Of Values", "List Of Values")
					.url(encode(baseUrl + OracleERPCloudConstants.scmRestApiResources + OracleERPCloudConstants.latest
							+ "/" + lovApiUrl + offset))
					.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
					.authenticationProvider(new BasicAuthentication(userName, password))
					.attributeMapping(attributeMapping).rootPath(OracleERPCloudConstants.items)
					.sslOptions(getSslOptionMap(connTimeout)).build();
			page = executeEndPoint(endpoint, config.getConfig());
			for (Resource value : Util.safeIterable(page)) {
				if (Util.isNotNullOrEmpty(Util.otos(value.get(valueName)))) {
					values.add(Util.otos(value.get(valueName)));
				}
			}
			offset += limit;
		} while (page != null && page.size() == limit);
		return values;
	}

	/** The request of one chunk of a report output (ReportService downloadReportDataChunk). */
	EndpointConfig createEndpointConfigFordownloadReportDataChunk(String location, String offset, String size,
			String userName, String password, String baseUrl) {
		// Asks the report service for the chunk of the output at location that starts at the given
		// offset with the given size. The reply gives the next offset and the chunk's Base64 data
		// under the two constant keys that getRolesToSecurityContextMap reads.
		Map<String, Object> returnAttributes = new HashMap<String, Object>();
		returnAttributes.put(OracleERPCloudConstants.soapApiOffset,
				"tempns1:downloadReportDataChunkResponse/tempns1:downloadReportDataChunkReturn/offset");
		returnAttributes.put(OracleERPCloudConstants.reportDataChunk,
				"tempns1:downloadReportDataChunkResponse/tempns1:downloadReportDataChunkReturn/reportDataChunk");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", OracleERPCloudConstants.HEADER_VALUE_CONTENT_TYPE_TEXT_XML);
		headers.put(OracleERPCloudConstants.HEADER_SOAP_ACTION, OracleERPCloudConstants.LOGIN);
		String body = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n   <soapenv:Header/>\n   <soapenv:Body>\n      <v2:downloadReportDataChunk>\n         <v2:fileID>{0}</v2:fileID>\n         <v2:beginIdx>{1}</v2:beginIdx>\n         <v2:size>{2}</v2:size>\n         <v2:userID>{3}</v2:userID>\n         <v2:password>{4}</v2:password>\n      </v2:downloadReportDataChunk>\n   </soapenv:Body>\n</soapenv:Envelope>",
				escapeSoapValue(location), escapeSoapValue(offset), escapeSoapValue(size), escapeSoapValue(userName),
				escapeSoapValue(password));
		return new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.url(baseUrl + "/xmlpserver/services/v2/ReportService?wsdl")
				.headers(headers)
				.body(body)
				.authenticationProvider(new BasicAuthentication(userName, password))
				.attributeMapping(returnAttributes)
				.rootPath(OracleERPCloudConstants.ROOT_PATH_FOR_GETUSERCREDENTIALS)
				.build();
	}
}
