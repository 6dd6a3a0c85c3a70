/*
 * Builds the XML text of an SPML modify request for one Cerner personnel record from an
 * UpdateParameter, for which toXML is the only public entry point. The constructor captures the
 * parameter's values once, and toXML writes into a single StringBuilder in a fixed order: the
 * envelope start, the modifyRequest and psoID header, and the special position and username
 * removals. Then come personnel attribute changes, relationship modifications and reference
 * modifications, and finally the envelope end. Items are sorted into per-category maps and lists
 * before anything after the special cases is written, so the output groups changes by kind rather
 * than by item order.
 */
package eldevan.connector.cerner.model;

import connector.common.Util;

import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.connector.cerner.helper.CernerEnvelopHelper;
import eldevan.connector.cerner.helper.CernerUtil;
import eldevan.connector.cerner.helper.RequestHelper;

public class ModifyRequest {

    private final String id;
    private final String targetId;
    private final List<Item> items;
    private final String version;
    /**
     * Outer keys name a reference type in lower case, and inner maps go from a display value to
     * its id, as the personnelGroup removal lookup shows.
     */
    private final Map<String, Map<String, String>> referenceData;
    private final String cernerDelimiter;
    /**
     * Only relationships named here are written, and personnelGroup removals are also dropped when
     * it is absent.
     */
    private final Set<String> schemaAttributes;
    /**
     * Maps a relationship value to the element id needed to remove that relationship.
     */
    private final Map<String, String> contentIdMap;
    private final boolean dissociateAccount;
    private final String username;

    private static final String MODIFY_REQUEST_NAMESPACE_START = "\t<modifyRequest xmlns=\"urn:oasis:names:tc:SPML:2:0\"\n\t" +
            "\txmlns:mlnm=\"urn:cerner:xmlns:security-provisioning\"\n\t" +
            "\trequestID=\"{0}\">\n";

    private static final String MODIFICATION_END = "\t\t</modification>\n";

    private static final String CAPABILITY_DATA_END = "\t\t\t</capabilityData>\n";
    private static final String MODIFY_REQUEST_END = "\t</modifyRequest>\n";

    /**
     * Stores the parameter's values as they are returned, so the items list held here is the one
     * handleSpecialCases later removes entries from.
     */
    public ModifyRequest(UpdateParameter parameter) {
        this.id = parameter.getId();
        this.targetId = parameter.getTargetId();
        this.items = parameter.getItems();
        this.version = parameter.getVersion();
        this.referenceData = parameter.getReferenceData();
        this.cernerDelimiter = parameter.getCernerDelimiter();
        this.schemaAttributes = parameter.getSchemaAttributes();
        this.contentIdMap = parameter.getContentIdMap();
        this.username = parameter.getUsername();
        this.dissociateAccount = parameter.isDisAssociateAccount();
    }

    public String toXML() {

        StringBuilder sb = new StringBuilder();
        CernerEnvelopHelper.buildStartConstructsOfEnvelop(sb);
        // the current timestamp serves as the request id
        sb.append(MessageFormat.format(MODIFY_REQUEST_NAMESPACE_START, LocalDateTime.now(), targetId));
        String psoIdRow = "\t\t<psoID ID=\"{0}\" targetID=\"{1}\"/>\n";
        sb.append(MessageFormat.format(psoIdRow, escapeXml(id), escapeXml(targetId)));
        // Every modification element goes between the psoID line and the closing modifyRequest
        // tag.
        buildModifyRequestQuery(sb);
        // Modification elements are emitted in this order: the special removals first, then each
        // username add as its item is met, then one personnel replace block, then relationships,
        // then references.
        CernerEnvelopHelper.buildEndConstructsOfEnvelop(sb, MODIFY_REQUEST_END);
        return sb.toString();
    }

