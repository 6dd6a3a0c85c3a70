// Stand-in for the web-services SDK's endpoint (connector.sdk.webservices): one request with its reply
// handling and paging, and the raw reply of its last run.
package connector.sdk.webservices;

import connector.common.http.client.HttpResponseWrapper;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.paging.BasePagingProcessor;

public class EndpointConfig {

    private final String endpointIdentifier;
    private final String operationType;
    private RequestConfig requestConfig = new RequestConfig();
    private ResponseConfig responseConfig = new ResponseConfig();
    private BasePagingProcessor pagingProcessor;
    private HttpResponseWrapper rawResponse;

    public EndpointConfig(String endpointIdentifier, String operationType) {
        this.endpointIdentifier = endpointIdentifier;
        this.operationType = operationType;
    }

    public String getEndpointIdentifier() {
        return endpointIdentifier;
    }

    public String getOperationType() {
        return operationType;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public ResponseConfig getResponseConfig() {
        return responseConfig;
    }

    public void setResponseConfig(ResponseConfig responseConfig) {
        this.responseConfig = responseConfig;
    }

    public void setAuthenticationProvider(AuthenticationProvider<?> authenticationProvider) {
        requestConfig.setAuthenticationProvider(authenticationProvider);
    }

    public BasePagingProcessor getPagingProcessor() {
        return pagingProcessor;
    }

    public void setPagingProcessor(BasePagingProcessor pagingProcessor) {
        this.pagingProcessor = pagingProcessor;
    }

    /** The reply of the last run of this endpoint; null before the first. */
    public HttpResponseWrapper getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(HttpResponseWrapper rawResponse) {
        this.rawResponse = rawResponse;
    }
}
