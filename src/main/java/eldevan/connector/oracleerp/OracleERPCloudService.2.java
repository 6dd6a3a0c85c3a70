package eldevan.connector.oracleerp;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.impl.BasicAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidConfigurationException;
import eldevan.tools.Message;

/**
 * The class is used to process various Oracle ERP Cloud REST API calls
 */
public class OracleERPCloudService {

    private ExecutionMediator execMediator;
    Map<String, Object> configMap;
    private ConnectorConfig config;

    //Connection Parameters
    private String userName;
    private String password;
    private String baseUrl;
    private Integer connTimeout;

    // Other settings
    private Integer pageSize;
    private String userFilter;
    private String roleFilter;
    private String delimiter;
    private String restFrameworkVersion;
    private String dataAccessUsersLimit;
    private String dataAccessRetryErrorMessage;
    private int rateLimitMaxRetryCount;
    private int rateLimitRetryAfter;

    private static final ConnectorLogger logger = ConnectorLogger.getLogger(OracleERPCloudService.class);

    /**
     * Return the ssl options Map with connection and socket timeouts set
     */
    private static Map<String, Object> getSslOptionMap(int timeout) {
        // The same timeout in milliseconds is applied to both connection setup and socket reads.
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
        logger.debug(()->"Initialising parameters  ");


        // A fresh map is created on each initialization, so keys from a previous configuration do
        // not carry over.
        configMap = new HashMap<String, Object>();

        password = config.getString("password");
        configMap.put("password", password);
        userName = config.getString("username");
        configMap.put("username", userName);

        baseUrl = config.getString("url");

        // A base URL is required, because every endpoint URL is built on top of it.
        if(Util.isNullOrEmpty(baseUrl))
            throw new InvalidConfigurationException(new Message(
                    "err_msg_oracle_erp_API_URL", new Object[0]).getLocalizedMessage());
        configMap.put("url", baseUrl);
        setPageSize();
        setConnTimeout();

        userFilter = config.getString("accounts_filter");
        configMap.put("accounts_filter", userFilter);
        roleFilter = config.getString("roles_filter");
        configMap.put("roles_filter", roleFilter);

        delimiter = config.getString("data_access_delimiter");
        // An empty or missing delimiter defaults to "$".
        if (Util.isNullOrEmpty(delimiter)) {
            delimiter = "$";
        }
        configMap.put("data_access_delimiter", delimiter);

        // The retry count is only overwritten when the key is present. Otherwise it stays at its
        // field default, 0 on first use. A non-numeric value is passed to Util.atoi unchanged.
        if(config.getString("rateLimitMaxRetryCount") != null){
            this.rateLimitMaxRetryCount = Util.atoi(config.getString("rateLimitMaxRetryCount"));
        }
        logger.debug(() -> "rateLimitMaxRetryCount is: " + this.rateLimitMaxRetryCount);

        // The value is read from a key given in minutes. It is kept as given, with no unit
        // conversion here.
        if(config.getString("rateLimitRetryAfterMinute") != null){
            this.rateLimitRetryAfter = Util.atoi(config.getString("rateLimitRetryAfterMinute"));
        }
        logger.debug(() -> "rateLimitRetryAfter is: " + this.rateLimitRetryAfter);

        restFrameworkVersion = config.getString("REST_framework_version");
        // An empty or missing framework version defaults to "2".
        if (Util.isNullOrEmpty(restFrameworkVersion)) {
            restFrameworkVersion = "2";
        }

        configMap.put("REST_framework_version", restFrameworkVersion);

        // These fields are only set when a non-empty value is configured, so earlier values remain
        // otherwise.
        if (Util.isNotNullOrEmpty(config.getString("data_access_users_limit"))) {
            dataAccessUsersLimit = config.getString("data_access_users_limit");
        }

        if (Util.isNotNullOrEmpty(config.getString("data_access_retry_error"))) {
            dataAccessRetryErrorMessage = config.getString("data_access_retry_error");
        }
    }

    /**
     * This function sets the value of page size in the config map
     */
    private void setPageSize() {

        String sizeOfPage = config.getString("pageSize");
        if (Util.isNotNullOrEmpty(sizeOfPage)) {
            pageSize = Util.otoi(sizeOfPage);
            // Zero or negative sizes fall back to 100, and anything above 500 is capped at 500.
            // When no value is configured, pageSize keeps its prior value.
            if (pageSize <= 0) {
                logger.warn(()->"Invalid page size provided, reseting to default 100");
                pageSize = 100;
            }
            else if (pageSize > 500) {
                pageSize = 500;
                logger.warn(()->"Page size more than 500 is not supported by Oracle API, reseting to 500");
            }
        }

        configMap.put("pageSize", pageSize);
    }

