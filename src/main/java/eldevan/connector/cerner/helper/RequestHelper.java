/*
 * Builds the indented XML fragments of a provisioning request into a caller-supplied
 * StringBuilder: the personnel data block, SPML reference elements and relationship elements.
 * Display values are turned into the codes the target expects by lookups in a reference-data map.
 * That map is keyed by lowercased table name, and each table maps display value to code. The
 * public builders append in call order, so callers must call them in the order the message needs.
 * fetchXmlValue chooses the conversion for each value, and the two getXmlValueForDisplayName
 * overloads throw when a mapped display name has no reference entry. Two request checks sit beside
 * them: one rejects more than one added position, and one spots modify requests that carry nothing
 * but status.
 */
package eldevan.connector.cerner.helper;

import connector.common.logging.ConnectorLogger;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.ConnectorException;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.Util;

/**
 * Static helpers only; the private constructor keeps it from being instantiated.
 */
public class RequestHelper {

	private static final ConnectorLogger log = ConnectorLogger.getLogger(RequestHelper.class);

	/**
	 * Error message if multiple positions were selected
	 */
	public static String ERROR_MESSAGE_FOR_MULTIPLE_POSITION = "Ensure that only one position is selected.";
	
	/**
	 * Constructor
	 */
	private RequestHelper() {
		
	}

	/**
	 * Fetch xml value for corresponding display name
	 *
	 * @param name
	 * @param value
	 * @param displayName
	 * @param referenceData
	 * @return
	 */
	private static String fetchXmlValue(String name, String value, String displayName, Map<String, Map<String, String>> referenceData) {
		// Empty input yields null, and callers treat null as "no reference found".
		if (Util.isEmpty(value))
			return null;

		String xmlValue = null;
		// The date check runs first and goes by display name, so a date display name inside an
		// address or credential relationship is converted as a date and never looked up.
		if (CernerUtil.DATE_ATTRIBUTES.contains(displayName))
			xmlValue = CernerUtil.convertDateToXmlDate(value);
		else if (name.equals("position") || name.equals("physicianInd"))
			xmlValue = value;
		else if (name.equals("address"))
			xmlValue = getXmlValueForDisplayName(value, displayName, referenceData, CernerUtil.ADDRESS_REF_DISPLAY_NAMES, CernerUtil.ADDRESS_RELATED_REF_DATA, "address");
		else if (name.equals("phone"))
			xmlValue = getXmlValueForDisplayName(value, displayName, referenceData, CernerUtil.PHONE_REF_DISPLAY_NAMES, CernerUtil.PHONE_RELATED_REF_DATA, "phone");
		else if (name.equals("personnelAlias"))
			xmlValue = getXmlValueForDisplayName(value, displayName, referenceData, CernerUtil.PRSN_DISPLAYNAME_TO_ACTUALREF_MAP, "personnelAlias");
		else if (name.equals("credential"))
			xmlValue = getXmlValueForDisplayName(value, displayName, referenceData, CernerUtil.CRED_RELATED_REF_DISPLAY_NAMES, CernerUtil.CRED_RELATED_REF_DATA, "credential");
		else {
			// Default path: the table is the element name lowercased, so "personnelGroup" reads
			// table "personnelgroup", and a value missing from it leaves the result null.
			Map refMap = referenceData.get(name.toLowerCase());
			if (!Util.isEmpty(refMap) && refMap.containsKey(value))
				xmlValue = (String) refMap.get(value);
		}

		return xmlValue;
	}

