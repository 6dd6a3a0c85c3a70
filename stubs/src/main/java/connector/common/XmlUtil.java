// Stand-in for the shared connector helper library's XML helpers (connector.common): parsing with the JDK's
// DOM, and XPath over namespace prefixes given as prefix to URI. The XPath helpers declare the parse
// failures as the library's callers catch them.
package connector.common;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XmlUtil {

    private XmlUtil() {
    }

    public static Document getDocument(String xml) throws ParserConfigurationException, SAXException, IOException {
        return getDocument(xml, true);
    }

    public static Document getDocument(String xml, boolean namespaceAware)
            throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(namespaceAware);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /** An XPath that knows the prefixes of the map (prefix to namespace URI). */
    public static XPath getXpath(Map<String, String> namespaces, boolean namespaceAware) {
        XPath xpath = XPathFactory.newInstance().newXPath();
        if (namespaceAware && namespaces != null) {
            xpath.setNamespaceContext(new NamespaceContext() {
                @Override
                public String getNamespaceURI(String prefix) {
                    String uri = namespaces.get(prefix);
                    return uri == null ? XMLConstants.NULL_NS_URI : uri;
                }

                @Override
                public String getPrefix(String uri) {
                    for (Map.Entry<String, String> e : namespaces.entrySet()) {
                        if (e.getValue().equals(uri)) {
                            return e.getKey();
                        }
                    }
                    return null;
                }

                @Override
                public Iterator<String> getPrefixes(String uri) {
                    String prefix = getPrefix(uri);
                    return prefix == null ? Collections.emptyIterator() : Collections.singleton(prefix).iterator();
                }
            });
        }
        return xpath;
    }

    public static Object evaluateXpath(Node node, String expression, Map<String, String> namespaces,
            QName returnType) throws XPathExpressionException, SAXException, IOException, ParserConfigurationException {
        return evaluateXpath(node, expression, namespaces, returnType, true);
    }

    public static Object evaluateXpath(Node node, String expression, Map<String, String> namespaces,
            QName returnType, boolean namespaceAware)
            throws XPathExpressionException, SAXException, IOException, ParserConfigurationException {
        return getXpath(namespaces, namespaceAware).evaluate(expression, node, returnType);
    }
}
