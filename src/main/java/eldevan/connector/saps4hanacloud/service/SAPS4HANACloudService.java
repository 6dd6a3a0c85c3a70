package eldevan.connector.saps4hanacloud.service;

import connector.common.Util;
import connector.common.logging.SensitiveTraceReturn;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.RequestConfig;
import connector.sdk.webservices.ResponseConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.impl.BasicAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.saps4hanacloud.SAPS4HANACloudConstants;
import eldevan.connector.saps4hanacloud.SAPS4HANACloudFileBasedGroupIterator;
import eldevan.connector.saps4hanacloud.SAPS4HANACloudIterator;
import eldevan.tools.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides the core functionality of the connector for interacting
 * with backend applications.
 */
public class SAPS4HANACloudService {
	private ConnectorConfig config;

	private ExecutionMediator executionMediator;

	private ISAPS4HANACloudExceptionHandlerService sapS4HanaExceptionHandlerService;

	/**
	 * Filled per call, keyed by business role ID and holding the CSV row. Entries are added or
	 * replaced, never removed.
	 */
	public Map<String, Map<String, Object>> groupCache = new HashMap<String, Map<String, Object>>();

	private String groupNativeIdentityName;

	public List<String> skippedGroupRecords = new ArrayList<String>();

	private static Log log = LogFactory.getLog(SAPS4HANACloudService.class);

	private List<String> provisionAttrNotSupproted;

	/**
	 * Getter for config initialized by the connector framework
	 * 
	 * @return config
	 */
	public ConnectorConfig getConfig() {
		return config;
	}

	/**
	 * Setter for config initialized by the connector framework
	 * 
	 * @param config
	 *            the config to set
	 */
	public void setConfig(ConnectorConfig config) {
		this.config = config;
	}

	/**
	 * Setter for executionMediator
	 * 
	 * @param executionMediator
	 *            the executionMediator to set
	 */
	public void setExecutionMediator(ExecutionMediator executionMediator) {
		this.executionMediator = executionMediator;
	}

	/**
	 * Getter for SAPS4HANACloudExceptionHandlerService
	 * 
	 * @return {@link ISAPS4HANACloudExceptionHandlerService}
	 */
	public ISAPS4HANACloudExceptionHandlerService getSapS4HanaExceptionHandlerService() {
		return sapS4HanaExceptionHandlerService;
	}

	/**
	 * Setter for SAPS4HANACloudExceptionHandlerService
	 * 
	 * @param sapS4HanaExceptionHandlerService
	 */
	public void setSapS4HanaExceptionHandlerService(
			ISAPS4HANACloudExceptionHandlerService sapS4HanaExceptionHandlerService) {
		this.sapS4HanaExceptionHandlerService = sapS4HanaExceptionHandlerService;
	}

	/**
	 * Constructor for instantiation of connector object
	 */
	public SAPS4HANACloudService() {
		this.executionMediator = new ExecutionMediator(new HashMap<>());
	}

	/**
	 * Constructor that takes a ConnectorConfig.
	 *
	 * @param config
	 *            Connector configuration
	 */
	public SAPS4HANACloudService(ConnectorConfig config) {
		this();
		this.config = config;
	}

	/**
	 * This method sets up the Endpoint Config object with all the needed
	 * parameter that is required to connect with the S/4HANA Cloud system.
	 * 
	 * @param attributes
	 *            The attributes that help with the url construction
	 * @param isSOAPRequest
	 *            true to create endpoint config for SOAP web service
	 * @param operationType
	 *            Type of operation
	 * @return EndpointConfig The endpoint configuration that is used to connect
	 *         with the S/4HANA Cloud system
	 * @throws IOException
	 */
	public EndpointConfig createTestConnectionEndpointConfig(
			Map<String, Object> attributes, boolean isSOAPRequest,
			String operationType) throws IOException {
		log.debug("Creating Endpoint for connecting with S/4HANA Cloud system.");
		// create endpoint config object
		EndpointConfig tcEndpoint = new EndpointConfig(operationType.toString(),
				operationType);
		log.debug("Basic authentication has been set to connect system.");
		// BasicAuthentication
		tcEndpoint.setAuthenticationProvider(new BasicAuthentication(
				getRequiredConfigAttr("username"),
				getRequiredConfigAttr("password")));
		// create request config object
		String concatenatedUrl = (String) attributes.get("host")
				+ (String) attributes.get("contextUrl");
		URL testConnUrl = new URL(concatenatedUrl);
		// adding headers for POST request for test connection with SOAP API
		Map<String, String> headers = new HashMap<String, String>();
		RequestConfig tcReqConfig = null;
		if (isSOAPRequest) {
			headers.put("Content-Type", "text/xml");
			tcReqConfig = new RequestConfig(WebServicesSdkConstants.HTTP_METHOD.POST);
			String bodyString = (String) attributes.get("xml");
			tcReqConfig.setBody(bodyString);
		} else {
			headers.put("Content-Type", "application/json");
			// create request config object for REST API
			tcReqConfig = new RequestConfig(WebServicesSdkConstants.HTTP_METHOD.GET);
		}
		headers.put("Application-Interface-Key", "<APPLICATION_INTERFACE_KEY>");
		tcReqConfig.setUrl(testConnUrl);
		tcReqConfig.setHeaders(headers);
		tcEndpoint.setRequestConfig(tcReqConfig);
		tcEndpoint.setResponseConfig(getResponseConfig(isSOAPRequest));
		return tcEndpoint;
	}

