package branobex.connector.webservices.v1;

import com.google.gson.Gson;

import connector.common.Util;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.oauth2.BaseTokenClient;
import connector.common.oauth2.TokenGenerator;
import connector.common.oauth2.TokenGeneratorFactory;
import connector.common.oauth2.common.GrantType;
import connector.common.oauth2.common.TokenType;
import connector.common.oauth2.common.token.BaseOAuth2Token;
import connector.common.oauth2.common.token.OAuthToken;
import connector.common.oauth2.common.token.SamlAssertionOAuth2Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.cookie.Cookie;

import branobex.connector.ConnectorException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.webservices.EndPoint;
import branobex.connector.webservices.HttpRequestBuilder;
import branobex.connector.webservices.HttpResponseParser;
import branobex.connector.webservices.RequestFactory;
import branobex.connector.webservices.ResponseFactory;
import branobex.connector.webservices.RestRequestExecutor;
import branobex.connector.webservices.WebServiceConnectorUtil;
import branobex.connector.webservices.WebServicesClient;
import branobex.connector.webservices.WebServicesConnector;
import branobex.connector.webservices.paging.PaginationInfo;
import branobex.connector.webservices.paging.PagingConstants;
import branobex.connector.webservices.paging.WebServicesPaginator;
import branobex.object.Application;
import branobex.object.Attributes;
import branobex.object.ProvisioningPlan;
import branobex.tools.GeneralException;
import branobex.tools.xml.XMLObjectFactory;

/**
 * Manages the endpoint execution and lifecycle of an operation
 */
public class RequestOrchestrator {
	
	public RequestOrchestrator(WebServiceFacadeV1 webServiceFacadeV1, Application application,
			ProvisioningPlan plan) throws InvalidConfigurationException {
		this(webServiceFacadeV1.getConnector(), application, plan);
		// Set so that executeRequest reads and writes paging state through the facade.
		this.webServiceFacadeV1 = webServiceFacadeV1;
		
	}

	/**
	 * Use this constructor if PTA request is to be generated
	 * @param operationPtaAuthentication
	 */
	public RequestOrchestrator(WebServiceFacadeV1 webServiceFacadeV1, Application application, ProvisioningPlan plan, String operationPtaAuthentication) throws InvalidConfigurationException {
		this(webServiceFacadeV1.getConnector(),application, plan);
		this.operationType = operationPtaAuthentication;
		this.webServiceFacadeV1=webServiceFacadeV1;
	}
	
	public RequestOrchestrator(WebServicesConnector connector, Application app,
			ProvisioningPlan plan) throws InvalidConfigurationException {
		this.connectorObject = connector;
		this.webServiceApp = app;
		this.provisioningPlan = plan;		
        this.grantType = app.getStringAttributeValue("grant_type");
        // Picks the SAML token class for deserialization later on. It compares against the enum
        // name, so the case must match exactly.
        this.isSamlBearerAssertionGrantType = GrantType.SAML_BEARER_ASSERTION.name().equals(grantType);
        if("OAuth2Login".equalsIgnoreCase(app.getStringAttributeValue("authenticationMethod"))) {
        	// decrypt OAuth2 related config attributes
        	final Map<String, String> config = WebServiceConnectorUtil.decryptAttributesForOauth2(connectorObject, isSamlBearerAssertionGrantType);
        	final Map<String, String> configMap = WebServiceConnectorUtil.replaceAttributesPlaceholders(config);
        	try {
				// Token generator exists only for OAuth2Login. Any init failure is reported as a
				// configuration error so the operation stops before any request is made.
				tokenGenerator = TokenGeneratorFactory.getTokenGenerator(configMap);
			} catch (Exception e) {
				// Abort if error occurs during initialization of Token Generator
				throw new InvalidConfigurationException(e.getMessage(), e);
			}
        }
	}

	/**
	 * Executes all endpoints of an operation and consolidates their results
	 * 
	 * @param sortedEndPtByOperation A Map containing a sorted list of EndPoint objects used by an operation (according
	 *        to sequence no)
	 * @param operationType The object type of which the operation belongs to (ex: create, read)
	 * @param datamap The data map containing parameter values of the operation
	 * @return The consolidated response of the operation
	 * 
	 * @throws ConnectorException 
	 */
	public Object executeAllRequests(Map<Integer, EndPoint> sortedEndPtByOperation, String operationType, Map<String, Object> datamap) throws ConnectorException{
		Object objectResponse=null;
        Map<String, Object> finalResponse = null;
        try{
        	
			// Endpoints run in the map's key order. For non-aggregation operations the first
			// record of each response is merged into one map, and later endpoints overwrite
			// earlier keys. Each endpoint is passed isFirst=true and the merged map so far.
			for (Map.Entry<Integer, EndPoint> entry : sortedEndPtByOperation.entrySet()) {
				EndPoint endPoint = entry.getValue();
						
				// To get Resources list for non aggregation Operations
				if(!WebServiceConnectorUtil.isAggregationOp(operationType)){
					if (operationType.equals("Pass-through Authentication")){
						objectResponse = executePTARequest(endPoint, finalResponse, true, operationType, sortedEndPtByOperation, datamap);
					}
					else{
					objectResponse=executeRequest(endPoint, finalResponse, true, operationType, sortedEndPtByOperation,datamap);
					}
					List<Map<String, Object>> objResList=(List<Map<String, Object>>)objectResponse;
					if(objResList!=null && !objResList.isEmpty()){
						if(finalResponse==null){
							finalResponse=objResList.get(0);
						}else{
							finalResponse.putAll(objResList.get(0));
						}
					}
				}else{
					// To get Resource list for aggregation Operations
					return executeRequest(endPoint, null, true, operationType, sortedEndPtByOperation,datamap);
				}
			}
			
        }catch (Exception e){
        	if(log.isErrorEnabled()){
				log.error("Request failed for operation : "+operationType+". SortedMap : "+sortedEndPtByOperation+"\n Exception: "+e.getMessage(),e);
			}
        	throw new ConnectorException(e.getMessage(), e);
        }
		
		// Stays null when no endpoint returned records.
		return finalResponse;
	}
	/**
	 * Executes a request base on an endpoint object
	 * 
	 * @param endPoint The EndPoint object to be used
	 * @param preResponseMap The map containing combined data of all previous EndPoint execution responses
	 * @param isFirst Indicates if the EndPoint being executed is the first in the Operation's endpoint list (according to order)
	 * @param operationType The object type of which the operation belongs to (ex: create, read)
	 * @param sortedEndPointlist A Map containing a sorted list of EndPoint objects used by an operation (according
	 *        to sequence no)
	 * @param datamap The data map containing parameter values of the operation
	 * 
	 * @return The processed response of the request
	 */
	
