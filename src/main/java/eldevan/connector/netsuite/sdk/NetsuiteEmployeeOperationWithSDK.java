package eldevan.connector.netsuite.sdk;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import eldevan.ConnectorException;
import eldevan.connector.netsuite.NetsuiteStatisticMeter;
import eldevan.connector.netsuite.OAuth1Authentication;

/**
 * This class contains methods to perform employee operations using NetSuite SOAP and REST web services
 * 
 *
 */
public class NetsuiteEmployeeOperationWithSDK
{	
    private static ConnectorLogger log;
	
	private NetsuiteConnectorWithSDK netSuiteSDKConn;
	private ExecutionMediator executionMediator; 
	private String authType = null;
	private String dataCenterUrl; 
	private String updateErrorMessage = null;
	private String internalID = null;
	private int retryCount = 0;
	private int maxRetry = 3;
	private long waitTimeForRetry = 3;
	private boolean  isSuiteQLEnable;
	private OAuth1Authentication  oauth1Authentication;	
	private Map<String,String> additionalAttrMap;
	private List<String> additionalAttrList;
	Map<String,String> departmentMap = new HashMap<>();
	Map<String,String> classificationMap = new HashMap<>();
	Map<String,String> subsidiaryMap = new HashMap<>();
	Map<String,String> currencyMap = new HashMap<>();
	private long totalApiTime = 0;
	private int pageSizeForBasicSearch = 100;
	private Map<String, String> namespaceMappings = new HashMap<>();
	private boolean isMoreAccToFetch;
	
	public void setIsMoreStatus(boolean isMoreAccToFetch) {
		this.isMoreAccToFetch = isMoreAccToFetch;
	}
	
