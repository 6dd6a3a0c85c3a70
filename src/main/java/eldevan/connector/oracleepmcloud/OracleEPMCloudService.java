/*
 * Connects a connector to an EPM cloud application and to the IDCS identity domain behind it,
 * building SDK endpoint configurations and running them through one ExecutionMediator. The
 * constructor validates the URLs and client secret, turns the timeout into milliseconds and
 * creates the JWT provider that every endpoint uses for its $application.accesstoken$ header.
 * Account, group and role reads combine IDCS SCIM queries with the CSV role assignment report that
 * EPM produces. The queries are resolved against the cloud service id, looked up by display name.
 * The report is run, polled, downloaded and deleted on each use. Requests sent through
 * executeEndPoint share a per-instance rate-limit retry counter and map HTTP errors to connector
 * exceptions.
 */
package eldevan.connector.oracleepmcloud;

import connector.common.Util;
import connector.common.http.HttpUtils;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.http.exception.HttpException;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;
import eldevan.Schema;
import eldevan.connector.oracleepmcloud.iterator.OracleEPMCloudAccountIterator;
import eldevan.connector.oracleepmcloud.iterator.OracleEPMCloudApplicationRoleIterator;
import eldevan.connector.oracleepmcloud.iterator.OracleEPMCloudCloseableIterator;
import eldevan.connector.oracleepmcloud.iterator.OracleEPMCloudIDCSGroupIterator;
import eldevan.connector.oracleepmcloud.iterator.OracleEPMCloudRoleIterator;
import eldevan.tools.Message;


/**
 * Several endpoint builders, such as getObjectEndPointConfig, send a request of their own to
 * resolve the cloud service id before building, so building an endpoint is not always free of
 * network calls.
 */
public class OracleEPMCloudService {

    private static final ConnectorLogger logger = ConnectorLogger.getLogger(OracleEPMCloudService.class);

    /**
     * Source of the connection settings and schemas; getConfig() also supplies the attribute map
     * handed to each new ExecutionMediator and to every executeEndPoint call.
     */
    private ConnectorConfig config;

    // Oracle IDCS API URL
    private String idcsBaseUrl;

    // Oracle EPM Cloud API URL
    private String epmBaseUrl;

    // Page size
    private Integer pageSize;

    // Connection Timeout
    private Integer connTimeout;

    // maximum number of retries on rate limiting
    private int rateLimitMaxRetryCount;

    // wait before retrying on rate limiting. Defaults to 1
    private int rateLimitRetryAfter;

    // retries made so far on rate limiting of the current request
    private int rateLimitRetries;

    /**
     * Created lazily from the attribute map by executeEndPoint or fetchRoles when not set; methods
     * that call processEndpoint on it directly, such as getIDCSCloudServiceIdFromName, rely on it
     * already being present.
     */
    private ExecutionMediator execMediator;

    /**
     * Map taken from config.getConfig(); initializeParam adds the IDCS token URL and scope to it
     * before the JWT provider is built from it, and the endpoint builders read idcsUrl and
     * oracleCloudServiceName from it.
     */
    private Map<String, Object> applicationAttributes;

    private String certificateAlias;

    // Oracle EPM JWT Auth object
    private OracleEPMJwtAuthenticationProvider provider;

    // Private key
    private String privateKey;

	/**
	 * Schema object type whose attributes getRoleSchemaAttributes turns into the attribute list of
	 * the IDCS AppRoles query.
	 */
	private static final String SCHEMA_OBJECT_TYPE_ROLE = "PredefinedRole";

	/**
	 * Account keys: PredefinedRoles holds the directly assigned app role values of this service,
	 * ApplicationRoles the report roles that are not predefined.
	 */
	private static final String PREDEFINED_ROLES = "PredefinedRoles";
	private static final String APPLICATION_ROLES = "ApplicationRoles";

	/**
	 * Role schema names that getRoleSchemaAttributes translates to the IDCS names displayName and
	 * id; any other role attribute name is passed through unchanged.
	 */
	private static final String FILTER_PROPERTY_PREDEFINED_ROLE_DISPLAYNAME = "Display Name";
	private static final String FILTER_PROPERTY_PREDEFINED_ROLE_NAME = "ID";

	//The constant values coming from EPM response
	protected static final String EPM_RESPONSE_PROCESSED = "processed";
	protected static final String EPM_RESPONSE_SUCCESSEEDED = "succeeded";
	protected static final String EPM_RESPONSE_FAILED = "failed";
	protected static final String EPM_RESPONSE_STATUS = "status";
	protected static final String EPM_RESPONSE_ERROR = "error";
	/**
	 * The OBJ keys name flattened paths: the code and message inside the error object, and the
	 * code and message of a failed item inside details.
	 */
	protected static final String EPM_RESPONSE_ERROR_OBJ_CODE = "errorObjErrorCode";
	protected static final String EPM_RESPONSE_ERROR_OBJ_MESSAGE = "errorObjErrorMessage";
	protected static final String EPM_ERROR_OBJECT_CODE = "errorcode";
	protected static final String EPM_ERROR_OBJECT_MESSAGE = "errormessage";

	protected static final String EPM_RESPONSE_DETAILS = "details";
	protected static final String EPM_RESPONSE_DETAILS_OBJ_ERROR_CODE = "detailsObjErrorCode";
	protected static final String EPM_RESPONSE_DETAILS_OBJ_ERROR_MESSAGE = "detailsObjErrorMessage";

	/**
	 * faileditems is read only at index 0, so only the first failed item's login, code and message
	 * are mapped.
	 */
	protected static final String EPM_RESPONSE_FAILED_ITEMS = "faileditems";
	protected static final String EPM_RESPONSE_FAILED_USERLOGIN = "userlogin";

	/**
	 * Key for the list of IDCS group ids, filled by the account aggregation mapping
	 * groups[*].value and by setIDCSGroupsForUser.
	 */
	private static final String IDCS_GROUPS = "IDCSGroups";

	/**
	 * Account key that holds the IDCS active flag: the Status schema attribute is requested as
	 * active and mapped back under that same name; getAccount removes it once it has been checked.
	 */
	protected static final String ACTIVE = "active";

	/**
	 * Connector name of the IDCS userName; the maps built from the role assignment report are
	 * keyed by this value.
	 */
	public static final String USER_LOGIN = "User Login";

	private static final String EMAIL = "Email";

	/**
	 * Key under which getAccount stores the groups taken from the role assignment report, separate
	 * from the IDCS group ids under IDCSGroups.
	 */
	private static final String GROUPS = "Groups";

    public OracleEPMCloudService(ConnectorConfig connectorConfig) {

        // Defaults are set before initializeParam. setConnTimeout keeps connTimeout at 1 when the
        // configured value is missing or not a number, and it then converts whatever value it
        // holds to milliseconds.
        this.pageSize = 100;
        this.connTimeout = 1;
        this.rateLimitMaxRetryCount = 3; // Default value
        this.rateLimitRetryAfter = 1; // Default value

        this.config = connectorConfig;
        this.applicationAttributes = config.getConfig();

        initializeParam();
    }

    /**
     * method to initialise the connect using configuration parameters
     *
     */
    private void initializeParam() {

        // Order matters: the URLs and the secret are validated first, so a missing value throws
        // InvalidConfigurationException before anything is built. The token URL and scope go into
        // the attribute map before the JWT provider receives that map.
        logger.debug(() -> "Initialising parameters  ");

        // setting oracle idcs end point
        this.idcsBaseUrl = validateParameter("idcsUrl", this.config.getString("idcsUrl"));

        // setting oracle epm end point
        this.epmBaseUrl = validateParameter("epmUrl", this.config.getString("epmUrl"));

        // validate client secret
        validateParameter("client_secret", this.config.getString("client_secret"));

        // The token URL is the IDCS base URL followed by /oauth2/v1/token, the same URL that
        // getIDCSAccessTokenEndpoint builds.
        this.applicationAttributes.put("idcsTokenUrl", idcsBaseUrl + "/oauth2/v1/token");
        this.applicationAttributes.put("scope", "urn:opc:idm:__myscopes__");

        // Must run after the constructor defaults are set, since it falls back on the current
        // connTimeout value.
        setConnTimeout();

        // Create JWT provider
        this.provider = new OracleEPMJwtAuthenticationProvider(applicationAttributes);
    }

    /**
     * Validate a configuration parameter
     *
     * @param param name of the parameter
     * @param value value of the parameter
     * @return the value, passed through
     * @throws InvalidConfigurationException if a known parameter is null or empty
     */
    static String validateParameter(String param, String value) throws InvalidConfigurationException {

        // Only the listed names throw; for any other name a null or empty value falls through the
        // default case and is returned unchanged. The two URL cases use localized messages, the
        // rest fixed English text.
        if (Util.isNullOrEmpty(value)) {
            switch (param) {
                case "client_id":
                    throw new InvalidConfigurationException("Client ID cannot be null or empty");
                case "client_secret":
                    throw new InvalidConfigurationException("Client Secret cannot be null or empty");
                case "idcsUrl":
                    throw new InvalidConfigurationException(
                            new Message("err_msg_oracle_idcs_API_URL", new Object[0]).getLocalizedMessage());
                case "epmUrl":
                    throw new InvalidConfigurationException(
                            new Message("err_msg_oracle_epm_API_URL", new Object[0]).getLocalizedMessage());
                case "username":
                    throw new InvalidConfigurationException("Username cannot be null or empty");
                case "certificate_alias":
                    throw new InvalidConfigurationException("Certificate Alias cannot be null or empty");
                case "private_key":
                    throw new InvalidConfigurationException("Private Key cannot be null or empty");
                case "public_certificate":
                    throw new InvalidConfigurationException("Certificate cannot be null or empty");
                default:

                    break;
            }
        }

        return value;
    }

