package eldevan.connector.netsuite.sdk;

import connector.common.Util;
import connector.common.XmlUtil;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.SdkUtils;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import eldevan.ConnectorException;
import eldevan.connector.netsuite.NetsuiteStatisticMeter;
import eldevan.connector.netsuite.OAuth1Authentication;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class have all the operations supported by employee object. All operations are implemented using
 * netsuite webservice APIs.
 */
public class NetsuiteEmployeeOperationWithSDK {

    private static ConnectorLogger log;
    private NetsuiteConnectorWithSDK netSuiteSDKConn;
    private String adminAccountId;
    private String clientId;
    private String clientSecret;
    private String tokenId;
    private String tokenSecret;
    private String dataCenterUrl;
    private int totalPages;
    private OAuth1Authentication oauth1Authentication;
    private String suiteQLBaseURL;
    private String searchId;
    private Map<String, String> namespaceMappings;

    /**
     * Reads the custom fields of the single record whose internalId equals navtiveIdentity and
     * puts the configured ones into acct. The id is concatenated into the XPath unquoted, so it
     * must be a plain value that is valid inside a predicate.
     */
    private void fetchCustomAttribute(Document doc, Map<String, Object> acct, String navtiveIdentity) {

        String expressionCustomList = "//*[local-name()='record'][@internalId=" + navtiveIdentity
                + "]/*[local-name()='customFieldList']";
        try {
            NodeList nodesWithCustom = (NodeList) XmlUtil.evaluateXpath(doc, expressionCustomList, namespaceMappings,
                    XPathConstants.NODESET);
            // configured names are compared in their escaped form, as held in the server custom field map
            List configuredCustomAttr = new ArrayList<>();
            // The server custom field map holds labels in escaped form. A configured name
            // containing < or > is escaped once by escapeXmlSpecialChar and then has its ampersand
            // escaped again, so that it matches the doubly escaped label stored in the map.
            for (String customAttribute : netSuiteSDKConn.getIiqCustomAttributeList()) {
                String attribute = Util.escapeXmlSpecialChar(customAttribute);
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
                        // A field is copied only when its internalId is known to the server map
                        // and its label is one of the configured custom attributes. If the map is
                        // null, every custom field is skipped.
                        if (netSuiteSDKConn.getServerCustEntMap() != null && netSuiteSDKConn.getServerCustEntMap().get(customInternalId) != null
                                && configuredCustomAttr.contains(netSuiteSDKConn.getServerCustEntMap().get(customInternalId))) {
                            String lableValue = (String) netSuiteSDKConn.getServerCustEntMap().get(customInternalId);
                            lableValue = Util.convertEscapeXMLCharToXmlCharacter(lableValue);
                            String typevalue = eElement.getAttribute("xsi:type");
                            String userCustomValue = eElement.getTextContent();
                            userCustomValue = Util.convertEscapeXMLCharToXmlCharacter(userCustomValue);
                            // The xsi:type value is reduced to its local part, so
                            // "platformCore:StringCustomFieldRef" becomes "StringCustomFieldRef".
                            // A type with no prefix is kept whole, because indexOf returns -1 and
                            // substring then starts at 0.
                            String type = typevalue.substring(typevalue.indexOf(':') + 1);
                            if ("BooleanCustomFieldRef".equals(type)) {
                                // Boolean.parseBoolean yields false for any text other than
                                // "true", ignoring case.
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
            // Every parse or date format failure is rethrown as a ConnectorException, which ends
            // the aggregation of this record.
            throw new ConnectorException(e);
        }
    }

    /**
     * Each key of expressionMap is an XPath expression evaluated against doc. The keys "searchId"
     * and "totalPages" are not put into the returned map; they set the matching fields instead.
     * For any other key that matches several elements, only the text of the last matching element
     * is kept.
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
                            // A non-numeric totalPages value throws NumberFormatException, which
                            // this method does not catch.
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
     * Returns null when the search response yields no resources, and in that case logErrorDetails
     * throws first. Callers therefore never receive null from the empty path, only an exception.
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
                    // A row such as "3, 5,7" splits into "3", "5" and "7", with spaces around the
                    // commas discarded.
                    roleIds.addAll(Arrays.asList(str.trim().split("\\s*,\\s*")));
                }

                // Ids are de-duplicated before partitioning, so no role id is queried twice. They
                // are then queried in chunks of at most 800 ids per request.
                roleIds = roleIds.stream().distinct().collect(Collectors.toList());
                List<List<String>> partitionedRoleList = Util.partition(roleIds, 800);
                log.debug(() -> "partitioned list size " + partitionedRoleList.size());
                Map<String, Map<String, Object>> roMap = new HashMap<>();
                for (List<String> queryRoleList : partitionedRoleList) {
                    // Each chunk's result is merged into roleIdAndNameMap. roMap itself only ever
                    // holds the result of the last chunk.
                    roMap = createROMapForREST(queryRoleList);
                    if (!Util.isEmpty(roMap)) {
                        roleIdAndNameMap.putAll(roMap);
                    }
                }
            }
        }

        return roleIdAndNameMap;
    }

    private List<String> getRoleIds(List<Resource> resourceRespWithRoleIds) {

        // Only the first resource is read. The caller guarantees the list is non-empty.
        Resource resource = resourceRespWithRoleIds.get(0);

        List<String> roleIds = Util.otol(resource.get("itemsRoleIds"));

        return roleIds;
    }

    /**
     * This method always throws. It either raises a ConnectorException built from the fault's code
     * and message, or wraps a parse failure. It also replaces namespaceMappings with the
     * namespaces of the error response.
     */
    private void logErrorDetails(EndpointConfig endpoint, String methodName) {
        String rawResp = endpoint.getRawResponse().getResponse();
        Document doc = null;
        try {
            doc = XmlUtil.getDocument(rawResp, true);
            namespaceMappings = SdkUtils.extractNamespaces(rawResp);
            String expressionForCode = "//*[local-name()='code']";
            String expressionForMessage = "//*[local-name()='message']";
            Map expressionMap = new HashMap();
            expressionMap.put("errorCode", expressionForCode);
            expressionMap.put("message", expressionForMessage);
            Map responseData = getElementData(doc, expressionMap);
            // When no code or message element is found, the text "null" appears in its place.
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

    private Map<String, String> getInputHeaderMap() {
        Map inputheaders = new HashMap();
        inputheaders.put("consumerKey", clientId);
        inputheaders.put("consumerSecret", clientSecret);
        inputheaders.put("tokenId", tokenId);
        inputheaders.put("tokenSecret", tokenSecret);
        // The realm is the account id in upper case. This throws if adminAccountId is null.
        inputheaders.put("realm", adminAccountId.toUpperCase());

        return inputheaders;
    }

    private Map<String, String> createHeaderForRest() {
        Map headers = new HashMap<>();
        // The signature covers the URL and the method. If either is changed in
        // createRestEndpointConfigForRoleIds, it must be changed here too.
        headers.put("Authorization",
                oauth1Authentication.getOAuth1AuthorizationHeaders(suiteQLBaseURL, "POST", "HMAC-SHA256"));
        headers.put("Content-Type", "application/json");
        headers.put("Prefer", "transient");
        headers.put("Cookie", "NS_ROUTING_VERSION=LAGGING");
        headers.put("Cache-Control", "no-cache");
        headers.put("Accept", "application/json");
        return headers;
    }

    private Map<String, String> getSchemaAttributeMappingForRestRoles() {
        Map attrMapping = new HashMap();
        attrMapping.put("Count", "count");
        attrMapping.put("hasMore", "hasMore");
        // Collects the roleids value of every returned item into itemsRoleIds, which getRoleIds
        // reads.
        attrMapping.put("itemsRoleIds", "$.items[*].roleids");
        return attrMapping;
    }
}
