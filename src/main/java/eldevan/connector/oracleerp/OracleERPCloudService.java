package eldevan.connector.oracleerp;

import connector.common.Util;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;
import eldevan.tools.Message;

public class OracleERPCloudService {
    private static final ConnectorLogger logger;
    private ExecutionMediator execMediator;
    private ConnectorConfig config;
    private String userName;
    private String password;
    private String baseUrl;
    private Integer connTimeout;
    private Integer pageSize;
    private String userFilter;
    private String roleFilter;
    private String delimiter;
    private String restFrameworkVersion;

    /**
     * This method builds the endPoint to fetch the role records from managed system.
     *
     * @return EndpointConfig
     */
    private EndpointConfig getRolesEndpoint() {
        AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
        EndpointConfig endpointConfig = null;
        final String getUsersUrl = baseUrl.concat("/hcmRestApi/scim/Roles");
        logger.debug(() -> "Oracle ERP Cloud SCIM roles endpoint is: " + getUsersUrl);
        final Map<String, String> attributeMapping = new HashMap();
        attributeMapping.put("name", "name");
        // The operation name is "Test Connection" although this endpoint lists roles.
        endpointConfig = new EndpointConfigBuilder("Test Connection", "Test Connection")
                .url(encode(getUsersUrl)).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .authenticationProvider(basicAuthenticationProvider)
                .attributeMapping(attributeMapping).rootPath("Resources")
                .sslOptions(getSslOptionMap(connTimeout)).build();
        // The first call's result is discarded; the mapping is applied on the next line.
        endpointConfig.getResponseConfig();
        endpointConfig.getResponseConfig().setAttributeMapping(attributeMapping);
        return endpointConfig;
    }

