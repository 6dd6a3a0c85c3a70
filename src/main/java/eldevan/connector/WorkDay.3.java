package eldevan.connector;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidRequestException;
import eldevan.Schema;
import eldevan.connector.workday.iterator.WorkDayDeltaIterator;
import eldevan.connector.workday.iterator.WorkDayIterator;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;

public class WorkDay extends AbstractConnector {
	private static final ConnectorLogger LOGGER;
	private boolean _isDelta;
	private ArrayList<String> _attributes;
	Map<String, String> _attributesMap;
	String xsltRequest;
	public String ATTR_LATEST_WORKER_RECORD;
	public String _responsePrefix;

	/**
	 * Method to get the Independent Iterators
	 * 
	 * @Return Iterator
	 * @throws ConnectorException on error
	 */

	public Iterator<Map<String, Object>> getIndependentIterators(final Filter filter) throws ConnectorException {
		final Date lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
		// Delta aggregation needs both the flag and a recorded last aggregation date; without a
		// date a full iteration runs even when delta is on.
		_isDelta = config.getBoolean("deltaAggregation");
		if (_isDelta && lastAggregationDate != null) {
			LOGGER.debug(() -> "Performing delta aggregation, last aggregation date : " + lastAggregationDate);
			return new WorkDayDeltaIterator(xsltRequest, config, filter, this);
		} else {			
			return new WorkDayIterator(xsltRequest, config, filter, this);
		}
	}

	/**
	 * Method to set schema attribute list and Map as per XPath
	 */


