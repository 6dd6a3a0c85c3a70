// Stand-in for the shared connector helper library's simple REST client (connector.common.http.client):
// GET with headers or POST of form parameters; the body of the last reply stays readable.
package connector.common.http.client;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;

import connector.common.http.exception.HttpException;

public class HttpClient implements Closeable {

    private final HttpClientWrapper client;
    private String body;

    public HttpClient(Map<String, Object> sslOptions) {
        client = HttpClientWrapper.configure(null, -1, false, null, null, sslOptions);
    }

    public int get(String url, Map<String, String> headers) throws IOException {
        return send(new HttpRequestWrapper(HttpRequestWrapper.Type.GET, url, headers, null, null));
    }

    public int post(String url, Map<String, String> formParams) throws IOException {
        return send(new HttpRequestWrapper(HttpRequestWrapper.Type.POST, url, null, null, formParams));
    }

    private int send(HttpRequestWrapper request) throws IOException {
        try {
            HttpResponseWrapper response = client.execute(request);
            body = response.getResponse();
            return response.getStatus();
        } catch (HttpException e) {
            body = e.getMessage().substring(e.getMessage().indexOf(": ") + 2);
            return e.getErrorCode();
        }
    }

    /** The body of the last reply. */
    public String getBody() {
        return body;
    }

    @Override
    public void close() throws IOException {
        client.close();
    }
}