    private void buildModifyRequestQuery(StringBuilder sb) {

        // When several confidentiality items are present, the last non-null one wins, and it is
        // used only by reference adds.
        String confLevel = null;

        Map<String, Object> personnelMiscAttrMap = new HashMap<>();
        Map<String, Object> personnelNameAttrMap = new HashMap<>();
        Map<String, Object> personnelAccountAttrMap = new HashMap<>();

        List<ModifiedItem> modifiedComplexItems = new ArrayList<>();
        List<ModifiedItem> modifiedReferenceItems = new ArrayList<>();

        // Position validation runs before special cases remove any position item, so it sees the
        // full list.
        RequestHelper.validatePosition(items);
        handleSpecialCases(sb);
        for (Item item : items) {
            String name = item.getName();
            Object value = item.getValue();
            // Items with a null value are ignored entirely, including relationship and reference
            // items.
            if (Objects.nonNull(value)) {
                if (CernerUtil.PERSONNEL_MISC_ATTRS.contains(name)) {
                    personnelMiscAttrMap.put(name, value);
                } else if (CernerUtil.PERSONNEL_NAME_ATTRS.contains(name)) {
                    personnelNameAttrMap.put(name, value);
                } else if (CernerUtil.ACCOUNT_ATTRS.contains(name)) {
                    // A username change is written at once as its own add modification only when
                    // the current username is empty by Util.isEmpty; otherwise it is replaced with
                    // the other account attributes.
                    if (("username").equals(name) && Util.isEmpty(username)) {
                        buildUsernameConstruct(sb, value);
                    } else {
                        personnelAccountAttrMap.put(item.getName(), value);
                    }
                } else if (CernerUtil.RELATIONSHIP_ATTR_LIST.contains(name)) {
                    constructComplexReferenceList(modifiedComplexItems, item);
                } else if (CernerUtil.REFERENCE_ATTR_LIST.contains(name)) {
                    constructComplexReferenceList(modifiedReferenceItems, item);
                } else if ("confidentialityLevel".equals(name) || "formConfLevel".equals(name)) {
                    confLevel = RequestHelper.evaluateXmlValue(value, referenceData, "confidentialityLevel");
                }
            }
        }
        // One replace modification carries all three personnel maps together, and it is skipped
        // only when all three are empty.
        if (!(personnelMiscAttrMap.isEmpty() && personnelNameAttrMap.isEmpty() && personnelAccountAttrMap.isEmpty())) {
            sb.append("\t\t<modification modificationMode=\"replace\">\n");
            RequestHelper.buildPersonnelData(sb, personnelMiscAttrMap, personnelNameAttrMap, personnelAccountAttrMap, version, schemaAttributes, referenceData);
            sb.append(MODIFICATION_END);
        }
        if (!modifiedComplexItems.isEmpty() || !modifiedReferenceItems.isEmpty()) {
            buildCapabilityDataConstruct(sb, confLevel, modifiedComplexItems, modifiedReferenceItems);
        }
    }

    /**
     * Appends the add modification for a username straight away, so it lands before the combined
     * personnel block.
     */
    private void buildUsernameConstruct(StringBuilder sb, Object value) {
        sb.append("\t\t<modification modificationMode=\"add\">\n");
        sb.append("\t\t<data>\n");
        String personnelStart = "\t\t\t<mlnm:personnel version=\"{0}\">\n";
        sb.append(MessageFormat.format(personnelStart, version));
        sb.append("\t\t\t\t<mlnm:account>\n");
        String attributeDisplayRow = "\t\t\t\t\t<mlnm:{0}>{1}</mlnm:{2}>\n";
        sb.append(MessageFormat.format(attributeDisplayRow, "username", escapeXml(value), "username"));
        sb.append("\t\t\t\t</mlnm:account>\n");
        sb.append("\t\t\t</mlnm:personnel>\n");
        sb.append("\t\t</data>\n");
        sb.append(MODIFICATION_END);
    }

    /**
     * Both special items are removed from items after their XML is written, so the later loop does
     * not treat them as ordinary attributes.
     */
    private void handleSpecialCases(StringBuilder sb) {
        Item removePositionItem = getRemovePositionItem(items);
        if (removePositionItem != null) {
            constructRemoveRequestForPosition(sb);
            items.remove(removePositionItem);
        }
        // Only the first removeUserName item whose value Util.otob accepts triggers the delete;
        // any further ones stay in the list.
        Item removeUserItem = items.stream().filter(a -> a.getName().equals("removeUserName") && (Util.otob(a.getValue()))).findFirst().orElse(null);
        if (removeUserItem != null) {
            constructRemoveUserForAccount(sb);
            items.remove(removeUserItem);
        }
    }