    /**
     * set execution mediator
     *
     * @param executionMediator
     */
    public void setExecutionMediator(ExecutionMediator executionMediator) {
        // Lets a caller share its mediator; otherwise executeEndPoint and fetchRoles create one
        // from the config map on first use.
        this.execMediator = executionMediator;
    }

    /**
     * Test Connection to Oracle EPM Cloud API
     */
    public void testConnection() {

        // Make API calls to the cloud service
        initialSetup();

    }

    /**
     * Perform initial setup
     */
    public void initialSetup() {

        // fetch cloud service id
        getIDCSId();

        // fetch application build version
        final String version = getEPMBuildVersion();

        // Reaching this line means both requests succeeded. getIDCSId throws when the service name
        // does not resolve, and executeEndPoint turns HTTP errors into connector exceptions, which
        // is how testConnection reports a failure.
        logger.debug(() -> "Oracle EPM application build version is: " + version);

    }

    /**
     * Get IDCS ID
     *
     * @return IDCS cloud service id
     */
    private String getIDCSId() {

        String IDCSId = null;

        // The id is resolved only to prove the service name is valid; it is not kept, so later
        // builders resolve it again with their own request.
        IDCSId = getIDCSCloudServiceIdFromName();

        return IDCSId;

    }

    /**
     * Get EPM build version
     *
     * @return build version, or null if none was returned
     */
    private String getEPMBuildVersion() {

        String buildVersion = null;

        // Only the first mapped resource is read, and an empty result gives null instead of an
        // error.
        List<Resource> buildVersionResourceList = executeEndPoint(getEPMBuildVersionEndpoint(), config.getConfig());

        if (!Util.isEmpty(buildVersionResourceList)) {

            Resource buildVersionResource = buildVersionResourceList.get(0);

            buildVersion = Util.otos(buildVersionResource.get("buildVersion"));

        }

        return buildVersion;
    }

    /**
     * Get IDCS Endpoint to generate access token
     *
     * @return endpoint configuration
     */
    private EndpointConfig getIDCSAccessTokenEndpoint() {

        // Client credentials request with the form body grant_type=client_credentials and the IDCS
        // scope, mapping access_token from the reply; it goes through the same JWT provider as the
        // other endpoints.
        EndpointConfig endpointConfig = null;

        // Endpoint configurations for generating access token

        // Oracle IDCS token endpoint
        String getIDCSTokenUrl = idcsBaseUrl.concat("/oauth2/v1/token");

        logger.debug(() -> "Oracle IDCS OAuth token endpoint is: " + getIDCSTokenUrl);

        // Attribute mapping for access token
        Map<String, String> attributeMapping = new HashMap<String, String>();
        attributeMapping.put("access_token", "access_token");

        // Request Headers
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Authorization", "$application.accesstoken$");

        // Request body
        Map<String, String> body = new HashMap<String, String>();
        body.put("grant_type", "client_credentials");
        body.put("scope", "urn:opc:idm:__myscopes__");

        // Endpoint configuration for IDCS getToken for EPM
        endpointConfig = new EndpointConfigBuilder("Test Connection", "Test Connection").url(getIDCSTokenUrl)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).authenticationProvider(provider).headers(headers)
                .body(body).attributeMapping(attributeMapping).sslOptions(getSslOptionMap(connTimeout)).build();