	public Object executeRequest(EndPoint endPoint, Map<String, Object> preResponseMap,
			boolean isFirst, String operationType, Map<Integer, EndPoint> sortedEndPointlist, Map<String, Object> datamap) throws Exception {
        List<Map<String, Object>> operationResponse=null;
		Object finalResponse = null;
		WebServicesClient webServiceClient=null;
		Map updatedResponseMap=null;
		String url=null;
		EndPoint requestEndpoint = new EndPoint();
		// Handling Retry Logic once if Authorization fails (due to token expiry) 
		for(int retry = 1; retry >= 0;) {
		try {
			url = endPoint.getContextUrl();
			HttpRequestBuilder reqBuilder = prepareRequestBuilder(endPoint);
			// Runs before building the request so that "$application.accesstoken$" and the
			// injected Authorization header hold the current token when placeholders are resolved.
			prepareOAuth2AccessToken(endPoint);
			Attributes appAttributes = connectorObject.getAttributes();
			Map<String, Object> requestOptions = setRequestOptionMap(endPoint, preResponseMap, datamap, url, appAttributes);
			
			// Shared through the facade so that paging state from the last call carries into the
			// next call. webServiceFacadeV1 is set only by the facade constructors, so paging state
			// is not carried when it is absent.
			PaginationInfo paginationInfo = null != webServiceFacadeV1 ? webServiceFacadeV1.paginationInfo : null;
			
			if(reqBuilder!=null){
				requestEndpoint = (EndPoint) reqBuilder.buildRequest(requestOptions);
				// Setting password for masking purpose
				List<String> encryptedAttrs = connectorObject.getStringListAttribute("encrypted");
				WebServiceConnectorUtil.setValuesForMasking(requestEndpoint, datamap, connectorObject.getAttributes(), encryptedAttrs);
				// Set the pagination info against the request map if available and if currently iterating over the same endpoint
				if(null != paginationInfo && null != paginationInfo.getEndpoint() && ((EndPoint) paginationInfo.getEndpoint()).getPaginationSteps().equals(requestEndpoint.getPaginationSteps())) {
					log.trace("==> Found a pagination info object. Setting it for placeholder replacement: " + requestEndpoint);
					requestOptions.put("paginationInfo", paginationInfo);
					// Build the request again so that pagination variables are resolved
					requestEndpoint = (EndPoint) reqBuilder.buildRequest(requestOptions);
					// Setting password for masking purpose again because request has been built one more time
					WebServiceConnectorUtil.setValuesForMasking(requestEndpoint, datamap, connectorObject.getAttributes(), encryptedAttrs);
				}
			}
			webServiceClient = getRestService(requestEndpoint);
			requestEndpoint = executeBeforeRule(preResponseMap, requestEndpoint, webServiceClient);
			
			// Set the pagination info back in the old object if available again
			if(null != paginationInfo && null != paginationInfo.getEndpoint() && ((EndPoint) paginationInfo.getEndpoint()).getPaginationSteps().equals(requestEndpoint.getPaginationSteps())) {
				final EndPoint pagedEndpoint = (EndPoint) paginationInfo.getEndpoint();
				log.debug("Updating full URL and body using endpoint info from paging: " + pagedEndpoint);
				requestEndpoint.setFullUrl(pagedEndpoint.getFullUrl());
				requestEndpoint.setBody(pagedEndpoint.getBody());
			}
			
			// The client is built again because the before rule or the paging overwrite may have
			// changed the full URL that configure uses.
			webServiceClient = getRestService(requestEndpoint);
			url = requestEndpoint.getFullUrl();
			
			if(isDebugEnabled)
				log.debug("Sending request on URL : "+requestEndpoint.getLoggingUrl()+"\n Operation data : "+requestEndpoint);
				
			// Cookies captured from an earlier response are replayed here, so a session set by one
			// endpoint lasts across later calls on this orchestrator.
			if(!Util.isEmpty(cookieList)){
				log.debug("Setting cookies in the request prior to execution");
				webServiceClient.addCookies(cookieList);
			}
			RestRequestExecutor restReqExecutor = new RestRequestExecutor();
			HttpResponseWrapper responseWrapper = restReqExecutor.executeHttpRequestWrapResponse(webServiceClient, requestEndpoint);
			
			// Check for cookies in response
			if(!Util.isEmpty(webServiceClient.getCookies())) {
				log.debug("Extracting cookies from response");
				this.cookieList = webServiceClient.getCookies();
			}
			Map<String, String> headerMap = requestEndpoint.getHeader();
			String responseType;
			// The response parser is picked by the Accept header, falling back to Content-Type. If
			// neither header is present, responseType is null and the parser factory decides.
			if(headerMap.containsKey("Accept"))
				responseType=headerMap.get("Accept");
			else
				responseType=headerMap.get("Content-Type");
			HttpResponseParser respParserObj=ResponseFactory.getResponseParser(responseType);
			
			if(respParserObj!=null){
				Object elements=respParserObj.parseResponse(responseWrapper.getResponse(), requestEndpoint);
				Map<String, String> xpathMap=requestEndpoint.getResMappingObj();
				// Mapping values are XML-unescaped in place on the endpoint's map. For example,
				// "&amp;" becomes "&", so XPath or JSON path expressions stored escaped work as
				// written.
				for(String key :xpathMap.keySet()){
					xpathMap.put(key, StringEscapeUtils.unescapeXml(xpathMap.get(key)));
				}
				operationResponse=parseResourceObject(respParserObj, elements, xpathMap, isFirst, operationType, sortedEndPointlist, datamap);
				finalResponse = operationResponse;
			}				
			updatedResponseMap = executeAfterRule(requestEndpoint, webServiceClient, responseWrapper, operationResponse);
			
			// When the after rule returns a non-empty "data" list, it replaces the parsed
			// response. An empty or missing list keeps the parsed result.
			if(!Util.isEmpty(updatedResponseMap)){
				List<Map<String, Object>> accountMapList = (List<Map<String, Object>>)updatedResponseMap.get("data");
				if(!Util.isEmpty(accountMapList)){
					finalResponse = accountMapList;
				}	
			}
			
			// Handle paging wherever applicable			
			if(null == paginationInfo || (null != paginationInfo.getEndpoint() && ((EndPoint) paginationInfo.getEndpoint()).getPaginationSteps().equals(requestEndpoint.getPaginationSteps()))) {
				PaginationInfo tempPaginationInfo = RequestOrchestrator.processPaginationLogic(connectorObject.getApplication(), requestEndpoint, responseWrapper, ResponseFactory.getPaginatorType(responseType), paginationInfo);
				// Might not need to iterate in paging depending on found data at end of pagination logic. Mark paginationInfo as terminated in such a case
				if(null != paginationInfo && paginationInfo.getDataHash().equals(tempPaginationInfo.getDataHash())) {
					tempPaginationInfo.setTerminate(Boolean.TRUE);
				}
				if(null != webServiceFacadeV1) {
					webServiceFacadeV1.paginationInfo = tempPaginationInfo;
				}
			}
			
			// If execution reaches this point, it means that request has been executed successfully and we can break out of retry loop
			break;
		}catch (Exception e) {					
			String authtype = (String)connectorObject.getAttributes().get("authenticationMethod");
			// Check in exception to determine whether there was auth failure (due to invalid/expired token)
			boolean isAuthFailed = OAUTH2_401_UNAUTHORIZED.equals(e.getMessage());
			// Evaluate status code and body against the possibleHttpErrors attribute
			boolean isCustomErrorEncountered = checkForCustomError(e);
			
			// The request is retried only while retry is still 1. That happens on a message
			// exactly equal to "401 : Unauthorized", or on a match in possibleHttpErrors. Any
			// other failure, or a second failure after one retry, is wrapped and thrown.
			if((isAuthFailed && retry < 1) || (!isAuthFailed && (!isCustomErrorEncountered || (isCustomErrorEncountered && retry < 1)))) {
				// If any other exception occurs or retrying fails, log and bubble up exception
				log.error("Exception:", e);
				log.error("Current EndPoint object details :"+requestEndpoint);
				throw new ConnectorException("Exception occurred while getting response for url: "+url+" and the exception is : "+e.getMessage(), e);
			} else {
				// If auth failed due to token expiry for OAuth2 authentication type or if custom error encountered, attempt to regenerate token and decrement retry
		 		retry = regenerateToken(url, retry, e);
					// Retry the request with the regenerated token
					continue;
			}
		}
		}
		
		return finalResponse;
	}
	
