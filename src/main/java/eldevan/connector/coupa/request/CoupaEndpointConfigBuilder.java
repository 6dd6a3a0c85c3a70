package eldevan.connector.coupa.request;

import connector.common.Util;
import connector.common.oauth2.common.token.OAuthToken;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.builder.EndpointConfigBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the pieces of one Coupa endpoint call and turns them into an EndpointConfig. Setters
 * return this for chaining. Nothing is checked until build runs.
 */
class CoupaEndpointConfigBuilder {

    // Base URL of the tenant
    private String baseURL;

    // Known attribute information that will be needed to create the Endpoint
    // Configuration
    private final String endpointIdentifier;
    private final String operationType;

    // Data that can be injected
    private AuthenticationProvider<OAuthToken> authenticationProvider;
    private WebServicesSdkConstants.HTTP_METHOD httpMethod;
    private String endpointURI;
    private Object requestBody;
    private Map<String, String> attributeMapping;
    private Map<String, Object> sslOptions;
    private List<String> filters;
    private Map<String, String> headers;
    private Map<String, Object> aggregationOptions;

    // Internal flag
    private boolean buildForAggregation = false;

    protected CoupaEndpointConfigBuilder(String endpointIdentifier, String operationType) {
        this.endpointIdentifier = endpointIdentifier;
        this.operationType = operationType;

    }

    /**
     * Injects the baseURL for the connector
     * Mandatory Field
     *
     * @param baseURL - Base URL for the specific tenant
     */
    CoupaEndpointConfigBuilder withBaseURL(String baseURL) {
        this.baseURL = baseURL;
        return this;
    }

    /**
     * This method is used to add the endpoint specific URI.
     * For Example:
     * If the base url is http://www.example.com/test and
     * For the endpoint URI, the input can be v3/accounts
     * the final API URL forms to http://www.example.com/test/v3/accounts
     * <p>
     * Mandatory Field
     *
     * @param endpointURI - part of endpoint url without the base url
     */
    CoupaEndpointConfigBuilder withEndPointURI(String endpointURI) {
        this.endpointURI = endpointURI;
        return this;
    }

    /**
     * This method allows to add a Map containing the attribute mappings
     * which will be needed to map the response attributes response
     * model attributes.
     * <p>
     * Mandatory Field
     *
     * @param attributeMapping<String - Response model attribute name
     *                                                             , String - Response Json field name> - Map containing response json
     *                                                             attribute name mapped to the actual model attribute name
     */
    CoupaEndpointConfigBuilder withAttributeMappings(Map<String, String> attributeMapping) {
        this.attributeMapping = attributeMapping;
        return this;
    }

    /**
     * This method allows to set the HTTP method for the endpoint.
     * Example: GET, POST, UPDATE etc along with their different variants
     * supported by the WebServices Client
     * <p>
     * Mandatory Field
     *
     * @param httpMethod - HTTP Method for the request
     */
    CoupaEndpointConfigBuilder withHttpMethod(WebServicesSdkConstants.HTTP_METHOD httpMethod) {
        this.httpMethod = httpMethod;
        return this;
    }

    /**
     * This method allows to set the request object to be sent to the server
     * as part of the GET/POST/PUT request
     * <p>
     * Optional Field
     *
     * @param requestBody - Request body to be passed as part of the request
     */
    CoupaEndpointConfigBuilder withRequestBody(Object requestBody) {
        // A null body is ignored rather than clearing one set earlier.
        if (null != requestBody) {
            this.requestBody = requestBody;
        }
        return this;
    }

    /**
     * This method allows to add the filters for the endpoint
     * add the query parameters to the URI.
     * <p>
     * <p>
     * Optional Field
     *
     * @param filters - List of filters to be added to the URI
     */
    CoupaEndpointConfigBuilder withFilters(List<String> filters) {
        // Null or empty filters leave any earlier filters in place, and no "?" is added to the
        // URL.
        if (!Util.isEmpty(filters)) {
            this.filters = filters;
        }
        return this;
    }

    /**
     * This method allows to add the SSL Options for the endpoint
     * which will be needed internally to process the
     * request over the corresponding session.
     * <p>
     * Mandatory Field
     *
     * @param sslOptions - SSL Options in the form of Map
     */
    CoupaEndpointConfigBuilder withSslOptions(Map<String, Object> sslOptions) {
        // Null or empty SSL options are ignored here, and validation rejects them if none were
        // ever set.
        if (!Util.isEmpty(sslOptions)) {
            this.sslOptions = sslOptions;
        }
        return this;
    }

