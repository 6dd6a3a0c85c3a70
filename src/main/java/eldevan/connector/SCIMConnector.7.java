package eldevan.connector;

import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMObject;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;

public class SCIMConnector extends AbstractConnector {

	private static ConnectorLogger log;

	/**
	 * Splits the attribute name on dots when it starts with the given parent.
	 *
	 * @param parent
	 * @param attributeName
	 * @return the name parts, or null if the name does not start with parent
	 */
	private static String[] getSubName(final String parent,
			final String attributeName) {
		// The parts include the parent, e.g. parent "name" and "name.givenName" give ["name",
		// "givenName"].
		final String[] subAttr;
		if (attributeName.startsWith(parent))
			subAttr = attributeName.split("\\.");
		else
			subAttr = null;

		return subAttr;
	}

	/**
	 * @param ad
	 * @param subAttrName
	 * @return the first sub attribute with the given name, or null
	 */
	private static AttributeDescriptor findSubAttribute(
			final AttributeDescriptor ad, final String subAttrName) {
		AttributeDescriptor subAd = null;
		// The first sub attribute with a matching name wins, and null is returned when none
		// matches.
		for(final AttributeDescriptor subAttribute : ad.getSubAttributes()) {
			if(subAttrName.equals(subAttribute.getName())) {
				subAd = subAttribute;
				break;
			}
		}
		return subAd;
	}

	/**
	 * Only addresses and the seven listed names are read from the map, and any other key is
	 * ignored; an absent or empty entry leaves that attribute untouched.
	 */
	private void setComplexAttributeValues(final Map<String, Map<String, Object>> complexAttributesMap, final BaseResource entry) {
		final SCIMObject scimObject = entry.getScimObject();
		final ResourceDescriptor rd = entry.getResourceDescriptor();
		final String[] otherComplexAttributes = new String[]{
				"emails", "phoneNumbers", "ims", "photos", "roles", "entitlements", "groups"};

		// addresses are grouped by type before being set
		Map<String, Object> complexAttributeMap = complexAttributesMap.get("addresses");
		if (!Util.isEmpty(complexAttributeMap)){
			updateSCIMObjectforAddresses("addresses", complexAttributeMap, scimObject, rd);
		}
		for (String complexAtt : otherComplexAttributes) {
			complexAttributeMap = complexAttributesMap.get(complexAtt);
			if (!Util.isEmpty(complexAttributeMap)){
				updateSCIMObjectforComplexAttr(complexAtt, complexAttributeMap, scimObject, rd);
			}
		}
	}


	private void updateSCIMObjectforAddresses(final String attributeName, final Map<String,Object> scimObjectMap,
			final SCIMObject scimObject, final ResourceDescriptor rd) {
		
		Map<String,Map<String,Object>> intermediateMap = new HashMap<String,Map<String,Object>>();
		
		Map<String,Object> homeMap = new HashMap<String,Object>();
		Map<String,Object> workMap = new HashMap<String,Object>();
		Map<String,Object> otherMap = new HashMap<String,Object>();
		
		
		// Keys must have at least three dot parts, e.g. addresses.work.street; part [2] becomes
		// the sub attribute name in the group for that type.
		for(Map.Entry<String, Object> scimObjectMapEntry : scimObjectMap.entrySet()){
			String[] attrNames = scimObjectMapEntry.getKey().split("\\.");
			if((scimObjectMapEntry.getKey()).startsWith("addresses.home")){
				homeMap.put(attrNames[2], scimObjectMapEntry.getValue());
			}else if((scimObjectMapEntry.getKey()).startsWith("addresses.work")){
				workMap.put(attrNames[2], scimObjectMapEntry.getValue());
			}else if((scimObjectMapEntry.getKey()).startsWith("addresses.other")){
				otherMap.put(attrNames[2], scimObjectMapEntry.getValue());
			}	
		}
		if(!Util.isEmpty(homeMap)){
			intermediateMap.put("addresses.home", homeMap);
		}
		if(!Util.isEmpty(workMap)){
			intermediateMap.put("addresses.work", workMap);
		}
		if(!Util.isEmpty(otherMap)){
			intermediateMap.put("addresses.other", otherMap);
		}
		
		//Properties for each multi valued attribute
		AttributeDescriptor subAd = null;
		AttributeDescriptor ad = null;
		//Array of SCIMAttributeValue to be set after updation, all values are added together
		SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[intermediateMap.size()];
		int pos = 0;
		for (AttributeDescriptor attrDesc : rd.getAttributes()) {
			if (attributeName.equals(attrDesc.getName())) {
				ad = attrDesc;
				break;
			}
		}
		for(Map.Entry<String,Map<String,Object>> intermediateMapEntry : intermediateMap.entrySet()){
			String[] attrNames = intermediateMapEntry.getKey().split("\\.");
			Map<String, Object> scmNameValue = intermediateMapEntry.getValue();

			//List of SCIMAttribute to be added as part of each multi Valued Attribute
			List<SCIMAttribute> lstlSubAttributes = new ArrayList<SCIMAttribute>();
			// The type sub attribute comes from the group key, e.g. "addresses.work" gives
			// type=work.
			populateSubAttrList(ad, subAd, "type", attrNames[1], lstlSubAttributes);
			for(Map.Entry<String, Object> scmNameValueEntry : scmNameValue.entrySet()){
				populateSubAttrList(ad, subAd, scmNameValueEntry.getKey(), (String)scmNameValueEntry.getValue(), lstlSubAttributes);
			}
			scimMutliAttrArray[pos] = SCIMAttributeValue.createComplexValue(lstlSubAttributes);
			pos++;
		}
		scimObject.setAttribute(SCIMAttribute.create(ad, scimMutliAttrArray));
	}

	
	
