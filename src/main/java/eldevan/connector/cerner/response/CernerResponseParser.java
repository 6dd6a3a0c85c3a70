/*
 * Turns a Cerner XML response holding personnel records into connector Resource objects, one per
 * pso element. The constructor first sends a reference-data request to the configured URL and
 * builds id-to-display and display-to-id maps, which later calls use to turn codes into display
 * values. parseResources wraps each pso in the response's own header and footer so it parses as a
 * standalone document. It then fills simple attributes and the disabled flag, followed by name
 * parts, restrictions, relationships, references, confidentiality, the pso ID and permissions.
 * Relationship content strings pile up in contentIdMap, and the delimiter is static, so every
 * instance shares it.
 */
package eldevan.connector.cerner.response;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.resource.Resource;
import connector.sdk.webservices.response.HttpResponseParser;

import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Permission;
import eldevan.connector.cerner.helper.CernerEnvelopHelper;
import eldevan.connector.cerner.helper.CernerUtil;
import eldevan.connector.cerner.model.RetrieveReferenceDataRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CernerResponseParser implements HttpResponseParser {

    /**
     * Static, so all parser instances share it; it is reset from the configuration at the start of
     * every parseResources call, and the value set last wins.
     */
    private static String cernerDelimiter;

    private final ConnectorConfig              connectorConfig;
    /**
     * Outer key is the trimmed, lowercased dataType of a refData element, for example "
     * Organization " becomes "organization"; the inner map goes from reference ID to display text.
     */
    private final Map<String, Map<String, String>>  refDataMap;
    /**
     * Inverse of refDataMap, from display text to ID; when two IDs share a display text, the ID
     * read last is kept.
     */
    private final Map<String, Map<String, String>>  inverseRefDataMap;
    private final XPath                        xpath;
    /**
     * Maps each joined relationship string to the target ID of its relationship element. It fills
     * up across every record parsed by this instance and is not cleared here, so an identical
     * string from a later record replaces the earlier ID.
     */
    private final Map<String, String>               contentIdMap;

    private static final ConnectorLogger LOGGER         = ConnectorLogger.getLogger(CernerResponseParser.class);

    @SuppressWarnings("all")
    public CernerResponseParser(ConnectorConfig connectorConfig) throws CloneNotSupportedException {

        this.refDataMap = new HashMap<>();
        this.inverseRefDataMap = new HashMap<>();
        this.contentIdMap = new HashMap<>();
        this.connectorConfig = connectorConfig;
        XPathFactory xpathfactory = XPathFactory.newInstance();
        this.xpath = xpathfactory.newXPath();

        this.constructReferenceData();
    }

    private static void initializeAttributes(String delimiter) {
        // Falls back to "#~#" when the configured delimiter is empty.
        CernerResponseParser.cernerDelimiter = Util.isEmpty(delimiter) ? "#~#" : delimiter;
    }

    /**
     * get List of resources from input string
     *
     * @param rawResponse       Represents Response String
     * @param rootPath          Represents path to node containing a list of objects to be processed into Resources
     * @return                  Resources containing Connector data
     */
    @Override
    public List<Resource> parseResources(String rawResponse, String rootPath, Map<String, String> attributeMappings) {

        // Must run before any evaluate method, since restrictions, relationships and
        // confidentiality join their parts with this delimiter.
        initializeAttributes(connectorConfig.getString("cernerDelimiter"));
        final List<Resource> roList = new ArrayList<>();
        // Attributes are filtered against the account schema's attribute names, whatever rootPath
        // or mappings are passed.
        final Set<String> schemaAttributes = new HashSet<>(getSchemaAttributesByObjectType("account"));

        // Each pso element comes back as a raw XML string, and an empty list means nothing
        // matched.
        List<String> psoElementList = CernerUtil.getRawPsoElements(rawResponse, "//*[local-name()='pso']", false);
        if (psoElementList.isEmpty()) {
            // no record found case
            LOGGER.debug(() -> "No response detected for this filter combination");
            return roList;
        }

        // Start and end in the response.
        final Map<String, String> headerFooterMap = CernerUtil.getHeaderAndFooterOfResponse(rawResponse, xpath);

        // A record that fails, including one that raises ConnectorException from
        // constructResourceObject, is logged and skipped, so one bad pso does not drop the rest of
        // the batch.
        psoElementList.forEach(pso -> {
            try {
                // Surrounds one pso with the response's start and end parts, so the document-wide
                // "//" queries used later see only this record.
                String psoXml = headerFooterMap.get("start") + "\n" + pso + "\n" + headerFooterMap.get("end");
                Resource resource = constructResourceObject(psoXml, schemaAttributes);
                roList.add(resource);
            } catch (final Exception e) {
                LOGGER.warn(() -> "Not able to aggregate Personnel with response " + pso, e);
            }
        });
        return roList;
    }


    /**
     * returns list of schema attributes by object type
     *
     * @param objectType        Represents schema type
     * @return                  list of all attributes
     */
    public List<String> getSchemaAttributesByObjectType (String objectType) {
        return connectorConfig.getSchema(objectType).getAttributeNames();
    }

    private Resource constructResourceObject(final String rawResponse, Set<String> schemaAttributes) {

        Resource resource = new Resource();
        try {
            // Content is escaped before parsing. An XPath failure is wrapped in
            // ConnectorException, which the loop in parseResources catches and logs.
            String escapeRawString = CernerEnvelopHelper.escapeContent(rawResponse);

            Document xmlResponseDocument = CernerUtil.getDocument(escapeRawString);

            //Evaluating Non complex type attributes
            evaluateSimpleAttributes(xmlResponseDocument, resource, schemaAttributes);

            //Evaluating complex type element like include relationship,references
            evaluateComplexAttributes(xmlResponseDocument, resource, schemaAttributes);

        } catch (XPathExpressionException e) {
            String msg = "Error while processing xpath expression.  ";
            LOGGER.error(() -> msg, e);
            throw new ConnectorException(msg, e);
        }
        return resource;
    }

    /**
     * evaluate simple type attributes
     * @param xmlResponseDocument document create from the xml.
     * @param resource resource object.
     * @param schemaAttributes schema attributes.
     * @throws XPathExpressionException
     */
    private void evaluateSimpleAttributes(Document xmlResponseDocument, Resource resource, Set<String> schemaAttributes)
            throws XPathExpressionException {

        // A value is looked up only for list entries that the account schema also holds. An empty
        // result is skipped, and any other result is stored as its display value from the
        // reference data.
        for(String attrName : CernerUtil.SIMPLE_ATTR_LIST) {

            if (schemaAttributes.contains(attrName)) {
                String value = fetchSimpleAttrValue(xpath, xmlResponseDocument, attrName);
                if(!Util.isNothing(value)) {
                    String displayAttrValue = CernerUtil.fetchDisplayValue(attrName, value, refDataMap, attrName);
                    resource.put(attrName, displayAttrValue);
                }
            }
        }

        // Runs after the loop because it reads the begin and end dates the loop has just stored.
        evaluateDisabledAttribute(resource);
    }

    /**
     * adds *permissions* attribute
     * @param xmlResponseDocument document create from the xml.
     * @param resource resource object.
     */
    private void evaluatePermission(Document xmlResponseDocument, Resource resource) {

        // Every privilege element in the record becomes one Permission, whether or not the schema
        // declares permissions.
        NodeList nodes = CernerUtil.getNodeList(xmlResponseDocument, xpath, "privilege", "//*[local-name()=\"{0}\"]");

        List<Permission> permissions = new ArrayList<>();

        for(int i=0; i<nodes.getLength(); i++) {
            Permission p = new Permission();
            String name = nodes.item(i).getAttributes().getNamedItem("name").getTextContent();
            // Boolean.parseBoolean treats only "true" (any case) as true, so any other text, such
            // as "yes", leaves the rights null.
            boolean assigned = Boolean.parseBoolean(nodes.item(i).getAttributes().getNamedItem("assigned").getTextContent());
            p.setTarget(name);
            p.setRights(assigned ? "Assigned": null);
            permissions.add(p);
        }

        if(!permissions.isEmpty()) {
            resource.put("*permissions*", permissions);
        }
    }

    /**
     * Name parts are always evaluated, while the other groups are only evaluated when the schema
     * lists them. The pso ID and permissions are always added.
     */
    private void evaluateComplexAttributes(Document xmlResponseDocument, Resource resource, Set<String> schemaAttributes) {

        //Personnel name specific attributes
         evaluatePersonnelNameAttributes(resource, xmlResponseDocument, schemaAttributes);

        //Personnel Restriction specific attributes
        if (schemaAttributes.contains("restriction")) {
            evaluateRestriction(xmlResponseDocument, resource);
        }

        //Evaluating Relationship specific attributes and creating map(content, id) for relationship
        for(String attrName : CernerUtil.RELATIONSHIP_ATTR_LIST) {
            if (schemaAttributes.contains(attrName)) {
                evaluateRelationshipElementAndConstructContentToId(resource, xmlResponseDocument, attrName);
            }
        }

        //Evaluating reference specific attributes
        for(String attrName : CernerUtil.REFERENCE_ATTR_LIST) {
            if(schemaAttributes.contains(attrName)) {
                evaluateReferenceElement(resource, xmlResponseDocument, attrName);
            }
        }

        //Evaluating Confidentiality specific attributes
        if (schemaAttributes.contains("confidentialityLevel")) {
            evaluateConfidentiality(xmlResponseDocument, resource);
        }

        //Evaluating Pso Id attributes
        evaluatePsoID(xmlResponseDocument, resource);

        //added to account for granted permissions
        evaluatePermission(xmlResponseDocument, resource);

    }

    private void evaluatePsoID(Document xmlResponseDocument, Resource resource) {

        NodeList list = CernerUtil.getNodeList(xmlResponseDocument, xpath, "psoID", "//*[local-name()=\"{0}\"]");
        // Takes the ID attribute of the first psoID element. When there is none, item(0) is null
        // and the resulting exception makes parseResources skip the record.
        String value = list.item(0).getAttributes().getNamedItem("ID").getTextContent();

        resource.put("ID", value);
    }

    /**
     * Dates must use the form yyyy/MM/dd, and a parse failure propagates and skips the record. For
     * example, a begin date of 2030/01/01 while now is earlier gives disabled=true. An end date of
     * 2020/05/01 gives true once now is past midnight starting that day. When both dates are empty
     * the flag is false.
     */
    private void evaluateDisabledAttribute(Resource resource){
        String startDate = (String) resource.get("beginEffectiveDateTime");
        String endDate = (String) resource.get("endEffectiveDateTime");
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd");

        boolean disable = false;

        if (!Util.isEmpty(startDate)){
            LocalDate localStartDate = LocalDate.parse(startDate,dtf);
            disable = LocalDateTime.now().isBefore(localStartDate.atStartOfDay()) ? true : false;
        }
        // The end date is only checked when the begin date has not already disabled the record.
        if(!disable && !Util.isEmpty(endDate)){
            LocalDate localEndDate = LocalDate.parse(endDate,dtf);
            disable = LocalDateTime.now().isAfter(localEndDate.atStartOfDay()) ? true : false;
        }
        resource.put("*disabled*", disable);
    }

    private String fetchSimpleAttrValue(XPath xpath, Document xmlResponseDocument, String attrName) throws XPathExpressionException {

        String exp;
        // Unless fetchInvalidUsername is true, username is read only from a username element
        // directly under an account element. Otherwise the first username element anywhere in the
        // record is used.
        if ("username".equals(attrName) && !connectorConfig.getBoolean("fetchInvalidUsername")) {
            exp = "//*[local-name()=\"account\"]/*[local-name()=\"username\"]/text()";
        } else {
            exp = MessageFormat.format("//*[local-name()=\"{0}\"]/text()", attrName);
        }

        XPathExpression expression = xpath.compile(exp);

        // STRING evaluation yields the text of the first matching node in document order, or an
        // empty string when nothing matches.
        return String.valueOf(expression.evaluate(xmlResponseDocument, XPathConstants.STRING));
    }


    /**
     * To fetch the confidentiality level attribute values.
     *
     * @param xmlResponseDocument document create from the xml.
     * @param resource resource object.
     */
    private void evaluateConfidentiality(Document xmlResponseDocument, Resource resource) {
        List<String> confList = new ArrayList<>();

        // Each confidentiality level is paired with the organization of the relationship that
        // holds it, and that organization is found on the level's great-grandparent element.
        NodeList nodes = CernerUtil.getNodeList(xmlResponseDocument, xpath, "confidentialityLevel", "//*[local-name()=\"{0}\"]");

        for (int i = 0; i < nodes.getLength(); i++) {
            String name = nodes.item(i).getLocalName();

            // Skips nodes that have no local name, such as nodes built without namespace
            // awareness.
            if (name != null && name.trim().length() > 0) {

                String confLevel = nodes.item(i).getTextContent();
                String confLevelDisplay = CernerUtil.fetchDisplayValue("confidentialityLevel", confLevel, refDataMap, "confidentialityLevel");

                Element parent = (Element) nodes.item(i).getParentNode().getParentNode().getParentNode();

                String nsPrefix = parent.getPrefix();
                // The lookup uses the parent's own prefix, so it only finds a toPsoID written with
                // that same prefix, and it takes the first one.
                String orgId = parent.getElementsByTagName(nsPrefix + ":" + "toPsoID").item(0).getAttributes().getNamedItem("ID").getTextContent();
                String orgDisplayName = CernerUtil.fetchDisplayValue("organization", orgId,
                                                            refDataMap, "organization");
                if (Util.isEmpty(orgDisplayName)) {
                    orgDisplayName = orgId;
                }
                // Example: level code mapped to "High" and organization ID 100 with no display
                // entry gives "High, OrganizationRelationship #~#100".
                confList.add(confLevelDisplay + ", OrganizationRelationship " +
                            cernerDelimiter + orgDisplayName);
            }
        }

        if (!confList.isEmpty()) {
            resource.put("confidentialityLevel", confList);
        }
    }

    /**
     * To evaluate the restriction for resource
     *
     * @param xmlResponseDocument document create from the xml.
     * @param resource resource object.
     */
    private void evaluateRestriction(Document xmlResponseDocument, Resource resource) {

        // Each restriction element becomes one string of its attributes as name=value pairs joined
        // by the delimiter. For example, type="A" and code="5" give "type=A#~#code=5", in the
        // order of the element's NamedNodeMap.
        NodeList nodes = CernerUtil.getNodeList(xmlResponseDocument, xpath, "restriction", "//*[local-name()=\"{0}\"]");

        List<String> restrictions = new ArrayList<>();

        for (int i = 0; i < nodes.getLength(); i++) {

            int attrLen = nodes.item(i).getAttributes().getLength();
            // An element without attributes still adds an empty string to the list.
            StringJoiner sj = new StringJoiner(cernerDelimiter);
            for (int j = 0; j < attrLen; j++) {

                String name = nodes.item(i).getAttributes().item(j).getLocalName();
                String val = nodes.item(i).getAttributes().item(j).getTextContent();
                String nameValue = name + "=" + val;

                sj.add(nameValue);
            }
            restrictions.add(sj.toString());
        }
        if (!restrictions.isEmpty()) {
            resource.put("restriction", restrictions);
        }
    }

    /**
     * To evaluate the relationship for resource.
     *
     * @param resource resource object.
     * @param xmlResponseDocument document create from the xml.
     */
    private void evaluateRelationshipElementAndConstructContentToId(Resource resource, Document xmlResponseDocument, String attributeName) {

        // Each matching element becomes one string of its child elements as name=display pairs.
        // Text and whitespace children have no local name and are dropped. For example, children
        // role and status would give "role=...#~#status=...".
        NodeList nodes = CernerUtil.getNodeList(xmlResponseDocument, xpath, attributeName, "//*[local-name()=\"{0}\"]");

        List<String> elementList = new ArrayList<>();

        for (int i = 0; i < nodes.getLength(); i++) {

            // The ID is taken from this node's grandparent, the relationship element.
            String relationshipElementId = retrieveRelationshipElementId(nodes.item(i));
            NodeList nodeList = nodes.item(i).getChildNodes();
            StringJoiner sj = new StringJoiner(cernerDelimiter);
            for (int j = 0; j < nodeList.getLength(); j++) {
                String displayName = nodeList.item(j).getLocalName();
                String value = nodeList.item(j).getTextContent();
                if(!Util.isEmpty(displayName) && !Util.isEmpty(value)) {
                    String displayValue = CernerUtil.fetchDisplayValue(attributeName, value, refDataMap, displayName);
                    String nameValue = displayName + "=" + displayValue;
                    sj.add(nameValue);
                }
            }
            elementList.add(sj.toString());
            // Keyed by the joined string, so it must match exactly what was put into the resource.
            // An element without usable children is recorded under the empty string.
            contentIdMap.put(sj.toString(), relationshipElementId);
        }
        if (!elementList.isEmpty()) {
            resource.put(attributeName, elementList);
        }
    }

    private static String retrieveRelationshipElementId(Node node) {
        // Expects the grandparent to contain a toPsoID element with the grandparent's own prefix.
        // The ID of the first such element is returned trimmed.
        Element element = (Element) node.getParentNode().getParentNode();
        String prefix = element.getPrefix();
        NodeList listNode = element.getElementsByTagName(prefix + ":toPsoID");
        return listNode.item(0).getAttributes().getNamedItem("ID").getTextContent().trim();

    }

    /**
     * To evaluate the reference element for resource
     *
     * @param resource resource object.
     * @param xmlResponseDocument document create from the xml.
     */
    private void evaluateReferenceElement(Resource resource, Document xmlResponseDocument, String attributeName) {

        // Every reference element in the record is read again for each reference attribute. Only
        // those whose typeOfReference equals attributeName are kept.
        NodeList nodeList = CernerUtil.getNodeList(xmlResponseDocument, xpath, "reference", "//*[local-name()=\"{0}\"]");

        List<String> referenceElementList = new ArrayList<>();
        for (int i = 0; i < nodeList.getLength(); i++) {

            NamedNodeMap attributes = nodeList.item(i).getAttributes();

            String val = attributes != null && attributes.getNamedItem("typeOfReference") != null ?
                    attributes.getNamedItem("typeOfReference").getTextContent() : null;

            if (!Util.isEmpty(val) && val.equals(attributeName)) {
                NodeList nodeChildRefList = nodeList.item(i).getChildNodes();
                // Only the first toPsoID child of each matching reference is used, which is why
                // the loop breaks.
                for (int j = 0; j < nodeChildRefList.getLength(); j++) {
                    String localName = nodeChildRefList.item(j).getLocalName();
                    if (!Util.isEmpty(localName) && localName.equals("toPsoID")) {
                        String id = nodeChildRefList.item(j).getAttributes().getNamedItem("ID").getTextContent();
                        String value = CernerUtil.fetchDisplayValue(attributeName, id, refDataMap, attributeName);

                        if (Util.isEmpty(val)) {
                            referenceElementList.add(id);
                        } else if (attributeName.equals("organization")) {
                            referenceElementList.add(value + " (" + id + ")");
                        } else if (attributeName.equals("personnelGroup")) {
                            referenceElementList.add(value);
                        } else {
                            referenceElementList.add(id);
                        }
                        break;
                    }
                }
            }
        }
        if (!referenceElementList.isEmpty()) {
            resource.put(attributeName, referenceElementList);
        }
    }

    /**
     * To fetch the personnelName attributes values.
     *
     * @param resource
     * @param xmlResponseDocument
     * @param schemaAttributes
     */
    private void evaluatePersonnelNameAttributes(Resource resource, Document xmlResponseDocument,
                                                 Set<String> schemaAttributes) {

        // Reads only the first personnelName element. When there is none, item(0) is null and the
        // record is skipped by parseResources.
        NodeList nodes = CernerUtil.getNodeList(xmlResponseDocument, xpath, "personnelName", "//*[local-name()=\"{0}\"]");

        NodeList childNodes = nodes.item(0).getChildNodes();

        for (int i = 0; i < childNodes.getLength(); i++) {

            String subAttributeName = childNodes.item(i).getLocalName();
            String value = childNodes.item(i).getTextContent();
            // Child elements named like schema attributes are copied as raw text, with no
            // reference-data lookup. Text nodes have a null local name, which the HashSet reports
            // as absent.
            if (schemaAttributes.contains(subAttributeName)) {
                resource.put(subAttributeName, value);
            }
        }
    }

    private void constructReferenceData() throws CloneNotSupportedException {

        String targetID = connectorConfig.getString("targetID");
        String url = connectorConfig.getString("url");
        List<String> schemaAttrs = getSchemaAttributesByObjectType("account");
        // The request asks for reference data covering the account schema's attributes. It is sent
        // to the configured URL, and the reply is parsed with namespace wildcards.
        final String retrieveRefDataRequest = new RetrieveReferenceDataRequest(targetID, schemaAttrs).toXML();
        final String referenceDataResponse = CernerUtil.processXmlQueryAndFetchResponse(retrieveRefDataRequest, "", "Get Object", url);
        final Document xmlResponseDocument = CernerUtil.getDocument(referenceDataResponse);
        NodeList nodes = CernerUtil.getNodeList(xmlResponseDocument, xpath, "refData", "//*[local-name()=\"{0}\"]");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            // Only the first dataType of each refData element is used as the key. A later refData
            // with the same key replaces the earlier maps.
            String keyName = element.getElementsByTagNameNS("*", "dataType").item(0).getTextContent().trim().toLowerCase();
            Map<String, String> refData = new HashMap<>();

            NodeList valueList = element.getElementsByTagNameNS("*", "value");

            Map<String, String> inverseRefData = new HashMap<>();
            for (int j = 0; j < valueList.getLength(); j++) {
                String id = valueList.item(j).getAttributes().getNamedItem("ID").getTextContent();
                String displayValue = valueList.item(j).getAttributes().getNamedItem("display").getTextContent();
                refData.put(id, displayValue);
                inverseRefData.put(displayValue, id);
            }
            refDataMap.put(keyName, refData);
            inverseRefDataMap.put(keyName, inverseRefData);
        }
    }

    /**
     * Returns the internal map itself, so callers see and share any changes to it.
     */
    public Map<String, Map<String, String>> getInverseRefDataMap() {
        return inverseRefDataMap;
    }

    public XPath getXpath() {
        return xpath;
    }

    /**
     * Returns the live map that parseResources fills, so it reflects every record parsed so far by
     * this instance.
     */
    public Map<String, String> getContentIdMap() {
        return contentIdMap;
    }

}
