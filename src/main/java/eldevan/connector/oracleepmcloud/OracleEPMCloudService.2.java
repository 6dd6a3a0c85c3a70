package eldevan.connector.oracleepmcloud;

import connector.common.Util;
import connector.common.http.HttpUtils;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Schema;
import eldevan.connector.oracleepmcloud.iterator.OracleEPMCloudAccountIterator;
import eldevan.connector.oracleepmcloud.iterator.OracleEPMCloudCloseableIterator;

public class OracleEPMCloudService {

	/**
	 * Logger
	 */
	private static final ConnectorLogger logger = ConnectorLogger
			.getLogger(OracleEPMCloudService.class);

	private ConnectorConfig config;

	private Integer connTimeout;

	/**
	 * Execution Mediatore
	 */
	private ExecutionMediator execMediator;
	
	private Map<String, Object> applicationAttributes;

	/**
	 * Authentication Provider
	 */
	private OracleEPMJwtAuthenticationProvider provider;
	
	// The configured timeout is given in minutes and is stored in milliseconds.
	private void setConnTimeout() {
		String strConnTOt = this.config.getString("connTimeout");
		logger.debug(()->"Connection timeout specified is: "+strConnTOt);
		if(!Util.isNullOrEmpty(strConnTOt)) {
			try {
				this.connTimeout = Integer.parseInt(strConnTOt);
			} catch (NumberFormatException e) {
				logger.warn(()->{
					return "Invalid connection timeout provided, resetting to default 1 minute";
				});
			}
		}
		// Converts minutes to milliseconds, for example 5 becomes 5 * 1000 * 60 = 300000. A zero
		// or negative value falls back to 60000, one minute. The multiplication is int arithmetic,
		// so a very large minute count overflows. connTimeout starts as null, so this unboxing
		// throws when the setting is blank or not a number.
		this.connTimeout = this.connTimeout > 0 ? (connTimeout * 1000 * 60) : (1000 * 60);
	}

	/**
	 * Encodes the url
	 * 
	 * @param url
	 *            - url
	 * @return encoded url
	 * @throws ConnectorException in case of exception processing url
	 */
	public String encode(String url) throws ConnectorException {

		String encodedUrl = null;
		try {
			StringBuffer sb = null;
			// Decoding first keeps an already encoded URL from being encoded a second time, so a
			// space sent as %20 does not turn into %2520.
			String decodedUrl = HttpUtils.decode(url);//to avoid double encoding the URL
			int index = decodedUrl.indexOf('?');

			// Handle URLs with query params
			if (index > 0) {
				decodedUrl = decodedUrl.substring(0, index);
			}

			sb = new StringBuffer(HttpUtils.encodeUrl(decodedUrl));
			// The query is cut from the original url, not from the decoded one, so encodeQuery
			// receives the raw query text. An index of 0 (a string that starts with '?') is not
			// treated as a query.
			index = url.indexOf('?');
			if (index > 0) {
				sb.append("?");
				sb.append(HttpUtils.encodeQuery(url.substring(index + 1)));
			}

			encodedUrl = sb.toString();

		} catch (Exception e) {
			throw new ConnectorException("Error while encoding Url: " + url, e);
		}

		return encodedUrl;
	}

	/**
	 * Processes end point configuration.
	 * 
	 * @param endPoint
	 *            - end point config
	 * @return returns the resource
	 */
	public List<Resource> executeEndPoint(EndpointConfig endPoint,
			Map<String, Object> applicationAttrs) {

		List<Resource> resource = null;

		try {
			// The mediator is created once on the first call and reused afterwards. Later calls
			// ignore the applicationAttrs they pass in.
			if (null == this.execMediator) {
				this.execMediator = new ExecutionMediator(applicationAttrs);
			}

			logger.debug(() -> {
				return "Executing endpoint for URL : "
						+ endPoint.getRequestConfig().getUrl();
			});

			resource = execMediator.processEndpoint(endPoint, null, null);

			HttpResponseWrapper rawResponse = endPoint.getRawResponse();

			if (null != rawResponse) {
				logger.debug(() -> {
					return "Response from managed system : "
							+ rawResponse.getResponse();
				});
			}
		}
		catch (WebServicesSdkException | CloneNotSupportedException e) {
			// A failure that retryForRateLimit accepts makes the same endpoint run again by
			// recursion, with no limit on attempts shown here. Every other failure goes to
			// handleConnectorException.
			if(retryForRateLimit(e)) {
				resource = executeEndPoint(endPoint, applicationAttrs);
			}
			else {
				handleConnectorException(e);
			}
		}

		return resource;
	}