    /**
     * This function sets the value of connection timeout in ms in the config map
     */
    private void setConnTimeout() {
        final String timeout = config.getString("connTimeout");
        logger.debug(()->"Connection timeout specified is: " + timeout);
        if (!Util.isNullOrEmpty(timeout)) {
            try {
                // If parsing fails, connTimeout keeps its previous value and the line below
                // applies the default.
                connTimeout = Integer.parseInt(timeout);
            } catch (NumberFormatException e) {
                logger.warn(()->"Invalid connection timeout provided, resetting to default 1 minute");
            }
        }
        // The configured value is read as minutes and stored in milliseconds. For example, "2"
        // becomes 120000. A non-positive value falls back to 60000, one minute.
        connTimeout = (connTimeout > 0) ? connTimeout * 60000 : (60 * 1000);
        configMap.put("connTimeout", connTimeout);
    }

    /**
     * Returns an iterator over the account records
     */
    public Iterator<Map<String, Object>> iterateObjects(Filter filter) {

        Iterator<Map<String, Object>> iterator = null;

        setObjectType("account");
        // The mediator is created once and reused across iterations.
        if (null == execMediator)
            execMediator = new ExecutionMediator(config.getConfig());
        logger.info(() -> "Oracle ERP Cloud version is: " + getERPCloudVersion());
        // Filters are validated before the iterator is built, so an invalid filter fails before
        // any request is issued.
        validateAggregationFilters();                    //validate filters, if any, for account aggregation
        iterator = new OracleERPCloudIterator(execMediator, getAccountAggregationEndpoint(), this);
        return iterator;
    }

    /**
     * @return The EndpointConfig for user aggregation
     */
    private EndpointConfig getAccountAggregationEndpoint() {
        AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
        EndpointConfig endpointConfig = null;
        StringBuilder endpointUrl=null;
        endpointUrl = new StringBuilder(baseUrl);
        endpointUrl.append("/hcmRestApi/scim/Users");
        if (!Util.isEmpty(userFilter)) {
            // The filter is URL-encoded and written back into the field, so a second call on the
            // same instance would encode the already encoded value again.
            userFilter = encodeFilterString(userFilter);
            endpointUrl.append("?filter=" + userFilter);
            endpointUrl.append("&");
        } else {
            endpointUrl.append("?");
        }

        // Capture the URL before count and startIndex are added, so the pagination steps can
        // append fresh values to it on each page.
        String paginationUrl = endpointUrl.toString();
        endpointUrl.append("count");
        endpointUrl.append("=");
        endpointUrl.append(pageSize);
        endpointUrl.append("&");
        endpointUrl.append("startIndex");
        endpointUrl.append("=");
        // SCIM startIndex is 1-based, so the first page starts at 1 rather than 0.
        endpointUrl.append(1);

        final String userEndpointUrl = endpointUrl.toString();
        logger.debug(()-> "Account aggregation API Url: " + userEndpointUrl);

        Map<String, String> attributeMapping = new HashMap<String, String>();
        attributeMapping.putAll(getSchemaAttributeMappingForUser());
        // Custom account schema attributes are added after the standard ones, so a custom mapping
        // with the same key overrides the standard one.
        attributeMapping.putAll(prepareCustomAttributeMappings(config
                .getSchema("account").getAttributes()));

        // Pagination is driven by the SDK steps: stop once a page reports zero items, otherwise
        // advance startIndex by the page limit and rebuild the URL from the captured prefix. With
        // pageSize 100, a response with startIndex 1 gives a next startIndex of 101, then 201, and
        // so on.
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

        // The same mapping is also set on the response config, so parsed records in the Resources
        // array are mapped with these attributes.
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    /* Encode filter string for GET request */
    private String encodeFilterString(String filterString){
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
        AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
        EndpointConfig endpointConfig = null;
        StringBuilder endpointUrl=null;
        endpointUrl = new StringBuilder(baseUrl);
        endpointUrl.append("/hcmRestApi/scim/Roles");
        if (!Util.isEmpty(roleFilter)) {
            // The filter is URL-encoded and written back into the field, so a second call on the
            // same instance would encode the already encoded value again.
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
}
