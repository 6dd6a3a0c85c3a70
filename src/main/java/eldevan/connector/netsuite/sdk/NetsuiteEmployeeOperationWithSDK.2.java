package eldevan.connector.netsuite.sdk;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.SensitiveTraceReturn;
import connector.common.logging.Untraced;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.impl.BasicAuthentication;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.connector.netsuite.NetsuiteConstants;
import eldevan.tools.Message;

import org.apache.commons.lang.RandomStringUtils;

/**
 * This class SOAP client to perform calls to NETSUITE Api. The class is not
 * thread safe, so only use in one thread. To connect from multiple threads one
 * should spawn a new Connector instance in each thread.
 *
 */

public class NetsuiteEmployeeOperationWithSDK {

    private static ConnectorLogger log;

    private NetsuiteConnectorWithSDK netSuiteSDKConn;

    private String adminEmail;

    private String adminPassword;

    private String adminRoleId;

    private String adminAccountId;

    private String applicationId;

    private String clientId;

    private String clientSecret;

    private String tokenId;

    private String tokenSecret;

    private String authType;

    private String dataCenterUrl;

    private int retryCount;

    private int maxRetry;

    private String status;

    private String tokenBasedApplicationId;

    /**
     * Decides whether a call should be repeated. Only a first resource with a non-null, false
     * "status" and errorCode "UNEXPECTED_ERROR" counts as retryable. retryCount is a field and is
     * never reset here, so the retry budget is shared across calls on this instance. Once
     * retryCount exceeds maxRetry, this always returns false.
     */
    private boolean checkResponseIfRetryRequired(List<Resource> response, String methodName) {
        boolean isRetryRequired = false;
        if (!Util.isEmpty(response)) {
            Resource resource = response.get(0);
            if (null != resource.get("status") && !Util.otob(resource.get("status"))) {
                String errorCode = (String) resource.get("errorCode");
                if ("UNEXPECTED_ERROR".equals(errorCode)) {
                    isRetryRequired = true;
                    // The increment happens before the limit check. With maxRetry 2, the third
                    // UNEXPECTED_ERROR makes retryCount 3 and stops retrying.
                    retryCount++;
                }

                // This branch also runs for failures with any other errorCode. In that case
                // nothing is retried, but a warning still mentions UNEXPECTED_ERROR.
                if (retryCount > maxRetry) {
                    isRetryRequired = false;
                    log.warn(() -> "UNEXPECTED_ERROR occurred. all retries finished "
                            + "retryCount count [" + retryCount + "] maxRetry count [" + maxRetry + "]");
                } else {
                    log.warn(() -> "UNEXPECTED_ERROR occurred while processing method [" + methodName + "] will retry again "
                            + "retryCount count [" + retryCount + "] maxRetry count [" + maxRetry + "]");
                }

            }
        }
        return isRetryRequired;
    }


    /**
     * Builds an unauthenticated getDataCenterUrls call against the base URL. The account-specific
     * webservicesDomain it maps is read from the response, along with the error code and message
     * when the lookup fails.
     */
    private EndpointConfig createDataCenterUrlsEndpointConfig() {
        // The WSDL version is placed into the messages namespace, so the namespace must match the
        // version the endpoint serves.
        String formatedBody = MessageFormat.format(
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body><getDataCenterUrls xmlns=\"urn:messages{0}.platform.webservices.netsuite.com\"><account>{1}</account></getDataCenterUrls> </soapenv:Body> </soapenv:Envelope>",
                netSuiteSDKConn.getWsdlVersion(),
                adminAccountId);

        Map<String, String> headers = new HashMap<>();

        headers.put("Content-Type", "text/xml");
        headers.put("SOAPAction", "getDataCenterUrls");

        Map<String, String> attributeMap = new HashMap<>();

        attributeMap.put("webservicesDomain",
                "tempns1:getDataCenterUrlsResponse/platformCore:getDataCenterUrlsResult/platformCore:dataCenterUrls/platformCore:webservicesDomain");

        attributeMap.put("errorCode",
                "tempns1:getDataCenterUrlsResponse/platformCore:getDataCenterUrlsResult/platformCore:status/platformCore:statusDetail/platformCore:code");

        attributeMap.put("message",
                "tempns1:getDataCenterUrlsResponse/platformCore:getDataCenterUrlsResult/platformCore:status/platformCore:statusDetail/platformCore:message");

        EndpointConfig endPointConfig = new EndpointConfigBuilder("Test Connection", "Test Connection")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                .url(netSuiteSDKConn.getBaseUrl())
                .headers(headers)
                .body(formatedBody)
                .authenticationProvider(new NoAuthentication())
                .attributeMapping(attributeMap)
                .rootPath((String) NetsuiteConstants.ROOT_PATH_FOR_GETDATACENTERURLS)
                .build();
        return endPointConfig;
    }