	/**
	 * Get the xml corresponding to the display name
	 *
	 * @param value
	 * @param displayName
	 * @param referenceData
	 * @param displayNameToActualRef
	 * @param attributeName
	 * @return
	 */
	private static String getXmlValueForDisplayName(String value, String displayName, Map<String, Map<String, String>> referenceData, Map<String, String> displayNameToActualRef, String attributeName) {
		String xmlValue;
		// Only display names in the mapping need a lookup; any other display name passes its value
		// through unchanged.
		if (displayNameToActualRef.containsKey(displayName)) {
			String actualRefDataName = displayNameToActualRef.get(displayName);
			Map refDataMap = referenceData.get(actualRefDataName.toLowerCase());
			// A missing table or a missing entry gives null, which is then turned into a
			// ConnectorException rather than returned.
			xmlValue = Util.isEmpty(refDataMap) ? null : (String) refDataMap.get(value);
			log.diag(() -> "actual Ref Data Name " + actualRefDataName);
			log.diag(() -> "XML Value for Personal Alias: " + xmlValue);
			if (Util.isEmpty(xmlValue))
				throwExceptionForEmptyReferenceData(attributeName, displayName);
		}
		else
			xmlValue = value;

		return xmlValue;
	}

	/**
	 * Gets Xml value for the update plan using display name
	 *
	 * @param value
	 * @param displayName
	 * @param referenceData
	 * @param attrDisplayNames
	 * @param attrRelatedReferenceData
	 * @param attributeName
	 * @return
	 */
	private static String getXmlValueForDisplayName(String value, String displayName, Map<String, Map<String, String>> referenceData,
													List<String> attrDisplayNames, List<String> attrRelatedReferenceData, String attributeName) {
		String xmlValue;
		// Tables are searched in list order and the first table holding the value wins. For
		// example, if two phone tables both hold "Home", the code from the earlier table is used.
		if (attrDisplayNames.contains(displayName)) {
			xmlValue = attrRelatedReferenceData.stream().
					map(refDataAttribute -> referenceData.get(refDataAttribute.toLowerCase())).
					filter(attributeMap -> !Util.isEmpty(attributeMap) && attributeMap.containsKey(value)).
					map(attributeMap -> attributeMap.get(value)).
					findFirst().orElse(null);
			// Unlike the default path in fetchXmlValue, a display name listed here must resolve,
			// or the whole request build fails with an exception.
			if (Util.isEmpty(xmlValue))
				throwExceptionForEmptyReferenceData(attributeName, displayName);
		}
		else
			xmlValue = value;

		return xmlValue;
	}

	/**
	 * Exception to be thrown for empty reference data
	 * @param element
	 * @param attributeName
	 */
	private static void throwExceptionForEmptyReferenceData(String element, String attributeName) {
		// Callers pass the element name first and the display name second, so the message reads,
		// for example, "Reference data not found for phone with name Type".
		String msg = "Reference data not found for " + element + " with name " + attributeName;
		ConnectorException ex = new ConnectorException(msg, null);
		log.error(() -> msg, ex);
		throw ex;
	}