	/**
	 * Sets a multi valued complex attribute; each map value is a single
	 * string or a list of strings.
	 *
	 * @param attributeName
	 * @param scimNameValueMap
	 * @param scimObject
	 * @param rd
	 */
	private void updateSCIMObjectforComplexAttr(final String attributeName, final Map<String, Object> scimNameValueMap,
			final SCIMObject scimObject, final ResourceDescriptor rd) {

		//Properties for each multi valued attribute
		AttributeDescriptor subAd = null;
		AttributeDescriptor ad = null;
		int pos = 0;
		int scmNameValueLength = 0;
		// This first pass counts values so the array is sized exactly; values that are neither
		// String nor List are skipped here and again in the fill loop below, so the two counts
		// always agree.
		for(Map.Entry<String,Object> scmNameValueEntry : scimNameValueMap.entrySet()){
			if(scmNameValueEntry.getValue() instanceof String){
				scmNameValueLength++;
			}else if(scmNameValueEntry.getValue() instanceof List){
				List<String> scmNameValue = (List<String>)scmNameValueEntry.getValue();
				scmNameValueLength += scmNameValue.size();
			}
		}
		//Array of SCIMAttributeValue to be set after updation, all values are added together
		SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[scmNameValueLength];
		for (AttributeDescriptor attrDesc : rd.getAttributes()) {
			if (attributeName.equals(attrDesc.getName())) {
				ad = attrDesc;
				break;
			}
		}
		// Entries are placed in the map's iteration order, and pos advances once per string value.
		for(Map.Entry<String,Object> scmNameValueEntry : scimNameValueMap.entrySet()){
			if(scmNameValueEntry.getValue() instanceof String){
				createMultiValuedSCIMAttribute(scmNameValueEntry.getKey(), ad, subAd, scimMutliAttrArray, pos, (String)scmNameValueEntry.getValue(), false);
				pos++;
			}else if(scmNameValueEntry.getValue() instanceof List){
				List<String> scmNameValue = (List<String>)scmNameValueEntry.getValue();
				for(String s : scmNameValue){
					createMultiValuedSCIMAttribute(scmNameValueEntry.getKey(), ad, subAd, scimMutliAttrArray, pos, s, false);
					pos++;
				}
			}
		}
		scimObject.setAttribute(SCIMAttribute.create(ad, scimMutliAttrArray));
	}
	
	/**
	 * Builds one complex value from a dotted name such as
	 * name.type.primary.subAttr and stores it at pos in the array.
	 *
	 * @param attributeName
	 * @param ad
	 * @param subAd
	 * @param scimMutliAttrArray
	 * @param pos
	 * @param scmAttributeValue
	 * @param toDelete
	 */
	private void createMultiValuedSCIMAttribute(final String attributeName, AttributeDescriptor ad, AttributeDescriptor subAd, 
		SCIMAttributeValue[] scimMutliAttrArray, int pos, String scmAttributeValue, Boolean toDelete) {
			
			List<SCIMAttribute> lstlSubAttributes = new ArrayList<SCIMAttribute>();
			String[] subAdName= attributeName.split("\\.");
			log.debug(() -> "Adding " + scmAttributeValue + " to lstlSubAttributes");
			// Four or more parts read as name.type.primary.subAttr, e.g.
			// "emails.work.primary.value" gives type=work, primary=true, value=the given string;
			// parts beyond [3] are ignored.
			if(subAdName.length > 3){
				populateSubAttrList(ad, subAd, "type", subAdName[1], lstlSubAttributes);
				populateSubAttrList(ad, subAd, "primary", subAdName[2], lstlSubAttributes);
				populateSubAttrList(ad, subAd, subAdName[3], scmAttributeValue, lstlSubAttributes);
			}else if(subAdName.length > 2){
				// With three parts, a middle part of primary or secondary sets the primary flag,
				// and any other middle part sets the type, e.g. "phoneNumbers.mobile.value" gives
				// type=mobile.
				if((subAdName[1].equalsIgnoreCase("primary")) || (subAdName[1].equalsIgnoreCase("secondary"))){
					populateSubAttrList(ad, subAd, "primary", subAdName[1], lstlSubAttributes);
				}else{
					populateSubAttrList(ad, subAd, "type", subAdName[1], lstlSubAttributes);
				}
				populateSubAttrList(ad, subAd, subAdName[2], scmAttributeValue, lstlSubAttributes);
			}else if(subAdName.length > 1){
				populateSubAttrList(ad, subAd, subAdName[1], scmAttributeValue, lstlSubAttributes);
			}

			// toDelete is unboxed here, so it must not be null.
			if (toDelete){
				populateSubAttrList(ad, subAd, "operation", "delete", lstlSubAttributes);
			}
       		// The value is stored into the caller's array at pos; the caller advances pos.
       		scimMutliAttrArray[pos] = SCIMAttributeValue.createComplexValue(lstlSubAttributes);
					log.debug(() -> "Added MultiValuedSCIMAttribute  " + scimMutliAttrArray[pos]);
	}
	