	public String getIDCSCloudServiceIdFromName() {

		String idcsCloudServiceName = Util.otos(this.applicationAttributes.get("oracleCloudServiceName"));

		if(Util.isNullOrEmpty(idcsCloudServiceName)) {
			throw new IllegalArgumentException("Oracle Cloud service name cannot be null. Configure a valid cloud service name.");
		}

		List<Resource> accountDetails = null;
		try {
			String baseUrl = Util.otos(this.applicationAttributes.get("idcsUrl"));
			// The service name goes into the filter unescaped, so a name containing a double quote
			// changes the filter.
			String resourceUrlWithFilterCondition =  "/admin/v1/Apps?filter=displayName eq \""+idcsCloudServiceName+"\"&attributes=displayName,id";
			String finalUrl = HttpUtils.encodeUrl(baseUrl + resourceUrlWithFilterCondition);
			Map<String, String> attributeMapping = new HashMap<String, String>() {
				{
					put("Display Name", "displayName");
					put("id", "id");
				}
			};
			Map<String, String> requestHeaders = new HashMap<String, String>() {
				{
					put("Authorization", "$application.accesstoken$");
				}
			};

			EndpointConfig accAggEndPoint = new EndpointConfigBuilder("get-idcs-cloud-service-name",
					"get-idcs-cloud-service-name").url(finalUrl).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).
					headers(requestHeaders).authenticationProvider(this.provider).
					sslOptions(getSslOptionMap(connTimeout)).rootPath("$.Resources[*]").
					attributeMapping(attributeMapping).build();

			// This uses execMediator directly, so executeEndPoint must have created it first, or
			// this call fails on null.
			accountDetails = execMediator.processEndpoint(accAggEndPoint, null, null);
		} catch (CloneNotSupportedException | URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		// Only the first match is used. A missing match, or a match without an id, is rejected as
		// an invalid name.
		if (Util.isEmpty(accountDetails) || Util.isNullOrEmpty(Util.otos(accountDetails.get(0).get("id")))) {
			throw new IllegalArgumentException("Oracle Cloud service name "+idcsCloudServiceName+" is not a valid service name");
		}

		return Util.otos(accountDetails.get(0).get("id"));
	}
	
