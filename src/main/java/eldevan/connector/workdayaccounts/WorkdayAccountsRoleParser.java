/*
 * Parses the response string into a namespace-aware DOM, selects the worker nodes with one XPath,
 * then evaluates every mapped attribute expression from each worker node. The prefixes ns1 and wd
 * both resolve to the Workday bsvc namespace. An attribute holds a String when it matches once and
 * a List when it matches more often; keys containing ## always hold a List of
 * role-and-organizations strings. Any parse or XPath failure is logged and rethrown through
 * exceptionBucketing.
 */
package eldevan.connector.workdayaccounts;

import connector.common.logging.ConnectorLogger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import eldevan.connector.workday.utility.WorkDayExceptionHandler;

/**
 * Reads the workers of a Get_Workers response with their roles: one map per worker node, each
 * attribute the text of the nodes its XPath (relative to the worker) selects. An attribute named
 * "ROLE##ORGANIZATION" pairs each selected role with the organizations it is held in.
 */
public class WorkdayAccountsRoleParser {

    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkdayAccountsRoleParser.class);
    private static final String NS = "urn:com.workday/bsvc";

    private WorkdayAccountsRoleParser() {
    }

    public static List<Map<String, Object>> prepareWorkerWithRoles(String response, String workerXpath, Map<String, String> attributeMapping) {
        List<Map<String, Object>> workers = new ArrayList<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            // Turns on the JAXP secure processing limits while the response text is parsed.
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(response)));
            XPath xpath = XPathFactory.newInstance().newXPath();
            // Any prefix other than ns1 or wd maps to no namespace, so mapped expressions must use
            // one of those two to match Workday elements.
            xpath.setNamespaceContext(new NamespaceContext() {
                public String getNamespaceURI(String prefix) {
                    return "ns1".equals(prefix) || "wd".equals(prefix) ? NS : XMLConstants.NULL_NS_URI;
                }

                public String getPrefix(String uri) {
                    return NS.equals(uri) ? "ns1" : null;
                }

                public Iterator<String> getPrefixes(String uri) {
                    return Collections.singletonList(getPrefix(uri)).iterator();
                }
            });
            NodeList workerNodes = (NodeList) xpath.evaluate(workerXpath, document, XPathConstants.NODESET);
            for (int i = 0; i < workerNodes.getLength(); i++) {
                // The attribute XPaths start at the worker element, so they are read from the worker on.
                Node worker = workerNodes.item(i);
                Map<String, Object> values = new HashMap<>();
                for (Map.Entry<String, String> attribute : attributeMapping.entrySet()) {
                    // Every occurrence of ns1:Worker/ is removed, not just a leading one. For
                    // example, ns1:Worker/ns1:Worker_Data/ns1:User_ID becomes
                    // ns1:Worker_Data/ns1:User_ID, evaluated from the worker node.
                    String expression = attribute.getValue().replace("ns1:Worker/", "");
                    NodeList nodes = (NodeList) xpath.evaluate(expression, worker, XPathConstants.NODESET);
                    List<String> texts = new ArrayList<>();
                    for (int j = 0; j < nodes.getLength(); j++) {
                        // Keys containing ## get each matched node formatted by
                        // roleWithOrganizations; other keys take the node's trimmed text content.
                        texts.add(attribute.getKey().contains("##") ? roleWithOrganizations(xpath, nodes.item(j)) : nodes.item(j).getTextContent().trim());
                    }
                    // An attribute that matches no node is left out of the map rather than stored
                    // as empty.
                    if (!texts.isEmpty()) {
                        // A single match of a plain key is stored as its String. Two or more
                        // matches, or any match of a ## key, are stored as the List, so readers
                        // must handle both shapes.
                        values.put(attribute.getKey(), texts.size() == 1 && !attribute.getKey().contains("##") ? texts.get(0) : texts);
                    }
                }
                // A worker with no matching attribute adds no map, so the list can hold fewer maps
                // than there are worker nodes.
                if (!values.isEmpty()) {
                    workers.add(values);
                }
            }
        } catch (Exception e) {
            LOGGER.error(() -> "Could not read the roles of the workers", e);
            // The throw uses the exception that exceptionBucketing builds from the failure, so
            // callers never see the raw parser or XPath exception.
            throw WorkDayExceptionHandler.exceptionBucketing(e);
        }
        return workers;
    }

    /** "Manager##Sales, Marketing": the role and the organizations it is held in. */
    private static String roleWithOrganizations(XPath xpath, Node organizationRole) throws Exception {
        // Evaluated as a string, the union yields the text of its first node in document order.
        // Attributes precede child elements, so the Descriptor wins over the Organization_Role_ID
        // whenever it is present.
        String role = xpath.evaluate("ns1:Role_Reference/@ns1:Descriptor | ns1:Role_Reference/ns1:ID[@ns1:type='Organization_Role_ID']",
                organizationRole).trim();
        NodeList organizations = (NodeList) xpath.evaluate("ns1:Role_Assignment_Data/ns1:Organization_Reference/@ns1:Descriptor",
                organizationRole, XPathConstants.NODESET);
        StringBuilder names = new StringBuilder();
        for (int k = 0; k < organizations.getLength(); k++) {
            // Organization descriptors are joined with a comma and a space. A role held in no
            // organization gives just the role and ##, for example Manager##.
            names.append(k == 0 ? "" : ", ").append(organizations.item(k).getTextContent());
        }
        return role + "##" + names;
    }
}
