/*
 * Sends REST calls to a ServiceNow instance over Apache HttpClient and turns each reply into a
 * body string or a typed connector exception. The public get, post, delete, query and OAuth
 * methods build a URL from the base server address plus the request's path and hand an HttpGet,
 * HttpPost or HttpDelete to doRequest, which every call passes through. When a session pool is
 * attached, doRequest first takes a session from the pool, sends the session cookies cached from
 * earlier replies, and refreshes that cookie cache from each new reply. parseResponse then maps
 * the status code to a return value or an exception. close must be called to hand the held session
 * back to the pool.
 */
package eldevan.connector.servicenow;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidRequestException;
import eldevan.InvalidResponseException;
import eldevan.TimeoutException;
import eldevan.connector.servicenow.request.GetRecordsRequest;
import eldevan.connector.servicenow.response.GetRecordsResponse;
import eldevan.rest.RestApi;
import eldevan.rest.request.CreateRequest;
import eldevan.rest.request.DeleteRequest;
import eldevan.rest.request.GetRequest;
import eldevan.rest.response.CreateResponse;
import eldevan.rest.response.DeleteResponse;
import eldevan.rest.response.GetResponse;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class ServiceNowRestClient extends RestApi {

    // Initialize the logger
    private static ConnectorLogger log = ConnectorLogger.getLogger(ServiceNowRestClient.class);

    // Constants
    private static final String BIGIP_SERVER_POOL = "BIGipServerpool";
    /**
     * Cookie names searched for as substrings in reply header values; each cached cookie is kept
     * as its full "name=value" text.
     */
    private static final String GLIDE_USER_ROUTE = "glide_user_route";
    private static final String GLIDE_SESSION_STORE = "glide_session_store";
    private static final String GLIDE_USER_SESSION = "glide_user_session";
    private static final String GLIDE_USER = "glide_user";
    private static final String JSESSIONID = "JSESSIONID";
    /**
     * JSON keys and values read from an error body by parseResponseMessage.
     */
    private static final String RESPONSE_STATUS = "status";
    private static final String FAILURE = "failure";
    private static final String MESSAGE = "message";
    private static final String ERROR = "error";
    private static final String ERROR_DESC = "error_description";
    private static final String DETAIL = "detail";

    private static final String ERROR_MSG_UNAUTHORIZED = "HTTP/1.1 401 Unauthorized";
    /**
     * Substrings looked for in the parsed message of a 400 reply; a match makes it a configuration
     * error rather than a bad request.
     */
    private static final String ERROR_MSG_INVALLID_TABLE = "Invalid table";
    private static final String ERROR_MSG_INVALID_RESOURCE = "Requested URI does not represent any resource";
    private static final String ERROR_MSG_INVALID_TABLE = "Invalid staging table";
    private static final String ERROR_MSG_USER_AUTHORIZED = "User Not Authorized";

    /**
     * Status codes that parseResponse handles by name; any other code falls into its default
     * branch and throws.
     */
    private static final int HTTP_OK = 200;
    private static final int HTTP_CREATED = 201;
    private static final int HTTP_ACCEPTED = 202;
    private static final int HTTP_NO_CONTENT = 204;
    private static final int HTTP_BAD_REQUEST = 400;
    private static final int HTTP_UNAUTHORIZED = 401;
    private static final int HTTP_FORBIDDEDN = 403;
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_PROXY_AUTH_REQUIRED = 407;

    private static final int INDEX_ONE = 1;
    /**
     * Separator used both to find where a cookie ends in a header value and to join cached cookies
     * into the Cookie header.
     */
    private static final String SEMICOLON = ";";

    // Session pool and session cookie state
    public ServiceNowSessionPool sessionPool;
    /**
     * Non-null while this client holds a session from sessionPool; doRequest fills it and close
     * hands it back and clears it.
     */
    public ArrayList<String> session;

    /**
     * Cached session cookies as "name=value" strings, filled by setSessionCookieCache and joined
     * by getSessionCookies; null until a reply carries that cookie.
     */
    private String glideUser;
    private String glideUserSession;
    private String jSessionId;
    private String glideUserRoute;
    private String glideSessionStore;
    private String bigServerPool;

    public ServiceNowRestClient(URI server, String userName, String password, String apiVersion, String contextURL, List<Header> headers) {
        super(server, userName, password, apiVersion, contextURL, headers);

        // No session or cookies at construction, so the first doRequest with a pool set must
        // acquire a session and sends no Cookie header.
        this.session = null;
        this.glideUser = null;
        this.glideUserSession = null;
        this.jSessionId = null;
        this.glideUserRoute = null;
        this.glideSessionStore = null;
        this.bigServerPool = null;
    }

    /**
     * Generic POST request with form-encoded parameters.
     *
     * @throws ConnectorException
     */
    public String doPostOAuth(String url, CreateRequest request) {
        // Used for the OAuth call, which goes to buildOAuthUrl rather than to buildWsapiUrl.
        HttpPost httpPost = new HttpPost(url);

        // Form-encode the request parameters into the body
        List<NameValuePair> params = request.getParams();
        // With no params the POST is sent with no body at all; an encoding failure while building
        // the form body is rethrown as InvalidRequestException.
        if (params != null && !params.isEmpty()) {
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(params));
            } catch (UnsupportedEncodingException e) {
                throw new InvalidRequestException(e.getMessage(), null, e);
            }
        }
        return doRequest(httpPost);
    }

    /**
     * Perform query request.
     *
     * @param request GetRecordsRequest
     * @param rootEle String
     * @return GetRecordsResponse
     * @throws ConnectorException
     */
    public GetRecordsResponse query(GetRecordsRequest request, String rootEle) {
        // The same root element name is passed to the response so it knows where the records sit
        // in the returned body.
        return new GetRecordsResponse(doGet(buildWsapiUrl() + request.toUrl()), rootEle);
    }

    /**
     * Generate the URL parameter
     */
    protected String getUrlParam(List<NameValuePair> params) {
        // Returns an empty string for null or empty params, otherwise name=value pairs joined with
        // "&" in form encoding; for [a=1, b="x y"] the result is "a=1&b=x+y".
        String paramValue = "";
        if (params != null && !params.isEmpty()) {
            paramValue = URLEncodedUtils.format(params, "utf-8");
        }
        return paramValue;
    }

    /**
     * Perform the OAuth POST request.
     *
     * @throws ConnectorException
     */
    public CreateResponse createOAuthRequest(CreateRequest request, String responseRootEle) {
        // The request's params are sent twice in effect: its toUrl() text is appended to the
        // server address and its form params become the body.
        CreateResponse response = new CreateResponse(doPostOAuth(buildOAuthUrl()
                + request.toUrl(), request), responseRootEle);
        return response;
    }

    /**
     * Base URL for OAuth requests.
     */
    public String buildOAuthUrl() {
        // The plain server address, with no API version or context path added.
        return server.toString();
    }

    /**
     * Perform the GET request on a given end point.
     *
     * @param request     GetRequest
     * @param rootElement Root element
     * @return GetResponse
     * @throws ConnectorException
     */
    @Override
    public GetResponse get(GetRequest request, String rootElement) {

        // The query string is only added when params exist, so a request with none gets no stray
        // "?".
        StringBuffer params = new StringBuffer();
        List<NameValuePair> paramList = request.getParams();

        if (paramList != null && !paramList.isEmpty()) {
            params.append("?");
            params.append(getUrlParam(request.getParams()));
        }

        // The final URL is wsapi base + request path + "?" + encoded params, e.g. base +
        // "/table/x" + "?sysparm_limit=10".
        String response = doGet(buildWsapiUrl() + request.toUrl() + params);
        GetResponse result = new GetResponse(response, rootElement);

        return result;
    }

    /**
     * Generic GET request
     */
    @Override
    protected String doGet(String url) {

        // Build the URI
        HttpGet httpGet = new HttpGet(url);
        return doRequest(httpGet);
    }

    /**
     * Perform the POST request on a given end point.
     *
     * @param request     CreateRequest
     * @param rootElement Root element
     * @return CreateResponse
     */
    public CreateResponse post(CreateRequest request, String rootElement) {

        // The body is passed as is to doPost, which sends it as UTF-8 text.
        String response = doPost(buildWsapiUrl() + request.toUrl(), request.getBody());
        CreateResponse result = new CreateResponse(response, rootElement);

        return result;
    }

    /**
     * Perform the DELETE request on a given end point.
     *
     * @param request     DeleteRequest
     * @param rootElement Root element
     * @return DeleteResponse, or null when the response is empty
     */
    @Override
    public DeleteResponse delete(DeleteRequest request, String rootElement) {

        // rootElement serves both as the last path segment of the URL and as the root element name
        // for parsing the reply.
        String deleteResponse = doDelete(buildWsapiUrl() + request.toUrl() + "/" + rootElement);
        DeleteResponse response = null;
        // A 204 reply makes doRequest return "", so this method returns null rather than a
        // response object.
        if (Util.isNotNullOrEmpty(deleteResponse)) {
            response = new DeleteResponse(deleteResponse, rootElement);
        }
        return response;
    }

    /**
     * Generic DELETE request
     *
     * @param url the URL
     * @throws ConnectorException
     */

    @Override
    public String doDelete(String url) {

        HttpDelete httpDelete = new HttpDelete(url);
        return doRequest(httpDelete);
    }

    /**
     * Generic POST request
     */
    @Override
    public String doPost(String url, String body) {

        HttpPost httpPost = new HttpPost(url);
        // The body is sent UTF-8 encoded; the Content-Type header comes only from the configured
        // headers, since nothing else sets it here.
        httpPost.setEntity(new StringEntity(body, "UTF-8"));
        return doRequest(httpPost);
    }

    /**
     * Execute the HTTP request.
     *
     * @param request HttpRequestBase
     * @return String returns the API request response
     */
    @Override
    protected String doRequest(HttpRequestBase request) {

        // Configured headers are added on every call; addHeader appends, so a Cookie set below
        // replaces any configured Cookie header.
        if (headers != null) {
            for (Header h : headers) {
                request.addHeader(h);
            }
        }

        // Without a pool no session handling happens at all: no cookie header is sent, though
        // reply cookies are still cached below.
        if (sessionPool != null) {
            if (session == null) {
                // Blocks until the pool yields a session or the retry limit is reached; the
                // session is kept across calls until close.
                session = getSessionInfo();
            }
            if (session != null) {
                // An empty result, meaning no cookies cached yet, leaves the request with no
                // Cookie header.
                final String cookieHeader = getSessionCookies();
                if (Util.isNotNullOrEmpty(cookieHeader)) {
                    request.setHeader("Cookie", cookieHeader);
                    log.diag(() -> "Request Header Cookie: [masked]");
                }
            }
        }

        // Proxy settings are applied after the headers and cookies, just before the request is
        // sent.
        checkForProxy(request);
        HttpResponse response = null;

        try {

            // Effectively final copy so the debug lambda can capture the request.
            final HttpRequestBase effectiveFinalRequest = request;

            log.debug(
                    () -> "Executing request " + effectiveFinalRequest.getMethod() + " " + effectiveFinalRequest.getURI());
            // The HTTP client is built once from the builder on first use and reused for every
            // later call.
            if (httpClient == null) {
                httpClient = builder.build();
            }
            response = httpClient.execute(request);

        } catch (UnknownHostException e) {
            InvalidConfigurationException ex = new InvalidConfigurationException(e);
            ex.setDetailedError("Unknown host. " + e.getMessage());
            ex.setPossibleSuggestion(
                    "a) Furnish the correct ServiceNow URL in the application configuration. b) Make sure ServiceNow instance is reachable.");
            throw ex;
        } catch (NoRouteToHostException e) {
            InvalidConfigurationException ex = new InvalidConfigurationException(e);
            ex.setDetailedError("No route to host. " + e.getMessage());
            ex.setPossibleSuggestion(
                    "a) Make sure ServiceNow instance is up and running. b) Make sure there is a smooth connectivity between Identity Server and ServiceNow instance.");
            throw ex;
        } catch (ConnectException e) {
            ConnectionFailedException ex = new ConnectionFailedException(e);
            ex.setDetailedError("Failed to connect to the ServiceNow instance. " + e.getMessage());
            ex.setPossibleSuggestion(
                    "a) Make sure ServiceNow instance is reachable. b) Make sure there is a smooth connectivity between Identity Server and ServiceNow instance.");
            throw ex;
        } catch (SocketException e) {
            TimeoutException ex = new TimeoutException(e);
            ex.setDetailedError("Timeout occurred. " + e.getMessage());
            ex.setPossibleSuggestion(
                    "a) Make sure ServiceNow instance is up and running. b) Make sure there is a smooth connectivity between Identity Server and ServiceNow instance.");
            throw ex;
        } catch (SocketTimeoutException e) {
            TimeoutException ex = new TimeoutException(e);
            ex.setDetailedError("Timeout occurred. " + e.getMessage());
            ex.setPossibleSuggestion(
                    "a) Make sure ServiceNow instance is up and running. b) Make sure there is a smooth connectivity between Identity Server and ServiceNow instance.");
            throw ex;
        } catch (IOException e) {
            ConnectionFailedException ex = new ConnectionFailedException(e);
            ex.setDetailedError("Request execution failed. " + e.getMessage());
            ex.setPossibleSuggestion(
                    "a) Make sure ServiceNow instance is up and running. b) Make sure there is a smooth connectivity between Identity Server and ServiceNow instance.");
            throw ex;
        }

        // Cookies are cached before the status is checked, so even a reply that leads to an
        // exception updates the session cookies used by the next call.
        setSessionCookieCache(response);

        // The request path is passed so that a 400 about a missing table can name the resource in
        // its suggestion.
        String res = parseResponse(response, request.getURI().getPath());

        return res;
    }

    /**
     * Find and Set session related cookies into cache.
     *
     * @param response HttpResponse
     */

    private void setSessionCookieCache(HttpResponse response) {

        // Every header is scanned, not only Set-Cookie, and a header whose value contains one of
        // the cookie names overwrites the cached value for that name.
        Header[] headerArray = response.getAllHeaders();
        if (headerArray != null && headerArray.length > 0) {
            for (Header head : headerArray) {
                if (head != null) {
                    String value = head.getValue();
                    if (value != null) {
                        // The else-if order is needed because "glide_user" is a prefix of
                        // "glide_user_session" and "glide_user_route"; testing it first would file
                        // those cookies under glide_user. Only the first matching name in each
                        // header value is taken.
                        if (value.indexOf(JSESSIONID) > -1) {
                            this.jSessionId = getCookieValue(value, JSESSIONID);
                        } else if (value.indexOf(GLIDE_USER_SESSION) > -1) {
                            this.glideUserSession = getCookieValue(value, GLIDE_USER_SESSION);
                        } else if (value.indexOf(GLIDE_USER_ROUTE) > -1) {
                            this.glideUserRoute = getCookieValue(value, GLIDE_USER_ROUTE);
                        } else if (value.indexOf(GLIDE_SESSION_STORE) > -1) {
                            this.glideSessionStore = getCookieValue(value, GLIDE_SESSION_STORE);
                        } else if (value.indexOf(GLIDE_USER) > -1) {
                            this.glideUser = getCookieValue(value, GLIDE_USER);
                        } else if (value.indexOf(BIGIP_SERVER_POOL) > -1) {
                            this.bigServerPool = getCookieValue(value, BIGIP_SERVER_POOL);
                        }
                    }
                }
            }
        }
    }

    private String getCookieValue(String value, String cookie) {

        // The caller has already found the name in value, so x is a valid start index and the
        // result begins with the cookie name itself.
        int x = value.indexOf(cookie);
        // Takes the text from the cookie name up to the next ";" (name=value, without the
        // semicolon); e.g. "JSESSIONID=ab12; Path=/" yields "JSESSIONID=ab12". A cookie that is
        // the last attribute with no trailing ";" is taken up to the end of the value.
        int y = value.indexOf(SEMICOLON, x);
        if (y == -1) {
            y = value.length();
        }
        value = value.substring(x, y);
        return value;
    }

    /**
     * Construct the Session related cookie
     *
     * @return the cookie
     */

    private String getSessionCookies() {

        // Joins the cached cookies with ";" in a fixed order, JSESSIONID first; with JSESSIONID=a
        // and glide_user=b cached the result is "JSESSIONID=a;glide_user=b", and with nothing
        // cached it is an empty string.
        StringBuilder cookieHeader = new StringBuilder();

        if (Util.isNotNullOrEmpty(this.jSessionId)) {
            cookieHeader.append(this.jSessionId);
        }
        if (Util.isNotNullOrEmpty(this.glideUser)) {
            cookieHeader.append(SEMICOLON).append(this.glideUser);
        }
        if (Util.isNotNullOrEmpty(this.glideUserSession)) {
            cookieHeader.append(SEMICOLON).append(this.glideUserSession);
        }
        if (Util.isNotNullOrEmpty(this.glideUserRoute)) {
            cookieHeader.append(SEMICOLON).append(this.glideUserRoute);
        }
        if (Util.isNotNullOrEmpty(this.glideSessionStore)) {
            cookieHeader.append(SEMICOLON).append(this.glideSessionStore);
        }
        if (Util.isNotNullOrEmpty(this.bigServerPool)) {
            cookieHeader.append(SEMICOLON).append(this.bigServerPool);
        }

        return cookieHeader.toString();
    }

    /**
     * Parse the response.
     *
     * @param response HttpResponse
     * @return String
     * @throws ConnectorException
     */

    private String parseResponse(HttpResponse response, String requestedURL) {

        String errMsg = null;
        // The status code decides the outcome; only 200, 201, 202 and 404 return a body, and 204
        // returns an empty string.
        int respCode = response.getStatusLine().getStatusCode();
        // Checked before the entity, because a 204 reply carries no body and would otherwise fail
        // the empty-response check below.
        if (respCode == HTTP_NO_CONTENT) {
            return "";
        }
        HttpEntity respEntity = response.getEntity();
        if (respEntity == null) {
            throw new InvalidResponseException("Empty response received from ServiceNow instance.", null, null);
        }

        String respMessage = null;

        try {
            // The whole body is read as UTF-8; this consumes the entity, so it can be read only
            // once.
            respMessage = EntityUtils.toString(respEntity, "UTF-8");
        } catch (ParseException e) {
            throw new InvalidResponseException("Response transformation failed. " + e.getMessage(), null, e);
        } catch (IOException e) {
            throw new InvalidResponseException("Response transformation failed. " + e.getMessage(), null, e);
        }

        final String effectiveFinalResponse = respMessage;
        log.diag(() -> "Response received from ServiceNow." + "Status code " + respCode + " Response: " + effectiveFinalResponse);

        // Error branches other than 407 pass the body through parseResponseMessage, which throws
        // if the body is not JSON.
        switch (respCode) {
            case HTTP_PROXY_AUTH_REQUIRED:
                InvalidConfigurationException ez = new InvalidConfigurationException();
                ez.setDetailedError("Authentication failed. Status: " + respCode + " , Output: " + respMessage);
                ez.setPossibleSuggestion("Provide right credentials to submit to the proxy server for authentication.");
                throw ez;
            case HTTP_FORBIDDEDN:
                InsufficientPermissionException ex = new InsufficientPermissionException();
                errMsg = parseResponseMessage(respMessage);
                ex.setDetailedError("Insufficient privileges detected. Status: " + respCode + " , Output: " + errMsg);
                ex.setPossibleSuggestion("Furnish appropriate permissions to the user. ");
                throw ex;
            case HTTP_UNAUTHORIZED:
                errMsg = parseResponseMessage(respMessage);
                InvalidConfigurationException e = new InvalidConfigurationException();
                e.setDetailedError("Authentication failed. Status: " + respCode + " , Output: " + errMsg);
                e.setPossibleSuggestion(
                        "a) Make sure the configuration details are correct. b) Make sure the user is active on the ServiceNow instance.");
                throw e;
            case HTTP_BAD_REQUEST:
                errMsg = parseResponseMessage(respMessage);
                // errMsg is never null here because parseResponseMessage always builds a string;
                // e.g. a body whose error message is "Invalid table foo" yields "Invalid table
                // foo, Detail: ..." and takes this branch.
                if (errMsg.contains(ERROR_MSG_INVALLID_TABLE) || errMsg.contains(ERROR_MSG_INVALID_RESOURCE)
                        || errMsg.contains(ERROR_MSG_INVALID_TABLE)) {
                    InvalidConfigurationException exp = new InvalidConfigurationException();
                    exp.setDetailedError("Invalid response received from ServiceNow instance. Status: " + respCode + " , Output: " + errMsg);
                    exp.setPossibleSuggestion("Make sure resource mentioned in the URL is available on the ServiceNow instance. The URL resource is " + requestedURL);
                    throw exp;
                } else {
                    throw new InvalidRequestException("Invalid response received from ServiceNow instance. Status: " + respCode + " , Output: " + errMsg, null, null);
                }
            // A 404 is handled like success: its JSON body is returned to the caller instead of
            // raising an exception.
            case HTTP_OK:
            case HTTP_CREATED:
            case HTTP_ACCEPTED:
            case HTTP_NOT_FOUND:
                Header header = response.getFirstHeader("Content-Type");
                // The JSON check runs only when a Content-Type header is present; a reply without
                // one is returned without checking.
                if (header != null) {
                    String value = header.getValue();
                    // Any Content-Type naming json passes, e.g. "application/json;charset=UTF-8";
                    // an HTML page, such as a login or error page, is rejected.
                    if (value == null || value.indexOf("json") == -1) {
                        throw new InvalidResponseException("Invalid Content type received from ServiceNow instance. " + value,
                                "a) Make sure ServiceNow instance is up and running. b) Make sure there is a smooth connectivity between Identity Server and ServiceNow instance.",
                                null);
                    }
                }
                return respMessage;

            default:
                // Covers every code not named above, including other 4xx and 5xx statuses.
                errMsg = parseResponseMessage(respMessage);
                throw new ConnectorException("Invalid response received from ServiceNow instance. Status: " + respCode + " , Output: " + errMsg, null, null);
        }
    }

    /**
     * Parse the response message.
     *
     * @param response response
     * @return string
     * @throws ConnectorException
     */
    @SuppressWarnings("unchecked")
    private String parseResponseMessage(String response) {
        // Reads an error text from a JSON body in one of two shapes and always returns "message,
        // Detail: detail", with "null" standing in for any part not found.
        String errorMessage = null;
        String detail = null;
        Map<String, Object> resultObj = null;
        try {
            // A body that is not valid JSON is logged along with the text and the exception is
            // rethrown to the caller of parseResponse.
            resultObj = JsonUtil.toMap(response);
        } catch (Exception e) {
            log.error(() -> e.getMessage() + ". Response: " + response);
            throw e;
        }
        if (resultObj != null) {
            Object status = resultObj.get(RESPONSE_STATUS);
            // With "status" equal to "failure" the text comes from the nested error object; e.g.
            // {"status":"failure","error":{"message":"m","detail":"d"}} gives "m, Detail: d,
            // Status: failure".
            if (status != null && status.toString().equals(FAILURE)) {
                if (resultObj.get(ERROR) != null) {
                    Map<String, Object> error = Util.otom(resultObj.get(ERROR));
                    if (error != null) {
                        if (error.get(MESSAGE) != null) {
                            errorMessage = error.get(MESSAGE).toString();
                        }
                        if (error.get(DETAIL) != null) {
                            detail = error.get(DETAIL).toString() + ", Status: " + status.toString();
                        }
                    }
                }
            } else {
                // Otherwise the top-level fields are used; e.g.
                // {"error":"e","error_description":"x"} gives "x, Detail: e".
                if (resultObj.get(ERROR_DESC) != null) {
                    errorMessage = resultObj.get(ERROR_DESC).toString();
                }
                if (resultObj.get(ERROR) != null) {
                    detail = resultObj.get(ERROR).toString();
                }
            }
        }

        return errorMessage + ", Detail: " + detail;
    }

    /**
     * Return the login session info.
     *
     * @return ArrayList<String> session info
     * @throws ConnectorException
     */
    private ArrayList<String> getSessionInfo() {
        // Counts the waits done so far; the loop ends when the pool returns a session or throws
        // once count reaches the pool's retry counter.
        int count = 0;
        ArrayList<String> session = null;
        while (session == null) {
            // First attempt outside the lock; the pool is asked again under LOCK so that a session
            // freed in between is not missed before waiting.
            session = sessionPool.getSession();
            final List<String> effectiveFinalSession = session;
            if (session == null) {
                synchronized (sessionPool.LOCK) {
                    session = sessionPool.getSession();
                    if (session == null) {
                        // Wait once for a session to be released, then ask the pool again
                        if (count <= sessionPool.getSessionRetryCounter()) {
                            try {
                                // Waits until another thread notifies on LOCK or 600000 ms pass,
                                // then loops back to ask the pool again; an interrupt aborts with
                                // a ConnectorException.
                                sessionPool.LOCK.wait(600000);
                            } catch (InterruptedException e) {
                                throw new ConnectorException(e.getMessage(), null, e);
                            }
                            count++;
                            final int effectiveFinalCount = count;
                            log.diag(() -> {
                                return "Thread ID :: " + Thread.currentThread().getId()
                                        + " count :: " + effectiveFinalCount + " session info :: " + effectiveFinalSession;
                            });
                        }
                        // Worked example with a retry counter of 2: wait, count 1; wait, count 2;
                        // 2 >= 2 throws, so at most two waits. With a counter of 0 one wait still
                        // happens before the throw.
                        if (count >= sessionPool.getSessionRetryCounter()) {
                            final int effectiveFinalCount = count;
                            log.error(() -> {
                                return "Thread ID :: " + Thread.currentThread().getId()
                                        + " count :: " + effectiveFinalCount + " session info :: " + effectiveFinalSession;
                            });
                            throw new ConnectorException(
                                    "No session information available.",
                                    "Tune the application configuration attribute 'sessionPoolSize'.", null);
                        }
                    }
                }
            }
        }
        return session;
    }

    /**
     * Hands the client's session back to the pool, so that a waiting client gets it, and closes the
     * client.
     */
    @Override
    public void close() {
        // Releasing only when a session is held keeps repeated close calls from releasing twice;
        // clearing session makes a later doRequest on this client acquire a new one.
        if (sessionPool != null && session != null) {
            sessionPool.releaseSession();
            session = null;
        }
        // The parent's close runs whether or not a session was held.
        super.close();
    }

}
