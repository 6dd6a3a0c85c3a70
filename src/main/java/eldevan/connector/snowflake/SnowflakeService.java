/*
 * Turns connector configuration into Snowflake SQL API requests, sends them through an
 * ExecutionMediator and reshapes the responses into account and role attribute maps. The
 * constructor validates settings into configMap, which every endpoint builder hands to a key-pair
 * authentication provider; aggregation passes a SHOW USERS or SHOW ROLES endpoint to
 * SnowflakeCloudIterator, while single-object reads and grant lookups call executeEndPoint
 * directly. executeEndPoint polls the statement handle while execution is pending, callEndPoint
 * retries HTTP 429 by sleeping and counting down a shared retry budget, and other HTTP failures
 * become localized exceptions. Request bodies and error messages pass through password masking
 * before they are logged.
 */
package eldevan.connector.snowflake;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.http.exception.HttpException;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.Untraced;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;
import eldevan.tools.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is a helper class for snowflake connector and has all the low level stuff related to SnowflakeCloud
 *
 */
public class SnowflakeService
{
    /**
     * Assigned in the static initializer at the end of the class; its calls take lambdas that
     * build the message text.
     */
    private static final ConnectorLogger logger;
    /**
     * Commons-logging handle, also set in the static initializer, used only by
     * buildAndThrowException to log the exception it is about to throw.
     */
    private static Log log;
    /**
     * Injected through setExecutionMediator or created on first need from configMap or the passed
     * application attributes; once set it is reused for every call and closed by cleanup.
     */
    private ExecutionMediator execMediator;
    /**
     * Built by initializeParam from validated, normalized settings; it is the
     * application-attributes map passed to every execute call and to the authentication providers,
     * and callEndPoint reads the retry count back from it.
     */
    Map<String, Object> configMap;
    private ConnectorConfig config;
    private String baseURL;
    private String organization;
    private String account;
    private String username;
    private String privateKey;
    private String passphrase;
    /**
     * Set to "account" by iterateObjects and "role" by iterateGroups just before the iterator is
     * built, so the iterator created right after sees the matching value.
     */
    String objectType;
    /**
     * Cached provider shared by the endpoints built through
     * getSnowflakeKeyValuePairAuthentication; the create, update, delete and single-object
     * builders make their own instance instead.
     */
    private AuthenticationProvider<String> snowflakeKeyValuePairAuthentication;
    /**
     * Attribute names of the account schema, or null when that schema is absent or empty;
     * getAccount keeps only columns listed here, so a null value yields a map with no columns.
     */
    private List<String> accountSchema;
    private List<String> roleSchema;
    /**
     * Read from configuration only outside IdentityNow; otherwise it keeps the default false
     * unless the setter changes it.
     */
    private boolean snowflakeGetPartitionByOldWay;
    /**
     * Remaining 429 retries for the current request chain: decremented by retryForRateLimit and
     * reset from configMap after a successful call or a failure that is not retried.
     */
    private int rateLimitMaxRetryCount = 5;
    /**
     * Seconds retryForRateLimit sleeps before each 429 retry; five unless configured.
     */
    private int rateLimitRetryAfter = 5;

    public boolean isSnowflakeGetPartitionByOldWay()
    {
        return snowflakeGetPartitionByOldWay;
    }

    public void setSnowflakeGetPartitionByOldWay(boolean snowflakeGetPartitionByOldWay) {
        this.snowflakeGetPartitionByOldWay = snowflakeGetPartitionByOldWay;
    }

    public List<String> getAccountSchema() {
        return accountSchema;
    }

    public void setAccountSchema(List<String> accountSchema) {
        this.accountSchema = accountSchema;
    }

    public List<String> getRoleSchema() {
        return roleSchema;
    }

