// Stand-in for the web-services SDK's request part of an endpoint (connector.sdk.webservices): what is sent.
package connector.sdk.webservices;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.exception.WebServicesSdkException;

public class RequestConfig {

    private URL url;
    private WebServicesSdkConstants.HTTP_METHOD httpMethod = WebServicesSdkConstants.HTTP_METHOD.GET;
    private Map<String, String> headers;
    private Object body;
    private AuthenticationProvider<?> authenticationProvider;
    private Map<String, Object> sslOptions;

    public RequestConfig() {
    }

    public RequestConfig(WebServicesSdkConstants.HTTP_METHOD httpMethod) {
        this.httpMethod = httpMethod;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    /** Sets the URL from its text; text that is no URL throws WebServicesSdkException. */
    public void setUrl(String url) {
        try {
            this.url = url == null ? null : new URL(url);
        } catch (MalformedURLException e) {
            throw new WebServicesSdkException(e.getMessage(), e);
        }
    }

    public WebServicesSdkConstants.HTTP_METHOD getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(WebServicesSdkConstants.HTTP_METHOD httpMethod) {
        this.httpMethod = httpMethod;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public AuthenticationProvider<?> getAuthenticationProvider() {
        return authenticationProvider;
    }

    public void setAuthenticationProvider(AuthenticationProvider<?> authenticationProvider) {
        this.authenticationProvider = authenticationProvider;
    }

    /** Client settings: "http.socket.timeout" and "http.connection.timeout" in milliseconds. */
    public Map<String, Object> getSslOptions() {
        return sslOptions;
    }

    public void setSslOptions(Map<String, Object> sslOptions) {
        this.sslOptions = sslOptions;
    }
}
