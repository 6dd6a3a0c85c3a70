/*
 * Sends one HTTP request per execute call through a newly built Apache HttpClient, adding Basic
 * credentials and timeouts from the map given to configure. Cookies from replies go into a store
 * that lives as long as this object, so later requests reuse them; addCookies and getCookies let
 * callers seed or read that store. The reply comes back as status, body and headers whatever the
 * status, leaving success checks to the caller.
 */
package branobex.connector.webservices;

import connector.common.Util;
import connector.common.http.client.HttpResponseWrapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * The HTTP client of the web-services connector: sends a request with the configured basic credentials
 * (username, password) and timeout (timeoutInSeconds), keeping the cookies of the replies unless
 * disableCookies is true.
 */
public class WebServicesClient {

    /**
     * Shared by every execute call on this instance; it is used only when disableCookies is not
     * true.
     */
    private final BasicCookieStore cookieStore = new BasicCookieStore();

    /**
     * Starts empty so that execute works before configure, with no credentials and no timeout.
     * configure keeps the caller's map itself.
     */
    private Map<String, String> config = new HashMap<>();

    private boolean ruleLogDisabled;

    public void configure(Map<String, String> config) {
        this.config = config;
    }

    public void addCookies(List<Cookie> cookies) {
        cookies.forEach(cookieStore::addCookie);
    }

    public List<Cookie> getCookies() {
        // Returns a new list, so callers can change it without touching the store; the cookie
        // objects are the same ones.
        return new ArrayList<>(cookieStore.getCookies());
    }

    /** Set while a before or after rule runs with this client. */
    public void setRuleLogDisabled(boolean ruleLogDisabled) {
        this.ruleLogDisabled = ruleLogDisabled;
    }

    /** Sends the request and gives the reply, whatever its status. */
    public HttpResponseWrapper execute(String method, String url, Map<String, String> headers, HttpEntity entity)
            throws IOException {
        RequestBuilder request = RequestBuilder.create(method).setUri(url).setEntity(entity);
        if (headers != null) {
            headers.forEach(request::addHeader);
        }
        // Basic auth is added only with a non-empty username and only when the given headers have
        // no key spelled exactly Authorization, so an explicit header takes priority. Example:
        // username u and password p give Basic dTpw.
        if (Util.isNotNullOrEmpty(config.get("username")) && (headers == null || !headers.containsKey("Authorization"))) {
            request.addHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                    (config.get("username") + ":" + config.get("password")).getBytes(StandardCharsets.UTF_8)));
        }
        // Converts seconds to milliseconds, so 30 gives 30000.
        int timeout = Util.atoi(config.get("timeoutInSeconds")) * 1000;
        RequestConfig.Builder requestConfig = RequestConfig.custom();
        // Zero or less keeps the library's default timeouts; a positive value bounds both
        // connecting and waiting for data.
        if (timeout > 0) {
            requestConfig.setConnectTimeout(timeout).setSocketTimeout(timeout);
        }
        // Client and response are both closed at the end of each call, so cookies carry over only
        // through the shared store. useSystemProperties makes the client take settings such as
        // proxies from JVM system properties.
        try (CloseableHttpClient client = (Util.atob(config.get("disableCookies"))
                ? HttpClients.custom().disableCookieManagement() : HttpClients.custom().setDefaultCookieStore(cookieStore))
                .setDefaultRequestConfig(requestConfig.build()).useSystemProperties().build();
                CloseableHttpResponse response = client.execute(request.build())) {
            // Keeps the reply's header order; for a repeated header name only the last value
            // remains.
            Map<String, String> replyHeaders = new LinkedHashMap<>();
            for (Header h : response.getAllHeaders()) {
                replyHeaders.put(h.getName(), h.getValue());
            }
            // The body is read whole as UTF-8 before the response closes; a reply with no entity
            // gives an empty string.
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
            return new HttpResponseWrapper(response.getStatusLine().getStatusCode(), body, replyHeaders);
        }
    }
}
