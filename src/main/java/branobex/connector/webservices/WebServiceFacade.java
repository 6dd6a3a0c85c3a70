/*
 * Abstract base for web-service connector versions: subclasses implement the connector operations,
 * while this class turns the connector's "connectionParameters" attribute into EndPoint objects,
 * fills in Authorization headers, maps provisioning requests to operation names and converts error
 * messages into specific ConnectorException types. Every helper reads the protected connector
 * field and its Application, so a subclass must set that field before calling any of them. The V1
 * path takes the endpoints of one operation type and keys them by position through
 * sortEndpointBySequence. The V2 path returns every endpoint in configuration order and can build
 * one from a curl command. Both paths pass each header map through trimHeaders and then
 * decryptAuthorizationHeader.
 */
package branobex.connector.webservices;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.codegen.input.impl.CurlCommandEndpointInputParser;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringEscapeUtils;

import branobex.connector.AuthenticationFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.ExpiredPasswordException;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.SchemaNotDefinedException;
import branobex.object.Application;
import branobex.object.Filter;
import branobex.object.Partition;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Message;

/**
 * Facade layer class encapsulates the WebServicesConnector and the operations required for V1 and V2
 **/
public abstract class WebServiceFacade {

	/**
	 * The Logger
	 */
	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WebServiceFacade.class);

	protected static final String TRANSIENT_VALUES_MAP_KEY = "transientValues";
	protected static final String TRANSIENT_VALUES_HAS_MORE = "hasMore";

	/**
	 * Keys are connector list attributes that hold message fragments; values are the exception
	 * classes handleCustomException builds on a match. It is a HashMap, so the order in which the
	 * three keys are tried is not fixed, and a message matching fragments under two keys may yield
	 * either exception.
	 */
	protected static final Map<String, Class<? extends ConnectorException>> EXCEPTIONHANDLINGMAP = initializeExceptionHandlingMap();

	/**
	 * WebServiceConnector
	 */
	protected WebServicesConnector connector;

	/**
	 * 
	 * @return WebServiceConnector
	 */
	public WebServicesConnector getConnector() {
		return connector;
	}

	/**
	 * 
	 * @return Map<String, Class<? extends ConnectorException>>
	 */
	private static Map<String, Class<? extends ConnectorException>> initializeExceptionHandlingMap() {
		Map<String, Class<? extends ConnectorException>> exceptionMap = new HashMap<>();
		exceptionMap.put("authenticationFailedErrorMsg", AuthenticationFailedException.class);
		exceptionMap.put("objectNotFoundErrorMsg", ObjectNotFoundException.class);
		exceptionMap.put("expiredPasswordErrorMsg", ExpiredPasswordException.class);
		// Wrapped as unmodifiable, so neither this class nor subclasses can change the mapping
		// once the class is loaded.
		return Collections.unmodifiableMap(exceptionMap);
	}

	/**
	 * Default Constructor
	 */
	public WebServiceFacade() {
	}

	/**
	 * Abstract method to be implemented by specific versions
	 * 
	 * @throws ConnectorException
	 */
	public abstract void testConnection() throws ConnectorException;

	/**
	 * Abstract method to be implemented by specific versions
	 * 
	 * @param plan
	 * @return ProvisioningResult
	 * @throws ConnectorException
	 * @throws GeneralException
	 */
	public abstract ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException, GeneralException;

	/**
	 * Abstract method to be implemented by specific versions
	 * 
	 * @param objectClass
	 * @param nativeIdentity
	 * @param options
	 * @return ResourceObject
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	public abstract ResourceObject getObject(String objectClass, String nativeIdentity, Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException;


	/**
	 * Abstract method to be implemented by specific versions
	 * 
	 * @param objectClass
	 * @param filter
	 * @param options
	 * @return CloseableIterator<ResourceObject>
	 * @throws ConnectorException
	 * @throws SchemaNotDefinedException
	 */
	public abstract CloseableIterator<ResourceObject> iterateObjects(String objectClass, Filter filter,
			Map<String, Object> options) throws ConnectorException, SchemaNotDefinedException;

	/**
	 * Iterating by partition is not supported here; always throws
	 * UnsupportedOperationException.
	 * 
	 * @param partition {@link branobex.object.Partition}
	 * @return never returns normally
	 * @throws {@link ConnectorException}
	 * @throws {@link SchemaNotDefinedException}
	 * @throws {@link UnsupportedOperationException}
	 */
	public CloseableIterator<ResourceObject> iterateObjects(Partition partition)
			throws ConnectorException, SchemaNotDefinedException, UnsupportedOperationException {
		String exMsg = "iterateObjects(Partition) not supported WebServices v1 connectors.";
		throw new UnsupportedOperationException(exMsg);
	}

	/**
	 * Abstract method to be implement by specific versions
	 * 
	 * @param nativeIdentity
	 * @param password
	 * @return ResourceObject
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 * @throws AuthenticationFailedException
	 * @throws ExpiredPasswordException
	 */
	public abstract ResourceObject authenticate(String nativeIdentity, String password) throws ConnectorException,
			ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException;


	/**
	 * Abstract method to be implement by specific versions
	 */
	public abstract void cleanup();

	/**
	 * 
	 * @param operationType
	 * @param isExpReq
	 * @return Map<Integer,EndPoint> map of position, EndPoint
	 * @throws ConnectorException
	 */
	@SuppressWarnings("unchecked")
	protected Map<Integer, EndPoint> getSortedEndPointsByOperation(String operationType, boolean isExpReq)
			throws ConnectorException {
		// Matching endpoints are gathered in configuration order and only keyed once the loop is
		// done.
		List<EndPoint> endPointsByOp = new LinkedList<EndPoint>();
		Map<Integer, EndPoint> sortedMap = null;
		// Each list element is the map of one configured endpoint; the casts are unchecked, so a
		// differently shaped attribute fails with ClassCastException during the loop rather than
		// here.
		List<Map<String, Object>> operationParameter = (List<Map<String, Object>>) connector.getAttributes()
				.get("connectionParameters");
		// The same possibleHttpErrors map is attached to every endpoint built below.
		Map<String, String> httpErrors = (Map<String, String>) connector.getAttributes().get("possibleHttpErrors");
		String msg = MessageFormat.format(
				"No configuration found for {0}. Please add at least one operation and try again.", operationType);
		// A null or empty connectionParameters list is always fatal, whatever isExpReq says.
		if (!Util.isEmpty(operationParameter)) {
			// Counts only unnamed matching endpoints, so default names run 1, 2, 3 within this
			// operation type.
			int emptyNameCount = 0;
			for (Iterator<Map<String, Object>> it = operationParameter.iterator(); it.hasNext();) {
				Map<String, Object> iterateMap = it.next();
				// A single entry without an operationType key aborts the whole call, even when
				// other entries match.
				if (iterateMap.containsKey("operationType")) {
					String key = (String) iterateMap.get("operationType");
					// Matching ignores case, so "get object" selects an entry configured as "Get
					// Object"; entries whose type is null or empty are skipped silently.
					if (Util.isNotNullOrEmpty(key) && key.equalsIgnoreCase(operationType)) {
						String afterRule = (String) iterateMap.get("afterRule");
						String beforeRule = (String) iterateMap.get("beforeRule");
						String contextUrl = (String) iterateMap.get("contextUrl");
						String customAuthUrl = (String) iterateMap.get("customAuthUrl");
						String httpMethodType = (String) iterateMap.get("httpMethodType");
						String opType = (String) iterateMap.get("operationType");
						String rootPath = (String) iterateMap.get("rootPath");
						int sequenceNumberForEndpoint = Util
								.atoi((String) iterateMap.get("sequenceNumberForEndpoint"));
						String uniqueNameForEndPoint = (String) iterateMap.get("uniqueNameForEndPoint");
						if (Util.isEmpty(uniqueNameForEndPoint)) {
							// For example, the second unnamed "Account Aggregation" entry becomes
							// "Account Aggregation Ep 2"; the trim below applies to configured and
							// generated names alike.
							uniqueNameForEndPoint = (opType + " Ep ") + (++emptyNameCount);
						}
						uniqueNameForEndPoint = uniqueNameForEndPoint.trim();
						Map<String, String> resMappingObj = (Map<String, String>) iterateMap
								.get("resMappingObj");
						// Headers are trimmed before decryption, so blank entries never reach
						// decryptAuthorizationHeader.
						Map<String, Object> header = trimHeaders(
								(Map<String, Object>) iterateMap.get("header"));
						Map<String, Object> body = (Map<String, Object>) iterateMap.get("body");
						List<String> responseCode = (List<String>) iterateMap.get("responseCode");
						EndPoint endPoint = new EndPoint();
						endPoint.setAfterRule(afterRule);
						endPoint.setBeforeRule(beforeRule);
						endPoint.setBody(body);
						endPoint.setContextUrl(contextUrl);
						endPoint.setCustomAuthUrl(customAuthUrl);
						// decryptAuthorizationHeader may change this map in place or return a new
						// one, which is why its result is what gets stored.
						endPoint.setHeader(decryptAuthorizationHeader(header));
						endPoint.setHttpMethodType(httpMethodType);
						endPoint.setOperationType(opType);
						endPoint.setResMappingObj(resMappingObj);
						endPoint.setResponseCode(responseCode);
						endPoint.setRootPath(rootPath);
						endPoint.setSequenceNumberForEndpoint(sequenceNumberForEndpoint);
						endPoint.setUniqueNameForEndPoint(uniqueNameForEndPoint);
						// paginationSteps is kept XML-escaped in the configuration, so "&lt;" is
						// turned back into "<" here.
						endPoint.setPaginationSteps(
								StringEscapeUtils.unescapeXml((String) iterateMap.get("paginationSteps")));
						// When absent, the offset defaults to 0 and the page size to 50; a present
						// value must be an Integer, or the cast fails.
						endPoint.setPagingInitialOffset((null != iterateMap.get("pagingInitialOffset"))
								? (Integer) iterateMap.get("pagingInitialOffset")
								: ((Integer) 0).intValue());
						endPoint.setPagingSize((null != iterateMap.get("pagingSize"))
								? (Integer) iterateMap.get("pagingSize")
								: ((Integer) 50).intValue());
						endPoint.setXpathNamespaces(
								(Map<String, String>) iterateMap.get("xpathNamespaces"));
						endPoint.setPossibleHttpErrors(httpErrors);
						// The encrypted CSV is parsed again for every endpoint, so each one gets
						// its own list.
						endPoint.setEncryptedAttrNames(
								Util.csvToList(connector.getStringAttribute("encrypted")));
						endPointsByOp.add(endPoint);
					}
				} else {
					LOGGER.error(() -> "operationType is not specified");
					throw new ConnectorException("operationType is not specified");
				}
			}
			if (!Util.isEmpty(endPointsByOp)) {
				// Only this branch checks sequence numbers; a non-positive one throws from
				// sortEndpointBySequence.
				sortedMap = sortEndpointBySequence(endPointsByOp);
			} else {
				LOGGER.debug(() -> msg);
				// When isExpReq is false, finding no endpoint for the operation is not an error
				// and null is returned, so callers must check for it.
				if (isExpReq) {
					throw new ConnectorException(msg);
				}
			}
		} else {
			LOGGER.error(() -> msg);
			throw new ConnectorException(msg);
		}
		return sortedMap;
	}

	/**
	 * 
	 * @return List<EndPoint> all configured endpoints
	 * @throws ConnectorException
	 */
	@SuppressWarnings("unchecked")
	protected List<EndPoint> getSortedEndPointsForV2() throws ConnectorException {
		// Unlike the V1 method, this one does not filter by operation type or check sequence
		// numbers, and it returns endpoints in configuration order.
		List<EndPoint> v1EpsForV2Flow = new LinkedList<>();
		List<Map<String, Object>> operationParameter = (List<Map<String, Object>>) connector.getAttributes()
				.get("connectionParameters");
		// Runs before any endpoint is built or any message is logged below.
		WebServiceConnectorUtil.addSensitiveValuesToLogContext(connector.getAttributes());
		Map<String, String> httpErrors = (Map<String, String>) connector.getAttributes().get("possibleHttpErrors");
		String msg = "No endpoints found. Please add at least one operation and try again.";
		if (!Util.isEmpty(operationParameter)) {
			int emptyNameCount = 0;
			for (Map<String, Object> iterateMap : operationParameter) {
				// A missing operationType key is fatal, but a null value passes and is stored as
				// the endpoint's operation type.
				if (iterateMap.containsKey("operationType")) {
					String key = (String) iterateMap.get("operationType");
					String afterRule = (String) iterateMap.get("afterRule");
					String beforeRule = (String) iterateMap.get("beforeRule");
					String opType = (String) iterateMap.get("operationType");
					String uniqueNameForEndPoint = (String) iterateMap.get("uniqueNameForEndPoint");
					if (Util.isEmpty(uniqueNameForEndPoint)) {
						uniqueNameForEndPoint = (opType + " Ep ") + (++emptyNameCount);
					}
					uniqueNameForEndPoint = uniqueNameForEndPoint.trim();
					String contextUrl = null, customAuthUrl = null, httpMethodType = null;
					Map<String, Object> header = null, body = null;
					// Without curlEnabled, URL, method, header and body come straight from the
					// entry; otherwise all four come from parsing curlCommand.
					if (!Util.otob(iterateMap.get("curlEnabled"))) {
						contextUrl = (String) iterateMap.get("contextUrl");
						customAuthUrl = (String) iterateMap.get("customAuthUrl");
						httpMethodType = (String) iterateMap.get("httpMethodType");
						header = trimHeaders((Map<String, Object>) iterateMap.get("header"));
						body = (Map<String, Object>) iterateMap.get("body");
					} else {
						// A parse failure is only logged, so the endpoint is still added with null
						// URL, method, header and body.
						EndpointConfig epConfig = null;
						try {
							epConfig = new CurlCommandEndpointInputParser()
									.parse((String) iterateMap.get("curlCommand"),
											uniqueNameForEndPoint, key)
									.build();
						} catch (Exception e) {
							// Falls back to the cause's message when the exception carries none.
							String errorMessage = e.getMessage() != null ? e.getMessage() : e.getCause().getMessage();
							// Copied into a final local so the logging lambda can capture it.
							String uniqueNameForEP = uniqueNameForEndPoint;
							LOGGER.error(() -> "Error while parsing the Curl Command for endpoint : "
									+ uniqueNameForEP + ". Error Message - "
									+ errorMessage);
						}
						if (epConfig != null) {
							String url = epConfig.getRequestConfig().getUrl().toString();
							// The Custom Authentication endpoint keeps the full URL as
							// customAuthUrl and leaves contextUrl null.
							if ("Custom Authentication".equalsIgnoreCase(key)) {
								customAuthUrl = url;
							} else {
								String baseUrl = connector.getAttributes().getString("genericWebServiceBaseUrl");
								// indexOf finds the base URL anywhere in the URL, not only as a
								// prefix, and everything up to and including it is dropped. For
								// example, a URL that is the base followed by "/users" gives
								// contextUrl "/users".
								int baseIdx = (baseUrl == null) ? -1 : url.indexOf(baseUrl);
								if (baseIdx < 0) {
									// With no base URL set, the whole URL is kept. A base URL that
									// is absent from the URL gives "" when it is at least as long
									// as the URL, and otherwise the whole URL.
									contextUrl = (baseUrl != null && baseUrl.length() >= url.length()) ? "" : url;
								} else {
									contextUrl = url.substring(baseIdx + baseUrl.length());
								}
							}
							httpMethodType = epConfig.getRequestConfig().getHttpMethod().toString();
							// Headers are copied into a mutable HashMap because
							// decryptAuthorizationHeader may add an Authorization entry.
							header = new HashMap<>(epConfig.getRequestConfig().getHeaders());
							Object payload = epConfig.getRequestConfig().getBody();
							// A Map payload is treated as form data; any other payload, including
							// null, is stored as a raw body under jsonBody, matching the body
							// layout of non-curl entries.
							if (payload instanceof Map) {
								body = new HashMap<String, Object>() {
									{
										put("bodyFormData", payload);
										put("bodyFormat", "formData");
										put("jsonBody", null);
									}
								};
							} else {
								body = new HashMap<String, Object>() {
									{
										put("bodyFormData", null);
										put("bodyFormat", "raw");
										put("jsonBody", payload);
									}
								};
							}
						}
					}
					String rootPath = (String) iterateMap.get("rootPath");
					int sequenceNumberForEndpoint = Util
							.atoi((String) iterateMap.get("sequenceNumberForEndpoint"));
					Map<String, String> resMappingObj = (Map<String, String>) iterateMap
							.get("resMappingObj");
					List<String> responseCode = (List<String>) iterateMap.get("responseCode");
					WebServiceConnectorUtil.maskSecretAttributeInBody(WebServiceConnectorUtil.copyMap(body), Util.csvToList(connector.getStringAttribute("encrypted")));
					EndPoint endPoint = new EndPoint();
					endPoint.setAfterRule(afterRule);
					endPoint.setBeforeRule(beforeRule);
					endPoint.setBody(body);
					endPoint.setContextUrl(contextUrl);
					endPoint.setCustomAuthUrl(customAuthUrl);
					endPoint.setHeader(decryptAuthorizationHeader(header));
					endPoint.setHttpMethodType(httpMethodType);
					// The operation type comes from the entry as configured, with its original
					// case.
					endPoint.setOperationType(key);
					endPoint.setResMappingObj(resMappingObj);
					endPoint.setResponseCode(responseCode);
					endPoint.setRootPath(rootPath);
					endPoint.setSequenceNumberForEndpoint(sequenceNumberForEndpoint);
					endPoint.setUniqueNameForEndPoint(uniqueNameForEndPoint);
					endPoint.setPaginationSteps(
							StringEscapeUtils.unescapeXml((String) iterateMap.get("paginationSteps")));
					endPoint.setPagingInitialOffset((null != iterateMap.get("pagingInitialOffset"))
							? (Integer) iterateMap.get("pagingInitialOffset")
							: ((Integer) 0).intValue());
					endPoint.setPagingSize((null != iterateMap.get("pagingSize"))
							? (Integer) iterateMap.get("pagingSize")
							: ((Integer) 50).intValue());
					endPoint.setXpathNamespaces((Map<String, String>) iterateMap.get("xpathNamespaces"));
					endPoint.setPossibleHttpErrors(httpErrors);
					endPoint.setEncryptedAttrNames(Util.csvToList(connector.getStringAttribute("encrypted")));
					v1EpsForV2Flow.add(endPoint);
				} else {
					LOGGER.error(() -> "operationType is not specified");
					throw new ConnectorException("operationType is not specified");
				}
			}
		} else {
			LOGGER.error(() -> msg);
			throw new ConnectorException(msg);
		}
		return v1EpsForV2Flow;
	}

	/**
	 * Trims leading and trailing spaces of header names and values; entries with
	 * an empty name or value are dropped.
	 * 
	 * @param headers
	 * @return Map<String, Object>
	 */
	private static Map<String, Object> trimHeaders(Map<String, Object> headers) {
		// A null or empty map is returned as the same instance; otherwise a new HashMap is built
		// and the input is left unchanged. Values are cast to String, and if two names trim to the
		// same text, whichever comes later in iteration order wins.
		return Util.isEmpty(headers) ? headers : headers.entrySet().stream().collect(
				() -> new HashMap<String, Object>(),
				(map, e) -> {
					String key = e.getKey();
					String value = (String) e.getValue();
					if (Util.isNotNullOrEmpty(key) && Util.isNotNullOrEmpty(value))
						map.put(key.trim(), value.trim());
				},
				(map1, map2) -> map1.putAll(map2));
	}

	/**
	 * This method is using to decrypt decryptAuthorization header for
	 * bearerAuth/apiKeyAuth/customAuthentication for WebServices V1 and V2 flow
	 * 
	 * @param header        Map
	 * @return Map
	 * @throws ConnectorException
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Map decryptAuthorizationHeader(Map header) throws ConnectorException {
		// Stays empty unless a token is decrypted in one of the two branches below.
		String accessToken = "";
		// There are two cases: decrypt an existing Authorization value, or, when the map is null,
		// empty or has no Authorization key, inject a token for OAuthLogin.
		if (!Util.isEmpty(header)
				&& header.containsKey("Authorization")) {
			String authorization = (String) header.get("Authorization");
			String decryptedAuthorization = null;
			try {
				// A failure here is only logged; decryptedAuthorization stays null and the header
				// keeps its original value.
				decryptedAuthorization = connector.getDecryptedAttributeValue(authorization);
			} catch (GeneralException e) {
				LOGGER.error(() -> "Unable to decrypt value of the Authorization header");
			}
			if (null != decryptedAuthorization) {
				try {
					// Unlike the header value, a failure to decrypt the stored access token is
					// fatal.
					accessToken = connector.getDecryptedAttributeValue(connector.getApplication()
							.getStringAttributeValue("accesstoken"));
				} catch (GeneralException e) {
					LOGGER.error(() -> "Error while decrypting accessToken " + e);
					throw new ConnectorException(e);
				}
				String[] decryptedAuthorizationSplitArr = decryptedAuthorization.split(" ");
				// For example, a header that decrypts to "Bearer $application.accesstoken$" with a
				// stored token "Bearer abc" has matching first words, so "Bearer " is removed,
				// leaving the placeholder alone. The stored token already carries that scheme
				// word. replace removes every occurrence, not only the first.
				if (decryptedAuthorization.contains("$application.accesstoken$")
						&& decryptedAuthorizationSplitArr.length > 1 && Util.isNotNullOrEmpty(accessToken)
						&& accessToken.split(" ").length > 1
						&& decryptedAuthorizationSplitArr[0].equals(accessToken.split(" ")[0])) {
					decryptedAuthorization = decryptedAuthorization
							.replace(decryptedAuthorizationSplitArr[0] + " ", "");
				}
				// The caller's map is changed in place.
				header.put("Authorization", decryptedAuthorization);
			}
		} else {
			String authMethod = connector.getApplication()
					.getStringAttributeValue("authenticationMethod");
			if (Util.isNotNullOrEmpty(authMethod) && "OAuthLogin".equals(authMethod)) {
				try {
					accessToken = connector.getDecryptedAttributeValue(connector.getApplication()
							.getStringAttributeValue("accesstoken"));
				} catch (GeneralException e) {
					LOGGER.error(() -> "Error while decrypting accessToken " + e);
					throw new ConnectorException(e);
				}
				// Only a null header gets a new map; an empty map passed in is reused.
				if (null == header)
					header = new HashMap<String, Object>();
				// A token that already contains a space, such as "Bearer abc", is used as is; a
				// bare "abc" becomes "Bearer abc". An empty token leaves the header untouched.
				if (Util.isNotNullOrEmpty(accessToken))
					header.put("Authorization",
							Util.isNotNullOrEmpty(accessToken) && accessToken.split(" ").length > 1 ? accessToken
									: "Bearer " + accessToken);
			}
		}
		// This may be the same map passed in, a new map, or null when the input was null and the
		// method is not OAuthLogin.
		return header;
	}


	/**
	 * Get the Connector Operation type String corresponding to an AttributeRequest
	 * sent to the Connector.
	 * 
	 * @param request {@link ProvisioningPlan.AttributeRequest}
	 * @return String Connector Operation type.
	 * @throws ConnectorException
	 */
	protected String getConnectorOperationFromAttributeRequest(ProvisioningPlan.AttributeRequest request)
			throws ConnectorException {
		String connectorOperation = null;
		if (request != null) {
			ProvisioningPlan.Operation op = request.getOp();
			// A request without an operation is treated as Add.
			if (op == null) {
				op = ProvisioningPlan.Operation.Add;
			}
			String name = request.getName();
			Application application = this.connector.getApplication();
			List entitlementLst = application.getEntitlementAttributeNames();
			if (entitlementLst.contains(name)) {
				String groupObjectType = application.getObjectTypeForAttribute(name);
				String suffixForGroupOperation = "";
				// For example, an entitlement whose object type is "role" yields "Add
				// Entitlement-role"; type "group" or no type adds no suffix.
				if (Util.isNotNullOrEmpty(groupObjectType) && !"group".equals(groupObjectType)) {
					suffixForGroupOperation = "-" + groupObjectType;
				}
				// connectorOperation is still null here, so an operation other than Add, Set,
				// Remove or Revoke returns null.
				connectorOperation = getOperationTypeForEntitlements(connectorOperation, op, suffixForGroupOperation);
			} else if (op.equals(ProvisioningPlan.Operation.Set) && Util.isNotNullOrEmpty(name)
					&& name.equalsIgnoreCase("password")) {
				connectorOperation = "Change Password";
			} else {
				connectorOperation = "Update Account";
			}
		}
		// Null when the request itself is null.
		return connectorOperation;
	}

	/**
	 * 
	 * @param connectorOperation            String
	 * @param op                            Operation
	 * @param suffixForGroupOperation       String
	 * @return String
	 */
	protected static String getOperationTypeForEntitlements(String connectorOperation, ProvisioningPlan.Operation op,
			String suffixForGroupOperation) {
		// Add and Set both map to Add Entitlement; for any other operation the incoming
		// connectorOperation is returned unchanged.
		if (op.equals(ProvisioningPlan.Operation.Add) || op.equals(ProvisioningPlan.Operation.Set)) {
			connectorOperation = "Add Entitlement" + suffixForGroupOperation;
		} else if (op.equals(ProvisioningPlan.Operation.Remove) || op.equals(ProvisioningPlan.Operation.Revoke)) {
			connectorOperation = "Remove Entitlement" + suffixForGroupOperation;
		}
		return connectorOperation;
	}

	/**
	 * Keys the endpoints by their position in the list after checking that each
	 * has a positive sequence number.
	 * 
	 * @param endPointsTestConnection
	 * @return Map<Integer, EndPoint>
	 * @throws ConnectorException
	 */
	private Map<Integer, EndPoint> sortEndpointBySequence(List<EndPoint> endPointsTestConnection)
			throws ConnectorException {
		// Keys are 1-based positions in list order, not sequence numbers. For example, endpoints
		// configured with sequences 3, 1, 2 get keys 1, 2, 3 in that configuration order.
		Map<Integer, EndPoint> sortedMap = new TreeMap<>();
		int index = 0;
		for (Iterator<EndPoint> iterator = endPointsTestConnection.iterator(); iterator.hasNext();) {
			EndPoint iterateEndPtObj = iterator.next();
			int sequenceNumber = iterateEndPtObj.getSequenceNumberForEndpoint();
			// The sequence number is only checked to be positive; the first endpoint with 0 or a
			// negative value aborts the whole call.
			if (sequenceNumber > 0) {
				sortedMap.put(++index, iterateEndPtObj);
			} else {
				LOGGER.error(() -> "Operation sequence is invalid. Please check operation for "
						+ iterateEndPtObj.getOperationType() + " Operation : "
						+ endPointsTestConnection);
				throw new ConnectorException("Operation sequence is invalid. Please check operation for"
						+ iterateEndPtObj.getOperationType());
			}
		}
		return sortedMap;
	}

	/**
	 * This method checks whether the passed exception message contains any key
	 * which passed in the objectNotFoundErrorMsg field in connection tab
	 * (case-insensitive).
	 * @param e {@link Exception}
	 * @return boolean
	 */
	protected boolean checkObjectNotFoundException(Exception e) {
		Boolean isObjNotFound = false;
		// Returns false for a null exception, a blank message or no configured fragments.
		if (e != null && Util.isNotNullOrEmpty(e.getMessage())) {
			String errMsg = e.getMessage();
			if (Util.isNotNullOrEmpty(errMsg)) {
				@SuppressWarnings("unchecked")
				ArrayList<String> objNotFoundList = (ArrayList<String>) connector.getListAttribute(
						"objectNotFoundErrorMsg");
				if (!Util.isEmpty(objNotFoundList)) {
					for (String expString : objNotFoundList) {
						// Substring match ignoring case: the fragment "not found" matches "User
						// Not Found (404)". The loop stops at the first hit.
						if (errMsg.toLowerCase().contains(expString.toLowerCase())) {
							LOGGER.debug(() -> "Caught ObjectNotFound Exception");
							isObjNotFound = true;
							break;
						}
					}
				}
			}
		}
		return isObjNotFound;
	}

	/**
	 * This method sets the nativeIdentity and resourceObject in case of
	 * ExpiredPasswordException and if resourceObject is null, it will call
	 * getObject() again to fetch the resourceObject from WebServices.
	 * 
	 * @param username       String
	 * @param resourceObject {@link ResourceObject}
	 * @param ex             {@link ExpiredPasswordException}
	 * @throws ConnectorException
	 * @throws ExpiredPasswordException
	 */
	protected void handleExpiredPasswordException(final String username, ResourceObject resourceObject,
			ExpiredPasswordException ex) throws ConnectorException, ExpiredPasswordException {
		LOGGER.debug(() -> "Password expired for user: " + username);
		// Never returns normally: it ends by throwing ex, a ConnectorException,
		// ObjectNotFoundException, or whatever getObject throws.
		if (null == resourceObject) {
			try {
				// Looks up an account with null options when the caller had no resource object.
				resourceObject = getObject("account", username, null);
			} catch (ExpiredPasswordException e) {
				LOGGER.error(() -> "ExpiredPasswordException occurred in get object operation ", e);
				// A second password-expired error during the lookup is turned into a plain
				// ConnectorException, so callers never receive an ExpiredPasswordException without
				// a resource object.
				throw new ConnectorException(e.getMessage());
			}
			if (null == resourceObject) {
				LOGGER.error(() -> "Failed to get the user " + username);
				throw new ObjectNotFoundException(new Message("err_msg_rws_usernotfound_exception", username));
			}
		}
		ex.setResourceObject(resourceObject);
		ex.setNativeIdentity(username);
		// The same exception instance is rethrown, now carrying the resource object and identity.
		throw ex;
	}

	/**
	 * This method finds the exception type from custom exception map depending on
	 * the error message given by customer in their endpoint. If no specific error
	 * message is given, then a ConnectorException corresponding to the exception is
	 * returned.
	 * 
	 * @param e {@link Exception}
	 * @return ConnectorException
	 */
	protected ConnectorException handleCustomException(Exception e) throws ConnectorException {
		// It returns the exception instead of throwing it, so callers must throw the result
		// themselves.
		if (e != null && Util.isNotNullOrEmpty(e.getMessage())) {
			String errMsg = e.getMessage();
			if (Util.isNotNullOrEmpty(errMsg)) {
				// Each key names a list attribute of message fragments. For example,
				// authenticationFailedErrorMsg set to ["401"] turns "HTTP 401 Unauthorized" into
				// an AuthenticationFailedException.
				for (String exceptionType : EXCEPTIONHANDLINGMAP.keySet()) {
					@SuppressWarnings("unchecked")
					ArrayList<String> objNotFoundList = (ArrayList<String>) connector.getListAttribute(exceptionType);
					if (!Util.isEmpty(objNotFoundList)) {
						for (String expString : objNotFoundList) {
							if (errMsg.toLowerCase().contains(expString.toLowerCase())) {
								LOGGER.debug(() -> "Caught Exception for exception type " + exceptionType);
								return buildAndThrowCustomException(e, EXCEPTIONHANDLINGMAP.get(exceptionType));
							}
						}
					}
				}
			}
		}
		// With no match, or with a null exception or blank message, the input is wrapped in a
		// plain ConnectorException.
		return new ConnectorException(e);
	}

	/**
	 * This method will initiate the custom Exception. Error message and
	 * corresponding exception is passed based on error message in meta data of
	 * connector.
	 * 
	 * @param     e {@link Exception}
	 * @param     exceptionClass
	 * @return ConnectorException
	 * @throws ConnectorException
	 */
	protected static ConnectorException buildAndThrowCustomException(Exception e,
			Class<? extends ConnectorException> exceptionClass) throws ConnectorException {
		// Despite its name it only builds and returns the exception. The mapped class needs an
		// accessible no-argument constructor, so the original message is reachable only through
		// the cause.
		ConnectorException ex = null;
		try {
			ex = exceptionClass.newInstance();
			ex.initCause(e);
		} catch (InstantiationException | IllegalAccessException e1) {
			LOGGER.error(() -> "Unable to initiate exception ", e1);
			// Falls back to a generic wrapper when reflection fails.
			ex = new ConnectorException(e);
		}
		return ex;
	}

	/**
	 * Get the Connector Operation type String corresponding to a PermissionRequest
	 * being processed by the Connector.
	 * 
	 * @param permissionRequest {@link ProvisioningPlan.PermissionRequest}
	 * @return String Connector Operation type.
	 */
	protected static String getConnectorOperationFromPermissionRequest(
			ProvisioningPlan.PermissionRequest permissionRequest) {
		String connectorOperation = null;
		if (permissionRequest != null) {
			ProvisioningPlan.Operation op = permissionRequest.getOp();
			// Unlike the attribute-request variant, Set is not treated as Add and returns null,
			// and no object-type suffix is added.
			if (op.equals(ProvisioningPlan.Operation.Add)) {
				connectorOperation = "Add Entitlement";
			} else if (op.equals(ProvisioningPlan.Operation.Remove) || op.equals(ProvisioningPlan.Operation.Revoke)) {
				connectorOperation = "Remove Entitlement";
			}
		}
		return connectorOperation;
	}

	/**
	 * Returns null here; subclasses may override to supply partitions.
	 *
	 * @param objectType {@link String}
	 * @param suggestedPartitionCount int
	 * @param filter {@link branobex.object.Filter}
	 * @param ops {@link java.util.Map}
	 * @return List<branobex.object.Partition>
	 * @throws {@link ConnectorException}
	 */
	protected List<Partition> getIteratorPartitions(String objectType, int suggestedPartitionCount, Filter filter,
			Map<String, Object> ops) throws ConnectorException {
		// Null rather than an empty list, so callers must check for it.
		return null;
	}

}
