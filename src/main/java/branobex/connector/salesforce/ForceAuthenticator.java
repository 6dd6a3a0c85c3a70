/*
 * Logs into Salesforce and returns a map holding a session token under "sessionId" and a SOAP
 * server URL under "serverUrl". authenticate picks one of two paths from connector attributes. The
 * first is a SOAP login posted to the configured url. The second is an OAuth2 flow (JWT bearer,
 * password or refresh_token grant) that posts to a token endpoint, then calls the returned
 * identity URL with a bearer token to read the partner URL. The stubVersion field is shared state:
 * it is set in the constructor and may be lowered by setSalesforceAPIVersion at the start of every
 * authenticate call, before any login URL is built or any "{version}" placeholder is filled.
 * Failures at each step are passed to ForceConnectorExceptionHandler with a localized message.
 */
package branobex.connector.salesforce;

import connector.common.Util;
import connector.common.http.client.HttpClient;
import connector.common.http.client.HttpClientWrapper;
import connector.common.http.client.HttpRequestWrapper;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.http.exception.HttpException;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.LogContext;
import connector.common.logging.SensitiveTraceReturn;
import connector.common.oauth2.common.credentials.JwtGrantCredentials;
import connector.sdk.webservices.resource.Resource;
import connector.sdk.webservices.response.XmlResponseParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import branobex.connector.ConnectorException;
import branobex.connector.ForceConnector;
import branobex.connector.ForceConnectorExceptionHandler;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.SchemaNotDefinedException;
import branobex.object.Schema;
import branobex.tools.Message;

/**
 * One instance keeps stubVersion across calls, and nothing here raises it back to 56.0. Once a
 * call lowers it to 48.0, every later call on the same instance uses 48.0.
 */
public class ForceAuthenticator {

    /**
     * ForceConnector Object
     */
    protected ForceConnector connector;

    /**
     * Default stub version
     */
    public String stubVersion;


    /**
     * Logger
     */
    private static ConnectorLogger _log;

    static {
        // A single static logger is shared by all instances; it is created once when the class
        // loads.
        _log = ConnectorLogger.getLogger(ForceAuthenticator.class);
    }

    /**
     * Constructor
     * @param connector : ForceConnector Object
     */
    public ForceAuthenticator(ForceConnector connector) {
        // This is the API version used to build the SOAP login URL and to fill "{version}" in
        // partner URLs when the Stub_Version attribute is empty.
        this.stubVersion = "56.0";
        this.connector = connector;
    }

    /**
     * This function will manage version of salesforce account to be used
     */
    // On IdentityNow, stub version 48.0 is used unless CCG_SALESFORCE_SUPPORT_VERSION_56 is enabled.
    // Note : This only applies when the "UserPermissionsMobileUser" schema attr is present.
    private void setSalesforceAPIVersion() {
        Schema schema = null;
        try {
            // A missing account schema becomes an unchecked RuntimeException, so authenticate
            // fails here before any network call is made.
            schema = connector.getSchema("account");
        } catch (SchemaNotDefinedException e) {
            throw new RuntimeException(e);
        }
        if (Util.isIdentityNow() && schema.getAttributeNames().contains("UserPermissionsMobileUser")) {
            _log.warn(() -> "Schema attr UserPermissionsMobileUser not removed for " + connector.getApplication().getName());
            // The flag is read with a default of false, so when the flag is unset the version is
            // lowered to 48.0.
            if (!connector.getFeatureFlagValue("CCG_SALESFORCE_SUPPORT_VERSION_56", false)) {
                _log.debug(() -> "CCG_SALESFORCE_SUPPORT_VERSION_56 is false .. so using 48.0 version ");
                stubVersion = "48.0";
            }
        }
    }