	/**
	 * Returns the end point configuration for account aggregation.
	 * @param idcsCloudServiceId id of the IDCS cloud service whose accounts are aggregated
	 * @param pageSize number of accounts per page
	 * @return the account aggregation end point configuration
	 */
	public EndpointConfig getAccountAggregationEndPointConfig(
			String idcsCloudServiceId, int pageSize) {

		String baseUrl = Util.otos(this.applicationAttributes.get("idcsUrl"));
		// Only active users with an account in the given app are read. The id is placed inside the
		// double-quoted filter value without escaping.
		String resourceUrlWithFilterCondition = "/admin/v1/Users"
				+ "?filter=(urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:accounts.appId"
				+ " eq \"" + idcsCloudServiceId + "\"" + " and active eq true)";

		List<String> idcsAttrNamesForAccSchemaAttributes = getIDCSAttrNamesForAccountSchemaAttributes();
		String idcsAttrNamesToQuery = Util.listToCsv(idcsAttrNamesForAccSchemaAttributes);
		// Besides the schema attributes, the appRoles fields and groups.value are always
		// requested, because the PredefinedRoles and IDCSGroups mappings below read them.
		StringBuilder urlBuilder = new StringBuilder(resourceUrlWithFilterCondition).append("&").append("startIndex")
				.append("=").append("$offset$").append("&").append("count")
				.append("=").append(pageSize).append("&").append("attributes").append("=")
				.append(idcsAttrNamesToQuery).append(",").append("urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:appRoles.appId")
				.append(",").append("urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:appRoles.display")
				.append(",").append("urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:appRoles.value")
				.append(",").append("urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User:appRoles.type")
				.append(",").append("groups.value");
		
		String finalUrl = null;
		try {
			finalUrl = HttpUtils.encodeUrl(baseUrl + urlBuilder.toString());
		} catch (URISyntaxException | MalformedURLException | UnsupportedEncodingException e) {
			throw new RuntimeException("Error while encoding account aggregation endpoint", e);
		}

		// The mapping is built from the same schema-derived list that was used for the attributes
		// parameter, so each mapped path was also requested from the server.
		Map<String, String> attributeMapping = getAccountSchemaAttributeMapping(getIDCSAttrNamesForAccountSchemaAttributes());
		// PredefinedRoles keeps only the values of appRoles that belong to this cloud service and
		// have type "direct". Roles from other apps and roles of other types are left out.
		attributeMapping.put("PredefinedRoles",
				String.format(
						"urn:ietf:params:scim:schemas:oracle:idcs:extension:user:User.appRoles[?(@.appId == \"%s\" && @.type == \"%s\")].value",
						idcsCloudServiceId, "direct")
				);
		attributeMapping.put("IDCSGroups", "groups[*].value");
		Map<String, String> requestHeaders = new HashMap<String, String>() {
			{
				put("Authorization", "$application.accesstoken$");
			}
		};
		EndpointConfig accAggEndPoint = new EndpointConfigBuilder("account-aggregation",
				"account-aggregation").url(finalUrl)
						.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET).sslOptions(getSslOptionMap(connTimeout)).headers(requestHeaders).authenticationProvider(this.provider)
						.rootPath("$.Resources[*]").pageInitialOffset(1).pageSize(pageSize)
						.paginationSteps(Arrays
								.asList("$offset$ = $offset$ + " + pageSize,
										"TERMINATE_IF $response.totalResults$ < $offset$"))
						.attributeMapping(attributeMapping).build();
		return accAggEndPoint;
	}

	/**
	 * Returns attribute mapping
	 * @param idcsNamesForAccountSchema IDCS attribute names of the account schema
	 * @return mapping of connector attribute names to IDCS attribute paths
	 */
	public Map<String, String> getAccountSchemaAttributeMapping(List<String> idcsNamesForAccountSchema) {
		Map<String, String> attributeMapping = new HashMap<>();

		// A null list gives an empty mapping.
		for (String attributeName : Util.safeIterable(idcsNamesForAccountSchema)) {
			// This is the inverse of the naming in getIDCSAttrNamesForAccountSchemaAttributes.
			// "active" has no case, so Status comes back under the key "active". "emails" maps to
			// every element of the array.
			switch (attributeName) {
				case "displayName":
					attributeMapping.put("Display Name", attributeName);
					break;
				case "userName":
					attributeMapping.put("User Login", attributeName);
					break;
				case "name.givenName":
					attributeMapping.put("First Name", attributeName);
					break;
				case "name.familyName":
					attributeMapping.put("Last Name", attributeName);
					break;
				case "id":
					attributeMapping.put("ID", attributeName);
					break;
				case "emails":
					attributeMapping.put("emails", "emails[*]");
					break;
				default:
					attributeMapping.put(attributeName, attributeName);
					break;
			}
		}

		return attributeMapping;
	}

	/**
	 * The iterator shares this service and its mediator, so executeEndPoint or
	 * getIDCSCloudServiceIdFromName should have run first for the mediator to be set.
	 */
	OracleEPMCloudCloseableIterator<Map<String, Object>> iterateAccounts(Filter filter) {
		OracleEPMCloudCloseableIterator<Map<String, Object>> iterator =
				new OracleEPMCloudAccountIterator(config, filter, this, execMediator);		
				return iterator;
	}

	public List<String> getIDCSAttrNamesForAccountSchemaAttributes() {

		Schema accSchema = this.config.getSchema("account");
		if(null == accSchema) {
			// Without an account schema, no schema attributes are requested. Only the fixed role
			// and group fields are asked for.
			return Collections.emptyList();
		}
		List<String> idcsAttrNamesForAccountSchemaAttributes = new ArrayList<>();

		for(Schema.Attribute attribute : Util.safeIterable(accSchema.getAttributes())) {
			// This maps account schema names to IDCS attribute paths. "Primary Email Type" is
			// never requested. An unknown name is passed on as it stands, unless it is empty,
			// managed or an entitlement.
			switch (attribute.getName()) {
				case "ID":
					idcsAttrNamesForAccountSchemaAttributes.add("id");
					break;	
				case "User Login":
					idcsAttrNamesForAccountSchemaAttributes.add("userName");
					break;	
				case "Display Name":
					idcsAttrNamesForAccountSchemaAttributes.add("displayName");
					break;	
				case "First Name":
					idcsAttrNamesForAccountSchemaAttributes.add("name.givenName");
					break;	
				case "Last Name":
					idcsAttrNamesForAccountSchemaAttributes.add("name.familyName");
					break;	
				case "Status":
					idcsAttrNamesForAccountSchemaAttributes.add("active");
					break;
				case "Email":
					idcsAttrNamesForAccountSchemaAttributes.add("emails");
					break;
				case "Primary Email Type":
					break;
				default:
					if(Util.isNotNullOrEmpty(attribute.getName()) && !attribute.isManaged() && !attribute.isEntitlement()) {
						idcsAttrNamesForAccountSchemaAttributes.add(attribute.getName());
					}
			}
		}
		return idcsAttrNamesForAccountSchemaAttributes;
	}

	/**
	 * SSLOptionMap with timeout set for HTTP.
	 * <p>
	 * All the timeouts values are in milliseconds and are integers.
	 * <p>
	 * http.connection.timeout: HTTP connection timeout
	 * <p>
	 * http.socket.timeout: HTTP socket timeout
	 */
	public static Map<String, Object> getSslOptionMap(int timeout) {
		Map<String, Object> sslOptionMap = new HashMap<>();
		logger.debug(()->"Timeout  : "+timeout);

		// The same value is used for both the connect timeout and the socket read timeout. The
		// value is in milliseconds, as setConnTimeout produces.
		sslOptionMap.put("http.connection.timeout", timeout);
		sslOptionMap.put("http.socket.timeout", timeout);

		return sslOptionMap;
	}
}
