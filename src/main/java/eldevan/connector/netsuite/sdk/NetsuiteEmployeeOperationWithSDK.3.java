package eldevan.connector.netsuite.sdk;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetsuiteEmployeeOperationWithSDK {

    private static ConnectorLogger log = ConnectorLogger.getLogger(NetsuiteEmployeeOperationWithSDK.class);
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
    private int maxRetry;
	private long waitTimeForRetry;
	private boolean isSuiteQLEnable;
	private String suiteQLBaseURL;
	private long pageSize;
	private String tokenBasedApplicationId;

	/**
	 * this method will return map which contain key InternalId or Label id define in netSuite and value is CustomEntity
	 */
	private Map<String, CustomEntity> getCustomAttributeMap(Map<String, String> customAttrMap, boolean isSetOperation) {
		// A single getList request fetches metadata for every custom attribute in customAttrMap.
		// Each returned resource adds at most one map entry.
		EndpointConfig endpointConfig = createEndPointForGetListSOAPRequest(customAttrMap);
		List<Resource> getListResponse = executeEndPoint(endpointConfig, "getCustomAttrMetaData --> getCustomAttributeMap");
		Map<String, CustomEntity> customEntityMap = new HashMap<>();
		for (Resource resource : getListResponse) {
			CustomEntity customEntity = new CustomEntity();
			setCustomEntity(isSetOperation, customEntityMap, resource, customEntity, endpointConfig);
		}
		return customEntityMap;
	}

	private void setCustomEntity(boolean isSetOperation,
			Map<String, CustomEntity> customEntityMap, Resource resource,
			CustomEntity customEntity, EndpointConfig endpointConfig) {
		// Only entries that succeeded and apply to employees are mapped. A failed entry logs the
		// request body and is otherwise dropped. A successful entry that does not apply to
		// employees is skipped silently.
		if (Util.atob(resource.get("isSuccess").toString()) && Util.atob(resource.get("appliesToEmployee").toString())) {
			customEntity.setInternalId(Util.otos(resource.get("customInternalId")));
			customEntity.setLabel(Util.otos(resource.get("customAttrLabel")));
			String fieldType = Util.otos(resource.get("customFieldType"));
			// Each NetSuite field type is mapped to the SOAP custom field reference class used to
			// carry its value. For example, "_currency" maps to DoubleCustomFieldRef.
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
			// A set operation keys by trimmed label, with case kept, so an incoming attribute name
			// can be resolved to its internal id. A get operation keys by internal id, lower-cased
			// and trimmed, so a returned id can be resolved to its label. Two entries that give
			// the same key leave only the later one.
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

	private boolean checkIfDoubleType(String fieldType) {
		return "_decimalNumber".equals(fieldType) || "_currency".equals(fieldType) || "_percent".equals(fieldType);
	}

	private boolean checkIfDateType(String fieldType) {
		return "_date".equals(fieldType) || "_datetime".equals(fieldType) || "_timeOfDay".equals(fieldType);
	}

	private boolean checkIfStringType(String fieldType) {
		return "_eMailAddress".equals(fieldType) || "_freeFormText".equals(fieldType) || "_phoneNumber".equals(fieldType)
				|| "_hyperlink".equals(fieldType) || "_longText".equals(fieldType);
	}

	/**
	 * This method will create customMap for get entity list
	 */
	private Map<String,String> createCustomAttributeMap(Resource response) {
		Map<String,String> customMap = new HashMap<>();
		// now get the custom attribute and label and create key value pair for get entity get list
		List<String> internalIdList = (ArrayList<String>) response.get("InternalID");
		List<String> customLableList = (ArrayList<String>) response.get("customLable");
		// The two lists are matched by index, so the nth internal id is paired with the nth label.
		// A label list shorter than the id list throws IndexOutOfBoundsException. If either list
		// is empty or missing, the result is an empty map.
		if(!Util.isEmpty(internalIdList) && !Util.isEmpty(customLableList)) {
			for(int i = 0; i< internalIdList.size(); i++) {
				// Labels are XML-escaped because they are later placed into a SOAP request body.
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
		// Any authType other than "userCredentials" takes the token passport branch. A null
		// authType throws here, because equals is called on the field.
		String body;
		if(authType.equals("userCredentials")){
			if(Util.isNullOrEmpty(adminRoleId)) {
				// MessageFormat treats single quotes as escapes and braces as placeholders, so any
				// literal quote in this template must be written as two quotes, as the role
				// template below does.
				body = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}1.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"> <soapenv:Header>      <urn:applicationInfo>         <applicationId>{4}</applicationId>      </urn:applicationInfo>      <urn:passport>         <email>{5}</email>         <password>{6}</password>         <account>{7}</account>      </urn:passport>   </soapenv:Header>   <soapenv:Body>      <urn:getCustomizationId>         <urn:customizationType getCustomizationType=\"entityCustomField\"/>         <urn:includeInactives>false</urn:includeInactives>      </urn:getCustomizationId>   </soapenv:Body></soapenv:Envelope>",
						netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),applicationId,adminEmail,adminPassword,adminAccountId
				);
			}else {
				// The role element is added only when a role id is configured. The doubled quotes
				// around {8} come out as single quotes in the XML. Written as single quotes, they
				// would stop {8} from being replaced.
				body = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}1.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"> <soapenv:Header>      <urn:applicationInfo>         <applicationId>{4}</applicationId>      </urn:applicationInfo>      <urn:passport>         <email>{5}</email>         <password>{6}</password>         <account>{7}</account><urn1:role internalId =''{8}'' ></urn1:role>      </urn:passport>   </soapenv:Header>   <soapenv:Body>      <urn:getCustomizationId>         <urn:customizationType getCustomizationType=\"entityCustomField\"/>         <urn:includeInactives>false</urn:includeInactives>      </urn:getCustomizationId>   </soapenv:Body></soapenv:Envelope>",
						netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),applicationId,adminEmail,adminPassword,adminAccountId,adminRoleId
				);
			}
		}else{
			Map<String, String> tokenAttributeMap = createTokenBasedAttributes();
			// The doubled quotes around {9} yield algorithm='HMAC-SHA256'. The nonce, timestamp
			// and signature are read from a fresh call to createTokenBasedAttributes, so each body
			// carries its own values.
			body = MessageFormat.format(
					"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}1.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"> <soapenv:Header><urn:tokenPassport><account>{4}</account><consumerKey>{5}</consumerKey><token>{6}</token><nonce>{7}</nonce><timestamp>{8}</timestamp><signature algorithm=''{9}''>{10}</signature></urn:tokenPassport> </soapenv:Header>   <soapenv:Body>      <urn:getCustomizationId>         <urn:customizationType getCustomizationType=\"entityCustomField\"/>         <urn:includeInactives>false</urn:includeInactives>      </urn:getCustomizationId>   </soapenv:Body></soapenv:Envelope>",
					netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(),netSuiteSDKConn.getWsdlVersion(), adminAccountId, clientId,
					tokenId,tokenAttributeMap.get("nonce"), tokenAttributeMap.get("timeStamp"),
					"HMAC-SHA256", tokenAttributeMap.get("tokenSignature"));
		}
		return body;
	}

	private void initializeParam() {
		authType = (String) netSuiteSDKConn.confMap.get("authType");
		adminRoleId = (String) netSuiteSDKConn.confMap.get("roleID");
		adminAccountId = (String) netSuiteSDKConn.confMap.get("accountId");
		String sizeOfPage = (String) netSuiteSDKConn.confMap.get("PageSize");
		// The page size falls back to 50 when it is absent or cannot be parsed. A value such as
		// "abc" logs a warning and leaves 50.
		pageSize = 50;
		if(null != sizeOfPage) {
			try {
				pageSize = Long.parseLong(sizeOfPage);
			}catch (Exception e) {
				pageSize = 50;
				log.warn(() -> "parseInt Exception for pagesize " , e);
			}
		}
		// Only the credentials for the selected auth type are loaded. The fields for the other
		// type stay null.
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

		// maxRetry and waitTimeForRetry stay at 0 unless they are configured.
		if (null != netSuiteSDKConn.confMap.get("maxRetry")) {
			this.maxRetry = Util.atoi((String) netSuiteSDKConn.confMap.get("maxRetry"));
		}
		if (null != netSuiteSDKConn.confMap.get("waitTimeForRetry")) {
			this.waitTimeForRetry = Util.atol((String) netSuiteSDKConn.confMap.get("waitTimeForRetry"));
		}

		if (null != netSuiteSDKConn.confMap.get("isSuiteQLEnable")) {
			this.isSuiteQLEnable = Util.otob(netSuiteSDKConn.confMap.get("isSuiteQLEnable"));
		}
		// The SuiteQL URL is built only when SuiteQL is enabled, and it needs an accountId. The
		// account id is lower-cased, and underscores are first handed to
		// checkAndConverUnderscoreToHyphen. For example, "123_SB1" would become "123-sb1" if that
		// helper swaps underscores for hyphens.
		if(isSuiteQLEnable) {
			String accountId = checkAndConverUnderscoreToHyphen(adminAccountId);
			suiteQLBaseURL = MessageFormat.format("https://{0}.suitetalk.api.netsuite.com/services/rest/query/v1/suiteql", accountId.toLowerCase());

		}
	}

}