	/**
	 * Encode a value for use as XML text or attribute content
	 * @param value
	 * @return
	 */
	private static String escapeXml(String value) {
		// Null passes through, so a missing value is formatted by MessageFormat as the text
		// "null".
		if (value == null)
			return null;
		StringBuilder out = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			// All five XML special characters are replaced, so the result can be used both as
			// element text and inside double-quoted attributes.
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Build the relationships section of the request message
	 *
	 * @param sb
	 * @param relationshipName
	 * @param values
	 * @param delimiter
	 * @param referenceData
	 */
	public static void addRelationShipElement(StringBuilder sb, String relationshipName, List<String> values,
														 String delimiter, Map<String, Map<String, String>> referenceData) {
		// Each template uses numbered MessageFormat placeholders, and the same argument may be
		// passed twice to fill the opening and closing tag names.
		String spmlRelStart = "\t\t\t<spmlref:relationship typeOfRelationship=\"{0}\" xmlns:spmlref=\"urn:cerner:xmlns:security-provisioning:relationship\">\n";
		String attributeDisplayRow = "\t\t\t\t\t\t<spmlref:{0}>{1}</spmlref:{2}>\n";
		String spmlRefStart = "\t\t\t\t\t<spmlref:{0} xmlns:spmlref=\"urn:cerner:xmlns:security-provisioning\">\n";
		String smplRefEnd = "\t\t\t\t\t</spmlref:{0}>\n";
		// Each string in values becomes its own relationship element, holding one child row per
		// key=value pair.
		for (String elementStr : values) {
			sb.append(MessageFormat.format(spmlRelStart, relationshipName));
			sb.append("\t\t\t\t<spmlref:data>\n");
			sb.append(MessageFormat.format(spmlRefStart, relationshipName));
			// The delimiter is a regular expression for String.split. For example,
			// "city=Austin;state=TX" split on ";" yields two rows, <spmlref:city> and
			// <spmlref:state>.
			String[] keyValue = elementStr.split(delimiter);
			for (String keyValStr : keyValue) {
				String[] keyVal = keyValStr.split("=");
				// "city" or "city=" gives fewer than two parts, because split drops trailing empty
				// strings, so the pair is skipped. In "a=b=c" only "b" is used as the value.
				if (keyVal.length < 2)
					log.debug(() -> "Skipping provisioning for " + relationshipName + " attribute with " + keyValStr + " as it is not in the correct format");
				else {
					String key = keyVal[0].trim();
					String value = keyVal[1].trim();
					String xmlValue = fetchXmlValue(relationshipName, value, key, referenceData);
					// A null from fetchXmlValue only logs and keeps the raw value. Lookups through
					// getXmlValueForDisplayName throw instead, and that exception leaves a partly
					// built element in sb.
					if (Util.isEmpty(xmlValue)) {
						log.error(() -> "Reference data not found for element " + relationshipName + " with  " + key);
						xmlValue = value;
					}
					// The key becomes the tag name as written; only the value is escaped.
					sb.append(MessageFormat.format(attributeDisplayRow, key, escapeXml(xmlValue), key));
				}
			}
			sb.append(MessageFormat.format(smplRefEnd, relationshipName));
			sb.append("\t\t\t\t</spmlref:data>\n");
			sb.append("\t\t\t</spmlref:relationship>\n");
		}
	}

	/**
	 * Build the spmlreference section of the request message
	 *
	 * @param sb
	 * @param confLevel
	 * @param values
	 * @param referenceName - Could be organization,organizationGroup, personnelGroup
	 * @param referenceData
	 * @param targetId
	 */
	public static void addReferenceElement(StringBuilder sb, String confLevel, List<String> values, String referenceName, Map<String, Map<String, String>> referenceData, String targetId) {
		String xmlWithOrganizationRelationship = "\t\t\t<spmlref1:reference typeOfReference=\"{0}\" xmlns:spmlref1=\"urn:oasis:names:tc:SPML:2:0:reference\">\n" +
				"\t\t\t\t<spmlref1:toPsoID ID=\"{1}\" targetID=\"{2}\"/>\n" +
				"\t\t\t\t\t<spmlref1:referenceData>\n" +
				"\t\t\t\t\t\t<mlnm:{3}>\n" +
				"\t\t\t\t\t\t\t<mlnm:confidentialityLevel>{4}</mlnm:confidentialityLevel>\n" +
				"\t\t\t\t\t\t</mlnm:{5}>\n" +
				"\t\t\t\t\t</spmlref1:referenceData>\n" +
				"\t\t\t</spmlref1:reference>\n";

		String xmlWithoutOrganizationRelationship = "\t\t\t<spmlref1:reference typeOfReference=\"{0}\" xmlns:spmlref1=\"urn:oasis:names:tc:SPML:2:0:reference\">\n" +
				"\t\t\t\t<spmlref1:toPsoID ID=\"{1}\" targetID=\"{2}\"/>\n" +
				"\t\t\t</spmlref1:reference>\n";

		// One reference element is appended for each entry in values.
		for (String elementStr : values) {
			String id;
			// A personnelGroup entry is a display value resolved through reference data. Other
			// reference kinds carry an ID that is extracted from the entry string.
			if ("personnelGroup".equals(referenceName))
				id = fetchXmlValue(referenceName, elementStr, referenceName, referenceData); //elementStr is the actual value
			else
				id = CernerUtil.extractID(elementStr);

			// When no ID can be found, the raw entry string is sent as the ID.
			if (Util.isEmpty(id)) {
				log.debug(() -> "Id for " + referenceName + " is not present");
				id = elementStr;
			}

			// The referenceData block with a confidentiality level is only written for
			// non-personnelGroup references and when confLevel is not null. "organization" gets
			// organizationRelationship, and any other name gets organizationGroupRelationship.
			if (!"personnelGroup".equals(referenceName) && confLevel != null) {
				String relationship = referenceName.equals("organization") ? "organizationRelationship" :
					"organizationGroupRelationship";
				sb.append(MessageFormat.format(xmlWithOrganizationRelationship, referenceName, escapeXml(id), escapeXml(targetId), relationship, escapeXml(confLevel), relationship));
			}
			else
				sb.append(MessageFormat.format(xmlWithoutOrganizationRelationship, referenceName, escapeXml(id), escapeXml(targetId)));
		}
	}

	/**
	 * Build the request element for personnel
	 *
	 * @param sb
	 * @param personnelMiscAttrMap
	 * @param personnelNameAttrMap
	 * @param personnelAccountAttrMap
	 * @param version
	 * @param schemaAttributes
	 * @param referenceData
	 */
	public static void buildPersonnelData(StringBuilder sb, Map<String, Object> personnelMiscAttrMap, Map<String, Object> personnelNameAttrMap,
													 Map<String, Object> personnelAccountAttrMap, String version, Set<String> schemaAttributes, Map<String, Map<String, String>> referenceData) {


		sb.append("\t\t<data>\n");
		String personnelStart = "\t\t\t<mlnm:personnel version=\"{0}\">\n";

		sb.append(MessageFormat.format(personnelStart, escapeXml(version)));

		String attributeDisplayRow = "\t\t\t\t\t<mlnm:{0}>{1}</mlnm:{2}>\n";
		// Elements are appended in this fixed order whatever the map order is. Only birthdate is
		// trimmed before date conversion.
		if (personnelMiscAttrMap.containsKey("birthdate")) {
			String value = String.valueOf(personnelMiscAttrMap.get("birthdate")).trim();
			String xmlValue = CernerUtil.convertDateToXmlDate(value);
			sb.append(MessageFormat.format(attributeDisplayRow, "birthdate", escapeXml(xmlValue), "birthdate"));
		}

		// Gender needs both a value and a schema entry. If the code is not found it is left out,
		// since evaluateXmlValue returns null.
		if (personnelMiscAttrMap.containsKey("gender") && schemaAttributes.contains("gender")) {
			String genderXmlValue = evaluateXmlValue(personnelMiscAttrMap.get("gender"), referenceData, "gender");
			if (genderXmlValue != null)
				sb.append(MessageFormat.format(attributeDisplayRow, "gender", escapeXml(genderXmlValue), "gender"));
		}

		if (!personnelAccountAttrMap.isEmpty()) {
			sb.append("\t\t\t\t<mlnm:account>\n");
			// Output order follows the ACCOUNT_ATTRS list, not the map. Only keys present in the
			// map are written.
			for (String accAttr : CernerUtil.ACCOUNT_ATTRS) {
				if (personnelAccountAttrMap.containsKey(accAttr)) {
					// The "*password*" key is written as a <mlnm:password> element.
					String displayVal = accAttr.equals("*password*") ? "password" : accAttr;
					// String.valueOf turns a present key with a null value into the text "null".
					String xmlValue = String.valueOf(personnelAccountAttrMap.get(accAttr));
					sb.append(MessageFormat.format(attributeDisplayRow, displayVal, escapeXml(xmlValue), displayVal));
				}
			}
			sb.append("\t\t\t\t</mlnm:account>\n");
		}

		if (!personnelNameAttrMap.isEmpty()) {
			sb.append("\t\t\t\t<mlnm:personnelName>\n");
			for (String nameAttr : CernerUtil.PERSONNEL_NAME_ATTRS) {
				if (personnelNameAttrMap.containsKey(nameAttr)) {
					String xmlValue = String.valueOf(personnelNameAttrMap.get(nameAttr));
					sb.append(MessageFormat.format(attributeDisplayRow, nameAttr, escapeXml(xmlValue), nameAttr));
				}
			}
			sb.append("\t\t\t\t</mlnm:personnelName>\n");
		}

		if (personnelMiscAttrMap.containsKey("physicianInd")) {
			String xmlValue = String.valueOf(personnelMiscAttrMap.get("physicianInd"));
			sb.append(MessageFormat.format(attributeDisplayRow, "physicianInd", escapeXml(xmlValue), "physicianInd"));
		}

		if (personnelMiscAttrMap.containsKey("position")) {
			String xmlValue = String.valueOf(personnelMiscAttrMap.get("position"));
			sb.append(MessageFormat.format(attributeDisplayRow, "position", escapeXml(xmlValue), "position"));
		}

		if (personnelMiscAttrMap.containsKey("beginEffectiveDateTime")) {
			String value = String.valueOf(personnelMiscAttrMap.get("beginEffectiveDateTime"));
			String xmlValue = CernerUtil.convertDateToXmlDate(value);
			sb.append(MessageFormat.format(attributeDisplayRow, "beginEffectiveDateTime", escapeXml(xmlValue), "beginEffectiveDateTime"));
		}

		if (personnelMiscAttrMap.containsKey("endEffectiveDateTime")) {
			String value = String.valueOf(personnelMiscAttrMap.get("endEffectiveDateTime"));
			String xmlValue = CernerUtil.convertDateToXmlDate(value);
			sb.append(MessageFormat.format(attributeDisplayRow, "endEffectiveDateTime", escapeXml(xmlValue), "endEffectiveDateTime"));
		}
		if (personnelMiscAttrMap.containsKey("logicalDomain")) {
			String xmlValue = String.valueOf(personnelMiscAttrMap.get("logicalDomain"));
			sb.append(MessageFormat.format(attributeDisplayRow, "logicalDomain", escapeXml(xmlValue), "logicalDomain"));
		}

		sb.append("\t\t\t</mlnm:personnel>\n");
		sb.append("\t\t</data>\n");

	}

	/**
	 * To make sure only one position is selected
	 *
	 * @param items
	 */
	public static void validatePosition (List<Item> items) {
		// Only Add operations count, so removing positions or replacing one alongside a single add
		// is allowed.
		long addPosCount = items.stream()
				.filter(a -> (a.getName().equals("position") && a.getOperation() == Item.Operation.Add))
				.count();
		// Two or more added positions reject the request with InvalidRequestException.
		if (addPosCount > 1)
			throw new InvalidRequestException(ERROR_MESSAGE_FOR_MULTIPLE_POSITION);
	}

	/**
	 * To avoid creating modify request, just status is the attribute
	 * @param items
	 * @return
	 */
	public static boolean isAvoidCreatingModRequest(List<Item> items) {
		boolean avoid = false;
		if (items != null) {
			int size = items.size();
			// A null or empty list, or a list whose only item is status, means no modify request
			// is needed. Two items where one is status still give false.
			avoid = (size == 1 && items.get(0).getName().equals("status")) || size == 0;
		}
		else
			avoid = true;
		return avoid;
	}

	/**
	 * Converts one attribute value to its reference code. It uses the schema attribute name as
	 * both element name and display name, and it turns "not found" into null with a warning.
	 * Lookups that go through the display-name tables can still throw.
	 */
	public static String evaluateXmlValue(Object value, Map<String, Map<String, String>> referenceData, String schemaAttribute) {
		// A null value becomes "null" here and is then looked up like any other text.
		String valueStr = String.valueOf(value).trim();
		String xmlValue = fetchXmlValue(schemaAttribute, valueStr, schemaAttribute, referenceData);
		if (Util.isEmpty(xmlValue)) {
			log.warn(() -> "Reference data not found for the attribute " + schemaAttribute +
					" with the value " + valueStr);
			return null;
		}
		return xmlValue;
	}
}
