// Stand-in for the web-services SDK's endpoint builder (connector.sdk.webservices.builder).
package connector.sdk.webservices.builder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.paging.impl.GenericExpressionPagingProcessor;
import connector.sdk.webservices.response.HttpResponseParser;

public class EndpointConfigBuilder {

    private final EndpointConfig endpoint;
    private List<String> paginationSteps;
    private int pageSize;
    private int pageInitialOffset;

    public EndpointConfigBuilder(String endpointIdentifier, String operationType) {
        endpoint = new EndpointConfig(endpointIdentifier, operationType);
    }

    public EndpointConfigBuilder url(String url) {
        endpoint.getRequestConfig().setUrl(url);
        return this;
    }

    public EndpointConfigBuilder httpMethod(WebServicesSdkConstants.HTTP_METHOD httpMethod) {
        endpoint.getRequestConfig().setHttpMethod(httpMethod);
        return this;
    }

    /** The request headers; values that are no text are sent as their text. */
    public EndpointConfigBuilder headers(Map<String, ?> headers) {
        Map<String, String> text = new HashMap<>();
        headers.forEach((name, value) -> text.put(name, String.valueOf(value)));
        endpoint.getRequestConfig().setHeaders(text);
        return this;
    }

    public EndpointConfigBuilder body(Object body) {
        endpoint.getRequestConfig().setBody(body);
        return this;
    }

    public EndpointConfigBuilder authenticationProvider(AuthenticationProvider<?> authenticationProvider) {
        endpoint.getRequestConfig().setAuthenticationProvider(authenticationProvider);
        return this;
    }

    public EndpointConfigBuilder sslOptions(Map<String, Object> sslOptions) {
        endpoint.getRequestConfig().setSslOptions(sslOptions);
        return this;
    }

    public EndpointConfigBuilder rootPath(String rootPath) {
        endpoint.getResponseConfig().setRootPath(rootPath);
        return this;
    }

    public EndpointConfigBuilder attributeMapping(Map<String, String> attributeMapping) {
        endpoint.getResponseConfig().setAttributeMapping(attributeMapping);
        return this;
    }

    public EndpointConfigBuilder responseParser(HttpResponseParser responseParser) {
        endpoint.getResponseConfig().setResponseParser(responseParser);
        return this;
    }

    public EndpointConfigBuilder possibleHttpErrorMessages(Set<String> messages) {
        endpoint.getResponseConfig().setPossibleHttpErrorMessages(messages);
        return this;
    }

    public EndpointConfigBuilder possibleHttpErrorCodes(Set<Integer> codes) {
        endpoint.getResponseConfig().setPossibleHttpErrorCodes(codes);
        return this;
    }

    public EndpointConfigBuilder paginationSteps(List<String> paginationSteps) {
        this.paginationSteps = paginationSteps;
        return this;
    }

    public EndpointConfigBuilder pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public EndpointConfigBuilder pageInitialOffset(int pageInitialOffset) {
        this.pageInitialOffset = pageInitialOffset;
        return this;
    }

    /** The endpoint; with pagination steps it gets a paging processor over them. */
    public EndpointConfig build() {
        if (paginationSteps != null && !paginationSteps.isEmpty()) {
            endpoint.setPagingProcessor(GenericExpressionPagingProcessor.builder().pagingSteps(paginationSteps)
                    .endpointConfig(endpoint).pageSize(pageSize).pageInitialOffset(pageInitialOffset).build());
        }
        return endpoint;
    }
}
