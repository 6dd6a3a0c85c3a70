package eldevan.connector.cerner.helper;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkResponseException;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import eldevan.connector.cerner.model.RetrieveReferenceDataRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The attributes of a Cerner personnel, and the calls that send an SPML request to Cerner and read its response.
 */
public class CernerUtil {

    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(CernerUtil.class);

    /**
     * Headers of every request: a SOAP 1.1 call with no specific action.
     */
    public static final Map<String, String> HEADERS = Map.of("Content-Type", "text/xml;charset=UTF-8", "SOAPAction", "\"\"");

    /**
     * Failures of the connection itself, on which a request is sent once more.
     */
    public static final Set<String> POSSIBLE_ERROR_MESSAGES = Set.of("Connection reset", "failed to respond");

    /**
     * The characters a last-name prefix is extended with: the 26 letters, then the digits.
     */
    public static final String[] ALPHABETS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".split("");

    /**
     * The names are used as they stand; "*password*" keeps its asterisks.
     */
    public static final List<String> ACCOUNT_ATTRS = Arrays.asList("username", "*password*");

    public static final List<String> PERSONNEL_NAME_ATTRS = Arrays.asList("title", "firstName", "middleName", "lastName");

    public static final List<String> PERSONNEL_MISC_ATTRS = Arrays.asList("birthdate", "gender", "physicianInd",
            "position", "beginEffectiveDateTime", "endEffectiveDateTime", "logicalDomain");

    /**
     * The attributes that are one text element of the personnel.
     */
    public static final List<String> SIMPLE_ATTR_LIST = Arrays.asList("username", "birthdate", "gender",
            "physicianInd", "position", "beginEffectiveDateTime", "endEffectiveDateTime", "logicalDomain");

    /**
     * fetchDisplayValue matches these against the element's display name, not the attribute name,
     * and cuts their values to yyyy/MM/dd.
     */
    public static final List<String> DATE_ATTRIBUTES = Arrays.asList("birthdate", "beginEffectiveDateTime",
            "endEffectiveDateTime");

    /**
     * The relationships: elements of their own, each a list of name=value pairs.
     */
    public static final List<String> RELATIONSHIP_ATTR_LIST = Arrays.asList("address", "phone", "personnelAlias",
            "credential");

    /**
     * The references to other objects of the target.
     */
    public static final List<String> REFERENCE_ATTR_LIST = Arrays.asList("organization", "organizationGroup",
            "personnelGroup");

    /**
     * Each *_REF_DISPLAY_NAMES list names the coded elements of one relationship. The matching
     * *_RELATED_REF_DATA list holds the tables searched for every one of those elements, in this
     * order.
     */
    public static final List<String> ADDRESS_REF_DISPLAY_NAMES = Arrays.asList("addressType", "state", "country");
    public static final List<String> ADDRESS_RELATED_REF_DATA = Arrays.asList("addressType", "state", "country");
    public static final List<String> PHONE_REF_DISPLAY_NAMES = Arrays.asList("phoneType");
    public static final List<String> PHONE_RELATED_REF_DATA = Arrays.asList("phoneType");
    public static final List<String> CRED_RELATED_REF_DISPLAY_NAMES = Arrays.asList("credentialType", "state");
    public static final List<String> CRED_RELATED_REF_DATA = Arrays.asList("credentialType", "state");

    /**
     * The code table of each coded element of a personnel alias.
     */
    public static final Map<String, String> PRSN_DISPLAYNAME_TO_ACTUALREF_MAP = Map.of("aliasType", "aliasType",
            "aliasPool", "aliasPool");

    /**
     * Static members only; never instantiated.
     */
    private CernerUtil() {
    }

    /**
     * Posts the request to Cerner and gives back the raw response. A failed request throws
     * WebServicesSdkException with the response in its message.
     */
    public static String processXmlQueryAndFetchResponse(String xml, String rootPath, String operation, String url)
            throws CloneNotSupportedException {
        // The attribute mapping is empty because callers read the raw response themselves and
        // parse it.
        EndpointConfig endpoint = new EndpointConfigBuilder(operation, operation)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                .url(url)
                .headers(HEADERS)
                .body(xml)
                .rootPath(rootPath)
                .attributeMapping(Collections.emptyMap())
                .possibleHttpErrorMessages(POSSIBLE_ERROR_MESSAGES)
                .build();
        try (ExecutionMediator mediator = new ExecutionMediator(Collections.emptyMap())) {
            mediator.processEndpoint(endpoint, null, null);
        }
        // The response is read from the endpoint after the mediator has been closed.
        return endpoint.getRawResponse().getResponse();
    }

    /**
     * The response as a namespace-aware document; a response that does not parse throws
     * WebServicesSdkResponseException.
     */
    public static Document getDocument(String xml) {
        // Namespace-aware so that lookups by local-name() and getElementsByTagNameNS("*", ...)
        // find prefixed elements.
        return parse(xml, true);
    }