	/**
	 * This method sets up the HTTP request and processes the request to check
	 * the health of the S/4HANA Cloud system
	 * 
	 * @param isSOAPRequest
	 *            true to test connection with SOAP web service
	 * @throws WebServicesSdkException
	 * @throws CloneNotSupportedException
	 * @throws IOException
	 */
	private void testServerResponse(boolean isSOAPRequest)
			throws WebServicesSdkException, CloneNotSupportedException,
			IOException {
		log.debug("entering testServerResponse");
		EndpointConfig tcEndpoint = null;
		Map<String, Object> attributes = new HashMap<String, Object>();
		// fails early when the role details file is not configured
		getRequiredConfigAttr("roleDetailsFile");
		attributes.put("host", getRequiredConfigAttr("host"));
		if (isSOAPRequest) {
			attributes.put("contextUrl", "/sap/bc/srt/scs/sap/querybusinessuserin");
			String bodyString = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:aba=\"http://sap.com/xi/ABA\">"
					+ "<soapenv:Header/>"
					+ "<soapenv:Body>"
					+ "<aba:BusinessUserSimpleByElementsQuery_sync>"
					+ "<BusinessUser>"
					+ "<PersonIDInterval>"
					+ "<IntervalBoundaryTypeCode>8</IntervalBoundaryTypeCode>"
					+ "<LowerBoundaryPersonExtID>0</LowerBoundaryPersonExtID>"
					+ "</PersonIDInterval>"
					+ "</BusinessUser>"
					+ "<QueryProcessingConditions>"
					+ "<QueryHitsMaximumNumberValue>1</QueryHitsMaximumNumberValue>"
					+ "<QueryHitsUnlimitedIndicator>false</QueryHitsUnlimitedIndicator>"
					+ "</QueryProcessingConditions>"
					+ "</aba:BusinessUserSimpleByElementsQuery_sync> "
					+ "</soapenv:Body> " + "</soapenv:Envelope>";
			attributes.put("xml", bodyString);
		}
		try {
			tcEndpoint = createTestConnectionEndpointConfig(attributes,
					isSOAPRequest, "Test Connection");
			try {
				log.debug("Processing test connection endpoint");
				executionMediator.processEndpoint(tcEndpoint, null, null);
				log.debug("Test connection endpoint processing complete.");
			} catch (WebServicesSdkException | CloneNotSupportedException e) {
				throw e;
			}
		} catch (IOException e1) {
			throw e1;
		}
	}

	/**
	 * This method gets the required config attribute passed in from the IDN
	 * configuration page
	 * 
	 * @param attrName
	 *            Name of the config attribute
	 * @return value of config attribute
	 * @throws ConnectorException
	 */
	@SensitiveTraceReturn
	public String getRequiredConfigAttr(String attrName)
			throws ConnectorException {
		String value = null;
		// With a null config every attribute counts as missing, so this always throws.
		if (null != config) {
			value = config.getString(attrName);
		}
		// username and password can't be empty so checking isEmpty for common
		// checking for both properties.
		if (Util.isEmpty(value)) {
			throw new ConnectorException("Config attribute '" + attrName
					+ "' is required.");
		}
		return value;
	}

