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
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import branobex.connector.ConnectorException;
import branobex.connector.pelreto.PelreToStatisticMeter;
import branobex.connector.pelreto.batch.PelreToBatchResponseParser;

public final class PelreToRestSDKService {
    private static ConnectorLogger log;
    private final Map<String, Object> applicationAttributes;
    private final Map<String, String> sfConfigMap;
    private final AuthenticationProvider<?> restAuthProvider;
    private long waitTimeForRetry;
    private ExecutionMediator execMediator;
    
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
}