    /**
     * This method allows to add the Header information for the endpoint
     * which will be needed internally to send the request
     * <p>
     * Optional Field with default implementation
     *
     * @param headers - Header information for the endpoint
     */
    CoupaEndpointConfigBuilder withHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * This method allows to add the aggregation options for the endpoint
     * which will be needed internally to send the request for aggregation
     * <p>
     * Optional Field
     *
     * @param aggregationOptions - aggregation options for the endpoint
     */
    CoupaEndpointConfigBuilder withAggregationOptions(Map<String, Object> aggregationOptions) {
        // Setting aggregation options also switches build to the aggregation path, even when the
        // map passed is null or empty. Validation then rejects that empty map.
        this.aggregationOptions = aggregationOptions;
        this.buildForAggregation = true;
        return this;
    }

    /**
     * This method allows to set the authentication provider for the endpoint
     * configuration.
     * <p>
     * Mandatory Field
     *
     * @param authenticationProvider - Authentication provider for the request
     * @return - This object
     */
    CoupaEndpointConfigBuilder withAuthenticationProvider(AuthenticationProvider<OAuthToken> authenticationProvider) {
        this.authenticationProvider = authenticationProvider;
        return this;
    }

    /**
     * This method allows to set the flag for using the aggregation specific
     * methods in the implementation class
     *
     * @return - This object
     */
    CoupaEndpointConfigBuilder forAggregation() {
        this.buildForAggregation = true;
        return this;
    }

    /**
     * Once all the attributes have been set, this method will be called to
     * construct the endpoint configuration object. This will initiate the build
     * process by finding the necessary configuration for the endpoint
     *
     * @return - EndpointConfig - Endpoint for the operation
     * @throws Exception in case of failure in building the endpoint configuration
     */
    EndpointConfig build() throws Exception {

        // Order matters: the URL is formed and filtered first, and headers are filled in before
        // validation, so a caller who set no headers still passes the header check.
        String finalUrl = buildURL();
        finalUrl = appendFiltersToURL(finalUrl, filters);
        buildHeaderInformation();

        // Logic to build endpoint config when required for aggregation
        if (buildForAggregation) {
            return buildAggregationConfig(finalUrl);
        }

        return buildBasicConfig(finalUrl);
    }

    private EndpointConfig buildBasicConfig(String url) throws Exception {

        // Validate all the core details
        validateBasic(url);

        return new EndpointConfigBuilder(endpointIdentifier, operationType).url(url)
                                                                           .headers(this.headers)
                                                                           .httpMethod(this.httpMethod)
                                                                           .authenticationProvider(authenticationProvider)
                                                                           .body(this.requestBody)
                                                                           .attributeMapping(attributeMapping)
                                                                           .sslOptions(sslOptions)
                                                                           .build();
    }

    private EndpointConfig buildAggregationConfig(String url) throws Exception {

        validateAggregationDetails(url);

        // Instantiate the endpoint config builder
        EndpointConfigBuilder endpointConfigBuilder = new EndpointConfigBuilder(endpointIdentifier, operationType).url(
                url)
                                                                                                                  .headers(
                                                                                                                          this.headers)
                                                                                                                  .httpMethod(
                                                                                                                          this.httpMethod)
                                                                                                                  .authenticationProvider(
                                                                                                                          authenticationProvider)
                                                                                                                  .body(
                                                                                                                          this.requestBody)
                                                                                                                  .attributeMapping(
                                                                                                                          attributeMapping)
                                                                                                                  .sslOptions(
                                                                                                                          sslOptions);

        // Add the necessary steps for aggregation operation
        List<String> pagingSteps = Util.otol(this.aggregationOptions.get("paginationSteps"));
        // The URL added here already carries the joined filters, so the paging steps see the full
        // query string. The list comes from the options map, so adding to it also changes the list
        // held there, and a second build on the same builder appends another entry.
        pagingSteps.add("$endpoint.url$=".concat(url));

        return endpointConfigBuilder.pageInitialOffset(Util.otoi(this.aggregationOptions.get("initialOffset")))
                                    .pageSize(Util.otoi(this.aggregationOptions.get("pageSize")))
                                    .paginationSteps(pagingSteps)
                                    .build();
    }