    /**
     * Returns true only when the first resource has status text parsing as "true". An empty
     * response or a missing status gives false.
     */
    public boolean testServerRespForUserCredentails() {
        boolean testConnectionStatus = false;
        EndpointConfig tcEndpoint = createTestConnectionEndpointConfig();

        List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, "testServerRespForUserCredentails");
        if (!Util.isEmpty(resourcesFromSoap)) {
            Resource statusResp = resourcesFromSoap.get(0);

            String status = (String) statusResp.get("status");

            testConnectionStatus = Boolean.valueOf(status);
        }
        return testConnectionStatus;
    }

    /*Creating End point configuration for Test Connection*/
    private EndpointConfig createTestConnectionEndpointConfig() {

        AuthenticationProvider authProvider = null;
        String serviceName = null;
        Map<String, String> attributeMap = new HashMap<>();

        // Pass-through mode takes precedence over authType and logs in with the end user's
        // credentials. In that mode, token-based auth also requires tokenBasedApplicationId;
        // without it, configuration fails early.
        if ("Pass-through Authentication".equals(netSuiteSDKConn.getOperationType())) {
            serviceName = "login";
            authProvider = new BasicAuthentication(netSuiteSDKConn.getAuthEmail(), netSuiteSDKConn.getAuthPasssword());
            attributeMap.put("status",
                    "tempns1:loginResponse/tempns1:sessionResponse/platformCore:status/@isSuccess");
            if (authType != null && authType.equals("tokenBasedAuthentication") && Util.isEmpty(tokenBasedApplicationId)) {
                throw new InvalidConfigurationException(new Message(Message.Type.Info, "con_netsuite_authenticate_error").toString());
            }
        } else if (authType != null && authType.equals("userCredentials")) {
            serviceName = "login";
            authProvider = new BasicAuthentication(adminEmail, adminPassword);
            attributeMap.put("status",
                    "tempns1:loginResponse/tempns1:sessionResponse/platformCore:status/@isSuccess");
        } else if (authType != null && authType.equals("tokenBasedAuthentication")) {
            serviceName = "getServerTime";
            authProvider = new NoAuthentication();
            attributeMap.put("status",
                    "tempns1:getServerTimeResponse/platformCore:getServerTimeResult/platformCore:status/@isSuccess");
        }

        Map<String, String> headers = new HashMap<>();

        headers.put("Content-Type", "text/xml");
        headers.put("SOAPAction", serviceName);

        String messageFormatedBody = createMessageFormatedBodyForTestConn();
        // Test calls go to dataCenterUrl, not the base URL, so that field must already hold the
        // account's data-center domain.
        EndpointConfig endPointConfig = new EndpointConfigBuilder("Test Connection", "Test Connection")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                .url(dataCenterUrl)
                .headers(headers)
                .body(messageFormatedBody)
                .authenticationProvider(authProvider)
                .attributeMapping(attributeMap)
                .rootPath("//soapenv:Body")
                .build();

        return endPointConfig;
    }

    @SensitiveTraceReturn
    private String createMessageFormatedBodyForTestConn() {
        String messageFormattedBody = null;
        if ("Pass-through Authentication".equals(netSuiteSDKConn.getOperationType())) {
            messageFormattedBody = createMessageFormattedBodyForAuthenticate();
        } else if (authType != null && authType.equals("userCredentials")) {
            // The role element is sent only when a role id is configured. Otherwise the server
            // chooses the login role.
            if (Util.isNullOrEmpty(adminRoleId)) {
                messageFormattedBody = MessageFormat.format(
                        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\">   <soapenv:Header>      <urn:applicationInfo>         <applicationId>{2}</applicationId>      </urn:applicationInfo>   </soapenv:Header>   <soapenv:Body>      <urn:login>         <urn:passport>            <email>{3}</email>            <password>{4}</password>            <account>{5}</account>         </urn:passport>      </urn:login>   </soapenv:Body></soapenv:Envelope>",
                        netSuiteSDKConn.getWsdlVersion(),
                        netSuiteSDKConn.getWsdlVersion(),
                        applicationId,
                        adminEmail,
                        adminPassword,
                        adminAccountId);
            } else {
                // In MessageFormat, the doubled single quotes render as one quote around the role
                // id.
                messageFormattedBody = MessageFormat.format(
                        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\">   <soapenv:Header>      <urn:applicationInfo>         <applicationId>{2}</applicationId>      </urn:applicationInfo>   </soapenv:Header>   <soapenv:Body>      <urn:login>         <urn:passport>            <email>{3}</email>            <password>{4}</password>            <account>{5}</account><urn1:role internalId =''{6}'' ></urn1:role>         </urn:passport>      </urn:login>   </soapenv:Body></soapenv:Envelope>",
                        netSuiteSDKConn.getWsdlVersion(),
                        netSuiteSDKConn.getWsdlVersion(),
                        applicationId,
                        adminEmail,
                        adminPassword,
                        adminAccountId,
                        adminRoleId);
            }
        } else {

            Map<String, String> tokenAttributeMap = createTokenBasedAttributes();

            messageFormattedBody = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\"><soapenv:Header><urn:tokenPassport><account>{2}</account><consumerKey>{3}</consumerKey><token>{4}</token><nonce>{5}</nonce><timestamp>{6}</timestamp><signature algorithm=''{7}''>{8}</signature></urn:tokenPassport></soapenv:Header><soapenv:Body><urn:getServerTime/></soapenv:Body></soapenv:Envelope>",
                    netSuiteSDKConn.getWsdlVersion(),
                    netSuiteSDKConn.getWsdlVersion(),
                    adminAccountId,
                    clientId,
                    tokenId,
                    tokenAttributeMap.get("nonce"),
                    tokenAttributeMap.get("timeStamp"),
                    "HMAC-SHA256",
                    tokenAttributeMap.get("tokenSignature"));
        }

        return messageFormattedBody;
    }


    @SensitiveTraceReturn
    private Map<String, String> createTokenBasedAttributes() {
        Map<String, String> tokenAttributeMap = new HashMap<>();
        // A fresh 20-character alphanumeric nonce is drawn on every call, so each request body
        // carries a new nonce and signature. Callers must rebuild the body rather than reuse an
        // old one.
        String nonce = RandomStringUtils.randomAlphanumeric(20);
        // Timestamp is in whole seconds, not milliseconds. For example, 1700000000123 ms becomes
        // 1700000000. The same value must go both into the signature and into the <timestamp>
        // element, so it is computed once here and shared through the map.
        long timeStamp = System.currentTimeMillis() / 1000;
        // The signature is computed from the same nonce and timestamp that are stored below.
        // Regenerating either one separately would make the signature and the request fields
        // disagree.
        String tokenSignature = computeSignature(nonce, timeStamp);
        tokenAttributeMap.put("nonce", nonce);
        tokenAttributeMap.put("timeStamp", String.valueOf(timeStamp));
        tokenAttributeMap.put("tokenSignature", tokenSignature);
        return tokenAttributeMap;
    }

    @SensitiveTraceReturn
    private String createMessageFormattedBodyForAuthenticate() {
        // In pass-through mode the application id depends on authType, while the email and
        // password always come from the pass-through credentials on the connector.
        String appId = applicationId;
        if (authType != null && authType.equals("tokenBasedAuthentication")) {
            appId = tokenBasedApplicationId;
        }
        String messageFormattedBody = null;
        if (Util.isNullOrEmpty(adminRoleId)) {
            messageFormattedBody = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\">   <soapenv:Header>      <urn:applicationInfo>         <applicationId>{2}</applicationId>      </urn:applicationInfo>   </soapenv:Header>   <soapenv:Body>      <urn:login>         <urn:passport>            <email>{3}</email>            <password>{4}</password>            <account>{5}</account>         </urn:passport>      </urn:login>   </soapenv:Body></soapenv:Envelope>",
                    netSuiteSDKConn.getWsdlVersion(),
                    netSuiteSDKConn.getWsdlVersion(),
                    appId,
                    netSuiteSDKConn.getAuthEmail(),
                    netSuiteSDKConn.getAuthPasssword(),
                    adminAccountId);
        } else {
            messageFormattedBody = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\">   <soapenv:Header>      <urn:applicationInfo>         <applicationId>{2}</applicationId>      </urn:applicationInfo>   </soapenv:Header>   <soapenv:Body>      <urn:login>         <urn:passport>            <email>{3}</email>            <password>{4}</password>            <account>{5}</account><urn1:role internalId =''{6}'' ></urn1:role>         </urn:passport>      </urn:login>   </soapenv:Body></soapenv:Envelope>",
                    netSuiteSDKConn.getWsdlVersion(),
                    netSuiteSDKConn.getWsdlVersion(),
                    appId,
                    netSuiteSDKConn.getAuthEmail(),
                    netSuiteSDKConn.getAuthPasssword(),
                    adminAccountId,
                    adminRoleId);
        }

        return messageFormattedBody;
    }

    /*signature Generation*/

    @Untraced
    private String computeSignature(String nonce, Long timeStamp) {
        // Token-based signature base string: upper-cased account id, consumer key, token id, nonce
        // and timestamp, joined by "&" in that exact order. The server rebuilds the same string,
        // so reordering any part or dropping the upper-casing breaks the signature check. Example:
        // account "abc_sb1", nonce "N", timestamp 1700000000 gives
        // "ABC_SB1&<clientId>&<tokenId>&N&1700000000".
        String baseString = adminAccountId.toUpperCase() + "&" + clientId + "&" + tokenId
                + "&" + nonce + "&" + timeStamp;
        // The HMAC key is consumer secret and token secret joined by "&". If a secret is null, its
        // text form "null" ends up in the key rather than an exception being thrown.
        String key = clientSecret + "&" + tokenSecret;
        return computeSHAHash(baseString, key);
    }

    @Untraced
    private String computeSHAHash(String baseString, String key) {
        // getBytes() and baseString.getBytes() use the platform default charset, so non-ASCII
        // secrets or ids can sign differently on different JVMs.
        byte[] bytes = key.getBytes();
        SecretKeySpec mySigningKey = new SecretKeySpec(bytes, "HmacSHA256");
        Mac messageAuthenticationCode;
        try {
            messageAuthenticationCode = Mac.getInstance("HmacSHA256");
            messageAuthenticationCode.init(mySigningKey);
            byte[] hash = messageAuthenticationCode.doFinal(baseString.getBytes());
            // The HMAC-SHA256 output (32 bytes) is Base64-encoded to a 44-character string. This
            // matches the "HMAC-SHA256" algorithm attribute written into the token passport.
            return new String(Base64.getEncoder().encode(hash));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // Checked JCA failures are rethrown unchecked as ConnectorException, so callers
            // building a request body see a runtime failure.
            throw new ConnectorException(e);
        }
    }

    /**
     * Like the user-credentials test, but any failure also logs the request details through
     * logErrorDetails.
     */
    public boolean testServerRespForTokenBasedAuthentication() {
        boolean testConnectionStatus = false;
        EndpointConfig tcEndpoint = createTestConnectionEndpointConfig();

        List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, "testServerRespForTokenBasedAuthentication");
        if (!Util.isEmpty(resourcesFromSoap)) {
            Resource statusResp = resourcesFromSoap.get(0);

            String status = (String) statusResp.get("status");

            testConnectionStatus = Boolean.valueOf(status);
        }
        if (!testConnectionStatus) {
            logErrorDetails(tcEndpoint, "testServerRespForTokenBasedAuthentication");
        }
        return testConnectionStatus;
    }

    /**
     * Fetches custom attribute metadata. A missing "status" in the first resource is treated as a
     * fault: the request body is logged and a ConnectorException carries the server code and
     * message. An empty response returns null and leaves the connector's custom entity map
     * unchanged.
     */
    public Map<String, String> getCustomAttrMetaData(boolean isSetOperation) {
        Map<String, String> customAttrMap = null;
        EndpointConfig tcEndpoint = createCustomIdEndpointConfig(
                netSuiteSDKConn.getOperationType());
        List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, "getCustomAttrMetaData");
        if (!Util.isEmpty(resourcesFromSoap)) {
            Resource response = resourcesFromSoap.get(0);
            if (response.get("status") == null) {
                logRequestBody(tcEndpoint);
                String code = (String) response.get("errorCode");
                String error = (String) response.get("message");
                throw new ConnectorException("Exception occurred in getCustomAttrMetaData " + code + ":" + error);
            }

            customAttrMap = createCustomAttributeMap(response);
            // The connector's map is replaced only after a successful response, using the
            // isSetOperation variant of the parsed map.
            netSuiteSDKConn.setCustomEntityMap(
                    getCustomAttributeMap(customAttrMap,
                            isSetOperation));
        }
        return customAttrMap;
    }

}