    private static Document parse(String xml, boolean namespaceAware) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(namespaceAware);
            // A response that declares a DOCTYPE fails to parse, and no DTD or external entity is
            // read.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            // Every parser failure, including a null xml, surfaces as
            // WebServicesSdkResponseException.
            throw new WebServicesSdkResponseException("Unable to parse the response: " + e.getMessage(), e);
        }
    }

    /**
     * The nodes the pattern finds with the name put in its {0}.
     */
    public static NodeList getNodeList(Document document, XPath xpath, String name, String pattern) {
        try {
            return (NodeList) xpath.evaluate(MessageFormat.format(pattern, name), document, XPathConstants.NODESET);
        } catch (Exception e) {
            throw new WebServicesSdkResponseException("Unable to read " + name + " from the response", e);
        }
    }

    /**
     * The text of each node the expression finds in the response.
     */
    public static List<String> getPsoElements(String response, String expression, boolean namespaceAware) {
        NodeList nodes = evaluate(response, expression, namespaceAware);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            // getTextContent joins the text of all descendants of the node.
            values.add(nodes.item(i).getTextContent());
        }
        return values;
    }

    /**
     * The XML text of each element the expression finds in the response.
     */
    public static List<String> getRawPsoElements(String response, String expression, boolean namespaceAware) {
        NodeList nodes = evaluate(response, expression, namespaceAware);
        List<String> elements = new ArrayList<>();
        try {
            // One transformer serves all nodes. The XML declaration is left out, so each string is
            // a bare element.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            for (int i = 0; i < nodes.getLength(); i++) {
                StringWriter out = new StringWriter();
                transformer.transform(new DOMSource(nodes.item(i)), new StreamResult(out));
                elements.add(out.toString());
            }
        } catch (Exception e) {
            throw new WebServicesSdkResponseException("Unable to read the response: " + e.getMessage(), e);
        }
        return elements;
    }

    /**
     * The XPath is compiled anew on each call.
     */
    private static NodeList evaluate(String response, String expression, boolean namespaceAware) {
        try {
            // A parse failure is passed on unchanged by the first catch so its message stays. Only
            // XPath failures are wrapped as "Unable to evaluate".
            return (NodeList) XPathFactory.newInstance().newXPath().evaluate(expression, parse(response, namespaceAware),
                    XPathConstants.NODESET);
        } catch (WebServicesSdkResponseException e) {
            throw e;
        } catch (Exception e) {
            throw new WebServicesSdkResponseException("Unable to evaluate " + expression, e);
        }
    }

    /**
     * The text of the response before its first pso element ("start") and after its last one ("end"), so
     * that one pso put between them is a whole document.
     */
    public static Map<String, String> getHeaderAndFooterOfResponse(String response, XPath xpath) {
        // The response must hold at least one pso element.
        String psoName;
        try {
            // name() gives the name with its prefix as written, e.g. "spml:pso", so the same text
            // can be searched for in the raw response.
            psoName = xpath.evaluate("name(//*[local-name()='pso'])", parse(response, false));
        } catch (Exception e) {
            throw new WebServicesSdkResponseException("Unable to read the response: " + e.getMessage(), e);
        }
        String endTag = "</" + psoName + ">";
        Map<String, String> headerFooter = new HashMap<>();
        // For "<r><p:pso>a</p:pso><p:pso>b</p:pso></r>", start is "<r>" and end is "</r>".
        headerFooter.put("start", response.substring(0, response.indexOf("<" + psoName)));
        headerFooter.put("end", response.substring(response.lastIndexOf(endTag) + endTag.length()));
        return headerFooter;
    }

    /**
     * The id of a reference value shown as "display (id)"; null when it has none.
     */
    public static String extractID(String value) {
        // The last parentheses count, so "Smith (MD) (123)" gives "123". "Smith", or "x) (" with
        // its parentheses reversed, gives null.
        int open = value.lastIndexOf('(');
        int close = value.lastIndexOf(')');
        return open >= 0 && close > open ? value.substring(open + 1, close).trim() : null;
    }

    /**
     * The display value of a code read from Cerner, the way RequestHelper turns a display value into its code:
     * dates become yyyy/MM/dd, position and physicianInd stay as they are, coded elements of a relationship
     * are looked up in its code tables, anything else in the table of its name. A code that no table holds
     * stays as it is.
     */
    public static String fetchDisplayValue(String name, String value, Map<String, Map<String, String>> refDataMap,
            String displayName) {
        // position and physicianInd are never looked up, and an empty value is returned as it is.
        if (Util.isEmpty(value) || name.equals("position") || name.equals("physicianInd")) {
            return value;
        }
        if (DATE_ATTRIBUTES.contains(displayName)) {
            // "2001-02-03T00:00:00Z" becomes "2001/02/03". Values shorter than 10 characters stay
            // as they are.
            return value.length() >= 10 ? value.substring(0, 10).replace('-', '/') : value;
        }
        // Without a relationship rule, the attribute's own name is the table.
        List<String> tables = Collections.singletonList(name);
        if (name.equals("address") && ADDRESS_REF_DISPLAY_NAMES.contains(displayName)) {
            tables = ADDRESS_RELATED_REF_DATA;
        } else if (name.equals("phone") && PHONE_REF_DISPLAY_NAMES.contains(displayName)) {
            tables = PHONE_RELATED_REF_DATA;
        } else if (name.equals("credential") && CRED_RELATED_REF_DISPLAY_NAMES.contains(displayName)) {
            tables = CRED_RELATED_REF_DATA;
        } else if (name.equals("personnelAlias") && PRSN_DISPLAYNAME_TO_ACTUALREF_MAP.containsKey(displayName)) {
            tables = Collections.singletonList(PRSN_DISPLAYNAME_TO_ACTUALREF_MAP.get(displayName));
        }
        // Tables are searched in list order and the first one holding the code wins. For an
        // address element, a code present in both the addressType and state tables shows
        // addressType's value.
        for (String table : tables) {
            // constructReferenceData stores tables under lower-case names, so the table name is
            // lowered before lookup.
            Map<String, String> refData = refDataMap.get(table.toLowerCase());
            if (refData != null && refData.containsKey(value)) {
                return refData.get(value);
            }
        }
        return value;
    }

    /**
     * The code tables that the elements of a relationship attribute use; none for other attributes.
     */
    public static Collection<String> relatedReferenceData(String attribute) {
        // These names are sent by RetrieveReferenceDataRequest alongside the attribute itself.
        switch (attribute) {
            case "address":
                return ADDRESS_RELATED_REF_DATA;
            case "phone":
                return PHONE_RELATED_REF_DATA;
            case "credential":
                return CRED_RELATED_REF_DATA;
            case "personnelAlias":
                return PRSN_DISPLAYNAME_TO_ACTUALREF_MAP.values();
            default:
                return Collections.emptyList();
        }
    }

    /**
     * A date given as yyyy/MM/dd (or yyyy-MM-dd) as an XML dateTime at the start of that day (UTC).
     */
    public static String convertDateToXmlDate(String date) {
        // Only the first 10 characters count: "2001/02/03 10:00" gives "2001-02-03T00:00:00.000Z".
        // A shorter text throws StringIndexOutOfBoundsException, and an impossible date throws
        // DateTimeParseException.
        return LocalDate.parse(date.trim().substring(0, 10).replace('/', '-')) + "T00:00:00.000Z";
    }

    /**
     * The personnel an account aggregation reads: a userStatus of "active", "inactive" or "all"; without one,
     * the active personnel when isActive is set, else all.
     */
    public static StatusType evaluateStatusType(String userStatus, boolean isActive) {
        // Only a missing or empty status falls back to the isActive flag.
        if (Util.isNullOrEmpty(userStatus)) {
            return isActive ? StatusType.ACTIVE : StatusType.IGNORE_STATUS;
        }
        // Surrounding spaces and case are ignored. Any other value, e.g. "disabled", reads all
        // personnel.
        switch (userStatus.trim().toLowerCase()) {
            case "active":
                return StatusType.ACTIVE;
            case "inactive":
                return StatusType.INACTIVE;
            default:
                return StatusType.IGNORE_STATUS;
        }
    }

    /**
     * The searches of an account aggregation, each "firstName=lastName" (name prefixes, "*" for any first
     * name): the configured list or comma-separated text, else one search per character of ALPHABETS.
     */
    public static Deque<String> constructFilterList(Object filters) {
        Deque<String> list = new ArrayDeque<>();
        // Entries of a collection are trimmed one by one; text is split by Util.csvToList.
        if (filters instanceof Collection) {
            for (Object filter : (Collection<?>) filters) {
                list.add(String.valueOf(filter).trim());
            }
        } else if (filters != null) {
            list.addAll(Util.csvToList(filters.toString()));
        }
        // Null, an empty list or empty text gives 36 searches: "*=A" to "*=Z", then "*=0" to
        // "*=9".
        if (list.isEmpty()) {
            for (String character : ALPHABETS) {
                list.add("*=" + character);
            }
        }
        return list;
    }

    /**
     * The reference data of the attributes: for each data type (its name in lower case), code to display value.
     */
    public static Map<String, Object> constructReferenceData(XPath xpath, String targetId, String url,
            List<String> attributes) throws CloneNotSupportedException {
        // An empty root path; the response is parsed here rather than mapped.
        String response = processXmlQueryAndFetchResponse(new RetrieveReferenceDataRequest(targetId, attributes).toXML(),
                "", "Get Object", url);
        NodeList nodes = getNodeList(getDocument(response), xpath, "refData", "//*[local-name()=\"{0}\"]");
        Map<String, Object> referenceData = new HashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            // Lower-cased so that fetchDisplayValue finds the table by its lowered name.
            String dataType = element.getElementsByTagNameNS("*", "dataType").item(0).getTextContent().trim().toLowerCase();
            NodeList values = element.getElementsByTagNameNS("*", "value");
            Map<String, String> codes = new HashMap<>();
            for (int j = 0; j < values.getLength(); j++) {
                Element value = (Element) values.item(j);
                // A repeated ID keeps the last display value.
                codes.put(value.getAttribute("ID"), value.getAttribute("display"));
            }
            // A data type returned twice keeps only its later code map.
            referenceData.put(dataType, codes);
        }
        LOGGER.debug(() -> "Reference data read for " + referenceData.keySet());
        return referenceData;
    }
}
