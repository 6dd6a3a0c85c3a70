package eldevan.connector.netsuite.sdk;

import connector.common.Util;
import connector.common.XmlUtil;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;

import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import eldevan.ConnectorException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class creates endPoint to retrieve records according to the object type. Also
 * it creates the record Payload.
 */
public class NetsuiteEmployeeOperationWithSDK {

	private NetsuiteConnectorWithSDK netSuiteSDKConn;
	private  String authType;
	private String dataCenterUrl;
	private  int pageSizeForBasicSearch;
	private boolean isParentRecordApplicable;
	private  String status;
	private String searchId;
	private Map<String,String> namespaceMappings;


	/**
	 * Builds the request fields for a record. Only non-null source values are copied, so a missing
	 * name or isInactive is left out of the map instead of being sent as an empty value.
	 */
	private Map<String, Object> createRecordMap(final Resource resource) {
		Map<String, Object> recordMap = new HashMap<String, Object>();
		String recordName;		
		if(null != resource.get("name"))
		{
			recordName = Util.otos(resource.get("name"));
			// The name is escaped before it is placed into the XML payload, so markup characters
			// in a record name cannot break the request.
			recordName = convertSpecialChar(recordName);
			recordMap.put("name", recordName);
		}

		Optional.ofNullable(resource.get("isInactive")).ifPresent(isInactive -> {
			recordMap.put("isInactive", isInactive);
		});
		
		// When parent handling is on and both names are present, the record's name becomes "parent
		// : child". For example, parent "Sales" and child "East" give "Sales : East", replacing
		// the plain name set above.
		if(isParentRecordApplicable){
			String parent=Util.otos(resource.get("parentName"));
			String child=Util.otos(resource.get("name"));
			// Both checks only matter if Util.otos passes null through; when either value is
			// missing, the plain name stays in place.
			if(null!=parent && null!=child) {
				recordName=parent+" : "+child;
				recordName = convertSpecialChar(recordName);
				recordMap.put("name", recordName);
			}
		}
		
		return recordMap;
	}

	private EndpointConfig createSearchEndpoint(String search, String basicSearch) {
		Map<String,String> headers=prepareSOAPHeaderMap("search");
		String messageFormatedBody = createBodyForSearch(search, basicSearch);
		Map<String, String> schemaAttributemapping = getSchemaAttributeForSearch();
		EndpointConfig endpoint = new EndpointConfigBuilder("Create Account", "Create Account")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl).headers(headers).body(messageFormatedBody)
				.authenticationProvider(new NoAuthentication()).attributeMapping(schemaAttributemapping)
				.rootPath("//platformCore:record").build();
		// Every endpoint built here extracts records from //platformCore:record, so the field
		// mapping applies to each record element in the SOAP response.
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
	
	private Map<String,String> getSchemaAttributeForSearch() {
		Map<String,String> searchAttrMapping= new HashMap<String,String>();
		// These XPaths use the listAcct and platformCore prefixes, so the SDK's namespace mappings
		// must define them or the fields will come back empty.
		searchAttrMapping.put("name", "listAcct:name");
		searchAttrMapping.put("isInactive", "listAcct:isInactive");
		if(isParentRecordApplicable){
			// The parent name mapping is added only when parent handling is on, which matches the
			// check in createRecordMap.
			searchAttrMapping.put("parentName", "listAcct:parent/platformCore:name");
		}
		return searchAttrMapping;
	}