	/**
	 * Attempt to regenerate token if auth failed.
	 * 
	 * @param url    Request URL
	 * @param retry  Remaining number of retries
	 * @param e      Original exception thrown
	 * @return the remaining number of retries after token regeneration
	 * @throws ConnectorException
	 */
	private int regenerateToken(String url, int retry, Exception e) throws ConnectorException {
		log.warn("Request failed due to invalid access token: " + e.getMessage());
		log.debug("Attempting to regenerate access token...");
		
		OAuthToken tokenInfo = null;
		if(null == tokenGenerator) {
			log.debug("Token generator not available. Aborting...");
			throw new ConnectorException("Exception occurred while getting response for url: "+url+" and the exception is : "+e.getMessage(), e);
		}
		
		try {
			tokenInfo = tokenGenerator.generateToken();
			if(isDebugEnabled)
				log.debug("Token generated successfully for application '" + webServiceApp.getName() + "' and token details: " + tokenInfo);
		} catch(Exception oauthEx) {
			log.error("Exception occurred while generating access token: " + oauthEx);
			throw new ConnectorException("Exception occurred while generating access token: " + oauthEx.getMessage(), oauthEx);
		}
		
		// The new token goes into attributes at once so that the retried request's
		// prepareOAuth2AccessToken reads it. It is saved as connector state only when the
		// application has an id.
		if(null != tokenInfo) {
			// Save access token info back as attr & state
			connectorObject.getAttributes().put("oauth_token_info", new Gson().toJson(tokenInfo));
			retry--;
			
			if(!Util.isEmpty(connectorObject.getApplication().getId())) {
				connectorObject.setConnectorState("oauth_token_info", new Gson().toJson(tokenInfo));
				// Also save refresh token separately
				if(Util.isNotNullOrEmpty(tokenInfo.getRefreshToken())) {
					connectorObject.setConnectorState("refresh_token", tokenInfo.getRefreshToken());
					connectorObject.getAttributes().put("refresh_token", tokenInfo.getRefreshToken());
				}
				connectorObject.saveConnectorState();
			}
		}
		return retry;
	}