	private void setSchemaConfiguration(final boolean isOpRead) throws ConnectorException {
		// Only the "account" object type is handled; any other type fails before the attribute
		// list is built.
		if (!"account".equals(objectType)) {
			final InvalidRequestException ire = new InvalidRequestException();
			ire.setDetailedError("Unhandled object type - " + objectType);
			ire.setPossibleSuggestion("Provide a supported object type.");
			throw ire;
		}
		_attributes = new ArrayList<>();
		for (int i = 0; i < schema.getAttributes().size(); i++) {
			_attributes.add(((Schema.Attribute) schema.getAttributes().get(i)).getName());
		}
		_attributes.add("IS_ACTIVE");
        if(_attributes.contains("WORKER_STATUS")) {
          _attributes.add("IS_RETIRED");
          _attributes.add("IS_TERMINATED");
        }
		_attributes.add("PHONE_HOME_DESCRIPTOR");
		_attributes.add("PHONE_WORK_DESCRIPTOR");
		if(_attributes.contains("ADDITIONAL_PHONE_HOME")) {
		    _attributes.add("ADDITIONAL_PHONE_HOME_DESCRIPTOR");			  
		}
		if(_attributes.contains("ADDITIONAL_PHONE_WORK")) {
		    _attributes.add("ADDITIONAL_PHONE_WORK_DESCRIPTOR");			  
		}
		_attributes.add("CHECK_LATEST_WORKER_RECORD");
		_attributes.add("IS_RESCIND");
		_attributes.add("IS_CORRECTED");
		_attributes.add("HOME_COUNTRY");
		// FUTURE_ACTION_DESCRIPTION is added but never removed below, so it stays in _attributes
		// after the XSLT request is built.
		_attributes.add("FUTURE_ACTION_DESCRIPTION");
		
		Boolean removePrimaryPhoneHomeAttr = false;
		Boolean removePrimaryPhoneWorkAttr = false;
		Boolean removePrimaryEmailHomeAttr = false;
		Boolean removePrimaryEmailWorkAttr = false;
		
		// For reads, missing primary phone and email attributes are added so their XPaths reach
		// the request; the flags record which ones to remove afterwards, leaving schema-declared
		// ones in place.
		if (isOpRead) {
			if (!_attributes.contains("PHONE_HOME")) {
				_attributes.add("PHONE_HOME");
		        		removePrimaryPhoneHomeAttr = true;
			}
			if (!_attributes.contains("PHONE_WORK")) {
				_attributes.add("PHONE_WORK");
		        		removePrimaryPhoneWorkAttr = true;
			}
			if (!_attributes.contains("EMAIL_ADDRESS_HOME")) {
				_attributes.add("EMAIL_ADDRESS_HOME");
		        		removePrimaryEmailHomeAttr = true;		
			}
			if (!_attributes.contains("EMAIL_ADDRESS_WORK")) {
				_attributes.add("EMAIL_ADDRESS_WORK");
		        		removePrimaryEmailWorkAttr = true;			  
			}
			_attributes.add("ADDITIONAL_PHONE_WORK_WID");
			_attributes.add("ADDITIONAL_PHONE_HOME_WID");
			_attributes.add("PRIMARY_PHONE_WORK_WID");
			_attributes.add("PRIMARY_PHONE_HOME_WID");
			_attributes.add("ADDITIONAL_EMAIL_WORK_WID");
			_attributes.add("ADDITIONAL_EMAIL_HOME_WID");
			_attributes.add("PRIMARY_EMAIL_WORK_WID");
			_attributes.add("PRIMARY_EMAIL_HOME_WID");			
			final List schemaAttributeNames = schema.getAttributeNames();
			if (!schemaAttributeNames.isEmpty()) {
				for (final String schemaAttributeName : (List<String>) schemaAttributeNames) {
						// Schema names ending in "__custid" (any case) yield a
						// Custom_Identifier_Reference_ID_ entry; the 8 stripped characters are
						// that suffix, e.g. "EMP__custid" gives
						// "Custom_Identifier_Reference_ID_EMP".
						if (schemaAttributeName.toLowerCase().endsWith("__custid")) {
							final String attr = schemaAttributeName.substring(0, schemaAttributeName.length() - 8);
							_attributes.add("Custom_Identifier_Reference_ID_" + attr);
						}
               	}
			}
		}

		_attributesMap = new HashMap<>();
		final Map attributesMapWithXpath = (Map) config.getAttribute("XpathAttributesMap");
		if (!Util.isEmpty(attributesMapWithXpath)) {			
			for (final String currentAttribute : WorkDayConstants.dynamicXpathAttributes) {
				if (_attributes.contains(currentAttribute)) {
					// A dynamic XPath is generated only when the configured map has no value for a
					// requested attribute, so configured values are never overwritten here.
					if ((Util.isNullOrEmpty((String) attributesMapWithXpath.get(currentAttribute)))){
							createXpathForMobileAndTelephone(attributesMapWithXpath, currentAttribute);
					}
				}
			}
			LOGGER.debug(() -> "Attributes Map with Xpath "+ attributesMapWithXpath);
			_attributesMap.putAll(getSchemaAttributeMap());
			_attributesMap.putAll(getCustomAttributeXpathMap(_attributes));
			_attributesMap.putAll(WorkDayCommonHelperUtility.getRescindOrCorrectedXpath(_responsePrefix));
			// Map merge order sets precedence: the configured XPath map overrides schema, custom
			// and rescind/corrected entries with the same key, and read-only custom-id XPaths
			// override all of these.
			_attributesMap.putAll(attributesMapWithXpath);
			if(isOpRead) {
				_attributesMap.putAll(WorkDayCommonHelperUtility.getCustomIdXpathMap(attributesMapWithXpath));
			}
		} else {
			_attributesMap.putAll(getSchemaAttributeMap());
			_attributesMap.putAll(getCustomAttributeXpathMap(_attributes));
		}	
		// With a specific organization configured, Organization_Reference_ID is added to both the
		// list and the map and is not removed later.
		if (WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
	      	_attributes.add("Organization_Reference_ID");
		  	_attributesMap.put("Organization_Reference_ID", WorkDayCommonHelperUtility
		  			.getSpecificOrganizationReferenceIDXpath(Util.csvToList(
		  					config.getString("Organization_Reference_ID")), _responsePrefix));
	   	}
		// The XSLT request is built from the map while the helper attributes are still in
		// _attributes; they are stripped afterwards so later code sees only schema attributes plus
		// custom-id entries.
		xsltRequest = createXSLTXmlFromMap(_attributesMap);
		LOGGER.debug(() -> "XSLT File :"+ xsltRequest);
		// Each helper added above is removed once here; ArrayList.remove drops only the first
		// match, so a helper that also appears in the schema stays in the list.
		_attributes.remove("IS_ACTIVE");
        if(_attributes.contains("WORKER_STATUS")) {
          _attributes.remove("IS_RETIRED");
          _attributes.remove("IS_TERMINATED");
        }
		_attributes.remove("PHONE_HOME_DESCRIPTOR");
		_attributes.remove("PHONE_WORK_DESCRIPTOR");
		if(_attributes.contains("ADDITIONAL_PHONE_HOME_DESCRIPTOR")) {
		    _attributes.remove("ADDITIONAL_PHONE_HOME_DESCRIPTOR");			  
		}
		if(_attributes.contains("ADDITIONAL_PHONE_WORK_DESCRIPTOR")) {
			_attributes.remove("ADDITIONAL_PHONE_WORK_DESCRIPTOR");			  
		}
		_attributes.remove("CHECK_LATEST_WORKER_RECORD");
		_attributes.remove("IS_RESCIND");
		_attributes.remove("IS_CORRECTED");
		_attributes.remove("HOME_COUNTRY");
		if (isOpRead) {
			if(removePrimaryPhoneHomeAttr) {
				_attributes.remove("PHONE_HOME");
			}
			if (removePrimaryPhoneWorkAttr) {
				_attributes.remove("PHONE_WORK");
			}
			if (removePrimaryEmailHomeAttr) {
				_attributes.remove("EMAIL_ADDRESS_HOME");
			}
			if (removePrimaryEmailWorkAttr) {
				_attributes.remove("EMAIL_ADDRESS_WORK");
			}			
			_attributes.remove("ADDITIONAL_PHONE_WORK_WID");
			_attributes.remove("ADDITIONAL_PHONE_HOME_WID");
			_attributes.remove("PRIMARY_PHONE_WORK_WID");
			_attributes.remove("PRIMARY_PHONE_HOME_WID");
			_attributes.remove("ADDITIONAL_EMAIL_WORK_WID");
			_attributes.remove("ADDITIONAL_EMAIL_HOME_WID");
			_attributes.remove("PRIMARY_EMAIL_WORK_WID");
			_attributes.remove("PRIMARY_EMAIL_HOME_WID");	
					
		}

	}