	/**
	 * This method sets up the HTTP request and processes the request to check
	 * the health of the S/4HANA Cloud system
	 * 
	 * @throws Exception 
	 */
	public void testConnection() throws Exception {
		try {
			log.debug("Checking server health.");
			testServerResponse(true);
			log.debug("Test connection succeeded.");
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * This method is responsible for fetching the account details of the user
	 * specified by nativeId.
	 * 
	 * @param id
	 * @return Map map of accountRO
	 * @throws Exception
	 */
	public Map<String, Object> getAccount(String id) throws Exception {
		log.debug("Getting account information for " + id + " id");
		EndpointConfig getAccountEndpointForSOAP = null;
		Map<String, Object> finalMap = new HashMap<String, Object>();
		/*
		 * Connector Configuration
		 */
		Map<String, Object> attributes = getConfiguration();
		Resource resourceObj = null;
		try {
			getAccountEndpointForSOAP = createAggregationEndpointConfigForSOAPAPI(attributes);
			/*
			 * Set Pagination Processor to null to avoid concurrent access
			 * problem
			 */
			getAccountEndpointForSOAP.setPagingProcessor(null);
			/*
			 * Body for getAccount SOAP API which queries the business user
			 * with the given person ID. Placeholders Format : param0 - value
			 * of Person ID
			 */
			String bodyXmlForSoapforGetAccount = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:aba=\"http://sap.com/xi/ABA\">"
					+ "<soapenv:Header/>"
					+ "<soapenv:Body>"
					+ "<aba:BusinessUserSimpleByElementsQuery_sync>"
					+ "<BusinessUser>"
					+ "<PersonIDInterval>"
					+ "<IntervalBoundaryTypeCode>1</IntervalBoundaryTypeCode>"
					+ "<LowerBoundaryPersonID>{0}</LowerBoundaryPersonID>"
					+ "</PersonIDInterval>"
					+ "</BusinessUser>"
					+ "<QueryProcessingConditions>"
					+ "<QueryHitsMaximumNumberValue>1</QueryHitsMaximumNumberValue>"
					+ "<QueryHitsUnlimitedIndicator></QueryHitsUnlimitedIndicator>"
					+ "</QueryProcessingConditions>"
					+ "</aba:BusinessUserSimpleByElementsQuery_sync> "
					+ "</soapenv:Body> " + "</soapenv:Envelope>";

			// The id is escaped before formatting so XML special characters cannot break the
			// envelope. MessageFormat also treats single quotes in the template as quoting.
			String bodyXmlReplaced = MessageFormat.format(
					bodyXmlForSoapforGetAccount, escapeXml(id));
			getAccountEndpointForSOAP.getRequestConfig()
					.setBody(bodyXmlReplaced);
			List<Resource> resourceList = executionMediator.processEndpoint(
					getAccountEndpointForSOAP, null, null);
			// Only the first resource is used. The query already caps hits at 1.
			if (!Util.isEmpty(resourceList)) {
				resourceObj = resourceList.get(0);
			}
			List<String> schemaAttributes = (List<String>) attributes
					.get("accountSchemaAttributeNames");
			if (Util.isEmpty(resourceObj)) {
				log.error("No person record associated with person id : " + id);
				throw new ObjectNotFoundException(id);
			}
			// The cache must be filled before building the account. Otherwise role names cannot be
			// swapped for group identity values.
			prepareGroupCache();
			buildAccountObject(schemaAttributes, finalMap, resourceObj);
		} catch (Exception e) {
			throw e;
		}
		return finalMap;
	}

	/**
	 * This method is responsible for building accountRO used by Identity IQ
	 * 
	 * @param schemaAttributes
	 * @param finalMap
	 * @param accountMap
	 */
	public void buildAccountObject(List<String> schemaAttributes,
			Map<String, Object> finalMap, Map<String, Object> accountMap) {
		log.debug("Preparing account RO for native identity '"
				+ accountMap.get("Person ID") + "'");
				
		accountMap.entrySet().forEach(entry -> {
			Object value = entry.getValue();
			/*
			 * If value is of the type List converting it to
			 * another List
			 */
			if (null != value && value instanceof List) {
				List<Object> tempRoleList = new ArrayList<Object>();
				for (Object role : (List<?>) value) {
					tempRoleList.add(role);
				}
				value = tempRoleList;
			}
			// Role names from the response are swapped for the group identity values from
			// groupCache. Names with no cached group are dropped from a list, and a single
			// unmatched name becomes null.
			if (entry.getKey().equals("Business Roles")) {
				// For the "Business Roles" entry, replaceRoleIdWithUUID runs before the schema
				// check, so the swapped value is what goes into finalMap.
				entry.setValue(replaceRoleIdWithUUID(value));
			} else if ("Is Locked".equals(entry.getKey())) {
				/*
				 * Lock indicator is mapped to the disabled flag
				 */
				if (null != value) {
					String isLocked = (String) value;
					// The lock indicator text is parsed with Boolean rules, so only a
					// case-insensitive "true" disables. Any other value, including "X", gives
					// false.
					finalMap.put("*disabled*", new Boolean(isLocked.trim()));
				}
			} else {
				Object otosValue = Util.otos(value);
				entry.setValue(otosValue);
			}
			// Only schema attributes are copied out. The disabled flag is added regardless of the
			// schema.
			if (schemaAttributes.contains(entry.getKey())) {
				finalMap.put(entry.getKey(), entry.getValue());
			}
		});
	}

	/**
	 * Response config
	 * 
	 * @param isSOAPRequest
	 * @return ResponseConfig
	 */
	public static ResponseConfig getResponseConfig(boolean isSOAPRequest) {
		log.debug("Creating response config");
		ResponseConfig aggResConfig = new ResponseConfig();
		if (isSOAPRequest) {
			// Test connection responses are mapped from BusinessUser nodes with only the first
			// name, which is enough to check that parsing works.
			aggResConfig.setRootPath("//BusinessUser");
		}
		aggResConfig.setAttributeMapping(getSchemaAttributeMappingForTestConnection(isSOAPRequest));
		return aggResConfig;
	}

	/**
	 * This is schema attribute mapping for test connection via SOAP/REST
	 * 
	 * @param isSOAPRequest
	 * @return Map
	 */
	public static Map<String, String> getSchemaAttributeMappingForTestConnection(
			boolean isSOAPRequest) {
		Map<String, String> attributeMapping = new HashMap<String, String>();
		if (isSOAPRequest) {
			attributeMapping.put("First Name", "PersonalInformation/FirstName");
		}
		return attributeMapping;
	}

	/**
	 * Schema attribute mapping
	 * 
	 * @return Map
	 */
	public static Map<String, String> getSchemaAttributeMappingForSOAP() {
		Map<String, String> schemaAttributemapping = new HashMap<String, String>();
		schemaAttributemapping.put("First Name", "PersonalInformation/FirstName");
		schemaAttributemapping.put("Last Name", "PersonalInformation/LastName");
		schemaAttributemapping.put("Person External ID", "PersonExternalID");
		schemaAttributemapping.put("Business Partner Role",
				"BusinessPartnerRoleCode");
		schemaAttributemapping.put("Person ID", "PersonID");
		schemaAttributemapping.put("Email", "WorkplaceInformation/EmailAddress");
		schemaAttributemapping.put("User Name", "User/UserName");
		schemaAttributemapping.put("User ID", "User/UserID");
		schemaAttributemapping.put("Is Locked", "User/LockedIndicator");
		schemaAttributemapping.put("Employee Date Valid From",
				"ValidityPeriod/StartDate");
		schemaAttributemapping.put("Employee Date Valid To",
				"ValidityPeriod/EndDate");
		schemaAttributemapping.put("Business Roles", "User/Role/RoleName");
		return schemaAttributemapping;
	}

	/**
	 * This method iterates through all the person in the S/4HANA Cloud system
	 * and returns a List of Resource Objects(i.e. the person details)
	 *
	 * @param filter
	 * @return SAPS4HANACloudIterator SAPS4HANACloud Iterator
	 * @throws Exception
	 */
	public SAPS4HANACloudIterator iterateObjects(Filter filter)
			throws Exception {
		SAPS4HANACloudIterator iterator = null;
		EndpointConfig aggregationEndpointForSOAP = null;
		Map<String, Object> attributes = getConfiguration();
		try {
			aggregationEndpointForSOAP = createAggregationEndpointConfigForSOAPAPI(attributes);
			iterator = new SAPS4HANACloudIterator(attributes,
					executionMediator, aggregationEndpointForSOAP, this);
			prepareGroupCache();
		} catch (Exception e) {
			throw e;
		}
		return iterator;
	}

	/**
	 * This function parses the configuration object from the config file and
	 * provides a new map which is used to retrieve the resources from the
	 * endpoint.
	 *
	 * @return Map<String, Object> Configuration map
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> getConfiguration() {
		Map<String, Object> attributes = new HashMap<>();
		attributes.put("rootPath", "//BusinessUser");
		attributes.put("host", getRequiredConfigAttr("host"));
		attributes.put("contextUrl", "/sap/bc/srt/scs/sap/querybusinessuserin");
		attributes.put("authenticationType", "Basic");
		attributes.put("pageSize", config.getAttribute("pageSize"));
		attributes.put("accountSchemaAttributeNames", (List<String>) (config
				.getSchema("account")).getAttributeNames());
		return attributes;
	}

	/**
	 * Method responsible for fetching pagesize attribute from the connector
	 * configuration for the endpoint configuration
	 * 
	 * @return int default pagesize
	 */
	private int getPageSize() {
		// The default is 50 when the value is missing, zero or negative. For example "0" or "-5"
		// becomes 50.
		int pageSize = 50;
		String pageSizeStr = (String) config.getAttribute("pageSize");
		if (Util.isNotNullOrEmpty(pageSizeStr)) {
			pageSize = Util.otoi(pageSizeStr);
			if (pageSize <= 0) {
				log.warn("Invalid page size '" + pageSizeStr
						+ "' encountered. Defaulting to " + 50);
				pageSize = 50;
			}
		}
		log.info("page size '" + pageSize + "' set.");
		return pageSize;
	}

	/**
	 * Creates the endpoint config for SOAP based Aggregation service
	 * 
	 * @param attributes
	 *            of account aggregation attributes
	 * @return EndpointConfig endpoint config
	 */
	protected EndpointConfig createAggregationEndpointConfigForSOAPAPI(
			Map<String, Object> attributes) throws IOException {
		log.debug("Creating Endpoint config for account aggregation for SOAP service.");
		int pageSize = getPageSize();
		log.info("Service account '" + getRequiredConfigAttr("username")
				+ "' is being used for account aggregation.");
		// Defaults to BUP003 when not configured. The value is inserted unescaped into the query
		// body.
		String businessPartnerRoleCode = (String) Optional.ofNullable(this.config.getAttribute("businessPartnerRoleCode")).orElse("BUP003");
		Map<String, String> schemaAttributemapping = getSchemaAttributeMappingForSOAP();
		if (this.config.getBoolean("aggregateAdditionalAttributes")) {
			// Additional mappings override base ones with the same attribute name.
			schemaAttributemapping.putAll(getAdditionalSchemaAttributeMappingForAccount());
		}

		String baseUrl = (String) attributes.get("host");

		// adding headers for POST request with SOAP api
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "text/xml");
		headers.put("Application-Interface-Key", "<APPLICATION_INTERFACE_KEY>");
		/*
		 * Adding a body for POST request with SOAP API which queries the
		 * business users used in account aggregation. Placeholders Format :
		 * param0 - value of businessPartnerRoleCode Param1 - Number value
		 * denoting the number of records[Page Size]
		 */
		String bodyXmlForSoap = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:aba=\"http://sap.com/xi/ABA\">"
				+ "<soapenv:Header/>"
				+ "<soapenv:Body>"
				+ "<aba:BusinessUserSimpleByElementsQuery_sync>"
				+ "<BusinessUser>"
				+ "<PersonIDInterval>"
				+ "<IntervalBoundaryTypeCode>8</IntervalBoundaryTypeCode>"
				+ "<LowerBoundaryPersonID>0</LowerBoundaryPersonID>"
				+ "</PersonIDInterval>"
				+ "<BusinessPartnerRoleCodeInterval>"
				+ "<IntervalBoundaryTypeCode>1</IntervalBoundaryTypeCode>"
				+ "<LowerBoundaryBusinessPartnerRoleCode>{0}</LowerBoundaryBusinessPartnerRoleCode>"
				+ "</BusinessPartnerRoleCodeInterval>"
				+ "</BusinessUser>"
				+ "<QueryProcessingConditions>"
				+ "<QueryHitsMaximumNumberValue>{1,number,#}</QueryHitsMaximumNumberValue>"
				+ "<QueryHitsUnlimitedIndicator></QueryHitsUnlimitedIndicator>"
				+ "</QueryProcessingConditions>"
				+ "</aba:BusinessUserSimpleByElementsQuery_sync>"
				+ "</soapenv:Body>"
				+ "</soapenv:Envelope>";
		// {1,number,#} formats the page size without grouping separators, so 1000 becomes "1000",
		// not "1,000".
		String bodyXmlReplaced = MessageFormat.format(bodyXmlForSoap,
				businessPartnerRoleCode, pageSize);
		EndpointConfig accountAggregationEndpoint = new EndpointConfigBuilder(
				"S4HANACloudConnectorSOAPAggAccount Aggregation",
				"Account Aggregation").httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.url(baseUrl + "/sap/bc/srt/scs/sap/querybusinessuserin")
				.headers(headers)
				.body(bodyXmlReplaced)
				.authenticationProvider(
						new BasicAuthentication(
								getRequiredConfigAttr("username"),
								getRequiredConfigAttr("password")))
				.pageSize(pageSize)
				.attributeMapping(schemaAttributemapping)
				.paginationSteps(SAPS4HANACloudConstants.PAGINATION_STEPS)
				.rootPath((String) attributes.get("rootPath")).build();
		return accountAggregationEndpoint;
	}

	/**
	 * Creates the endpoint config for
	 * SOAP API based of manage user service for provision operation
	 * 
	 * @param provisionAttrConfig
	 * @param provisionXMLEnvelope
	 * @return
	 * @throws IOException 
	 */
	protected EndpointConfig createSOAPProvisionEndpoint(
			Map<String, Object> provisionAttrConfig, String provisionXMLEnvelope) throws IOException {
		log.debug("Creating Endpoint config for provision.");
		// adding headers
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "text/xml");
		headers.put("Application-Interface-Key", "<APPLICATION_INTERFACE_KEY>");
	    String url = (String) provisionAttrConfig.get("host") + (String) provisionAttrConfig.get("contextUrl");
		EndpointConfig endpointConfigForAccountProvision = new EndpointConfigBuilder(
				"S4HANACloudConnectorUpdate Account", "Update Account")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.url(url)
				.headers(headers)
				.authenticationProvider(
						new BasicAuthentication(
								getRequiredConfigAttr("username"),
								getRequiredConfigAttr("password")))
				.body(provisionXMLEnvelope).build();
		log.debug("Created Endpoint config for provision.");
		return endpointConfigForAccountProvision;
	}

