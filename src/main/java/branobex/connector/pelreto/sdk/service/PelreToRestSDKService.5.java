package branobex.connector.pelreto.sdk.service;

import connector.common.Util;
import connector.common.http.HttpUtils;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;
import java.net.URI;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import branobex.connector.ConnectorException;
import branobex.connector.pelreto.util.SFUtil;

public final class PelreToRestSDKService {

	/**
	 * Logger
	 */
	private static ConnectorLogger log;
	
	private final Map<String, Object> applicationAttributes;

	private ExecutionMediator execMediator;

	String jsessionId;
    
	
	public List<Resource> executeRequestAndFetchResponseForUserRoles(final List<String> userIdList, int batchSizeUserRole) throws ConnectorException{
		
		// Each partition becomes one multipart batch request, so batchSizeUserRole caps the number
		// of GET parts per call.
		final List<List<String>> subListOfUserIds = (List<List<String>>) Util.partition(userIdList,batchSizeUserRole);
		final List<Resource> listOfROFromBatchResponse = new ArrayList<Resource>();
		for(final List<String> userIdListInner : Util.safeIterable(subListOfUserIds)) {
			// Every batch gets a fresh boundary, and the same value must be passed both to body
			// creation and to execution so the multipart delimiters match.
			final String boundary = SFUtil.generateOdataBoundary();
			final String requestBodyStringInner = createODATABatchRequestBodyForUserRoles(userIdListInner,boundary);
			log.diag(() -> {
				return "Batch request for fetching roles for accounts = \n" + requestBodyStringInner;
			});
			final List<Resource> resultedListInner = executeBatchRequestToFetchRolesForUser(requestBodyStringInner, boundary, 2);
			listOfROFromBatchResponse.addAll(resultedListInner);

			log.debug(() -> {
				// The size logged here is the running total across all batches so far, not the
				// size of this batch alone.
				return "Response details size = " + listOfROFromBatchResponse.size() + " for user list = " + userIdListInner + ". User List Size = "  + (userIdListInner == null ? "[]" : userIdListInner.size()) ;
			});
		}

		
		return listOfROFromBatchResponse;
	}
	
	public String createODATABatchRequestBodyForUserRoles(final List<String> userIdList,String boundary) {
		
		// One GET part per user id, closed by the final boundary marker
		
		final StringBuilder batchReqBuilder = new StringBuilder();
		final String requestBodyString = SFUtil.createODATABatchRequest(boundary, "GET getUserRolesByUserId?userId={0}&$format=json");
		
		for(final String userId : Util.safeIterable(userIdList)) {
			// MessageFormat fills {0} with the quoted id. For example, id abc becomes
			// userId='abc'.
			final String oDataGET = MessageFormat.format(requestBodyString, "'" + userId + "'");
			batchReqBuilder.append(oDataGET);
		}

		// The closing delimiter "--boundary--" ends the multipart body. With an empty list, the
		// body holds only this marker.
		batchReqBuilder.append("--" + boundary + "--");
		return batchReqBuilder.toString();
	}
	
	public List<Resource> getSuccessFactorUserAccounts(EndpointConfig endPoint) throws ConnectorException {
		return (List<Resource>) (List<?>) executeEndPoint(endPoint, applicationAttributes);
	}
	



	/**
	 * @param execMediator the execMediator to set
	 */
	public void setExecMediator(ExecutionMediator execMediator) {
		this.execMediator = execMediator;
	}




	private String getSelectQuery(final Map<String, String> additionalAttributeMap) {
		final String inButWithNoWhere =  "&$select=personKeyNav/personId,userId,username,firstName,lastName,status,email,defaultFullName";
		
		// A null map yields an empty builder, so the query falls back to the fixed field list.
		final StringBuilder additionalAttrbutes = Optional.ofNullable(additionalAttributeMap).map(mp -> {
			final StringBuilder addAttrNames = new StringBuilder();
			mp.forEach((key,value) -> {
				final String attributeName =  SFUtil.getAdditionalAttributeName(value);
				if(Util.isNotNullOrEmpty(attributeName)) {
					log.debug(() -> {
						return "Adding additional attribute maping for attribute '" + key +"' with '" + attributeName +  "'";
					});
					addAttrNames.append(attributeName + ",");
				}else {
					log.warn(() ->{
						return "Skipping attribute as invalid mapping found for attribute " + key;
					});
				}
			});
			return addAttrNames;
		}).orElse(new StringBuilder());

		final String selectQuery ;
		if(additionalAttrbutes.length() > 0) {
			// This removes the trailing comma left by the last appended attribute. For example,
			// "a,b," becomes "a,b".
			additionalAttrbutes.deleteCharAt(additionalAttrbutes.length()-1);
			selectQuery = inButWithNoWhere + "," + additionalAttrbutes.toString(); 
		}else {
			selectQuery = inButWithNoWhere;
		}
		return selectQuery;
	}


	
	public void cleanUp() {
		if(null != execMediator) {
			execMediator.close();
		}
	}
	
