package eldevan.connector.cerner.model;

import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.connector.cerner.helper.CernerEnvelopHelper;
import eldevan.connector.cerner.helper.CernerUtil;
import eldevan.connector.cerner.helper.RequestHelper;

/**
 * Builds one SPML addRequest wrapped in a SOAP envelope from a flat list of items, grouping them
 * by attribute kind before writing personnel and capability data.
 */
public class AddRequest {
  private final String targetId;
  private final List<Item> items;
  private final String version;
  private final Map<String, Map<String, String>> referenceData;
  private final String cernerDelimeter;
  private final Set<String> schemaAttributes;

  /**
   * Placeholder {0} is the request ID and {1} the target ID; literal quotes and tabs are kept
   * as-is because MessageFormat only treats single quotes and braces specially.
   */
  private static final String ADD_REQUEST_NAMESPACE_START =
      "\t<addRequest xmlns=\"urn:oasis:names:tc:SPML:2:0\"\n\t\txmlns:mlnm=\"urn:cerner:xmlns:security-provisioning\"\n\t\trequestID=\"{0}\"\n\t\ttargetID=\"{1}\">\n";
  private static final String ADD_REQUEST_END = "</addRequest>";

  /**
   * Method is a constructor for AddRequest
   *
   * @param targetId
   * @param items
   * @param version
   * @param referenceData
   * @param cernerDelimeter
   * @param schemaAttributes
   */
  public AddRequest(String targetId,
                    List<Item> items,
                    String version,
                    Map<String, Map<String, String>> referenceData,
                    String cernerDelimeter,
                    Set<String> schemaAttributes) {
    this.targetId = targetId;
    this.items = items;
    this.version = version;
    this.referenceData = referenceData;
    this.cernerDelimeter = cernerDelimeter;
    this.schemaAttributes = schemaAttributes;
  }

  /**
   * Method is used to generate add request query
   */
  public String toXML() {
    StringBuilder sb = new StringBuilder();

    //START : Add soapenv
    CernerEnvelopHelper.buildStartConstructsOfEnvelop(sb);
    //END : Add soapenv

    //START: ADD addRequest
    sb.append(MessageFormat.format(ADD_REQUEST_NAMESPACE_START, LocalDateTime.now(), targetId));
    //END: ADD addRequest

    buildAddRequestQuery(sb);
    //START: END addRequest
    CernerEnvelopHelper.buildEndConstructsOfEnvelop(sb, ADD_REQUEST_END);
    //END: END addRequest

    return sb.toString();
  }

  /**
   * Method sorts the items into attribute groups and appends the personnel and capability data
   *
   * @param sb
   */
  private void buildAddRequestQuery(StringBuilder sb) {
    String confLevel = null;
    Map<String, Object> personnelMiscAttrMap = new HashMap<>();
    Map<String, Object> personnelNameAttrMap = new HashMap<>();
    Map<String, Object> personnelAccountAttrMap = new HashMap<>();
    Map<String, List<String>> complexAttrMap = new HashMap<>();
    Map<String, List<String>> referenceAttrMap = new HashMap<>();

    int positionCount = 0;
    // Order of items matters: a later value for the same misc, name or account key replaces an
    // earlier one, and the last confidentiality key wins.
    for (Item item : items) {
      String key = item.getName();
      Object value = item.getValue();
      // The position count is checked on every item, so the request fails as soon as a second
      // position appears, even if its value is null.
      if (key.equals("position")) {
        positionCount++;
      }
      if (positionCount > 1) {
        throw new InvalidRequestException(RequestHelper.ERROR_MESSAGE_FOR_MULTIPLE_POSITION);
      }

      //if null value then ignore
      if (Objects.nonNull(value)) {
        if (CernerUtil.PERSONNEL_MISC_ATTRS.contains(key)) {
          personnelMiscAttrMap.put(item.getName(), value);
        } else if (CernerUtil.PERSONNEL_NAME_ATTRS.contains(key)) {
          personnelNameAttrMap.put(item.getName(), value);
        } else if (CernerUtil.ACCOUNT_ATTRS.contains(key)) {
          personnelAccountAttrMap.put(item.getName(), value);
        } else if (CernerUtil.RELATIONSHIP_ATTR_LIST.contains(key)) {
          constructComplexReferenceMap(complexAttrMap, key, value);
        } else if (CernerUtil.REFERENCE_ATTR_LIST.contains(key)) {
          constructComplexReferenceMap(referenceAttrMap, key, value);
        } else if ("confidentialityLevel".equals(key) || "formConfLevel".equals(key)) {
          // Both confidentialityLevel and formConfLevel resolve against the confidentialityLevel
          // reference table.
          confLevel = RequestHelper.evaluateXmlValue(value, referenceData, "confidentialityLevel");
        }
      }
    }

    // Personnel data is always written, even when all three maps are empty.
    buildPersonnelDataConstruct(sb, personnelMiscAttrMap, personnelNameAttrMap, personnelAccountAttrMap);

    // The capabilityData block is written only when at least one relationship or reference value
    // was collected.
    if (!complexAttrMap.isEmpty() || !referenceAttrMap.isEmpty())
      buildCapabilityDataConstruct(sb, confLevel, complexAttrMap, referenceAttrMap);
  }