	/**
	 * Checks for custom error codes and messages and returns boolean indicating whether custom error encountered or not.
	 * 
	 * @param e Original exception caught
	 * @return boolean indicating whether to retry or not
	 */
	private boolean checkForCustomError(Exception e) {
		boolean isCustomErrorEncountered = false;
		// Check for custom HTTP error codes that the user may have wanted to retry on
		Map<String, Object> possibleHttpErrors = (Map<String, Object>) connectorObject.getAttributes().get("possibleHttpErrors");
		
		if(!Util.isEmpty(possibleHttpErrors)) {
			// Check for status code matches
			List<Integer> errorCodes = (List<Integer>) possibleHttpErrors.get("errorCodes");
			if(!Util.isEmpty(errorCodes)) {
				for(final int errorCode : errorCodes) {
					// A match means the exception message starts with the configured status code.
					// For example, code 429 matches "429 : Too Many Requests". Message entries
					// match anywhere in the text, and codes are checked first.
					isCustomErrorEncountered = e.getMessage().startsWith(String.valueOf(errorCode));
					if(isCustomErrorEncountered) {
						log.debug("==> Status code " + errorCode + " encountered in error: " + e.getMessage());
						break;
					}
				}
			}
			
			// Check for error message body matches
			if(!isCustomErrorEncountered) {
				List<String> errorMsgs = (List<String>) possibleHttpErrors.get("errorMessages");
				if(!Util.isEmpty(errorMsgs)) {
					for(final String errorMsg : errorMsgs) {
						isCustomErrorEncountered = e.getMessage().contains(errorMsg);
						if(isCustomErrorEncountered) {
							log.debug("==> Error message '" + errorMsg + "' found in body.");
							break;
						}
					}
				}
			}
		}
		
		return isCustomErrorEncountered;
	}

	private Object executePTARequest(EndPoint endPoint, Map<String, Object> preResponseMap, boolean isFirst, String operationType, Map<Integer, EndPoint> sortedEndPointlist, Map<String, Object> datamap)
	throws ConnectorException {
        Object finalResponse = null;
        WebServicesClient webServiceClient;
        String url=null;
        EndPoint requestEndpoint = null;
        
		try{
			// A fresh client per PTA request, so no cookies and no OAuth2 token handling are
			// shared with normal requests.
			webServiceClient = new WebServicesClient();
			
			url = endPoint.getContextUrl();
			HttpRequestBuilder reqBuilder = prepareRequestBuilder(endPoint);
			
			Attributes appAttributes = connectorObject.getAttributes();
			Map<String, Object> requestOptions = setRequestOptionMap(endPoint, preResponseMap, datamap, url, appAttributes);
			requestEndpoint = (EndPoint) reqBuilder.buildRequest(requestOptions);
			
			// Setting password for masking purpose
			List<String> encryptedAttrs = connectorObject.getStringListAttribute("encrypted");
			WebServiceConnectorUtil.setValuesForMasking(requestEndpoint, datamap, connectorObject.getAttributes(), encryptedAttrs);
			prepareBasicWebserviceClient(datamap, webServiceClient, requestEndpoint);
			requestEndpoint = executeBeforeRule(preResponseMap, requestEndpoint, webServiceClient);
			log.debug("Sending request on URL : "+requestEndpoint.getLoggingUrl()+"\n Operation data : "+requestEndpoint);
			finalResponse = getResponseForPTArequest(isFirst, operationType, sortedEndPointlist, datamap, requestEndpoint,
					webServiceClient);
        }catch (Exception e){
			log.error("Exception:", e);
			log.error("Current EndPoint object details :"+requestEndpoint);
			throw new ConnectorException("Exception occurred while getting response for url: "+(requestEndpoint != null ? requestEndpoint.getLoggingUrl() : url)+" and the exception is : "+e.getMessage(), e);
		}
	
		return finalResponse;
	}

	private Object getResponseForPTArequest(boolean isFirst, String operationType, Map<Integer, EndPoint> sortedEndPointlist,
			Map<String, Object> datamap, EndPoint requestEndpoint, WebServicesClient webServiceClient)
			throws Exception, ConnectorException, GeneralException {
		List<Map<String, Object>> operationResponse=null;
		Object finalResponse = null;
		Map updatedResponseMap;
		// The client is configured with the password from datamap, the credentials being verified,
		// and not with the application's stored login.
		prepareBasicWebserviceClient(datamap, webServiceClient, requestEndpoint);
		RestRequestExecutor restReqExecutor = new RestRequestExecutor();
		HttpResponseWrapper responseWrapper = restReqExecutor.executeHttpRequestWrapResponse(webServiceClient, requestEndpoint);
		
		Map<String, String> headerMap = requestEndpoint.getHeader();
		String responseType;
		if(headerMap.containsKey("Accept"))
			responseType=headerMap.get("Accept");
		else
			responseType=headerMap.get("Content-Type");
		HttpResponseParser respParserObj=ResponseFactory.getResponseParser(responseType);
		
		if(respParserObj!=null){
			Object elements=respParserObj.parseResponse(responseWrapper.getResponse(), requestEndpoint);
			Map<String, String> xpathMap=requestEndpoint.getResMappingObj();
			operationResponse=parseResourceObject(respParserObj, elements, xpathMap, isFirst, operationType, sortedEndPointlist, datamap);
			finalResponse = operationResponse;
		}
		
		updatedResponseMap = executeAfterRule(requestEndpoint, webServiceClient, responseWrapper, operationResponse);
		
		if(!Util.isEmpty(updatedResponseMap)){
			List<Map<String, Object>> accountMapList = (List<Map<String, Object>>)updatedResponseMap.get("data");
			if(!Util.isEmpty(accountMapList)){
				finalResponse = accountMapList;
			}	
		}
		return finalResponse;
	}

	private void prepareBasicWebserviceClient(Map<String, Object> datamap, WebServicesClient webServiceClient,
			EndPoint requestEndpoint) throws Exception {
		Map<String,String> config = new HashMap<String,String>();	
		String username=(String)datamap.get("username");
		String password=(String)datamap.get("password");
		if(Util.isNotNullOrEmpty(username) && Util.isNotNullOrEmpty(password)){
			config.put("username", username);
			config.put("password", password);
		}
		
		Attributes configAttrs = connectorObject.getAttributes();
		prepareWebServiceClient(webServiceClient, config, configAttrs,requestEndpoint);
	}

	/**
	 * Get the request object for the endpoint based on the content-type.
	 * 
	 * @param endPoint The EndPoint object to be used
	 * @return The request builder matching the content-type of the endpoint
	 */
	private HttpRequestBuilder prepareRequestBuilder(EndPoint endPoint) {
		String conType=null;
		if(endPoint.getHeader()!= null)
			conType=endPoint.getHeader().get("Content-Type");
		HttpRequestBuilder reqBuilder=null;
		reqBuilder= RequestFactory.getRequestObject(conType);
		
		return reqBuilder;
	}
	