	/**
	 * Method responsible for creating instance of
	 * SAPS4HANACloudFileBasedGroupIterator to perform group aggregation
	 * 
	 * @return {@link SAPS4HANACloudFileBasedGroupIterator}
	 */
	public SAPS4HANACloudFileBasedGroupIterator iterateGroups() {
		return new SAPS4HANACloudFileBasedGroupIterator(
				getRequiredConfigAttr("roleDetailsFile").trim(), config.getString("ccgLibPath"), this.getPageSize(),
				config.getSchema("group"));

	}

	/**
	 * Method responsible for fetching and processing group details for specific
	 * group id(mentioned in parameter)
	 * 
	 * @param groupId
	 * @return Map return group resource object for specific groupId
	 */
	public Map<String, Object> getGroup(String groupId) {
		log.debug("Getting group information for " + groupId + " id");
		Map<String, Object> resource = null;
		String groupDetailsFile = getRequiredConfigAttr("roleDetailsFile")
				.trim();
		Schema schema = config.getSchema("group");
		groupNativeIdentityName = schema.getIdentityAttribute();
		log.debug("Identity attribute :" + groupNativeIdentityName);
		File file = validateAndGetFile(groupDetailsFile, config.getString("ccgLibPath"));
		// Map<columnHeader, Column index>
		Map<String, Integer> columnHeaderWithIndex = getColumnNamesMappingFromCsvFile(file);
		try (Stream<String> lines = Files.lines(file.toPath())) {
			List<String> roleDetailsFileLines = lines.collect(Collectors
					.toList());
			// The header line is scanned too, so a groupId equal to the identity column's header
			// name would match it.
			for (String roleLine : roleDetailsFileLines) {
				List<String> lineItems = splitCsvLine(roleLine);
				Integer identityAttributeIndex = columnHeaderWithIndex
						.get(groupNativeIdentityName);
				// A line too short to hold the identity column is skipped.
				if (identityAttributeIndex < lineItems.size()
						&& groupId.equals(lineItems.get(identityAttributeIndex))) {
					resource = new HashMap<String, Object>();
					for (Map.Entry<String, Integer> entry : columnHeaderWithIndex
							.entrySet()) {
						int value = entry.getValue();
						if (value < lineItems.size()) {
							resource.put(entry.getKey(), lineItems.get(value));
						} else {
							resource.put(entry.getKey(), "");
						}
					}
					log.debug("Group record found " + resource);
					break;
				}
			}
		} catch (IOException e) {
			throw new ConnectorException(e);
		}
		if (null != resource) {
			return resource;
		} else {
			throw new ObjectNotFoundException(groupId);
		}
	}