    /**
     * This method will check credentials and log into Salesforce
     * @param userName : Account Id
     * @param password : Password
     * @return : Map holding the session id and the server url
     * @throws ConnectorException
     */
    @SensitiveTraceReturn
    public Map<String, String> authenticate(String userName, String password) throws branobex.connector.ConnectorException {
        Map<String, String> authInfo = new HashMap<String, String>();
        String token = null;
        String partnerURL = null;

        boolean useOAuth2 = false;
        // OAuth2 is used when either the isOAuth2ConfigEnabled attribute is true or auth_type
        // equals "OAuth2". That comparison is exact and case-sensitive, so "oauth2" falls back to
        // basic auth.
        boolean isOAuth2Enabled = connector.getBooleanAttribute("isOAuth2ConfigEnabled");

        // Default to basic auth.
        String authType = connector.getStringAttribute("auth_type");
        if (Util.isNotNullOrEmpty(authType)) {
            useOAuth2 = authType.equals("OAuth2");
        }
        int timeOut = connector.getIntAttribute("customTimeOut");
        // This must run before generateTokenBasicAuth or any "{version}" replacement, because both
        // read stubVersion. Otherwise the first login would ignore the downgrade.
        setSalesforceAPIVersion();
        if (!isOAuth2Enabled && !useOAuth2) {
            //Basic Auth
            if (Util.isNullOrEmpty(userName) || Util.isNullOrEmpty(password)) {
                userName = connector.getObligatoryStringAttribute("user");
                password = connector.getEncryptedAttr("password");
            }
            try {
                Resource loginDetails = generateTokenBasicAuth(userName, password);
                // An empty Resource (no result element in the SOAP reply) lacks both keys. It
                // raises a ConnectorException, which the catch below hands to the handler as a
                // LOGIN failure.
                if (loginDetails.containsKey("sessionId") && loginDetails.containsKey("serverUrl")) {
                    token = loginDetails.get("sessionId").toString();
                    partnerURL = loginDetails.get("serverUrl").toString();
                } else {
                    throw new branobex.connector.ConnectorException("Session Id or Server Url is empty");
                }
            } catch (Exception e) {
                // Every exception from the basic login goes to the handler with the user name in
                // the message. If the handler returns instead of throwing, token and partnerURL
                // stay null and the returned map holds nulls.
                ForceConnectorExceptionHandler.handleException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.LOGIN, new Message("error_message_salesforce_login_failed", new Object[]{userName}).toString());
            }

        }
        //FOR OAUTH
        else {
            // An empty grant_type means "password". Matching is case-insensitive. Any other value
            // matches no branch and yields a map whose two values are null.
            String grantType = connector.getStringAttribute("grant_type");
            if (Util.isNullOrEmpty(grantType)) {
                grantType = "password";
            }
            // For JWT Token
            if (grantType.equalsIgnoreCase("jwt")) {
                // In the JWT branch, userName is read only so the error message can name the
                // subject. The assertion reads its own attributes.
                userName = connector.getObligatoryStringAttribute("subject");
                try {
                    Map<String, String> tempMap = generateJWTToken(timeOut);
                    String id = tempMap.get("id");
                    token = tempMap.get("access_token");
                    if (Util.isNotNullOrEmpty(id) && Util.isNotNullOrEmpty(token)) {
                        // The partner URL is looked up only when both the identity URL and the
                        // token are present. Otherwise partnerURL stays null, the replace below
                        // throws NullPointerException, and the catch reports it as an OAuth login
                        // failure.
                        partnerURL = getPartnerURL(token, id, ForceConnectorUtil.getRestClient("https://login.salesforce.com/services/oauth2/userinfo",timeOut));
                    }
                    // A non-empty Stub_Version attribute wins over stubVersion. For example, with
                    // Stub_Version empty and the flag off, "/u/{version}/" in the partner URL
                    // becomes "/u/48.0/".
                    partnerURL = partnerURL.replace("{version}", ((!Util.isNullOrEmpty(connector.getStringAttribute("Stub_Version")) ? connector.getStringAttribute("Stub_Version") : stubVersion)));
                } catch (Exception e) {
                    ForceConnectorExceptionHandler.handleException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN, new Message("error_message_salesforce_login_failed", new Object[]{userName}).toString());
                }
            } else if (grantType.equalsIgnoreCase("password")) {
                // The password grant map reads "user" again itself; this assignment only feeds the
                // error message.
                userName = connector.getObligatoryStringAttribute("user");
                try {
                    Map<String, String> tempMap = generateOAuthToken(getRequestMapforPasswordGrant());
                    token = tempMap.get("access_token");
                    partnerURL = tempMap.get("partner");
                    partnerURL = partnerURL.replace("{version}", ((!Util.isNullOrEmpty(connector.getStringAttribute("Stub_Version")) ? connector.getStringAttribute("Stub_Version") : stubVersion)));
                } catch (Exception e) {
                    ForceConnectorExceptionHandler.handleException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN, new Message("error_message_salesforce_login_failed", new Object[]{userName}).toString());
                }
            } else if (grantType.equalsIgnoreCase("refresh_token")) {
                // The refresh grant has no user to report, so its error message takes no
                // arguments.
                try {
                    Map<String, String> tempMap = generateOAuthToken(getRequestMapforRefreshGrant());
                    token = tempMap.get("access_token");
                    partnerURL = tempMap.get("partner");
                    partnerURL = partnerURL.replace("{version}", ((!Util.isNullOrEmpty(connector.getStringAttribute("Stub_Version")) ? connector.getStringAttribute("Stub_Version") : stubVersion)));
                } catch (Exception e) {
                    ForceConnectorExceptionHandler.handleException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN, new Message("error_message_salesforce_login_failed_2", new Object[0]).toString());
                }
            }
        }
        // Every branch returns the same two keys, so callers can read "sessionId" and "serverUrl"
        // regardless of which login path was taken.
        authInfo.put("sessionId", token);
        authInfo.put("serverUrl", partnerURL);
        return authInfo;
    }


    /**
     * This method will check credentials and make HTTP call to "Login"
     * @return : Generated response map after login then return it
     * @throws branobex.connector.ConnectorException : ConnectorException
     */
    public Map<String, String> authenticate() throws branobex.connector.ConnectorException {
        // Passing nulls forces the basic-auth path to read the user and password from
        // configuration.
        return authenticate(null, null);
    }


    /**
     * This method will make request for to login into Salesforce
     * @param userName : AccountId
     * @param password : Password
     * @return : return response as resource
     * @throws Exception : Resource Object
     */
    @SensitiveTraceReturn
    protected Resource generateTokenBasicAuth(String userName, String password) throws Exception {
        HttpResponseWrapper response = null;
        Resource loginDetails = new Resource();
        // The login URL is built from the configured url and the current stubVersion, so it
        // depends on setSalesforceAPIVersion having run first.
        URL url = getFormatedUrl();
        Map<String, String> headers = new HashMap<>();
        String rootPath;
        Map<String, String> attributeMapping = new HashMap<String, String>();
        headers.put("Content-Type", "text/xml");
        // SOAP 1.1 requires a SOAPAction header to be present; here it is sent as an empty quoted
        // string.
        headers.put("SOAPAction", "\"\"");
        // Each key of the returned Resource is mapped to a "tempns1"-prefixed element under the
        // result node selected by rootPath.
        attributeMapping.put("serverUrl", "tempns1:serverUrl");
        attributeMapping.put("sessionId", "tempns1:sessionId");
        rootPath = "//tempns1:result";
        int timeOut = connector.getIntAttribute("customTimeOut");
        HttpRequestWrapper httpRequestWrapper = new HttpRequestWrapper(HttpRequestWrapper.Type.POST, url.toString(), headers, ForceRequestProviderUtility.login(userName, password), null);
        // The TLS flag is set only for the https protocol. URL.getPort returns -1 when the url has
        // no explicit port. The try-with-resources block closes the client once the response is
        // read.
        try (HttpClientWrapper client = HttpClientWrapper.configure(url.getHost(), url.getPort(), "https".equals(url.getProtocol()), null, null, ForceConnectorUtil.getSslOptionMap(timeOut))) {
            response = client.execute(httpRequestWrapper);
        } catch (HttpException e) {
            // An HTTP 404 is reported as "Invalid URL". Other HTTP and I/O errors use the message
            // extracted by ForceConnectorUtil. Each keeps the original exception as its cause.
            if (e.getErrorCode() == 404) {
                throw new Exception("Invalid URL", e);
            } else {
                throw new Exception(ForceConnectorUtil.extractErrorMessage(e.getMessage()), e);
            }
        } catch (IOException e) {
            throw new Exception(ForceConnectorUtil.extractErrorMessage(e.getMessage()), e);
        }
        XmlResponseParser xmlParser = new XmlResponseParser();
        // Only the first matching result is used. When nothing matches, the empty Resource is
        // returned and authenticate rejects it.
        List<Resource> ro = xmlParser.parseResources(response.getResponse(), rootPath, attributeMapping);
        if (!Util.isEmpty(ro))
            loginDetails = ro.get(0);
        return loginDetails;
    }

    private URL getFormatedUrl() throws InvalidConfigurationException, MalformedURLException {
        URL url;
        // The url attribute is mandatory; if it is missing, the obligatory getter fails before any
        // URL parsing.
        String urlString = connector.getObligatoryStringAttribute("url");
        try {
            url = new URL(ForceConnectorUtil.getFormatedUrl(urlString, stubVersion));
        } catch (MalformedURLException e) {
            _log.error(() -> "Invalid URL : " + urlString);
            throw new MalformedURLException("Please check URL " + e.getMessage());
        }
        return url;
    }

    /**
     * This method will perform basic operations to generate token from oAauth2
     * @param reqMap : Request Map Object
     * @return : Return generated response as Map object, holding the access token under "access_token" and the partner URL under "partner".
     * @throws ConnectorException : Connector Exception
     */
    @SensitiveTraceReturn
    protected Map<String, String> generateOAuthToken(Map<String, String> reqMap) throws branobex.connector.ConnectorException {
        Map<String, String> responseMap = new HashMap<String, String>(2);
        String accessToken, id, responseBody, partnerURL;
        int timeOut = connector.getIntAttribute("customTimeOut");
        String oAuth2URL = connector.getStringAttribute("OAuth2TokenURL");
        // When OAuth2TokenURL is empty, the token request goes to the default Salesforce login
        // token endpoint.
        oAuth2URL = Util.isNotNullOrEmpty(oAuth2URL)? oAuth2URL : "https://login.salesforce.com/services/oauth2/token";

        HttpClient client = ForceConnectorUtil.getRestClient(oAuth2URL,timeOut);

        try {

            // reqMap is posted to the token endpoint, and the body is read afterwards from the
            // same client. The body is needed in both the success and error branches.
            int status = client.post(oAuth2URL, reqMap);

            responseBody = client.getBody();
            _log.debug(()->"response status for generate token is - " + status);

            // Handle the response cases
            if (status == 200){
                // Only status 200 is parsed. JSONObject.getString throws if "access_token" or "id"
                // is missing, and the catch below reports that as a token generation failure.
                JSONObject jsonObject = new JSONObject(responseBody);
                accessToken = jsonObject.getString("access_token");  // Extract the access token.
                id  = jsonObject.getString("id");
                // The token and identity URL are registered with LogContext as sensitive values
                // before any further log call that could include them.
                LogContext.addSensitiveValue(accessToken);
                LogContext.addSensitiveValue(id);
                if (Util.isNotNullOrEmpty(accessToken) && Util.isNotNullOrEmpty(id)) {
                    // The same client is reused to call the identity URL with the new token.
                    partnerURL = getPartnerURL(accessToken, id, client);
                    responseMap.put("access_token",accessToken);
                    responseMap.put("partner", partnerURL);
                } else {
                    _log.error(()->"Generate token response - " + responseBody);
                    // Any exception the handler throws here is inside the try. The catch below
                    // therefore handles it again with the generic "failed to generate token"
                    // message.
                    ForceConnectorExceptionHandler.handleException(null,ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN, new Message("error_message_salesforce_failed_to_generate_access_token", new Object[]{status, responseBody}).toString());
                }
            }
            else {
                _log.error(()->"Generate token response - " + responseBody);
                ForceConnectorExceptionHandler.handleException(null,ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN, new Message("error_message_salesforce_failed_to_generate_access_token", new Object[]{status, responseBody}).toString());
            }
        }catch (Exception e){
            ForceConnectorExceptionHandler.handleException(e,ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN, new Message("error_message_salesforce_failed_to_generate_token", new Object[0]).toString());
        }
        // If the handler returns without throwing, this map is empty. The "partner" value read by
        // authenticate is then null and its replace call throws.
        return responseMap;
    }

    /**
     * This method will return the request parameters for the refresh token grant
     * @return : Map
     * @throws ConnectorException
     */
    private Map<String, String> getRequestMapforRefreshGrant() throws branobex.connector.ConnectorException {
        Map<String, String> reqParamMap = new HashMap<>();
        // The secret and refresh token are obligatory, so a missing value fails before any request
        // is sent.
        String clientSecret = connector.getObligatoryEncryptedAttr("clientSecret");
        String refreshToken = connector.getObligatoryEncryptedAttr("refreshToken");

        LogContext.addSensitiveValue(clientSecret);
        LogContext.addSensitiveValue(refreshToken);

        // These four fields form the form body for the refresh_token grant. The client id is read
        // unencrypted, unlike the secret.
        reqParamMap.put("grant_type", "refresh_token");
        reqParamMap.put("client_id", connector.getObligatoryStringAttribute("clientId"));
        reqParamMap.put("client_secret", clientSecret);
        reqParamMap.put("refresh_token", refreshToken);
        return  reqParamMap;
    }


    private Map<String, String> getRequestMapforPasswordGrant() throws branobex.connector.ConnectorException {
        Map<String, String> reqParamMap = new HashMap<>();
        String userName = connector.getObligatoryStringAttribute("user");
        String clientSecret = connector.getObligatoryEncryptedAttr("clientSecret");
        String password = connector.getObligatoryEncryptedAttr("password");

        // The password and client secret are registered as sensitive values before the map
        // carrying them is posted. The user name is not registered.
        LogContext.addSensitiveValue(clientSecret);
        LogContext.addSensitiveValue(password);

        reqParamMap.put("username", userName);
        reqParamMap.put("password", password);
        reqParamMap.put("grant_type", "password");
        reqParamMap.put("client_id", connector.getObligatoryStringAttribute("clientId"));
        reqParamMap.put("client_secret", clientSecret);
        return  reqParamMap;
    }

    private String  getPartnerURL(String accessToken, String id, HttpClient client) throws branobex.connector.ConnectorException {
        String  partnerURL = null;
        try {
            Map<String, String> headerMap = new HashMap<>(2);
            // The identity URL from the token response is fetched with the access token as a
            // bearer credential. The partner URL is read from its "urls" object.
            headerMap.put("Authorization", "Bearer " + accessToken);
            int status = client.get(id, headerMap);
            _log.debug(()->"partner url response status : " + status);
            String responseBody = client.getBody();
            if(status==200) {
                JSONObject jsonObject = new JSONObject(responseBody);
                JSONObject urlsObj = jsonObject.getJSONObject("urls");
                partnerURL = urlsObj.getString("partner");
                // An empty "partner" value is treated like a non-200 reply. Because both handler
                // calls sit inside the try, an exception they throw is caught below and handled
                // again as an OAuth login failure.
                if (Util.isNotNullOrEmpty(partnerURL)) {
                    // Everything is good.
                } else {
                    ForceConnectorExceptionHandler.handleException(null,null, new Message("error_message_salesforce_partner_url_exp", new Object[]{status, responseBody}).toString());
                }
            } else {
                _log.debug(() -> "partner url response : " + responseBody);
                ForceConnectorExceptionHandler.handleException(null, null, new Message("error_message_salesforce_partner_url_exp", new Object[]{status, responseBody}).toString());
            }
        } catch (Exception e) {
            ForceConnectorExceptionHandler.handleException(e,ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN, new Message("error_message_salesforce_partner_url", new Object[0]).toString());
        }
        return partnerURL;
    }

    /**
     * This Method is used to generate assertion needed for JWT
     * @return : the signed assertion
     * @throws branobex.connector.ConnectorException
     */
    @SensitiveTraceReturn
    protected String generateAssertion() throws branobex.connector.ConnectorException {
        _log.debug(()->"Generating assertion for JWT");
        String assertion;
        String iss = connector.getStringAttribute("issuer");
        String sub = connector.getStringAttribute("subject");
        String aud = connector.getStringAttribute("audience");
        // The expiry is passed to JwtGrantCredentials as the fixed string "3"; it is not read from
        // configuration.
        String exp = "3";

        String privateKeyPath = connector.getStringAttribute("private_key");
        String privateKeyPassword = connector.getStringAttribute("privateKeyPassword");
        //Add Header parameter
        Map<String,String> additionalHeader = new HashMap<>(2, 1);
        additionalHeader.put("typ","JWT");
        additionalHeader.put("alg","RS256");

        // Extra header and payload claims from the application config
        Map<String,String> additionalHeaderFromAppConfig = (Map<String,String>)connector.getAttribute("additionalJwtHeader");
        // Entries from additionalJwtHeader are put after typ and alg, so configuration can
        // override either default.
        if(!Util.isEmpty(additionalHeaderFromAppConfig)) {
            for(Map.Entry<String,String> entry: additionalHeaderFromAppConfig.entrySet()) {
                additionalHeader.put(entry.getKey(), entry.getValue());
            }
        }

        Map<String,Object> additionalPayload = new HashMap<>(6, 1);
        // iat and nbf are added only when configured, and they are stored as strings.
        if (Util.isNotNullOrEmpty(connector.getStringAttribute("iat"))) {
            additionalPayload.put("iat",connector.getStringAttribute("iat"));
        }
        if (Util.isNotNullOrEmpty(connector.getStringAttribute("nbf"))) {
            additionalPayload.put("nbf",connector.getStringAttribute("nbf"));
        }
        Map<String,String>additionalPayloadFromAppConfig = (Map<String,String>)connector.getAttribute("additionalJwtPayload");
        if(!Util.isEmpty(additionalPayloadFromAppConfig)){
            for(Map.Entry<String,String> entry: additionalPayloadFromAppConfig.entrySet()){
                // additionalJwtPayload is applied last, so its entries replace any configured iat
                // or nbf with the same key.
                additionalPayload.put(entry.getKey(),entry.getValue());
            }
        }
        assertion = null;
        try {
            ForceJwtClient jwtClient = new ForceJwtClient();
            // The issuer, audience, subject, key path and key password come straight from
            // attributes, so a null here shows up as a construction or signing failure in the
            // catch.
            JwtGrantCredentials credentials = new JwtGrantCredentials(null,null,iss,aud,sub,exp,privateKeyPath,privateKeyPassword, additionalHeader, additionalPayload);
            assertion  = jwtClient.constructJWTAssertion(credentials);
        } catch(Exception e) {
            _log.error(()->"Failed to generate assertion" + e.getMessage() ,e);
            // Every signing or key-loading failure is rethrown as InvalidConfigurationException
            // carrying the original message and cause. No empty assertion is ever returned.
            throw new InvalidConfigurationException(e.getMessage(), "error_message_salesforce_failed_to_generate_assertion", e);
        }
        //added logging for successfully generated assertion
        _log.info(()->"Successfully generated assertion ");
        return assertion;
    }

    /**
     * Generate JWT Token for jwt token using assertion
     * @param timeOut : Integer
     * @return : Map holding the access token under "access_token" and the identity URL under "id"
     * @throws branobex.connector.ConnectorException : ConnectorException
     */
    private Map<String, String> generateJWTToken(int timeOut) throws branobex.connector.ConnectorException {
        String accessToken, id;
        String assertion = generateAssertion();
        // The assertion is a bearer credential, so it is registered as sensitive before the
        // request that carries it.
        LogContext.addSensitiveValue(assertion);
        String oAuth2URL = connector.getStringAttribute("OAuth2TokenURL");
        oAuth2URL = Util.isNotNullOrEmpty(oAuth2URL) ? oAuth2URL : "https://login.salesforce.com/services/oauth2/token";
        Map<String, String> jwtTokenMap = new HashMap<>();
        HttpClient client = ForceConnectorUtil.getRestClient(oAuth2URL, timeOut);

        Map<String, String> reqParamMap = new HashMap<>();
        // The assertion is exchanged at the token endpoint using the JWT bearer grant type. No
        // client secret is sent.
        reqParamMap.put("grant_type", "urn:ietf:params:oauth:grant-type:jwt-bearer");
        reqParamMap.put("assertion", assertion);
        try {

            int status = client.post(oAuth2URL, reqParamMap);

            String responseBody = client.getBody();
            _log.debug(()->"response status for generate token is - " + status);

            // Only a 200 reply is parsed. A missing "access_token" or "id" makes getString throw,
            // and that lands in the catch below.
            if (status == 200) {
                JSONObject jsonObject = new JSONObject(responseBody);
                accessToken = jsonObject.getString("access_token");  // Extract the access token.
                id = jsonObject.getString("id");
                LogContext.addSensitiveValue(accessToken);
                LogContext.addSensitiveValue(id);
                jwtTokenMap.put("access_token", accessToken);
                jwtTokenMap.put("id", id);
            } else {
                _log.debug(() -> "generate JWT Token response : " + responseBody);
                // A handler exception thrown here is inside the try, so the catch reports it again
                // as a generic token failure.
                ForceConnectorExceptionHandler.handleException(null, null, new Message("error_message_salesforce_generate_jwt_token", new Object[]{status, responseBody}).toString());
            }
        }catch (Exception e){
            ForceConnectorExceptionHandler.handleException(e, ForceConnectorExceptionHandler.ExceptionOperationTypes.OAUTHLOGIN, new Message("error_message_salesforce_failed_to_generate_token", new Object[0]).toString());
        }
        // If the handler returns without throwing, this map is empty. authenticate then skips the
        // partner lookup, and its replace on a null URL throws.
        return jwtTokenMap;
    }

}