  /**
   * Method is used to construct composite data structure
   *
   * @param complexAttrMap
   * @param itemName
   * @param itemValue
   */
  private void constructComplexReferenceMap(Map<String, List<String>> complexAttrMap, String itemName, Object itemValue) {
    // A String becomes a one-element list and a List is copied element by element; any other value
    // type adds an empty list for the key.
    List attrList = new ArrayList();
    if (itemValue instanceof String) {
      attrList.add(String.valueOf(itemValue));
    } else if (itemValue instanceof List) {
      attrList.addAll((List) itemValue);
    }

    // Repeated keys accumulate: new values come first, then those already stored, e.g. ["b"] added
    // after ["a"] gives ["b","a"].
    if (complexAttrMap.get(itemName) != null) {
      List alreadyPresentValue = complexAttrMap.get(itemName);
      attrList.addAll(alreadyPresentValue);
    }
    complexAttrMap.put(itemName, attrList);
  }


  /**
   * Method need to generate relation personnel attribute construct
   *
   * @param sb
   * @param personnelMiscAttrMap
   * @param personnelNameAttrMap
   * @param personnelAccountAttrMap
   */
  private void buildPersonnelDataConstruct(StringBuilder sb,
                                           Map<String, Object> personnelMiscAttrMap,
                                           Map<String, Object> personnelNameAttrMap,
                                           Map<String, Object> personnelAccountAttrMap) {
    RequestHelper.buildPersonnelData(sb,
        personnelMiscAttrMap,
        personnelNameAttrMap,
        personnelAccountAttrMap,
        version,
        schemaAttributes,
        referenceData);

  }

  /**
   * Method generate capabilityData construct by aggregating relationshipElement & referenceElement
   *
   * @param sb
   * @param confLevel
   * @param complexAttrMap
   * @param referenceAttrMap
   */
  private void buildCapabilityDataConstruct(StringBuilder sb, String confLevel, Map<String, List<String>> complexAttrMap, Map<String, List<String>> referenceAttrMap) {
    // Relationship elements are written before reference elements inside the one capabilityData
    // element.
    sb.append("\t<capabilityData mustUnderstand=\"true\">\n");
    buildRelationshipElementConstruct(sb, complexAttrMap);
    buildReferenceElementConstruct(sb, confLevel, referenceAttrMap);
    sb.append("\t</capabilityData>\n");

  }

  /**
   * Method is used to generate relationshipElement construct from complex Map
   *
   * @param sb
   * @param complexAttrMap
   */
  private void buildRelationshipElementConstruct(StringBuilder sb, Map<String, List<String>> complexAttrMap) {
    for (Map.Entry<String, List<String>> relationship : complexAttrMap.entrySet()) {
      String relationshipName = relationship.getKey();
      // Relationships not listed in the schema attributes are skipped; reference elements below
      // get no such filter.
      if (!schemaAttributes.contains(relationshipName)) {
        continue;
      }

      List<String> values = relationship.getValue();
      RequestHelper.addRelationShipElement(sb, relationshipName, values, cernerDelimeter, referenceData);
    }
  }

  /**
   * Method is used to generate referenceElement contruct from referenceAttrMap
   *
   * @param confLevel
   * @param sb
   * @param referenceAttrMap Reference attributes
   */
  private void buildReferenceElementConstruct(StringBuilder sb, String confLevel, Map<String, List<String>> referenceAttrMap) {
    for (Map.Entry<String, List<String>> reference : referenceAttrMap.entrySet()) {
      String referenceName = reference.getKey();
      RequestHelper.addReferenceElement(sb,
          confLevel,
          reference.getValue(),
          referenceName,
          referenceData,
          targetId);
    }
  }
}
