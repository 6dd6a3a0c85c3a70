// Stand-in for the shared connector helper library's HTTP request (connector.common.http.client).
package connector.common.http.client;

import java.util.Map;

public class HttpRequestWrapper {

    public enum Type { GET, POST, PUT, PATCH, DELETE }

    private final Type type;
    private final String url;
    private final Map<String, String> headers;
    private final String body;
    private final Map<String, String> formParams;

    /** A request with a text body, or with form parameters when formParams is given. */
    public HttpRequestWrapper(Type type, String url, Map<String, String> headers, String body,
            Map<String, String> formParams) {
        this.type = type;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.formParams = formParams;
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public Map<String, String> getFormParams() {
        return formParams;
    }
}
