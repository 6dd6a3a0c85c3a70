/*
 * Carries out employee operations against the NetSuite SOAP web service, with SuiteQL REST queries
 * for role data when isSuiteQLEnable is set. The constructor reads credentials, page size and
 * retry settings from the connector's configuration map. The other SOAP endpoints post to
 * dataCenterUrl, which only setDataCenterUrls assigns, so it has to run before them. Each
 * operation builds an EndpointConfig: headers, a hand-formatted envelope holding either a passport
 * or a freshly signed token passport, and an XPath attribute mapping. executeEndPoint runs it and
 * retries unexpected-error responses, and the caller then reads the mapped Resources or reparses
 * the raw response as a DOM. Paging state (searchId, totalPages, status, isMoreAccToFetch) and the
 * department, class, subsidiary and currency lookup maps live in fields shared across calls, so
 * results depend on the order in which calls run on one instance.
 */
package eldevan.connector.netsuite.sdk;

import connector.common.Util;
import connector.common.XmlUtil;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.SensitiveTraceReturn;
import connector.common.logging.Untraced;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.SdkUtils;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.impl.BasicAuthentication;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;
import eldevan.connector.netsuite.NetsuiteConstants;
import eldevan.connector.netsuite.NetsuiteStatisticMeter;
import eldevan.connector.netsuite.OAuth1Authentication;
import eldevan.tools.Message;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class contains methods to perform employee operations using NetSuite SOAP and REST web services
 * 
 *
 */
public class NetsuiteEmployeeOperationWithSDK
{
	private static ConnectorLogger log = ConnectorLogger.getLogger(NetsuiteEmployeeOperationWithSDK.class);
	/**
	 * Connector that supplies the configuration map, WSDL version, operation type, custom
	 * attribute lists and the shared accounts and groups maps. Several methods here write back
	 * into it, such as setCustomEntityMap, setRoleList and the accounts and groups maps filled
	 * during aggregation.
	 */
	private NetsuiteConnectorWithSDK netSuiteSDKConn;
	/**
	 * Runs every EndpointConfig built in this class. It can be replaced through
	 * setExecutionMediator and is closed by cleanup.
	 */
	private ExecutionMediator executionMediator;
	/**
	 * Read from confMap key authType. The code compares it with "userCredentials" and
	 * "tokenBasedAuthentication" to choose between a passport header and a signed token passport.
	 * Several body builders call equals on it directly, so those need it to be non-null.
	 */
	private String authType = null;
	/**
	 * The web services domain joined with the connector's port by setDataCenterUrls; every SOAP
	 * endpoint except the data center lookup posts here.
	 */
	private String dataCenterUrl;
	private String updateErrorMessage = null;
	private String internalID = null;
	/**
	 * Retry counter shared by executeEndPoint and checkResponseIfRetryRequired. executeEndPoint
	 * sets it to 0 at the start of each call, and both its catch block and the response check
	 * increment it, so exceptions and failed responses draw on one budget per call.
	 */
	private int retryCount = 0;
	/**
	 * Highest retryCount that still allows another attempt; replaced by confMap maxRetry when that
	 * key is present.
	 */
	private int maxRetry = 3;
	/**
	 * Seconds slept before each retry; replaced by confMap waitTimeForRetry when that key is
	 * present.
	 */
	private long waitTimeForRetry = 3;
	/**
	 * When true the constructor builds the OAuth1 signer and initializeParam derives
	 * suiteQLBaseURL; it also labels error and debug logs REST instead of SOAP.
	 */
	private boolean  isSuiteQLEnable;
	/**
	 * Signs the Authorization header of SuiteQL requests in createHeaderForRest. It stays null
	 * unless SuiteQL is enabled or setOAuth1Authentication supplies one.
	 */
	private OAuth1Authentication  oauth1Authentication;
	/**
	 * Extra attribute name to XPath entries from the connector. The search mapping adds them as
	 * given and the get mapping prefixes them with tempns1:record/.
	 */
	private Map<String,String> additionalAttrMap;
	private List<String> additionalAttrList;
	/**
	 * Name to internal id lookups, filled by fillRecordMap when the first item names the attribute
	 * and read by setEmpAttribute. A value missing from its map makes that item add nothing to the
	 * request.
	 */
	Map<String,String> departmentMap = new HashMap<>();
	Map<String,String> classificationMap = new HashMap<>();
	Map<String,String> subsidiaryMap = new HashMap<>();
	/**
	 * Filled from a getAll of the currency record type rather than from a paged search.
	 */
	Map<String,String> currencyMap = new HashMap<>();
	/**
	 * Running total of the time spent in processEndpoint, in the unit
	 * NetsuiteStatisticMeter.getTimeDiff returns.
	 */
	private long totalApiTime = 0;
	/**
	 * Page size of the department, class and subsidiary searches; getMapUsingSearchSoapAPI
	 * requests more pages only when totalRecord exceeds it.
	 */
	private int pageSizeForBasicSearch = 100;
	/**
	 * Prefix to namespace map taken from the last raw response parsed and used by every XPath
	 * evaluation. Each parse replaces it, so XPath on a document has to follow the parse of that
	 * same response.
	 */
	private Map<String, String> namespaceMappings = new HashMap<>();
	/**
	 * Starts true; createROMap clears it when an aggregation reaches its last page and cleanup
	 * sets it back.
	 */
	private boolean isMoreAccToFetch = true;
	/**
	 * Credential fields filled by initializeParam. userCredentials fills email, password and
	 * application id; tokenBasedAuthentication fills the client id and secret, token id and secret
	 * and tokenBasedApplicationId. Fields of the other mode stay null.
	 */
	private String adminEmail;
	private String adminPassword;
	private String adminRoleId;
	private String adminAccountId;
	private String applicationId;
	private String clientId;
	private String clientSecret;
	private String tokenId;
	private String tokenSecret;
	/**
	 * Text of the isSuccess attribute of the last search or getAll status element; the paging loop
	 * and the error checks read it after each call.
	 */
	private String status;
	private String tokenBasedApplicationId;
	private String suiteQLBaseURL;
	/**
	 * Employee aggregation page size from confMap PageSize, or NetsuiteConstants.DEFAULT_PAGE_SIZE
	 * when the key is absent or not a number.
	 */
	private long pageSize;
	/**
	 * Page count of the current search. setSearchStatusOfRecords reads it only while it is still
	 * 0, while setSearchIdAndPageIndex overwrites it after every response.
	 */
	private int totalPages;
	/**
	 * Id of the current search result, sent back in each searchMoreWithId body to ask for another
	 * page.
	 */
	private String searchId;
	/**
	 * Raw list of configured custom attribute names; when it is null, setEmployeeCustomAttr and
	 * fillCustomAttributes do nothing.
	 */
	private List iiqList;
	/**
	 * totalRecords of the last basic search, compared with pageSizeForBasicSearch to decide
	 * whether further pages are needed.
	 */
	private int totalRecord;
	private int pageIndex;
	/**
	 * Loop flag of getRecordMapUsingSearchMoreWithId, set true before paging and cleared on the
	 * last or failed page.
	 */
	private boolean isMoreRecordsToFetch;
	/**
	 * When true the basic search mapping also reads the parent name, and record names are built as
	 * parent : child.
	 */
	private boolean isParentRecordApplicable;

	public void setIsMoreStatus(boolean isMoreAccToFetch) {
		this.isMoreAccToFetch = isMoreAccToFetch;
	}

	/** False once an aggregation has read its last page. */
	public boolean isMoreAccToFetch() {
		return isMoreAccToFetch;
	}

	/**
	 * Sets values from the NetsuiteConnectorWithSDK instance to initialize the required connector configuration.
	 * 
	 * @param netsuiteConnectorWithSDK the NetsuiteConnectorWithSDK instance
	 */
	public NetsuiteEmployeeOperationWithSDK(NetsuiteConnectorWithSDK netsuiteConnectorWithSDK) {
		this.netSuiteSDKConn = netsuiteConnectorWithSDK;	
		// A mediator with an empty configuration map; callers may swap it through
		// setExecutionMediator.
		this.executionMediator = new ExecutionMediator(new HashMap<>());
        // Must run before the check below, because it sets isSuiteQLEnable and the token
        // credentials that getInputHeaderMap reads.
        initializeParam();
        if(isSuiteQLEnable){
        	// The signer gets consumer key and secret, token id and secret, and the upper-cased
        	// account id as realm.
        	oauth1Authentication = new OAuth1Authentication(getInputHeaderMap());
		}
        // The map and the list are taken only when non-empty, so an empty one on the connector
        // leaves the field null and the mappings skip it.
        if(!Util.isEmpty(netSuiteSDKConn.getAdditionalAttrMap())) 
			this.additionalAttrMap = netSuiteSDKConn.getAdditionalAttrMap();	
		if(!Util.isEmpty(netSuiteSDKConn.getAdditionalAttrList())) 
			this.additionalAttrList = netSuiteSDKConn.getAdditionalAttrList();	
		// The configured custom attributes, which the items of a create or update are matched against.
		this.iiqList = netSuiteSDKConn.getIiqCustomAttributeList();
	}

	public void setExecutionMediator(ExecutionMediator executionMediator) {
		this.executionMediator = executionMediator;
	}

	public void setOAuth1Authentication(OAuth1Authentication oauth1Authentication) {
		this.oauth1Authentication = oauth1Authentication;
	}

	/**
	 * This method fetches the data center webservice domain
	 * 
	 * @return void
	 * @exception ConnectorException
	 */
	void setDataCenterUrls()
	{
		String url = null;
		boolean isRetryRequired = false;
		// Own counter starting from the shared retryCount, because executeEndPoint resets and
		// reuses that field on every call made inside this loop.
		int retryCountForMethod = retryCount;
		// getDataCenterUrls for adminAccountId, posted to the connector's base URL without
		// authentication.
		EndpointConfig tcEndpoint = createDataCenterUrlsEndpointConfig();
		
		// executeEndPoint already retries UNEXPECTED_ERROR responses inside each pass; this outer
		// loop retries when a response comes back without a webservicesDomain.
		do {
			if (isRetryRequired) {
				try {
					// Waits waitTimeForRetry seconds; an interrupt ends the method with a
					// ConnectorException.
					TimeUnit.SECONDS.sleep(waitTimeForRetry);					
				} catch (InterruptedException e) {					
					throw new ConnectorException(e.getMessage(), e);
				}
				// A resent token request gets a new nonce and timestamp with a signature over them
				// instead of repeating the old ones.
				if (authType != null && authType.equals("tokenBasedAuthentication")) {
					setNewTokenPassportForRetry(tcEndpoint);
				}
			}
			List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, "setDataCenterUrls");			
			// An empty or null result leaves isRetryRequired as it was. After a failed attempt it
			// counts as another retry; if this happens on the first pass, the loop ends with url
			// still null.
			if (!Util.isEmpty(resourcesFromSoap)) {
				final Resource response = resourcesFromSoap.get(0);
				// A mapped domain is the success case and ends the loop.
				if(response.get("webservicesDomain") != null) {
					url = (String) response.get("webservicesDomain");
					isRetryRequired = false;
				}
				else {
					log.warn(() -> "Exeception in setDataCenterUrls :" + response.toString());
					logRequestBody(tcEndpoint);
					// errorCode and message come from the statusDetail of the result. When both
					// are present the service has refused the request, which is thrown at once
					// rather than retried.
					String code = (String) response.get("errorCode");
					String error = (String) response.get("message");
					if (null != code) {
						if (code.contains("null"))
							log.warn(() -> "Exeception occurred and code value found with value \"null\" " + response.toString());
						else
							log.warn(() -> "Exeception occurred code value :" + code);
					}
					if (null != error) {
						if (error.contains("null"))
							log.warn(() -> "Exeception occurred and error value found with value \"null\" " + error);
						else
							log.warn(() -> "Exeception occurred error value :" + error);
					}
					if (null != code && null != error)
						throw new ConnectorException("Exeception occurred in setDataCenterUrls " + code + ":" + error);
					
					final int retryCountForLog = retryCountForMethod;
					
					log.warn(() -> "Logging Exception whereas retryCount [" + retryCountForLog + "] and Exception response:  " + response.toString());
					// Only a response lacking the code, the message or both is retried. Starting
					// from 0 with maxRetry 3, the first three such responses make the count 1, 2
					// and 3 and retry, and the fourth makes it 4 and throws, so at most four
					// passes run.
					isRetryRequired = true;
					retryCountForMethod = retryCountForMethod + 1;
					if (retryCountForMethod > maxRetry)
						throw new ConnectorException("Exception occurred in setDataCenterUrls response captured : " + response.toString());
				}
			} else if (isRetryRequired) {
				// An empty response on a retry pass counts against the same limit as a response
				// without a domain.
				retryCountForMethod = retryCountForMethod + 1;
				if (retryCountForMethod > maxRetry)
					throw new ConnectorException("Exception occurred in setDataCenterUrls, empty response after retry");
			}
		}while(isRetryRequired);

