// Stand-in for the shared connector helper library's HTTP client (connector.common.http.client): runs
// requests over Apache HttpClient 4.5 with the timeouts of the SSL options map.
package connector.common.http.client;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import connector.common.http.exception.HttpException;

public class HttpClientWrapper implements Closeable {

    private final CloseableHttpClient client;

    private HttpClientWrapper(Map<String, Object> sslOptions) {
        RequestConfig.Builder config = RequestConfig.custom();
        if (sslOptions != null) {
            if (sslOptions.get("http.socket.timeout") instanceof Number) {
                config.setSocketTimeout(((Number) sslOptions.get("http.socket.timeout")).intValue());
            }
            if (sslOptions.get("http.connection.timeout") instanceof Number) {
                config.setConnectTimeout(((Number) sslOptions.get("http.connection.timeout")).intValue());
            }
        }
        client = HttpClients.custom().setDefaultRequestConfig(config.build()).useSystemProperties().build();
    }

    /**
     * A client for the host. The host, port, scheme and proxy arguments are carried by each request's own
     * URL and the system properties; sslOptions gives the timeouts.
     */
    public static HttpClientWrapper configure(String host, int port, boolean https, String proxyHost,
            Integer proxyPort, Map<String, Object> sslOptions) {
        return new HttpClientWrapper(sslOptions);
    }

    /** Sends the request; a status of 400 or more throws HttpException with the reply. */
    public HttpResponseWrapper execute(HttpRequestWrapper request) throws IOException {
        RequestBuilder builder = RequestBuilder.create(request.getType().name()).setUri(request.getUrl());
        if (request.getHeaders() != null) {
            request.getHeaders().forEach(builder::addHeader);
        }
        if (request.getFormParams() != null) {
            List<NameValuePair> params = new ArrayList<>();
            request.getFormParams().forEach((k, v) -> params.add(new BasicNameValuePair(k, v)));
            builder.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
        } else if (request.getBody() != null) {
            builder.setEntity(new StringEntity(request.getBody(), StandardCharsets.UTF_8));
        }
        try (CloseableHttpResponse response = client.execute(builder.build())) {
            int status = response.getStatusLine().getStatusCode();
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            Map<String, String> headers = new LinkedHashMap<>();
            for (Header h : response.getAllHeaders()) {
                headers.put(h.getName(), h.getValue());
            }
            if (status >= 400) {
                throw new HttpException(request.getUrl(), status, "HTTP " + status + ": " + body, null, headers);
            }
            return new HttpResponseWrapper(status, body, headers);
        }
    }

    @Override
    public void close() throws IOException {
        client.close();
    }
}
