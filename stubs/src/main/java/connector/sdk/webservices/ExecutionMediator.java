// Stand-in for the web-services SDK's execution engine (connector.sdk.webservices): sends an endpoint's
// request over Apache HttpClient 4.5 with its authentication, keeps the raw reply on the endpoint, reads
// the reply into resources with the endpoint's parser, and moves its paging on. A failed reply whose status
// or text the endpoint lists as possible errors is authenticated again and sent once more; any other status
// of 400 or more, and any I/O failure, throws WebServicesSdkException with the reply in its message and an
// HttpException as its cause (status -1, with the I/O failure as its own cause, for a failure on the wire).
package connector.sdk.webservices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import connector.common.JsonUtil;
import connector.common.http.client.HttpClientWrapper;
import connector.common.http.client.HttpRequestWrapper;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.http.exception.HttpException;
import connector.common.oauth2.common.token.OAuthToken;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.RetryableAuthentication;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;
import connector.sdk.webservices.response.HttpResponseParser;
import connector.sdk.webservices.response.JsonResponseParser;
import connector.sdk.webservices.response.XmlResponseParser;

public class ExecutionMediator implements AutoCloseable {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$([A-Za-z_][A-Za-z0-9_.]*)\\$");

    /** The settings the mediator was made with; the requests take theirs from their endpoints. */
    protected final Map<String, Object> config;

    public ExecutionMediator(Map<String, Object> config) {
        this.config = config;
    }

    /** Runs the endpoints in order, but those whose paging has ended; their resources one after another. */
    public <T extends Map<String, Object>> List<T> process(List<EndpointConfig> endpoints,
            Map<String, Object> values, Map<String, Object> parentValues) throws CloneNotSupportedException {
        List<T> resources = new ArrayList<>();
        for (EndpointConfig endpoint : endpoints) {
            if (endpoint.getPagingProcessor() == null || !endpoint.getPagingProcessor().isTerminate()) {
                resources.addAll(processEndpoint(endpoint, values, parentValues));
            }
        }
        return resources;
    }

    /**
     * Runs the endpoint once (one page when it pages): $name$ placeholders in its URL and body are
     * filled from values, then parentValues. The endpoint itself is left as it was, but for its raw reply
     * and its paging state. The resources are of the class Resource, given as the map type the caller asks.
     */
    @SuppressWarnings("unchecked")
    public <T extends Map<String, Object>> List<T> processEndpoint(EndpointConfig endpoint,
            Map<String, Object> values, Map<String, Object> parentValues) throws CloneNotSupportedException {
        RequestConfig request = copy(endpoint.getRequestConfig());
        if (endpoint.getPagingProcessor() != null) {
            endpoint.getPagingProcessor().prepare(request);
        }
        Map<String, Object> placeholders = new HashMap<>();
        if (parentValues != null) {
            placeholders.putAll(parentValues);
        }
        if (values != null) {
            placeholders.putAll(values);
        }
        request.setUrl(fill(String.valueOf(request.getUrl()), placeholders));
        if (request.getBody() != null && !(request.getBody() instanceof Map)) {
            request.setBody(fill(request.getBody().toString(), placeholders));
        }
        HttpResponseWrapper response = send(endpoint, request);
        endpoint.setRawResponse(response);
        List<Resource> resources = processResources(endpoint, response);
        if (endpoint.getPagingProcessor() != null) {
            endpoint.getPagingProcessor().evaluate(response, resources);
        }
        return (List<T>) resources;
    }

    /** The reply read by the endpoint's parser; without one, by the XML or JSON parser as the reply is. */
    protected List<Resource> processResources(EndpointConfig endpoint, HttpResponseWrapper response) {
        ResponseConfig rc = endpoint.getResponseConfig();
        HttpResponseParser parser = rc.getResponseParser();
        String body = response.getResponse();
        if (parser == null) {
            parser = body.trim().startsWith("<") ? new XmlResponseParser() : new JsonResponseParser();
        }
        List<Resource> resources = parser.parseResources(body, rc.getRootPath(), rc.getAttributeMapping());
        return resources == null ? new ArrayList<>() : resources;
    }