	/**
	 * Method to create Xpath for mobile and telephone
	 * 
	 * @param attributesMapWithXpath
	 * @param xpathAttribute
	 * 
	 */
	
	private void createXpathForMobileAndTelephone(final Map<String,String> attributesMapWithXpath, final String xpathAttribute) {
		final String startXpathForWork = "ns1:Worker_Data/ns1:Personal_Data/ns1:Contact_Data/ns1:Phone_Data[(ns1:Usage_Data[@ns1:Public='true']"
				+ "/ns1:Type_Data/ns1:Type_Reference/ns1:ID[@ns1:type='Communication_Usage_Type_ID'] ='WORK')"
				+ " and (ns1:Phone_Device_Type_Reference/ns1:ID[@ns1:type='Phone_Device_Type_ID']='";

		final String startXpathForHome = "ns1:Worker_Data/ns1:Personal_Data/ns1:Contact_Data/ns1:Phone_Data[(ns1:Usage_Data[@ns1:Public='true']"
				+ "/ns1:Type_Data/ns1:Type_Reference/ns1:ID[@ns1:type='Communication_Usage_Type_ID'] ='HOME')"
				+ " and (ns1:Phone_Device_Type_Reference/ns1:ID[@ns1:type='Phone_Device_Type_ID']='";
		String endXpath = null;
		final String stubVersion = config.getString("version");
	    // Versions "24.1" and "30.1" read the Formatted_Phone attribute; any other or empty
	    // version reads Workday_Traditional_Formatted_Phone.
	    if(Util.isNotNullOrEmpty(stubVersion) && (stubVersion.equalsIgnoreCase("24.1") || stubVersion.equalsIgnoreCase("30.1"))) {
		endXpath = "')]/@ns1:Formatted_Phone";
	    }
	    else {
		endXpath = "')]/@ns1:Workday_Traditional_Formatted_Phone";
	    }
		String centerXpath = null;

		// Attributes outside these four cases leave centerXpath null, and string concatenation
		// then puts the text "null" into the XPath.
		switch (xpathAttribute) {
			case "WORK_TELEPHONE":
			case "HOME_TELEPHONE":
				centerXpath = createCenterXpath(xpathAttribute,"Telephone");
				break;
			case "WORK_MOBILE":
			case "HOME_MOBILE":
				centerXpath = createCenterXpath(xpathAttribute,"Mobile");
				break;		
			default:
				break;
		}
		final String xpathForMobileOrTelephone;
		// Only WORK_TELEPHONE and WORK_MOBILE take the WORK prefix; every other attribute,
		// including unmatched ones, takes the HOME prefix.
		if (xpathAttribute.equalsIgnoreCase("WORK_TELEPHONE") || xpathAttribute.equalsIgnoreCase("WORK_MOBILE")) {
			xpathForMobileOrTelephone = startXpathForWork + centerXpath +endXpath;
		} else {
			xpathForMobileOrTelephone = startXpathForHome + centerXpath +endXpath;
		}
		LOGGER.debug(() -> "Xpath for "+xpathAttribute+" is: "+xpathForMobileOrTelephone);

		attributesMapWithXpath.put(xpathAttribute, xpathForMobileOrTelephone);
		// The updated map is saved to connector state, so a generated XPath is found on later runs
		// and not generated again.
		setConnectorState("XpathAttributesMap", attributesMapWithXpath);
		saveConnectorState();
		LOGGER.diag(() -> "AttributesMapWithXpath is being persisted in application: "+attributesMapWithXpath);
}