	/**
	 * Static method for validating roleDetails csv file and returning csv file
	 * 
	 * @param roleDetailsFile
	 * @param ccgLibPath
	 * @return {@link File} returns csv file object {@link File}
	 */
	public static File validateAndGetFile(String roleDetailsFile, String ccgLibPath) {
		File csvFile = new File(roleDetailsFile);
		// The configured path is tried as given first, then appended to the lib directory. The
		// directory must therefore end with a separator, as the default does.
		if (csvFile.exists() && csvFile.isFile() && isValidFile(csvFile)) {
			return csvFile;
		} else {
			// Constant for custom lib path directory reference
			ccgLibPath = Optional.ofNullable(ccgLibPath).orElse("/opt/branobex/ccg/lib/custom/");
			csvFile = new File(ccgLibPath + roleDetailsFile);
			if (csvFile.exists() && csvFile.isFile() && isValidFile(csvFile)) {
				return csvFile;
			}
			throw new ConnectorException(
					"s4hanacloud_invalid_role_detail_file_path_error");
		}
	}

	/**
	 * Static method for validating roleDetails csv file
	 * 
	 * @param file
	 * @return {@link Boolean} return true or false based on validation
	 */
	private static boolean isValidFile(File file) {
		// Each check fails with its own message key rather than returning false. In practice the
		// method returns true or throws.
		if (Files.isReadable(file.toPath())) {
			String fileName = file.getName();
			if (fileName.endsWith(".csv")) {
				if (file.length() > 0) {
					return true;
				} else {
					throw new ConnectorException(
							"s4hanacloud_empty_role_detail_file_error");
				}
			} else {
				throw new ConnectorException(new Message(
						"s4hanacloud_unsupported_file_type_error", new Object[] { fileName
								.substring(fileName.indexOf('.')) }).getMessage());
			}
		} else {
			throw new ConnectorException(
					"s4hanacloud_role_detail_file_permission_error");
		}
	}

	/**
	 * Method responsible for extracting the first line, that contains column
	 * names, of roleDetails csv file and creating map of column header with its
	 * index for processing and data retrieval
	 * 
	 * @param file
	 * @return {@link Map<String,Integer>}
	 */
	private Map<String, Integer> getColumnNamesMappingFromCsvFile(File file) {
		Map<String, Integer> columnHeaderWithIndexMap = null;
		try {
			List<String> lines = Files.readAllLines(file.toPath());
			Schema groupSchema = config.getSchema("group");
			List<String> schemaAttributes = groupSchema.getAttributeNames();
			log.debug("Column names found in group schema "
					+ schemaAttributes);
			List<String> tempAttributes = splitCsvLine(removeUTF8BOM(lines.get(0)));
			columnHeaderWithIndexMap = new HashMap<>();
			for (String attribute : tempAttributes) {
				String tempAttribute = attribute.trim();
				if (schemaAttributes.contains(tempAttribute)) {
					// indexOf uses the untrimmed header text, so the stored index is that of the
					// first column with identical raw text. Duplicate headers therefore map to the
					// first occurrence.
					columnHeaderWithIndexMap.put(tempAttribute, tempAttributes
							.indexOf(attribute));
				}
			}
			log.debug("Column names found in csv file "
					+ columnHeaderWithIndexMap.keySet());
			// The identity attribute must be a header column. getGroup and prepareGroupCache both
			// index rows by it.
			if (!columnHeaderWithIndexMap.containsKey(groupNativeIdentityName)) {
				throw new ConnectorException(new Message(
						"s4hanacloud_identity_attribute_not_found_error",
						new Object[] { groupNativeIdentityName }).getMessage());
			}
		} catch (IOException e) {
			throw new ConnectorException(e);
		}
		return columnHeaderWithIndexMap;
	}

	/**
	 * Method responsible for processing the group record, extracting
	 * corresponding column values of the group and caching record for
	 * preparation of entitlment-roleId to UUID mapping for processing User
	 * details
	 */
	private void prepareGroupCache() {
		String file = getRequiredConfigAttr("roleDetailsFile");
		try {
			File groupFile = validateAndGetFile(file.trim(), config.getString("ccgLibPath"));
			Schema groupSchema = config.getSchema("group");
			groupNativeIdentityName = groupSchema.getIdentityAttribute();
			log.debug("Identity attribute : " + groupNativeIdentityName);
			Map<String, Integer> columnNameMapping = getColumnNamesMappingFromCsvFile(groupFile);
			try (Stream<String> lines = Files.lines(groupFile.toPath())
					.skip(1)) {
				// Blank lines are dropped. Rows with fewer fields than the header get "" for the
				// missing columns rather than failing.
				lines.filter(item -> item != null && !"".equals(item))
						.forEach(
								(group) -> {
									List<String> attributes = splitCsvLine(group);
									Map<String, Object> resource = new HashMap<String, Object>();
									columnNameMapping.forEach((columnName, value) -> {
										if (value < attributes.size()) {
											resource.put(columnName, attributes
													.get(value));
										} else {
											resource.put(columnName, "");
										}
									});
									Object nativeID = resource
											.get(groupNativeIdentityName);
									if (null != nativeID
											&& Util.isNotNullOrEmpty((String) nativeID)) {
										// The cache is keyed by "Business Role ID" but only admits
										// rows whose identity column is non-empty. A later row
										// with the same role ID replaces the earlier one.
										groupCache.put(
												(String) resource
														.get("Business Role ID"),
												resource);
									} else {
										// only the first 30 skipped records are kept for logging
										if (skippedGroupRecords.size() < 30) {
											skippedGroupRecords
													.add((String) Optional.ofNullable(
															resource.get("Business Role ID")).orElse(""));
										} else if (skippedGroupRecords.size() == 30) {
											skippedGroupRecords.add("...");
										}
									}
								});
			}
		} catch (Exception e) {
			throw new ConnectorException(e);
		}
	}

	/**
	 * Method responsible for replacing roleId with its corresponding UUID value
	 * in case of single string value or list of String(roleId) received from
	 * getAccount operation
	 * 
	 * @param entitlement
	 * @return {@link Object}
	 */
	@SuppressWarnings("unchecked")
	private Object replaceRoleIdWithUUID(Object entitlement) {
		Object result = null;
		if (entitlement instanceof List) {
			List<String> entitlmentList = (List<String>) entitlement;
			log.debug("Entitlments found " + entitlmentList);
			List<String> list = new ArrayList<String>();
			entitlmentList.forEach((e) -> {
				Map<String, Object> map = groupCache.get(e);
				if (null != map) {
					list.add((String) map.get(this.groupNativeIdentityName));
				} else {
					log.debug("Skipping, UUID not found for entitlment " + e);
				}
			});
			result = list;
		} else {
			log.debug("Entitlment found " + entitlement);
			Map<String, Object> map = groupCache.get(entitlement);
			if (null != map) {
				result = map.get(this.groupNativeIdentityName);
			}
		}
		log.debug("Transformed Entitlments " + result);
		return result;
	}

