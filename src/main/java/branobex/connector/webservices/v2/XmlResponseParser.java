/*
 * Turns a raw XML web service response into a list of Resource maps, one per record node.
 * parseResources parses the text into a DOM, selects the record nodes with a root XPath, and
 * passes them to getResourceObjects. getResourceObjects fills each Resource either from configured
 * attribute XPaths or, when none are configured, from the names of the record's child nodes.
 * prepareRO evaluates one XPath against one record and stores a String, a List of Strings, or a
 * string result. Namespace mappings set through setNamespaceMappings take priority over those
 * extracted from the response, and the chosen map is used for both root and attribute XPaths.
 */
package branobex.connector.webservices.v2;

import connector.common.LoggingUtil;
import connector.common.Util;
import connector.common.XmlUtil;
import connector.common.logging.Untraced;
import connector.sdk.webservices.SdkUtils;
import connector.sdk.webservices.exception.WebServicesSdkResponseException;
import connector.sdk.webservices.resource.Resource;
import connector.sdk.webservices.response.HttpResponseParser;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.logging.log4j.util.Supplier;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@Untraced
public class XmlResponseParser implements HttpResponseParser {

    private static final Class<XmlResponseParser> CLASS = XmlResponseParser.class;

    private static final LoggingUtil LOGGER = new LoggingUtil(CLASS);

    /**
     * Root XPath used when none is configured or when "//" is given; "/" selects the document node
     * itself, which getResourceObjects handles in its DOCUMENT_NODE branch.
     */
    private static final String DEFAULT_PLACEHOLDER = "/";
    /**
     * Empty by default; while empty, parseResources falls back to namespaces extracted from each
     * response.
     */
    private Map<String, String> namespaceMappings;

    public XmlResponseParser() {
        namespaceMappings = Collections.emptyMap();
    }

    /**
     * Passing an empty map restores the fallback to namespaces found in the response.
     */
    public void setNamespaceMappings(Map<String, String> namespaceMappings) {
        this.namespaceMappings = namespaceMappings;
    }

    /**
     * Parse ws response and convert it into resource objects
     *
     * @param rawResponse       Web service endpoint's response.
     * @param rootPath          XPATH to the parent node of resource objects.
     * @param attributeMappings mapping for XPATHs of attributes.
     * @return resource objects
     * @throws WebServicesSdkResponseException If any error occurs while reading/parsing xml response
     */
    @Override
    public List<Resource> parseResources(String rawResponse,
                                                String rootPath, Map<String, String> attributeMappings)
            throws WebServicesSdkResponseException {

        Date start = Calendar.getInstance().getTime();
        // A blank response returns this immutable empty list, while a parsed response returns a
        // mutable ArrayList, so callers should not rely on being able to add to the result.
        List<Resource> resourceObjects = Collections.emptyList();

        if (null == rawResponse || rawResponse.trim().isEmpty()) {
            LOGGER.debug("XML response is empty. Skipping resource parsing and returning...");
            return resourceObjects;
        }

        // This local map shadows the field: configured mappings win, and extraction runs only when
        // none are configured.
        Map<String, String> namespaceMappings = !Util.isEmpty(this.namespaceMappings) ?
                this.namespaceMappings : SdkUtils.extractNamespaces(rawResponse);

        if (Util.isEmpty(namespaceMappings)) {
            LOGGER.debug("XML namespace information is not configured in the endpoint. This may lead to parsing errors.");
        }

        try {
            if (Util.isEmpty(rootPath)) {
                //Using the default xpath. Root directly will be decoded
                LOGGER.debug("Root path not configured. Setting to default.");
                rootPath = DEFAULT_PLACEHOLDER;
            }

            // A bare "//" is not a complete XPath expression, so it is mapped to "/" and the whole
            // document becomes the single record node.
            if (Util.isNotNullOrEmpty(rootPath) && rootPath.equals("//")) {
                //Override "//" to "/"
                LOGGER.debug("Root path found '//'. Overriding to '/'.");
                rootPath = DEFAULT_PLACEHOLDER;
            }

            LOGGER.debug("Extracting ROs using attribute mapping {0} and namespaceMappings {1}", () -> attributeMappings,
                    () -> namespaceMappings);

            Document doc = XmlUtil.getDocument(rawResponse);

            // The root expression must yield a node set; a root path that evaluates to a string or
            // number fails here and is reported through the catch below.
            NodeList nodes = (NodeList) XmlUtil.evaluateXpath(doc, rootPath,
                    namespaceMappings, XPathConstants.NODESET, true);
            resourceObjects = getResourceObjects(attributeMappings, nodes, namespaceMappings);
        } catch (Exception e) {
            String msg = MessageFormat.format("Error extracting response from XML: {0}", e.getMessage());
            LOGGER.error(() -> msg, e);
            // SDK exceptions are rethrown unchanged and all others are wrapped, so callers only
            // ever see WebServicesSdkResponseException.
            throw e instanceof WebServicesSdkResponseException ? (WebServicesSdkResponseException) e :
                    new WebServicesSdkResponseException("Error extracting response from XML", e);
        }

        Date end = Calendar.getInstance().getTime();
        List<Resource> finalResourceObjects = resourceObjects;
        // The duration uses integer division of milliseconds by 60000, so a 90 second parse logs 1
        // minute and anything under a minute logs 0.
        LOGGER.debug("Resource parsing using XPath started at {0} and ended at {1}. Total {2} records processed in {3} minutes.",
                () -> start, () -> end, finalResourceObjects::size,() -> (end.getTime() - start.getTime()) / (60 * 1000));

        return resourceObjects;
    }