	private Map<String, Object> executeAfterRule(EndPoint requestEndpoint, WebServicesClient webServiceClient,
			HttpResponseWrapper responseWrapper, List<Map<String, Object>> operationResponse) throws GeneralException {
		Map updatedResponseMap = null;
		// disable rule logging before invoking afterRule
		webServiceClient.setRuleLogDisabled(true);
		String afterOpRule=requestEndpoint.getAfterRule();
		if (Util.isNotNullOrEmpty(afterOpRule)) {
			updatedResponseMap = handleAfterOperationRule(afterOpRule, requestEndpoint, operationResponse,responseWrapper.getResponse(), webServiceClient);
		}
		// enableRuleLogging after invoking after Rule
		webServiceClient.setRuleLogDisabled(false);
		return updatedResponseMap;
	}
	
	private EndPoint executeBeforeRule(Map<String, Object> preResponseMap,
			EndPoint requestEndpoint, WebServicesClient webServiceClient)
			throws GeneralException {
		EndPoint updatedEndPoint = null;
		// disable rule logging before invoking beforeRule
		webServiceClient.setRuleLogDisabled(true);
		
		String beforeOpRule=requestEndpoint.getBeforeRule();		
		if (Util.isNotNullOrEmpty(beforeOpRule)) {
			updatedEndPoint = handleBeforeOperationRule(beforeOpRule, requestEndpoint, preResponseMap, webServiceClient);
			if (updatedEndPoint != null) {
				requestEndpoint = updatedEndPoint;
			}
		}
		// enableRuleLogging after invoking before Rule
		webServiceClient.setRuleLogDisabled(false);
		return requestEndpoint;
	}
	
	// Implements pagination logic wherever applicable and returns pagination info object for further processing
	private static PaginationInfo processPaginationLogic(Application application, EndPoint requestEndpoint, HttpResponseWrapper responseWrapper, PagingConstants.PaginatorType paginatorType, PaginationInfo existingPaginationInfo) {
		PaginationInfo paginationInfo = null;
	    String pagingSteps = requestEndpoint.getPaginationSteps();
	    
	    // Start evaluating paging logic if configured
	    if(Util.isNotNullOrEmpty(pagingSteps)) {
	    	log.debug("==> Begin processing paging logic for endpoint with URL: " + requestEndpoint.getLoggingUrl());
	    	paginationInfo = new PaginationInfo();
			paginationInfo.setApplication(application);
			paginationInfo.setEndpoint(requestEndpoint);
			paginationInfo.setResponseBody(responseWrapper.getResponse());
			paginationInfo.setResponseHeaders(responseWrapper.getHeaders());
			// Inherit variables from carried forward pagination info if available because it needs to be evaluated in current logic as well
			if(null != existingPaginationInfo) {
				// Variables from earlier pages carry forward, for example an offset counter, so
				// the steps can build on them.
				paginationInfo.getVariableMap().putAll(existingPaginationInfo.getVariableMap());
			}
			
			final WebServicesPaginator<PaginationInfo> paginator = new WebServicesPaginator<PaginationInfo>(paginatorType, paginationInfo);
			// Break up into tokens and begin paginator logic
			paginator.evaluate(pagingSteps.split("\\\n"));
			
			if(paginationInfo.isTerminate()) {
				log.debug("==> Paging needs to be terminated for: " + paginationInfo);
			} else {
				log.debug("==> Paging will continue for: " + paginationInfo);
			}
	    	log.debug("==> Paging logic processing ended for endpoint with URL: " + requestEndpoint.getLoggingUrl());
	    } else {
	    	log.debug("==> No pagination configured for endpoint with URL: " + requestEndpoint.getLoggingUrl());
	    }
		
		return paginationInfo;
	}
	
	
	protected Map<String, Object> setRequestOptionMap(EndPoint endPoint,
			Map<String, Object> preResponseMap, Map<String, Object> datamap,
			String url, Attributes<String, Object> appAttributes) {


		Map<String, Object> requestOptions = new HashMap<String, Object>();
		requestOptions.put("request_contextURL", url);
		requestOptions.put("request_endPoint", endPoint);
		requestOptions.put("request_preResponseMap", preResponseMap);
		requestOptions.put("request_appAttributes", appAttributes);
		requestOptions.put("request_dataMap", datamap);
		return requestOptions;
	}	
	

	
	/**
	 * Retrieves and sets OAuth2 access token into application attributes and
	 * endpoint header for supporting $application.accesstoken$ to be used inside
	 * the endpoint
	 * 
	 * @param endPoint The EndPoint object to be used
	 * 
	 */
	private void prepareOAuth2AccessToken(EndPoint endPoint) throws Exception {
		OAuthToken tokenInfo = null;
		final Attributes appAttributes = connectorObject.getAttributes();
		
		String authtype = (String)appAttributes.get("authenticationMethod");
		if(("OAuthLogin").equals(authtype)) {
			// Follow logic for older case of API token
			log.debug("Attempting to deserialize API token info...");
			String serializedAccessToken = connectorObject.getEncryptedAttribute("accesstoken");
			if(!Util.isEmpty(serializedAccessToken)) {
				// Split by space and set access token and token type accordingly..
				final String[] tokenSplit = serializedAccessToken.split(" ");
				// A stored value like "Bearer abc" is split into type "Bearer" and token "abc". A
				// single word is treated as a bearer token.
				if(tokenSplit.length==2){
					tokenInfo = new BaseOAuth2Token(tokenSplit[1], tokenSplit[0]);  
				}else
				{
					tokenInfo = new BaseOAuth2Token(tokenSplit[0], TokenType.BEARER.toString());  
				}
				
			}
			log.debug("API Token info: " + tokenInfo);
		}
		else if("OAuth2Login".equals(authtype)) {
			// Attempt to check for existing access token and set it inside client or else generate new token using client
			log.debug("Attempting to deserialize access token info...");
			// Get stringified token information from app attributes
			String serializedAccessToken = connectorObject.getEncryptedAttribute("oauth_token_info");
			if(!Util.isEmpty(serializedAccessToken)) {
				// The token class must match the grant type, otherwise SAML-specific fields would
				// be lost on deserialization.
				tokenInfo = new Gson().fromJson(serializedAccessToken, isSamlBearerAssertionGrantType ? SamlAssertionOAuth2Token.class : BaseOAuth2Token.class);
			}
			
			
			// For Test Connection the stored token is ignored and never handed to the generator,
			// so needsRefresh makes a fresh token prove the auth settings.
			if("Test Connection".equalsIgnoreCase(endPoint.getOperationType())) {
				log.debug("Operation is test connection. Setting access token info to NULL to reverify config parameters...");
				tokenInfo = null;
			} else {
				// WARNING!! : Don't need to initialize token generator during TC because reachability of auth server will be checked in TC.
				log.debug("Initializing token generator with existing access token: " + tokenInfo);
				((BaseTokenClient)tokenGenerator).setToken((BaseOAuth2Token)tokenInfo);
			}
			// Generate token if access token is not available or has expired.
			// Note: Token generation may lead to getting new refresh token too depending on client
			if(null != tokenGenerator && (tokenGenerator.needsRefresh())) {
				log.debug("Access token info missing or expired. Generating access token...");
				// This will generate the access token, save it in Oauth2Token object and also set the token in client
				tokenInfo = tokenGenerator.generateToken();
			}
			
			log.debug("Access token information is: " + tokenInfo);
			// Retrieve headers from endpoint so that these can be modified in case authorization header needs to be injected explicitly
			Map<String, String> headers = endPoint.getHeader();
			if(null == headers) {
				headers = new HashMap<String, String>();
				endPoint.setHeader(headers);
			}
			
			// The header is replaced with the token placeholder when it is missing or holds no "$"
			// placeholder. Any literal Authorization value is overwritten in that case.
			if(!headers.containsKey("Authorization") || !headers.get("Authorization").contains("$")) {
				// Explicitly set the authorization header when it is missing or holds no placeholder
				log.debug("Explicitly setting missing authorization header in the endpoint!");
				headers.put("Authorization", "$application.accesstoken$");
			}
	
			/*
			 * Save refreshed access token info back as attribute so that it may be used inside endpoints and for other requests of the
			 * iteration by setting it inside the HTTP client. Also save access token inside application if online
			 */
			if(!Util.isEmpty(connectorObject.getApplication().getId())) {
				log.debug("Saving access token info in application...");
				connectorObject.setConnectorState("oauth_token_info", new Gson().toJson(tokenInfo));
				// Also save refresh token separately
				if(null != tokenInfo && !Util.isEmpty(tokenInfo.getRefreshToken())) {
					connectorObject.setConnectorState("refresh_token", tokenInfo.getRefreshToken());
					appAttributes.put("refresh_token", tokenInfo.getRefreshToken());
				}
				connectorObject.saveConnectorState();
			}
		}
		
		
		if(null != tokenInfo) {
			// Stored as "<type> <token>", which is the form the Authorization placeholder resolves
			// to.
			appAttributes.put("accesstoken", tokenInfo.getTokenType() + " " + tokenInfo.getAccessToken());
			// Set application attributes so that access token info may be used inside endpoints for other requests in the iteration
			appAttributes.put("oauth_token_info", new Gson().toJson(tokenInfo));
		}
	}

