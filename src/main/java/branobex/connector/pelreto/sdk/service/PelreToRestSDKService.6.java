package branobex.connector.pelreto.sdk.service;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.Untraced;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import branobex.connector.ConnectorException;

/**
 * PelreToRestSDKService This is the service layer for PelreTo SDK based
 * connector.
 *
 */
public final class PelreToRestSDKService {

    private static ConnectorLogger log = ConnectorLogger.logger(PelreToRestSDKService.class);

    private final Map<String, Object> applicationAttributes;
    private final Map<String, String> sfConfigMap;
    private final AuthenticationProvider<?> restAuthProvider;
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