	/**
	 * Method responsible for removing UTF8 BOM character
	 * 
	 * @param input
	 * @return {@link String}
	 */
	public static String removeUTF8BOM(String input) {
		return Optional.ofNullable(input).filter(
				(inputString) -> inputString.startsWith("\uFEFF")).map(
				(outPutString) -> {
					return outPutString.substring(1);
				}).orElse(input);
	}

	/**
	 * Splits a line of the role details csv file on the commas outside double
	 * quotes and takes the quotes off a quoted value ("" inside it stands for
	 * one quote)
	 * 
	 * @param line
	 * @return {@link List} the values of the line
	 */
	public static List<String> splitCsvLine(String line) {
		List<String> values = new ArrayList<String>();
		for (String value : line.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
			if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
				value = value.substring(1, value.length() - 1).replace("\"\"", "\"");
			}
			values.add(value);
		}
		return values;
	}

	/**
	 * Escapes XML special characters of a value placed into a SOAP envelope
	 * 
	 * @param value
	 * @return escaped value, or null for null input
	 */
	private static String escapeXml(String value) {
		if (null == value) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * This function parses the configuration object from the config file and
	 * provides a new map which is used by the provisioning endpoint.
	 *
	 * @return Map<String, Object> Configuration map
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> getProvisionConfiguration() {
		log.debug("Prepare provision configuration map", null);
		Map<String, Object> provisionAttrConfig = new HashMap<>();
		provisionAttrConfig.put("rootPath", "//BusinessUser");
		provisionAttrConfig.put("host", getRequiredConfigAttr("host"));
		provisionAttrConfig.put("contextUrl", "/sap/bc/srt/scs/sap/managebusinessuserin");
		provisionAttrConfig.put("accountSchemaAttributeNames", (List<String>) (config
                .getSchema("account")).getAttributeNames());
		return provisionAttrConfig;
	}

	/**
	 * Method responsible for throwing exception for HTTP error code other than
	 * normal(200)
	 * 
	 * @throws InvalidConfigurationException
	 */
	public void throwExceptionForHttpErrorCode() throws InvalidConfigurationException {
		throw new InvalidConfigurationException("s4hanacloud_invalid_configuration_error",
                "s4hanacloud_default_error", null);
	}

	/**
	 * Prepares a xml envelope to be used by provisioning Endpoint for
	 * provisioning operation
	 * 
	 * @param nativeIdentifier
	 * 
	 * @param roleMap
	 * @return
	 */
	public String prepareProvisionEnvelope(String nativeIdentifier, Map<String, List<String>> roleMap) {
		log.debug("Preparing provision xml envelope", null);
		// create an envelope for xml for provisionEndPoint
		StringBuilder provisionXmlEnvelope = null;
		List<String> rolesToBeAdded = roleMap.get(Item.Operation.Add.toString());
		List<String> rolesToBeRemoved = roleMap.get(Item.Operation.Remove.toString());
		List<String> rolesToBeSet = roleMap.get(Item.Operation.Set.toString());
		// Set takes precedence: when roles to set are present, the complete-transmission flag is
		// "true" and any Add or Remove lists in the map are ignored.
		if (!Util.isEmpty(rolesToBeSet)) {
			/*
			 * The provisionRole XML contains the details of request parameters The
			 * following are to be sent through the XML 1) userId - nativeIdentifier
			 * 2) BusinessPartnerRoleCode 3) Role List which is to be set
			 */
			provisionXmlEnvelope = new StringBuilder(
					MessageFormat
							.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:aba=\"http://sap.com/xi/ABA\"><soapenv:Header /><soapenv:Body><aba:BusinessUserBundleMaintainRequest_sync><BusinessUser actionCode=''02'' personalInformationListCompleteTransmissionIndicator=\"false\" userListCompleteTransmissionIndicator=\"false\" userAssignmentListCompleteTransmissionIndicator=\"false\" workplaceInformationListCompleteTransmissionIndicator=\"false\"><PersonID>{0}</PersonID><BusinessPartnerRoleCode>BUP003</BusinessPartnerRoleCode><User actionCode=''02'' roleListCompleteTransmissionIndicator=\"{1}\">",
									escapeXml(nativeIdentifier), "true"));
			// Set roles are sent with insert action code 01. Because the role list is marked
			// complete, roles left out are dropped by the target rather than through explicit 03
			// entries.
			provisionXmlEnvelope.append(prepareRoleXMlTag(rolesToBeSet, "01"));
		} else {
			provisionXmlEnvelope = new StringBuilder(
					MessageFormat
							.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:aba=\"http://sap.com/xi/ABA\"><soapenv:Header /><soapenv:Body><aba:BusinessUserBundleMaintainRequest_sync><BusinessUser actionCode=''02'' personalInformationListCompleteTransmissionIndicator=\"false\" userListCompleteTransmissionIndicator=\"false\" userAssignmentListCompleteTransmissionIndicator=\"false\" workplaceInformationListCompleteTransmissionIndicator=\"false\"><PersonID>{0}</PersonID><BusinessPartnerRoleCode>BUP003</BusinessPartnerRoleCode><User actionCode=''02'' roleListCompleteTransmissionIndicator=\"{1}\">",
									escapeXml(nativeIdentifier), "false"));
			if (!Util.isEmpty(rolesToBeAdded)) {
				/*
				 * Appending role list to be added for provision to the XML Request.
				 * Action Code directive for role[ActionCode = 01 -> Insert,
				 * 03 -> Delete ]
				 */
				provisionXmlEnvelope.append(prepareRoleXMlTag(rolesToBeAdded, "01"));
			}
			if (!Util.isEmpty(rolesToBeRemoved)) {
				/*
				 * Appending role list to be removed for provision to the XML Request.
				 */
				provisionXmlEnvelope.append(prepareRoleXMlTag(rolesToBeRemoved, "03"));
			}
		}
		provisionXmlEnvelope.append("</User></BusinessUser></aba:BusinessUserBundleMaintainRequest_sync></soapenv:Body></soapenv:Envelope>");
		log.debug("Provision XML envelope = " + provisionXmlEnvelope.toString());
		return provisionXmlEnvelope.toString();
	}

	/**
	 * Prepare Role XML tag for add and delete role operation
	 * 
	 * @param roles
	 * @param actionCode
	 * @return
	 */
	String prepareRoleXMlTag(List<String> roles, String actionCode) {
		StringBuilder roleXmlTag = new StringBuilder();
		roles.forEach((roleName) -> {
			String roleNameTag = MessageFormat.format(
					"<Role actionCode=''{0}''><RoleName>{1}</RoleName></Role>",
					actionCode, escapeXml(roleName));
			roleXmlTag.append(roleNameTag);
		});
		return roleXmlTag.toString();
	}

	/**
	 * Performs provision operations on the basis of operation type present in
	 * Item object
	 * 
	 * @param nativeIdentifier
	 * 
	 * @param items
	 * @return
	 */
	public Map<String, List<String>> prepareReqAttributeMap(String nativeIdentifier, List<Item> items) {
		log.debug("Preparing provision attribute request map", null);
		Map<String, List<String>> provisionAttrMap = new HashMap<String, List<String>>();
		List<String> rolesToBeAdded = new ArrayList<String>();
		List<String> rolesToBeRemoved = new ArrayList<String>();
		List<String> rolesToBeSet = new ArrayList<String>();
		if (!Util.isEmpty(items)) {
			items.forEach(item -> {
				Set<String> roleNameSet = null;
				if (item.getName().equals("Business Roles")) {
					roleNameSet = prepareRoleList(item);
					if (item.getOperation().equals(Item.Operation.Add) && !Util.isEmpty(roleNameSet)) {
						rolesToBeAdded.addAll(roleNameSet);
					} else if (item.getOperation().equals(Item.Operation.Remove) && !Util.isEmpty(roleNameSet)) {
						rolesToBeRemoved.addAll(roleNameSet);
					} else if (item.getOperation().equals(Item.Operation.Set)) {
						if (!Util.isEmpty(roleNameSet)) {
							rolesToBeSet.addAll(roleNameSet);
						} else {
							try {
								// A Set with no role values becomes a removal of every role the
								// user currently holds. This costs a getAccount call plus one CSV
								// scan per role, and any lookup failure is rethrown unchecked
								// through sneakyThrow.
								List<String> roleNameList = prepareUserRoleList(nativeIdentifier);
								if (!Util.isEmpty(roleNameList)) {
									rolesToBeRemoved.addAll(roleNameList);
								} 
							} catch (Exception e) {
								SAPS4HANACloudService.sneakyThrow(e);
							}
						}
					}
				} else {
					// The list is created lazily and never cleared here, so names of unsupported
					// items from earlier update calls on this instance stay in the warning added
					// to later results.
					if (null == this.provisionAttrNotSupproted) {
						this.provisionAttrNotSupproted = new ArrayList<String>();
					}
					this.provisionAttrNotSupproted.add(item.getName());
				}
			});
		}
		if (!Util.isEmpty(rolesToBeAdded)) {
			provisionAttrMap.put(Item.Operation.Add.toString(), rolesToBeAdded);
		}
		if (!Util.isEmpty(rolesToBeRemoved)) {
			provisionAttrMap.put(Item.Operation.Remove.toString(), rolesToBeRemoved);
		}
		if (!Util.isEmpty(rolesToBeSet)) {
			provisionAttrMap.put(Item.Operation.Set.toString(), rolesToBeSet);
		}
		if (log.isDebugEnabled()) {
			log.debug("Provision attribute request map = " + provisionAttrMap.toString());
		}
		return provisionAttrMap;
	}

	// rethrows a checked exception from inside a lambda without wrapping it
    static <T extends Exception, R> R sneakyThrow(Exception t) throws T { throw (T) t; }

	List<String> prepareUserRoleList(String nativeIdentifier) throws Exception {
		List<String> userRoleList = new ArrayList<String>();		
		Map<String,Object> userDetails = getAccount(nativeIdentifier);
		Object userBusinessRoleObj = userDetails.get("Business Roles");
		if(null != userBusinessRoleObj) {
			if(userBusinessRoleObj instanceof String) {
				String roleUUID = (String)userBusinessRoleObj;
				String roleName = getRoleNameFromUUID(roleUUID);
				userRoleList.add(roleName);
			} else if (userBusinessRoleObj instanceof List) {
				List<String> roleUUIDList = (List<String>)userBusinessRoleObj;
				roleUUIDList.forEach((roleUUID) -> {
					userRoleList.add(getRoleNameFromUUID(roleUUID));
				});
			}
		}
		return userRoleList;
	}

	public Set<String> prepareRoleList(Item item) {
		// A Set removes duplicate roles within one item, but Add and Remove lists built from
		// several items can still hold duplicates.
		Set<String> businessRoleSet = new HashSet<String>();
		if (null != item) {
			Object value = item.getValue();
			if (value instanceof String) {
				if (null != value) {
					String roleName = (String) value;
					if (!roleName.isEmpty()) {
						businessRoleSet.add(getRoleNameFromUUID(roleName));
					}
				}
			} else if (value instanceof List) {
				List<String> roleList = (List<String>) value;
				roleList.forEach((roleName) -> {
					if (null != roleName) {
						businessRoleSet.add(getRoleNameFromUUID(roleName));
					}
				});
			}
		}
		return businessRoleSet;
	}

	/**
	 * Returns the "Business Role ID" of the CSV row whose identity column equals the given value.
	 * Each call rereads the whole file.
	 */
	public String getRoleNameFromUUID(String roleUUID) {
		String roleName = null;
		try {
			Map<String, Object> groupRO = getGroup(roleUUID);
			roleName = (String) groupRO.get("Business Role ID");
		} catch (ObjectNotFoundException e) {
			throw e;
		} catch (Exception e) {
			throw new ConnectorException(e);
		}
		return roleName;
	}

	/**
	 * Performs add, remove and set role operation of provided in input Item
	 * object
	 * 
	 * @param nativeIdentifier
	 * 
	 * @param items
	 * @return
	 * @throws Exception
	 */
	public Result update(String nativeIdentifier, List<Item> items) throws Exception {
		log.debug("Updating user " + nativeIdentifier);
		// creates Result with committed status
		Result result = new Result(Result.Status.Committed);
		try {
			// Get required attributes to be sent with SOAP request
			Map<String, Object> configAttr = getProvisionConfiguration();
			// Prepare the role changes requested by the items
			Map<String, List<String>> accountReqAttribute = prepareReqAttributeMap(nativeIdentifier, items);
			List<Resource> resourcesFromSoap = null;
			// prepare an xml envelope to be used in Endpoint Config object
			String provisionXMLEnvelope = prepareProvisionEnvelope(nativeIdentifier, accountReqAttribute);
			// create the endpoint for SOAP request provision
			EndpointConfig provisionEndPoint = createSOAPProvisionEndpoint(configAttr,
					provisionXMLEnvelope);
			resourcesFromSoap = executionMediator.processEndpoint(
					provisionEndPoint, null, null);

			// get HTTP status of the raw response
			int httpStatusCode = provisionEndPoint.getRawResponse().getStatus();
			if (httpStatusCode != 200) {
				result.setStatus(Result.Status.Failed);
				throwExceptionForHttpErrorCode();
			}
			if (!Util.isEmpty(this.provisionAttrNotSupproted)) {
				result.add(new Message(
						"s4hanacloud_attribute_not_supported_error",
						new Object[] { this.provisionAttrNotSupproted.toString() }).getMessage());
			}
			// The account is re-read after the change, so the returned object reflects the
			// target's state, including role UUIDs from the refreshed group cache.
			result.setObject(getAccount(nativeIdentifier));
		} catch (Exception e) {
			// A role that cannot be resolved from the CSV surfaces as ObjectNotFoundException from
			// getGroup. It is reported as an invalid request, not passed to the generic handler.
			if (e instanceof ObjectNotFoundException) {
				throw new InvalidRequestException(e.getMessage(),
						"s4hanacloud_role_not_found_suggestion", null);
			}
			sapS4HanaExceptionHandlerService.handleException(e, null,
					ISAPS4HANACloudExceptionHandlerService.ExceptionOperationTypes.UPDATE);
		}
		return result;
	}

	/**
	 * Performs disable operation by locking the user
	 * 
	 * @param nativeIdentifier
	 * @param options
	 * @return
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	public Result disable(String nativeIdentifier, Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException {
		// creates Result with committed status
		Result result = new Result(Result.Status.Committed);
		try {
			log.debug("Disabling user " + nativeIdentifier);
			// Get required attributes to be sent with SOAP request
			Map<String, Object> configAttr = getProvisionConfiguration();
			// prepare an xml envelope to be used in Endpoint Config object
			String inputXmlEnvelope = prepareLockUnlockXmlEnvelope(nativeIdentifier, false);
			// create the endpoint for SOAP request provision
			EndpointConfig provisionEndPoint = createSOAPProvisionEndpoint(configAttr,
					inputXmlEnvelope);
			executionMediator.processEndpoint(provisionEndPoint, null, null);
		} catch (Exception e) {
			sapS4HanaExceptionHandlerService.handleException(e, null,
					ISAPS4HANACloudExceptionHandlerService.ExceptionOperationTypes.UPDATE);
		}
		return result;
	}

	/**
	 * Performs enable operation by unlocking the user
	 * 
	 * @param nativeIdentifier
	 * @param options
	 * @return
	 * @throws ConnectorException
	 * @throws ObjectNotFoundException
	 */
	public Result enable(String nativeIdentifier, Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException {
		// creates Result with committed status
		Result result = new Result(Result.Status.Committed);
		try {
			log.debug("Enabling user " + nativeIdentifier);
			// Get required attributes to be sent with SOAP request
			Map<String, Object> configAttr = getProvisionConfiguration();
			// prepare an xml envelope to be used in Endpoint Config object
			String inputXmlEnvelope = prepareLockUnlockXmlEnvelope(nativeIdentifier, true);
			// create the endpoint for SOAP request provision
			EndpointConfig provisionEndPoint = createSOAPProvisionEndpoint(configAttr,
					inputXmlEnvelope);
			executionMediator.processEndpoint(provisionEndPoint, null, null);
		} catch (Exception e) {
			sapS4HanaExceptionHandlerService.handleException(e, null,
					ISAPS4HANACloudExceptionHandlerService.ExceptionOperationTypes.UPDATE);
		}
		return result;
	}

	public String prepareLockUnlockXmlEnvelope(String nativeIdentifier, boolean isRequestToEnable) {
		log.debug("Preparing lock-unlock xml envelope");
		// "X" locks (disable) and an empty indicator unlocks (enable).
		String lockIndicator = "X";
		if (isRequestToEnable) {
			lockIndicator = "";
		}
		StringBuilder lockUnlockXmlEnvelope = new StringBuilder(
				MessageFormat
						.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:aba=\"http://sap.com/xi/ABA\"><soapenv:Header /><soapenv:Body><aba:BusinessUserBundleMaintainRequest_sync><BusinessUser actionCode=''02'' personalInformationListCompleteTransmissionIndicator=\"false\" userListCompleteTransmissionIndicator=\"false\" userAssignmentListCompleteTransmissionIndicator=\"false\" workplaceInformationListCompleteTransmissionIndicator=\"false\"><PersonID>{0}</PersonID><BusinessPartnerRoleCode>BUP003</BusinessPartnerRoleCode><User actionCode=''02'' roleListCompleteTransmissionIndicator=\"{1}\">",
								escapeXml(nativeIdentifier), "false"));
		lockUnlockXmlEnvelope.append(MessageFormat
				.format("<LockedIndicator>{0}</LockedIndicator>",
						lockIndicator));
		lockUnlockXmlEnvelope.append("</User></BusinessUser></aba:BusinessUserBundleMaintainRequest_sync></soapenv:Body></soapenv:Envelope>");
		log.debug("lock-unlock XML envelope = " + lockUnlockXmlEnvelope.toString());
		return lockUnlockXmlEnvelope.toString();
	}

	/**
	 * Contains additional attributes that can be used as additional schema in
	 * account schema
	 * 
	 * @return Map mapping
	 */
	public static Map<String, String> getAdditionalSchemaAttributeMappingForAccount() {
		Map<String, String> additionalSchemaAttributesMappingForAccountRO = new HashMap<String, String>() {
			private static final long serialVersionUID = 1L;
			{
				put("Person UUID", "PersonUUID");
				put("Logon language", "User/LogonLanguageCode");
				put("Phone type", "WorkplaceInformation/PhoneInformation/PhoneType");
				put("Country dialing code", "WorkplaceInformation/PhoneInformation/CountryDialingCode");
				put("Phone number area ID", "WorkplaceInformation/PhoneInformation/PhoneNumberAreaID");
				put("Phone number subscriber ID", "WorkplaceInformation/PhoneInformation/PhoneNumberSubscriberID");
				put("Phone number extension", "WorkplaceInformation/PhoneInformation/PhoneNumberExtension");
				put("Functional title name", "WorkplaceInformation/FunctionalTitleName");
				put("Department name", "WorkplaceInformation/Department");
				put("MarkedForArchivingIndicator", "MarkedForArchivingIndicator");
				put("FormOfAddress", "PersonalInformation/FormOfAddress");
			}
		};
		return additionalSchemaAttributesMappingForAccountRO;
	}

	/**
	 * Cleanup Method
	 */
	public void cleanup() {
		// After this the mediator is closed, so the instance must not be used for further
		// requests.
		executionMediator.close();
	}

}