	private EndPoint handleBeforeOperationRule(String ruleType, EndPoint endPoint,
			Map<String, Object> preResponseMap, WebServicesClient webserviceClient) throws GeneralException {
		EndPoint updatedEndPt = null;
		XMLObjectFactory xf = XMLObjectFactory.getInstance();
		// The rule gets a clone of the plan, so edits the rule makes to "provisioningPlan" do not
		// reach the plan this orchestrator holds.
		ProvisioningPlan cloneprovPlan = (ProvisioningPlan) xf.clone(provisioningPlan, null);

		Application app=connectorObject.getApplication();
		Map<String, Object> ruleContext = new HashMap<String, Object>();
		ruleContext.put("application", app);
		ruleContext.put("requestEndPoint", endPoint);
		ruleContext.put("oldResponseMap", preResponseMap);
		ruleContext.put("restClient", webserviceClient);
		ruleContext.put("provisioningPlan", cloneprovPlan);
		ruleContext.put("log", log);
		
		if(log.isDebugEnabled()) {
			log.debug("Before Operation Rule Arguments :requestEndPoint : "+endPoint);
			if(preResponseMap!=null)
				log.debug("oldResponseMap"+preResponseMap.toString());
			if(cloneprovPlan!=null){ 
				log.debug("provisioningPlan"+ProvisioningPlan.getLoggingPlan(cloneprovPlan).toXml());
			}
		}

		try {
			Object obj = connectorObject.runRule(ruleType, ruleContext);
			if(provisioningPlan!=null) {
				log.debug("provisioningPlanAfter the beforeOperationRule execution"+ProvisioningPlan.getLoggingPlan(provisioningPlan).toXml());
			}
			if (obj instanceof EndPoint) {
				updatedEndPt = (EndPoint) obj;
				log.debug("Updated Endpoint Before Operation Rule:"+ updatedEndPt);
			} else if (obj instanceof Map) {
				Map<String, Object> updatedInfoMap = (Map<String, Object>) obj;
				if(log.isTraceEnabled()){
					Map<String, Object> filteredInfoMap = WebServiceConnectorUtil.maskEncryptedData(connectorObject.getStringListAttribute("encrypted"), updatedInfoMap);
					log.debug("Before Operation Rule updatedInfoMap : "+filteredInfoMap);
				}
				// Retrieve endpoint information from updatedInfoMap
				updatedEndPt = (EndPoint) ((Map<String, Object>) obj).get("updatedEndPoint");
				// Retrieve connectorStateMap from updatedInfoMap and set each of the values as connector state if application is online
				Map<String, Object> connectorStateMap = (Map<String, Object>) ((Map<String, Object>) obj).remove("connectorStateMap");
				if(!Util.isEmpty(connectorObject.getApplication().getId()) && !Util.isEmpty(connectorStateMap)) {
					connectorStateMap.forEach((key, val) -> connectorObject.setConnectorState(key, val));
					connectorObject.saveConnectorState();
					log.debug("Updated connectorStateMap in Before Operation Rule");
				}
			}
			else {
				log.debug("Before Operation Rule returned invalid information.");
			}
		} catch (Exception e) {
			if(log.isErrorEnabled()) {
				log.error("Exception in the Before Rule: "+e.getMessage(), e);
				log.error("EndPoint: "+endPoint);
			}
			// Rule failures are swallowed unless the matching flag is set.
			// throwBeforeAfterRuleException applies to aggregation, and
			// throwProvBeforeRuleException applies to other operations.
			if(app.getBooleanAttributeValue("throwBeforeAfterRuleException") && WebServiceConnectorUtil.isAggregationOp(endPoint.getOperationType())) {
				throw new GeneralException(e);
			}
			else if(app.getBooleanAttributeValue("throwProvBeforeRuleException") && !WebServiceConnectorUtil.isAggregationOp(endPoint.getOperationType())) {
				throw new GeneralException(e);
			}
		}
		return updatedEndPt;
	}
	