    /**
     * Aggregation needs everything a basic build needs plus non-empty filters and the three option
     * keys. Only key presence is checked, so a key mapped to null passes here and is converted as
     * it stands later.
     */
    private void validateAggregationDetails(String url) throws Exception {

        // Start by validating the basic information
        validateBasic(url);

        // Validate the aggregation details now
        if (Util.isEmpty(this.aggregationOptions)) {
            throw new Exception("Internal Error :: Aggregation details could not be built");
        }

        // Validate the filters
        if (Util.isEmpty(this.filters)) {
            throw new Exception("Internal Error :: Aggregation filters are necessary for the operation");
        }

        // Check for the page size information
        if (!this.aggregationOptions.containsKey("pageSize")) {
            throw new Exception("Internal Error :: Page size information could not be found");
        }

        // Check for the initial offset information
        if (!this.aggregationOptions.containsKey("initialOffset")) {
            throw new Exception("Internal Error :: Initial Offset information could not be found");
        }

        // Check for pagination steps
        if (!this.aggregationOptions.containsKey("paginationSteps")) {
            throw new Exception("Internal Error :: Pagination steps information could not be found");
        }
    }

    /**
     * Every mandatory field is checked here, not in the setters, so a missing value surfaces only
     * at build time. Checks run in order and the first failure is the one thrown.
     */
    private void validateBasic(String url) throws Exception {
        // Check for the URL
        if (Util.isNullOrEmpty(url)) {
            throw new Exception("Internal Error :: Failed to form basic url while creating endpoint configuration");
        }

        // Check for the identifier and type
        if (Util.isNullOrEmpty(this.endpointIdentifier) || Util.isNullOrEmpty(this.operationType)) {
            throw new Exception(
                    "Internal Error :: Endpoint identifier and operation type cannot be null while creating endpoint " +
                    "configuration");
        }

        // Check for headers information
        if (Util.isEmpty(this.headers)) {
            throw new Exception("Internal Error :: Could not form header information for the HTTP request.");
        }

        // Check for presence of HTTP Method
        if (null == this.httpMethod) {
            throw new Exception("Internal Error :: Http method information could not be deduced");
        }

        // Check if authentication provider is not null
        if (null == authenticationProvider) {
            throw new Exception("Internal Error :: Authentication Provider is required to process the request. Could " +
                                "not get the instance of authentication provider.");
        }

        // Check for the presence of attribute mapping
        if (Util.isEmpty(this.attributeMapping)) {
            throw new Exception(
                    "Internal Error :: Attribute mapping information is mandatory for response transformation");
        }

        // Check for the presence for SSL Option details
        if (Util.isEmpty(this.sslOptions)) {
            throw new Exception(
                    "Internal Error :: SSL information is required for request processing. Could not find appropriate " + "SSL options");
        }
    }

    /**
     * Defaults apply only when no headers were given or the map is empty. A caller's non-empty map
     * is used as given, with no Accept or Content-Type added to it. This must run before
     * validation, which rejects empty headers.
     */
    protected void buildHeaderInformation() {

        // Check if headers is empty
        if (Util.isEmpty(headers)) {
            headers = new HashMap<>();

            // Even if there are no headers present currently in the request, these headers will be
            // needed for the request to process successfully.

            // Add headers for the response body needed
            headers.put("Accept", "application/json");

            // Add header for json request body
            headers.put("Content-Type", "application/json");
        }
    }

    private String buildURL() {

        StringBuilder urlBuilder = new StringBuilder();

        // Start with the tenant base URL
        urlBuilder.append(this.baseURL);

        // Add the URI to the url
        if (!baseURL.endsWith("/")) {
            urlBuilder.append("/");
        }
        urlBuilder.append(endpointURI);

        return urlBuilder.toString();
    }

    /**
     * Filters are joined with "&" after a single "?", for example ["limit=50", "offset=0"] on
     * ".../users" gives ".../users?limit=50&offset=0". The URL is assumed to have no query string
     * yet; an existing "?" would get a second one.
     */
    protected String appendFiltersToURL(String url, List<String> filters) {

        StringBuilder urlBuilder = new StringBuilder(url);

        if (!Util.isEmpty(filters)) {
            String filterString = String.join("&", filters);
            urlBuilder.append("?").append(filterString);
        }

        return urlBuilder.toString();
    }
}