	public String encode(String url) throws ConnectorException {

		try {
			// The URL is decoded first so that text already encoded is not encoded twice. The path
			// is then rebuilt through URI, which escapes it again.
			String decode = HttpUtils.decode(url);
			
			log.debug(() -> {
				return "After Decoding: Original URL is "+ url+" and decoded URL is "+ decode;
			});

			URL oUrl = new URL(decode);
			StringBuilder encode = new StringBuilder();

			// Query and fragment are passed as null here so that URI encodes only the scheme,
			// host, port and path; the query is added separately below.
			encode.append(new URI(oUrl.getProtocol(), oUrl.getUserInfo(), oUrl.getHost(),oUrl.getPort(),
					oUrl.getPath(), null, null).toURL().toString());

			// Only the query string after the first "?" is re-encoded, and it is taken from the
			// raw input, not the decoded form. An index of 0 (a leading "?") counts as no query.
			int index = url.indexOf("?");
			if (index > 0) {
				String query = url.substring(index + 1);
				encode.append("?").append(HttpUtils.encodeQuery(query));
			}
			log.debug(() -> {
				return "After Encoding: Original URL is " + url + " and Final URL is " + encode; 
			});
			return encode.toString();
		} catch (Exception ex) {
			throw new ConnectorException("Error while encoding Url: " + url, ex);
		}
	}

	private EndpointConfig createEndpointForDeltaSOAPQuery(final String soapDeltaQuery) throws ConnectorException {
		final String deltaQuery = getDeltaQuery(soapDeltaQuery);
		log.debug(() ->{
			return "Delta SFAPI SOAP request : " + deltaQuery;
		});
		final String soapURL = getSoapURL();
		
		
		final Map<String,String> attrMap = new HashMap<String,String>();
		// These values are response attribute paths with a leading space, and the same map is set
		// on both the builder and the response config.
		attrMap.put("userIds", " //user_id");
		attrMap.put("hasMore", " //hasMore");
		attrMap.put("querySessionId", " //querySessionId");	
		attrMap.put("personId", " //person_id");
		
		final Map<String,String> headerMap = new HashMap<String,String>();
		// The session cookie comes from the SOAP login, which is why authentication is set to
		// NoAuthentication.
		headerMap.put("Cookie", "JSESSIONID=" + getJsessionIdFromSOAP());
		headerMap.put("Content-Type", "text/xml");
		
		final EndpointConfig endpointConfig = new EndpointConfigBuilder("DeltaAggregationAccount Aggregation", "Account Aggregation")
		.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
		.url(soapURL).authenticationProvider(new NoAuthentication())
		.attributeMapping(attrMap)
		.body(deltaQuery).headers(headerMap)
		.build();
		endpointConfig.getResponseConfig().setAttributeMapping(attrMap);
		return endpointConfig;
	}

	private String getJsessionIdFromSOAP() throws ConnectorException  {

		// A login runs when there is no cached session or the validity check fails, so every call
		// with a cached id costs one extra validation request.
		if(null == this.jsessionId || !checkIfSessionActive()) {
			EndpointConfig loginEndpoint = createEndpointForLoginSOAPQuery();

			List<Resource> loginResources = (List<Resource>) (List<?>) executeEndPoint(loginEndpoint, applicationAttributes);

			Resource loginResource = null;
			if(!Util.isEmpty(loginResources)) {
				loginResource = loginResources.get(0);
			}

			// If the login returns no resources, loginResource stays null and this line throws a
			// NullPointerException instead of a ConnectorException.
			this.jsessionId = Util.otos(loginResource.get("sessionId"));
			loginEndpoint.getRawResponse().getResponse();
		}

		return this.jsessionId;
	}
	
	private boolean checkIfSessionActive() throws ConnectorException {
		EndpointConfig endpoint = createEndpointForIsValidSession();

		List<Resource> resources = (List<Resource>) (List<?>) executeEndPoint(endpoint, applicationAttributes);

		Resource resource = null;
		if(!Util.isEmpty(resources)) {
			resource = resources.get(0);
		}

		// As with login, an empty response leaves resource null, so the get call here fails with a
		// NullPointerException.
		return Util.otob(resource.get("result"));
	}
	
	
	
}