	private Map<String, Object> filterEncryptedData(Map<String, Object> updatedInfoMap) {
		Map<String, Object> filteredInfoMap = new HashMap<String, Object>();
		List<String> encryptedAttrs = connectorObject.getStringListAttribute("encrypted");
		// Adds to the list returned by the connector. Whether that changes the connector's own
		// list depends on that call.
		encryptedAttrs.add("password");

		updatedInfoMap.forEach((key, val) -> {
			if(!encryptedAttrs.contains(key)) {
				filteredInfoMap.put(key, val);
			} else {
				if(null != val) {
					filteredInfoMap.put(key, "*****");
				}
			}
		});
		
		return filteredInfoMap;
	}

	private Map<String, Object> handleAfterOperationRule(String ruleType, EndPoint endPoint,
			List<Map<String, Object>> parsedResponse, String rawResponse, WebServicesClient webserviceClient) throws GeneralException {
		Map<String, Object> updatedInfoMap = null;
		Application app=connectorObject.getApplication();
		Map<String, Object> ruleContext = new HashMap<String, Object>();
		ruleContext.put("application", app);
		ruleContext.put("requestEndPoint", endPoint);
		ruleContext.put("processedResponseObject", parsedResponse);
		ruleContext.put("rawResponseObject", rawResponse);
		ruleContext.put("restClient", webserviceClient);
		ruleContext.put("log", log);
		try {
			Object obj = connectorObject.runRule(ruleType, ruleContext);
			if (obj instanceof Map) {
				updatedInfoMap = (Map<String, Object>) obj;
				if (log.isTraceEnabled()) {
					Map<String, Object> filteredInfoMap = WebServiceConnectorUtil.maskEncryptedData(connectorObject.getStringListAttribute("encrypted"), updatedInfoMap);
					log.trace("After Operation Rule updatedInfoMap : " + filteredInfoMap);
				}
				// Retrieve connectorStateMap from updatedInfoMap and set each of the values as connector state if application is online
				Map<String, Object> connectorStateMap = (Map<String, Object>) ((Map<String, Object>) obj).remove("connectorStateMap");
				if(!Util.isEmpty(connectorObject.getApplication().getId()) && !Util.isEmpty(connectorStateMap)) {
					connectorStateMap.forEach((key, val) -> connectorObject.setConnectorState(key, val));
					connectorObject.saveConnectorState();
					log.debug("Updated connectorStateMap in After Operation Rule");
				}
			} else {
				log.debug("After Operation Rule returned invalid information.");
			}
		} catch (Exception e) {
			if(log.isErrorEnabled()) {
				log.error("Exception in the After Rule" + e.getMessage(), e);
				log.error("EndPoint : " + endPoint);
				log.error("Raw response : " + rawResponse);
				if(parsedResponse != null )
					log.error("Parsed response : "+parsedResponse.toString());
			}
			// Either flag rethrows an after-rule failure, whatever the operation type.
			if (app.getBooleanAttributeValue("throwBeforeAfterRuleException") ||app.getBooleanAttributeValue("throwProvAfterRuleException")) {
				throw new GeneralException(e);
			}
		}
		return updatedInfoMap;
	}
	
	/**
	 * Parses the data of the response as a List of Map containing attribute names and values
	 * 
	 * @param elementList The data/contents of the response
	 * @param xpathMap The XML Mapping of the response content
	 * 
	 * @return The response contents as a List
	 */
	
	private List<Map<String, Object>> parseResourceObject(HttpResponseParser connObj, Object elementList, Map<String, String> xpathMap,
			boolean isFirst, String operationType, Map<Integer, EndPoint> sortedEndPointlist, Map<String, Object> dataMap)
			throws ConnectorException {
		List<Map<String, Object>> roList=new ArrayList<Map<String,Object>>();
		try {
			roList= connObj.getResourceObject(xpathMap,elementList);
			if(Util.isEmpty(roList)){
				return roList;
			}
	        boolean addResourceObject=true;
			for(Map<String, Object> ro : roList){
				int sortedMapIndex=0;
				addResourceObject=true;
				// Only the first-level response fans out to child endpoints. Child calls pass
				// isFirst=false, so they do not recurse again.
				if(isFirst){
					for (Map.Entry<Integer, EndPoint> entry : sortedEndPointlist.entrySet()) {
						EndPoint endPoint = entry.getValue();
						// Skip the first endpoint, which produced these resource objects
						if(sortedMapIndex>=1){
							try{
								executeAggregationEndPoint(operationType, endPoint, ro, sortedEndPointlist, dataMap);
								
							}catch(Exception e){		
								// A failing child endpoint does not drop the record. The record
								// keeps whatever was merged before the failure and is still
								// returned.
								addResourceObject=false;
								if(log.isErrorEnabled()){
									log.error(operationType+" Failed for child Url "+endPoint.getContextUrl()+operationType+" request Details : "+endPoint);
								}
							}
						}
						sortedMapIndex++;
					}
				}
				if(!addResourceObject){
					 log.debug("Adding Partial resource object as exception occurred : "+ro);
				}
				WebServiceConnectorUtil.enableLockResourceObject(webServiceApp, ro);
			}		
	    	
		} catch (Exception e) {
			log.error("Exception occurred in parseResourceObject : "+e.getMessage());
			throw new ConnectorException(e.getMessage(), e);
		}
		return roList;
	}
	