	/**
	 * Sets values from the NetsuiteConnectorWithSDK instance to initialize the required connector configuration.
	 * 
	 * @param netsuiteConnectorWithSDK the NetsuiteConnectorWithSDK instance
	 */
	public NetsuiteEmployeeOperationWithSDK(NetsuiteConnectorWithSDK netsuiteConnectorWithSDK) {
		this.netSuiteSDKConn = netsuiteConnectorWithSDK;	
		// This starts with a mediator built on an empty map. setExecutionMediator can replace it
		// later.
		this.executionMediator = new ExecutionMediator(new HashMap<>());
        initializeParam();
        // The OAuth1 helper is created only when SuiteQL is enabled. Otherwise it stays null
        // unless setOAuth1Authentication is called.
        if(isSuiteQLEnable){
        	oauth1Authentication = new OAuth1Authentication(getInputHeaderMap());
		}
        // The connector's additional-attribute map and list are copied only when non-empty, so
        // these fields stay null for empty input.
        if(!Util.isEmpty(netSuiteSDKConn.getAdditionalAttrMap())) 
			this.additionalAttrMap = netSuiteSDKConn.getAdditionalAttrMap();	
		if(!Util.isEmpty(netSuiteSDKConn.getAdditionalAttrList())) 
			this.additionalAttrList = netSuiteSDKConn.getAdditionalAttrList();	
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
		int retryCountForMethod = retryCount;
		EndpointConfig tcEndpoint = createDataCenterUrlsEndpointConfig();
		
		do {
			// The wait and the token refresh happen only before a repeat attempt, never before the
			// first one.
			if (isRetryRequired) {
				try {
					TimeUnit.SECONDS.sleep(waitTimeForRetry);					
				} catch (InterruptedException e) {					
					// The interrupt becomes a ConnectorException, so the retry loop ends at once.
					throw new ConnectorException(e.getMessage(), e);
				}
				if (authType != null && authType.equals("tokenBasedAuthentication")) {
					setNewTokenPassportForRetry(tcEndpoint);
				}
			}
			List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, "setDataCenterUrls");			
			// An empty or null result leaves isRetryRequired as it was. After a failed attempt the
			// loop tries again without counting that attempt; if this happens on the first pass,
			// the loop ends with url still null.
			if (!Util.isEmpty(resourcesFromSoap)) {
				final Resource response = resourcesFromSoap.get(0);
				if(response.get("webservicesDomain") != null) {
					url = (String) response.get("webservicesDomain");
					isRetryRequired = false;
				}
				else {
					log.warn(() -> "Exeception in setDataCenterUrls :" + response.toString());
					logRequestBody(tcEndpoint);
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
					// An error response carrying both a code and a message is treated as final and
					// is not retried. A response missing either one falls through to the retry
					// path.
					if (null != code && null != error)
						throw new ConnectorException("Exeception occurred in setDataCenterUrls " + code + ":" + error);
					
					final int retryCountForLog = retryCountForMethod;
					
					log.warn(() -> "Logging Exception whereas retryCount [" + retryCountForLog + "] and Exception response:  " + response.toString());
					isRetryRequired = true;
					retryCountForMethod = retryCountForMethod + 1;
					// Counting starts from the shared retryCount, so the number of retries here
					// depends on what executeEndPoint left in it.
					if (retryCountForMethod > maxRetry)
						throw new ConnectorException("Exception occurred in setDataCenterUrls response captured : " + response.toString());
				}
			}		
		}while(isRetryRequired);
		
				
		// If no domain was found, url is null and this produces "null/" followed by the port.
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
		// This resets the shared field on every call. setDataCenterUrls reads it only before its
		// first call here, so it starts from the value left by the previous operation.
		retryCount = 0;		
		do {
			try {
				
				if (isRetryRequired) {
					TimeUnit.SECONDS.sleep(waitTimeForRetry);					
					if (authType != null && authType.equals("tokenBasedAuthentication")) {
						setNewTokenPassportForRetry(tcEndpoint);
					}
				}					
				response = processFinalEndPoint(tcEndpoint, operationName);				
				// A response the retry check flags is repeated without touching retryCount, so
				// only the exception path is bounded by maxRetry.
				isRetryRequired = checkResponseIfRetryRequired(response, operationName);				
				
			} catch (WebServicesSdkException | CloneNotSupportedException | InterruptedException e) {		
				
				loggedErrors(tcEndpoint, operationName, retryCount, e);				
				// Only exceptions whose message names an unexpected error are retried. Every other
				// exception, or one with a null message, is thrown on the first attempt.
				if(null!= e.getMessage() && (e.getMessage().contains("UNEXPECTED_ERROR") || e.getMessage().contains("An unexpected error occurred"))) {
					isRetryRequired = true;
					retryCount = retryCount + 1;
				}
				// With maxRetry at 3 this allows up to 4 retries after the first failure, so at
				// most 5 attempts. retryCount is already incremented before this check.
				if (retryCount > maxRetry || !isRetryRequired) { 					
					throw new ConnectorException(e.getMessage(), e);	// NOSONAR 
				}
			}
		} while (isRetryRequired);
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
		final String request = tcEndpoint.getRequestConfig().getBody().toString();		
		final int rCount = retryCount;
		final String action = (String) tcEndpoint.getRequestConfig().getHeaders().get("SOAPAction");
		// The label in the log follows isSuiteQLEnable: REST when it is set, SOAP otherwise.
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
		final Instant start =Instant.now();
		log.debug(() -> "Processing endpoint from " + operationName);
		List<Resource> outputFromTcp = this.executionMediator.processEndpoint(tcEndpoint, null, null);
		final String action = (String) tcEndpoint.getRequestConfig().getHeaders().get("SOAPAction");
		final String webserviceType = isSuiteQLEnable ? "REST" : "SOAP";
		// The elapsed time of every call adds to totalApiTime, and that includes retried calls.
		totalApiTime += NetsuiteStatisticMeter.getTimeDiff(start);
		// Dividing by 1000 suggests getTimeDiff returns milliseconds. Integer division would then
		// truncate, so 2500 is logged as 2 seconds.
		log.debug(() -> "Processing " + operationName + " endpoint completed. " + webserviceType + " Request " + action + " completed in : " + NetsuiteStatisticMeter.getTimeDiff(start)/1000 + " seconds");
		return outputFromTcp;
	}

	
	
	/**
	 * This method update the signature with new token passport when retry.  
	 * 
	 */
	private void setNewTokenPassportForRetry(EndpointConfig tcEndpoint){
		
		Map<String,String> tokenMap = createTokenBasedAttributes();		
		String request = tcEndpoint.getRequestConfig().getBody().toString();
				
		// Each retry needs a fresh nonce, timestamp and signature, so these three elements of the
		// stored body are rewritten in place. The patterns only match the literal tags shown, and
		// each match runs up to the next closing tag with no "&" in between.
		request = request.replaceAll( "(<nonce>)[^&]*(</nonce>)","<nonce>"+tokenMap.get("nonce")+"</nonce>");
		request = request.replaceAll( "(<timestamp>)[^&]*(</timestamp>)","<timestamp>"+tokenMap.get("timeStamp")+"</timestamp>");
		// The whole signature element is rebuilt, so the algorithm attribute is always written
		// back as HMAC-SHA256 whatever it held before.
		request = request.replaceAll( "(<signature algorithm=)[^&]*(</signature>)","<signature algorithm=\"HMAC-SHA256\">"+tokenMap.get("tokenSignature")+"</signature>");

		tcEndpoint.getRequestConfig().setBody(request);
		
	}
}