    /**
     * Walks the node list in order. A record with no attributes produces an empty Resource, for
     * example a node that is neither an element nor a document, or a document node when there are
     * no mappings.
     */
    private static List<Resource> getResourceObjects(Map<String, String> attributeMappings,
                                                    NodeList nodeList,
                                                    Map<String, String> namespaceMappings) {

        List<Resource> resources = new ArrayList<>();
        //nodeList returns empty if no elements found in xml,
        //it cannot return null
        if (nodeList == null || nodeList.getLength() == 0) {
            LoggingUtil.warn(CLASS, "Unable to find resource objects for provided root path", null);
            return resources;
        }

        int size = nodeList.getLength();

        XPath xpath = XmlUtil.getXpath(namespaceMappings, true);

        for (int index = 0; index < size; index++) {
            Resource resourceObject = new Resource();
            Node node = nodeList.item(index);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (Util.isEmpty(attributeMappings)) {
                    NodeList childNodeList = node.getChildNodes();
                    // Each child node's name is used as a relative XPath and stored under its
                    // unprefixed name. Two "ns:id" children are each evaluated, and each
                    // evaluation selects both, so the key "id" ends up holding a two-element list.
                    int childNodeSize = node.getChildNodes().getLength();
                    for (int i = 0; i < childNodeSize; i++) {
                        String path = childNodeList.item(i).getNodeName();
                        prepareRO(xpath, resourceObject, node, path, stripPrefix(path));
                    }
                }
                else {
                    extractROForAttributeMappings(attributeMappings, xpath, resourceObject, node);
                }
            }
            else if (node.getNodeType() == Node.DOCUMENT_NODE) {
                // Reached when the root path is "/". Mappings are evaluated against the top
                // element, so attribute XPaths here are relative to that element, not to the
                // document.
                Document doc = (Document) nodeList.item(index);
                if (Util.isEmpty(attributeMappings)) {
                    LoggingUtil.debug(CLASS, "No attribute mapping found for document node", null);
                }
                else {
                    node = doc.getDocumentElement();
                    extractROForAttributeMappings(attributeMappings, xpath, resourceObject, node);
                }
            }

            // Every node adds exactly one Resource, so the result size equals the node count.
            resources.add(resourceObject);
        }

        return resources;
    }

    /**
     * Each map key becomes the Resource attribute name, and each map value supplies the XPath
     * evaluated relative to the record node.
     */
    private static void extractROForAttributeMappings(Map<String, String> attributeMappings, XPath xpath, Resource resourceObject, Node node) {
        for (Map.Entry<String, String> attributeMapping : attributeMappings.entrySet()) {
            // Attribute XPaths are unescaped twice so that values stored doubly escaped still
            // become usable XPath. For example "&amp;lt;" first becomes "&lt;" and then "<".
            String path = StringEscapeUtils.unescapeXml(StringEscapeUtils.unescapeXml(attributeMapping.getValue()));
            String attributeMappingKey = attributeMapping.getKey();
            prepareRO(xpath, resourceObject, node, path, attributeMappingKey);
        }
    }

    /**
     * When more than one node matches, stores their text contents as a List in document order.
     * Exactly one match stores a String. Zero matches stores nothing, so the key is absent rather
     * than null.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void prepareRO(XPath xpath, Resource resourceObject, Node node, String path,
                                  String attributeMappingKey) {
        try {
            LoggingUtil.debug(CLASS, "Parsing value for attribute {0} using XPath {1}",
                    attributeMappingKey, path);
            try {
                NodeList childNodes = (NodeList) xpath.evaluate(path, node, XPathConstants.NODESET);
                if (childNodes.getLength() > 1) {
                    Object value;
                    List<String> childValues = new ArrayList<>();
                    for (int childIndex = 0; childIndex < childNodes.getLength(); childIndex++) {
                        childValues.add(childNodes.item(childIndex).getTextContent());
                    }
                    value = childValues;
                    resourceObject.put(attributeMappingKey, value);
                }
                else if (childNodes.getLength() == 1) {
                    Object value = childNodes.item(0).getTextContent();
                    resourceObject.put(attributeMappingKey, value);
                }
            } catch (XPathExpressionException e) {
                //This may be a non node type such as string
                String value = xpath.evaluate(path, node);
                resourceObject.put(attributeMappingKey, value);
                LOGGER.debug("Error evaluating XPATH ''{0}'': {1}",() -> path, () -> e.getMessage());
            }
        } catch (XPathExpressionException e) {
            LOGGER.error(() -> "Error parsing XML resource object for XPATH: " + xpath, e);
        }
    }

    /**
     * Returns the segment after the first colon: "ns:node" gives "node", "node" stays "node", and
     * "a:b:c" gives "b". Null or empty input is returned unchanged.
     */
    private static String stripPrefix(String s) {
        /*
             We need to strip any namespace prefixes as we are assuming that no two nodes will have the same name
             So <ns:node> becomes node, <dp:task> becomes task, etc
         */
        if (Util.isNotNullOrEmpty(s)) {
            String[] parts = s.split(":");
            if (parts.length > 1) {
                return parts[1];
            } else {
                return parts[0];
            }
        }
        return s;
    }

}