    private void executeAggregationEndPoint(String operationType, EndPoint endPoint, Map<String, Object> resourceObjMap, Map<Integer, EndPoint> sortedEndPointlist, Map<String, Object> datamap) throws Exception{
    	if(WebServiceConnectorUtil.isAggregationOp(operationType)){
        		Object responseObject=executeRequest(endPoint, resourceObjMap, false, operationType, sortedEndPointlist,datamap);
        		List<Map<String, Object>> responseObjectList=(List<Map<String, Object>>)responseObject;
        		if(responseObjectList!=null && !responseObjectList.isEmpty()){
        			// Only the first record of a child response is merged into the parent record,
        			// and it overwrites keys of the same name.
        			resourceObjMap.putAll(responseObjectList.get(0));
        		}
		}
		
	}
	
	/**
	 * Generates the WebService Client to be used from the EndPoint data
	 * 
	 * @param requestEndpoint The EndPoint object to be used
	 * @return The generated client
	 */
	
	private WebServicesClient getRestService(EndPoint requestEndpoint) throws Exception {
		if (isDebugEnabled)
			log.debug("Base URL + Context URL is: " + requestEndpoint.getLoggingUrl());
		WebServicesClient webServiceClient = new WebServicesClient();
		
		Map<String,String> config = new HashMap<String,String>();
		
		Attributes configAttrs = connectorObject.getAttributes();
		
		String authtype = (String)configAttrs.get("authenticationMethod");
		log.debug("Auth login method type :: " + authtype);    	
    	// Application credentials are passed only for BasicLogin. Other methods authenticate
    	// through headers or tokens set on the endpoint.
    	if (Util.isNotNullOrEmpty(authtype) && ("BasicLogin").equals(authtype)) {
    		String username=(String)configAttrs.get("username");
        	String password=(String)configAttrs.get("password");
        	if(Util.isNotNullOrEmpty(username) && Util.isNotNullOrEmpty(password)){
        		config.put("username", username);
        		config.put("password", password);
        	}
    	}
		
		prepareWebServiceClient(webServiceClient, config, configAttrs, requestEndpoint);
		
		return webServiceClient;
	}
	
	/**
	 * Pushes all applicable configuration attributes inside the client for proper functioning
	 * 
	 * @param webServiceClient The WebService Client to be configured
	 * @param config Basic configuration Key-Value Map
	 * @param configAttrs The Attributes object containing configuration attributes
	 */
	private void prepareWebServiceClient(WebServicesClient webServiceClient, Map<String,String> config, Attributes<String,Object> configAttrs,EndPoint requestEndPoint) throws Exception{
		
		config.put("clientCertificate",(String)configAttrs.get("clientCertificate"));
		config.put("clientKeySpec",(String)configAttrs.get("clientKeySpec"));
		config.put("trustAllCerts",(String)configAttrs.get("trustAllCerts"));  
		config.put("allowAllHosts",(String)configAttrs.get("allowAllHosts"));
		config.put("httpCookieSpecsStandard",(String)configAttrs.get("httpCookieSpecsStandard"));
		String timeoutInSeconds = (String)configAttrs.get("timeoutInSeconds");
		if(Util.isNotNullOrEmpty(timeoutInSeconds)) {
			config.put("timeoutInSeconds", timeoutInSeconds.trim());
		}
		
		// Adding this configuration to enable rule related logging in development mode
		Boolean isDevelopmentMode = configAttrs.getBoolean("isDevelopmentMode");
		// getBoolean is dereferenced directly, so this relies on it returning a non-null Boolean
		// when the attribute is absent.
		config.put("isDevelopmentMode", isDevelopmentMode.toString());

		Boolean disableCookies = configAttrs.getBoolean("disableCookies");		
		config.put("disableCookies", disableCookies.toString());
		config.put("encryptedValues", Util.otos(requestEndPoint.getEncryptedAttrValues()));
		config.put("operationType", requestEndPoint.getOperationType());
		
		// The client is configured only when a full URL exists. Otherwise it stays unconfigured.
		if(Util.isNotNullOrEmpty(requestEndPoint.getFullUrl())){
			config.put("url", requestEndPoint.getFullUrl());
			webServiceClient.configure(config);
		}
	}
	
	ProvisioningPlan provisioningPlan;	
	WebServicesConnector connectorObject;
	Application webServiceApp;
	String operationType;
	String grantType;
	boolean isSamlBearerAssertionGrantType;
	private List<Cookie> cookieList = new ArrayList<>(); 
	
	/**
	 * WebServiceFacadeV1 is set when CRUD operations happen via WebServiceFacadeV1
	 * 
	 */
	WebServiceFacadeV1 webServiceFacadeV1;

	public ProvisioningPlan getProvisioningPlan() {
		return provisioningPlan;
	}

	public void setProvisioningPlan(ProvisioningPlan provisioningPlan) {
		this.provisioningPlan = provisioningPlan;
	}
	
	/**
	 * Logging Purpose
	 */
	private static Log log = LogFactory.getLog(RequestOrchestrator.class);
	/**
	 * Read once when the class loads, so later log-level changes do not affect these checks.
	 */
	private static boolean isDebugEnabled = log.isDebugEnabled();
	/**
	 * Constant to hold string containing "401 : Unauthorized"
	 */
	private static final String OAUTH2_401_UNAUTHORIZED = "401 : Unauthorized";
	/**
	 * Token generator to be used with OAuth2 flow for connectors that use this feature (includes SAML flows)
	 */
	private TokenGenerator tokenGenerator;

}
