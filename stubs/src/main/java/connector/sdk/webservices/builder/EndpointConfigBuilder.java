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
        endpoint.getRequestConfig().setHeaders(text(headers));
        return this;
    }

    /** The map itself when its values are all text (or null), else a copy with their text. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> text(Map<String, ?> values) {
        if (values == null || values.values().stream().allMatch(v -> v == null || v instanceof String)) {
            return (Map<String, String>) values;
        }
        Map<String, String> text = new HashMap<>();
        values.forEach((name, value) -> text.put(name, value == null ? null : value.toString()));
        return text;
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

    /** Attribute name to its path in the reply; paths that are no text are taken as their text. */
    public EndpointConfigBuilder attributeMapping(Map<String, ?> attributeMapping) {
        endpoint.getResponseConfig().setAttributeMapping(text(attributeMapping));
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