	/**
	 * Method to get the Phone_Device_Type_ID reference id for a phone device type
	 * 
	 * @param xpathAttribute attribute whose Xpath is being built
	 * @param phoneDeviceType phone device type, Telephone or Mobile
	 * @return centerXpath String
	 * 
	 */
	
	private String createCenterXpath(final String xpathAttribute,final String phoneDeviceType) {
		final Map referenceIdMap = (Map) config.getAttribute("ReferenceIDMap");
		// Reference IDs are fetched only when the map exists but has no Phone_Device_Type_ID
		// entry; the lookup below reads the same map object afterwards.
		if (!Util.isEmpty(referenceIdMap) &&
			Util.isEmpty((Map) referenceIdMap.get("Phone_Device_Type_ID"))) {
			 final List refIDList = new ArrayList<String>();
			 refIDList.add("Phone_Device_Type_ID");
			 fetchReferenceIDsFromMS(refIDList);	
		 }
		String centerXpath = null;
			// Returns null when the reference map or its Phone_Device_Type_ID entry is missing, or
			// when the device type has no ID.
			if (null != referenceIdMap && null != referenceIdMap.get("Phone_Device_Type_ID")) {
				final Map phoneDeviceTypeID = (HashMap) referenceIdMap.get("Phone_Device_Type_ID");
				centerXpath = (String) phoneDeviceTypeID.get(phoneDeviceType);
			}
		return centerXpath;

	}

	/**
	 * @param _attributes
	 * @return Map
	 * @Description method to get the Custom Attribute XPath
	 */

	private Map<String, String> getCustomAttributeXpathMap(final ArrayList<String> _attributes) {
		final Map CustomAttributeXpathMap = new HashMap<>();
		String xpath, custXpath = null;
		final String preXpath = _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Integration_Field_Override_Data["
				+ _responsePrefix + ":Field_Reference[" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Integration_Document_Field_Name']='";
		final String postXpath = "']]/" + _responsePrefix + ":Value";
		for (final String schemaAttribute : _attributes) {
			// Attributes ending in "__c" (any case) map to an Integration_Field_Override_Data
			// value XPath keyed by the name without the 3-character suffix, e.g. "Badge__c" gives
			// field name "Badge".
			if (!schemaAttribute.isEmpty() && schemaAttribute.toLowerCase().endsWith("__c")) {
				xpath = schemaAttribute.substring(0, schemaAttribute.length() - 3);
				// A case-insensitive match rewrites ATTR_LATEST_WORKER_RECORD to the schema's
				// exact spelling.
				if(schemaAttribute.equalsIgnoreCase(ATTR_LATEST_WORKER_RECORD)) {
					ATTR_LATEST_WORKER_RECORD = schemaAttribute;
				}
				custXpath = preXpath + xpath + postXpath;
				CustomAttributeXpathMap.put(schemaAttribute, custXpath);
			}
		}
		return CustomAttributeXpathMap;
	}

}