    /**
     * The value of dissociateAccount is written as the text "true" or "false" in the
     * disassociateAccount attribute, and the name inside the username element comes from the
     * username field rather than from an item.
     */
    private void constructRemoveUserForAccount(StringBuilder sb) {
        String modRequest = "\t\t<modification modificationMode=\"delete\" disassociateAccount=\"{0}\">\n" +
                "\t\t\t<data>\n" + "" +
                "\t\t\t\t<mlnm:personnel version=\"{1}\">\n" +
                "\t\t\t\t\t<mlnm:account>\n" +
                "\t\t\t\t\t\t<mlnm:username>{2}</mlnm:username>\n" +
                "\t\t\t\t\t</mlnm:account>\n" +
                "\t\t\t\t</mlnm:personnel>\n" +
                "\t\t\t</data>\n" +
                "\t\t</modification>\n";
        sb.append(MessageFormat.format(modRequest, dissociateAccount, version, escapeXml(username)));
    }

    /**
     * Non-string values pass through unchanged. "&" is replaced first so the entities added by
     * later replacements are not escaped again, e.g. "a<b&c" becomes "a&lt;b&amp;c".
     */
    private static Object escapeXml(Object value) {
        if (!(value instanceof String)) {
            return value;
        }
        return ((String) value).replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Clears the position by replacing it with an empty position element rather than deleting it.
     */
    private void constructRemoveRequestForPosition(StringBuilder sb) {
        String modRequest = "\t<modification modificationMode=\"replace\">\n" +
                "\t\t\t<data>\n" + "" +
                "\t\t\t\t<mlnm:personnel version=\"{0}\">\n" +
                "\t\t\t\t\t<mlnm:position></mlnm:position>\n" +
                "\t\t\t\t</mlnm:personnel>\n" +
                "\t\t\t</data>\n" +
                "\t\t</modification>\n";
        sb.append(MessageFormat.format(modRequest, version));
    }

    /**
     * Finds the single position item whose operation is Remove and returns null when there is
     * none. Two or more such items throw InvalidRequestException before any special-case XML is
     * written.
     */
    private Item getRemovePositionItem(List<Item> items) {
        Stream<Item> posStream = items.stream().filter(l -> l.getName().equals("position"));
        List<Item> posRemove = posStream.filter(i -> i.getOperation() == Item.Operation.Remove).collect(Collectors.toList());
        if (posRemove.size() > 1) {
            throw new InvalidRequestException(RequestHelper.ERROR_MESSAGE_FOR_MULTIPLE_POSITION);
        }
        return posRemove.isEmpty() ? null : posRemove.get(0);
    }

    /**
     * Relationship modifications are always written before reference modifications, whatever the
     * item order.
     */
    private void buildCapabilityDataConstruct(StringBuilder sb, String confLevel, List<ModifiedItem> complexItems, List<ModifiedItem> referenceItems) {
        buildComplexElements(sb, complexItems);
        buildReferenceElements(sb, confLevel, referenceItems);
    }

    /**
     * Normalises an item value into a string list: "A" becomes ["A"], a list is copied element by
     * element, and any other type yields an empty list while still adding a ModifiedItem.
     */
    private void constructComplexReferenceList(List<ModifiedItem> items, Item item) {
        List<String> attrList = new ArrayList<>();
        Object itemValue = item.getValue();

        if (itemValue instanceof String) {
            attrList.add(String.valueOf(itemValue));
        } else if (itemValue instanceof List<?>) {
            List<String> values = (List<String>) itemValue;
            attrList.addAll(values);
        }
        ModifiedItem modifiedItem = new ModifiedItem(item.getName(), attrList, item.getOperation());
        items.add(modifiedItem);
    }

    /**
     * Each relationship item gets its own modification element wrapping one capabilityData block,
     * closed here after the add or remove content.
     */
    private void buildComplexElements(StringBuilder sb, List<ModifiedItem> itemList) {

        for (ModifiedItem item : itemList) {
            String relationshipName = item.getName();
            Item.Operation operation = item.getOperation();

            // Relationships missing from schemaAttributes produce no XML at all, not even an empty
            // modification.
            if (!schemaAttributes.contains(relationshipName)) {
                continue;
            }
            addModificationConstruct(sb, item);
            List<String> values = item.getValue();
            if (operation == Item.Operation.Add || operation == Item.Operation.Set) {
                RequestHelper.addRelationShipElement(sb, relationshipName, values, cernerDelimiter, referenceData);
            } else if (operation == Item.Operation.Remove) {
                removeRelationShip(sb, relationshipName, values);
            }
            sb.append(CAPABILITY_DATA_END);
            sb.append(MODIFICATION_END);

        }
    }

    /**
     * Writes one relationship element per value, each pointing at the element id found in
     * contentIdMap.
     */
    private void removeRelationShip(StringBuilder sb, String relationshipName, List<String> values) {
        for (String value : values) {
            String removeRelationship = "\t\t\t\t<spmlrel:relationship typeOfRelationship=\"{0}\" xmlns:spmlrel=\"urn:cerner:xmlns:security-provisioning:relationship\">\n" +
                    "\t\t\t\t\t<spmlrel:toPsoID ID=\"{1}\" targetID=\"{2}\"/>\n" +
                    "\t\t\t\t</spmlrel:relationship>\n";

            String elementId = contentIdMap.get(value);
            if (elementId == null) {
                // A missing id aborts the whole toXML call, because the builder is local to it and
                // nothing is returned.
                throw new InvalidRequestException("Id for the attribute " + relationshipName + " not found");
            }
            sb.append(MessageFormat.format(removeRelationship, escapeXml(relationshipName), escapeXml(elementId), escapeXml(targetId)));
        }
    }

    /**
     * Add and Set both map to the add mode, and every other operation maps to delete. For example,
     * an item with operation Set produces modificationMode="add".
     */
    private void addModificationConstruct(StringBuilder sb, ModifiedItem item) {
        String cernerOperation = item.getOperation() == Item.Operation.Add || item.getOperation() == Item.Operation.Set ? "add" : "delete";
        String modificationRow = "\t\t<modification modificationMode=\"{0}\">\n";
        sb.append(MessageFormat.format(modificationRow, cernerOperation));
        sb.append("\t\t\t<capabilityData mustUnderstand=\"true\">\n");
    }

    /**
     * Unlike relationships, references are not filtered by schemaAttributes here, so every
     * reference item gets a modification element.
     */
    private void buildReferenceElements(StringBuilder sb, String confLevel, List<ModifiedItem> referenceItems) {
        for (ModifiedItem item : referenceItems) {
            String referenceName = item.getName();
            Item.Operation operation = item.getOperation();
            addModificationConstruct(sb, item);
            List<String> values = item.getValue();
            if (operation == Item.Operation.Add || operation == Item.Operation.Set) {
                // Add and Set both go through RequestHelper.addReferenceElement, which also
                // receives confLevel and targetId.
                RequestHelper.addReferenceElement(sb, confLevel, values, referenceName, referenceData, targetId);
            } else if (operation == Item.Operation.Remove) {
                removeReferenceElement(sb, referenceName, values);
            }
            sb.append(CAPABILITY_DATA_END);
            sb.append(MODIFICATION_END);
        }
    }

    /**
     * Writes one reference element per display value, so a list of two values gives two reference
     * elements inside the same capabilityData.
     */
    private void removeReferenceElement(StringBuilder sb, String referenceName, List<String> values) {

        for (String displayValue : values) {
            String id;

            if (referenceName.equals("personnelGroup")) {
                if (!schemaAttributes.contains("personnelGroup")) {
                    continue;
                }
                // personnelGroup display values are resolved through referenceData under the
                // lower-case key, while every other reference type has its id taken from the
                // display value by CernerUtil.extractID.
                id = referenceData.get("personnelGroup".toLowerCase()).get(displayValue);
            } else {
                id = CernerUtil.extractID(displayValue);
            }
            String removeReferenceElement = "\t\t\t\t<spmlref:reference typeOfReference=\"{0}\" xmlns:spmlref=\"urn:oasis:names:tc:SPML:2:0:reference\">\n" +
                    "\t\t\t\t\t<spmlref:toPsoID ID=\"{1}\" targetID=\"{2}\"/>\n " +
                    "\t\t\t\t</spmlref:reference>\n";
            sb.append(MessageFormat.format(removeReferenceElement, escapeXml(referenceName), escapeXml(id), escapeXml(targetId)));
        }
    }

}