        return endpointConfig;

    }

    /**
     * Get EPM build version Endpoint
     *
     * @return endpoint configuration
     */
    private EndpointConfig getEPMBuildVersionEndpoint() {

        // GET on the v2 daily maintenance endpoint; the mapping items[*].buildVersion collects
        // buildVersion from every item, and getEPMBuildVersion uses the first.
        EndpointConfig endpointConfig = null;

        // endpoint for fetching EPM Cloud version
        String getEPMBuildVersionUrl = epmBaseUrl.concat("/interop/rest/v2/maintenance/getdailymaintenancestarttime");

        logger.debug(() -> "Oracle EPM Cloud version endpoint is: " + getEPMBuildVersionUrl);

        // Attribute mapping for EPM Cloud version
        Map<String, String> attributeMapping = new HashMap<String, String>();
        attributeMapping.put("buildVersion", "items[*].buildVersion");

        // Request Headers
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "$application.accesstoken$");

        // Endpoint configuration for EPM version
        endpointConfig = new EndpointConfigBuilder("Test Connection", "Test Connection").url(getEPMBuildVersionUrl)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).authenticationProvider(provider).headers(headers)
                .attributeMapping(attributeMapping).sslOptions(getSslOptionMap(connTimeout))
                .build();

        return endpointConfig;

    }

	
	// The configured timeout is given in minutes and is stored in milliseconds.
	private void setConnTimeout() {
		// Example: "5" gives 5 * 1000 * 60 = 300000 ms. "0", "-2" or a missing value give 60000
		// ms. "abc" fails to parse, keeps the default 1 and also gives 60000 ms.
		String strConnTOt = this.config.getString("connTimeout");
		logger.debug(()->"Connection timeout specified is: "+strConnTOt);
		if(!Util.isNullOrEmpty(strConnTOt)) {
			try {
				this.connTimeout = Integer.parseInt(strConnTOt);
			} catch (NumberFormatException e) {
				logger.warn(()->{
					return "Invalid connection timeout provided, resetting to default 1 minute";
				});
			}
		}
		// The same millisecond value is later used by getSslOptionMap for both the connection and
		// the socket timeout.
		this.connTimeout = this.connTimeout > 0 ? (connTimeout * 1000 * 60) : (1000 * 60);
	}

	/**
	 * Encodes the url
	 * 
	 * @param url
	 *            - url
	 * @return encoded url
	 * @throws ConnectorException in case of exception processing url
	 */
	public String encode(String url) throws ConnectorException {

		// The path is decoded first so that an already encoded URL is not encoded twice. The query
		// is taken from the original argument and encoded on its own with encodeQuery, then joined
		// to the path with '?'. Any failure is rethrown as ConnectorException naming the URL.
		String encodedUrl = null;
		try {
			StringBuffer sb = null;
			String decodedUrl = HttpUtils.decode(url);//to avoid double encoding the URL
			int index = decodedUrl.indexOf('?');

			// Handle URLs with query params
			if (index > 0) {
				decodedUrl = decodedUrl.substring(0, index);
			}

			sb = new StringBuffer(HttpUtils.encodeUrl(decodedUrl));
			// The index is looked up again in the original url, because the decoded text was
			// already cut at its '?'; a '?' at position 0 is not treated as the start of a query.
			index = url.indexOf('?');
			if (index > 0) {
				sb.append("?");
				sb.append(HttpUtils.encodeQuery(url.substring(index + 1)));
			}

			encodedUrl = sb.toString();

		} catch (Exception e) {
			throw new ConnectorException("Error while encoding Url: " + url, e);
		}

		return encodedUrl;
	}

	/**
	 * Processes end point configuration.
	 * 
	 * @param endPoint
	 *            - end point config
	 * @return returns the resource
	 */
	public List<Resource> executeEndPoint(EndpointConfig endPoint,
			Map<String, Object> applicationAttrs) {

		// Returns the mapped resources only when the request succeeds, possibly after rate-limit
		// retries. Every other failure is thrown by handleConnectorException, so a failed request
		// never returns to the caller.
		List<Resource> resource = null;

		try {
			if (null == this.execMediator) {
				// Created on first use from the attribute map of this call and kept for later
				// calls, even ones that pass another map.
				this.execMediator = new ExecutionMediator(applicationAttrs);
			}

			logger.debug(() -> {
				return "Executing endpoint for URL : "
						+ endPoint.getRequestConfig().getUrl();
			});

			resource = execMediator.processEndpoint(endPoint, null, null);
			// A success clears the shared retry counter, so the next request starts with the full
			// retry allowance.
			rateLimitRetries = 0;

			HttpResponseWrapper rawResponse = endPoint.getRawResponse();

			if (null != rawResponse) {
				logger.debug(() -> {
					return "Response from managed system : "
							+ rawResponse.getResponse();
				});
			}
		}
		catch (WebServicesSdkException | CloneNotSupportedException e) {
			// With the defaults 3 and 1, three 429 replies in a row each wait one minute and
			// recurse. A fourth 429 finds the counter at 3, resets it and falls through to
			// handleConnectorException, so one request makes at most four attempts.
			if(retryForRateLimit(e)) {
				resource = executeEndPoint(endPoint, applicationAttrs);
			}
			else {
				handleConnectorException(e);
			}
		}

		return resource;
	}

	public String getIDCSCloudServiceIdFromName() {

		// Looks the application up among IDCS Apps by exact display name and returns the id of the
		// first match. The configuration holds only the name, so each builder that needs the id
		// pays one request here.
		String idcsCloudServiceName = Util.otos(this.applicationAttributes.get("oracleCloudServiceName"));

		if(Util.isNullOrEmpty(idcsCloudServiceName)) {
			throw new IllegalArgumentException("Oracle Cloud service name cannot be null. Configure a valid cloud service name.");
		}

		List<Resource> accountDetails = null;
		try {
			String baseUrl = Util.otos(this.applicationAttributes.get("idcsUrl"));
			// The filter asks only for displayName and id, the two fields mapped below; the whole
			// URL, filter included, is encoded by HttpUtils.encodeUrl.
			String resourceUrlWithFilterCondition =  "/admin/v1/Apps?filter=displayName eq \""+idcsCloudServiceName+"\"&attributes=displayName,id";
			String finalUrl = HttpUtils.encodeUrl(baseUrl + resourceUrlWithFilterCondition);
			Map<String, String> attributeMapping = new HashMap<String, String>() {
				{
					put("Display Name", "displayName");
					put("id", "id");
				}
			};
			Map<String, String> requestHeaders = new HashMap<String, String>() {
				{
					put("Authorization", "$application.accesstoken$");
				}
			};

			EndpointConfig accAggEndPoint = new EndpointConfigBuilder("get-idcs-cloud-service-name",
					"get-idcs-cloud-service-name").url(finalUrl).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).
					headers(requestHeaders).authenticationProvider(this.provider).
					sslOptions(getSslOptionMap(connTimeout)).rootPath("$.Resources[*]").
					attributeMapping(attributeMapping).build();

			// Calls the mediator directly rather than through executeEndPoint, so there is no
			// rate-limit retry and execMediator must already be set; checked encoding and clone
			// exceptions are wrapped in RuntimeException.
			accountDetails = execMediator.processEndpoint(accAggEndPoint, null, null);
		} catch (CloneNotSupportedException | URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		// An empty result, or a first match without an id, means the configured name matched no
		// App, and the name is reported in an IllegalArgumentException.
		if (Util.isEmpty(accountDetails) || Util.isNullOrEmpty(Util.otos(accountDetails.get(0).get("id")))) {
			throw new IllegalArgumentException("Oracle Cloud service name "+idcsCloudServiceName+" is not a valid service name");
		}

		return Util.otos(accountDetails.get(0).get("id"));
	}
	
	/**
	 * Returns the end point configuration for account aggregation.
	 * @param idcsCloudServiceId id of the IDCS cloud service whose accounts are aggregated
	 * @param pageSize number of accounts per page
	 * @return the account aggregation end point configuration
	 */
	public EndpointConfig getAccountAggregationEndPointConfig(
			String idcsCloudServiceId, int pageSize) {

		// Builds a paged SCIM query for active users holding an account of the given app id.
		// $offset$ starts at 1, and each step adds pageSize and stops once totalResults is below
		// it. With pageSize 100 and 250 users the offsets are 1, 101 and 201, and 301 ends paging.
		String baseUrl = Util.otos(this.applicationAttributes.get("idcsUrl"));
		String resourceUrlWithFilterCondition = "/admin/v1/Users"
				+ "?filter=(urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:accounts.appId"
				+ " eq \"" + idcsCloudServiceId + "\"" + " and active eq true)";

		List<String> idcsAttrNamesForAccSchemaAttributes = getIDCSAttrNamesForAccountSchemaAttributes();
		String idcsAttrNamesToQuery = Util.listToCsv(idcsAttrNamesForAccSchemaAttributes);
		// Beyond the schema-derived names, the appRoles appId, display, value and type fields and
		// groups.value are always requested, because the PredefinedRoles and IDCSGroups mappings
		// below read them.
		StringBuilder urlBuilder = new StringBuilder(resourceUrlWithFilterCondition).append("&").append("startIndex")
				.append("=").append("$offset$").append("&").append("count")
				.append("=").append(pageSize).append("&").append("attributes").append("=")
				.append(idcsAttrNamesToQuery).append(",").append("urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:appRoles.appId")
				.append(",").append("urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:appRoles.display")
				.append(",").append("urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:appRoles.value")
				.append(",").append("urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:appRoles.type")
				.append(",").append("groups.value");
		
		String finalUrl = null;
		try {
			finalUrl = HttpUtils.encodeUrl(baseUrl + urlBuilder.toString());
		} catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
			throw new RuntimeException("Error while encoding account aggregation endpoint", e);
		}

		// The attribute list is derived from the schema a second time and gives the same names as
		// the query, so every requested field has a mapping.
		Map<String, String> attributeMapping = getAccountSchemaAttributeMapping(getIDCSAttrNamesForAccountSchemaAttributes());
		// The JSON path keeps only app roles whose appId is this service and whose type is direct,
		// so roles of other apps, or roles granted another way, are not listed as PredefinedRoles.
		attributeMapping.put("PredefinedRoles",
				String.format(
						"urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User.appRoles[?(@.appId == \"%s\" && @.type == \"%s\")].value",
						idcsCloudServiceId, "direct")
				);
		attributeMapping.put("IDCSGroups", "groups[*].value");
		Map<String, String> requestHeaders = new HashMap<String, String>() {
			{
				put("Authorization", "$application.accesstoken$");
			}
		};
		EndpointConfig accAggEndPoint = new EndpointConfigBuilder("account-aggregation",
				"account-aggregation").url(finalUrl)
						.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).sslOptions(getSslOptionMap(connTimeout)).headers(requestHeaders).authenticationProvider(this.provider)
						.rootPath("$.Resources[*]").pageInitialOffset(1).pageSize(pageSize)
						.paginationSteps(Arrays
								.asList("$offset$ = $offset$ + " + pageSize,
										"TERMINATE_IF $response.totalResults$ < $offset$"))
						.attributeMapping(attributeMapping).build();
		return accAggEndPoint;
	}

	/**
	 * Returns attribute mapping
	 * @param idcsNamesForAccountSchema IDCS attribute names of the account schema
	 * @return mapping of connector attribute names to IDCS attribute paths
	 */
	public Map<String, String> getAccountSchemaAttributeMapping(List<String> idcsNamesForAccountSchema) {
		// Reverses the translation of getIDCSAttrNamesForAccountSchemaAttributes: keys are
		// connector names and values are IDCS JSON paths. emails maps to emails[*], so the whole
		// list is kept for setPrimaryEmailDetailsAndRemoveOtherDetails. Names without a case, such
		// as active, map to themselves.
		Map<String, String> attributeMapping = new HashMap<>();

		for (String attributeName : Util.safeIterable(idcsNamesForAccountSchema)) {
			switch (attributeName) {
				case "displayName":
					attributeMapping.put("Display Name", attributeName);
					break;
				case "userName":
					attributeMapping.put("User Login", attributeName);
					break;
				case "name.givenName":
					attributeMapping.put("First Name", attributeName);
					break;
				case "name.familyName":
					attributeMapping.put("Last Name", attributeName);
					break;
				case "id":
					attributeMapping.put("ID", attributeName);
					break;
				case "emails":
					attributeMapping.put("emails", "emails[*]");
					break;
				default:
					attributeMapping.put(attributeName, attributeName);
					break;
			}
		}

		return attributeMapping;
	}

	OracleEPMCloudCloseableIterator<Map<String, Object>> iterateAccounts(Filter filter) {
		// The iterator receives the config, the filter, this service and the current mediator,
		// which is still null unless it was set or created earlier.
		OracleEPMCloudCloseableIterator<Map<String, Object>> iterator =
				new OracleEPMCloudAccountIterator(config, filter, this, execMediator);		
				return iterator;
	}

	public List<String> getIDCSAttrNamesForAccountSchemaAttributes() {

		// Translates each account schema attribute to the IDCS attribute to request. Status
		// becomes active and Email becomes emails. Primary Email Type adds nothing, because it is
		// derived from the emails list. Any other non-empty name is sent as is, but only when the
		// attribute is neither managed nor an entitlement.
		Schema accSchema = this.config.getSchema("account");
		if(null == accSchema) {
			return Collections.emptyList();
		}
		List<String> idcsAttrNamesForAccountSchemaAttributes = new ArrayList<>();

		for(Schema.Attribute attribute : Util.safeIterable(accSchema.getAttributes())) {
			switch (attribute.getName()) {
				case "ID":
					idcsAttrNamesForAccountSchemaAttributes.add("id");
					break;	
				case "User Login":
					idcsAttrNamesForAccountSchemaAttributes.add("userName");
					break;	
				case "Display Name":
					idcsAttrNamesForAccountSchemaAttributes.add("displayName");
					break;	
				case "First Name":
					idcsAttrNamesForAccountSchemaAttributes.add("name.givenName");
					break;	
				case "Last Name":
					idcsAttrNamesForAccountSchemaAttributes.add("name.familyName");
					break;	
				case "Status":
					idcsAttrNamesForAccountSchemaAttributes.add("active");
					break;
				case "Email":
					idcsAttrNamesForAccountSchemaAttributes.add("emails");
					break;
				case "Primary Email Type":
					break;
				default:
					if(Util.isNotNullOrEmpty(attribute.getName()) && !attribute.isManaged() && !attribute.isEntitlement()) {
						idcsAttrNamesForAccountSchemaAttributes.add(attribute.getName());
					}
			}
		}
		return idcsAttrNamesForAccountSchemaAttributes;
	}

	/**
	 * SSLOptionMap with timeout set for HTTP.
	 * <p>
	 * All the timeouts values are in milliseconds and are integers.
	 * <p>
	 * http.connection.timeout: HTTP connection timeout
	 * <p>
	 * http.socket.timeout: HTTP socket timeout
	 */
	public static Map<String, Object> getSslOptionMap(int timeout) {
		// A new map on every call, with the same value under both keys; callers pass connTimeout,
		// which is already in milliseconds.
		Map<String, Object> sslOptionMap = new HashMap<>();
		logger.debug(()->"Timeout  : "+timeout);

		sslOptionMap.put("http.connection.timeout", timeout);
		sslOptionMap.put("http.socket.timeout", timeout);

		return sslOptionMap;
	}

	/**
	 * GET on the snapshot contents of the named file. No attribute mapping is set, so the caller
	 * reads the file from the raw response held by this config after running it. encode turns the
	 * spaces and colons of the timestamped name into a valid path.
	 */
	EndpointConfig downloadAggregationReportDataEndpoint(String fileName) {
		EndpointConfig config = null;
		StringBuilder urlBuilder = null;

		//GET {epm_base_url}/interop/rest/11.1.2.3.600/applicationsnapshots/{fileName}/contents
		urlBuilder = new StringBuilder(epmBaseUrl);
		urlBuilder.append(String.format("/interop/rest/11.1.2.3.600/applicationsnapshots/%s/contents", fileName));
		final String url = urlBuilder.toString();

		logger.debug(() -> "Group aggregation report data API Url: " + url);

		Map<String, Object> headers = new HashMap<>();
		headers.put("Content-Type", "application/octet-stream");
		headers.put("Authorization", "$application.accesstoken$");

		config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.url(encode(url))
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
				.authenticationProvider(provider)
				.headers(headers)
				.rootPath("$")
				.sslOptions(getSslOptionMap(connTimeout))
				.build();

		return config;
	}

	/**
	 * POST to the EPM base URL plus the given path, with the report file name sent as the form
	 * field filename. status and links are mapped, so the caller can check the start status and
	 * find the job's status link.
	 */
	EndpointConfig runGroupAggregationReportEndpoint(String reportName, String url) {
		EndpointConfig config = null;
		StringBuilder urlBuilder = null;

		//POST {epm_base_url}{url}
		urlBuilder = new StringBuilder(epmBaseUrl);
		urlBuilder.append(url);
		final String endpointUrl = urlBuilder.toString();

		logger.debug(() -> "Run Group aggregation API Url: " + endpointUrl);

		Map<String, Object> requestParams = new HashMap<>();
		requestParams.put("filename", reportName);

		Map<String, Object> headers = new HashMap<>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("charset", "utf-8");
		headers.put("Authorization", "$application.accesstoken$");

		Map<String, String> attributes =  new HashMap<>();
		attributes.put("status", "status");
		attributes.put("links", "links");

		config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.url(encode(endpointUrl))
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.authenticationProvider(provider)
				.body(requestParams)
				.headers(headers)
				.attributeMapping(attributes)
				.rootPath("$")
				.sslOptions(getSslOptionMap(connTimeout))
				.build();

		return config;
	}

	/**
	 * Generic GET for a full URL, such as a job status link; the operation name is used for both
	 * builder names and the caller supplies the mapping.
	 */
	EndpointConfig getEndPoint(String url, Map<String,String> attributeMap, String operation){
		EndpointConfig config = null;

		logger.debug(() -> "Endpoint Url: " + url);

		Map<String, Object> headers = new HashMap<>();
		headers.put("Authorization", "$application.accesstoken$");

		config = new EndpointConfigBuilder(operation, operation)
				.url(encode(url))
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
				.authenticationProvider(provider)
				.headers(headers)
				.attributeMapping(attributeMap)
				.rootPath("$")
				.sslOptions(getSslOptionMap(connTimeout))
				.build();

		return config;
	}
	
	/**
	 * POST with a JSON body naming the file; only status is mapped, and
	 * runEPMReportAndReturnDownloadContents logs a deletion when that status is 0.
	 */
	EndpointConfig deleteCSVFileEndpoint(String fileName) {
		EndpointConfig config = null;
		StringBuilder urlBuilder = null;

		//POST {epm_base_url}/interop/rest/v3/files/delete
		urlBuilder = new StringBuilder(epmBaseUrl);
		urlBuilder.append("/interop/rest/v3/files/delete");
		final String url = urlBuilder.toString();

		logger.debug(() -> "Delete csv aggregation API Url: " + url);
		
		Map<String, Object> requestParams = new HashMap<>();
		requestParams.put("fileName", fileName);

		Map<String, Object> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		headers.put("Authorization", "$application.accesstoken$");

		Map<String, String> attributes =  new HashMap<>();
		attributes.put("status", "status");


		config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.url(encode(url))
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.authenticationProvider(provider)
				.body(requestParams)
				.headers(headers)
				.attributeMapping(attributes)
				.rootPath("$")
				.sslOptions(getSslOptionMap(connTimeout))
				.build();

		return config;
	}

	/**
	 * Runs the report at the path given by the third argument, polls its status link until the
	 * job has ended, downloads the file if the status is 0, then deletes it. Returns the raw
	 * file text, or null on any failure.
	 */
	String runEPMReportAndReturnDownloadContents(String groupsReportFileName, String groupAggregation, String securityRoleAggreagefileName) {
		// Null is the result of every failure path: no reply, a start status other than -1, no GET
		// link, a final status other than 0, or a download without a raw response.
		String reportContents = null;
		Integer state;

		EndpointConfig epmEndPointConfig = runGroupAggregationReportEndpoint(groupsReportFileName, securityRoleAggreagefileName);
		List<Resource> epmRunGroupAggregationResult = executeEndPoint(epmEndPointConfig, config.getConfig());

		String status = "";

		if (Util.isEmpty(epmRunGroupAggregationResult)) {
			return reportContents;
		} else {
			status = Util.otos(epmRunGroupAggregationResult.get(0).get("status"));
		}

		// The start request must answer -1, the same value the status link returns while the job
		// runs; any other value is logged together with the details field and ends the run.
		if(!"-1".equalsIgnoreCase(status)) {
			String details  = Util.otos(epmRunGroupAggregationResult.get(0).get("details"));
			logger.error(() -> "Report run is unsuccessful.Returning empty Set :: reason : " + details);
			return reportContents;
		}
		
		if(null != epmRunGroupAggregationResult.get(0).get("links")) {
			// links is the raw JSON array, read as a list of maps with action and href entries;
			// only the href of the first GET entry is used.
			List<Map> linkList = (List) epmRunGroupAggregationResult.get(0).get("links");
			
			String getReportLink = "";
			
			// the first link with a GET action points to the report job status
			for (Map link: linkList) {
				if("GET".equalsIgnoreCase((String) link.get("action"))) {
					getReportLink = Util.otos(link.get("href"));
					break;
				}
			}
			
			if(Util.isNullOrEmpty(getReportLink)) {
				logger.error(() -> "Download link is unavailable");
				return reportContents;
			}
			
			Map<String,String> attrs = new HashMap<>();
			attrs.put("status", "status");
			epmEndPointConfig = getEndPoint(getReportLink, attrs, groupAggregation);
			epmRunGroupAggregationResult = executeEndPoint(epmEndPointConfig, config.getConfig());
			// While the job runs, its status link answers -1; it is asked again every 5 seconds until
			// the job has ended.
			while (!Util.isEmpty(epmRunGroupAggregationResult)
					&& Util.otoi(epmRunGroupAggregationResult.get(0).get("status")) == -1) {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ie) {
					// An interrupt restores the flag and stops polling; the last status, still -1,
					// then skips the download but not the delete.
					Thread.currentThread().interrupt();
					break;
				}
				epmRunGroupAggregationResult = executeEndPoint(epmEndPointConfig, config.getConfig());
			}

			// Example: a last status of 0 downloads the file, while any other status, or no reply
			// at all (which leaves -1), skips the download.
			state = -1;
			if (!Util.isEmpty(epmRunGroupAggregationResult)) {
				Resource epmOutputResult = epmRunGroupAggregationResult.get(0);
				state = Util.otoi(epmOutputResult.get("status"));
			}
			// the report contents are downloaded only when the job reports status 0
			if(state == 0) {
				epmEndPointConfig = downloadAggregationReportDataEndpoint(groupsReportFileName);
				epmRunGroupAggregationResult = executeEndPoint(epmEndPointConfig, config.getConfig());
				// The file is taken from the raw response held by the endpoint config rather than
				// from the mapped resources, which are not read.
				HttpResponseWrapper rawResponse = epmEndPointConfig.getRawResponse();
				if (null != rawResponse) {
					reportContents = rawResponse.getResponse();
				}
			}

			// Deletion runs for every job that got this far, whether or not the download ran; its
			// outcome is only logged and does not change the returned contents.
			epmEndPointConfig = deleteCSVFileEndpoint(groupsReportFileName);
			epmRunGroupAggregationResult = executeEndPoint(epmEndPointConfig, config.getConfig());
			state = -1;
			if (!Util.isEmpty(epmRunGroupAggregationResult)) {
				Resource deleteStatusOutputResult = epmRunGroupAggregationResult.get(0);
				state = Util.otoi(deleteStatusOutputResult.get("status"));
				if(state == 0) {
					logger.info(() -> "File Deleted Successfully");
				}
			}
		}
		
		return reportContents;
	}

    public Set<Resource> fetchRoles(Map<String, Object> applicationAttributes) {
        // Runs the role assignment report and collects the fifth CSV column of each row as a Role
        // Name resource. It then drops the names that IDCS lists as predefined app roles, so only
        // roles defined in the application remain. An empty or failed report gives an empty set.
        Set<Resource> appsRoles = new HashSet<>();
        Set<String> predefinedRolesToSkip = null;

        String response = null;

        // The mediator must exist here, because getPredefinedRolesFromIDCS and
        // getIDCSCloudServiceIdFromName call it directly instead of going through executeEndPoint.
        if (null == execMediator) {
            execMediator = new ExecutionMediator(config.getConfig());
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = Calendar.getInstance().getTime();
        String currDateStr = formatter.format(date);

        // The millisecond timestamp gives each run its own report file name on the server.
        String filename = "group" + currDateStr + ".csv";
        
        response = runEPMReportAndReturnDownloadContents(filename, "Group Aggregation", "/interop/rest/security/v1/roleassignmentreport");

        if (Util.isNotNullOrEmpty(response)) {
            List<String> dataStr = Arrays.asList(response.split("\\r?\\n"));
            // the first line holds the column headers; the role name is the fifth column
            for (int i = 1; i < dataStr.size(); i++){
                // split without a limit drops trailing empty fields. A row whose empty fifth field
                // is also its last is therefore skipped by the length check. An empty fifth field
                // followed by more fields reaches the warning.
                String[] reportData = dataStr.get(i).split(",");
                if (null != reportData && reportData.length > 4) {
                    Resource ro = new Resource();
                    String roleName = reportData[4];
                    if(Util.isNullOrEmpty(roleName)) {
                        logger.warn(() -> "Skipping a role assigned to user since the role name is null or empty.");
                    }
                    else {
                        ro.put("Role Name",reportData[4]);
                        appsRoles.add(ro);
                    }
                }
            }
            // The predefined role list is fetched once per call, after the report, and every
            // collected role whose name appears in it is removed through the iterator.
            predefinedRolesToSkip = extractPredefinedRoleNames(getPredefinedRolesFromIDCS());

            for (Iterator iterator = appsRoles.iterator(); iterator.hasNext();) {
                Resource ro = (Resource) iterator.next();
                if (!Util.isEmpty(predefinedRolesToSkip) && predefinedRolesToSkip.contains(ro.get("Role Name"))) {
                    iterator.remove();
                }
            }
            logger.info(() -> "Roles fetched Successfully");
        } else {
        	logger.error(() -> "Roles Fetch Unsuccessful");
        }

        return (!Util.isEmpty(appsRoles)) ? appsRoles : Collections.emptySet();
    }

    public EndpointConfig getPredefinedRoleAggregationEndPointConfig(int pageSize) {

        // The service id is resolved only as a check, because getIDCSCloudServiceIdFromName throws
        // for an unknown name; the AppRoles filter itself matches app.display against the
        // configured name.
        String cloudServiceName = Util.otos(applicationAttributes.get("oracleCloudServiceName"));
        String resolvedCloudServiceId = getIDCSCloudServiceIdFromName();
        if (Util.isNullOrEmpty(cloudServiceName) || Util.isNullOrEmpty(resolvedCloudServiceId)) {
            throw new IllegalArgumentException(
                    "Oracle Cloud service name cannot be null. Configure a valid cloud service name.");
        }

        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        String resourceUrlWithFilterCondition = "/admin/v1/AppRoles?filter=app.display eq \""
                + cloudServiceName + "\"";
        // The attributes parameter comes from the role schema and is left empty when there is no
        // PredefinedRole schema.
        StringBuilder urlBuilder = new StringBuilder(idcsUrl)
                .append(resourceUrlWithFilterCondition).append("&")
                .append("startIndex").append("=").append("$offset$").append("&")
                .append("count").append("=").append(pageSize).append("&")
                .append("attributes").append("=").append(getRoleSchemaAttributes());
        String finalUrl = null;
        try {
            finalUrl = HttpUtils.encodeUrl(urlBuilder.toString());
        } catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
            throw new RuntimeException("Error while encoding role aggregation endpoint", e);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "$application.accesstoken$");
        Map<String, String> attributeMapping = new HashMap<String, String>() {{
            put("Role Name", "displayName");
            put("ID", "id");
        }};
        // Paging example with the page size of 1000 used by getPredefinedRolesFromIDCS: 2500 roles
        // give the offsets 1, 1001 and 2001, and then 3001 exceeds the total and ends paging.
        EndpointConfig roleAggEndPoint = new EndpointConfigBuilder("role-aggregation", "role-aggregation")
                .url(finalUrl)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .headers(headers)
                .rootPath("$.Resources[*]")
                .pageInitialOffset(1)
                .pageSize(pageSize)
                .authenticationProvider(provider)
                // advance the offset by one page until it passes the total result count
                .paginationSteps(Arrays.asList(
                        "$offset$ = $offset$ + " + pageSize,
                        "TERMINATE_IF $response.totalResults$ < $offset$"
                ))
                .attributeMapping(attributeMapping)
                .build();
        return roleAggEndPoint;
    }

    public List<Resource> getPredefinedRolesFromIDCS() {
        List<Resource> predefinedRoles = null;
        try {
            // Uses a page size of 1000 and calls the mediator directly, so there is no rate-limit
            // retry; SDK and clone failures become RuntimeException.
            EndpointConfig preDefinedRoleEndPointConfig = getPredefinedRoleAggregationEndPointConfig(1000);
            predefinedRoles = execMediator.processEndpoint(preDefinedRoleEndPointConfig, null, null);
        } catch (WebServicesSdkException | CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return predefinedRoles;
    }

    /**
     * Null or empty input gives an empty set; empty role maps and blank names are dropped, and
     * duplicate names collapse into one entry.
     */
    public static Set<String> extractPredefinedRoleNames(List<Resource> predefinedRolesFromIDCS) {
        // extract Role Name from the Role Resource data.
        return Util.isEmpty(predefinedRolesFromIDCS) ?
                Collections.emptySet() :
                predefinedRolesFromIDCS.stream()
                        .filter(role -> !Util.isEmpty(role))
                        .map(role -> Util.otos(role.get("Role Name")))
                        .filter(Util::isNotNullOrEmpty)
                        .collect(Collectors.toSet());
    }

    /**
     * Elapsed milliseconds from start to now; the result is negative if start lies in the future.
     */
    public static long getTimeDiffInMilliSeconds(Instant start) {
        Instant end = Instant.now();
        // Calculate the duration between start and end
        Duration duration = Duration.between(start, end);
        // Convert the duration to milliseconds
        long durationInMilliseconds = duration.toMillis();
        return durationInMilliseconds;
    }

    /**
     * False for a null schema or a null name list; otherwise an exact, case-sensitive match
     * against the schema's attribute names.
     */
    public static boolean doesSchemaContainAttribute(Schema schema, String attributeName) {
        boolean isSchemaContainsAttr = false;
        if (schema != null && schema.getAttributeNames() != null) {
            // Convert attribute names list to Set
            Set<String> schemaAttrs = schema.getAttributeNames().stream().collect(Collectors.toSet());
            isSchemaContainsAttr = !Util.isEmpty(schemaAttrs) && schemaAttrs.contains(attributeName);
        }
        return isSchemaContainsAttr;
    }

    /**
     * Each call returns a new map whose Authorization value is the $application.accesstoken$
     * placeholder, the same value every endpoint here sends.
     */
    public static Map<String, String> createRequestHeaderMapWithAuthorizationHeader() {
        Map<String, String> requestHeaders = new HashMap<String, String>() {{
            put("Authorization", "$application.accesstoken$");
        }};
        return requestHeaders;
    }

    public List<Resource> getPredefinedRolesAssignedToUserFromIDCS(String userIdentifier) {
        // Rejects an empty user id before any request. Returns the grants mapped by
        // createEndpointConfigForFetchingPredefinedRolesAssignedToUser and wraps SDK failures in
        // ConnectorException, without rate-limit retry.
        if (Util.isNullOrEmpty(userIdentifier)) {
            throw new IllegalArgumentException("User ID is required for fetching predefined roles assigned to a user.");
        }
        List<Resource> predefinedRolesAssigedToUser = null;
        try {
            EndpointConfig endPointConfigForPredefinedRoleAssignedToUser = createEndpointConfigForFetchingPredefinedRolesAssignedToUser(userIdentifier);
            predefinedRolesAssigedToUser = execMediator.processEndpoint(endPointConfigForPredefinedRoleAssignedToUser, null, null);
        } catch (WebServicesSdkException | CloneNotSupportedException e) {
            throw new ConnectorException(e);
        }
        return predefinedRolesAssigedToUser;
    }

    public Map<String, String> getPredefinedRoleToUserConnectionIdsByRoleIds(String userIdentifier) {
        // Keeps only grants whose entitlement attribute is appRoles and maps each granted role id
        // to the grant's own id. That grant id is the path value that
        // getRemovePredefinedRoleEndpointConfig deletes. Example: grant g1 for role r1 gives r1 ->
        // g1. Grants without an id are skipped, and a repeated role id keeps the last grant.
        Map<String, String> predefinedRoleIdToConnIdMapping = new HashMap<>();
        final List<Resource> predefinedRolesAssignedToUser = getPredefinedRolesAssignedToUserFromIDCS(userIdentifier);
        for (Resource predefinedRole : Util.safeIterable(predefinedRolesAssignedToUser)) {
            String grantName = Util.otos(predefinedRole.get("idcsGrantName"));
            if ("appRoles".equals(grantName)) {
                String predefinedRoleId = Util.otos(predefinedRole.get("idcsGrantValue"));
                String predefinedRoleToUserConnId = Util.otos(predefinedRole.get("userToPredefinedRoleConnId"));
                if (Util.isNotNullOrEmpty(predefinedRoleToUserConnId)) {
                    predefinedRoleIdToConnIdMapping.put(predefinedRoleId, predefinedRoleToUserConnId);
                }
            }
        }
        return predefinedRoleIdToConnIdMapping;
    }

    public EndpointConfig getRemovePredefinedRoleEndpointConfig(String entitlementIdentifier) {
        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        // DELETE on /admin/v1/Grants/{id}; the empty SSL options map carries none of the
        // configured timeouts.
        String url = new StringBuilder().append(idcsUrl).append("/admin/v1/Grants").append("/").append(entitlementIdentifier).toString();
        EndpointConfig endpointConfigRemovePredefinedRoles = new EndpointConfigBuilder("remove-predefined-role-from-user", "remove-predefined-role-from-user")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.DELETE)
                .url(url)
                .headers(createRequestHeaderMapWithAuthorizationHeader())
                .authenticationProvider(provider)
                .sslOptions(new HashMap<>())
                .build();
        return endpointConfigRemovePredefinedRoles;
    }

    public EndpointConfig getIDCDGroupEndpointConfig(String userIdentifier, String entitlementIdentifier) {
        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        // PATCH on the group named in the path, with a SCIM remove operation for the user built by
        // prepareBodyForIDCSGroupProvisioning; the user id goes into the body.
        String url = new StringBuilder().append(idcsUrl).append("/admin/v1/Groups").append("/").append(entitlementIdentifier).toString();
        EndpointConfig removeIDCSGroupEndPointConfig = new EndpointConfigBuilder("remove-idcs-group-from-user", "remove-idcs-group-from-user")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.PATCH)
                .url(url)
                .headers(createRequestHeaderMapWithAuthorizationHeader())
                .body(prepareBodyForIDCSGroupProvisioning(userIdentifier, "remove"))
                .authenticationProvider(provider)
                .sslOptions(new HashMap<>())
                .build();
        return removeIDCSGroupEndPointConfig;
    }

    public Map<String, Object> prepareBodyForIDCSGroupProvisioning(String userIdentifier, String operation) {
        // Builds a SCIM PatchOp body. For add with user u1: Operations [{op: add, path: members,
        // value: [{value: u1, type: User}]}]. For any other operation: [{op: remove, path:
        // members[value eq "u1"]}]. Both carry the PatchOp schema URN.
        Map<String, Object> addIDCSGroupRequestMap = new HashMap<String, Object>();
        Map<String, Object> entitlement = new HashMap<String, Object>();

        // add role to user by adding user to group.
        if (operation.equals("add")) {
            entitlement.put("op", "add");
            Map<String, Object> membersValue = new HashMap<String, Object>();
            membersValue.put("value", userIdentifier);
            membersValue.put("type", "User");
            entitlement.put("path", "members");
            entitlement.put("value", Arrays.asList(membersValue));
        } else { // remove user from group.
            entitlement.put("op", "remove");
            entitlement.put("path", "members[value eq \"" + userIdentifier + "\"]");
        }

        addIDCSGroupRequestMap.put("Operations", Arrays.asList(entitlement));
        addIDCSGroupRequestMap.put("schemas", Arrays.asList("urn:ietf:params:scim:api:messages:2.0:PatchOp"));

        return addIDCSGroupRequestMap;
    }

    public EndpointConfig createEndpointConfigForFetchingPredefinedRolesAssignedToUser(String userIdentifier) {
        EndpointConfig getPredefinedRolesAssignedToUserEndPoint = null;
        // The filter selects grants whose grantee is this user, whose app is the resolved service
        // id and whose mechanism is ADMINISTRATOR_TO_USER. Each grant yields the entitlement
        // attribute name, its value and the grant id.
        if (Util.isNullOrEmpty(userIdentifier)) {
            throw new IllegalArgumentException("User Identifier is required for fetching predefined roles assigned to user.");
        }
        String idcsCloudServiceId = getIDCSCloudServiceIdFromName();
        if (Util.isNullOrEmpty(idcsCloudServiceId)) {
            throw new IllegalArgumentException("Oracle Cloud Service Id is required for fetching predefined roles assigned to user.");
        }
        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        String resourceUrlWithFilterCondition = "/admin/v1/Grants?filter=grantee[type eq \"User\" and value eq \""
                + userIdentifier + "\"] and app eq \"" + idcsCloudServiceId
                + "\" and grantMechanism eq \"ADMINISTRATOR_TO_USER\"";
        String finalUrl = null;
        try {
            finalUrl = HttpUtils.encodeUrl(idcsUrl + resourceUrlWithFilterCondition);
        } catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
            throw new RuntimeException("Error while encoding endpoint for getting predefined roles assigned to user", e);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "$application.accesstoken$");
        Map<String, String> attributeMapping = new HashMap<String, String>() {{
            put("idcsGrantName", "entitlement.attributeName");
            put("idcsGrantValue", "entitlement.attributeValue");
            put("userToPredefinedRoleConnId", "id");
        }};
        getPredefinedRolesAssignedToUserEndPoint = new EndpointConfigBuilder("get-predefined-roles-assigned-to-user", "get-predefined-roles-assigned-to-user").url(finalUrl).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).headers(headers).rootPath("$.Resources[*]").authenticationProvider(provider).attributeMapping(attributeMapping).build();
        return getPredefinedRolesAssignedToUserEndPoint;
    }

    public Map<String, Object> getUserDetailsFromIDCSUsingUserName(String userName) {
        // Returns the first user whose userName matches, mapped with the account schema mapping,
        // or an empty map when none matches; failures become ConnectorException.
        if (Util.isNullOrEmpty(userName)) {
            throw new IllegalArgumentException("User Name is required for fetching user details from IDCS.");
        }
        List<Resource> userDetails = null;
        try {
            EndpointConfig endpointConfigForUserDetailsUsingUserName = createEndpointConfigForFetchingUserDetailsUsingUserName(userName);
            userDetails =
                    execMediator.processEndpoint(endpointConfigForUserDetailsUsingUserName, null, null);
        } catch (WebServicesSdkException | CloneNotSupportedException e) {
            throw new ConnectorException(e);
        }
        return !Util.isEmpty(userDetails) ? (Map<String, Object>) userDetails.get(0) : Collections.emptyMap();
    }

	EndpointConfig createEndpointConfigForFetchingUserDetailsUsingUserName(String userName) {



		String idcsurl = Util.otos(applicationAttributes.get("idcsUrl"));
		String getUserDetailsRestResource = "/admin/v1/Users";

		// escape the value so that it cannot end the quoted string of the SCIM filter
		String escapedUserName = (null == userName) ? null : userName.replace("\\", "\\\\").replace("\"", "\\\"");

		// Example: the name x"y becomes x\"y, and x\y becomes x\\y. Backslashes are doubled before
		// quotes are escaped, so the backslashes added for quotes are not doubled again.
		StringBuffer url = new StringBuffer(idcsurl + getUserDetailsRestResource);
		url.append("?filter=userName eq \"" + escapedUserName + "\"");

		String finalUrl = null;

		try {
			finalUrl = HttpUtils.encodeUrl(url.toString());
		} catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e1) {
			throw new RuntimeException("Error while encoding endpoint for getting user details from IDCS for user: '" + userName + "' ", e1);
		}

		Map<String, String> headers = new HashMap<>();
		headers.put("Authorization", "$application.accesstoken$");

		// Reuses the account schema mapping, so the result has the same keys as aggregated
		// accounts.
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

		// Each key gets a JSON path from the root of the EPM reply: status, error and details
		// directly, the code and message from error, and the processed, succeeded and failed
		// counts from details. The failed-login key maps to $.details.faileditems[0].userlogin.
		Map<String, String> attrMappingForResponseDetails = new HashMap<String, String>() {{
			put(EPM_RESPONSE_STATUS, "$" + ".status");
			put(EPM_RESPONSE_ERROR, "$" + ".error");
			put(EPM_RESPONSE_DETAILS, "$" + ".details");

			put(EPM_RESPONSE_ERROR_OBJ_CODE, "$" + ".error" + "." + EPM_ERROR_OBJECT_CODE);
			put(EPM_RESPONSE_ERROR_OBJ_MESSAGE, "$" + ".error" + "." + EPM_ERROR_OBJECT_MESSAGE);

			put(EPM_RESPONSE_PROCESSED, "$" + ".details" +"." + EPM_RESPONSE_PROCESSED);
			put(EPM_RESPONSE_SUCCESSEEDED, "$" + ".details" +"." + EPM_RESPONSE_SUCCESSEEDED);
			put(EPM_RESPONSE_FAILED, "$" + ".details" +"." + EPM_RESPONSE_FAILED);
			put(EPM_RESPONSE_FAILED_USERLOGIN, "$" + ".details" + "." + EPM_RESPONSE_FAILED_ITEMS + "[0]" + "." + EPM_RESPONSE_FAILED_USERLOGIN);
			put(EPM_RESPONSE_DETAILS_OBJ_ERROR_CODE, "$" + ".details" + "." + EPM_RESPONSE_FAILED_ITEMS + "[0]" + "." + EPM_ERROR_OBJECT_CODE);
			put(EPM_RESPONSE_DETAILS_OBJ_ERROR_MESSAGE, "$" + ".details" + "." + EPM_RESPONSE_FAILED_ITEMS + "[0]" + "." + EPM_ERROR_OBJECT_MESSAGE);
		}};


		return attrMappingForResponseDetails;
	}

	private String getRoleSchemaAttributes() {
		// Translates role schema names to IDCS AppRoles attributes as a CSV list; a missing schema
		// gives an empty string.
		Schema roleSchema = config.getSchema(SCHEMA_OBJECT_TYPE_ROLE);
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

	OracleEPMCloudCloseableIterator<Map<String , Object>> iteratePredefinedRoles(Filter filter) {

		// Like the account and IDCS group factories, it passes the current mediator; the
		// application role iterator below is built without one.
		OracleEPMCloudCloseableIterator<Map<String , Object>> predefinedRoleIterator =new OracleEPMCloudRoleIterator(config,filter,this,execMediator);
		return predefinedRoleIterator;
	}

	OracleEPMCloudCloseableIterator<Map<String, Object>> iterateApplicationRoles(Filter filter) {

		OracleEPMCloudCloseableIterator<Map<String, Object>> applicationRoleIterator = new OracleEPMCloudApplicationRoleIterator(config,filter,this);
		return applicationRoleIterator;
	}

	OracleEPMCloudCloseableIterator<Map<String, Object>> iterateIDCSGroups(Filter filter) {

		OracleEPMCloudCloseableIterator<Map<String, Object>> iterator = new OracleEPMCloudIDCSGroupIterator(config,filter,this,execMediator);
		return iterator;
	}

	public Map<String, Object> getAccount(String id) throws Exception {

		// Reads one user by IDCS id and attaches the user's IDCS groups. It checks that the user
		// still belongs to the application and is active, then adds the primary email, the report
		// groups and the application roles. Each call may run the role assignment report twice,
		// once for groups here and once in setApplicationRolesAssignedToUser.
		Instant start = Instant.now();
		Map<String, Object> epmAccount = null;
		try {
			EndpointConfig getAccountEndpoint = getObjectEndPointConfig(id);
			List<Resource> resource = executeEndPoint(getAccountEndpoint, config.getConfig());
			Map<String, List<String>> userToGroupMapping = createUserToGroupMapping();

			epmAccount = resource.get(0);

			boolean isActive = Util.otob(epmAccount.get(ACTIVE));
			String userLogin = Util.otos(epmAccount.get(USER_LOGIN));

			// Group ids must be set before the check below, because a user with neither direct app
			// roles nor groups of this service is treated as removed.
			setIDCSGroupsForUser(epmAccount);
			List<String> predefinedRole = Util.otol(epmAccount.get(PREDEFINED_ROLES));
			List<String> groups = Util.otol(epmAccount.get(IDCS_GROUPS)); 
			//If predefined role and groups both are empty. It means that the user is removed
			if(Util.isEmpty(predefinedRole) && Util.isEmpty(groups)) {
				throw new ConnectorException("User '" + id + "' does not have an EPM account or it has been removed");
			}		

			// Inactive users are refused only after the removal check, so a user who has left the
			// application is reported as removed rather than inactive.
			if(!isActive) {
				throw new ConnectorException("User '" + id + "' having userlogin as " + userLogin + " is inactive");
			}			
			setPrimaryEmailDetailsAndRemoveOtherDetails(epmAccount);

			// active served only for the check above and is removed before the account is
			// returned.
			epmAccount.remove(ACTIVE);

			// Report groups are stored only when the user's login has a non-empty list; otherwise
			// the Groups key is left unset.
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
			// Errors whose message contains "The resource does not exist" become
			// ObjectNotFoundException for the id; other connector and SDK errors are rethrown
			// unchanged.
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
		// Elapsed time is logged only on success, since every failure path throws before this
		// line.
		logger.info(()-> "Time taken for getObject on account : " + Duration.between(start, end).toMillis());

		return epmAccount;
	}

	public EndpointConfig getObjectEndPointConfig(String id){

		// Resolves the service id with its own request, then builds a GET for
		// /admin/v1/Users/{id}; the filter asks for an active user holding an account of this
		// service.
		String idcsCloudServiceId = getIDCSCloudServiceIdFromName();

		String idcsurl = Util.otos(applicationAttributes.get("idcsUrl"));
		String getUserDetailsRestResource = "/admin/v1/Users/" + id;

		StringBuilder url = new StringBuilder(idcsurl + getUserDetailsRestResource);
		//filter: active users holding an account of this cloud service
		url.append("?filter=" + "(urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:accounts.appId eq \"" + idcsCloudServiceId + "\" and active eq true)");
		// active is added to the requested names. The mapping below is built from this same list,
		// so the reply keeps the flag under the key active, which getAccount reads.
		List<String> idcsAttrNamesForAccSchemaAttributes = getIDCSAttrNamesForAccountSchemaAttributes();

		//add active so that if user has been inactivated, we can throw exception
		idcsAttrNamesForAccSchemaAttributes.add("active");

		String idcsAttrNamesToQuery = Util.listToCsv(idcsAttrNamesForAccSchemaAttributes);
		// Unlike account aggregation, groups.value is not requested here; getAccount fetches the
		// user's IDCS groups with a separate query.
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
		// Replaces the emails list with the value and type of the first entry marked primary.
		// Without a primary entry the list stays in place. A primary entry with an empty value
		// removes the list without setting Email.
		if (!Util.isEmpty(epmAccount) && null != epmAccount.get("emails")) {

			List<Map<String, Object>> emails = (List) epmAccount.get("emails");

			for (Map<String, Object> email : Util.safeIterable(emails)) {
				boolean isPrimary = Util.otob(email.get("primary"));
				if (isPrimary) {
					String primaryEmail = Util.otos(email.get("value"));
					String primaryEmailType = Util.otos(email.get("type"));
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
		// Application roles are the report roles of the user's login minus the names of IDCS
		// predefined roles, and the key is set only when some remain. A missing login skips the
		// report entirely.
		String userId = Util.otos(epmAccount.get("ID"));
		String userLogin = Util.otos(epmAccount.get(USER_LOGIN));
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

					// Example: report roles [R1, P1, ""] with the predefined names {P1} give [R1];
					// blank names are dropped as well.
					List<String> applicationRoles = rolesAssignedToUser.stream().filter(role -> Util.isNotNullOrEmpty(role) && !predefinedRoleNames.contains(role)).collect(Collectors.toList());

					if (!Util.isEmpty(applicationRoles)) {
						epmAccount.put(APPLICATION_ROLES, applicationRoles);
					}
				}
			}
		}

	}

    public EndpointConfig getIDCSGroupEndpoint(String idcsCloudServiceid, int pageSize) {

        // Paged SCIM query for groups holding an app role of the given service, asking only for
        // id; its paging steps match those of account aggregation.
        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        String resourceUrlWithFilterCondition =
                "/admin/v1/Groups?filter=urn:ietf:params:scim:schemas:oracle:idcs:extension:group:Group:appRoles[appId eq \"" +
                        idcsCloudServiceid +
                        "\" ]";
        StringBuilder url = new StringBuilder(resourceUrlWithFilterCondition);
        url.append("&")
           .append("startIndex")
           .append("=")
           .append("$offset$")
           .append("&")
           .append("count")
           .append("=")
           .append(pageSize)
           .append("&")
           .append("attributes")
           .append("=")
           .append("id");
        String finalUrl = null;
        try {
            finalUrl = HttpUtils.encodeUrl(idcsUrl + url.toString());
        } catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
            throw new RuntimeException("Error while encoding idcs group aggregation endpoint", e);
        }
        Map<String, String> mapping = new HashMap<String, String>() {
            {
                put("ID", "id");
            }
        };
        Map<String, String> headers = new HashMap<String, String>() {
            {
                put("Authorization", "$application.accesstoken$");

            }
        };

        EndpointConfig idcsGroupEndpoint = new EndpointConfigBuilder("account-aggregation", "account-aggregation")
                .url(finalUrl)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .sslOptions(getSslOptionMap(connTimeout))
                .headers(headers)
                .authenticationProvider(provider)
                .rootPath("$.Resources[*]")
                .pageInitialOffset(1)
                .pageSize(pageSize)
                .paginationSteps(Arrays.asList("$offset$ = $offset$ + " + pageSize,
                        "TERMINATE_IF $response.totalResults$ < $offset$"))
                .attributeMapping(mapping)
                .build();
        return idcsGroupEndpoint;
    }


    public Set<String> getIDCSGroupsForEPMApplication(String idcsCloudServiceid, int pageSize) {
        // The endpoint config keeps the paging state, so calling executeEndPoint again on the same
        // object fetches the following page until its paging processor reports termination. A page
        // is appended only when both the first page and that page are non-empty.
        EndpointConfig idcsGroupEndpoint = getIDCSGroupEndpoint(idcsCloudServiceid, pageSize);
        List<Resource> idcsGroups = executeEndPoint(idcsGroupEndpoint, config.getConfig());
        while (!idcsGroupEndpoint.getPagingProcessor().isTerminate()) {
            List<Resource> idcsGroupsList = executeEndPoint(idcsGroupEndpoint, config.getConfig());
            if (!Util.isEmpty(idcsGroups) && !Util.isEmpty(idcsGroupsList)) {
                idcsGroups.addAll(idcsGroupsList);
            }
        }
        // An empty result after paging is logged with the service name and gives an empty set;
        // otherwise the distinct non-empty group ids are returned.
        if (Util.isEmpty(idcsGroups)) {
            String idcsCloudServiceName = Util.otos(applicationAttributes.get("oracleCloudServiceName"));
            logger.info(()-> String.format("No IDCS groups configured for EPM application: %s", idcsCloudServiceName));
            return Collections.emptySet();
        }
        return idcsGroups.stream()
                .filter(group -> !Util.isEmpty(group))
                .map(group -> Util.otos(group.get("ID")))
                .filter(id -> Util.isNotNullOrEmpty(id))
                .collect(Collectors.toSet());
    }

    public EndpointConfig getIDCSGroupEndpointForGetAccount(String username) {
        // Finds the groups that list the given value as a User member and also hold an app role of
        // this service, resolving the service id with its own request. setIDCSGroupsForUser passes
        // the user's IDCS id here, and only id is mapped, as ID.
        String idcsCloudServiceid = getIDCSCloudServiceIdFromName();
        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        String resourceUrlWithFilterCondition =
                "/admin/v1/Groups?filter=members[type eq \"User\" and value eq \"" + username + "\"]" +
                        " and urn:ietf:params:scim:schemas:oracle:idcs:extension:group:Group:appRoles[appId eq \"" +
                        idcsCloudServiceid +
                        "\"]";
        StringBuilder url = new StringBuilder(resourceUrlWithFilterCondition);
        url.append("&")
           .append("attributes")
           .append("=")
           .append("id")
           .append(",")
           .append("displayName");
        String finalUrl = null;
        try {
            finalUrl = HttpUtils.encodeUrl(idcsUrl + url.toString());
        } catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
            throw new ConnectorException("Error while encoding get object endpoint for idcs groups", e);
        }
        Map<String, String> mapping = new HashMap<>();
        mapping.put("ID", "id");
        Map<String, String> headers = new HashMap<String, String>() {
            {
                put("Authorization", "$application.accesstoken$");

            }
        };

        EndpointConfig getIdcsGroupEndpointForGetObject = new EndpointConfigBuilder("get-object", "get-object")
                .url(finalUrl)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .sslOptions(getSslOptionMap(connTimeout))
                .headers(headers)
                .rootPath("$.Resources[*]")
                .authenticationProvider(provider)
                .attributeMapping(mapping)
                .build();

        return getIdcsGroupEndpointForGetObject;
    }

    private void setIDCSGroupsForUser(Map<String, Object> userDetails) {
        // Looks up the user's groups by the mapped ID and stores their ids under IDCSGroups. With
        // no groups the key is left unset, and getAccount then reads it as empty.
        if (!Util.isEmpty(userDetails)) {
            String userId = Util.otos(userDetails.get("ID"));
            EndpointConfig idcsGroupEndpoint = getIDCSGroupEndpointForGetAccount(userId);
            List<Resource> idcsGroups = executeEndPoint(idcsGroupEndpoint, config.getConfig());
            if (Util.isEmpty(idcsGroups)) {
                logger.debug(() ->"No IDCS Groups found for this user : " + userId);
            } else {
                List<String> idcsGroupIds = idcsGroups.stream()
                        .filter(group -> !Util.isEmpty(group))
                        .map(group -> Util.otos(group.get("ID")))
                        .filter(id -> Util.isNotNullOrEmpty(id))
                        .collect(Collectors.toList());

                userDetails.put("IDCSGroups", idcsGroupIds);
            }
        }
    }


    public EndpointConfig getIDCSGroupAggregationEndPointConfig(int pageSize) {
        String idcsUrl = Util.otos(applicationAttributes.get("idcsUrl"));
        // Paged query for groups holding an app role of this service. The requested attributes
        // come from the IDCSGroup schema, plus the appRoles appId and value fields that the
        // Predefined Roles path reads. Unlike the user queries, the path has no type filter, so
        // every app role of this service on the group is listed.
        String idcsCloudServiceId = getIDCSCloudServiceIdFromName();
        String resourceUrlWithFilterCondition = "/admin/v1/Groups?filter=urn:ietf:params:scim:schemas:oracle:idcs:extension:group:Group:appRoles[appId eq  \""
                + idcsCloudServiceId + "\"]";
        List<String> idcsGroupSchemaAttributes = getIDCSGroupSchemaAttributes();
        String csvAttrs = Util.listToCsv(idcsGroupSchemaAttributes);
        StringBuilder url = new StringBuilder(resourceUrlWithFilterCondition);
        url.append("&")
           .append("startIndex")
           .append("=")
           .append("$offset$")
           .append("&")
           .append("count")
           .append("=")
           .append(pageSize)
           .append("&")
           .append("attributes")
           .append("=")
           .append(csvAttrs)
           .append(",")
           .append("urn:ietf:params:scim:schemas:oracle:idcs:extension:group:Group:appRoles.appId")
           .append(",")
           .append("urn:ietf:params:scim:schemas:oracle:idcs:extension:group:Group:appRoles.value");
        String finalUrl;
        try {
            finalUrl = HttpUtils.encodeUrl(idcsUrl + url);
        } catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
            throw new ConnectorException("Error while encoding IDCS group aggregation endpoint for url: "
                    + idcsUrl + url, e);
        }
        Map<String, String> mapping = new HashMap<>();
        // JSON path selecting the values of the app roles that belong to this cloud service
        String appRolesKey = String.format(
                "urn:ietf:params:scim:schemas:oracle:idcs:extension:group:Group.appRoles[?(@.appId == \"%s\")].value",
                idcsCloudServiceId);
        mapping.put("Predefined Roles", appRolesKey);
        mapping.put("Name", "displayName");
        mapping.put("ID", "id");

        Map<String, String> headers = new HashMap<String, String>() {
            {
                put("Authorization", "$application.accesstoken$");
            }
        };

        EndpointConfig idcsGroupAggEndPoint = new EndpointConfigBuilder("idcs-group-aggregation",
                "idcs-group-aggregation")
                .url(finalUrl)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .sslOptions(getSslOptionMap(connTimeout))
                .headers(headers)
                .authenticationProvider(provider)
                .rootPath("$.Resources[*]")
                .pageInitialOffset(1)
                .pageSize(pageSize)
                .paginationSteps(Arrays.asList("$offset$ = $offset$ + " + pageSize,
                        "TERMINATE_IF $response.totalResults$ < $offset$"))
                .attributeMapping(mapping)
                .build();
        return idcsGroupAggEndPoint;
    }

    private List<String> getIDCSGroupSchemaAttributes() {
        // Only the Name and ID schema attributes are translated, to displayName and id; any other
        // attribute is ignored, and a missing schema gives an empty list.
        Schema idcsGroupSchema = config.getSchema("IDCSGroup");
        if (null == idcsGroupSchema) {
            return Collections.emptyList();
        }
        List<String> selectedAttrs = new ArrayList<>();
        for (Schema.Attribute attr : Util.safeIterable(idcsGroupSchema.getAttributes())) {
            switch (attr.getName()) {
                case "Name":
                    selectedAttrs.add("displayName");
                    break;
                case "ID":
                    selectedAttrs.add("id");
                    break;
            }
        }

        return selectedAttrs;
    }

    /**
     * Whether a failed request is run again: a reply of 429 (too many requests), at most
     * rateLimitMaxRetryCount times in a row, after waiting rateLimitRetryAfter minutes.
     */
    private boolean retryForRateLimit(Exception e) {
        // Any cause other than an HTTP 429, or a used-up allowance, resets the counter and refuses
        // the retry, so the caller's next request starts from zero.
        if (!(e.getCause() instanceof HttpException) || ((HttpException) e.getCause()).getErrorCode() != 429
                || rateLimitRetries >= rateLimitMaxRetryCount) {
            rateLimitRetries = 0;
            return false;
        }
        rateLimitRetries++;
        logger.warn(() -> "Rate limit reached, retrying in " + rateLimitRetryAfter + " minute(s)");
        try {
            // With the default of 1 minute the wait is 1 * 60000 = 60000 ms; the long literal
            // keeps the product from overflowing int for large settings.
            Thread.sleep(rateLimitRetryAfter * 60_000L);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            // An interrupt during the wait restores the flag and refuses the retry, so the
            // original error is thrown by handleConnectorException.
            return false;
        }
        return true;
    }

    /**
     * Throws the connector exception of a failed request: 401 as invalid configuration, 403 as
     * insufficient permission, 404 as an object not found, any other as a connector exception.
     */
    private void handleConnectorException(Exception e) {
        // Always throws, so executeEndPoint never returns after a failure that is not retried. A
        // cause that is not an HttpException, or any other status such as 429 or 500, ends as
        // ConnectorException carrying the original message.
        if (e.getCause() instanceof HttpException) {
            switch (((HttpException) e.getCause()).getErrorCode()) {
                case 401:
                    throw new InvalidConfigurationException("Invalid client credentials or token : " + e.getMessage(), e);
                case 403:
                    throw new InsufficientPermissionException("Operation forbidden : " + e.getMessage(), null, e);
                case 404:
                    throw new ObjectNotFoundException(e.getMessage(), null, e);
                default:
                    break;
            }
        }
        throw new ConnectorException(e.getMessage(), e);
    }

    /**
     * The rows of the role assignment report of the application, without the header line: the
     * user login in the first column, the role in the fifth and the group the role is granted
     * through, if any, in the sixth.
     */
    private List<String[]> readRoleAssignmentReport() {
        // Every call runs the whole report job again under a new timestamped file name; a failed
        // or empty report gives an empty list.
        String filename = "group" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + ".csv";
        String report = runEPMReportAndReturnDownloadContents(filename, "Group Aggregation",
                "/interop/rest/security/v1/roleassignmentreport");
        List<String[]> rows = new ArrayList<>();
        if (Util.isNotNullOrEmpty(report)) {
            String[] lines = report.split("\\r?\\n");
            for (int i = 1; i < lines.length; i++) {
                // The limit -1 keeps trailing empty fields, so a row with an empty group column
                // still has six fields, and the callers' column checks see an empty string instead
                // of a short row.
                rows.add(lines[i].split(",", -1));
            }
        }
        return rows;
    }

    private Map<String, List<String>> createUserMapping(int column) {
        // Groups the values of the given column by the login in column 0, keeping first-seen order
        // and skipping repeats. Example: rows u1,..,R1,G1 and u1,..,R1,G2 give u1 -> [R1] for
        // column 4 and u1 -> [G1, G2] for column 5. Rows that are too short, or have an empty
        // login or value, add nothing.
        Map<String, List<String>> mapping = new HashMap<>();
        for (String[] row : readRoleAssignmentReport()) {
            if (row.length > column && Util.isNotNullOrEmpty(row[0]) && Util.isNotNullOrEmpty(row[column])) {
                List<String> values = mapping.computeIfAbsent(row[0], login -> new ArrayList<>());
                if (!values.contains(row[column])) {
                    values.add(row[column]);
                }
            }
        }
        return mapping;
    }

    /** The groups through which each user login holds roles, from the role assignment report. */
    private Map<String, List<String>> createUserToGroupMapping() {
        // Column 5 holds the granting group; rows for roles held directly have no value there and
        // add nothing.
        return createUserMapping(5);
    }

    /** The roles that each user login holds, from the role assignment report. */
    private Map<String, List<String>> createUserToRoleMapping() {
        // Column 4 holds the role name, the same column that fetchRoles reads.
        return createUserMapping(4);
    }

    /** The groups of the role assignment report, one resource ("Group Name") each. */
    public Set<Resource> fetchGroups(Filter filter) {
        // Builds one Group Name resource for each report row that has a non-empty sixth field;
        // each call is backed by a new report run.
        Set<Resource> groups = new HashSet<>();
        for (String[] row : readRoleAssignmentReport()) {
            if (row.length > 5 && Util.isNotNullOrEmpty(row[5])) {
                Resource group = new Resource();
                group.put("Group Name", row[5]);
                groups.add(group);
            }
        }
        return groups;
    }
}