	private String createBodyForSearch(String search, String basicSearch) {
		StringBuilder request = new StringBuilder();
		// All four namespace URIs use the same WSDL version, so the message, core, common and
		// accounting schemas must all exist in that version.
		StringBuilder soapReqStart = new StringBuilder(MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \nxmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" \nxmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \nxmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" \nxmlns:listRel1=\"urn:common{2}.platform.webservices.netsuite.com\" \nxmlns:listRel=\"urn:accounting{3}.lists.webservices.netsuite.com\">",
				netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(),
				netSuiteSDKConn.getWsdlVersion()));
		request.append(soapReqStart);
		request.append("<soapenv:Header>");
		// Only the two named auth types add a passport to the header. Any other value, or null,
		// sends the request with no credentials, because the endpoint itself uses
		// NoAuthentication.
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
		// The search and basicSearch values are placed into xsi:type attributes without escaping,
		// so they must already be valid qualified type names in the listRel and listRel1
		// namespaces.
		StringBuilder searchReq = new StringBuilder(MessageFormat.format("<urn:search><urn:searchRecord xsi:type=\"listRel:{0}\"><listRel:basic xsi:type=\"listRel1:{1}\"/></urn:searchRecord></urn:search>", search, basicSearch));
		request.append(searchReq);
		request.append("</soapenv:Body>");
		request.append("</soapenv:Envelope>");
		return request.toString();
	}
	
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
		// The page index is also written as the page size here, so page 3 asks for a page size of
		// 3 rather than pageSizeForBasicSearch.
		StringBuilder searchPrePageSize= new StringBuilder(MessageFormat.format("<searchPreferences><pageSize>{0}</pageSize><bodyFieldsOnly>false</bodyFieldsOnly></searchPreferences>", pageIndexParam));
		request.append(searchPrePageSize);
		request.append("</soapenv:Header>");
		request.append("<soapenv:Body>");
		// searchId must already hold the id from an earlier search response; if it is still null,
		// MessageFormat writes the text "null" into the request.
		StringBuilder searchReq = new StringBuilder(MessageFormat.format("<searchMoreWithId><searchId>{0}</searchId><pageIndex>{1}</pageIndex></searchMoreWithId>", searchId, pageIndexParam));
		request.append(searchReq);
		request.append("</soapenv:Body>");
		request.append("</soapenv:Envelope>");
		return request.toString();
	}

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
		// The getAll element declares its own default namespace instead of using the urn prefix,
		// but it still points at the same messages version as the envelope.
		StringBuilder getAll = new StringBuilder(MessageFormat.format("<getAll xmlns=\"urn:messages{0}.platform.webservices.netsuite.com\"><record recordType=\"{1}\"/></getAll>",
				netSuiteSDKConn.getWsdlVersion(), recrodType));
		request.append(getAll);
		request.append("</soapenv:Body>");
		request.append("</soapenv:Envelope>");
		return request.toString();
	}

	private Map<String, String> getMapUsingGetAllSoapAPI(String reocordType) throws SAXException, IOException, ParserConfigurationException, XPathExpressionException {
		EndpointConfig tcEndpoint = createGetAllEndpoint(reocordType);
		List<Resource> resources = executeEndPoint(tcEndpoint, "");
		Document doc = getDocument(tcEndpoint);
		String expressionForStatus = "//*[local-name() = 'getAllResult']/*[local-name()='status']";
		// The status is kept in a field, so it reflects whichever getAll call ran last. A false
		// isSuccess is only logged, and the records are still mapped after that.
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
						// Records flagged inactive are left out of the map, and when two active
						// records share a name the later one overwrites the earlier id.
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
		// The text is escaped first, then converted back from escapes, so the order of these two
		// calls decides the final form of the value.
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
		String updatedDate=dateValue;
		if (dateValue != null) {
			// This parser is lenient by default, so out-of-range values roll over instead of
			// failing; for example, 13/01/2020 parses as January 2021.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
			simpleDateFormat.applyPattern("MM/dd/yyyy");
			try {
				Date date = simpleDateFormat.parse(dateValue);
				SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
				// The 'Z' in the output pattern is literal text, so the result is formatted in the
				// JVM's default time zone even though it carries a UTC marker.
				date=addTime(date);
				updatedDate = outputFormat.format(date);
			} catch (Exception e) {
				throw new ConnectorException("Exception while setting Date " + e.getMessage(), e);
			}
		}
		return updatedDate;
	}


}