		// Every later SOAP endpoint posts to this value, so nothing else can be called before this
		// method completes.
		dataCenterUrl = url + "/" + netSuiteSDKConn.getNetSuitePort();
		
	}

	/**
	 * This method executes the given endpoint and retries it when the response or error requires a retry
	 * @throws ConnectorException
	 */
	public List<Resource> executeEndPoint(EndpointConfig tcEndpoint, String operationName)
	{
		boolean isRetryRequired = false;
		List<Resource> response = null;
		// Each call starts with a fresh retry budget; checkResponseIfRetryRequired increments the
		// same field for failed responses.
		retryCount = 0;		
		do {
			try {
				
				if (isRetryRequired) {
					// Before a retry the method sleeps waitTimeForRetry seconds; an interrupt
					// lands in the catch below, which rethrows it because its message names no
					// unexpected error.
					TimeUnit.SECONDS.sleep(waitTimeForRetry);					
					// Token requests get a freshly signed passport written into the body before
					// they are sent again.
					if (authType != null && authType.equals("tokenBasedAuthentication")) {
						setNewTokenPassportForRetry(tcEndpoint);
					}
				}					
				// The mediator sends the request and maps the response into Resources; the raw
				// response is read from tcEndpoint by later steps.
				response = processFinalEndPoint(tcEndpoint, operationName);				
				// A response the retry check flags also counts in retryCount, so both paths share maxRetry.
				isRetryRequired = checkResponseIfRetryRequired(response, operationName);				
				
			} catch (WebServicesSdkException | CloneNotSupportedException | InterruptedException e) {		
				
				// The masked request is logged for every failure, before deciding whether to
				// retry.
				loggedErrors(tcEndpoint, operationName, retryCount, e);				
				// Only exceptions whose message names UNEXPECTED_ERROR or "An unexpected error
				// occurred" are retried. Any other failure, or an exception with a null message,
				// is rethrown at once as a ConnectorException.
				isRetryRequired = null!= e.getMessage() && (e.getMessage().contains("UNEXPECTED_ERROR") || e.getMessage().contains("An unexpected error occurred"));
				if (isRetryRequired) {
					retryCount = retryCount + 1;
				}
				// With maxRetry at 3 this allows 3 retries after the first failure, so at most 4
				// attempts. retryCount is already incremented before this check.
				if (retryCount > maxRetry || !isRetryRequired) { 					
					throw new ConnectorException(e.getMessage(), e);	// NOSONAR 
				}
			}
		} while (isRetryRequired);
	// Returns the last response, which may still carry a failed status once retries run out; every
	// caller checks status itself.
	return response;		
	}

	/**
	 * Log request if exception occur
	 * @param tcEndpoint
	 * @param operationName
	 * @param retryCount 
	 * @param e
	 */
	private void loggedErrors(EndpointConfig tcEndpoint, String operationName, int retryCount, Exception e) {
		// Body and SOAPAction header come from the endpoint's request config;
		// NetsuiteStatisticMeter masks the request's sensitive fields before it reaches the log.
		final String request = tcEndpoint.getRequestConfig().getBody().toString();		
		final int rCount = retryCount;
		final String action = (String) tcEndpoint.getRequestConfig().getHeaders().get("SOAPAction");
		final String webserviceType = isSuiteQLEnable ? "REST" : "SOAP";
		log.error(() -> "Exception while processing " + operationName + " endpoint and retry count [" + rCount + "] " + action + " " + webserviceType + " Request logged : \n" + NetsuiteStatisticMeter.getSoapRequestWithMaskedFields(request), e);
	}

	/**
	 * This method executes any endpoint and returns the response as per the requested format.
	 * @param operationName 
	 * 
	 * @return List<Resource> of response
	 * @exception CloneNotSupportedException
	 */
	private List<Resource> processFinalEndPoint(EndpointConfig tcEndpoint, String operationName) throws CloneNotSupportedException {
		// Start time of the call, so its duration can be added to totalApiTime.
		final Instant start =Instant.now();
		log.debug(() -> "Processing endpoint from " + operationName);
		// The mediator fills the endpoint's raw response here, which createROMap, getDocument and
		// logErrorDetails read afterwards through getRawResponse.
		List<Resource> outputFromTcp = this.executionMediator.processEndpoint(tcEndpoint, null, null);
		final String action = (String) tcEndpoint.getRequestConfig().getHeaders().get("SOAPAction");
		final String webserviceType = isSuiteQLEnable ? "REST" : "SOAP";
		// getTimeDiff is called once for the total and again for the log line, so the two readings
		// can differ slightly.
		totalApiTime += NetsuiteStatisticMeter.getTimeDiff(start);
		log.debug(() -> "Processing " + operationName + " endpoint completed. " + webserviceType + " Request " + action + " completed in : " + NetsuiteStatisticMeter.getTimeDiff(start)/1000 + " seconds");
		return outputFromTcp;
	}

	/**
	 * This method update the signature with new token passport when retry.  
	 * 
	 */
	private void setNewTokenPassportForRetry(EndpointConfig tcEndpoint){
		
		// New nonce, timestamp and signature for the resend.
		Map<String,String> tokenMap = createTokenBasedAttributes();		
		// Each pattern matches an element's text up to its closing tag without crossing an
		// ampersand and replaces it. The signature pattern also rewrites the algorithm attribute,
		// now in double quotes, whatever quoting the original body used.
		String request = tcEndpoint.getRequestConfig().getBody().toString();
				
		request = request.replaceAll( "(<nonce>)[^&]*(</nonce>)","<nonce>"+tokenMap.get("nonce")+"</nonce>");
		request = request.replaceAll( "(<timestamp>)[^&]*(</timestamp>)","<timestamp>"+tokenMap.get("timeStamp")+"</timestamp>");
		request = request.replaceAll( "(<signature algorithm=)[^&]*(</signature>)","<signature algorithm=\"HMAC-SHA256\">"+tokenMap.get("tokenSignature")+"</signature>");

		// Writes the new body back so the next processEndpoint call sends it.
		tcEndpoint.getRequestConfig().setBody(request);
		
	}

    /**
     * Looks at the first resource only. A status mapped as false with errorCode UNEXPECTED_ERROR
     * asks for a retry and increments the shared retryCount; once that exceeds maxRetry the answer
     * turns false and executeEndPoint returns the failed response as it is.
     */
    private boolean checkResponseIfRetryRequired(List<Resource> response, String methodName) {
        boolean isRetryRequired = false;
        if (!Util.isEmpty(response)) {
            Resource resource = response.get(0);
            // A missing status is taken as no failure, so responses whose mapping lacks status are
            // never retried here.
            if (null != resource.get("status") && !Util.otob(resource.get("status"))) {
                String errorCode = (String) resource.get("errorCode");
                if ("UNEXPECTED_ERROR".equals(errorCode)) {
                    isRetryRequired = true;
                    retryCount++;
                }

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
     * The only endpoint that does not use dataCenterUrl, because it is the call that finds it; it
     * is posted to the connector's base URL.
     */
    private EndpointConfig createDataCenterUrlsEndpointConfig() {
        // {0} is the WSDL version in the messages namespace and {1} the account id; the account id
        // is inserted without escaping.
        String formatedBody = MessageFormat.format(
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body><getDataCenterUrls xmlns=\"urn:messages{0}.platform.webservices.netsuite.com\"><account>{1}</account></getDataCenterUrls> </soapenv:Body> </soapenv:Envelope>",
                netSuiteSDKConn.getWsdlVersion(),
                adminAccountId);

        Map<String, String> headers = new HashMap<>();

        headers.put("Content-Type", "text/xml");
        headers.put("SOAPAction", "getDataCenterUrls");

        Map<String, String> attributeMap = new HashMap<>();

        // All three mappings sit under one result path: a success carries webservicesDomain, a
        // failure carries the statusDetail code and message.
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
     * Reports the first resource's status text as a boolean. Boolean.valueOf gives true only for
     * "true" in any case, so an empty response, a missing status or any other text gives false.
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

        // Chooses the SOAP operation from the mode. Pass-through and userCredentials log in with
        // Basic authentication and read the isSuccess of loginResponse; tokenBasedAuthentication
        // calls getServerTime, which needs no login. For any other authType the service name,
        // provider and status mapping stay null.
        AuthenticationProvider authProvider = null;
        String serviceName = null;
        Map<String, String> attributeMap = new HashMap<>();

        if ("Pass-through Authentication".equals(netSuiteSDKConn.getOperationType())) {
            serviceName = "login";
            authProvider = new BasicAuthentication(netSuiteSDKConn.getAuthEmail(), netSuiteSDKConn.getAuthPasssword());
            attributeMap.put("status",
                    "tempns1:loginResponse/tempns1:sessionResponse/platformCore:status/@isSuccess");
            // Pass-through with token authentication needs a token based application id; without
            // one the configuration is rejected before any call is made.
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

        // The body carries the credentials that match the branch chosen above.
        String messageFormatedBody = createMessageFormatedBodyForTestConn();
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
        // Pass-through bodies carry the user's own credentials; userCredentials bodies carry the
        // admin passport; any other authType, null included, falls to the token passport branch.
        String messageFormattedBody = null;
        if ("Pass-through Authentication".equals(netSuiteSDKConn.getOperationType())) {
            messageFormattedBody = createMessageFormattedBodyForAuthenticate();
        } else if (authType != null && authType.equals("userCredentials")) {
            // The role element is added only when a role id is configured.
            if (Util.isNullOrEmpty(adminRoleId)) {
                // Doubled single quotes are MessageFormat's escape for one literal quote, so the
                // role attribute comes out as internalId ='id'.
                messageFormattedBody = MessageFormat.format(
                        "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\">   <soapenv:Header>      <urn:applicationInfo>         <applicationId>{2}</applicationId>      </urn:applicationInfo>   </soapenv:Header>   <soapenv:Body>      <urn:login>         <urn:passport>            <email>{3}</email>            <password>{4}</password>            <account>{5}</account>         </urn:passport>      </urn:login>   </soapenv:Body></soapenv:Envelope>",
                        netSuiteSDKConn.getWsdlVersion(),
                        netSuiteSDKConn.getWsdlVersion(),
                        applicationId,
                        adminEmail,
                        adminPassword,
                        adminAccountId);
            } else {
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

            // A new nonce and timestamp are signed for this one request.
            Map<String, String> tokenAttributeMap = createTokenBasedAttributes();

            // ''{7}'' puts the algorithm name between single quotes in the signature element.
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
        // The nonce is 20 random letters and digits and the timestamp is whole Unix seconds; the
        // signature covers both, so all three have to travel together. Example: a clock of
        // 1000000000500 ms gives timestamp 1000000000.
        Map<String, String> tokenAttributeMap = new HashMap<>();
        String nonce = RandomStringUtils.randomAlphanumeric(20);
        long timeStamp = System.currentTimeMillis() / 1000;
        String tokenSignature = computeSignature(nonce, timeStamp);
        tokenAttributeMap.put("nonce", nonce);
        tokenAttributeMap.put("timeStamp", String.valueOf(timeStamp));
        tokenAttributeMap.put("tokenSignature", tokenSignature);
        return tokenAttributeMap;
    }

    @SensitiveTraceReturn
    private String createMessageFormattedBodyForAuthenticate() {
        // In token mode the login sends tokenBasedApplicationId as its application id; otherwise
        // the configured applicationId.
        String appId = applicationId;
        if (authType != null && authType.equals("tokenBasedAuthentication")) {
            appId = tokenBasedApplicationId;
        }
        String messageFormattedBody = null;
        // The role element is added only when a role id is configured; the values are inserted
        // without escaping.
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
        // The base string is ACCOUNT&consumerKey&tokenId&nonce&timestamp with the account
        // upper-cased, and the key is consumerSecret&tokenSecret. Example: account abc_1, nonce N
        // and timestamp 100 give ABC_1&<clientId>&<tokenId>&N&100.
        String baseString = adminAccountId.toUpperCase() + "&" + clientId + "&" + tokenId
                + "&" + nonce + "&" + timeStamp;
        String key = clientSecret + "&" + tokenSecret;
        return computeSHAHash(baseString, key);
    }

    /**
     * Key and base string become bytes in the platform default charset before the HMAC-SHA256
     * runs.
     */
    @Untraced
    private String computeSHAHash(String baseString, String key) {
        byte[] bytes = key.getBytes();
        SecretKeySpec mySigningKey = new SecretKeySpec(bytes, "HmacSHA256");
        Mac messageAuthenticationCode;
        try {
            messageAuthenticationCode = Mac.getInstance("HmacSHA256");
            messageAuthenticationCode.init(mySigningKey);
            byte[] hash = messageAuthenticationCode.doFinal(baseString.getBytes());
            // The 32-byte digest is returned as 44 Base64 characters, the last one being padding.
            return new String(Base64.getEncoder().encode(hash));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // A missing algorithm or a rejected key is rethrown as an unchecked
            // ConnectorException.
            throw new ConnectorException(e);
        }
    }

    /**
     * Same check as testServerRespForUserCredentails, but a false result goes to logErrorDetails,
     * which throws with the fault code and message, so this method returns true or throws.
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
     * Two calls. getCustomizationId lists the entity custom fields as id to escaped name; getList
     * then fetches each field's definition, and the result is stored on the connector as its
     * custom entity map, keyed by label when isSetOperation is true and by lower-cased internal id
     * otherwise. Returns the id to name map, or null when the first call yields nothing.
     */
    public Map<String, String> getCustomAttrMetaData(boolean isSetOperation) {
        Map<String, String> customAttrMap = null;
        EndpointConfig tcEndpoint = createCustomIdEndpointConfig(
                netSuiteSDKConn.getOperationType());
        List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, "getCustomAttrMetaData");
        if (!Util.isEmpty(resourcesFromSoap)) {
            Resource response = resourcesFromSoap.get(0);
            // A missing status means the result held no isSuccess attribute; the statusDetail code
            // and message are thrown.
            if (response.get("status") == null) {
                logRequestBody(tcEndpoint);
                String code = (String) response.get("errorCode");
                String error = (String) response.get("message");
                throw new ConnectorException("Exception occurred in getCustomAttrMetaData " + code + ":" + error);
            }

            // The id to name map drives the getList request whose definitions fill the custom
            // entity map.
            customAttrMap = createCustomAttributeMap(response);
            netSuiteSDKConn.setCustomEntityMap(
                    getCustomAttributeMap(customAttrMap,
                            isSetOperation));
        }
        return customAttrMap;
    }

	/**
	 * this method will return map which contain key InternalId or Label id define in netSuite and value is CustomEntity
	 */
	private Map<String, CustomEntity> getCustomAttributeMap(Map<String, String> customAttrMap, boolean isSetOperation) {
		// One getList request carries a reference to every custom field found by
		// getCustomizationId.
		EndpointConfig endpointConfig = createEndPointForGetListSOAPRequest(customAttrMap);
		List<Resource> getListResponse = executeEndPoint(endpointConfig, "getCustomAttrMetaData --> getCustomAttributeMap");
		Map<String, CustomEntity> customEntityMap = new HashMap<>();
		// Each resource is one record of the getList response; records with a failed status are
		// logged, and fields that do not apply to employees are skipped.
		for (Resource resource : getListResponse) {
			CustomEntity customEntity = new CustomEntity();
			setCustomEntity(isSetOperation, customEntityMap, resource, customEntity, endpointConfig);
		}
		return customEntityMap;
	}

	private void setCustomEntity(boolean isSetOperation,
			Map<String, CustomEntity> customEntityMap, Resource resource,
			CustomEntity customEntity, EndpointConfig endpointConfig) {
		// Keeps only records returned successfully that apply to employees; both flags are read
		// through their text form.
		if (Util.atob(resource.get("isSuccess").toString()) && Util.atob(resource.get("appliesToEmployee").toString())) {
			customEntity.setInternalId(Util.otos(resource.get("customInternalId")));
			customEntity.setLabel(Util.otos(resource.get("customAttrLabel")));
			String fieldType = Util.otos(resource.get("customFieldType"));
			// Maps the field type to the CustomFieldRef type used when writing values: checkbox to
			// Boolean, text kinds to String, list to Select, date kinds to Date, multi-select to
			// MultiSelect, number kinds to Double and integer to Long. Other types are logged, and
			// such a field still lands in the map below without a custom field type.
			if ("_checkBox".equals(fieldType)) {
				customEntity.setCustomFieldType("BooleanCustomFieldRef");
				customEntity.setFieldType(fieldType);
			} else if (checkIfStringType(fieldType)) {
				customEntity.setCustomFieldType("StringCustomFieldRef");
				customEntity.setFieldType(fieldType);
			} else if ("_listRecord".equals(fieldType)) {
				customEntity.setCustomFieldType("SelectCustomFieldRef");
				customEntity.setFieldType(fieldType);
			} else if (checkIfDateType(fieldType)) {
				customEntity.setCustomFieldType("DateCustomFieldRef");
				customEntity.setFieldType(fieldType);
			} else if ("_multipleSelect".equals(fieldType)) {
				customEntity.setCustomFieldType("MultiSelectCustomFieldRef");
				customEntity.setFieldType(fieldType);
			} else if (checkIfDoubleType(fieldType)) {
				customEntity.setCustomFieldType("DoubleCustomFieldRef");
				customEntity.setFieldType(fieldType);
			} else if ("_integerNumber".equals(fieldType)) {
				customEntity.setCustomFieldType("LongCustomFieldRef");
				customEntity.setFieldType(fieldType);
			} else {
				log.debug(() -> "Ignoring Field Type " + fieldType);
			}
			// Set operations key by the trimmed label, which the items name; other operations key
			// by the lower-cased, trimmed internal id, which read responses carry.
			if (isSetOperation) {
				String label = customEntity.getLabel().trim();
				// add label in set operation for get Internal Id
				customEntityMap.put(label, customEntity);
			} else {
				// add internalId in get operation for get attribute value label
				String key = customEntity.getInternalId().toLowerCase().trim();
				customEntityMap.put(key,customEntity);
			}
		} else if (!Util.atob(resource.get("isSuccess").toString())) {
			logRequestBody(endpointConfig);
		}
	}

	/**
	 * Decimal, currency and percent fields all carry double values.
	 */
	private boolean checkIfDoubleType(String fieldType) {
		return "_decimalNumber".equals(fieldType) || "_currency".equals(fieldType) || "_percent".equals(fieldType);
	}

	/**
	 * Date, date-time and time-of-day fields share DateCustomFieldRef; setEmployeeCustomAttr later
	 * tells them apart by field type.
	 */
	private boolean checkIfDateType(String fieldType) {
		return "_date".equals(fieldType) || "_datetime".equals(fieldType) || "_timeOfDay".equals(fieldType);
	}

	/**
	 * E-mail, free-form, phone, hyperlink and long text fields all carry plain strings.
	 */
	private boolean checkIfStringType(String fieldType) {
		return "_eMailAddress".equals(fieldType) || "_freeFormText".equals(fieldType) || "_phoneNumber".equals(fieldType)
				|| "_hyperlink".equals(fieldType) || "_longText".equals(fieldType);
	}

	/**
	 * This method will create customMap for get entity list
	 */
	private Map<String,String> createCustomAttributeMap(Resource response) {
		// Pairs two parallel lists by position: the i-th internal id goes with the i-th name,
		// which is escaped with Util.escapeXmlSpecialChar. Example: ids [101, 102] and names
		// [Region, Cost Centre] give 101 to Region and 102 to Cost Centre.
		Map<String,String> customMap = new HashMap<>();
		// now get the custom attribute and label and create key value pair for get entity get list
		List<String> internalIdList = (ArrayList<String>) response.get("InternalID");
		List<String> customLableList = (ArrayList<String>) response.get("customLable");
		// If either list is empty the map stays empty. The loop runs over the id list's size and
		// indexes the name list with it, so both lists need the same count.
		if(!Util.isEmpty(internalIdList) && !Util.isEmpty(customLableList)) {
			for(int i = 0; i< internalIdList.size(); i++) {
				customMap.put(internalIdList.get(i), Util.escapeXmlSpecialChar(customLableList.get(i)));
			}
		}
		log.debug(() -> "customization map :- " + customMap);
		return customMap;
	}

	/**
	 * This method will generate custom id endpoint config request for get custom id
	 * @param operationType
	 * @return endpoint configuration
	 */
	private EndpointConfig createCustomIdEndpointConfig(String operationType) {
		// getCustomizationId request for entity custom fields, inactive ones excluded.
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "text/xml");
		headers.put("SOAPAction", "getCustomizationId");
		String messageFormatedBody = createMessageBodyForCustomId();
		Map<String, String> schemaAttributemapping = new HashMap<>();
		// add mapping for response
		schemaAttributemapping.put("status", "platformCore:status/@isSuccess");
		schemaAttributemapping.put("InternalID", "platformCore:customizationRefList/platformCore:customizationRef/@internalId");
		schemaAttributemapping.put("customLable", "platformCore:customizationRefList/platformCore:customizationRef/platformCore:name");
		schemaAttributemapping.put("errorCode", "platformCore:status/platformCore:statusDetail/platformCore:code");
		schemaAttributemapping.put("message", "platformCore:status/platformCore:statusDetail/platformCore:message");
		return new EndpointConfigBuilder(operationType.toString(), operationType)
				// set endpoint type
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				// set end point url
				.url(dataCenterUrl)
				// headers
				.headers(headers)
				//add message Formated Body
				.body(messageFormatedBody)
				// add no auth for client as well as connector
				.authenticationProvider(new NoAuthentication())
				//add schema attr mapping
				.attributeMapping(schemaAttributemapping)
				//add root path for get results
				.rootPath("//platformCore:getCustomizationIdResult")
				.build();
	}

	/**
	 * This method will generate custom id message body
	 * it will create body for both basic auth(app & master credential) or token based auth(based on token id & consumer secret)
	 */
	private String createMessageBodyForCustomId()  {
		// authType is compared with equals directly, so it has to be non-null; any value other
		// than userCredentials takes the token passport branch.
		String body;
		if(authType.equals("userCredentials")){
			if(Util.isNullOrEmpty(adminRoleId)) {
				body = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}1.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"> <soapenv:Header>      <urn:applicationInfo>         <applicationId>{4}</applicationId>      </urn:applicationInfo>      <urn:passport>         <email>{5}</email>         <password>{6}</password>         <account>{7}</account>      </urn:passport>   </soapenv:Header>   <soapenv:Body>      <urn:getCustomizationId>         <urn:customizationType getCustomizationType=\"entityCustomField\"/>         <urn:includeInactives>false</urn:includeInactives>      </urn:getCustomizationId>   </soapenv:Body></soapenv:Envelope>",
						netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),applicationId,adminEmail,adminPassword,adminAccountId
				);
			}else {
				body = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}1.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"> <soapenv:Header>      <urn:applicationInfo>         <applicationId>{4}</applicationId>      </urn:applicationInfo>      <urn:passport>         <email>{5}</email>         <password>{6}</password>         <account>{7}</account><urn1:role internalId =''{8}'' ></urn1:role>      </urn:passport>   </soapenv:Header>   <soapenv:Body>      <urn:getCustomizationId>         <urn:customizationType getCustomizationType=\"entityCustomField\"/>         <urn:includeInactives>false</urn:includeInactives>      </urn:getCustomizationId>   </soapenv:Body></soapenv:Envelope>",
						netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),applicationId,adminEmail,adminPassword,adminAccountId,adminRoleId
				);
			}
		}else{
			// A fresh token passport is signed for this request.
			Map<String, String> tokenAttributeMap = createTokenBasedAttributes();
			body = MessageFormat.format(
					"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}1.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"> <soapenv:Header><urn:tokenPassport><account>{4}</account><consumerKey>{5}</consumerKey><token>{6}</token><nonce>{7}</nonce><timestamp>{8}</timestamp><signature algorithm=''{9}''>{10}</signature></urn:tokenPassport> </soapenv:Header>   <soapenv:Body>      <urn:getCustomizationId>         <urn:customizationType getCustomizationType=\"entityCustomField\"/>         <urn:includeInactives>false</urn:includeInactives>      </urn:getCustomizationId>   </soapenv:Body></soapenv:Envelope>",
					netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(), adminAccountId, clientId,
					tokenId,tokenAttributeMap.get("nonce"), tokenAttributeMap.get("timeStamp"),
					"HMAC-SHA256", tokenAttributeMap.get("tokenSignature"));
		}
		return body;
	}

	private void initializeParam() {
		// Auth type, role id and account id are read for every mode.
		authType = (String) netSuiteSDKConn.confMap.get("authType");
		adminRoleId = (String) netSuiteSDKConn.confMap.get("roleID");
		adminAccountId = (String) netSuiteSDKConn.confMap.get("accountId");
		// PageSize is cast to String outside the try, so a configured value of another type throws
		// here; a String that is not a number falls back to the default with a warning.
		String sizeOfPage = (String) netSuiteSDKConn.confMap.get("PageSize");
		pageSize = NetsuiteConstants.DEFAULT_PAGE_SIZE;
		if(null != sizeOfPage) {
			try {
				pageSize = Long.parseLong(sizeOfPage);
			}catch (Exception e) {
				pageSize = NetsuiteConstants.DEFAULT_PAGE_SIZE;
				log.warn(() -> "parseInt Exception for pagesize " , e);
			}
		}
		// Only the credential set of the chosen mode is read; the other mode's fields stay null.
		if (null != authType && authType.equals("userCredentials")) {
			adminEmail = (String) netSuiteSDKConn.confMap.get("email");
			adminPassword = (String) netSuiteSDKConn.confMap.get("password");
			applicationId = (String) netSuiteSDKConn.confMap.get("applicationId");
		} else if(null != authType && authType.equals("tokenBasedAuthentication")) {
			clientId = (String) netSuiteSDKConn.confMap.get("clientId");
			clientSecret = (String) netSuiteSDKConn.confMap.get("clientSecret");
			tokenId = (String) netSuiteSDKConn.confMap.get("tokenId");
			tokenSecret = (String) netSuiteSDKConn.confMap.get("tokenSecret");
			tokenBasedApplicationId = (String) netSuiteSDKConn.confMap.get("tokenBasedApplicationId");
		}

		// maxRetry and waitTimeForRetry keep their defaults (3) unless they are configured.
		if (null != netSuiteSDKConn.confMap.get("maxRetry")) {
			this.maxRetry = Util.atoi((String) netSuiteSDKConn.confMap.get("maxRetry"));
		}
		if (null != netSuiteSDKConn.confMap.get("waitTimeForRetry")) {
			this.waitTimeForRetry = Util.atol((String) netSuiteSDKConn.confMap.get("waitTimeForRetry"));
		}

		if (null != netSuiteSDKConn.confMap.get("isSuiteQLEnable")) {
			this.isSuiteQLEnable = Util.otob(netSuiteSDKConn.confMap.get("isSuiteQLEnable"));
		}
		// SuiteQL requests go to a host built from the account id, lower-cased with underscores
		// turned into hyphens. Example: account ABC_SB1 gives the host prefix abc-sb1.
		if(isSuiteQLEnable) {
			String accountId = checkAndConverUnderscoreToHyphen(adminAccountId);
			suiteQLBaseURL = MessageFormat.format("https://{0}.suitetalk.api.netsuite.com/services/rest/query/v1/suiteql", accountId.toLowerCase());

		}
	}

	/**
	 * Returns the id unchanged when it is null or has no underscore; String.replace turns every
	 * underscore into a hyphen, so abc_x_1 becomes abc-x-1.
	 */
	private String checkAndConverUnderscoreToHyphen(String accountID) {
		if (null != accountID && accountID.contains("_")) {
			accountID = accountID.replace("_", "-");
			final String accId = accountID;
			log.info(() -> "Making account id compatible for Suitetalk Rest Request : " + accId);
		}
		return accountID;
	}

	/**
	 * Searches for employees whose email equals employeeID. No result throws
	 * ObjectNotFoundException, more than one throws ConnectorException, and exactly one is turned
	 * into an account map through createROMap.
	 */
	public Map<String, Object> fetchEmpUsingEmail(String employeeID) {
		EndpointConfig tcEndpoint = createSearchEndpointConfig(employeeID, netSuiteSDKConn.getOperationType());
		List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, "fetchEmpUsingEmail(search)");
		if (!Util.isEmpty(resourcesFromSoap)){
			if (resourcesFromSoap.size() > 1) {
				log.debug(() ->"There are more than one user with same email id");
				throw new ConnectorException("There are more than one user with same email id");
			}else {
				// createROMap returns a map keyed by internal id, and the first value of that map
				// is returned.
				Map<String, Map<String, Object>> acctMap = createROMap(resourcesFromSoap, tcEndpoint, 0, false);
				Map<String, Object> acct = acctMap.values().stream().findFirst().get();
				return acct;
			}
		}else {
			throw new ObjectNotFoundException("user " + employeeID + " not found on server");
		}
	}

	/**
	 * Reparses the raw response into a DOM, because per-record internal ids and custom fields are
	 * not in the attribute mapping. For aggregations it first reads searchId and totalPages, then
	 * fills the accounts map keyed by internal id or the groups map, and clears isMoreAccToFetch
	 * once iteratePage reaches totalPages.
	 */
	private Map<String, Map<String, Object>> createROMap(List<Resource> resourcesFromSoap, EndpointConfig tcEndpoint, int iteratePage, boolean isGroup) {
		HttpResponseWrapper httpRawResponse = tcEndpoint.getRawResponse();
		Map<String, Map<String, Object>> acctMap = netSuiteSDKConn.getAccountsMap();
		Map<String, Map<String, Object>> groupMap = netSuiteSDKConn.getGroupsMap();
		String rawResp =null;
		if(null!= httpRawResponse)
			rawResp  = httpRawResponse.getResponse();
		Document doc = null;
		try {
			doc = XmlUtil.getDocument(rawResp, true);
			resourcesFromSoap.size();
			// Namespace prefixes are refreshed from this response before any XPath runs on doc.
			namespaceMappings = SdkUtils.extractNamespaces(rawResp);
			if (netSuiteSDKConn.getOperationType().equals("Account Aggregation")
					|| netSuiteSDKConn.getOperationType().equals("Group Aggregation"))
				setSearchStatusOfRecords(doc);

			if (!isGroup)
				acctMap = getAccountMapWithInternalID(doc, resourcesFromSoap);
			else
				groupMap = getGroupMap(resourcesFromSoap);

			if (netSuiteSDKConn.getOperationType().equals("Account Aggregation")
					|| netSuiteSDKConn.getOperationType().equals("Group Aggregation")){
				
				// Last page reached: no more records to fetch
				if (iteratePage >= totalPages) {
					log.warn(() -> " Iteration completed successfully. setting isMoreAccToFetch flag to false");
					isMoreAccToFetch = false;
				}else {
					// Only the local copy is incremented, for the debug log; the caller keeps its
					// own page number.
					iteratePage++;
					String currentPageString = " current page is " + iteratePage;
					log.debug(() -> currentPageString);
				}
			}
		} catch (SAXException | IOException | ParserConfigurationException e) {
			throw new ConnectorException(e);
		}
		return isGroup ? groupMap : acctMap;
	}

	/**
	 * Runs a SuiteQL query for the names of the given role ids and returns a map from id to a
	 * group entry holding GroupInternalID and GroupName. Any failure, the call's included, is
	 * wrapped in a ConnectorException.
	 */
	private Map<String, Map<String, Object>> createROMapForREST(List<String> roleIds) {
		Map<String, Map<String, Object>> roMap = null;
		try {
			roMap = new HashMap<>();
			String methodNameToLog = "createROMapForREST";
			EndpointConfig endpointRoleNames = createRestEndpointConfigForRoleNames(netSuiteSDKConn.getOperationType(),
					roleIds);
			log.debug(() -> "start getting role details");
			List<Resource> resourceList = executeEndPoint(endpointRoleNames, methodNameToLog);
			log.debug(() -> "Get role details successful");
			if (!Util.isEmpty(resourceList)) {
				Resource resourceName = resourceList.get(0);
				List<Map<String, Object>> restRoleIdAndNameList = Collections.emptyList();
				{
					// items holds the row maps of the query result; a null value is caught by the
					// isEmpty check that follows.
					restRoleIdAndNameList = (List<Map<String, Object>>) resourceName.get("items");
				}
				// Collecting into a map first drops duplicate ids, keeping the last name seen for
				// each.
				Map<String, String> roleIdAndNameMap = new HashMap<>();
				if (!Util.isEmpty(restRoleIdAndNameList)) {
					for (Map<String, Object> roleRecord : restRoleIdAndNameList) {
						String id = Util.otos(roleRecord.get("id"));
						String name = Util.otos(roleRecord.get("name"));
						roleIdAndNameMap.put(id, name);
					}
					for (Map.Entry map : roleIdAndNameMap.entrySet()) {
						Map<String, Object> grps = new HashMap<>();
						grps.put("GroupInternalID", map.getKey());
						grps.put("GroupName", map.getValue());
						roMap.put((String) map.getKey(), grps);
					}
				}
			}
		} catch (Exception e) {

			throw new ConnectorException(e);
		}
		return roMap;
	}

	private EndpointConfig createRestEndpointConfigForRoleNames(String operationType, List<String> roleIds) {
		// The JSON body holds a query of the form select id,name from role where id in (...), with
		// the ids joined by commas and not quoted. Example: ids [3, 1018] give in (3,1018).
		StringBuilder body = new StringBuilder();
		body.append("{\n"+
			 "\"q\" : \"select id,name from role where id in ("   );
		body.append(String.join(",", roleIds));
		body.append(")\"\n}");
		log.debug(() -> "Suite QL query ->" + body.toString());
		Map<String, String> headers = createHeaderForRest();
		EndpointConfig config;
		Map<String, String> attMapping = new HashMap<>();
		attMapping.put("Count", "count");
		attMapping.put("hasMore", "hasMore");
		// items reads every row of the result through the JSON path $.items[*]; Count and hasMore
		// read the result's paging fields.
		attMapping.put("items", "$.items[*]");

		config = new EndpointConfigBuilder(operationType.toString(), operationType)
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(suiteQLBaseURL).headers(headers)
				.body(body.toString()).authenticationProvider(new NoAuthentication()).attributeMapping(attMapping)
				.rootPath("$").build();
		return config;
	}

	/**
	 * Each populateGroupMap call returns the connector's shared groups map, so the last result
	 * already holds every record's roles; an empty list returns null.
	 */
	private Map<String, Map<String, Object>> getGroupMap(List<Resource> resourcesFromSoap) {
		Map<String, Map<String, Object>> groupMap = null;
		for (Resource resource : resourcesFromSoap) {
			groupMap = populateGroupMap(resource);
		}
		return groupMap;
	}

	private Map<String, Map<String, Object>> populateGroupMap(Resource resourcesFromSoap) {
		Map<String, Map<String, Object>> grpMap = null;
		List<String> roleIdList = new ArrayList<>();
		List<String> roleNameList = new ArrayList<>();
		// Groups and RoleName are the role ids and role names of one record, in matching order.
		roleIdList = Util.otol(resourcesFromSoap.get("Groups"));
		roleNameList = Util.otol(resourcesFromSoap.get("RoleName"));
		grpMap = generateGroupMap(roleNameList, roleIdList);

		return grpMap;
	}

	/**
	 * Adds each role not yet in the connector's role list to the shared groups map, keyed by role
	 * id with the name at the same position, then records the id so later records and pages skip
	 * it. Example: ids [3, 5] and names [Admin, Clerk] with 3 already known add only 5 with Clerk.
	 */
	private Map<String, Map<String, Object>> generateGroupMap(List<String> roleNameList, List<String> roleIdList) {
		Map<String, Map<String, Object>> groupMap = netSuiteSDKConn.getGroupsMap();
		if (!Util.isEmpty(roleNameList) && !Util.isEmpty(roleIdList)) {
			for (int i = 0; i < roleIdList.size(); i++) {
				final String roleId = roleIdList.get(i);
				if (!(netSuiteSDKConn.getRoleList().contains(roleId))) {
					Map<String, Object> grps = new HashMap<>();
					grps.put("GroupName", roleNameList.get(i));
					grps.put("GroupInternalID", roleId);
					groupMap.put(roleIdList.get(i), grps);
					LoggerUtil.setNativeIdentity(roleId);
					netSuiteSDKConn.setRoleList(roleId);
				}
			}
		}
		return groupMap;
	}

	/**
	 * Walks the recordList/record elements in document order and pairs the i-th element with the
	 * i-th resource, which relies on the mapping's //platformCore:record root giving resources in
	 * the same order and count.
	 */
	private Map<String, Map<String, Object>> getAccountMapWithInternalID(Document doc,
			List<Resource> resourcesFromSoap) {
		Map<String, Map<String, Object>> acctMap = null;
		Map<String, Object> acct = null;
		acctMap = netSuiteSDKConn.getAccountsMap();
		NodeList nodes;
		String expression = "//*[local-name()='recordList']/*[local-name()='record']";
		try {
			nodes = (NodeList) XmlUtil.evaluateXpath(doc, expression, namespaceMappings, XPathConstants.NODESET);
			Node node;
			if (null != nodes) {
				for (int i = 0; i < nodes.getLength(); i++) {
					node = nodes.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) node;
						// internalId and externalId come from the record element's attributes,
						// which the resource does not map; an absent attribute reads as an empty
						// string.
						String interanalId = eElement.getAttribute("internalId");
						String externalId = eElement.getAttribute("externalId");
						acct = populateAccountMap(resourcesFromSoap.get(i), doc, interanalId);
						acct.put("InternalID", interanalId);
						acct.put("ExternalId", externalId);
						// The connector's map is used when it exists; a null one is replaced by a
						// new map.
						if (acctMap == null)
							acctMap = new HashMap<>();
						// Keyed by internal id, so a record seen twice keeps the later copy.
						acctMap.put(interanalId, acct);
					}
				}
			}
		} catch (XPathExpressionException | SAXException | IOException | ParserConfigurationException | ParseException e) {
			throw new ConnectorException(e);
		}
		return acctMap;
	}

	/**
	 * searchId is read from every page, since the next searchMoreWithId needs it; totalPages is
	 * read only from the first response that supplies it.
	 */
	private void setSearchStatusOfRecords(Document doc) {
		String expressionFortotalPages = "//*[local-name() = 'searchResult']/*[local-name()='totalPages']";
		String expressionForSerachId = "//*[local-name() = 'searchResult']/*[local-name()='searchId']";
		Map<String, String> expressionMap = new HashMap<>();
		expressionMap.put("searchId", expressionForSerachId);
		// Total page count is only requested while it is still unknown
		if (totalPages == 0) {
			expressionMap.put("totalPages", expressionFortotalPages);
		}
		try {
			getElementData(doc, expressionMap);
		} catch (XPathExpressionException | SAXException | IOException | ParserConfigurationException e) {
			throw new ConnectorException(e);
		}
	}

    /**
     * Copies the record's configured custom fields into acct under their labels. It finds the
     * record's customFieldList by internal id, keeps fields whose server label from
     * getServerCustEntMap is in the configured list, and converts by type: booleans become
     * Boolean, strings stay text and dates go through getFormatedDate; other types are only
     * logged.
     */
    private void fetchCustomAttribute(Document doc, Map<String, Object> acct, String navtiveIdentity) {

        // The internal id is placed in the predicate without quotes, so XPath compares it as a
        // number, as in [@internalId=123].
        String expressionCustomList = "//*[local-name()='record'][@internalId=" + navtiveIdentity
                + "]/*[local-name()='customFieldList']";
        try {
            NodeList nodesWithCustom = (NodeList) XmlUtil.evaluateXpath(doc, expressionCustomList, namespaceMappings,
                    XPathConstants.NODESET);
            // configured names are compared in their escaped form, as held in the server custom field map
            List configuredCustomAttr = new ArrayList<>();
            for (String customAttribute : netSuiteSDKConn.getIiqCustomAttributeList()) {
                String attribute = Util.escapeXmlSpecialChar(customAttribute);
                // Example: a<b escapes to a&lt;b and then becomes a&amp;lt;b.
                if (null != attribute && (attribute.contains("&lt;") || attribute.contains("&gt;"))) {
                    attribute = attribute.replace("&lt;", "&amp;lt;").replace("&gt;", "&amp;gt;");
                }
                configuredCustomAttr.add(attribute);
            }
            for (int i = 0, len = nodesWithCustom.getLength(); i < len; i++) {
                Node nNode = nodesWithCustom.item(i);
                NodeList childeNodeList = nNode.getChildNodes();
                for (int j = 0; j < childeNodeList.getLength(); j++) {
                    Node childNode = childeNodeList.item(j);
                    if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) childNode;
                        String customInternalId = eElement.getAttribute("internalId");
                        // A field counts only when the server map knows its internal id and its
                        // label is one of the configured names.
                        if (netSuiteSDKConn.getServerCustEntMap() != null && netSuiteSDKConn.getServerCustEntMap().get(customInternalId) != null
                                && configuredCustomAttr.contains(netSuiteSDKConn.getServerCustEntMap().get(customInternalId))) {
                            String lableValue = netSuiteSDKConn.getServerCustEntMap().get(customInternalId);
                            // Label and value are turned back into plain characters before they
                            // are stored.
                            lableValue = Util.convertEscapeXMLCharToXmlCharacter(lableValue);
                            // xsi:type is read by its qualified name, so the response has to use
                            // the xsi prefix for it to be found.
                            String typevalue = eElement.getAttribute("xsi:type");
                            String userCustomValue = eElement.getTextContent();
                            userCustomValue = Util.convertEscapeXMLCharToXmlCharacter(userCustomValue);
                            // Drops the namespace prefix: platformCore:StringCustomFieldRef
                            // becomes StringCustomFieldRef; without a colon indexOf returns -1 and
                            // the whole value is kept.
                            String type = typevalue.substring(typevalue.indexOf(':') + 1);
                            if ("BooleanCustomFieldRef".equals(type)) {
                                boolean val = Boolean.parseBoolean(userCustomValue);
                                acct.put(lableValue, val);
                            } else if ("StringCustomFieldRef".equals(type)) {
                                acct.put(lableValue, userCustomValue);
                            } else if ("DateCustomFieldRef".equals(type)) {
                                acct.put(lableValue, getFormatedDate(userCustomValue));
                            } else {
                                String userCustomValueTemp = userCustomValue;
                                log.warn(() -> "Ignoring type" + type + " ==> " + navtiveIdentity + " isValue "
                                        + userCustomValueTemp);
                            }
                        }
                    }
                }
            }

        } catch (XPathExpressionException | SAXException | IOException | ParserConfigurationException
                | ParseException e) {
            throw new ConnectorException(e);
        }
    }

    /**
     * Evaluates each expression on doc. Matches for searchId and totalPages go into the fields,
     * and any other key's text goes into the returned map; with several matches the last one wins.
     */
    private Map<String, String> getElementData(Document doc, Map<String, String> expressionMap)
            throws XPathExpressionException, SAXException, IOException, ParserConfigurationException {
        Map mapOfExpressionResp = new HashMap<String, String>();
        for (Map.Entry entry : expressionMap.entrySet()) {
            NodeList nodes = (NodeList) XmlUtil.evaluateXpath(doc, (String) entry.getValue(), namespaceMappings,
                    XPathConstants.NODESET);
            if (null != nodes) {
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node nNode = nodes.item(i);
                    if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) nNode;
                        if (entry.getKey().equals("searchId")) {
                            searchId = eElement.getTextContent();
                        } else if (entry.getKey().equals("totalPages")) {
                            String pages = eElement.getTextContent();
                            totalPages = Integer.parseInt(pages);
                            log.warn(() -> "Total pages to iterate :-" + totalPages);
                        } else
                            mapOfExpressionResp.put(entry.getKey(), eElement.getTextContent());
                    }
                }
            }
        }
        return mapOfExpressionResp;
    }

    /**
     * Starts an employee aggregation with a basic search whose filter is entityId isNot an empty
     * value, paged by pageSize. Records go into the accounts or groups map through createROMap; an
     * empty response goes to logErrorDetails, which throws.
     */
    public Map<String, Map<String, Object>> searchEmployee(int iteratePage, boolean isGroup) {

        Map objectMap = null;
        String methodNameToLog = "searchEmployee(search) with " + (isGroup ? "Group Aggregation" : "Account Aggregation");
        EndpointConfig tcEndpoint = createSearchIterEndpointConfig(netSuiteSDKConn.getOperationType());

        List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, methodNameToLog);

        if (!Util.isEmpty(resourcesFromSoap)) {
            objectMap = createROMap(resourcesFromSoap, tcEndpoint, iteratePage, isGroup);
        } else {
            logErrorDetails(tcEndpoint, methodNameToLog);
        }
        return objectMap;
    }

    /**
     * Two SuiteQL steps: the distinct rolesforsearch values of employees, each a comma-separated
     * list of role ids, then the names of those roles queried in groups of at most 800 ids.
     * Example: rows "3, 5" and "5,7" give ids [3, 5, 7] and a single group.
     */
    public Map<String, Map<String, Object>> getNetSuiteRoles() {

        Map<String, Map<String, Object>> roleIdAndNameMap = new HashMap<>();
        String methodNameToLog = "getNetSuiteRoles";
        EndpointConfig endpointRoleIds = createRestEndpointConfigForRoleIds(netSuiteSDKConn.getOperationType());

        List<Resource> roleIdsResource = executeEndPoint(endpointRoleIds, methodNameToLog);

        if(!Util.isEmpty(roleIdsResource)) {
            List<String> rawRoleIds = getRoleIds(roleIdsResource);
            List<String> roleIds = new ArrayList<>();
            if (!Util.isEmpty(rawRoleIds)) {

                log.debug(() -> "Raw role ids" + rawRoleIds);
                // each row holds a comma separated list of role ids
                for (String str : rawRoleIds) {
                    // The split pattern also removes spaces around each comma, and trim covers the
                    // ends of the row.
                    roleIds.addAll(Arrays.asList(str.trim().split("\\s*,\\s*")));
                }

                // distinct keeps the first occurrence of each id in its original order.
                roleIds = roleIds.stream().distinct().collect(Collectors.toList());
                List<List<String>> partitionedRoleList = Util.partition(roleIds, 800);
                log.debug(() -> "partitioned list size " + partitionedRoleList.size());
                Map<String, Map<String, Object>> roMap = new HashMap<>();
                for (List<String> queryRoleList : partitionedRoleList) {
                    // Each group's result is merged into the returned map; roMap itself holds only
                    // the latest group.
                    roMap = createROMapForREST(queryRoleList);
                    if (!Util.isEmpty(roMap)) {
                        roleIdAndNameMap.putAll(roMap);
                    }
                }
            }
        }

        return roleIdAndNameMap;
    }

    /**
     * Reads only the first resource, whose itemsRoleIds holds the roleids value of every result
     * row.
     */
    private List<String> getRoleIds(List<Resource> resourceRespWithRoleIds) {

        Resource resource = resourceRespWithRoleIds.get(0);

        List<String> roleIds = Util.otol(resource.get("itemsRoleIds"));

        return roleIds;
    }

    /**
     * Turns a failed response into an exception. It parses the raw response, reads code and
     * message elements found anywhere in it (the last match of each wins), logs the masked request
     * with them, and throws a ConnectorException such as "code :E1 : failed". It does not return
     * normally.
     */
    private void logErrorDetails(EndpointConfig endpoint, String methodName) {
        String rawResp = endpoint.getRawResponse().getResponse();
        Document doc = null;
        try {
            doc = XmlUtil.getDocument(rawResp, true);
            namespaceMappings = SdkUtils.extractNamespaces(rawResp);
            // local-name() matches the elements whatever namespace prefix the response uses.
            String expressionForCode = "//*[local-name()='code']";
            String expressionForMessage = "//*[local-name()='message']";
            Map expressionMap = new HashMap();
            expressionMap.put("errorCode", expressionForCode);
            expressionMap.put("message", expressionForMessage);
            Map responseData = getElementData(doc, expressionMap);
            String errorMessage = "code :" + (String) responseData.get("errorCode") + " : "
                    + (String) responseData.get("message");
            String request = endpoint.getRequestConfig().getBody().toString();
            String action = endpoint.getRequestConfig().getHeaders().get("SOAPAction");
            log.error(() -> "Exception while processing " + methodName + " endpoint. " + action
                    + " SOAP Request logged : \n"
                    + NetsuiteStatisticMeter.getSoapRequestWithMaskedFields(request) + errorMessage);
            throw new ConnectorException(errorMessage);
        } catch (SAXException | IOException | ParserConfigurationException | XPathExpressionException e) {
            throw new ConnectorException(e);
        }
    }

    /**
     * First page of the employee aggregation; each platformCore:record is mapped with
     * getSchemaAttributeMappingForSOAP.
     */
    private EndpointConfig createSearchIterEndpointConfig(String operationType) {

        Map headers = new HashMap();
        headers.put("Content-Type", "text/xml");
        headers.put("SOAPAction", "search");
        String messageFormatedBody = createMessageFormatedBodyForIterate();
        Map schemaAttributemapping = getSchemaAttributeMappingForSOAP();
        EndpointConfig endpoint = new EndpointConfigBuilder(operationType.toString(), operationType)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl).headers(headers)
                .body(messageFormatedBody).authenticationProvider(new NoAuthentication())
                .attributeMapping(schemaAttributemapping).rootPath("//platformCore:record").build();
        return endpoint;
    }

    /**
     * The query groups employees by rolesforsearch, so each distinct role combination comes back
     * once.
     */
    private EndpointConfig createRestEndpointConfigForRoleIds(String operationType) {

        Map headers = createHeaderForRest();
        Map schemaAttributemapping = getSchemaAttributeMappingForRestRoles();
        EndpointConfig endpoint = new EndpointConfigBuilder(operationType, operationType)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(suiteQLBaseURL).headers(headers)
                .body("{\n" + "    \"q\" : \"select rolesforsearch as roleIds from employee group by rolesforsearch\"\n"
                        + "}")
                .authenticationProvider(new NoAuthentication()).attributeMapping(schemaAttributemapping)
                .rootPath("$").build();
        return endpoint;
    }

    /**
     * Credentials for the OAuth1 signer; realm is the account id upper-cased, as in the SOAP
     * signature's base string.
     */
    private Map<String, String> getInputHeaderMap() {
        Map inputheaders = new HashMap();
        inputheaders.put("consumerKey", clientId);
        inputheaders.put("consumerSecret", clientSecret);
        inputheaders.put("tokenId", tokenId);
        inputheaders.put("tokenSecret", tokenSecret);
        inputheaders.put("realm", adminAccountId.toUpperCase());

        return inputheaders;
    }

    /**
     * A new OAuth1 Authorization value is produced each time the headers are built, signed for
     * suiteQLBaseURL and POST.
     */
    private Map<String, String> createHeaderForRest() {
        Map headers = new HashMap<>();
        headers.put("Authorization",
                oauth1Authentication.getOAuth1AuthorizationHeaders(suiteQLBaseURL, "POST", "HMAC-SHA256"));
        headers.put("Content-Type", "application/json");
        headers.put("Prefer", "transient");
        headers.put("Cookie", "NS_ROUTING_VERSION=LAGGING");
        headers.put("Cache-Control", "no-cache");
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * itemsRoleIds reads the lower-case roleids key for the roleIds alias of the query; Count and
     * hasMore read the result's paging fields.
     */
    private Map<String, String> getSchemaAttributeMappingForRestRoles() {
        Map attrMapping = new HashMap();
        attrMapping.put("Count", "count");
        attrMapping.put("hasMore", "hasMore");
        attrMapping.put("itemsRoleIds", "$.items[*].roleids");
        return attrMapping;
    }

    private String createMessageFormatedBodyForIterate() {
        // Three variants: passport without role, passport with role, and token passport.
        // Credentials go through escapeXml, and pageSize is passed as a string so MessageFormat
        // writes its digits as they are, for example 1000 rather than 1,000.
        String strXMLForIterate = null;
        //check for auth type

        if (this.authType.equals("userCredentials")) {
            // <urn:role internalId =''0'' ?> is optional. so write body diff as per available
            if (Util.isNullOrEmpty(this.adminRoleId)) {
                // {0} to {3} are the WSDL version in four namespaces; {4} is the page size; {5} to
                // {8} are the escaped application id, email, password and account.
                strXMLForIterate = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">" +
                            "<soapenv:Header><urn:searchPreferences>\n" +
                            " <urn:pageSize>{4}</urn:pageSize>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                            " </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{5}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{6}</email><password>{7}</password><account>{8}</account></urn:passport>" +
                            "</soapenv:Header>" +
                            "<soapenv:Body><urn:search><urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">" +
                            "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\"><listRel1:entityId operator=\"isNot\" xsi:type=\"urn1:SearchStringField\">" +
                            "<urn1:searchValue></urn1:searchValue>" +
                            "</listRel1:entityId></listRel:basic>" +
                            "</urn:searchRecord></urn:search></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), String.valueOf(this.pageSize), escapeXml(this.applicationId), escapeXml(this.adminEmail), escapeXml(this.adminPassword), escapeXml(this.adminAccountId));
            } else {
                strXMLForIterate = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">" +
                            "<soapenv:Header><urn:searchPreferences>\n" +
                            " <urn:pageSize>{4}</urn:pageSize>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                            " </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{5}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{6}</email><password>{7}</password><account>{8}</account><urn1:role internalId =''{9}'' ></urn1:role></urn:passport>" +
                            "</soapenv:Header>" +
                            "<soapenv:Body><urn:search><urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">" +
                            "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\"><listRel1:entityId operator=\"isNot\" xsi:type=\"urn1:SearchStringField\">" +
                            "<urn1:searchValue></urn1:searchValue>" +
                            "</listRel1:entityId></listRel:basic>" +
                            "</urn:searchRecord></urn:search></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), String.valueOf(this.pageSize), escapeXml(this.applicationId), escapeXml(this.adminEmail), escapeXml(this.adminPassword), escapeXml(this.adminAccountId), escapeXml(this.adminRoleId));
            }
        } else {
            //now going for tokenBased Auth. please note here roleId is not used
            Map<String, String> tokenAttributes = this.createTokenBasedAttributes();

            // authType has to be non-null for the equals above; any value other than
            // userCredentials is signed as a token request here.
            strXMLForIterate = MessageFormat.format(
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                        "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">" +
                        "<soapenv:Header><urn:searchPreferences>\n" +
                        " <urn:pageSize>{4}</urn:pageSize>\n" +
                        " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                        " </urn:searchPreferences>" +
                        "<urn:tokenPassport><account>{5}</account><consumerKey>{6}</consumerKey><token>{7}</token><nonce>{8}</nonce><timestamp>{9}</timestamp><signature algorithm=''{10}''>{11}</signature></urn:tokenPassport>" +
                        "</soapenv:Header>" +
                        // Body Name should be Employee
                        "<soapenv:Body><urn:search><urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">" +
                        "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\"><listRel1:entityId operator=\"isNot\" xsi:type=\"urn1:SearchStringField\">" +
                        "<urn1:searchValue></urn1:searchValue>" +
                        "</listRel1:entityId></listRel:basic>" +
                        "</urn:searchRecord></urn:search></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), String.valueOf(this.pageSize), escapeXml(this.adminAccountId), escapeXml(this.clientId), escapeXml(this.tokenId), tokenAttributes.get("nonce"), tokenAttributes.get("timeStamp"), "HMAC-SHA256", tokenAttributes.get("tokenSignature"));
        }
        return strXMLForIterate;
    }

    /**
     * Creates end point for single record
     */
    private EndpointConfig createSearchEndpointConfig(String nativeIdentity, String operationType) {
        // Searches for employees whose email is exactly nativeIdentity, with the same three auth
        // variants as the aggregation search but no page size.
        EndpointConfig endpointConfig;
        //check for auth type
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/xml");
        headers.put("SOAPAction", "search");

        String messageFormatedBody;
        // Credentials and the searched email pass through escapeXml before MessageFormat places
        // them.
        if (this.authType.equals("userCredentials")) {
            // <urn:role internalId =''0'' ?> is optional. so write body diff as per available
            if (Util.isNullOrEmpty(this.adminRoleId)) {
                messageFormatedBody = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">" +
                            "<soapenv:Header> <urn:searchPreferences>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                            " </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{4}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{5}</email><password>{6}</password><account>{7}</account></urn:passport>" +
                            "</soapenv:Header>" +
                            "<soapenv:Body><urn:search><urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">" +
                            "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\"><listRel1:email operator=\"is\" xsi:type=\"urn1:SearchStringField\">" +
                            //search by the email of the employee
                            "<urn1:searchValue>{8}</urn1:searchValue>" +
                            "</listRel1:email></listRel:basic>" +
                            "</urn:searchRecord></urn:search></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), escapeXml(this.applicationId), escapeXml(this.adminEmail), escapeXml(this.adminPassword), escapeXml(this.adminAccountId), escapeXml(nativeIdentity));
            } else {
                messageFormatedBody = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">" +
                            "<soapenv:Header> <urn:searchPreferences>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                            " </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{4}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{5}</email><password>{6}</password><account>{7}</account><urn1:role internalId =''{8}'' ></urn1:role></urn:passport>" +
                            "</soapenv:Header>" +
                            "<soapenv:Body><urn:search><urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">" +
                            "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\"><listRel1:email operator=\"is\" xsi:type=\"urn1:SearchStringField\">" +
                            //search by the email of the employee
                            "<urn1:searchValue>{9}</urn1:searchValue>" +
                            "</listRel1:email></listRel:basic>" +
                            "</urn:searchRecord></urn:search></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), escapeXml(this.applicationId), escapeXml(this.adminEmail), escapeXml(this.adminPassword), escapeXml(this.adminAccountId), escapeXml(this.adminRoleId), escapeXml(nativeIdentity));
            }
        } else {
            //now going for tokenBased Auth. please note here roleId is not used
            Map<String, String> tokenAttributes = this.createTokenBasedAttributes();
            // The token passport values are fresh for this request; the searched email is escaped
            // and goes last, as {11}.
            messageFormatedBody = MessageFormat.format(
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                        "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">" +
                        "<soapenv:Header> <urn:searchPreferences>\n" +
                        " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                        " </urn:searchPreferences>" +
                        "<urn:tokenPassport><account>{4}</account><consumerKey>{5}</consumerKey><token>{6}</token><nonce>{7}</nonce><timestamp>{8}</timestamp><signature algorithm=''{9}''>{10}</signature></urn:tokenPassport>" +
                        "</soapenv:Header>" +
                        // Body Name should be Employee
                        "<soapenv:Body><urn:search><urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">" +
                        "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\"><listRel1:email operator=\"is\" xsi:type=\"urn1:SearchStringField\">" +
                        // search by the email of the employee
                        "<urn1:searchValue>{11}</urn1:searchValue>" +
                        "</listRel1:email></listRel:basic>" +
                        "</urn:searchRecord></urn:search></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), escapeXml(this.adminAccountId), escapeXml(this.clientId), escapeXml(this.tokenId), tokenAttributes.get("nonce"), tokenAttributes.get("timeStamp"), "HMAC-SHA256", tokenAttributes.get("tokenSignature"), escapeXml(nativeIdentity));
        }

        // Each matching record is mapped with the search mapping under //platformCore:record.
        Map<String, String> schemaAttributemapping = this.getSchemaAttributeMappingForSOAP();
        // Use the EndpointConfigBuilder to create an EndpointConfig.
        // If auth is needed, add an Authentication to the config via .authenticationProvider()
        endpointConfig = new EndpointConfigBuilder(operationType.toString(), operationType).httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl).headers(headers).body(messageFormatedBody).authenticationProvider(new NoAuthentication()).attributeMapping(schemaAttributemapping).rootPath("//platformCore:record").build();
        return endpointConfig;
    }

    /**
     * Fetches an Employee from Netsuite
     *
     * @throws ConnectorException
     */
    Map<String, Object> fetchEmp(String nativeIdentity) {
        // Reads one employee by internal id with get. A failed status with code RCRD_DSNT_EXIST
        // becomes ObjectNotFoundException and other failures a ConnectorException; an empty
        // response returns null.
        Map<String, Object> acct = null;
        //create endpoint for the fetch Employee
        try {
            EndpointConfig tcEndpoint = createGetEndpointConfig(nativeIdentity, netSuiteSDKConn.getOperationType());
            // Use the executeEndPoint method to call out to the endpoint
            List<Resource> resourcesFromSoap = this.executeEndPoint(tcEndpoint, "fetchEmp(get)");
            if (!Util.isEmpty(resourcesFromSoap)) {
                // Only the first resource is used
                Resource response = resourcesFromSoap.get(0);
                // parseBoolean of a missing status gives false, so such a response counts as a
                // failure.
                if (!Boolean.parseBoolean((String) response.get("status"))) {
                    logRequestBody(tcEndpoint);
                    String code = (String) response.get("errorCode");
                    String error = (String) response.get("message");
                    if ("RCRD_DSNT_EXIST".equals(code)) {
                        throw new ObjectNotFoundException("Exception occurred in fetchEmp " + code + ":" + error);
                    } else {
                        throw new ConnectorException("Exception occurred in fetchEmp " + code + ":" + error);
                    }
                }
                String resp = null;
                if (null != tcEndpoint.getRawResponse()) {
                    resp = tcEndpoint.getRawResponse().getResponse();
                }
                // The raw XML is parsed because populateAccountMap reads custom fields from the
                // DOM.
                Document doc = XmlUtil.getDocument(resp, true);
                acct = this.populateAccountMap(response, doc, nativeIdentity);
            }
        } catch (ParseException | ParserConfigurationException | SAXException | IOException e) {
            throw new ConnectorException(e);
        }
        return acct;
    }

    /**
     * get with a baseRef of type employee and the escaped internal id; the response is mapped
     * under //readResponse with the GET mapping plus the statusDetail code and message.
     */
    private EndpointConfig createGetEndpointConfig(String nativeIdentity, String operationType) {
        EndpointConfig endpointConfig;
        //check for auth type
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/xml");
        headers.put("SOAPAction", "get");

        String messageFormatedBody;

        if (this.authType.equals("userCredentials")) {
            // <urn:role internalId =''0'' ?> is optional. so write body diff as per available
            if (Util.isNullOrEmpty(this.adminRoleId)) {
                messageFormatedBody = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\"  xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                            "<soapenv:Header> <urn:searchPreferences>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                            " </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{2}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{3}</email><password>{4}</password><account>{5}</account></urn:passport>" +
                            "</soapenv:Header>" +
                            "<soapenv:Body><urn:get><urn:baseRef type=\"employee\" internalId=''{6}'' xsi:type=\"urn1:RecordRef\"></urn:baseRef></urn:get></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), escapeXml(this.applicationId), escapeXml(this.adminEmail), escapeXml(this.adminPassword), escapeXml(this.adminAccountId), escapeXml(nativeIdentity));
            } else {
                messageFormatedBody = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\"  xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                            "<soapenv:Header> <urn:searchPreferences>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                            " </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{2}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{3}</email><password>{4}</password><account>{5}</account><urn1:role internalId =''{6}'' ></urn1:role></urn:passport>" +
                            "</soapenv:Header>" +
                            "<soapenv:Body><urn:get><urn:baseRef type=\"employee\" internalId=''{7}'' xsi:type=\"urn1:RecordRef\"></urn:baseRef></urn:get></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), escapeXml(this.applicationId), escapeXml(this.adminEmail), escapeXml(this.adminPassword), escapeXml(this.adminAccountId), escapeXml(this.adminRoleId), escapeXml(nativeIdentity));
            }
        } else {
            //now going for tokenBased Auth. please note here roleId is not used
            Map<String, String> tokenAttributes = this.createTokenBasedAttributes();
            messageFormatedBody = MessageFormat.format(
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                        "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\"  xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                        "<soapenv:Header> <urn:searchPreferences>\n" +
                        " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                        " </urn:searchPreferences>" +
                        "<urn:tokenPassport><account>{2}</account><consumerKey>{3}</consumerKey><token>{4}</token><nonce>{5}</nonce><timestamp>{6}</timestamp><signature algorithm=''{7}''>{8}</signature></urn:tokenPassport>" +
                        "</soapenv:Header>" +
                        "<soapenv:Body><urn:get><urn:baseRef type=\"employee\" internalId=''{9}'' xsi:type=\"urn1:RecordRef\"></urn:baseRef></urn:get></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), escapeXml(this.adminAccountId), escapeXml(this.clientId), escapeXml(this.tokenId), tokenAttributes.get("nonce"), tokenAttributes.get("timeStamp"), "HMAC-SHA256", tokenAttributes.get("tokenSignature"), escapeXml(nativeIdentity));
        }
        // Every call builds a new mapping map, so the two puts below change only this endpoint's
        // copy.
        Map<String, String> schemaAttributemapping = this.getSchemaAttributeMappingForGET();
        schemaAttributemapping.put("errorCode", "platformCore:status/platformCore:statusDetail/platformCore:code");
        schemaAttributemapping.put("message", "platformCore:status/platformCore:statusDetail/platformCore:message");
        // Use the EndpointConfigBuilder to create an EndpointConfig. If auth is needed, add an Authentication to the config via .authenticationProvider()
        endpointConfig = new EndpointConfigBuilder(operationType.toString(), operationType).httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl).headers(headers).body(messageFormatedBody).authenticationProvider(new NoAuthentication()).attributeMapping(schemaAttributemapping).rootPath("//readResponse").build();
        return endpointConfig;
    }

    /**
     * Escapes the five XML special characters so that credentials and identities can be placed
     * inside element text or inside the single-quoted internalId attributes without breaking the
     * envelope. For example, a password a<b&'c becomes a&lt;b&amp;&apos;c. A null input returns
     * null, and MessageFormat then writes the text "null" into the body.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // Sized for a value with nothing to escape; the builder grows when entities are added.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each character is checked on its own, so an existing entity such as &amp; is escaped
            // again to &amp;amp;. Callers must pass raw values, not values that are already
            // escaped.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Converts an ISO-8601 timestamp into a MM/dd/yyyy date in PST.
     * 
     * @param responseDate
     * @return the formatted date, or null if responseDate is null
     * @throws ParseException 
     */
    private String getFormatedDate(String responseDate) throws ParseException {
        // Parses an offset timestamp with milliseconds and prints its calendar date in the PST
        // zone. A value at 05:00 UTC is 21:00 of the previous day in PST, so the printed date is
        // one day earlier; text without milliseconds or an offset throws ParseException.
        String formatedDate = null;
        if (responseDate != null) {
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
                    .parse(responseDate);
            SimpleDateFormat fm = new SimpleDateFormat("MM/dd/yyyy");
            fm.setTimeZone(TimeZone.getTimeZone("PST"));
            formatedDate = fm.format(date);
        }
        return formatedDate;
    }

    /**
     * Return default Account Mapping for GET responses
     * 
     * @return Map
     */
    private Map<String, String> getSchemaAttributeMappingForGET() {
        /* TODO : Below schema may be updated on the requirement */
        Map<String, String> getAttMapping = new HashMap<String, String>();
        // Paths are relative to //readResponse; each key becomes an attribute of the mapped
        // resource.
        getAttMapping.put("status", "platformCore:status/@isSuccess");
        getAttMapping.put("InternalID", "tempns1:record/@internalId");
        getAttMapping.put("EmpID", "tempns1:record/listEmp:entityId");
        getAttMapping.put("Email", "tempns1:record/listEmp:email");
        getAttMapping.put("GiveAccess", "tempns1:record/listEmp:giveAccess");
        getAttMapping.put("Initial", "tempns1:record/listEmp:initials");
        getAttMapping.put("OfficePhoneNumber", "tempns1:record/listEmp:officePhone");
        getAttMapping.put("HomePhoneNumber", "tempns1:record/listEmp:homePhone");
        getAttMapping.put("MobilePhoneNumber", "tempns1:record/listEmp:mobilePhone");
        getAttMapping.put("Department", "tempns1:record/listEmp:department/platformCore:name");
        getAttMapping.put("Class", "tempns1:record/listEmp:class/platformCore:name");
        getAttMapping.put("GlobalSubscriptionStatus", "tempns1:record/listEmp:globalSubscriptionStatus");
        getAttMapping.put("SocialSecurityNumber", "tempns1:record/listEmp:socialSecurityNumber");
        getAttMapping.put("Supervisor", "tempns1:record/listEmp:supervisor/platformCore:name");
        getAttMapping.put("Type", "tempns1:record/listEmp:employeeType/platformCore:name");
        getAttMapping.put("DateOfBirth", "tempns1:record/listEmp:birthDate");
        getAttMapping.put("DateOfHiring", "tempns1:record/listEmp:hireDate");
        getAttMapping.put("JobTitle", "tempns1:record/listEmp:title");
        getAttMapping.put("jobDescription", "tempns1:record/listEmp:jobDescription");
        getAttMapping.put("EmployeeStatus", "tempns1:record/listEmp:employeeStatus/platformCore:name");
        getAttMapping.put("Fax", "tempns1:record/listEmp:fax");
        getAttMapping.put("isInactive", "tempns1:record/listEmp:isInactive");
        // Groups lists the internal id of every selected role.
        getAttMapping.put("Groups", "tempns1:record/listEmp:rolesList/listEmp:roles/listEmp:selectedRole/@internalId");
        getAttMapping.put("customID", "tempns1:record/listEmp:customFieldList/platformCore:customField/@internalId");
        getAttMapping.put("customValue", "tempns1:record/listEmp:customFieldList/platformCore:customField/platformCore:value");
        getAttMapping.put("customType", "tempns1:record/listEmp:customFieldList/platformCore:customField/@xsi:type");
        getAttMapping.put("TimeApprover", "tempns1:record/listEmp:timeApprover/platformCore:name");
        getAttMapping.put("FirstName", "tempns1:record/listEmp:firstName");
        getAttMapping.put("LastName", "tempns1:record/listEmp:lastName");
        getAttMapping.put("Subsidiary", "tempns1:record/listEmp:subsidiary/platformCore:name");
        getAttMapping.put("DefaultExpenseReportCurrency", "tempns1:record/listEmp:defaultExpenseReportCurrency/platformCore:name");
        getAttMapping.put("Currency", "tempns1:record/listEmp:currency/platformCore:name");
        getAttMapping.put("RequirePwdChange", "tempns1:record/listEmp:requirePwdChange");
        getAttMapping.put("ExternalId", "tempns1:record/@externalId");

        // Configurable attributes from the NetsuiteConstants type lists are mapped under their own
        // names as listEmp elements of the record.
        List<String> configurableAttrList = new ArrayList<String>();
        configurableAttrList.addAll(NetsuiteConstants.XSD_TYPE_STRING);
        configurableAttrList.addAll(NetsuiteConstants.XSD_TYPE_BOOLEAN);
        configurableAttrList.addAll(NetsuiteConstants.XSD_TYPE_DOUBLE);
        configurableAttrList.addAll(NetsuiteConstants.XSD_TYPE_DATETIME);
        for (String attr : configurableAttrList) {

            String path = "tempns1:record/listEmp:" + attr;
            getAttMapping.put(attr, path);
        }
        // Additional attributes are prefixed with tempns1:record/ here, while the search mapping
        // uses them as given.
        if (!Util.isEmpty(additionalAttrMap)) {

            Map<String, String> tempMap = new HashMap<String, String>();
            for (Map.Entry<String, String> temp : additionalAttrMap.entrySet()) {

                tempMap.put(temp.getKey(), "tempns1:record/" + temp.getValue());

            }
            getAttMapping.putAll(tempMap);
        }

        return getAttMapping;
    }

    private Map<String, String> getSchemaAttributeMappingForSOAP() {
        /* TODO : Below schema may be updated on the requirement */
        Map<String, String> searchAttrMapping = new HashMap<String, String>();
        // Paths are relative to each platformCore:record of a search.
        searchAttrMapping.put("EmpID", "listEmp:entityId");
        searchAttrMapping.put("Email", "listEmp:email");
        searchAttrMapping.put("Initial", "listEmp:initials");
        searchAttrMapping.put("OfficePhoneNumber", "listEmp:officePhone");
        searchAttrMapping.put("HomePhoneNumber", "listEmp:homePhone");
        searchAttrMapping.put("MobilePhoneNumber", "listEmp:mobilePhone");
        searchAttrMapping.put("Department", "listEmp:department/platformCore:name");
        searchAttrMapping.put("Class", "listEmp:class/platformCore:name");
        searchAttrMapping.put("GlobalSubscriptionStatus", "listEmp:globalSubscriptionStatus");
        searchAttrMapping.put("SocialSecurityNumber", "listEmp:socialSecurityNumber");
        searchAttrMapping.put("Supervisor", "listEmp:supervisor/platformCore:name");
        searchAttrMapping.put("Type", "listEmp:employeeType/platformCore:name");
        searchAttrMapping.put("DateOfBirth", "listEmp:birthDate");
        searchAttrMapping.put("DateOfHiring", "listEmp:hireDate");
        searchAttrMapping.put("JobTitle", "listEmp:title");
        searchAttrMapping.put("jobDescription", "listEmp:jobDescription");
        searchAttrMapping.put("EmployeeStatus", "listEmp:employeeStatus/platformCore:name");
        searchAttrMapping.put("Fax", "listEmp:fax");
        searchAttrMapping.put("isInactive", "listEmp:isInactive");
        searchAttrMapping.put("customID", "listEmp:customFieldList/platformCore:customField/@internalId");
        searchAttrMapping.put("customValue", "listEmp:customFieldList/platformCore:customField/platformCore:value");
        searchAttrMapping.put("customType", "listEmp:customFieldList/platformCore:customField/@xsi:type");
        // Groups and RoleName list the internal ids and names of the selected roles in the same
        // order, which generateGroupMap pairs by position.
        searchAttrMapping.put("Groups", "listEmp:rolesList/listEmp:roles/listEmp:selectedRole/@internalId");
        searchAttrMapping.put("RoleName", "listEmp:rolesList/listEmp:roles/listEmp:selectedRole/platformCore:name");
        searchAttrMapping.put("TimeApprover", "listEmp:timeApprover/platformCore:name");
        searchAttrMapping.put("FirstName", "listEmp:firstName");
        searchAttrMapping.put("LastName", "listEmp:lastName");
        searchAttrMapping.put("Subsidiary", "listEmp:subsidiary/platformCore:name");
        searchAttrMapping.put("DefaultExpenseReportCurrency", "listEmp:defaultExpenseReportCurrency/platformCore:name");
        searchAttrMapping.put("Currency", "listEmp:currency/platformCore:name");
        searchAttrMapping.put("RequirePwdChange", "listEmp:requirePwdChange");
        searchAttrMapping.put("GiveAccess", "listEmp:giveAccess");

        // Additional attributes can replace built-in keys that have the same name.
        if (!Util.isEmpty(additionalAttrMap)) {
            searchAttrMapping.putAll(additionalAttrMap);
        }

        return searchAttrMapping;
    }

    /**
     * Fetches the given page of an earlier search.
     * 
     * @param iteratePage
     * @param isGroup
     * @return the resource map, or null if the page holds no resources
     */

    public Map<String, Map<String, Object>> searchMore(int iteratePage, boolean isGroup) {
        Map<String, Map<String, Object>> acct = null;
        // Asks for page iteratePage of the search whose searchId the previous searchEmployee or
        // searchMore response stored.
        EndpointConfig tcEndpoint = createSearchWithIdEndpointConfig(netSuiteSDKConn.getOperationType(), iteratePage);
        List resourcesFromSoap = executeEndPoint(tcEndpoint,
                "searchMore with " + (isGroup ? "Group Aggregation" : "Account Aggregation"));
        if (!Util.isEmpty(resourcesFromSoap)) {
            acct = createROMap(resourcesFromSoap, tcEndpoint, iteratePage, isGroup);
        }

        return acct;
    }

    /**
     * Builds the endpoint config for a searchMoreWithId call.
     * 
     * @param iteratePage
     * @return
     */
    private EndpointConfig createSearchWithIdEndpointConfig(String operationType, int iteratePage) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "text/xml");
        headers.put("SOAPAction", "searchMoreWithId");

        String messageFormatedBody = createMessageFormatedBodyForSearchMoreWithId(iteratePage);

        Map<String, String> schemaAttributemapping = getSchemaAttributeMappingForSOAP();
        EndpointConfig endpointConfig = new EndpointConfigBuilder(operationType.toString(), operationType)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl).headers(headers).body(messageFormatedBody)
                .authenticationProvider(new NoAuthentication()).attributeMapping(schemaAttributemapping)
                .rootPath("//platformCore:record").build();

        return endpointConfig;
    }

    /**
     * Builds the SOAP body of a searchMoreWithId request for the configured authentication type.
     * 
     * @param iteratePage
     * @return
     */
    private String createMessageFormatedBodyForSearchMoreWithId(int iteratePage) {
        // Same header variants as the first search, with searchId and the page index in the body.
        String body = null;

        // authType has to be non-null; any value other than userCredentials takes the token
        // branch.
        if ((authType).equals("userCredentials")) {

            /* If admin Role Id is not provided */
            if (Util.isNullOrEmpty(adminRoleId)) {

                {
                    String messageFormatedBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" " +
                            "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" " +
                            "xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"><soapenv:Header>" +
                            "<urn:searchPreferences>\n <urn:pageSize>{4}</urn:pageSize>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{5}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{6}</email><password>{7}</password><account>{8}</account>" +
                            "</urn:passport></soapenv:Header>" +
                            "<soapenv:Body> <urn:searchMoreWithId>\n         <urn:searchId>{9}</urn:searchId>\n         <urn:pageIndex>{10}</urn:pageIndex>\n      </urn:searchMoreWithId>" +
                            "</soapenv:Body></soapenv:Envelope>";

                    // iteratePage is passed as a string, so MessageFormat writes its digits as
                    // they are.
                    body =
                            MessageFormat.format(messageFormatedBody, netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(),
                                    netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), String.valueOf(pageSize), applicationId, adminEmail,
                                    adminPassword, adminAccountId, searchId, String.valueOf(iteratePage));

                }
            }
            /* If admin Role Id is provided */
            else {
                {
                    String messageFormatedBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" " +
                            "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" " +
                            "xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"><soapenv:Header>" +
                            "<urn:searchPreferences>\n <urn:pageSize>{4}</urn:pageSize>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{5}</applicationId></urn:applicationInfo><urn:passport>" +
                            "<email>{6}</email><password>{7}</password><account>{8}</account>" +
                            "<urn1:role internalId =''{9}'' ></urn1:role></urn:passport></soapenv:Header>" +
                            "<soapenv:Body> <urn:searchMoreWithId>\n         <urn:searchId>{10}</urn:searchId>\n         <urn:pageIndex>{11}</urn:pageIndex>\n      </urn:searchMoreWithId>" +
                            "</soapenv:Body></soapenv:Envelope>";

                    body = MessageFormat.format(messageFormatedBody, netSuiteSDKConn.getWsdlVersion(),
                            netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(),
                            netSuiteSDKConn.getWsdlVersion(), String.valueOf(pageSize), applicationId, adminEmail, adminPassword,
                            adminAccountId, adminRoleId, searchId, String.valueOf(iteratePage));
                }
            }
        }

        else {
            // Fresh token values are signed for this page's request.
            Map<String, String> tokenAttributeMap = createTokenBasedAttributes();

            String messageFormatedBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                    "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" " +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" " +
                    "xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"><soapenv:Header>" +
                    "<urn:searchPreferences>\n <urn:pageSize>{4}</urn:pageSize>\n" +
                    " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n </urn:searchPreferences>" +
                    "<urn:tokenPassport>" +
                    "<account>{5}</account>" +
                    "<consumerKey>{6}</consumerKey><token>{7}</token>" +
                    "<nonce>{8}</nonce>" +
                    "<timestamp>{9}</timestamp>" +
                    "<signature algorithm=''{10}''>{11}</signature>" +
                    "</urn:tokenPassport></soapenv:Header>" +
                    "<soapenv:Body> <urn:searchMoreWithId>\n         <urn:searchId>{12}</urn:searchId>\n         <urn:pageIndex>{13}</urn:pageIndex>\n" +
                    "</urn:searchMoreWithId></soapenv:Body></soapenv:Envelope>";
            body =
                    MessageFormat.format(messageFormatedBody, netSuiteSDKConn.getWsdlVersion(),
                            netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(),
                            netSuiteSDKConn.getWsdlVersion(),

                            String.valueOf(pageSize),
                            adminAccountId,
                            clientId,
                            tokenId, tokenAttributeMap.get("nonce"),
                            tokenAttributeMap.get("timeStamp"),
                            "HMAC-SHA256",
                            tokenAttributeMap.get("tokenSignature"),
                            searchId,
                            String.valueOf(iteratePage));
        }

        return body;

    }

    /**
     * Only Groups items are handled for Remove; each role in the value is recorded with Remove
     * unless an earlier item already gave it an operation.
     */
    private void removeOperation(String itemName, Object itemValue, Map<String, Item.Operation> roleMap, Item.Operation op)
    {
        log.debug(() -> "Inside Remove Operation");
        if (itemName.equalsIgnoreCase("Groups"))
        {
            List groupListForEmployee = Util.otol(itemValue);
            createRoleAndOperationMap(groupListForEmployee, roleMap, op);
        }
    }

    /**
     * Groups items record their roles with the item's operation; other items set employee fields.
     * Every item, Groups included, is also offered to fillCustomAttributes.
     */
    private void addOrSetOperation(Employee emp, String itemName, Object itemValue, Map<String, String> customItemMap, Map<String, Item.Operation> roleMap, Item.Operation op)
    {
        if (itemName.equalsIgnoreCase("Groups"))
        {
            List groupListForEmployee = Util.otol(itemValue);
            createRoleAndOperationMap(groupListForEmployee, roleMap, op);
        }
        else
        {
            setEmpAttribute(emp, itemName, itemValue);
        }
        fillCustomAttributes(itemName, itemValue, customItemMap);
    }

    /**
     * Drops from the employee's role list every role found in roleMap, and with no role left
     * clears giveAccess. replaceAll makes the update send the remaining list as the whole role
     * set. Example: roles [3, 5, 7] and removals {5} leave [3, 7].
     */
    private void removeEmployeeRoles(Map<String, Item.Operation> roleMap, Employee emp)
    {
        Iterator it = emp.getRoles().iterator();
        while (it.hasNext())
        {
            Object role = it.next();
            if (roleMap.containsKey(role))
            {
                it.remove();
            }
        }
        if (emp.getRoles().isEmpty())
        {
            emp.setGiveAccess(false);
        }
        emp.setReplaceAll(true);
        log.debug(() -> "removeEmployeeRoles completed ");
    }

    /**
     * Builds the customFieldList XML for the items gathered in customItemMap. Each name is looked
     * up in the connector's custom entity map, whose keys pass through convertSpecialChar, and
     * written as a customField with that entry's internal id and type; Boolean and String values
     * are escaped, date kinds are reformatted.
     */
    private void setEmployeeCustomAttr(Employee employee, Map<String, String> customItemMap)
    {
        Map serverMap = new HashMap<>();
        // The server map is rebuilt with normalized keys so item names compare in the same form.
        if (null != netSuiteSDKConn.getCustomEntityMap())
        {
            Iterator it = netSuiteSDKConn.getCustomEntityMap().entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                key = convertSpecialChar(key);
                serverMap.put(key, entry.getValue());
            }
        }
        // Nothing is set unless custom attributes are configured; when they are, customField is
        // set even if no item matched, as an empty string.
        if (null != iiqList)
        {
            // One PST formatter is shared by the date helpers, and each applies its own pattern
            // before parsing.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("PST"));
            StringBuilder baseRef = new StringBuilder();
            for (Map.Entry customItem : customItemMap.entrySet())
            {
                log.debug(() -> "Setting Custom Attribute = " + (String) customItem.getKey() + " : " + (String) customItem.getValue());
                // Every name in customItemMap needs an entry in the server map, because its custom
                // field type is read next.
                CustomEntity customEntity = (CustomEntity) serverMap.get(customItem.getKey());
                if ((customEntity.getCustomFieldType()).equals("BooleanCustomFieldRef"))
                {
                    baseRef.append(MessageFormat.format(
                            "<ns3:customField internalId=\"{0}\" xsi:type=\"ns3:{1}\"> <ns3:value>{2}</ns3:value></ns3:customField>",
                            new Object[]
                                    { customEntity.getInternalId(),
                                            "BooleanCustomFieldRef",
                                            escapeXml((String) customItem.getValue()) }));
                }
                else if ((customEntity.getCustomFieldType()).equals("StringCustomFieldRef"))
                {
                    baseRef.append(MessageFormat.format(
                            "<ns3:customField internalId=\"{0}\" xsi:type=\"ns3:{1}\"> <ns3:value>{2}</ns3:value></ns3:customField>",
                            new Object[]
                                    { customEntity.getInternalId(),
                                            "StringCustomFieldRef",
                                            escapeXml((String) customItem.getValue()) }));
                }
                else if ((customEntity.getCustomFieldType()).equals("DateCustomFieldRef"))
                {
                    // A DateCustomFieldRef is written in the form its field type names: date-time,
                    // date only or time of day.
                    if ((customEntity.getFieldType()).equals("_datetime"))
                    {
                        setDateAndTime(simpleDateFormat, baseRef, customItem, customEntity);
                    }
                    if ((customEntity.getFieldType()).equals("_date"))
                    {
                        setOnlyDate(simpleDateFormat, baseRef, customItem, customEntity);
                    }
                    if ((customEntity.getFieldType()).equals("_timeOfDay"))
                    {
                        setTimeOfDay(simpleDateFormat, baseRef, customItem, customEntity);
                    }
                }
            }
            employee.setCustomField(baseRef.toString());
            log.debug(() -> "Custom Attribute set in Employee object");
        }
    }

    /**
     * Parses h:mm, with or without an AM/PM marker, in PST. The output pattern writes Z as literal
     * text and formats in the JVM's default time zone.
     */
    private void setTimeOfDay(final SimpleDateFormat simpleDateFormat, StringBuilder baseRef, Map.Entry<String, String> customItem, CustomEntity customEntity)
    {
        String timeOfDay = customItem.getValue();
        if (timeOfDay != null)
        {
            // Without a marker hh reads as a morning hour: 09:30 parses as 09:30 and 12:30 as
            // 00:30.
            boolean isAMPM = checkIfTimeExist(timeOfDay);
            if (isAMPM)
            {
                simpleDateFormat.applyPattern("hh:mm a");
            }
            else
            {
                simpleDateFormat.applyPattern("hh:mm");
            }
            try
            {
                Date date = simpleDateFormat.parse(timeOfDay);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                timeOfDay = outputFormat.format(date);
                baseRef.append(MessageFormat.format(
                        "<ns3:customField internalId=\"{0}\" xsi:type=\"ns3:{1}\"> <ns3:value>{2}</ns3:value></ns3:customField>",
                        new Object[]
                                { customEntity.getInternalId(),
                                        "DateCustomFieldRef",
                                        timeOfDay }));
            }
            catch (Exception e)
            {
                throw new ConnectorException("Exception while setting Time for Custom Attribute " + customEntity.getLabel() + " : " + e.getMessage(), e);
            }
        }
    }

    /**
     * Parses MM/dd/yyyy in PST, moves the result to 08:00 with addTime, and writes it with the
     * literal Z pattern.
     */
    private void setOnlyDate(final SimpleDateFormat simpleDateFormat, StringBuilder baseRef, Map.Entry<String, String> customItem, CustomEntity customEntity)
    {
        String dateValue = customItem.getValue();
        if (dateValue != null)
        {
            simpleDateFormat.applyPattern("MM/dd/yyyy");
            try
            {
                Date date = simpleDateFormat.parse(dateValue);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                // Move the time to 08:00 AM of the same day

                date = addTime(date);

                dateValue = outputFormat.format(date);
                baseRef.append(MessageFormat.format(
                        "<ns3:customField internalId=\"{0}\" xsi:type=\"ns3:{1}\"> <ns3:value>{2}</ns3:value></ns3:customField>",
                        new Object[]
                                { customEntity.getInternalId(), "DateCustomFieldRef", dateValue }));
            }
            catch (Exception e)
            {
                throw new ConnectorException("Exception while setting Date for Custom Attribute " + customEntity.getLabel() + " : " + e.getMessage(), e);
            }
        }
    }

    /**
     * Sets hour 8 and zeroes minutes, seconds and milliseconds in the default time zone of
     * Calendar.getInstance, so an instant becomes 08:00:00.000 of the day it falls on in that
     * zone.
     */
    public Date addTime(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 8);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Parses MM/dd/yyyy hh:mm:ss with an optional AM/PM marker in PST; without a marker 12:15:00
     * reads as 00:15:00. The output uses the literal Z pattern in the JVM's default zone.
     */
    private void setDateAndTime(final SimpleDateFormat simpleDateFormat, StringBuilder baseRef, Map.Entry<String, String> customItem, CustomEntity customEntity)
    {
        String dateAndTime = customItem.getValue();
        if (dateAndTime != null)
        {
            boolean isAMPM = checkIfTimeExist(dateAndTime);
            if (isAMPM)
            {
                simpleDateFormat.applyPattern("MM/dd/yyyy hh:mm:ss a");
            }
            else
            {
                simpleDateFormat.applyPattern("MM/dd/yyyy hh:mm:ss");
            }
            try
            {
                Date date = simpleDateFormat.parse(dateAndTime);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                dateAndTime = outputFormat.format(date);
                baseRef.append(MessageFormat.format(
                        "<ns3:customField internalId=\"{0}\" xsi:type=\"ns3:{1}\"> <ns3:value>{2}</ns3:value></ns3:customField>",
                        new Object[]
                                { customEntity.getInternalId(), "DateCustomFieldRef", dateAndTime }));
            }
            catch (Exception e)
            {
                throw new ConnectorException(
                        "Exception while setting DateTime for Custom Attribute " + customEntity.getLabel() + " : " + e.getMessage(), e);
            }
        }
    }

    /**
     * True when the text ends in AM, PM, am or pm; mixed case such as Pm is not matched, and such
     * a value is parsed without the marker pattern.
     */
    private boolean checkIfTimeExist(String dateAndTime)
    {
        return (dateAndTime.endsWith("AM") || dateAndTime.endsWith("PM") || dateAndTime.endsWith("am") || dateAndTime.endsWith("pm"));
    }

    /**
     * The first operation recorded for a role wins. Example: an Add of [3] followed by a Remove of
     * [3] leaves 3 with Add.
     */
    private void createRoleAndOperationMap(List<String> groupListForEmployee, Map<String, Item.Operation> roleMap, Item.Operation op)
    {
        for (String group : groupListForEmployee)
        {
            if (!roleMap.containsKey(group))
            {
                roleMap.put(group, op);
            }
        }
    }

    // Sets the attribute on the employee and appends its SOAP fragment to the employee's attribute XML.
    private void setEmpAttribute(Employee emp, String itemName, Object itemValue) {
        // Each recognised name sets one field and appends its XML element; values are escaped
        // before they are stored, so the getters return escaped text. Names not handled here only
        // reach checkIfConfigurableAttributes.
        StringBuilder empSoapAttributes = new StringBuilder();

        if (itemName.equalsIgnoreCase("EmpID")) {
            emp.setEntityId(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<entityId xsi:type=\"xsd:string\">{0}</entityId>", emp.getEntityId()));
        } else if (itemName.equalsIgnoreCase("password") || (itemName.equalsIgnoreCase("*password*"))) {
            // A password has to avoid every character in NetsuiteConstants.XML_SPECIAL_CHAR_LIST,
            // and it is placed in the element unescaped. Setting it also grants access and fills
            // password2 with the same value.
            checkForSpecialChar(Util.otos(itemValue));
            emp.setPassword(Util.otos(itemValue));
            emp.setConfirmPassword(Util.otos(itemValue));
            emp.setGiveAccess(true);
            empSoapAttributes.append(MessageFormat.format("<password xsi:type=\"xsd:string\">{0}</password>", emp.getPassword()));
            empSoapAttributes.append(MessageFormat.format("<password2 xsi:type=\"xsd:string\">{0}</password2>", emp.getConfirmPassword()));
            empSoapAttributes.append(MessageFormat.format("<giveAccess xsi:type=\"xsd:boolean\">{0}</giveAccess>", emp.isGiveAccess()));
        } else if (itemName.equalsIgnoreCase("Email")) {
            emp.setEmail(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<email xsi:type=\"xsd:string\">{0}</email>", emp.getEmail()));
        } else if (itemName.equalsIgnoreCase("OfficePhoneNumber")) {
            emp.setOfficePhone(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<officePhone xsi:type=\"xsd:string\">{0}</officePhone>", emp.getOfficePhone()));
        } else if (itemName.equalsIgnoreCase("HomePhoneNumber")) {
            emp.setHomePhone(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<homePhone xsi:type=\"xsd:string\">{0}</homePhone>", emp.getHomePhone()));
        } else if (itemName.equalsIgnoreCase("MobilePhoneNumber")) {
            emp.setMobilePhone(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<mobilePhone xsi:type=\"xsd:string\">{0}</mobilePhone>", emp.getMobilePhone()));
        } else if (itemName.equalsIgnoreCase("Fax")) {
            emp.setFax(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<fax xsi:type=\"xsd:string\">{0}</fax>", emp.getFax()));
        } else if (itemName.equalsIgnoreCase("JobTitle")) {
            emp.setTitle(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<title xsi:type=\"xsd:string\">{0}</title>", emp.getTitle()));
        } else if (itemName.equalsIgnoreCase("jobDescription")) {
            emp.setJobDescription(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<jobDescription xsi:type=\"xsd:string\">{0}</jobDescription>", emp.getJobDescription()));
        } else if (itemName.equalsIgnoreCase("SocialSecurityNumber")) {
            emp.setSocialSecurityNumber(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<socialSecurityNumber xsi:type=\"xsd:string\">{0}</socialSecurityNumber>", emp.getSocialSecurityNumber()));
        } else if (itemName.equalsIgnoreCase("FirstName")) {
            emp.setFirstName(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<firstName xsi:type=\"xsd:string\">{0}</firstName>", emp.getFirstName()));
        } else if (itemName.equalsIgnoreCase("LastName")) {
            emp.setLastName(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<lastName xsi:type=\"xsd:string\">{0}</lastName>", emp.getLastName()));
        } else if (itemName.equalsIgnoreCase("Department") && departmentMap.containsKey(itemValue)) {
            emp.setDepartment(departmentMap.get(itemValue));
            empSoapAttributes.append(MessageFormat.format("<department internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/>", emp.getDepartment(), netSuiteSDKConn.getWsdlVersion()));
        } else if (itemName.equalsIgnoreCase("Subsidiary") && subsidiaryMap.containsKey(itemValue)) {
            emp.setSubsidiary(subsidiaryMap.get(itemValue));
            empSoapAttributes.append(MessageFormat.format("<subsidiary internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/>", emp.getSubsidiary(), netSuiteSDKConn.getWsdlVersion()));
        } else if (itemName.equalsIgnoreCase("Class") && classificationMap.containsKey(itemValue)) {
            emp.setClassification(classificationMap.get(itemValue));
            empSoapAttributes.append(MessageFormat.format("<class internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/>", emp.getClassification(), netSuiteSDKConn.getWsdlVersion()));
        } else if (itemName.equalsIgnoreCase("DefaultExpenseReportCurrency") && currencyMap.containsKey(itemValue)) {
            emp.setDefaultExpenseReportCurrency(currencyMap.get(itemValue));
            empSoapAttributes.append(MessageFormat.format("<defaultExpenseReportCurrency internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/>", emp.getDefaultExpenseReportCurrency(), netSuiteSDKConn.getWsdlVersion()));
        } else if (itemName.equalsIgnoreCase("RequirePwdChange")) {
            // The boolean goes into MessageFormat as an object and is written as true or false.
            emp.setRequirepwdchange(Util.otob(itemValue));
            empSoapAttributes.append(MessageFormat.format("<requirePwdChange xsi:type=\"xsd:boolean\">{0}</requirePwdChange>", emp.getRequirepwdchange()));
        }

        checkIfConfigurableAttributes(empSoapAttributes, itemName, itemValue);

        // Fragments accumulate across items in the order the items arrive.
        String temp = "";
        if (emp.getEmployeeAttributes() != null) temp = emp.getEmployeeAttributes();
        emp.setEmployeeAttributes(temp + empSoapAttributes.toString());
    }

    /**
     * Names in the NetsuiteConstants type lists become elements of the same name with the matching
     * xsd type, and date-time values are converted from MM/dd/yyyy first. Example: a double
     * attribute x with value 2.5 gives an xsd:double element x holding 2.5.
     */
    private void checkIfConfigurableAttributes(StringBuilder empSoapAttributes, String itemName, Object itemValue) {
        String value = Util.escapeXmlSpecialChar(Util.otos(itemValue));
        if (NetsuiteConstants.XSD_TYPE_STRING.contains(itemName)) {
            empSoapAttributes.append(MessageFormat.format("<{0} xsi:type=\"xsd:string\">{1}</{2}>", itemName, value, itemName));
        } else if (NetsuiteConstants.XSD_TYPE_BOOLEAN.contains(itemName)) {
            empSoapAttributes.append(MessageFormat.format("<{0} xsi:type=\"xsd:boolean\">{1}</{2}>", itemName, value, itemName));
        } else if (NetsuiteConstants.XSD_TYPE_DOUBLE.contains(itemName)) {
            empSoapAttributes.append(MessageFormat.format("<{0} xsi:type=\"xsd:double\">{1}</{2}>", itemName, value, itemName));
        } else if (NetsuiteConstants.XSD_TYPE_DATETIME.contains(itemName)) {
            value = getFormattedDateWithTimeZone(value);
            empSoapAttributes.append(MessageFormat.format("<{0} xsi:type=\"xsd:dateTime\">{1}</{2}>", itemName, value, itemName));
        }
    }

    /**
     * Throws on the first disallowed character found, escaping it for the message.
     */
    @Untraced
    private void checkForSpecialChar(String password) {
        for (String specialChar : NetsuiteConstants.XML_SPECIAL_CHAR_LIST) {
            if (password.contains(specialChar)) {
                throw new ConnectorException("Password contains disallowed character(s): " + Util.escapeXmlSpecialChar(specialChar) +
                        " The following special characters are allowed: ~!@#$%^*_+-={}\\][:;?,.");
            }
        }
    }

    /**
     * Only names in the configured custom attribute list are kept, with their value escaped; the
     * cast requires a String value.
     */
    private void fillCustomAttributes(String itemName, Object itemValue, Map<String, String> customItemMap) {
        if (null != iiqList) {
            if (iiqList.contains(itemName)) {
                log.debug(() -> "found entry for " + itemName);
                customItemMap.put(itemName, Util.escapeXmlSpecialChar((String) itemValue));
            } else {
                log.debug(() -> "Ignoring  entry for " + itemName);
            }
        }
    }

    /**
     * Reads the employee with get and copies the fields an update builds on, chiefly its current
     * role ids, into a new Employee. A failed status throws ObjectNotFoundException whatever the
     * code; an empty response returns null.
     */
    public Employee getEmpDetailUsingInternalId(String internalId) {

        Employee emp = null;
        EndpointConfig endpointConfig = createEndPointForGetSOAPRequest(internalId);
        List empDetailsResoponse = executeEndPoint(endpointConfig, "getEmpDetailUsingInternalId");
        Resource response = !Util.isEmpty(empDetailsResoponse) ? (Resource) empDetailsResoponse.get(0) : null;

        if (null != response) {
            Object status = response.get("status");
            if (!Util.otob(status)) {
                logRequestBody(endpointConfig);
                String code = (String) response.get("errorCode");
                String error = (String) response.get("message");
                throw new ObjectNotFoundException("Exeception occurred in getEmpDetailUsingInternalId "+code+":"+error);
            }

            // entityId and internalId are both taken from the mapped InternalID.
            emp = new Employee();
            emp.setEntityId(Util.otos(response.get("InternalID")));
            emp.setInternalId(Util.otos(response.get("InternalID")));
            emp.setEmail(Util.otos(response.get("Email")));
            emp.setGiveAccess(Util.otob(response.get("GiveAccess")));
            emp.setHomePhone(Util.otos(response.get("HomePhoneNumber")));
            emp.setMobilePhone(Util.otos(response.get("MobilePhoneNumber")));
            emp.setOfficePhone(Util.otos(response.get("OfficePhoneNumber")));
            emp.setJobDescription(Util.otos(response.get("jobDescription")));
            emp.setTitle(Util.otos(response.get("JobTitle")));
            emp.setPassword(Util.otos(response.get("password")));
            emp.setConfirmPassword(Util.otos(response.get("password")));
            emp.setSocialSecurityNumber(Util.otos(response.get("SocialSecurityNumber")));
            // These roles become the base list that updateEmployee adds to or removes from.
            emp.setRoles(Util.otol(response.get("Groups")));
        }

        return emp;
    }

    /**
     * Same GET mapping as fetchEmp; the statusDetail paths start with // and match anywhere in the
     * response.
     */
    private EndpointConfig createEndPointForGetSOAPRequest(String internalId) {
        Map<String, String> headerMap = prepareSOAPHeaderMap("get");
        String request = createSOAPGetRequest(internalId);
        Map<String, String> schemaMap = getSchemaAttributeMappingForGET();
        schemaMap.put("errorCode","//platformCore:status/platformCore:statusDetail/platformCore:code");
        schemaMap.put("message","//platformCore:status/platformCore:statusDetail/platformCore:message");

        EndpointConfig config = new EndpointConfigBuilder("NetSuite::Provisioning::Create Account","Create Account")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                .url(dataCenterUrl)
                .headers(headerMap)
                .body(request)
                .authenticationProvider(new NoAuthentication())
                .attributeMapping(schemaMap)
                .rootPath("//readResponse")
                .build();

        return config;
    }

    /**
     * The header carries a passport or token passport according to authType, and for any other
     * value no credentials. The internal id goes into the attribute as given.
     */
    @SensitiveTraceReturn
    private String createSOAPGetRequest(String internalId) {
        StringBuilder request = new StringBuilder();
        request.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        request.append("<soapenv:Header>");
        if ((authType != null) && authType.equals("userCredentials")) {
            request.append(getPassportElement());
        } else if ((authType != null) && authType.equals("tokenBasedAuthentication")) {
            request.append(getTokenPassportElement());
        }
        request.append("<searchPreferences><bodyFieldsOnly>false</bodyFieldsOnly></searchPreferences>");
        request.append("</soapenv:Header>");

        request.append("<soapenv:Body>");

        String getRequestElement = MessageFormat.format("<get xmlns=\"urn:messages{0}.platform.webservices.netsuite.com\">" +
                "<baseRef internalId=\"{1}\" type=\"{2}\" xsi:type=\"ns1:RecordRef\" xmlns:ns1=\"urn:core{3}.platform.webservices.netsuite.com\" /></get>", netSuiteSDKConn.getWsdlVersion(), internalId, "employee", netSuiteSDKConn.getWsdlVersion());

        request.append(getRequestElement);

        request.append("</soapenv:Body>");
        request.append("</soapenv:Envelope>");
        return request.toString();
    }

    /**
     * status and the new record's internalId come from the writeResponse of addResponse; code and
     * message from any statusDetail.
     */
    private EndpointConfig createEndPointForAddSOAPRequest(Employee employee) {
        Map<String, String> headerMap = prepareSOAPHeaderMap("add");
        String request = createSOAPAddRequest(employee);
        Map<String, String> schemaMap = new HashMap<String, String>();
        schemaMap.put("status", "//addResponse/platformMsgs:writeResponse/platformCore:status/@isSuccess");
        schemaMap.put("internalId", "//addResponse/platformMsgs:writeResponse/platformMsgs:baseRef/@internalId");
        schemaMap.put("errorCode","//platformCore:status/platformCore:statusDetail/platformCore:code");
        schemaMap.put("message","//platformCore:status/platformCore:statusDetail/platformCore:message");

        EndpointConfig config = new EndpointConfigBuilder("NetSuite::Provisioning::Create Account","Create Account")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                .url(dataCenterUrl)
                .headers(headerMap)
                .body(request)
                .authenticationProvider(new NoAuthentication())
                .attributeMapping(schemaMap)
                .rootPath("//soapenv:Envelope")
                .build();

        return config;
    }

	/**
	 * The record holds the attribute XML gathered from the items, then the role list with
	 * replaceAll false, then the custom field list when one is set.
	 */
	@SensitiveTraceReturn
	private String createSOAPAddRequest(Employee emp) {

		StringBuilder soapReqStr = new StringBuilder();
		soapReqStr.append(
				"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		soapReqStr.append("<soapenv:Header>");

		if (authType != null && authType.equals("userCredentials")) {
			soapReqStr.append(getPassportElement());
		} else if (authType != null && authType.equals("tokenBasedAuthentication")) {
			soapReqStr.append(getTokenPassportElement());

		}

		soapReqStr.append("<searchPreferences><bodyFieldsOnly>false</bodyFieldsOnly></searchPreferences>");
		soapReqStr.append("</soapenv:Header>");
		soapReqStr.append("<soapenv:Body>");
		StringBuilder addReq = new StringBuilder(
				MessageFormat.format("<add><record xsi:type=\"Employee\" xmlns=\"urn:employees{0}.lists.webservices.netsuite.com\">", netSuiteSDKConn.getWsdlVersion()));

		addReq.append(emp.getEmployeeAttributes());

		addReq.append(addRoleList(false, emp.getRoles()));
		soapReqStr.append(addReq);

		// customField is set whenever custom attributes are configured, so an empty
		// customFieldList element can be sent.
		if (null != emp.getCustomField()) {
			soapReqStr.append(MessageFormat.format("<customFieldList xsi:type=\"ns3:CustomFieldList\" xmlns:ns3=\"urn:core{0}.platform.webservices.netsuite.com\">", netSuiteSDKConn.getWsdlVersion()));
			soapReqStr.append(emp.getCustomField());
			soapReqStr.append("</customFieldList>");
		}

		soapReqStr.append("</record></add>");
		soapReqStr.append("</soapenv:Body>");
		soapReqStr.append("</soapenv:Envelope>");

		return soapReqStr.toString();
	}

	/**
	 * status and internalId come from the writeResponse of updateResponse; code and message from
	 * any statusDetail.
	 */
	private EndpointConfig createEndPointForUpdateSOAPRequest(Employee employee) {

		Map<String, String> requestHeader = prepareSOAPHeaderMap("update");

		String requestBody = createSOAPUpdateRequest(employee);

		Map<String, String> attrMap = new HashMap<>();

		attrMap.put("status", "//updateResponse/platformMsgs:writeResponse/platformCore:status/@isSuccess");
		attrMap.put("internalId", "//updateResponse/platformMsgs:writeResponse/platformMsgs:baseRef/@internalId");
		attrMap.put("errorCode", "//platformCore:status/platformCore:statusDetail/platformCore:code");
		attrMap.put("message", "//platformCore:status/platformCore:statusDetail/platformCore:message");

		EndpointConfig endPointConfig = new EndpointConfigBuilder("NetSuite::Provisioning::Update Account",
				"Update Account").httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl)
						.headers(requestHeader).body(requestBody).authenticationProvider(new NoAuthentication())
						.attributeMapping(attrMap).rootPath("//soapenv:Envelope").build();

		return endPointConfig;
	}

	/**
	 * The operation type picks what follows the attributes: Change Password adds password and
	 * password2, Enable Account or Disable Account adds isInactive, and any other type adds the
	 * role list or giveAccess.
	 */
	@SensitiveTraceReturn
	private String createSOAPUpdateRequest(Employee emp) {

		StringBuilder soapReqStr = new StringBuilder();
		soapReqStr.append(
				"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		soapReqStr.append("<soapenv:Header>");

		if (authType != null && authType.equals("userCredentials")) {
			soapReqStr.append(getPassportElement());
		} else if (authType != null && authType.equals("tokenBasedAuthentication")) {
			soapReqStr.append(getTokenPassportElement());

		}

		soapReqStr.append("<searchPreferences><bodyFieldsOnly>false</bodyFieldsOnly></searchPreferences>");
		soapReqStr.append("</soapenv:Header>");
		soapReqStr.append("<soapenv:Body>");
		StringBuilder updateReq = new StringBuilder(
				MessageFormat.format("<update><record internalId=\"{0}\" xsi:type=\"Employee\" xmlns=\"urn:employees{1}.lists.webservices.netsuite.com\">",StringEscapeUtils.escapeXml(Util.otos(emp.getInternalId())), netSuiteSDKConn.getWsdlVersion()));
		updateReq.append(emp.getEmployeeAttributes());
		if ("Change Password".equals(netSuiteSDKConn.getOperationType())) {
			updateReq.append(MessageFormat.format(" <password xsi:type=\"xsd:string\">{0}</password> <password2 xsi:type=\"xsd:string\">{1}</password2>",StringEscapeUtils.escapeXml(emp.getPassword()),StringEscapeUtils.escapeXml(emp.getConfirmPassword())));
		}
		else if ("Enable Account".equals(netSuiteSDKConn.getOperationType()) ||
				"Disable Account".equals(netSuiteSDKConn.getOperationType())) {
			// isInactive is true only for Disable Account, so Enable Account writes false.
			updateReq.append(MessageFormat.format("<isInactive xsi:type=\"xsd:boolean\">{0}</isInactive>","Disable Account".equals(netSuiteSDKConn.getOperationType())));
		}else {
			// With access granted or any role present, the role list is sent with the employee's
			// replaceAll flag; otherwise only giveAccess false is written.
			if (emp.isGiveAccess() || !emp.getRoles().isEmpty())
				updateReq.append(addRoleList(emp.isReplaceAll(), emp.getRoles()));
			else 
				updateReq.append(MessageFormat.format("<giveAccess xsi:type=\"xsd:boolean\">{0}</giveAccess>",emp.isGiveAccess()));
		}

		soapReqStr.append(updateReq);

		if (null != emp.getCustomField()) {
			soapReqStr.append(MessageFormat.format("<customFieldList xsi:type=\"ns3:CustomFieldList\" xmlns:ns3=\"urn:core{0}.platform.webservices.netsuite.com\">", netSuiteSDKConn.getWsdlVersion()));
			soapReqStr.append(emp.getCustomField());
			soapReqStr.append("</customFieldList>");
		}

		soapReqStr.append("</record></update>");
		soapReqStr.append("</soapenv:Body>");
		soapReqStr.append("</soapenv:Envelope>");

		return soapReqStr.toString();
	}

	/**
	 * Each returned record is mapped under readResponse with its own isSuccess, which
	 * setCustomEntity checks.
	 */
	private EndpointConfig createEndPointForGetListSOAPRequest(Map<String, String> customAtrrMap) {
		Map<String, String> requestHeader = prepareSOAPHeaderMap("getList");
		String requestBody = createSOAPGetListRequest(customAtrrMap);

		Map<String, String> attrMap = new HashMap<>();

		attrMap.put("customFieldType", "platformMsgs:record/setupCustom:fieldType");
		attrMap.put("customScriptId", "platformMsgs:record/setupCustom:scriptId");
		attrMap.put("customInternalId", "platformMsgs:record/@internalId");
		attrMap.put("appliesToEmployee", "platformMsgs:record/setupCustom:appliesToEmployee");
		attrMap.put("customAttrLabel", "platformMsgs:record/setupCustom:label");

		attrMap.put("isSuccess", "platformCore:status/@isSuccess");
		attrMap.put("errorCode", "//platformCore:status/platformCore:statusDetail/platformCore:code");
		attrMap.put("message", "//platformCore:status/platformCore:statusDetail/platformCore:message");

		EndpointConfig endPointConfig = new EndpointConfigBuilder(
				Util.otos(netSuiteSDKConn.getOperationType()), netSuiteSDKConn.getOperationType())
						.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl).headers(requestHeader)
						.body(requestBody).authenticationProvider(new NoAuthentication()).attributeMapping(attrMap)
						.rootPath("//platformMsgs:readResponse").build();

		return endPointConfig;
	}

	/**
	 * getList holds one baseRef for every custom field found by getCustomizationId.
	 */
	@SensitiveTraceReturn
	private String createSOAPGetListRequest(Map<String, String> customAtrrMap) {
		StringBuilder soapReqStr = new StringBuilder();
		soapReqStr.append(
				"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		soapReqStr.append("<soapenv:Header>");

		if (authType != null && authType.equals("userCredentials")) {
			soapReqStr.append(getPassportElement());
		} else if (authType != null && authType.equals("tokenBasedAuthentication")) {
			soapReqStr.append(getTokenPassportElement());

		}

		soapReqStr.append("<searchPreferences><bodyFieldsOnly>false</bodyFieldsOnly></searchPreferences>");
		soapReqStr.append("</soapenv:Header>");
		soapReqStr.append("<soapenv:Body>");
		soapReqStr.append("<getList>");

		soapReqStr.append(getBaseRefForCustomAtt(customAtrrMap));
		
		soapReqStr.append("</getList>");
		soapReqStr.append("</soapenv:Body>");
		soapReqStr.append("</soapenv:Envelope>");

		return soapReqStr.toString();
	}

	/**
	 * One CustomizationRef baseRef per entry; id and name are escaped by StringEscapeUtils, and
	 * the names were already escaped once by createCustomAttributeMap.
	 */
	private String getBaseRefForCustomAtt(Map<String, String> customAtrrMap) {
		StringBuilder baseRef = new StringBuilder();
		for (Map.Entry<String, String> custAttr : customAtrrMap.entrySet()) {
			baseRef.append(MessageFormat.format("<baseRef internalId=\"{0}\" type=\"{1}\" xsi:type=\"ns1:{2}\" xmlns:ns1=\"urn:core{3}.platform.webservices.netsuite.com\">\n"
					+ "      <ns1:name xsi:type=\"xsd:string\">{4}</ns1:name>\n"
					+ "   </baseRef>",StringEscapeUtils.escapeXml(custAttr.getKey()),"entityCustomField","CustomizationRef",netSuiteSDKConn.getWsdlVersion(),StringEscapeUtils.escapeXml(custAttr.getValue())));
		}
		return baseRef.toString();
	}

	/**
	 * Same nonce, timestamp and signature scheme as createTokenBasedAttributes; a fresh set is
	 * made for every body built.
	 */
	@Untraced
	private String getTokenPassportElement() {

		String nonce = RandomStringUtils.randomAlphanumeric(20);
		long timeStamp = System.currentTimeMillis() / 1000;
		String signature = computeSignature(nonce, timeStamp);

		// MessageFormat drops the single quotes around the algorithm, so they are put back afterwards
		String tokenPassport = MessageFormat.format(
				"<tokenPassport><account>{0}</account><consumerKey>{1}</consumerKey><token>{2}</token><nonce>{3}</nonce><timestamp>{4}</timestamp><signature algorithm='HMAC-SHA256'>{5}</signature></tokenPassport>",
				StringEscapeUtils.escapeXml(adminAccountId), StringEscapeUtils.escapeXml(clientId), StringEscapeUtils.escapeXml(tokenId), nonce, Util.ltoa(timeStamp), signature);
		return tokenPassport.replace("HMAC-SHA256", "'HMAC-SHA256'");
	}

	/**
	 * Application info and passport for userCredentials; the passport is left open so the optional
	 * role element can be added before it closes.
	 */
	@Untraced
	private String getPassportElement() {

		String appInfo = MessageFormat.format("<applicationInfo><applicationId>{0}</applicationId></applicationInfo>",StringEscapeUtils.escapeXml(applicationId));
		String passportElement = MessageFormat.format("<passport><email>{0}</email><password>{1}</password><account>{2}</account>",StringEscapeUtils.escapeXml(adminEmail),StringEscapeUtils.escapeXml(adminPassword),StringEscapeUtils.escapeXml(adminAccountId));

		if (!Util.isNullOrEmpty(adminRoleId)) {
			String role = MessageFormat.format("<role internalId=\"{0}\"></role>", StringEscapeUtils.escapeXml(adminRoleId));
			return appInfo + passportElement + role + "</passport>";
		}

		return appInfo + passportElement + "</passport>";
	}

	/**
	 * replaceAll is written as true or false; each id becomes a roles entry with a selectedRole
	 * RecordRef, and an empty list still gives an empty rolesList element.
	 */
	private String addRoleList(boolean isReplaceAll, List<String> roleList) {

		StringBuilder roleListString = new StringBuilder();
		roleListString.append(MessageFormat.format("<rolesList replaceAll=\"{0}\" xsi:type=\"EmployeeRolesList\">", isReplaceAll));

		for (String roleInternalId : roleList) {
			roleListString.append(MessageFormat.format("<roles xsi:type=\"EmployeeRoles\"><selectedRole internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/></roles>",StringEscapeUtils.escapeXml(roleInternalId), netSuiteSDKConn.getWsdlVersion()));
		}

		roleListString.append("</rolesList>");

		return roleListString.toString();

	}

	/**
	 * SOAPAction names the operation; logging and checkWriteResponse read it back from the request
	 * headers.
	 */
	private Map<String, String> prepareSOAPHeaderMap(String operation) {
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "text/xml");
		headers.put("SOAPAction", operation);

		return headers;
	}

	/**
	 * Merges the server's roles with the item operations: each current role no item names is kept
	 * as Add, then the new list is every role marked Add or Set, so Removes drop out. Example:
	 * server [3, 5] with Add 7 and Remove 5 gives [3, 7] and replaceAll true; an empty result
	 * clears giveAccess and replaceAll.
	 */
	void addRemoveEmployeeRoles(Map<String, Item.Operation> rolesMap, Employee employee) {

		// Only when role update is there, we need to modify role list present in
		// the server.

		if (!rolesMap.isEmpty()) {
			List<String> empRoleList = employee.getRoles();

			// Add all roleid in the server to the roles map with operation as
			// Add so that they will not be removed.
			for (String serverRoleId : empRoleList) {
				if (!rolesMap.containsKey(serverRoleId)) {
					rolesMap.put(serverRoleId, Item.Operation.Add);
				}
			}
			// reset the role List.

			empRoleList = new ArrayList<>();
			// The rebuilt list follows the map's iteration order, not the server's role order.
			for (Map.Entry<String, Item.Operation> entry : rolesMap.entrySet()) {
				if (entry.getValue() == Item.Operation.Add || entry.getValue() == Item.Operation.Set) {
					empRoleList.add(entry.getKey());
					
					 log.debug(() -> "Role internal id is :" + entry.getKey());
					 
				}
			}

			if (!Util.isEmpty(empRoleList)) {
				employee.setReplaceAll(true);
				employee.setRoles(empRoleList);
		
			} else {
				employee.setGiveAccess(false);
				employee.setReplaceAll(false);
		
			}

		}

		log.debug(() -> "addRemoveEmployeeRoles completed");
	}

	/**
	 * Deletes by internal id. A failed status whose code contains RCRD_DSNT_EXIST becomes
	 * ObjectNotFoundException and other failures a ConnectorException with the message; returns
	 * true on success and false on an empty response.
	 */
	public boolean deleteEmployee(String nativeIdentifier) {

		LoggerUtil.setOperation(LoggerUtil.opDelete);

		EndpointConfig endpointConfig = createEndPointForDeleteSOAPRequest(nativeIdentifier);
		List<Resource> response = executeEndPoint(endpointConfig, "deleteEmployee");

		Resource deleteResponse = !Util.isEmpty(response) ? response.get(0) : null;
		boolean returnVal = false;

		if (null != deleteResponse) {
			if (!Util.otob(deleteResponse.get("status"))) {

				logRequestBody(endpointConfig);
				String errorCode = (String) deleteResponse.get("errorCode");
				String message = (String) deleteResponse.get("message");

				// contains rather than equals, so any code that includes the text counts as not
				// found.
				if (errorCode.contains("RCRD_DSNT_EXIST"))
					throw new ObjectNotFoundException("user with internal id " + nativeIdentifier + " not found on server");
				throw new ConnectorException(message);

			} else {
				log.warn(() -> "Employee " + nativeIdentifier + " Deleted from server");
				returnVal = true;
			}
		}
		return returnVal;
	}

    /**
     * status comes from the writeResponse of deleteResponse; code and message from any
     * statusDetail.
     */
    @SensitiveTraceReturn
    private EndpointConfig createEndPointForDeleteSOAPRequest(final String internalId) {
        Map<String, String> headers = prepareSOAPHeaderMap("delete");           
        String body = createSOAPDeleteRequest(internalId);
        Map<String, String> attributeMap = new HashMap<>();
        attributeMap.put("status", "//deleteResponse/platformMsgs:writeResponse/platformCore:status/@isSuccess");
        attributeMap.put("errorCode", "//platformCore:status/platformCore:statusDetail/platformCore:code");
        attributeMap.put("message", "//platformCore:status/platformCore:statusDetail/platformCore:message");

        return new EndpointConfigBuilder("NetSuite::Provisioning::Delete Account", "Delete Account")
            .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
            .url(dataCenterUrl)
            .headers(headers)
            .body(body)
            .authenticationProvider(new NoAuthentication())
            .attributeMapping(attributeMap)
            .rootPath("//soapenv:Envelope")
            .build();
    }

    /**
     * The baseRef is a RecordRef of type employee with an empty name, and deletionReason carries
     * an empty internalId; the internal id goes in as given.
     */
    private String createSOAPDeleteRequest(final String internalId) {
        StringBuilder soapRequest = new StringBuilder();
        soapRequest.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                          + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
                          + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        soapRequest.append("<soapenv:Header>");
 
        if (authType != null && authType.equals("userCredentials")) {
            soapRequest.append(getPassportElement());
        } else if (authType != null && authType.equals("tokenBasedAuthentication")) {
            soapRequest.append(getTokenPassportElement());
        }
        
        soapRequest.append("</soapenv:Header>");
        soapRequest.append("<soapenv:Body>");
        soapRequest.append("<delete>");

        soapRequest.append(MessageFormat.format("<baseRef internalId=\"{0}\" type=\"{1}\" xsi:type=\"ns1:{2}\" xmlns:ns1=\"urn:core{3}.platform.webservices.netsuite.com\">\n"
                                               + "      <ns1:name xsi:type=\"xsd:string\">{4}</ns1:name>\n"
                                               + "   </baseRef>",
                                                internalId, "employee", "RecordRef", netSuiteSDKConn.getWsdlVersion(), ""));
        
        soapRequest.append(MessageFormat.format("<deletionReason><ns3:deletionReasonCode internalId=\"{0}\" xmlns:ns3=\"urn:core{1}.platform.webservices.netsuite.com\"/></deletionReason></delete>", "", netSuiteSDKConn.getWsdlVersion()));

        soapRequest.append("</soapenv:Body>");
        soapRequest.append("</soapenv:Envelope>");
        return soapRequest.toString();
    }

    /**
     * Arms isMoreAccToFetch again for the next aggregation and closes the mediator.
     */
    public void cleanup() {
        isMoreAccToFetch = true;
        executionMediator.close();
    }

    /**
     * Sends an update holding only the internal id; createSOAPUpdateRequest adds isInactive from
     * the operation type.
     */
    public void setEmployeeStatus(final String nativeIdentifier) {
        Employee employee = new Employee();
        employee.setInternalId(nativeIdentifier);
        EndpointConfig endpointConfig = createEndPointForUpdateSOAPRequest(employee);
        List<Resource> updateResoponse = executeEndPoint(endpointConfig, "setEmployeeStatus");
        Resource respResource = !Util.isEmpty(updateResoponse) ? updateResoponse.get(0) : null;                
        
        if (null != respResource) {
            if (!Util.otob(respResource.get("status"))) { 
                logRequestBody(endpointConfig);
                String code = (String) respResource.get("errorCode");
                String error = (String) respResource.get("message");
                throw new ConnectorException("Exeception occurred in setEmployeeStatus " + code + ":" + error);
            } else {
                log.warn(() -> "Employee " + nativeIdentifier + " status has been changed.");
            }
        }        
    }

    /**
     * The update carries password and password2 only when the operation type is Change Password.
     */
    public void setPassword(final String nativeIdentifier, final String newPassword) {
        Employee employee = new Employee();
        employee.setInternalId(nativeIdentifier);
        employee.setPassword(newPassword);
        employee.setConfirmPassword(newPassword);
        EndpointConfig endpointConfig = createEndPointForUpdateSOAPRequest(employee);
        List<Resource> updateResoponse = executeEndPoint(endpointConfig, "setPassword");
        Resource respResource = !Util.isEmpty(updateResoponse) ? updateResoponse.get(0) : null;                
        
        if (null != respResource) {
            if (!Util.otob(respResource.get("status"))) { 
                logRequestBody(endpointConfig);
                String code = (String) respResource.get("errorCode");
                String error = (String) respResource.get("message");
                throw new ConnectorException("Exeception occurred in setPassword " + code + ":" + error);
            } else {
                log.warn(() -> "Employee " + nativeIdentifier + " password has been changed.");
            }
        }           
    }

    /**
     * Reads every record of a basic search into name to internal id, active records only. The
     * first page uses pageSizeForBasicSearch, and when totalRecord exceeds it the rest comes from
     * searchMoreWithId. Example: 250 records at 100 a page gives pages 1 to 3.
     */
    public Map<String, String> getMapUsingSearchSoapAPI(final String search, final String basicSearch, 
                                                 final boolean parentApplicable) throws SAXException, IOException, ParserConfigurationException {
        Map<String, String> recordMap = null;
        
        try {
            // Set first, because the search mapping and createRecordMap read it.
            this.isParentRecordApplicable = parentApplicable;
            recordMap = getRecordMapUsingSearch(search, basicSearch);

            if (totalRecord > pageSizeForBasicSearch) {
                isMoreRecordsToFetch = true;
                recordMap.putAll(getRecordMapUsingSearchMoreWithId());
            }
        } catch (ConnectorException e) {
            throw new ConnectorException("Exception occurred while fetching Search for Provisioning operation"
                                        + " searchName : " + basicSearch + "." + " reason : " + e.getMessage(), e);
        }
        
        return recordMap;
    }

    /**
     * Pages start at 2 because page 1 came with the search. Paging stops when pageIndex reaches
     * totalPages or a page's status is not success; with totalPages 3, pages 2 and 3 are fetched.
     */
    private Map<String, String> getRecordMapUsingSearchMoreWithId() throws SAXException, IOException, ParserConfigurationException {
        Map<String, String> recordMap = new HashMap<>();
        int page = 2;
        
        while (isMoreRecordsToFetch) {
            Map<String, String> tempMap = new HashMap<>();
            try {
                tempMap = getRecordMapUsingSearchMoreWithId(page);
                if (totalPages == pageIndex || !Util.atob(status)) {
                    isMoreRecordsToFetch = false;
                }
            } catch (ConnectorException e) {
                throw new ConnectorException("Exception occurred while fetching record from SearchMoreWithId", e);
            }
            page++;
            // Later pages replace earlier entries that have the same name.
            recordMap.putAll(tempMap);
        }
        return recordMap;
    }

    /**
     * The paging fields are read from this response before getRecordMap; a failed status goes to
     * logErrorDetails, which throws.
     */
    private Map<String, String> getRecordMapUsingSearch(final String search, final String basicSearch) throws SAXException, IOException, ParserConfigurationException {
        EndpointConfig tcEndpoint = createSearchEndpoint(search, basicSearch);
        List<Resource> resources = executeEndPoint(tcEndpoint, "getRecordMapUsingSearch");            
        // getDocument also refreshes namespaceMappings, which the XPath calls after it need.
        Document doc = getDocument(tcEndpoint);
        setSearchIdAndPageIndex(doc);
        
        if (null != status && !Util.atob(status)) {
            logErrorDetails(tcEndpoint, "getRecordMapUsingSearch");
        }
        return getRecordMap(resources, doc);
    }

    /**
     * Same steps as the first search, for one later page of the stored searchId.
     */
    private Map<String, String> getRecordMapUsingSearchMoreWithId(final int pageIndex) throws SAXException, IOException, ParserConfigurationException {
        EndpointConfig tcEndpoint = createSearchMoreWithIdEndpoint(pageIndex);
        List<Resource> resources = executeEndPoint(tcEndpoint, "getRecordMapUsingSearchMoreWithId");            
        Document doc = getDocument(tcEndpoint);
        setSearchIdAndPageIndex(doc);
        
        if (null != status && !Util.atob(status)) {
            logErrorDetails(tcEndpoint, "getRecordMapUsingSearchMoreWithId");
        }
        return getRecordMap(resources, doc);
    }

    /**
     * Reads the searchResult header into the shared paging fields; status is the isSuccess
     * attribute of the status element, not its text. Any failure is wrapped in a
     * ConnectorException.
     */
    private void setSearchIdAndPageIndex (final Document doc) {
        try {
            String expressionFortotalRecords = "//*[local-name() = 'searchResult']/*[local-name()='totalRecords']";
            String expressionFortotalPages = "//*[local-name() = 'searchResult']/*[local-name()='totalPages']";
            String expressionForSerachId = "//*[local-name() = 'searchResult']/*[local-name()='searchId']";
            String expressionForPageIndex = "//*[local-name() = 'searchResult']/*[local-name()='pageIndex']";
            String expressionForStatus = "//*[local-name() = 'searchResult']/*[local-name()='status']";
            
            searchId = getXMLElementValue(doc, expressionForSerachId, null);
            totalRecord = Util.otoi(getXMLElementValue(doc, expressionFortotalRecords, null));
            totalPages = Util.otoi(getXMLElementValue(doc, expressionFortotalPages, null));
            pageIndex = Util.otoi(getXMLElementValue(doc, expressionForPageIndex, null));
            status = getXMLElementValue(doc, expressionForStatus, "isSuccess"); 
        } catch (Exception e) {
            throw new ConnectorException("Exception occurred in setSearchIdAndPageIndex", e); 
        }
    }

    /**
     * Returns the text of the first element match, or the named attribute when one is given; null
     * when nothing matches, and an empty string when the element lacks the attribute.
     */
    private String getXMLElementValue(final Document doc, final String expressionPath, final String attribute) throws SAXException, IOException, ParserConfigurationException, XPathExpressionException {
        NodeList nodes = (NodeList) XmlUtil.evaluateXpath(doc, expressionPath, namespaceMappings, XPathConstants.NODESET);
        String result = null;
        
        if (null != nodes) { // returns null when no matching element is present
            for (int i = 0; i < nodes.getLength(); i++) {
                Node nNode = nodes.item(i);
                
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    result = null == attribute ? eElement.getTextContent() : eElement.getAttribute(attribute);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * An absent raw response is parsed as an empty string.
     */
    private Document getDocument(final EndpointConfig endpoint) throws SAXException, IOException, ParserConfigurationException {
        HttpResponseWrapper httpRawResponse = endpoint.getRawResponse();
        String rawResp = ""; 
        
        if (null != httpRawResponse) {
            rawResp = httpRawResponse.getResponse();
        }
        
        // Fetching Document
        Document doc = XmlUtil.getDocument(rawResp, true);
        namespaceMappings = SdkUtils.extractNamespaces(rawResp);
        
        return doc;
    }

    /**
     * Pairs record elements and resources by position as getAccountMapWithInternalID does, keeps
     * active records and keys them by name, as parent : child when parents apply. Two records with
     * the same name keep the later internal id.
     */
    private Map<String, String> getRecordMap (final List<Resource> resources, final Document doc) {
        Map<String, String> finalReordMap = new HashMap<>();
        
        try {
            NodeList nodes = (NodeList) XmlUtil.evaluateXpath(doc, "//*[local-name()='recordList']/*[local-name()='record']", namespaceMappings, XPathConstants.NODESET);
            
            if (null != nodes) {
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node node = nodes.item(i);
                    
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) node;
                        String interanalId = eElement.getAttribute("internalId");
                        Map<String, Object> recrodMap = createRecordMap(resources.get(i));
                        recrodMap.put("InternalID", interanalId);
                        
                        // exclude if employee is inactive.
                        if (!Util.otob(recrodMap.get("isInactive"))) {
                            finalReordMap.put(Util.otos(recrodMap.get("name")), interanalId);
                        }
                    }
                }
            }
        } catch (XPathExpressionException | SAXException | IOException | ParserConfigurationException e) {
            throw new ConnectorException("Exception occurred while creating Record Map", e); 
        }
        
        return finalReordMap;
    }

	/**
	 * The name passes through convertSpecialChar. When parents apply and both names exist it
	 * becomes parent : child, so Sales and East give Sales : East.
	 */
	private Map<String, Object> createRecordMap(final Resource resource) {
		Map<String, Object> recordMap = new HashMap<String, Object>();
		String recordName;		
		if(null != resource.get("name"))
		{
			recordName = Util.otos(resource.get("name"));
			recordName = convertSpecialChar(recordName);
			recordMap.put("name", recordName);
		}

		// isInactive is copied only when mapped, so getRecordMap treats a missing flag through
		// Util.otob of null.
		Optional.ofNullable(resource.get("isInactive")).ifPresent(isInactive -> {
			recordMap.put("isInactive", isInactive);
		});
		
		if(isParentRecordApplicable){
			String parent=Util.otos(resource.get("parentName"));
			String child=Util.otos(resource.get("name"));
			if(null!=parent && null!=child) {
				recordName=parent+" : "+child;
				recordName = convertSpecialChar(recordName);
				recordMap.put("name", recordName);
			}
		}
		
		return recordMap;
	}

	/**
	 * The search and basic type names go into the body, for example DepartmentSearch with
	 * DepartmentSearchBasic; the mapped fields read listAcct elements.
	 */
	private EndpointConfig createSearchEndpoint(String search, String basicSearch) {
		Map<String,String> headers=prepareSOAPHeaderMap("search");
		String messageFormatedBody = createBodyForSearch(search, basicSearch);
		Map<String, String> schemaAttributemapping = getSchemaAttributeForSearch();
		EndpointConfig endpoint = new EndpointConfigBuilder("Create Account", "Create Account")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl).headers(headers).body(messageFormatedBody)
				.authenticationProvider(new NoAuthentication()).attributeMapping(schemaAttributemapping)
				.rootPath("//platformCore:record").build();
		return endpoint;
	}

	private EndpointConfig createSearchMoreWithIdEndpoint(int pageIndexParam) {
		Map<String,String> headers=prepareSOAPHeaderMap("searchMoreWithId");
		String messageFormatedBody = createBodyForSearchMoreWithId(pageIndexParam);
		Map<String, String> schemaAttributemapping = getSchemaAttributeForSearch();
		EndpointConfig endpoint = new EndpointConfigBuilder("Create Account", "Create Account")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl).headers(headers).body(messageFormatedBody)
				.authenticationProvider(new NoAuthentication()).attributeMapping(schemaAttributemapping)
				.rootPath("//platformCore:record").build();
		return endpoint;
	}

	/**
	 * name and isInactive are read for every record; the parent name only when parents apply.
	 */
	private Map<String,String> getSchemaAttributeForSearch() {
		Map<String,String> searchAttrMapping= new HashMap<String,String>();
		searchAttrMapping.put("name", "listAcct:name");
		searchAttrMapping.put("isInactive", "listAcct:isInactive");
		if(isParentRecordApplicable){
			searchAttrMapping.put("parentName", "listAcct:parent/platformCore:name");
		}
		return searchAttrMapping;
	}

	/**
	 * The basic search element has no filter, so the search covers every record of the type,
	 * returned in pages of pageSizeForBasicSearch.
	 */
	private String createBodyForSearch(String search, String basicSearch) {
		StringBuilder request = new StringBuilder();
		StringBuilder soapReqStart = new StringBuilder(MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \nxmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" \nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \nxmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" \nxmlns:listRel1=\"urn:common{2}.platform.webservices.netsuite.com\" \nxmlns:listRel=\"urn:accounting{3}.lists.webservices.netsuite.com\">",
				netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(),
				netSuiteSDKConn.getWsdlVersion()));
		request.append(soapReqStart);
		request.append("<soapenv:Header>");
		if (authType != null && authType.equals("userCredentials")) {
			request.append(getPassportElement());
		} else if (authType != null && authType.equals("tokenBasedAuthentication")) {
			request.append(getTokenPassportElement());
		}
		StringBuilder searchPrePageSize = new StringBuilder(
				MessageFormat.format("<searchPreferences><pageSize>{0}</pageSize><bodyFieldsOnly>false</bodyFieldsOnly></searchPreferences>", pageSizeForBasicSearch));
		request.append(searchPrePageSize);
		request.append("</soapenv:Header>");
		request.append("<soapenv:Body>");
		StringBuilder searchReq = new StringBuilder(MessageFormat.format("<urn:search><urn:searchRecord xsi:type=\"listRel:{0}\"><listRel:basic xsi:type=\"listRel1:{1}\"/></urn:searchRecord></urn:search>", search, basicSearch));
		request.append(searchReq);
		request.append("</soapenv:Body>");
		request.append("</soapenv:Envelope>");
		return request.toString();
	}

	/**
	 * Asks for page pageIndexParam of the stored searchId.
	 */
	private String createBodyForSearchMoreWithId(int pageIndexParam) {
		StringBuilder request = new StringBuilder();
		StringBuilder soapReqStart = new StringBuilder(MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \nxmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" \nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \nxmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" \nxmlns:listRel1=\"urn:common{2}.platform.webservices.netsuite.com\" \nxmlns:listRel=\"urn:accounting{3}.lists.webservices.netsuite.com\">",
				netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(),
				netSuiteSDKConn.getWsdlVersion()));
		request.append(soapReqStart);
		request.append("<soapenv:Header>");
		if (authType != null && authType.equals("userCredentials")) {
			 request.append(getPassportElement());
		} else if (authType != null && authType.equals("tokenBasedAuthentication")) {
			request.append(getTokenPassportElement());
		}
		// Every page asks for the same page size as the initial search, pageSizeForBasicSearch.
		StringBuilder searchPrePageSize= new StringBuilder(MessageFormat.format("<searchPreferences><pageSize>{0}</pageSize><bodyFieldsOnly>false</bodyFieldsOnly></searchPreferences>", pageSizeForBasicSearch));
		request.append(searchPrePageSize);
		request.append("</soapenv:Header>");
		request.append("<soapenv:Body>");
		StringBuilder searchReq = new StringBuilder(MessageFormat.format("<searchMoreWithId><searchId>{0}</searchId><pageIndex>{1}</pageIndex></searchMoreWithId>", searchId, pageIndexParam));
		request.append(searchReq);
		request.append("</soapenv:Body>");
		request.append("</soapenv:Envelope>");
		return request.toString();
	}

	/**
	 * getAll takes only a record type and sends no search preferences.
	 */
	private String createBodyForGetAll(String recrodType) {
		StringBuilder request = new StringBuilder();
		StringBuilder soapReqStart = new StringBuilder(MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \nxmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" \nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \nxmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" \nxmlns:listRel1=\"urn:common{2}.platform.webservices.netsuite.com\" \nxmlns:listRel=\"urn:accounting{3}.lists.webservices.netsuite.com\">",
				netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(),
				netSuiteSDKConn.getWsdlVersion()));
		request.append(soapReqStart);
		request.append("<soapenv:Header>");
		if (authType != null && authType.equals("userCredentials")) {
			request.append(getPassportElement());
		} else if (authType != null && authType.equals("tokenBasedAuthentication")) {
			request.append(getTokenPassportElement());
		}
		request.append("</soapenv:Header>");
		request.append("<soapenv:Body>");
		StringBuilder getAll = new StringBuilder(MessageFormat.format("<getAll xmlns=\"urn:messages{0}.platform.webservices.netsuite.com\"><record recordType=\"{1}\"/></getAll>",
				netSuiteSDKConn.getWsdlVersion(), recrodType));
		request.append(getAll);
		request.append("</soapenv:Body>");
		request.append("</soapenv:Envelope>");
		return request.toString();
	}

	/**
	 * One call with no paging: status is read from getAllResult, a failure goes to
	 * logErrorDetails, and active records become name to internal id.
	 */
	private Map<String, String> getMapUsingGetAllSoapAPI(String reocordType) throws SAXException, IOException, ParserConfigurationException, XPathExpressionException {
		EndpointConfig tcEndpoint = createGetAllEndpoint(reocordType);
		// An empty operation name labels this call in the logs.
		List<Resource> resources = executeEndPoint(tcEndpoint, "");
		Document doc = getDocument(tcEndpoint);
		String expressionForStatus = "//*[local-name() = 'getAllResult']/*[local-name()='status']";
		status = getXMLElementValue(doc, expressionForStatus, "isSuccess");
		if(null != status && Util.atob(status)==false){
			logErrorDetails(tcEndpoint,"getMapUsingGetAllSoapAPI");
		}
		return createAndReturnRecordMapForGetAll(resources, doc);
	}

	/**
	 * This method will create a  map which will have 
	 * the name and internal id of each active record as a key value for future uses.
	 * @return Map<String,String> 
	 */
	private Map<String, String> createAndReturnRecordMapForGetAll(List<Resource> resources, Document doc) {
		// Pairs record elements and resources by position and skips inactive ones; a name seen
		// twice keeps the later id.
		Map<String, String> finalReordMap = new HashMap<String, String>();
		try {
			NodeList nodes = (NodeList) XmlUtil.evaluateXpath(doc,
					"//*[local-name()='recordList']/*[local-name()='record']", namespaceMappings, XPathConstants.NODESET);
			if (null != nodes) {
				for (int i = 0; i < nodes.getLength(); i++) {
					Node node = nodes.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) node;
						String interanalId = eElement.getAttribute("internalId");
						if(!Util.otob(resources.get(i).get("isInactive"))) {
							String recordName = Util.otos(resources.get(i).get("name"));
							finalReordMap.put(recordName, interanalId);
						}
					}
				}
			}
		}catch (XPathExpressionException | SAXException | IOException | ParserConfigurationException e) {
			throw new ConnectorException("Exception occurred while creating Record Map using getAll",e);
		}
		return finalReordMap;
	}

	/**
	 * Each returned record is mapped under //platformCore:record with name and isInactive.
	 */
	private EndpointConfig createGetAllEndpoint(String reocordType) {
		Map<String,String> headers=prepareSOAPHeaderMap("getAll");
		String messageFormatedBody = createBodyForGetAll(reocordType);
		Map<String, String> schemaAttributemapping = getSchemaAttributeForGetAll();
		EndpointConfig endpoint = new EndpointConfigBuilder("Create Account", "Create Account")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl).headers(headers).body(messageFormatedBody)
				.authenticationProvider(new NoAuthentication()).attributeMapping(schemaAttributemapping)
				.rootPath("//platformCore:record").build();
		return endpoint;
	}

	private Map<String,String> getSchemaAttributeForGetAll() {
		Map<String,String> attrMapping= new HashMap<String,String>();
		attrMapping.put("name", "listAcct:name");
		attrMapping.put("isInactive", "listAcct:isInactive");
		return attrMapping; 
	}

	/**
	 * This method will normalize XML special characters in the name of a record which is going to be added to a request.
	 * @return String 
	 */
	private String convertSpecialChar(String value) {
		// Escapes and then unescapes the text; server map keys and record names both pass through
		// here so they compare in one form.
		value = Util.escapeXmlSpecialChar(value);
		value = Util.convertEscapeXMLCharToXmlCharacter(value);	
		return value;
	}

	/**
	 * This method will format a MM/dd/yyyy date to the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' format.
	 * A null value is returned unchanged.
	 *
	 * @return The formatted date
	 */
	private String getFormattedDateWithTimeZone(String dateValue) {
		// Parses MM/dd/yyyy in the JVM's default zone, moves it to 08:00 with addTime and writes
		// the literal Z pattern in the same zone, so a day's text becomes that day at 08:00:00.000
		// followed by Z.
		String updatedDate=dateValue;
		if (dateValue != null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
			simpleDateFormat.applyPattern("MM/dd/yyyy");
			try {
				Date date = simpleDateFormat.parse(dateValue);
				SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
				date=addTime(date);
				updatedDate = outputFormat.format(date);
			} catch (Exception e) {
				throw new ConnectorException("Exception while setting Date " + e.getMessage(), e);
			}
		}
		return updatedDate;
	}

    /**
     * Logs the request of a call that the service refused, with its secrets masked.
     */
    private void logRequestBody(EndpointConfig endpoint) {
        // String.valueOf keeps a null body from throwing.
        final String request = String.valueOf(endpoint.getRequestConfig().getBody());
        final String action = endpoint.getRequestConfig().getHeaders().get("SOAPAction");
        log.warn(() -> "Request of the failed " + action + " call: \n" + NetsuiteStatisticMeter.getSoapRequestWithMaskedFields(request));
    }

    /**
     * The account of one employee record: the resource's mapped attributes without the status and
     * raw custom field entries, its roles (Groups) as a list, its dates as MM/dd/yyyy, and the
     * configured custom attributes read from the record in doc.
     */
    private Map<String, Object> populateAccountMap(Resource resource, Document doc, String nativeIdentity) throws ParseException {
        // Starts from a copy of every mapped attribute, then drops status, error and raw custom
        // field entries and RoleName, which are not account attributes.
        Map<String, Object> acct = new HashMap<>(resource);
        for (String key : Arrays.asList("status", "errorCode", "message", "customID", "customValue", "customType", "RoleName")) {
            acct.remove(key);
        }
        if (null != acct.get("Groups")) {
            // Util.otol turns Groups into a list.
            acct.put("Groups", Util.otol(acct.get("Groups")));
        }
        // Birth and hire dates arrive as timestamps and are stored as MM/dd/yyyy in PST.
        for (String dateAttr : Arrays.asList("DateOfBirth", "DateOfHiring")) {
            if (null != acct.get(dateAttr)) {
                acct.put(dateAttr, getFormatedDate(Util.otos(acct.get(dateAttr))));
            }
        }
        // Custom values need the DOM, because the mapping gives only parallel lists of ids, values
        // and types.
        if (!Util.isEmpty(netSuiteSDKConn.getIiqCustomAttributeList())) {
            fetchCustomAttribute(doc, acct, nativeIdentity);
        }
        return acct;
    }

    /**
     * Adds an employee built from the items (its attributes, password, the roles of Groups and the
     * configured custom attributes) and returns its internal id.
     */
    String addEmployee(List<Item> items) {
        // Roles marked Remove are left out, since a new employee has no roles to remove.
        Employee emp = new Employee();
        Map<String, Item.Operation> roleMap = setEmployeeItems(emp, items);
        List<String> roles = new ArrayList<>();
        roleMap.forEach((role, op) -> {
            if (op != Item.Operation.Remove) {
                roles.add(role);
            }
        });
        emp.setRoles(roles);
        EndpointConfig endpointConfig = createEndPointForAddSOAPRequest(emp);
        // checkWriteResponse throws on a failed status, so only a successful write reaches the
        // internalId read.
        return Util.otos(checkWriteResponse(endpointConfig, executeEndPoint(endpointConfig, "addEmployee")).get("internalId"));
    }

    /**
     * Changes the employee's attributes and custom attributes as the items say, and adds or removes
     * the roles of its Groups items.
     */
    void updateEmployee(String nativeIdentifier, List<Item> items) {
        // The current roles come from the server first, so item operations apply on top of them.
        Employee emp = getEmpDetailUsingInternalId(nativeIdentifier);
        if (null == emp) {
            throw new ObjectNotFoundException("user " + nativeIdentifier + " not found on server");
        }
        // A record without roles gets an empty list, so role merging and the update body can
        // iterate it.
        if (null == emp.getRoles()) {
            emp.setRoles(new ArrayList<>());
        }
        Map<String, Item.Operation> roleMap = setEmployeeItems(emp, items);
        // Any Add or Set rebuilds the whole role list; when only Removes are present, the current
        // list is filtered instead.
        if (roleMap.containsValue(Item.Operation.Add) || roleMap.containsValue(Item.Operation.Set)) {
            addRemoveEmployeeRoles(roleMap, emp);
        } else if (!roleMap.isEmpty()) {
            removeEmployeeRoles(roleMap, emp);
        }
        EndpointConfig endpointConfig = createEndPointForUpdateSOAPRequest(emp);
        checkWriteResponse(endpointConfig, executeEndPoint(endpointConfig, "updateEmployee"));
    }

    /** Sets the items on the employee; returns the operation on each role of its Groups items. */
    private Map<String, Item.Operation> setEmployeeItems(Employee emp, List<Item> items) {
        // Items without an operation count as Set; custom values gathered across all items are
        // written once at the end.
        Map<String, String> customItemMap = new HashMap<>();
        Map<String, Item.Operation> roleMap = new HashMap<>();
        if (null != items) {
            for (Item item : items) {
                // Lookup maps are filled before the item is applied, because setEmpAttribute reads
                // them.
                fillRecordMap(item.getName());
                Item.Operation op = null == item.getOperation() ? Item.Operation.Set : item.getOperation();
                if (op == Item.Operation.Remove) {
                    removeOperation(item.getName(), item.getValue(), roleMap, op);
                } else {
                    addOrSetOperation(emp, item.getName(), item.getValue(), customItemMap, roleMap, op);
                }
            }
        }
        setEmployeeCustomAttr(emp, customItemMap);
        return roleMap;
    }

    /**
     * Reads the internal ids of the departments, classes or subsidiaries (by their names, as "parent :
     * child"), or of the currencies, the first time an item sets one.
     */
    private void fillRecordMap(String itemName) {
        // Each map is loaded only while empty, so later items reuse it; a search that finds
        // nothing leaves it empty, and it is tried again on the next such item.
        try {
            if ("Department".equalsIgnoreCase(itemName) && departmentMap.isEmpty()) {
                departmentMap = getMapUsingSearchSoapAPI("DepartmentSearch", "DepartmentSearchBasic", true);
            } else if ("Class".equalsIgnoreCase(itemName) && classificationMap.isEmpty()) {
                classificationMap = getMapUsingSearchSoapAPI("ClassificationSearch", "ClassificationSearchBasic", true);
            } else if ("Subsidiary".equalsIgnoreCase(itemName) && subsidiaryMap.isEmpty()) {
                subsidiaryMap = getMapUsingSearchSoapAPI("SubsidiarySearch", "SubsidiarySearchBasic", true);
            } else if ("DefaultExpenseReportCurrency".equalsIgnoreCase(itemName) && currencyMap.isEmpty()) {
                currencyMap = getMapUsingGetAllSoapAPI("currency");
            }
        } catch (SAXException | IOException | ParserConfigurationException | XPathExpressionException e) {
            throw new ConnectorException(e);
        }
    }

    /** The write response of an add or update; a refused write throws with the service's code and message. */
    private Resource checkWriteResponse(EndpointConfig endpointConfig, List<Resource> response) {
        // An empty response is checked as an empty Resource rather than being skipped.
        Resource respResource = !Util.isEmpty(response) ? response.get(0) : new Resource();
        if (!Util.otob(respResource.get("status"))) {
            logRequestBody(endpointConfig);
            throw new ConnectorException("Exeception occurred in " + endpointConfig.getRequestConfig().getHeaders().get("SOAPAction")
                    + " " + respResource.get("errorCode") + ":" + respResource.get("message"));
        }
        return respResource;
    }
}
