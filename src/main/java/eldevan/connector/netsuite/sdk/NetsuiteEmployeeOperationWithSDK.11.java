package eldevan.connector.netsuite.sdk;

import connector.common.Util;
import connector.common.XmlUtil;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.SensitiveTraceReturn;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.SdkUtils;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import eldevan.ConnectorException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NetsuiteEmployeeOperationWithSDK {

    private static ConnectorLogger log;

    private NetsuiteConnectorWithSDK netSuiteSDKConn;
    private ExecutionMediator executionMediator;
    private String authType;
    private String dataCenterUrl;
    private int totalPages;
    private int totalRecord;
    private int pageIndex;
    private boolean isMoreRecordsToFetch;
    private int pageSizeForBasicSearch;
    private boolean isParentRecordApplicable;
    private String status;
    private String searchId;
    private Map<String, String> namespaceMappings;
    private boolean isMoreAccToFetch;


    @SensitiveTraceReturn
    private EndpointConfig createEndPointForDeleteSOAPRequest(final String internalId) {
        Map<String, String> headers = prepareSOAPHeaderMap("delete");           
        String body = createSOAPDeleteRequest(internalId);
        Map<String, String> attributeMap = new HashMap<>();
        // These XPaths pull the success flag, error code and message out of the delete response,
        // relative to the soapenv:Envelope root.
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
    
    private String createSOAPDeleteRequest(final String internalId) {
        StringBuilder soapRequest = new StringBuilder();
        soapRequest.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                          + "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
                          + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        soapRequest.append("<soapenv:Header>");
 
        // The header only carries credentials for the two recognised auth types. Any other value,
        // or null, leaves the SOAP header empty.
        if (authType != null && authType.equals("userCredentials")) {
            soapRequest.append(getPassportElement());
        } else if (authType != null && authType.equals("tokenBasedAuthentication")) {
            soapRequest.append(getTokenPassportElement());
        }
        
        soapRequest.append("</soapenv:Header>");
        soapRequest.append("<soapenv:Body>");
        soapRequest.append("<delete>");

        // The core namespace URN includes the connector's WSDL version, so the request follows
        // whichever version is configured.
        soapRequest.append(MessageFormat.format("<baseRef internalId=\"{0}\" type=\"{1}\" xsi:type=\"ns1:{2}\" xmlns:ns1=\"urn:core{3}.platform.webservices.netsuite.com\">\n"
                                               + "      <ns1:name xsi:type=\"xsd:string\">{4}</ns1:name>\n"
                                               + "   </baseRef>",
                                                internalId, "employee", "RecordRef", netSuiteSDKConn.getWsdlVersion(), ""));
        
        // The delete element is closed here, after the deletion reason. The base reference and the
        // reason have to stay inside the same delete element.
        soapRequest.append(MessageFormat.format("<deletionReason><ns3:deletionReasonCode internalId=\"{0}\" xmlns:ns3=\"urn:core{1}.platform.webservices.netsuite.com\"/></deletionReason></delete>", "", netSuiteSDKConn.getWsdlVersion()));

        soapRequest.append("</soapenv:Body>");
        soapRequest.append("</soapenv:Envelope>");
        return soapRequest.toString();
    }
    
    public void cleanup() {
        // The fetch flag is reset before the mediator is closed.
        isMoreAccToFetch = true;
        executionMediator.close();
    }
    
    public void setEmployeeStatus(final String nativeIdentifier) {
        // Only the internal id is set, so the update request carries just the fields built from
        // this employee.
        Employee employee = new Employee();
        employee.setInternalId(nativeIdentifier);
        EndpointConfig endpointConfig = createEndPointForUpdateSOAPRequest(employee);
        List<Resource> updateResoponse = executeEndPoint(endpointConfig, "setEmployeeStatus");
        // An empty response list gives a null resource. In that case nothing is logged and no
        // exception is thrown.
        Resource respResource = !Util.isEmpty(updateResoponse) ? updateResoponse.get(0) : null;                
        
        if (null != respResource) {
            // A status that is not true causes the request body to be logged, then the service's
            // error code and message are raised as a ConnectorException.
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
    
    public void setPassword(final String nativeIdentifier, final String newPassword) {
        Employee employee = new Employee();
        employee.setInternalId(nativeIdentifier);
        // The same value goes into both password and confirmation fields, so the two always match
        // in the update request.
        employee.setPassword(newPassword);
        employee.setConfirmPassword(newPassword);
        EndpointConfig endpointConfig = createEndPointForUpdateSOAPRequest(employee);
        List<Resource> updateResoponse = executeEndPoint(endpointConfig, "setPassword");
        Resource respResource = !Util.isEmpty(updateResoponse) ? updateResoponse.get(0) : null;                
        
        if (null != respResource) {
            // Failure handling here is the same as in setEmployeeStatus: log the request, then
            // throw with the service's code and message.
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
    
    public Map<String, String> getMapUsingSearchSoapAPI(final String search, final String basicSearch, 
                                                 final boolean parentApplicable) throws SAXException, IOException, ParserConfigurationException {
        Map<String, String> recordMap = null;
        
        try {
            // This flag is stored before the search runs, so it applies to the requests built for
            // this search.
            this.isParentRecordApplicable = parentApplicable;
            recordMap = getRecordMapUsingSearch(search, basicSearch);

            // Paging only happens when the first response reports more records than fit in one
            // basic-search page. For example, 2500 records with a page size of 1000 gives 3 pages,
            // and pages 2 and 3 are merged into the result.
            if (totalRecord > pageSizeForBasicSearch) {
                isMoreRecordsToFetch = true;
                recordMap.putAll(getRecordMapUsingSearchMoreWithId());
            }
        } catch (ConnectorException e) {
            // ConnectorExceptions are rewrapped so the message names the search that failed and
            // keeps the original cause.
            throw new ConnectorException("Exception occurred while fetching Search for Provisioning operation"
                                        + " searchName : " + basicSearch + "." + " reason : " + e.getMessage(), e);
        }
        
        return recordMap;
    }
    
    private Map<String, String> getRecordMapUsingSearchMoreWithId() throws SAXException, IOException, ParserConfigurationException {
        Map<String, String> recordMap = new HashMap<>();
        // Page 1 was already read by the initial search, so searchMoreWithId starts at page 2.
        int page = 2;
        
        while (isMoreRecordsToFetch) {
            Map<String, String> tempMap = new HashMap<>();
            try {
                tempMap = getRecordMapUsingSearchMoreWithId(page);
                // The loop stops when the page just read is the last page, or when the response
                // does not report success. For example, with totalPages 3 the loop fetches pages 2
                // and 3.
                if (totalPages == pageIndex || !Util.atob(status)) {
                    isMoreRecordsToFetch = false;
                }
            } catch (ConnectorException e) {
                throw new ConnectorException("Exception occurred while fetching record from SearchMoreWithId", e);
            }
            page++;
            recordMap.putAll(tempMap);
        }
        return recordMap;
    }
    
    
    private Map<String, String> getRecordMapUsingSearch(final String search, final String basicSearch) throws SAXException, IOException, ParserConfigurationException {
        EndpointConfig tcEndpoint = createSearchEndpoint(search, basicSearch);
        List<Resource> resources = executeEndPoint(tcEndpoint, "getRecordMapUsingSearch");            
        Document doc = getDocument(tcEndpoint);
        setSearchIdAndPageIndex(doc);
        
        // A failed search status only logs details here; the records that were returned are still
        // mapped.
        if (null != status && !Util.atob(status)) {
            logErrorDetails(tcEndpoint, "getRecordMapUsingSearch");
        }
        return getRecordMap(resources, doc);
    }
    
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
     * The searchResult children are matched by local name, so these lookups work whatever
     * namespace prefix the response uses.
     */
    private void setSearchIdAndPageIndex (final Document doc) {
        try {
            String expressionFortotalRecords = "//*[local-name() = 'searchResult']/*[local-name()='totalRecords']";
            String expressionFortotalPages = "//*[local-name() = 'searchResult']/*[local-name()='totalPages']";
            String expressionForSerachId = "//*[local-name() = 'searchResult']/*[local-name()='searchId']";
            String expressionForPageIndex = "//*[local-name() = 'searchResult']/*[local-name()='pageIndex']";
            String expressionForStatus = "//*[local-name() = 'searchResult']/*[local-name()='status']";
            
            // Each call overwrites the paging fields from the latest response. The page loop in
            // getRecordMapUsingSearchMoreWithId depends on pageIndex and status being refreshed on
            // every page.
            searchId = getXMLElementValue(doc, expressionForSerachId, null);
            totalRecord = Util.otoi(getXMLElementValue(doc, expressionFortotalRecords, null));
            totalPages = Util.otoi(getXMLElementValue(doc, expressionFortotalPages, null));
            pageIndex = Util.otoi(getXMLElementValue(doc, expressionForPageIndex, null));
            // Status comes from the isSuccess attribute, not the element text. Every other field
            // here takes the element's text.
            status = getXMLElementValue(doc, expressionForStatus, "isSuccess"); 
        } catch (Exception e) {
            throw new ConnectorException("Exception occurred in setSearchIdAndPageIndex", e); 
        }
    }
    
    private String getXMLElementValue(final Document doc, final String expressionPath, final String attribute) throws SAXException, IOException, ParserConfigurationException, XPathExpressionException {
        NodeList nodes = (NodeList) XmlUtil.evaluateXpath(doc, expressionPath, namespaceMappings, XPathConstants.NODESET);
        String result = null;
        
        // Only the first element node that matches is used. If nothing matches, the result stays
        // null.
        if (null != nodes) { // returns null when no matching element is present
            for (int i = 0; i < nodes.getLength(); i++) {
                Node nNode = nodes.item(i);
                
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    // A null attribute means the element's text content is read. Otherwise the
                    // named attribute's value is returned.
                    result = null == attribute ? eElement.getTextContent() : eElement.getAttribute(attribute);
                    break;
                }
            }
        }
        return result;
    }

    private Document getDocument(final EndpointConfig endpoint) throws SAXException, IOException, ParserConfigurationException {
        HttpResponseWrapper httpRawResponse = endpoint.getRawResponse();
        // With no raw response, an empty string is parsed instead of null.
        String rawResp = ""; 
        
        if (null != httpRawResponse) {
            rawResp = httpRawResponse.getResponse();
        }
        
        // Fetching Document
        Document doc = XmlUtil.getDocument(rawResp, true);
        // This refreshes namespaceMappings as a side effect. It has to run before any XPath lookup
        // on this response, because getXMLElementValue and getRecordMap both read the mappings.
        namespaceMappings = SdkUtils.extractNamespaces(rawResp);
        
        return doc;
    }
    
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
                        // Resources are paired with record nodes by position. The i-th record node
                        // must line up with the i-th resource from the same response.
                        Map<String, Object> recrodMap = createRecordMap(resources.get(i));
                        recrodMap.put("InternalID", interanalId);
                        
                        // exclude if employee is inactive.
                        if (!Util.otob(recrodMap.get("isInactive"))) {
                            // Records are keyed by name, so a later record with the same name
                            // replaces an earlier one. Inactive employees never get into the map.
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

}