    private String formDataAccess(Resource resource) {
        String roleName = Util.otos(resource.get("RoleNameCr"));
        String securityContext = Util.otos(resource.get("SecurityContext"));
        String securityContextValue = Util.otos(resource.get("SecurityContextValue"));
        String securityContextValue2 = Util.otos(resource.get("SecurityContextValue2"));
        String securityContextValue3 = Util.otos(resource.get("SecurityContextValue3"));
        StringBuilder dataAccessSet = new StringBuilder();
        // The parts are joined in a fixed order: role, context, then up to three context values,
        // each preceded by the delimiter. Empty values are skipped, so a record with only the role
        // and context gives role + delimiter + context.
        dataAccessSet.append(roleName);
        dataAccessSet.append(delimiter);
        dataAccessSet.append(securityContext);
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
        EndpointConfig endpointConfig = null;
        final AuthenticationProvider basicAuthenticationProvider = new BasicAuthentication(userName, password);
        final StringBuilder getDataAccessUrl = new StringBuilder(baseUrl);
        // The filter matches only active assignments for the listed users; the " in (" list is
        // closed after the encoded names are appended.
        getDataAccessUrl.append("/fscmRestApi/resources/latest/dataSecurities?onlyData=true&q=ActiveFlag=true")
                .append(" and Userrf in (");
        List<String> userNameList = new ArrayList<>();
        for (Resource resource : resourceObjectList) {
            String username = Util.otos(resource.get("User Name"));
            if (Util.isNotNullOrEmpty(username)) {
                // Single quotes are doubled so a name containing an apostrophe stays inside its
                // quoted literal, e.g. O'Neil becomes 'O''Neil'.
                username = username.replaceAll("'", "''");
                userNameList.add(username);
            } else {
                logger.warn(() -> "null value found for Username hence skipping the Resource object" + resource.get("ID"));
            }
        }
        // Names are joined as a quoted comma list, e.g. ['ann', 'bob'] gives 'ann','bob'; if every
        // resource was skipped the list is empty.
        String csvUserNames = Util.listToQuotedCsv(userNameList, '\'', false);
        try {
            // A null result from the join is passed through unencoded and is then appended as the
            // text "null".
            if (null != csvUserNames) {
                csvUserNames = URLEncoder.encode(csvUserNames, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            throw new ConnectorException("Error while encoding url for data access during aggregation ", e);
        }
        getDataAccessUrl.append(csvUserNames);
        getDataAccessUrl.append(")");
        // The URL without limit and offset is kept so each pagination step can rebuild the next
        // page URL from it.
        String paginationUrl = getDataAccessUrl.toString();
        // The first page always starts at offset 0; later offsets come from the pagination steps.
        getDataAccessUrl.append("&limit=" + pageSize + "&offset=" + 0);
        logger.debug(() -> "Oracle ERP Cloud Data Access endpoint Url is: " + getDataAccessUrl);
        Map<String, String> headers = new HashMap<>();
        headers.put("REST-Framework-Version", restFrameworkVersion);
        endpointConfig = new EndpointConfigBuilder("Account Aggregation", "Account Aggregation")
                .url(encode(getDataAccessUrl.toString())).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).pageSize(this.pageSize)
                .authenticationProvider(basicAuthenticationProvider).attributeMapping(getAttributeMappingForDataAccess())
                .rootPath("items").headers(headers)
                .paginationSteps(Arrays.asList("TERMINATE_IF $response.hasMore$ == FALSE",
                        "$offset$ = $response.offset$ + $limit$",
                        "$endpoint.url$ = \"" + encode(paginationUrl) + "&limit=\" + $limit$ + \"&offset=\" + $offset$"))
                .sslOptions(getSslOptionMap(connTimeout)).build();
        // The attribute mapping is set again on the response config as well as through the
        // builder.
        endpointConfig.getResponseConfig().setAttributeMapping(getAttributeMappingForDataAccess());
        return endpointConfig;
    }

    /**
     * This method provide the attribute mapping for data access fields
     *
     * @return Map<String, String>
     */
    private Map<String, String> getAttributeMappingForDataAccess() {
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
        try {
            EndpointConfig ep;
            String url;
            // Each configured filter is checked with a count=1 query, so a bad filter fails here
            // with one small request instead of during aggregation.
            if (!Util.isEmpty(userFilter)) {
                ep = getUsersEndpoint();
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

            // With no filters set, a single unfiltered count=1 user query still checks
            // connectivity and credentials.
            if (Util.isEmpty(userFilter) && Util.isEmpty(roleFilter)) {
                logger.debug(() -> "User and role filter is not specified. ");
                ep = getUsersEndpoint();
                url = ep.getRequestConfig().getUrl() + "?count=1";
                ep.getRequestConfig().setUrl(new URL(encode(url)));
                executeEndPoint(ep, config.getConfig());
            }
        } catch (MalformedURLException e) {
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
        List<Resource> resource = null;
        try {
            // The mediator is created lazily on the first call and reused afterwards; cleanup
            // closes it.
            if (null == execMediator) {
                execMediator = new ExecutionMediator(applicationAttrs);
            }
            logger.debug(() -> "Executing endpoint for URL : " + endPoint.getRequestConfig().getUrl());
            resource = execMediator.processEndpoint(endPoint, null, null);
            final HttpResponseWrapper rawResponse = endPoint.getRawResponse();
            if (null != rawResponse) {
                logger.debug(() -> "Response from managed system : " + rawResponse.getResponse());
            }
        } catch (WebServicesSdkException | CloneNotSupportedException e) {
            // On a rate-limit failure the same endpoint is tried again recursively; there is no
            // retry limit here, so the number of retries depends on retryForRateLimit.
            if (retryForRateLimit(e)) {
                resource = executeEndPoint(endPoint, applicationAttrs);
            } else {
                // Any other failure is converted by handleConnectorException, which always throws,
                // so null is never returned on this path.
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
        String errorMsg = null;
        // Only an HttpException cause is mapped by status code; any other failure becomes a
        // generic ConnectorException.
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
                    // A 404 whose message says the user information was not found is reported as a
                    // missing object; any other 404 is treated as an unreachable host.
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
        // This is safe to call when no endpoint was ever executed, because the mediator may still
        // be null.
        if(null != execMediator){
            execMediator.close();
        }
    }
}