	private void populateSubAttrList(AttributeDescriptor ad, AttributeDescriptor subAd,
			String scmName, String scmValue, List<SCIMAttribute> lstlSubAttributes){
        // Assigning subAd here changes only this local copy, so callers may pass null and keep it
        // unchanged.
        subAd = this.findSubAttribute(ad, scmName);
        log.debug(() -> "Creating subAttribute for "+scmName+" with value as "+scmValue);
        // For the primary sub attribute, only the string "primary" (any case) gives true; anything
        // else, such as "secondary", gives false.
        if(scmName.equalsIgnoreCase("primary")){
			if(scmValue.equalsIgnoreCase("primary"))
     			lstlSubAttributes.add(SCIMAttribute.create(subAd, createSimpleAttrVal(subAd, true)));
     		else
     			lstlSubAttributes.add(SCIMAttribute.create(subAd, createSimpleAttrVal(subAd, false)));	
		}else{
			lstlSubAttributes.add(SCIMAttribute.create(subAd, createSimpleAttrVal(subAd, scmValue)));
		}

	}

	/**
	 * @param ad
	 * @param subAd
	 * @param value
	 * @param scimObject
	 */
	private void setAttributeValues(final AttributeDescriptor ad,
			AttributeDescriptor subAd, final Object value, final SCIMObject scimObject) {
		
		if (AttributeDescriptor.DataType.COMPLEX
				.equals(ad.getDataType())
				&& subAd != null) {
			// Complex attribute with a named sub attribute: the existing sub attributes are
			// copied, the one with this name is replaced, and the rest are kept.
			Collection<SCIMAttribute> subs = null;

			// get existing subattributes
			SCIMAttribute attr = scimObject.getAttribute(ad.getSchema(),
					ad.getName());

			if (null != attr) {
				SCIMAttributeValue complexVal = attr.getValue();
				Map<String, SCIMAttribute> subMap = complexVal.getAttributes();
				subs = new ArrayList<SCIMAttribute>(subMap.values());
			}

			subs = null == subs ? new ArrayList<SCIMAttribute>() : subs;

			// remove existing
			removeSubAttribute(subAd, subs);

			// A null value only removes the sub attribute.
			if (null != value) {

				// add new
				final SCIMAttributeValue subAttrVal = createSimpleAttrVal(
						subAd, value);
				subs.add(SCIMAttribute.create(subAd, subAttrVal));
			}

			// set complex attribute
			if (!subs.isEmpty()) {
				final SCIMAttributeValue subAttrs = SCIMAttributeValue
						.createComplexValue(subs);
				scimObject.setAttribute(SCIMAttribute.create(ad, subAttrs));
			} else
				scimObject.removeAttribute(ad.getSchema(), ad.getName());

		} else {
			// For a simple or multi valued attribute, a null value removes the whole attribute.
			if (null == value)
				scimObject.removeAttribute(ad.getSchema(), ad.getName());
			else {
				SCIMAttributeValue[] attrVals = null;
				if (ad.isMultiValued()) {
					List<?> values = getAsList(value);
					attrVals = new SCIMAttributeValue[values.size()];
					for (int i = 0; i < attrVals.length; i++) {
						Object current = values.get(i);
						Object val = null;
						String type = null;
						// A map element supplies its value under the "value" key.
						if (current instanceof Map) {
							// it means if was set as subattribute in resource
							Map val_map = (Map) current;
							val = val_map.get("value");
							type = (String) val_map.get("type");
						} else {
							// simple multivalued attribute type string
							val = current;
							type = getMultivaluedType(ad);
						}

						// the value is created with the "value" sub attribute
						subAd = findSubAttribute(ad, "value");
						attrVals[i] = createSimpleAttrVal(subAd, val);

					}
				} else {
					// A single valued attribute is still set as a one-element array.
					attrVals = new SCIMAttributeValue[1];
					attrVals[0] = createSimpleAttrVal(ad, value);
				}
				scimObject.setAttribute(SCIMAttribute.create(ad, attrVals));
			}
		}
	}
	
	/**
	 * Removes all sub attributes with the name of subAd.
	 *
	 * @param subAd
	 * @param subs
	 */
	private static void removeSubAttribute(AttributeDescriptor subAd, Collection<SCIMAttribute> subs) {
		if (null != subs) {
			// Removing through the iterator avoids a ConcurrentModificationException while
			// scanning; a null collection is left as is.
			Iterator<SCIMAttribute> it = subs.iterator();
			while (it.hasNext()) {
				SCIMAttribute attr = it.next();
				if (subAd.getName().equals(attr.getName())) {
					it.remove();
				}
			}
		}
	}
};
