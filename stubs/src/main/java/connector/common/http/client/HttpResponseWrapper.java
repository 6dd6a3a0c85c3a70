// Stand-in for the shared connector helper library's HTTP reply (connector.common.http.client): status,
// body and headers.
package connector.common.http.client;

import java.util.Map;

public class HttpResponseWrapper {

    private final int status;
    private final String response;
    private final Map<String, String> headers;

    public HttpResponseWrapper(int status, String response, Map<String, String> headers) {
        this.status = status;
        this.response = response;
        this.headers = headers;
    }

    public int getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