    private static RequestConfig copy(RequestConfig from) {
        RequestConfig to = new RequestConfig();
        to.setUrl(from.getUrl());
        to.setHttpMethod(from.getHttpMethod());
        to.setHeaders(from.getHeaders() == null ? new HashMap<>() : new HashMap<>(from.getHeaders()));
        to.setBody(from.getBody());
        to.setAuthenticationProvider(from.getAuthenticationProvider());
        to.setSslOptions(from.getSslOptions());
        return to;
    }

    private static String fill(String text, Map<String, Object> values) {
        if (text == null || values.isEmpty()) {
            return text;
        }
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object value = values.containsKey(m.group(1)) ? values.get(m.group(1)) : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(value)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private HttpResponseWrapper send(EndpointConfig endpoint, RequestConfig request) {
        AuthenticationProvider<?> auth = request.getAuthenticationProvider();
        String authorization = authorization(auth == null ? null : auth.authenticate());
        // A map body goes as form fields when the content type is form-urlencoded, else as JSON.
        Object content = request.getBody();
        Map<String, String> form = content instanceof Map && String.valueOf(request.getHeaders().get("Content-Type"))
                .contains("form-urlencoded") ? new HashMap<>() : null;
        if (form != null) {
            ((Map<?, ?>) content).forEach((k, v) -> form.put(String.valueOf(k), String.valueOf(v)));
        }
        for (int attempt = 0;; attempt++) {
            Map<String, String> headers = new HashMap<>(request.getHeaders());
            if (authorization != null) {
                headers.put("Authorization", authorization);
            }
            HttpRequestWrapper wrapper = new HttpRequestWrapper(
                    HttpRequestWrapper.Type.valueOf(request.getHttpMethod().name()), String.valueOf(request.getUrl()), headers,
                    content == null || form != null ? null : content instanceof Map ? JsonUtil.toJson(content) : content.toString(), form);
            try (HttpClientWrapper client = HttpClientWrapper.configure(null, -1, false, null, null,
                    request.getSslOptions())) {
                return client.execute(wrapper);
            } catch (HttpException e) {
                String body = e.getMessage().substring(e.getMessage().indexOf(": ") + 2);
                endpoint.setRawResponse(new HttpResponseWrapper(e.getErrorCode(), body, e.getResponseHeaders()));
                if (attempt == 0 && isRetryable(endpoint.getResponseConfig(), e.getErrorCode(), e.getMessage())) {
                    if (auth instanceof RetryableAuthentication) {
                        authorization = authorization(((RetryableAuthentication<?>) auth).reauthenticate());
                    }
                    continue;
                }
                // The message is the service's reply, which the connectors parse (SOAP faults ...).
                throw new WebServicesSdkException(body, e);
            } catch (IOException e) {
                if (attempt == 0 && isRetryable(endpoint.getResponseConfig(), -1, String.valueOf(e.getMessage()))) {
                    continue;
                }
                throw new WebServicesSdkException("Error executing endpoint '" + endpoint.getEndpointIdentifier()
                        + "': " + e, new HttpException(wrapper.getUrl(), -1, e.getMessage(), e, null));
            }
        }
    }

    private static boolean isRetryable(ResponseConfig rc, int status, String message) {
        if (rc.getPossibleHttpErrorCodes() != null && rc.getPossibleHttpErrorCodes().contains(status)) {
            return true;
        }
        if (rc.getPossibleHttpErrorMessages() != null) {
            for (String text : rc.getPossibleHttpErrorMessages()) {
                if (message.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The Authorization header for what a provider gave: a token is sent as a bearer token. */
    private static String authorization(Object credential) {
        if (credential instanceof OAuthToken) {
            OAuthToken token = (OAuthToken) credential;
            return (token.getTokenType() == null ? "Bearer" : token.getTokenType()) + " " + token.getAccessToken();
        }
        if (credential instanceof String) {
            String s = (String) credential;
            return s.contains(" ") ? s : "Bearer " + s;
        }
        return null;
    }

    @Override
    public void close() {
    }
}