    public void setRoleSchema(List<String> roleSchema) {
        this.roleSchema = roleSchema;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    /**
     * Schemas are read before initializeParam, so the attribute lists are set even though
     * initializeParam may then throw InvalidConfigurationException for a missing or malformed
     * setting.
     */
    public SnowflakeService(ConnectorConfig connectorConfig) {
        this.config = connectorConfig;
        // A schema that exists but has no attribute names is treated like a missing one and leaves
        // accountSchema null.
        if (null != config.getSchema("account") 
                && !Util.isEmpty(config.getSchema("account").getAttributeNames()))
        {
            accountSchema = config.getSchema("account").getAttributeNames();
        }
        // Init role schema only if attribute schema is actually populated
        if (null != config.getSchema("role")
                && !Util.isEmpty(config.getSchema("role").getAttributeNames()))
        {
            roleSchema = config.getSchema("role").getAttributeNames();
        }
        // Validation runs last; a failure here means the object is never returned to the caller.
        initializeParam();
    }
    
    /**
     * Sets the ExecutionMediator.
     * 
     * @param executionMediator The ExecutionMediator to set
     */
    public void setExecutionMediator(ExecutionMediator executionMediator) {
        this.execMediator = executionMediator;
    }
    
    /**
     * Tests the connection to the SnowflakeCloud.
     */
    public void testConnection() {
        // A round trip of SELECT CURRENT_VERSION(); the version itself is discarded, so success
        // means only that no exception came out of callEndPoint or the polling loop.
        initialSetup();
    }
    
    /**
     * Initializes parameters with configuration values.
     */
    private void initializeParam() {
        logger.debug(() -> {
            return "Initialising parameters  ";
        });
        // A fresh map on each call, so configMap holds exactly the values validated in this pass.
        configMap = new HashMap<String, Object>();
        baseURL = config.getString("url");
        organization = config.getString("organization");
        account = config.getString("account");
        username = config.getString("username");
        privateKey = config.getString("privateKey");
        passphrase = config.getString("passphrase");
        
        // The sleep override applies only when the setting is non-empty; Util.otoi converts the
        // text, so "10" gives a 10-second wait between 429 retries.
        if (!Util.isNullOrEmpty(config.getString("conSnowflakeApiRetrySleepTimeSeconds"))) {
            rateLimitRetryAfter = Util
                    .otoi(config.getString("conSnowflakeApiRetrySleepTimeSeconds"));
            logger.warn(() -> {
                return "SnowflakeCloud: "
                        + "rateLimitRetryAfter configured is : " + rateLimitRetryAfter;
            });
        }
        // Same rule for the retry budget: "3" allows three retries, that is four attempts in all
        // for one request.
        if (!Util.isNullOrEmpty(config.getString("conSnowflakeApiRetryMaxAttempts"))) {
            rateLimitMaxRetryCount = Util.otoi(config.getString("conSnowflakeApiRetryMaxAttempts"));
            logger.warn(() -> {
                return "SnowflakeCloud: "
                        + "rateLimitMaxRetryCount configured is : " + rateLimitMaxRetryCount;
            });
        }
        if(!Util.isIdentityNow())
        {
            // Util.otob turns the configured text into a boolean; outside this branch the field
            // stays false.
            snowflakeGetPartitionByOldWay = Util.otob(config.getString("CON_SNOWFLAKE_GET_PARTITION_BY_OLD_WAY"));
        }
        
        // Base URL is checked first, so a missing URL is reported even when other settings are
        // also missing.
        if (Util.isNullOrEmpty(baseURL)) {
            throw new InvalidConfigurationException(
                new Message("snowflake_err_invalid_base_url").getLocalizedMessage());
        } else {
            final Pattern URL_PATTERN = Pattern.compile(
                "^((((https?|ftps?|gopher|telnet|nntp)://)|(mailto:|news:))(%[0-9A-Fa-f]{2}|[-()_.!~*';/?:@&=+$,A-Za-z0-9])+)([).!';/?:,][[:blank:]])?$");
            Matcher matcher = URL_PATTERN.matcher(baseURL);
            
            if (!matcher.matches()) {
                throw new InvalidConfigurationException(
                    new Message("snowflake_err_malformed_base_url").getLocalizedMessage());
            }
            baseURL = baseURL + "/api/v2/statements";
        }
        
        // Required settings are checked one by one in this order, and the first missing one
        // decides which localized message is thrown.
        if (Util.isNullOrEmpty(organization)) {
            throw new InvalidConfigurationException(
                new Message("snowflake_err_invalid_organization").getLocalizedMessage());
        }
        if (Util.isNullOrEmpty(account)) {
            throw new InvalidConfigurationException(
                new Message("snowflake_err_invalid_account").getLocalizedMessage());
        }
        if (Util.isNullOrEmpty(username)) {
            throw new InvalidConfigurationException(
                new Message("snowflake_err_invalid_username").getLocalizedMessage());
        }
        if (Util.isNullOrEmpty(privateKey)) {
            throw new InvalidConfigurationException(
                new Message("snowflake_err_invalid_private_key").getLocalizedMessage());
        }
        if (Util.isNullOrEmpty(passphrase)) {
            throw new InvalidConfigurationException(
                new Message("snowflake_err_invalid_passphrase").getLocalizedMessage());
        }
        
        // Organization, account and username go into configMap in upper case and the private key
        // without surrounding whitespace, so the authentication provider receives these normalized
        // forms; the passphrase is passed unchanged.
        organization = organization.toUpperCase();
        account = account.toUpperCase();
        username = username.toUpperCase();
        privateKey = privateKey.trim();

        // The two retry settings are stored as the Integers computed above, which is what
        // callEndPoint converts back when it resets the retry budget.
        configMap.put("url", baseURL);
        configMap.put("organization", organization);
        configMap.put("account", account);
        configMap.put("username", username);
        configMap.put("privateKey", privateKey);
        configMap.put("passphrase", passphrase);
        configMap.put("conSnowflakeApiRetrySleepTimeSeconds", rateLimitRetryAfter);
        configMap.put("conSnowflakeApiRetryMaxAttempts", rateLimitMaxRetryCount);
    }
    
    /**
     * Performs the initial setup by getting the SnowflakeCloud version.
     */
    public void initialSetup() {
        // Only the request matters here; any HTTP or polling failure propagates to the caller.
        getSnowflakeVersion();
    }
    
    /**
     * Retrieves the SnowflakeCloud version using the provided configuration.
     * 
     * @return The SnowflakeCloud version.
     */
    @SuppressWarnings("unlikely-arg-type")
    private String getSnowflakeVersion() {
        // Returns null when the call yields no resources; otherwise the value mapped from
        // data[0][0], the first cell of the first result row.
        String snowflakeVersion = null;
        EndpointConfig endpointConfig = null;
        endpointConfig = getVersionEndpoint();
        // No parameters map is passed, so executeEndPoint waits while the statement is still
        // pending.
        List<Resource> resources = executeEndPoint(endpointConfig, configMap);
        if (!Util.isEmpty(resources)) {
            Resource resource = resources.get(0);
            snowflakeVersion = Util.otos(resource.get("SNOWFLAKE_CURRENT_VERSION"));
        }
        return snowflakeVersion;
    }
    
    /**
     * Creates configurations object which holds the properties, headers and other such properties that are required to
     * make a call to the SnowflakeCloud REST endpoints for validating the connection.
     * 
     * @return Configuration object.
     */
    public EndpointConfig getVersionEndpoint() {
        // This state map only matters when no provider is cached yet, because the cached one is
        // returned otherwise.
        Map connectorStateToUpdate = new HashMap<String, Object>();
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        String requestBody = prepareRequestForTestConnection();
        prepareAttributeMappings(attributeMapping);
        // Unlike the aggregation and grant endpoints, no possible HTTP error codes are declared
        // for this one.
        endpointConfig = new EndpointConfigBuilder("Test Connection",
            "Test Connection").url(baseURL).body(requestBody).httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
            .authenticationProvider(getSnowflakeKeyValuePairAuthentication(configMap, connectorStateToUpdate))
            .headers(getHeadersMap()).attributeMapping(attributeMapping)
            .build();
        // The same mapping is set on the response config as well as through the builder, so
        // response parsing uses these keys.
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }
    
    /**
     * Prepares HTTP header requests.
     * 
     * @return Map containing header key value pairs.
     */
    public Map<String, String> getHeadersMap() {
        // A new map on each call, shared shape for every endpoint in this class.
        Map<String, String> headersMap = new HashMap<String, String>();
        headersMap.put("Accept", "application/json");
        headersMap.put("User-Agent", "myApplicationName/1.0");
        // handleConnectorException looks for this header with the value KEYPAIR_JWT to pick the
        // auth type it passes on.
        headersMap.put("X-Snowflake-Authorization-Token-Type", "KEYPAIR_JWT");
        // A placeholder string rather than a literal token; the header carries that exact text as
        // set here.
        headersMap.put("Authorization", "$application.accesstoken$");
        return headersMap;
    }
    
    /**
     * Returns the first page of accounts and a cursor to iteratively generate the rest of the expected pages.
     *
     * @param filter
     *            The filter to apply to the accounts.
     * @return The iterator for to iteratively generate the rest of the expected pages.
     */
    public Iterator<Map<String, Object>> iterateObjects(Filter filter) {
        SnowflakeCloudIterator snowflakeCloudIterator = null;
        // Set before the iterator is built so it is already "account" when the iterator reads it.
        setObjectType("account");
        // Reuses an injected or earlier mediator; otherwise one is built from configMap.
        if (null == execMediator) {
            execMediator = new ExecutionMediator(configMap);
        }
        // The version lookup sits inside the log message supplier, so it issues a request only
        // when the logger evaluates the supplier.
        logger.info(() -> {
            return "Snowflake Cloud version is: " + getSnowflakeVersion();
        });
        // The iterator receives the SHOW USERS endpoint and this service, which it can use for
        // further calls.
        snowflakeCloudIterator = new SnowflakeCloudIterator(execMediator, getSnowflakeAccountAggregationEndpoint(),
            this);
        return snowflakeCloudIterator;
    }
    
    /**
     * Creates configurations object which holds the properties, headers and other such properties that are required to
     * make a call to the SnowflakeCloud REST endpoints for aggregating users groups.
     * 
     * @return EndpointConfig Object.
     */
    public EndpointConfig getSnowflakeUserGrantsEndpoint(String userName) {
        // Each call builds a new endpoint for one user, with 401 declared as a possible HTTP error
        // code.
        Map connectorStateToUpdate = new HashMap<String, Object>();
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        
        // The user name goes through quoteDouble inside prepareRequestForGetUserGrants, so the
        // statement names it as a quoted identifier.
        String requestBody = prepareRequestForGetUserGrants(userName);
        prepareAttributeMappings(attributeMapping);
        endpointConfig = new EndpointConfigBuilder("Account Aggregation",
            "Account Aggregation").url(baseURL).body(requestBody).httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
            .authenticationProvider(getSnowflakeKeyValuePairAuthentication(configMap, connectorStateToUpdate))
            .headers(getHeadersMap()).attributeMapping(attributeMapping).possibleHttpErrorCodes(getErrorCodes()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }
    
    /**
     * Creates configurations object which holds the properties, headers and other such properties that are required to
     * make a call to the SnowflakeCloud REST endpoints for aggregating user's role.
     * 
     * @return EndpointConfig Object.
     */
    public EndpointConfig getSnowflakeRoleGrantsEndpoint(String roleName) {
        // Same shape as the user grants endpoint, built around SHOW GRANTS TO ROLE for the given
        // role.
        Map connectorStateToUpdate = new HashMap<String, Object>();
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        
        String requestBody = prepareRequestForGetRoleGrants(roleName);
        prepareAttributeMappings(attributeMapping);
        endpointConfig = new EndpointConfigBuilder("Group Aggregation",
            "Group Aggregation").url(baseURL).body(requestBody).httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
            .authenticationProvider(getSnowflakeKeyValuePairAuthentication(configMap, connectorStateToUpdate))
            .headers(getHeadersMap()).attributeMapping(attributeMapping).possibleHttpErrorCodes(getErrorCodes()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }
    
    /**
     * Creates configurations object which holds the properties, headers and other such properties that are required to
     * make a call to the SnowflakeCloud REST endpoints for aggregating users.
     * 
     * @return EndpointConfig Object.
     */
    private EndpointConfig getSnowflakeAccountAggregationEndpoint() {
        // Endpoint handed to SnowflakeCloudIterator for account aggregation; it runs SHOW USERS
        // with the full response attribute mapping.
        Map connectorStateToUpdate = new HashMap<String, Object>();
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        
        String requestBody = prepareRequestForGetUsers();
        prepareAttributeMappings(attributeMapping);
        endpointConfig = new EndpointConfigBuilder("Account Aggregation",
            "Account Aggregation").url(baseURL).body(requestBody).httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
            .authenticationProvider(getSnowflakeKeyValuePairAuthentication(configMap, connectorStateToUpdate))
            .headers(getHeadersMap()).attributeMapping(attributeMapping).possibleHttpErrorCodes(getErrorCodes()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }
    
    /**
     * Creates configurations object which holds the properties, headers and other such properties that are required to
     * make a call to the SnowflakeCloud REST endpoints for aggregating groups.
     * 
     * @return EndpointConfig Object.
     */
    private EndpointConfig getSnowflakeGroupAggregationEndpoint() {
        // Group aggregation counterpart, running SHOW ROLES and passed to the iterator by
        // iterateGroups.
        Map connectorStateToUpdate = new HashMap<String, Object>();
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        
        String requestBody = prepareRequestForGetRoles();
        prepareAttributeMappings(attributeMapping);
        endpointConfig = new EndpointConfigBuilder("Group Aggregation",
            "Group Aggregation").url(baseURL).body(requestBody).httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
            .authenticationProvider(getSnowflakeKeyValuePairAuthentication(configMap, connectorStateToUpdate))
            .headers(getHeadersMap()).attributeMapping(attributeMapping).possibleHttpErrorCodes(getErrorCodes()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }
    
    /**
     * Endpoint for getting particular partition information
     * 
     * @param statementHandle
     *            statement handler id
     * @param partition
     *            partition number
     * @return EndpointConfig to call API
     */
    public EndpointConfig getPartitionEndpoint(String statementHandle, int partition) {
        // Partition fetch for an already executed statement: a GET with no body, e.g. handle "h1"
        // and partition 2 give ".../api/v2/statements/h1?partition=2".
        Map connectorStateToUpdate = new HashMap<String, Object>();
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        
        prepareAttributeMappings(attributeMapping);
        String requestUrl = baseURL + "/" + statementHandle + "?partition=" + partition;
        endpointConfig = new EndpointConfigBuilder("Account Aggregation",
            "Account Aggregation").url(requestUrl).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
            .authenticationProvider(getSnowflakeKeyValuePairAuthentication(configMap, connectorStateToUpdate))
            .headers(getHeadersMap()).attributeMapping(attributeMapping).possibleHttpErrorCodes(getErrorCodes())
            .build();
        
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }
    
    /**
     * Prepares the request to drop a user.
     * 
     * @param userName
     * @return String request body
     */
    private String prepareRequestToDropUser(String userName) {
        // The name is a double-quoted identifier built by quoteDouble, which already escapes it
        // for the JSON string, so plain concatenation into the body keeps the JSON valid.
        String queryString = "DROP USER " + quoteDouble(userName);
        String jsonString = "{\"statement\": \"" + queryString + "\" }";
        return jsonString;
    }
    
    /**
     * Prepares the request body to select the version from get version.
     * 
     * @return The request body
     */
    private String prepareRequestForTestConnection() {
        // Constant body; the result cell is read back through the SNOWFLAKE_CURRENT_VERSION
        // mapping of data[0][0].
        String jsonString = "{\"statement\": \"SELECT CURRENT_VERSION()\" }";
        return jsonString;
    }
    
    /**
     * Prepares the request to fetch all users.
     * 
     * @return The request body
     */
    private String prepareRequestForGetUsers() {
        // Constant statement with no filter; every user row comes back in the response data and
        // partitions.
        String jsonString = "{\"statement\": \"SHOW USERS\" }";
        return jsonString;
    }
    
    /**
     * Prepares the request to fetch all user's grants.
     * 
     * @return The request body
     */
    private String prepareRequestForGetUserGrants(String userName) {
        // Result rows carry a "role" column that fetchRolesForSingleUser finds by name through the
        // row type metadata.
        String queryString = "SHOW GRANTS TO USER " + quoteDouble(userName);
        String jsonString = "{\"statement\": \"" + queryString + "\" }";
        return jsonString;
    }
    
    /**
     * Prepares the request to fetch all role.
     * 
     * @return The request body
     */
    private String prepareRequestForGetRoles() {
        // Constant statement listing all roles for group aggregation.
        String jsonString = "{\"statement\": \"SHOW ROLES\" }";
        return jsonString;
    }
    
    /**
     * Prepares the request to fetch all role's grants.
     * 
     * @return The request body
     */
    private String prepareRequestForGetRoleGrants(String roleName) {
        // Rows carry privilege, granted_on and name columns, which getChildRoles and
        // getPrivilegesToRole read by name.
        String queryString = "SHOW GRANTS TO ROLE " + quoteDouble(roleName);
        String jsonString = "{\"statement\": \"" + queryString + "\" }";
        return jsonString;
    }
    
    /**
     * Prepares the request to fetch a particular user
     * 
     * @return The request body
     */
    private String prepareRequestForGetAccount(String name) {
        // The name becomes a single-quoted string pattern through quoteSingle; LIKE can match more
        // than one user, so getAccount narrows the rows with rowNamed.
        String jsonString = "{\"statement\": \"SHOW USERS LIKE " + quoteSingle(name) + "\"}";
        return jsonString;
    }
    
    /**
     * Prepares the request to fetch a particular role
     * 
     * @return The request body
     */
    private String prepareRequestForGetRole(String name) {
        // Same pattern lookup for roles, narrowed by rowNamed in getRole.
        String jsonString = "{\"statement\": \"SHOW ROLES LIKE " + quoteSingle(name) + "\"}";
        return jsonString;
    }
    
    /**
     * Update a user object.
     * 
     * @param attribute
     *            - which value needs to be updated
     * @param value
     *            - value to be updated with
     * @param userName
     *            - which user's field has to be updated with provided value
     * @return The request body
     */
    private String prepareRequestToUpdateUser(String attribute, String value, String userName) {
        // The attribute name is appended exactly as passed in; only the value is formatted
        // according to its category.
        StringBuilder jsonString = new StringBuilder();
        jsonString.append("{\"statement\": \"");
        StringBuilder queryString = new StringBuilder("ALTER USER ");
        queryString.append(quoteDouble(userName));
        queryString.append(" SET ");
        queryString.append(attribute);
        queryString.append(" = ");
        // Category decides the value form: boolean attributes become TRUE or FALSE through
        // Util.otob, numeric ones an integer through Util.otoi, special ones a parenthesized
        // quoted value, anything else a double-quoted value; e.g. user BOB, attribute a, value v
        // in no set gives ALTER USER "BOB" SET a = "v" after JSON decoding.
        if (SnowflakeConstants.BOOLEAN_VALUES_USER_ATTRIBUTES.contains(attribute)) {
            queryString.append(Util.otob(value) ? "TRUE" : "FALSE");
        } else if (SnowflakeConstants.NUMERIC_VALUES_USER_ATTRIBUTES.contains(attribute)) {
            queryString.append(Util.otoi(value));
        } else if(SnowflakeConstants.SPECIAL_USER_ATTRIBUTES.contains(attribute)) {
            queryString.append("(" + quoteDouble(value) + ")");
        } else {
            queryString.append(quoteDouble(value));
        }
        jsonString.append(queryString);
        jsonString.append("\" }");
        
        return jsonString.toString();
    }
    
    /**
     * prepare request to add roles to user
     * 
     * @param role
     * @param username
     * @return String request body
     */
    private String prepareRequestToUpdateRolesToUser(String role, String username) {
        // A null role returns a null body, whereas removal returns an empty string for the same
        // input.
        String statement = null;
        if (null != role) {
            statement = getStatementForRoleReq(role, username);
        }
        return statement;        
    }
    
    /**
     * Prepare request to remove roles from the user.
     * 
     * @param role
     * @param userName
     * @return The request body
     */
    private String prepareRequestToRemoveRolesFromUser(String role, String userName)
    {
        // Starts as an empty string, which is the body returned when no role is given.
        String statement = "";
        
        if (null != role) {
            statement = getStatementForRoleRemoval(role, userName);
        }
       return statement;
    }
    
    /**
     * returns statement for removing the role from user
     * 
     * @param role
     * @param userName
     * @return String
     */
    private static String getStatementForRoleRemoval(String role, String userName) {
        // Produces REVOKE ROLE "r" FROM USER "u" after JSON decoding, with a space before the
        // closing quote of the JSON string.
        StringBuilder jsonString = new StringBuilder("{\"statement\": \"");
        StringBuilder statements = new StringBuilder();
        StringBuilder queryString = new StringBuilder("REVOKE ROLE ");
        queryString.append(quoteDouble(role));
        queryString.append(" FROM USER ");
        queryString.append(quoteDouble(userName));
        statements.append(queryString);
        jsonString.append(statements);
        jsonString.append(" \"}");
        return jsonString.toString();
    }
    
    /**
     * returns statements for grant role accordingly.
     * 
     * @param role
     * @param username
     * @return String
     */
    private String getStatementForRoleReq(String role, String username) {
        // Produces GRANT ROLE "r" TO  USER "u" with two spaces between TO and USER, which the
        // statement text tolerates as whitespace.
        StringBuilder jsonString = new StringBuilder("{\"statement\": \"");

        jsonString.append("GRANT ROLE ");
        jsonString.append(quoteDouble(role));
        jsonString.append(" TO ");
        jsonString.append(" USER ");
        jsonString.append(quoteDouble(username));
        jsonString.append(" \"}");
        return jsonString.toString();
    }

    /**
     * Escapes a value for use inside a JSON string literal.
     */
    private static String escapeJson(String value) {
        // JSONObject.quote returns the value wrapped in double quotes with JSON escapes applied;
        // the substring strips the two outer quotes, so say "hi" becomes say \"hi\".
        // String.valueOf turns null into the text "null".
        String quoted = org.json.JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Wraps a value in double quotes for a statement, doubling embedded double quotes.
     */
    private static String quoteDouble(String value) {
        // Embedded double quotes are doubled first, then the whole value is JSON-escaped and
        // wrapped in escaped quotes: ab"c becomes ab""c, then ab\"\"c, then \"ab\"\"c\", which the
        // JSON parser turns into "ab""c", a quoted identifier.
        return "\\\"" + escapeJson(String.valueOf(value).replace("\"", "\"\"")) + "\\\"";
    }

    /**
     * Wraps a value in single quotes as a string literal for a statement.
     */
    private static String quoteSingle(String value) {
        // Backslashes are doubled before single quotes are doubled, then JSON escaping applies:
        // O'Brien gives 'O''Brien', and a\b becomes a\\b, which after JSON escaping and decoding
        // reaches the statement as 'a\\b'.
        return "'" + escapeJson(String.valueOf(value).replace("\\", "\\\\").replace("'", "''")) + "'";
    }
    
    /**
     * Prepares attribute mappings to map response Attributes
     */
    private void prepareAttributeMappings(Map<String, String> attributeMapping) {
        // Maps result keys to JSON paths in the response; the handle key drives polling and
        // partition URLs, the partition list size drives the partition loops, and the row type
        // names give the column order used to find values by name.
        attributeMapping.put("SNOWFLAKE_CURRENT_VERSION", "data[0][0]");
        attributeMapping.put("SNOWFLAKE_RESPONSE_RESULTSET_METADATA", "resultSetMetaData");
        attributeMapping.put("SNOWFLAKE_RESPONSE_CODE", "code");
        attributeMapping.put("SNOWFLAKE_RESPONSE_STATEMENT_STATUS_URL", "statementStatusUrl");
        attributeMapping.put("SNOWFLAKE_RESPONSE_REQUEST_ID", "requestId");
        attributeMapping.put("SNOWFLAKE_RESPONSE_SQL_STATE", "sqlState");
        attributeMapping.put("SNOWFLAKE_RESPONSE_STATEMENT_HANDLE", "statementHandle");
        attributeMapping.put("SNOWFLAKE_RESPONSE_MESSAGE", "message");
        attributeMapping.put("SNOWFLAKE_RESPONSE_CREATED_ON", "createdOn");
        attributeMapping.put("SNOWFLAKE_RESPONSE_DATA", "data");
        attributeMapping.put("SNOWFLAKE_RESPONSE_ALL_DATA", "data[*]");
        attributeMapping.put("SNOWFLAKE_RESPONSE_PARTITION_DATA", "resultSetMetaData.partitionInfo[*]");
        attributeMapping.put("SNOWFLAKE_RESPONSE_ROWTYPE_NAMES", "resultSetMetaData.rowType[*].name");
    }

    /**
     * Returns the first page of groups and a cursor to iteratively generate the rest of the expected pages.
     *
     * @param filter
     *            The filter to apply to the groups.
     * @return The iterator for to iteratively generate the rest of the expected pages.
     */
    public Iterator<Map<String, Object>> iterateGroups(Filter filter) {
        // Set before building the iterator, the same as for accounts.
        setObjectType("role");
        SnowflakeCloudIterator snowflakeCloudIterator = null;
        // As in iterateObjects, the version request runs only if the logger evaluates this
        // supplier.
        logger.info(() -> {
            return "Snowflake Cloud version is: " + getSnowflakeVersion();
        });
        if (null == execMediator) {
            execMediator = new ExecutionMediator(configMap);
        }
        // Receives the SHOW ROLES endpoint; paging over partitions is left to the iterator.
        snowflakeCloudIterator = new SnowflakeCloudIterator(execMediator, getSnowflakeGroupAggregationEndpoint(),
            this);
        return snowflakeCloudIterator;
    }
    
    /**
     * Calls Endpoint
     * 
     *
     * @param endPoint
     *            The EndpointConfig.
     * @param applicationAttrs
     *            The application attributes.
     * @param parametersMap
     *            The parameters map.
     * @return The list of resources.
     */
    public List<Resource> executeEndPoint(EndpointConfig endPoint,
        Map<String, Object> applicationAttrs, Map<String, Object>... parametersMap)
    {
        // The first call runs immediately; the request body is read only for logging, with
        // "snowflakebody" standing in when the endpoint has none, as with GET requests.
        List<Resource> resources = callEndPoint(endPoint, applicationAttrs);
        String requestBody = "snowflakebody";
        if(endPoint.getRequestConfig() != null && endPoint.getRequestConfig().getBody() != null) {
            requestBody = (String) endPoint.getRequestConfig().getBody();
        }
        // Masks password values so the debug and warn lines below never carry them.
        requestBody = maskPasswordInRequest(requestBody);
        int waitTime = 0;
        boolean waitTillResponseAvailable = true;
        // Only a Boolean under "waitTillResponseAvailable" in the first parameters map is
        // honoured; a map holding false returns the pending response as is, while a missing key or
        // a non-Boolean value keeps waiting on.
        if(parametersMap != null && parametersMap.length !=0 && parametersMap[0].getOrDefault("waitTillResponseAvailable", true) instanceof Boolean) {
            waitTillResponseAvailable = (Boolean)parametersMap[0].getOrDefault("waitTillResponseAvailable", true);
        }
        // Waiting starts only when SnowflakeUtil reports the statement as still executing in the
        // first response.
        if (waitTillResponseAvailable && SnowflakeUtil.isExecutionPending(resources))
        {
            final String loggingStmt = "Going to check pending execution for Request : " + requestBody;
            logger.debug(() -> loggingStmt);
            // The reported time starts at 45 and grows by 5 per round, so three rounds log 60
            // seconds; it feeds only the log line.
            waitTime = 45;
            try
            {
                do
                {
                    // Each round sleeps five seconds, then asks for the statement status through a
                    // GET on the base URL plus the handle taken from the latest first resource;
                    // rounds continue as long as the response is still pending.
                    TimeUnit.SECONDS.sleep(5L);
                    Resource resource = resources.get(0);
                    String statementHandler = Util.otos(resource.get("SNOWFLAKE_RESPONSE_STATEMENT_HANDLE"));
                    // endPoint is replaced, so the next rounds and any retries work on the status
                    // endpoint, not the original POST.
                    endPoint = buildNewEndpointConfig(endPoint, statementHandler);
                    resources = callEndPoint(endPoint, applicationAttrs);
                    waitTime += 5;
                } while (SnowflakeUtil.isExecutionPending(resources));
                final String logStatement = "Request : " + requestBody + " took " + waitTime + " seconds to respond";
                logger.warn(() -> logStatement);
            }
            catch (Exception ex)
            {
                // Any failure in the loop, including an interrupted sleep or an exception thrown
                // by callEndPoint, leaves as a ConnectorException carrying the original message
                // and cause.
                throw new ConnectorException(ex.getMessage(), ex);
            }
        }
        return resources;
    }
    
    /**
     * This method is used to execute the endpoint configuration.
     * 
     * @param endPoint
     *            The endpoint configuration to be executed.
     * @param applicationAttrs
     *            The application attributes for the execution.
     * @return The list of resources returned by the endpoint execution.
     */
    public List<Resource> callEndPoint(EndpointConfig endPoint, Map<String, Object> applicationAttrs)
    {
        // Stays null if the call fails in a way that is neither retried nor converted into an
        // exception.
        List<Resource> resources = null;
        
        try
        {
            // The mediator is built from the attributes passed in when none exists yet, and kept
            // for later calls.
            if (null == execMediator)
            {
                execMediator = new ExecutionMediator(applicationAttrs);
            }
            logger.debug(() -> "Executing endpoint for URL : " +
                endPoint.getRequestConfig().getUrl());
            // processEndpoint returns the mapped resources; the two null arguments pass no extra
            // request data for these calls.
            resources = execMediator.processEndpoint(endPoint, null, null);
            // After a successful call the retry budget returns to the configured value from
            // applicationAttrs, so earlier 429 retries do not shrink the budget of later requests.
            HttpResponseWrapper rawResponse = endPoint.getRawResponse();
            if (null != rawResponse)
            {
                logger.debug(() -> "Response from managed system : " +
                    rawResponse.getResponse());
            }
            //reset rateLimitMaxRetryCount
            rateLimitMaxRetryCount = Util.otoi(applicationAttrs.get("conSnowflakeApiRetryMaxAttempts"));
        }
        catch (WebServicesSdkException | CloneNotSupportedException e)
        {
            // The error log gets the masked request body and, when present, a masked message, so
            // passwords in statements are hidden.
            String requestBody = "snowflakebody";
            if(endPoint.getRequestConfig() != null && endPoint.getRequestConfig().getBody() != null) {
                requestBody = (String) endPoint.getRequestConfig().getBody();
            }
            requestBody = maskPasswordInRequest(requestBody);
            String errorMsg = e.getMessage();
            if (!Util.isNullOrEmpty(errorMsg)) {
                errorMsg = maskPasswordAttribute(errorMsg);
            }
            String logStatement = "Error while executing Snowflake endpoint " + endPoint.getRequestConfig().getUrl()
                + ", Request body " + requestBody + ", Message: " + errorMsg;
            logger.error(() -> logStatement);
            // A retry goes back through executeEndPoint, so it also waits for pending execution;
            // with a budget of 5, five 429 responses are retried after sleeps and a sixth
            // consecutive 429 falls to the else branch.
            if (retryForRateLimit(e))
            {
                String stmt = "Retrying for request : " + requestBody;
                logger.warn(() -> stmt);
                resources = executeEndPoint(endPoint, applicationAttrs);
            }
            else
            {
                logger.warn(() -> "Resetting the retry counters to their initial value");
                // The budget is restored before the exception is converted, so the next request
                // starts with the full count.
                rateLimitMaxRetryCount = Util.otoi(applicationAttrs.get("conSnowflakeApiRetryMaxAttempts"));
                // Does not return normally: handleConnectorException always ends by throwing.
                handleConnectorException(endPoint, e, applicationAttrs);
            }
        }
        return resources;
    }
    
    /**
     * This method retries for rate limiting condition if HTTPException thrown with 429 HTTP error code.
     *
     * @param e
     *            The exception to retry on.
     * @return true if the request should be retried, otherwise false.
     */
    public boolean retryForRateLimit(Exception e) {
        boolean retry = false;
        // Only a 429 wrapped as the cause of the caught exception counts; the wrapper itself is
        // never checked.
        if (e.getCause() instanceof HttpException) {
            HttpException httpEx = (HttpException) e.getCause();
            int errorCode = httpEx.getErrorCode();
            // The budget is shared by the whole service, so when it reaches 0 further 429
            // responses are not retried until a reset.
            if (429 == errorCode && rateLimitMaxRetryCount > 0)
            {
                try
                {
                    logger.warn(() -> {
                        return "Error 429 occurred for too many request, retry the operation after "
                                + rateLimitRetryAfter + " seconds, attempts remaining: " + rateLimitMaxRetryCount;
                    });

                    // sleep for specified time
                    TimeUnit.SECONDS.sleep(rateLimitRetryAfter);
                    // Decremented only after the full sleep, so an interrupted sleep leaves the
                    // budget unchanged.
                    rateLimitMaxRetryCount--;

                    // set retry -> true
                    retry = true;
                }
                catch (InterruptedException interruptedException)
                {
                    logger.error(() -> "Exception in retryForRateLimit", e);
                    // Restores the interrupt flag before the exception leaves, so callers can
                    // still see the interruption.
                    Thread.currentThread().interrupt();
                    throw new ConnectorException(interruptedException.getMessage(), interruptedException);
                }
            }
        }
        return retry;
    }

    /**
     * This method handles and logs the exceptions.
     * 
     * @param endPoint
     *            The endpoint configuration.
     * @param e
     *            The exception to handle.
     * @param applicationAttrs
     *            The application attributes.
     */
    private void handleConnectorException(EndpointConfig endPoint, Throwable e,
        Map<String, Object> applicationAttrs)
    {
        // A ConnectorException that already carries a detailed error is rethrown wrapped, without
        // the HTTP-code mapping below.
        if (e instanceof ConnectorException && null != ((ConnectorException) e).getDetailedError())
        {
            throw new ConnectorException(e);
        }
        // Defaults to OAUTH and becomes KEYPAIR_JWT only when the request headers carry that token
        // type, as getHeadersMap sets it.
        String authType = "OAUTH";
        if (null != endPoint.getRequestConfig().getHeaders()
            && endPoint.getRequestConfig().getHeaders().containsKey("X-Snowflake-Authorization-Token-Type")
            && "KEYPAIR_JWT".equals(endPoint.getRequestConfig().getHeaders().get("X-Snowflake-Authorization-Token-Type")))
        {
            authType = "KEYPAIR_JWT";
        }
        handleExceptions(e, authType);
    }

    private void handleExceptions(Throwable e, String authType)
    {
        // Only exceptions whose cause is an HttpException get code-specific handling; everything
        // else is rethrown at the end as a generic ConnectorException.
        if (e.getCause() instanceof HttpException)
        {
            HttpException httpEx = (HttpException) e.getCause();
            int errorCode = httpEx.getErrorCode();
            String errorMsg = httpEx.getMessage();
            // When the message is non-empty, the exception is rebuilt around a copy of the
            // HttpException with the masked message, keeping the original stack trace, so the
            // exception that goes on carries no password text.
            if (!Util.isNullOrEmpty(errorMsg))
            {
                errorMsg = maskPasswordAttribute(errorMsg);
                HttpException httpExNew = new HttpException(httpEx.getUrl(), errorCode, errorMsg, httpEx.getCause(), httpEx.getResponseHeaders());
                StackTraceElement[] stackTraceElements = e.getStackTrace();
                WebServicesSdkException newE = new WebServicesSdkException(errorMsg, httpExNew);
                newE.setStackTrace(stackTraceElements);
                e = newE;
            }

            // Stays "text/html" when there are no response headers; in that case neither parsing
            // branch runs and the message is logged as received.
            String responeType = "text/html";
            Optional<?> headersCheck = Optional.ofNullable(httpEx.getResponseHeaders());
            if (headersCheck.isPresent())
            {
                responeType = "text/html";
                if (httpEx.getResponseHeaders().containsKey("Content-Type"))
                {
                    responeType = (String) httpEx.getResponseHeaders().get("Content-Type");
                }

                // Content types must match exactly: "application/json; charset=utf-8" matches
                // neither branch and leaves the message unchanged.
                if(responeType.equals("text/html")) {
                    try
                    {
                        // For an HTML body such as <html><head><title>Bad
                        // Gateway</title></head>...</html>, the XML parser builds a JSON object
                        // and the title text becomes the message, here "Bad Gateway".
                        org.json.JSONObject jsonResponse = org.json.XML.toJSONObject(errorMsg);
                        errorMsg = (String) JsonUtil.get(jsonResponse.toString(), "html.head.title");
                    } catch (Exception ex)
                    {
                        String finalErrorMsg = errorMsg;
                        logger.debug(() -> "Could not parse response html : " + finalErrorMsg + ", error is " + ex.getMessage());
                        // Fallback when XML parsing fails: the texts between the title tags and
                        // the h1 tags are joined with ";", e.g. "Bad Gateway;Gateway error".
                        int startIndex = errorMsg.indexOf("<title>");
                        int endIndex = errorMsg.indexOf("</title>");
                        String title = errorMsg.substring(startIndex+"<title>".length(), endIndex);
                        startIndex = errorMsg.indexOf("<h1>");
                        endIndex = errorMsg.indexOf("</h1>");
                        String head = errorMsg.substring(startIndex+"<h1>".length(), endIndex);
                        errorMsg = title + ";" + head;
                    }
                } else if (responeType.equals("application/json")) {
                    try
                    {
                        // A JSON body is reduced to "code: message", so
                        // {"code":"X1","message":"m"} becomes "X1: m"; if parsing fails the raw
                        // text stays.
                        errorMsg = JsonUtil.get(errorMsg, "code") + ": "
                                + JsonUtil.get(errorMsg, "message");
                    } catch (Exception ex)
                    {
                        String finalErrorMsg = errorMsg;
                        logger.debug(() -> "Could not parse response json : " + finalErrorMsg + ", error is " + ex.getMessage());
                    }
                }
            }
            String logStatement = "SnowflakeCloud: Error code=" + errorCode + ", " + "Message=" + errorMsg + ", "
                    + "Respone Type=" + responeType;
            logger.error(() -> logStatement);

            // Each case ends in buildAndThrowException, which always throws, so no case falls
            // through to the next; errorMsg goes in as the detailed-error key and the case picks
            // the localized suggestion.
            switch (errorCode)
            {
                case 504:
                    buildAndThrowException(e, InvalidConfigurationException.class, errorMsg, null,
                            "snowflake_err_gateway_timeout", null);
                case 503:
                    buildAndThrowException(e, InvalidConfigurationException.class, errorMsg, null,
                            "snowflake_err_service_unavailable", null);
                case 500:
                    buildAndThrowException(e, InvalidConfigurationException.class, errorMsg, null,
                            "snowflake_err_internal_server_error", null);
                case 429:
                    buildAndThrowException(e, InvalidConfigurationException.class, errorMsg, null,
                            "snowflake_err_too_many_requests", null);
                case 422:
                    buildAndThrowException(e, InvalidConfigurationException.class, errorMsg, null,
                            "snowflake_err_unprocessable_entity", null);
                case 415:
                    buildAndThrowException(e, InvalidConfigurationException.class, errorMsg, null,
                            "snowflake_err_unsupported_media_type", null);
                // 405 differs from the others: a fixed message key and the default suggestion are
                // used instead of the response text.
                case 405:
                    buildAndThrowException(e, InvalidConfigurationException.class,
                            "snowflake_err_method_not_allowed", null, "snowflake_err_default_error", null);
                case 404:
                    buildAndThrowException(e, InvalidConfigurationException.class, errorMsg, null,
                            "snowflake_err_not_found", null);
                case 403:
                    buildAndThrowException(e, InvalidConfigurationException.class, errorMsg, null,
                            "snowflake_err_forbidden", null);
                case 401:
                    buildAndThrowException(e, InvalidConfigurationException.class, errorMsg, null,
                            "snowflake_err_unauthorized", null);
                case 400:
                    buildAndThrowException(e, InvalidConfigurationException.class, errorMsg, null,
                            "snowflake_err_bad_request", null);
                // Codes not listed, for example 502, get the default suggestion with the response
                // text as detail.
                default:
                    buildAndThrowException(e, InvalidConfigurationException.class, errorMsg, null,
                            "snowflake_err_default_error", null);
            }
        }
        else
        {
            // Non-HTTP causes keep the original exception as cause and its message as text.
            throw new ConnectorException(e.getMessage(), null, e);
        }

    }

    //Masking password especially returned in create/update user operation
    private String maskPasswordAttribute(String errorMsg) {
        // Messages without this fixed code text are returned unchanged; with it, the password
        // value is masked according to whether the statement was a CREATE or an ALTER.
        if (errorMsg.contains("391917")) {
            if (errorMsg.contains("CREATE")) {
                // CREATE case: the text after "password=" up to the next two spaces is replaced
                // with \"*******\" followed by one space, then the rest of the message.
                int startInd = errorMsg.indexOf("password=") + "password=".length();
                int endInd = errorMsg.indexOf("  ", startInd);
                errorMsg = errorMsg.substring(0, startInd) + "\\\"" + "*******" +
                        "\\\"" + " " + errorMsg.substring(endInd);

            } else if (errorMsg.contains("ALTER")) {
                // ALTER case: the text after "password =" up to the closing statement sequence is
                // replaced with \"*******\", two spaces and a backslash before the remainder.
                int startInd = errorMsg.indexOf("password =") + "password =".length();
                int endInd = errorMsg.indexOf("\" }\\\";", startInd);
                errorMsg = errorMsg.substring(0, startInd) + "\\\"" + "*******"
                        + "\\\"" + "  " + '\\' + errorMsg.substring(endInd);
            }
        }
        return errorMsg;
    }

    // Hides password values in request bodies before they are written to the logs
    private static String maskPasswordInRequest(String requestBody) {
        if (requestBody == null) {
            return null;
        }
        // Case-insensitive: "password", optional spaces, "=", optional spaces and an escaped
        // quote, then the shortest text up to the next escaped quote is replaced; both PASSWORD =
        // \"pw\" and password=\"pw\" become a value of \"*******\".
        return requestBody.replaceAll("(?i)(password\\s*=\\s*\\\\\").*?(\\\\\")", "$1*******$2");
    }

    /**
     * This method builds and throws the user exception.
     *
     * @param rootException
     *            The root exception.
     * @param identifiedExClassType
     *            The class type of identified exception.
     * @param errorMessageKey
     *            The error message key.
     * @param exOperationType
     *            The exception operation type.
     * @param suggestionMessageKey
     *            The suggestion message key.
     * @param nativeIdentity
     *            The native identity.
     * @param <T>
     *            The type of ConnectorException.
     */
    @SuppressWarnings("rawtypes")
    public <T extends ConnectorException> void buildAndThrowException(Throwable rootException,
                                                                      Class<T> identifiedExClassType, String errorMessageKey, String exOperationType,
                                                                      String suggestionMessageKey, String nativeIdentity)
    {
        // The exception class is created reflectively, so it must have an accessible no-argument
        // constructor; a creation failure becomes a ConnectorException instead.
        ConnectorException e = null;
        try
        {
            e = identifiedExClassType.newInstance();
            // initCause throws IllegalStateException if the new instance already has a cause, so
            // the no-argument constructor must leave the cause unset.
            e.initCause(rootException);
            if (errorMessageKey != null)
            {
                // The operation type, when given, comes before the root message in the detail
                // arguments; handleExceptions passes null, so only the root message is used.
                if (exOperationType != null)
                {
                    e.setDetailedError(errorMessageKey,
                        new Object[]{exOperationType, rootException.getMessage()});
                }
                else
                {
                    e.setDetailedError(errorMessageKey, new Object[]{rootException.getMessage()});
                }
            }
            if (suggestionMessageKey != null)
            {
                e.setPossibleSuggestion(suggestionMessageKey);
            }
        }
        catch (InstantiationException | IllegalAccessException objCreateEx)
        {
            throw new ConnectorException(
                "Failed to instantiate exception object." + objCreateEx.getMessage(), null, objCreateEx);
        }
        // With a null operation type, as from handleExceptions, the line reads "Error occurred in
        // null. " followed by the exception message.
        if (log.isErrorEnabled())
        {
            if (nativeIdentity != null)
            {
                log.error("Error occurred in " + exOperationType + " operation. Native identity: "
                    + nativeIdentity + ". " + e.getMessage(), e);
            }
            else
            {
                log.error("Error occurred in " + exOperationType + ". " + e.getMessage(), e);
            }
        }
        // Reached whenever creation succeeded, so this method never returns normally.
        throw e;
    }
    
    public void cleanup() {
        // The mediator reference is kept after closing, so later calls in this object would reuse
        // the closed mediator.
        if (null != execMediator) {
            execMediator.close();
        }
    }    
    
    public void updateResourceObject(List<Resource> roList) {
        // No-op
    }

    /**
     * Looks a user up with SHOW USERS LIKE, keeps only the row whose name equals the given one,
     * filters its columns by the account schema, derives the *disabled* and *locked* flags, then
     * adds the user's roles from a grants query.
     */
    public Map<String, Object> getAccount(String name) {
        logger.debug(() -> {
            return "Getting account information for " + name;
        });
        
        Resource resource = null;
        Map<String, Object> userDataMap = null;
        
        try
        {
            EndpointConfig getObjectEndPoint = getUserEndpointForGetAccount(name);
            List<Resource> resourceObjs = executeEndPoint(getObjectEndPoint, configMap);
            if (!Util.isEmpty(resourceObjs))
            {
                resource = resourceObjs.get(0);
            }
            // Column names come from the row type metadata, while values are every cell of every
            // returned row flattened into one list; two rows of three columns give six values.
            List<String> columnsList = (List<String>) resource.get("columnName");
            List<String> valuesList = (List<String>) resource.get("value");
            if (!Util.isEmpty(columnsList)) {
                // Narrows the flattened values to the single row whose name column equals the name
                // exactly, or to an empty list.
                valuesList = rowNamed(name, columnsList, valuesList);
            }
            
            // An empty value list means the LIKE lookup listed no user of that name, and this is
            // reported as ObjectNotFoundException.
            if (Util.isEmpty(valuesList))
            {
                throw new ObjectNotFoundException(
                    "No User record associated with id : " + name);
            }
            
            userDataMap = new HashMap<String, Object>();
            // Read from the row even when mins_to_unlock is not in the account schema, so the lock
            // flag does not depend on the schema.
            int minToUnlock = 0;
            
            if (!Util.isEmpty(columnsList) && !Util.isEmpty(valuesList)) {
                Iterator<String> columnItr = columnsList.iterator();
                Iterator<String> valueItr = valuesList.iterator();

                while (columnItr.hasNext() && valueItr.hasNext()) {
                    String columnName = columnItr.next();
                    String value = valueItr.next();
                    
                    if ("mins_to_unlock".equals(columnName) 
                            && !Util.isEmpty(value)) {
                        minToUnlock = Util.otoi(value);
                    }
                    // A column is kept only if it is not on the discard list and the account
                    // schema names it; timestamp columns are converted to dates first.
                    if (!SnowflakeConstants.USER_ATTRIBUTES_TO_DISCARD.contains(columnName) 
                            && null != accountSchema 
                            && accountSchema.contains(columnName)) {
                        if (SnowflakeConstants.TIMESTAMP_COLUMNS.contains(columnName)) {
                            value = SnowflakeUtil.convertTimestampToDate(value);
                        }
                        userDataMap.put(columnName, value);
                        if ("disabled".equals(columnName)) {
                            // The raw string stays under "disabled" and its boolean form is added
                            // under "*disabled*".
                            userDataMap.put("*disabled*", Util.otob(value));
                        }
                    }
                }
                
                // Locked means not disabled and a positive unlock time: disabled "false" with
                // mins_to_unlock "15" sets *locked*, while disabled "true" never does; a missing
                // "disabled" entry counts as not disabled.
                if ((null == userDataMap.get("disabled") 
                        || !Util.otob(userDataMap.get("disabled"))) 
                        && minToUnlock > 0) {
                    userDataMap.put("*locked*", true);
                }
                
                // The grants request is sent for every found user, but its result is stored only
                // when the schema contains "roles".
                List<String> roles = fetchRolesForSingleUser(name);
                if (null != accountSchema && accountSchema.contains("roles")) {
                    userDataMap.put("roles", roles);
                }
            }
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            // A message containing "A User <name> was not found" becomes ObjectNotFoundException;
            // any other exception, including the not-found exception thrown above, is rethrown
            // unchanged.
            if (null != errorMsg 
                    && errorMsg.contains("A User " + name + " was not found")) {
                logger.error(() -> {
                    return "No User record associated with id : " + name;
                });
                throw new ObjectNotFoundException(name);
            }
            throw e;
        }
        
        return userDataMap;
    }

    /**
     * Collects the "role" column of every SHOW GRANTS TO USER row: first from the initial
     * response, then from each further result partition.
     */
    private List<String> fetchRolesForSingleUser(String name) {
        EndpointConfig endpointConfig = null;
        endpointConfig = getSnowflakeUserGrantsEndpoint(name);
        List<Resource> resources = executeEndPoint(endpointConfig, configMap);
        
        List<String> roleList = new ArrayList<String>();
        if (!Util.isEmpty(resources)) {
            Resource resource = resources.get(0);
            // Its size is the partition count; partition 0 is the initial response, so a list of
            // three entries means partitions 1 and 2 are fetched separately.
            List<String> partitionInfo = (List<String>) resource.get("SNOWFLAKE_RESPONSE_PARTITION_DATA");
            List<List<String>> dataList = (List<List<String>>) resource.get("SNOWFLAKE_RESPONSE_ALL_DATA");
            List<String> coulmnNamesForUserGrants = (List<String>) resource.get("SNOWFLAKE_RESPONSE_ROWTYPE_NAMES");
            String statementHandle = Util.otos(resource.get("SNOWFLAKE_RESPONSE_STATEMENT_HANDLE"));
            
            // The role column index is looked up by name in the row type metadata, so column order
            // in the response does not matter.
            for (List<String> data : dataList) {
                int index = SnowflakeUtil.getIndexOfAttribute(coulmnNamesForUserGrants, "role");
                String roleName = data.get(index);
                roleList.add(roleName);
            }
            
            for (int partition = 1; partition < partitionInfo.size(); partition++) {
                endpointConfig = getPartitionEndpoint(statementHandle, partition);
                resources = executeEndPoint(endpointConfig, configMap);
                HttpResponseWrapper httpResponseWrapper = endpointConfig.getRawResponse();
                // The raw partition body is wrapped in square brackets before JsonUtil parses it
                // as a list, and each element is then treated as one row.
                String rawResponse = "[" + httpResponseWrapper.getResponse() + "]";
                List<Object> partitionDataList = JsonUtil.toList(rawResponse);
                if (!Util.isEmpty(partitionDataList)) {
                    for (Object dataObject : partitionDataList) {
                        List<String> data = (List<String>) dataObject;
                        int index = SnowflakeUtil.getIndexOfAttribute(coulmnNamesForUserGrants, "role");
                        String roleName = data.get(index);
                        roleList.add(roleName);
                    }
                }
            }
        }
        return roleList;
    }

    /**
     * Same lookup as getAccount for roles, but an empty or unmatched result returns an empty map
     * instead of throwing ObjectNotFoundException.
     */
    public Map<String, Object> getRole(String name) {
        logger.debug(() -> {
            return "Getting Role information for " + name;
        });
        
        Resource resource = null;
        Map<String, Object> roleDataMap = null;
        
        try
        {
            EndpointConfig getRoleEndPoint = getUserEndpointForGetRole(name);
            List<Resource> resourceObjs = executeEndPoint(getRoleEndPoint, configMap);
            if (!Util.isEmpty(resourceObjs))
            {
                resource = resourceObjs.get(0);
            }
            List<String> columnsList = (List<String>) resource.get("columnName");
            List<String> valuesList = (List<String>) resource.get("value");
            if (!Util.isEmpty(columnsList)) {
                // Keeps only the row whose name matches exactly, because the LIKE pattern can
                // return rows of other roles.
                valuesList = rowNamed(name, columnsList, valuesList);
            }
            roleDataMap = new HashMap<String, Object>();
            if (!Util.isEmpty(columnsList) && !Util.isEmpty(valuesList)) {
                Iterator<String> columnItr = columnsList.iterator();
                Iterator<String> valueItr = valuesList.iterator();

                while (columnItr.hasNext() && valueItr.hasNext()) {
                    String columnName = columnItr.next();
                    String value = valueItr.next();
                    
                    // Columns absent from the role schema, or all columns when the schema is null,
                    // are left out.
                    if (null != roleSchema && roleSchema.contains(columnName)) {
                        roleDataMap.put(columnName, value);
                    }
                }
                
                // Grants are fetched only for a found role; the map lacks a key when the schema
                // does not ask for it or no rows were processed, so the stored value can be null.
                Map<String, List<String>> rolesAndPrivilegesMap = fetchChildRolesAndPrivileges(name);
                
                if (null != roleSchema && roleSchema.contains("roles")) {
                    roleDataMap.put("roles", rolesAndPrivilegesMap.get("roles"));
                }
                
                if (null != roleSchema && roleSchema.contains("privileges")) {
                    roleDataMap.put("privileges", rolesAndPrivilegesMap.get("privileges"));
                }
            }
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            // Same not-found rule as accounts, keyed on "A Role <name> was not found".
            if (null != errorMsg 
                    && errorMsg.contains("A Role " + name + " was not found")) {
                logger.error(() -> {
                    return "No Role record found for role : " + name;
                });
                throw new ObjectNotFoundException(name);
            }
            throw e;
        }
        return roleDataMap;
    }

    /**
     * The values of the row whose name column holds the given name, out of the rows of a SHOW ...
     * LIKE lookup flattened into one list, or an empty list when no row has that name. The
     * pattern's _ and % match any character (a SHOW command's LIKE takes no escape character), so
     * the rows of other objects can come back too.
     */
    private static List<String> rowNamed(String name, List<String> columns, List<String> values) {
        // Walks the values in chunks of the column count, comparing the name cell of each chunk;
        // with three columns and name at index 1, it checks positions 1, 4 and so on. Returns a
        // subList view of the matching chunk; with no "name" column, null values or only an
        // incomplete chunk, it returns an empty list.
        int nameIndex = columns.indexOf("name");
        for (int start = 0; nameIndex >= 0 && null != values && start + columns.size() <= values.size(); start += columns.size()) {
            // The comparison is exact and case-sensitive, so a LIKE match such as AXB for pattern
            // A_B is skipped.
            if (String.valueOf(name).equals(values.get(start + nameIndex))) {
                return values.subList(start, start + columns.size());
            }
        }
        return new ArrayList<String>();
    }

    /**
     * Runs SHOW GRANTS TO ROLE and folds the initial rows and each further partition into one map
     * under "roles" and "privileges".
     */
    private Map<String, List<String>> fetchChildRolesAndPrivileges(String roleName)
    {
        EndpointConfig endpointConfig = null;
        endpointConfig = getSnowflakeRoleGrantsEndpoint(roleName);
        List<Resource> resources = executeEndPoint(endpointConfig, configMap);
        
        Map<String, List<String>> roleAndPrivilegesMap = new HashMap<String, List<String>>();
        if (!Util.isEmpty(resources)) {
            Resource resource = resources.get(0);
            List<String> partitionInfo = (List<String>) resource.get("SNOWFLAKE_RESPONSE_PARTITION_DATA");
            List<Object> dataList = (List<Object>) resource.get("SNOWFLAKE_RESPONSE_ALL_DATA");
            List<String> rolesPrivilegesColumnNames = (List<String>) resource.get("SNOWFLAKE_RESPONSE_ROWTYPE_NAMES");
            // The handle is read with toString, so it must be present in the response before
            // partitions can be fetched.
            String statementHandle = resource.get("SNOWFLAKE_RESPONSE_STATEMENT_HANDLE").toString();
            
            if (!Util.isEmpty(dataList)) {
                fillRoleAndPrivilegesMap(roleAndPrivilegesMap, rolesPrivilegesColumnNames, dataList);
            }
            
            // Partitions start at 1 because partition 0 came with the first response; the parsing
            // matches fetchRolesForSingleUser.
            for (int partition = 1; partition < partitionInfo.size(); partition++) {
                endpointConfig = getPartitionEndpoint(statementHandle, partition);
                resources = executeEndPoint(endpointConfig, configMap);
                HttpResponseWrapper httpResponseWrapper = endpointConfig.getRawResponse();
                String rawResponse = "[" + httpResponseWrapper.getResponse() + "]";
                List<Object> partitionDataList = JsonUtil.toList(rawResponse);
                if (!Util.isEmpty(partitionDataList)) {
                    fillRoleAndPrivilegesMap(roleAndPrivilegesMap, rolesPrivilegesColumnNames, partitionDataList);
                }
            }
        }
        return roleAndPrivilegesMap;
    }
    
    private void fillRoleAndPrivilegesMap(Map<String, List<String>> roleAndPrivilegesMap, List<String> rolesPrivilegesColumnNames, List<Object> dataList) {
        // Each row builds a new list and appends the earlier entries after it, so rows R1 then R2
        // granting roles end as [R2, R1], the reverse of row order.
        for (Object dataObject : dataList) {
            List<String> data = (List<String>) dataObject;
            if (null != roleSchema && roleSchema.contains("roles")) {
                List<String> childRoles = getChildRoles(rolesPrivilegesColumnNames, data);
                // A row that grants no role gives an empty list, which still picks up the earlier
                // entries, so nothing collected so far is lost.
                if (!Util.isEmpty(roleAndPrivilegesMap) && roleAndPrivilegesMap.get("roles") != null) {
                    childRoles.addAll(roleAndPrivilegesMap.get("roles"));
                }
                roleAndPrivilegesMap.put("roles", childRoles);
            }
            if (null != roleSchema && roleSchema.contains("privileges")) {
                List<String> privileges = getPrivilegesToRole(rolesPrivilegesColumnNames, data);
                // getPrivilegesToRole always returns one entry, so the earlier privileges are
                // always carried forward once any exist.
                if (!Util.isEmpty(roleAndPrivilegesMap) && roleAndPrivilegesMap.get("privileges") != null && !Util.isEmpty(privileges)) {
                    privileges.addAll(roleAndPrivilegesMap.get("privileges"));
                }
                roleAndPrivilegesMap.put("privileges", privileges);
            }
        }
    }

    private List<String> getChildRoles(List<String> rolesPrivilegesColumnNames, List<String> data) {
        List<String> childRoles = new ArrayList<String>();
        // A row counts as a child role only when its privilege is USAGE and it is granted on a
        // ROLE; the name column is then the child role.
        if ("USAGE".equals(data.get(SnowflakeUtil.getIndexOfAttribute(rolesPrivilegesColumnNames, "privilege")))
            && "ROLE".equals(data.get(SnowflakeUtil.getIndexOfAttribute(rolesPrivilegesColumnNames, "granted_on")))) {
            childRoles.add(data.get(SnowflakeUtil.getIndexOfAttribute(rolesPrivilegesColumnNames, "name")));
        }
        return childRoles;
    }
    
    private List<String> getPrivilegesToRole(List<String> rolesPrivilegesColumnNames, List<String> data) {
        List<String> privilegesList = new ArrayList<String>();
        // Every row gives one "privilege@granted_on:name" entry, e.g. SELECT@TABLE:DB.S.T, so role
        // grants also appear here as USAGE@ROLE:name.
        String privilege = data.get(SnowflakeUtil.getIndexOfAttribute(rolesPrivilegesColumnNames, "privilege")) + "@"
                + data.get(SnowflakeUtil.getIndexOfAttribute(rolesPrivilegesColumnNames, "granted_on")) + ":"
                + data.get(SnowflakeUtil.getIndexOfAttribute(rolesPrivilegesColumnNames, "name"));
        privilegesList.add(privilege);
        return privilegesList;
    }

    private EndpointConfig getUserEndpointForGetAccount(String name) {
        AuthenticationProvider snowflakeKeyValuePairAuthentication;
        Map<String, Object> connectorStateToUpdate = new HashMap<String, Object>();
        // A new provider for each lookup rather than the cached one.
        snowflakeKeyValuePairAuthentication = new SnowflakeKeyValuePairAuthentication(
            configMap, connectorStateToUpdate);
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        // These two paths flatten the row type names and all result cells, which rowNamed then
        // splits back into rows.
        attributeMapping.put("columnName", "resultSetMetaData.rowType[*].name");
        attributeMapping.put("value", "data[*][*]");
        endpointConfig = new EndpointConfigBuilder("Get Object",
            "Get Object").url(baseURL).body(prepareRequestForGetAccount(name))
            .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).authenticationProvider(snowflakeKeyValuePairAuthentication)
            .attributeMapping(attributeMapping).headers(getHeadersMap()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    private EndpointConfig getUserEndpointForGetRole(String name) {
        AuthenticationProvider snowflakeKeyValuePairAuthentication;
        Map<String, Object> connectorStateToUpdate = new HashMap<String, Object>();
        snowflakeKeyValuePairAuthentication = new SnowflakeKeyValuePairAuthentication(
            configMap, connectorStateToUpdate);
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        // Same mappings as the account lookup, for SHOW ROLES LIKE.
        attributeMapping.put("columnName", "resultSetMetaData.rowType[*].name");
        attributeMapping.put("value", "data[*][*]");
        endpointConfig = new EndpointConfigBuilder("Get Object",
            "Get Object").url(baseURL).body(prepareRequestForGetRole(name))
            .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).authenticationProvider(snowflakeKeyValuePairAuthentication)
            .attributeMapping(attributeMapping).headers(getHeadersMap()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    /**
     * Gets SnowflakeKeyValuePairAuthentication object for SnowflakeCloud Cloud.
     * 
     * @param applicationAttributes
     *            The application attributes.
     * @param connectorStateToUpdate
     *            Connector state to update.
     *
     * @return SnowflakeKeyValuePairAuthentication object.
     */
    @Untraced
    public AuthenticationProvider<String> getSnowflakeKeyValuePairAuthentication(
        Map<String, Object> applicationAttributes, Map<String, Object> connectorStateToUpdate){
        // Only the first call's maps are used to build the provider; later calls get the cached
        // instance and their arguments are ignored.
        if (this.snowflakeKeyValuePairAuthentication == null) {
            AuthenticationProvider<String> snowflakeKeyValuePairAuthentication = new SnowflakeKeyValuePairAuthentication(
                    applicationAttributes, connectorStateToUpdate);
            setSnowflakeKeyValuePairAuthentication(snowflakeKeyValuePairAuthentication);
        }
        return this.snowflakeKeyValuePairAuthentication;
    }
    
    /**
     * Sets SnowflakeKeyValuePairAuthentication object for SNOWFLAKE Cloud.
     * 
     * @param snowflakeKeyValuePairAuthentication
     *            the snowflakeKeyValuePairAuthentication to set
     */
    public void setSnowflakeKeyValuePairAuthentication(
        AuthenticationProvider<String> snowflakeKeyValuePairAuthentication){
        // Replaces the cached provider, affecting endpoints built afterwards through
        // getSnowflakeKeyValuePairAuthentication.
        this.snowflakeKeyValuePairAuthentication = snowflakeKeyValuePairAuthentication;
    }
    
    /**
     * Returns Set of error messages.
     * 
     * @return The set of error messages.
     */
    private Set<String> getErrorMessages() {
        final Set<String> errorMsg = new HashSet<>();
        errorMsg.add("JWT token is invalid.");
        return errorMsg;
    }
    
    /**
     * Returns Set of error codes.
     * 
     * @return The set of error codes.
     */
    private Set<Integer> getErrorCodes() {
        // A new set holding only 401, declared as a possible error code on the aggregation, grant,
        // partition and status endpoints.
        final Set<Integer> errorCode = new HashSet<>();
        errorCode.add(401);
        return errorCode;
    }
    
    public EndpointConfig getCreateUserEndpoint(Map<String,Object> userAttrsMap) {
        String name = null;
        Map connectorStateToUpdate = new HashMap<String, Object>();
        // The body holds the password in plain form; maskPasswordInRequest hides it only in log
        // lines.
        String createReqBody = prepareRequestForCreate(userAttrsMap);
        AuthenticationProvider snowflakeKeyValuePairAuthentication = new SnowflakeKeyValuePairAuthentication(
            configMap, connectorStateToUpdate);
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        // These two mapping keys are shared by the create, grant, revoke, update and delete
        // endpoints.
        attributeMapping.put("dataMessage", "data[*].[0]");
        attributeMapping.put("ResponseMessage", "message");
        endpointConfig = new EndpointConfigBuilder("Create Account",
            "Create Account").url(baseURL).body(createReqBody)
            .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).authenticationProvider(snowflakeKeyValuePairAuthentication)
            .attributeMapping(attributeMapping).headers(getHeadersMap()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }
    
    @Untraced
    private String prepareRequestForCreate(Map<String,Object> userAttrsMap) {
        // Attributes are appended in a fixed order and only when non-null; e.g. name bob, disabled
        // "true" and days_to_expiry "30" give CREATE USER  "bob"  disabled=TRUE  days_to_expiry=30
        // after JSON decoding.
        StringBuilder jsonString = new StringBuilder();
        jsonString.append("{\"statement\": \"" + "CREATE USER ");

        // Without a name the statement continues directly with the other attributes.
        if (userAttrsMap.get("name") != null) {
            String name = Util.otos(userAttrsMap.get("name"));
            jsonString.append(" " + quoteDouble(name) + " ");
        }
        if (userAttrsMap.get("password") != null) {
            String password = Util.otos(userAttrsMap.get("password"));
            // Written as password= with no spaces, a form maskPasswordInRequest matches.
            jsonString.append(" " + "password" + "=" + quoteDouble(password) + " ");
        }
        if (userAttrsMap.get("must_change_password") != null) {
            // Util.otob turns the stored value into a boolean, written unquoted as TRUE or FALSE.
            Boolean mustChangePass = Util.otob(userAttrsMap.get("must_change_password"));
            String value = mustChangePass ? "TRUE" : "FALSE";
            jsonString.append(" " + "must_change_password" + "=" + value + " ");
        }
        if (userAttrsMap.get("login_name") != null) {
            String loginName = Util.otos(userAttrsMap.get("login_name"));
            appendWithDoubleQuotes("login_name", jsonString, loginName);
        }
        if (userAttrsMap.get("first_name") != null) {
            String loginName = Util.otos(userAttrsMap.get("first_name"));
            appendWithDoubleQuotes("first_name", jsonString, loginName);
        }
        if (userAttrsMap.get("last_name") != null) {
            String loginName = Util.otos(userAttrsMap.get("last_name"));
            appendWithDoubleQuotes("last_name", jsonString, loginName);
        }
        if (userAttrsMap.get("display_name") != null) {
            String displayName = Util.otos(userAttrsMap.get("display_name"));
            appendWithDoubleQuotes("display_name", jsonString, displayName);
        }
        if (userAttrsMap.get("email") != null) {
            String email = Util.otos(userAttrsMap.get("email"));
            appendWithDoubleQuotes("email", jsonString, email);
        }
        if (userAttrsMap.get("disabled") != null) {
            Boolean disabled = Util.otob(userAttrsMap.get("disabled"));
            String value = disabled ? "TRUE" : "FALSE";
            jsonString.append(" " + "disabled" + "=" + value + " ");
        }
        if (userAttrsMap.get("default_warehouse") != null) {
            String defaultWarehouse = Util.otos(userAttrsMap.get("default_warehouse"));
            appendWithDoubleQuotes("default_warehouse", jsonString, defaultWarehouse);
        }
        if (userAttrsMap.get("default_role") != null) {
            String defaultRole = Util.otos(userAttrsMap.get("default_role"));
            appendWithDoubleQuotes("default_role", jsonString, defaultRole);
        }
        if (userAttrsMap.get("default_secondary_roles") != null) {
            String defaultSecondaryRole = Util.otos(userAttrsMap.get("default_secondary_roles"));
            // The value is one single-quoted string inside parentheses, e.g. x becomes ('x').
            jsonString.append(" " + "default_secondary_roles" + "=(" + quoteSingle(defaultSecondaryRole) + ")");
        }
        if (userAttrsMap.get("days_to_expiry") != null) {
            // Numeric attributes are converted with Util.otoi and written unquoted.
            int daysToExpiry = Util.otoi(userAttrsMap.get("days_to_expiry"));
            jsonString.append(" " + "days_to_expiry" + "=" + daysToExpiry);
        }
        if (userAttrsMap.get("mins_to_unlock") != null) {
            int minsToUnlock = Util.otoi(userAttrsMap.get("mins_to_unlock"));
            jsonString.append(" " + "mins_to_unlock" + "=" + minsToUnlock);
        }
        if (userAttrsMap.get("default_namespace") != null) {
            String defaultNamespace = Util.otos(userAttrsMap.get("default_namespace"));
            appendWithDoubleQuotes("default_namespace", jsonString, defaultNamespace);
        }
        if (userAttrsMap.get("comment") != null) {
            String comment = Util.otos(userAttrsMap.get("comment"));
            appendWithDoubleQuotes("comment", jsonString, comment);
        }
        // Closes the JSON string with a leading space after the last attribute.
        jsonString.append(" \"}");
        return jsonString.toString();
    }
    
    @Untraced
    private void appendWithDoubleQuotes(String inputAttribute, StringBuilder jsonString, String value) {
        // Each attribute is surrounded by single spaces, so consecutive attributes are separated
        // by two spaces in the statement.
        jsonString.append(" " + inputAttribute + "=" + quoteDouble(value) + " ");
    }

    public EndpointConfig getUpdateRoleToUserEndpoint(String role, String userName)
    {
        String name = null;
        Map connectorStateToUpdate = new HashMap<String, Object>();
        // The body is null when role is null, since prepareRequestToUpdateRolesToUser then skips
        // building it.
        String createReqBody = prepareRequestToUpdateRolesToUser(role, userName);
        AuthenticationProvider snowflakeKeyValuePairAuthentication = new SnowflakeKeyValuePairAuthentication(
            configMap, connectorStateToUpdate);
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        attributeMapping.put("dataMessage", "data[*].[0]");
        attributeMapping.put("ResponseMessage", "message");
        endpointConfig = new EndpointConfigBuilder("Create Account",
            "Create Account").url(baseURL).body(createReqBody)
            .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).authenticationProvider(snowflakeKeyValuePairAuthentication)
            .attributeMapping(attributeMapping).headers(getHeadersMap()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    public EndpointConfig getRemoveRoleToUserEndpoint(String role, String userName)
    {
        String name = null;
        Map connectorStateToUpdate = new HashMap<String, Object>();
        // An empty body results when role is null.
        String requestBody = prepareRequestToRemoveRolesFromUser(role, userName);
        AuthenticationProvider snowflakeKeyValuePairAuthentication = new SnowflakeKeyValuePairAuthentication(
            configMap, connectorStateToUpdate);
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        attributeMapping.put("dataMessage", "data[*].[0]");
        attributeMapping.put("ResponseMessage", "message");
        endpointConfig = new EndpointConfigBuilder("Update Account",
            "Update Account").url(baseURL).body(requestBody)
            .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).authenticationProvider(snowflakeKeyValuePairAuthentication)
            .attributeMapping(attributeMapping).headers(getHeadersMap()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    public EndpointConfig getUpdateUserEndpoint(String attribute, String value, String userName)
    {
        String name = null;
        Map connectorStateToUpdate = new HashMap<String, Object>();
        // Builds the same ALTER USER ... SET body used by the password and unlock endpoints.
        String updateUserReqBody = prepareRequestToUpdateUser(attribute, value, userName);
        AuthenticationProvider snowflakeKeyValuePairAuthentication = new SnowflakeKeyValuePairAuthentication(
            configMap, connectorStateToUpdate);
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        attributeMapping.put("dataMessage", "data[*].[0]");
        attributeMapping.put("ResponseMessage", "message");
        endpointConfig = new EndpointConfigBuilder("Update Account",
            "Update Account").url(baseURL).body(updateUserReqBody)
            .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).authenticationProvider(snowflakeKeyValuePairAuthentication)
            .attributeMapping(attributeMapping).headers(getHeadersMap()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    public EndpointConfig getEndpointForDeleteUser(String userName)
    {
        Map connectorStateToUpdate = new HashMap<String, Object>();
        // The user name is quoted as an identifier by prepareRequestToDropUser.
        String requestBody = prepareRequestToDropUser(userName);
        AuthenticationProvider snowflakeKeyValuePairAuthentication = new SnowflakeKeyValuePairAuthentication(
                configMap, connectorStateToUpdate);
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        attributeMapping.put("dataMessage", "data[*].[0]");
        attributeMapping.put("ResponseMessage", "message");
        endpointConfig = new EndpointConfigBuilder("Delete Account",
            "Delete Account").url(baseURL).body(requestBody)
            .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).authenticationProvider(snowflakeKeyValuePairAuthentication)
            .attributeMapping(attributeMapping).headers(getHeadersMap()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    public EndpointConfig getUpdateUserPasswordEndpoint(String attribute, String value,
            String userName)
    {
        Map connectorStateToUpdate = new HashMap<String, Object>();
        // Same request as getUpdateUserEndpoint; a password set with SET PASSWORD = \"...\" is
        // hidden in logs by maskPasswordInRequest.
        String updateUserReqBody = prepareRequestToUpdateUser(attribute, value, userName);
        AuthenticationProvider snowflakeKeyValuePairAuthentication = new SnowflakeKeyValuePairAuthentication(
                configMap, connectorStateToUpdate);
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        attributeMapping.put("dataMessage", "data[*].[0]");
        attributeMapping.put("ResponseMessage", "message");
        endpointConfig = new EndpointConfigBuilder("Update Account",
            "Update Account").url(baseURL).body(updateUserReqBody)
            .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).authenticationProvider(snowflakeKeyValuePairAuthentication)
            .attributeMapping(attributeMapping).headers(getHeadersMap()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    public EndpointConfig getUnlockUserEndpoint(String attribute, String value,
            String userName)
    {
        Map connectorStateToUpdate = new HashMap<String, Object>();
        // Same ALTER USER form again; the caller picks the attribute and value.
        String updateUserReqBody = prepareRequestToUpdateUser(attribute, value, userName);
        AuthenticationProvider snowflakeKeyValuePairAuthentication = new SnowflakeKeyValuePairAuthentication(
                configMap, connectorStateToUpdate);
        EndpointConfig endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();
        attributeMapping.put("dataMessage", "data[*].[0]");
        attributeMapping.put("ResponseMessage", "message");
        endpointConfig = new EndpointConfigBuilder("Update Account",
            "Update Account").url(baseURL).body(updateUserReqBody)
            .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).authenticationProvider(snowflakeKeyValuePairAuthentication)
            .attributeMapping(attributeMapping).headers(getHeadersMap()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }
    
    /**
     * Sets statement handler and builds endpoint for checking updates
     * 
     * @param oldEndpoint
     *            original endpoint used for execution
     * @param statementHandle
     *            statement handler
     * @return updated endpoint config
     */
    protected EndpointConfig buildNewEndpointConfig(EndpointConfig oldEndpoint, String statementHandle)
    {
        // Builds the status check used while polling: a GET on the base URL plus the handle,
        // keeping the old identifier and operation type.
        EndpointConfig endpointConfig;
        Map connectorStateToUpdate = new HashMap<String, Object>();
        endpointConfig = null;
        Map attributeMapping = new HashMap<String, String>();

        // The full response mapping is needed so the next pending check and handle read in
        // executeEndPoint find their keys.
        prepareAttributeMappings(attributeMapping);
        endpointConfig = new EndpointConfigBuilder(oldEndpoint.getEndpointIdentifier(),
            oldEndpoint.getOperationType()).url(baseURL + "/" + statementHandle)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .authenticationProvider(getSnowflakeKeyValuePairAuthentication(configMap, connectorStateToUpdate))
                .headers(getHeadersMap()).attributeMapping(attributeMapping)
                .possibleHttpErrorCodes(getErrorCodes()).build();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }


    static {

        // Runs after all field declarations, so the static logger is ready before any instance
        // method logs.
        logger = ConnectorLogger.getLogger(SnowflakeService.class);
        log =  LogFactory.getLog(SnowflakeService.class);
    }
}
