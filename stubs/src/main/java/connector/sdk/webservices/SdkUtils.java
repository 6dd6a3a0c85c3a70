// Stand-in for the web-services SDK's helpers (connector.sdk.webservices).
package connector.sdk.webservices;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public final class SdkUtils {

    private SdkUtils() {
    }

    /**
     * The namespaces declared in the XML, as prefix to URI, for XPath over it. A prefixed declaration keeps
     * its prefix; each default namespace (xmlns="...") gets the prefix tempns1, tempns2 ... in the order
     * the document first declares it.
     */
    public static Map<String, String> extractNamespaces(String xml) {
        Map<String, String> namespaces = new LinkedHashMap<>();
        try {
            XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(xml));
            int defaults = 0;
            while (reader.hasNext()) {
                if (reader.next() == XMLStreamConstants.START_ELEMENT) {
                    for (int i = 0; i < reader.getNamespaceCount(); i++) {
                        String prefix = reader.getNamespacePrefix(i);
                        String uri = reader.getNamespaceURI(i);
                        if (prefix == null || prefix.isEmpty()) {
                            if (!uri.isEmpty() && !namespaces.containsValue(uri)) {
                                namespaces.put("tempns" + (++defaults), uri);
                            }
                        } else {
                            namespaces.putIfAbsent(prefix, uri);
                        }
                    }
                }
            }
        } catch (XMLStreamException e) {
            // What was read before the malformed part is kept; parsing the document reports the fault.
        }
        return namespaces;
    }
}
