package branobex.connector.webservices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import branobex.connector.webservices.v2.JsonResponseParser;
import branobex.connector.webservices.v2.XmlResponseParser;

/**
 * Reads the resources of an endpoint's reply: the records under the endpoint's root path, each attribute at
 * its path of the response mapping (JSON paths for a JSON reply, XPaths with the endpoint's namespaces for
 * XML).
 */
public class HttpResponseParser {

    private final boolean xml;

    private EndPoint endPoint;

    public HttpResponseParser(boolean xml) {
        this.xml = xml;
    }

    /** The reply of the endpoint, for getResourceObject. */
    public Object parseResponse(String response, EndPoint endPoint) {
        // The endpoint is kept on this parser for getResourceObject. parseResponse must therefore
        // run first, or getResourceObject fails on a null endpoint.
        this.endPoint = endPoint;
        return response;
    }

    /** The records of the reply; none when the mapping or the reply is empty. */
    public List<Map<String, Object>> getResourceObject(Map<String, String> mapping, Object response) {
        connector.sdk.webservices.response.HttpResponseParser parser;
        if (xml) {
            XmlResponseParser xmlParser = new XmlResponseParser();
            if (endPoint.getXpathNamespaces() != null) {
                xmlParser.setNamespaceMappings(endPoint.getXpathNamespaces());
            }
            parser = xmlParser;
        } else {
            parser = new JsonResponseParser();
        }
        // The reply must be the String that parseResponse returned. Records are looked for under
        // the endpoint's root path.
        List<? extends Map<String, Object>> resources = parser.parseResources((String) response, endPoint.getRootPath(), mapping);
        // A null from the parser becomes an empty list. The result is always a new list the caller
        // may change.
        return resources == null ? new ArrayList<>() : new ArrayList<>(resources);
    }
}
