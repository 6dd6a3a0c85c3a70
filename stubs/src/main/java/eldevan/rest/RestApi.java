// Stand-in for the connector host's REST client base (eldevan.rest): requests over Apache HttpClient 4.5 to
// the server's REST API (server / context URL / API version), with the configured headers.
package eldevan.rest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.rest.request.DeleteRequest;
import eldevan.rest.request.GetRequest;
import eldevan.rest.response.DeleteResponse;
import eldevan.rest.response.GetResponse;

/**
 * Builds each request URL from the server address, context URL and API version, then adds the
 * configured headers and, when the system properties name one, a proxy. It sends the request
 * through one HTTP client, created at the first request and released by close(). The reply comes
 * back as its body text; a status of 400 or more, or a failed exchange, throws.
 */
public class RestApi implements AutoCloseable {

    protected final URI server;
    protected final String userName;
    protected final String password;
    protected final String apiVersion;
    protected final String contextURL;
    protected final List<Header> headers;
    protected final HttpClientBuilder builder = HttpClients.custom().useSystemProperties();
    protected CloseableHttpClient httpClient;

    public RestApi(URI server, String userName, String password, String apiVersion, String contextURL,
            List<Header> headers) {
        this.server = server;
        this.userName = userName;
        this.password = password;
        this.apiVersion = apiVersion;
        this.contextURL = contextURL;
        this.headers = headers == null ? new ArrayList<>() : headers;
    }

    /** The base URL of the REST API: server, context URL and API version, ending in "/". */
    protected String buildWsapiUrl() {
        StringBuilder url = new StringBuilder(String.valueOf(server).replaceAll("/+$", ""));
        for (String part : new String[] {contextURL, apiVersion}) {
            if (part != null && !part.isEmpty()) {
                url.append('/').append(part.replaceAll("^/+|/+$", ""));
            }
        }
        return url.append('/').toString();
    }

    /** The base URL of the server's token service, ending in "/". */
    protected String buildOAuthUrl() {
        return String.valueOf(server).replaceAll("/+$", "") + "/";
    }

    protected String getUrlParam(List<NameValuePair> params) {
        return URLEncodedUtils.format(params, StandardCharsets.UTF_8);
    }

    public GetResponse get(GetRequest request, String rootElement) {
        String params = request.getParams() == null || request.getParams().isEmpty() ? ""
                : "?" + getUrlParam(request.getParams());
        return new GetResponse(doGet(buildWsapiUrl() + request.toUrl() + params), rootElement);
    }

    public DeleteResponse delete(DeleteRequest request, String rootElement) {
        return new DeleteResponse(doDelete(buildWsapiUrl() + request.toUrl()), rootElement);
    }

    protected String doGet(String url) {
        return doRequest(new HttpGet(url));
    }

    public String doDelete(String url) {
        return doRequest(new HttpDelete(url));
    }

    public String doPost(String url, String body) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
        return doRequest(post);
    }

    /** Posts a form body; the reply's body, or null when there is none. */
    public InputStream doRawPost(String url, String body) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(body, ContentType.APPLICATION_FORM_URLENCODED));
        String reply = doRequest(post);
        return reply == null ? null : new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the request with the configured headers; the reply's body. A status of 400 or more throws. */
    protected String doRequest(HttpRequestBase request) {
        for (Header h : headers) {
            request.addHeader(h);
        }
        checkForProxy(request);
        if (httpClient == null) {
            httpClient = builder.build();
        }
        try {
            HttpResponse response = httpClient.execute(request);
            String body = response.getEntity() == null ? null
                    : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            int status = response.getStatusLine().getStatusCode();
            if (status >= 400) {
                throw new ConnectorException(response.getStatusLine() + ": " + body);
            }
            return body;
        } catch (IOException e) {
            throw new ConnectionFailedException("Request execution failed. " + e.getMessage(), e);
        }
    }

    /** Sends the request through the proxy of the https.proxyHost and https.proxyPort system properties. */
    protected void checkForProxy(HttpRequestBase request) {
        String host = System.getProperty("https.proxyHost");
        if (host != null && !host.isEmpty()) {
            int port = Integer.parseInt(System.getProperty("https.proxyPort", "443"));
            request.setConfig(RequestConfig.custom().setProxy(new HttpHost(host, port)).build());
        }
    }

    @Override
    public void close() {
        try {
            if (httpClient != null) {
                httpClient.close();
            }
        } catch (IOException e) {
            // Nothing is left to send on a client being closed.
        }
    }
}
