package eldevan.connector;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.tools.Message;
import workday.com.Communication_Method_Usage_Information_DataType;
import workday.com.Communication_Usage_TypeObjectIDType;
import workday.com.Communication_Usage_TypeObjectType;
import workday.com.Communication_Usage_TypeReferenceEnumeration;
import workday.com.Communication_Usage_Type_DataType;

/**
 * 
 * This connector is developed for WorkDay
 *
 */

public class WorkDay extends AbstractConnector {

	private static final ConnectorLogger LOGGER = ConnectorLogger
			.getLogger(WorkDay.class);

	private String _defaultPrimaryPhoneType;
	private String _defaultPhoneDevice;

	Map<String, String> Primary_Contacts_Map;

	/**
	 * Handles all the secondary Contacts
	 * 
	 * @param finalMap
	 * @param countryRefIdMap
	 */
	private void handleSecondaryContacts(Map<String, Object> finalMap,
			Map<String, String> countryRefIdMap) {

		// An additional contact with no primary one in the request gets the stored primary value
		// put back, so the primary is not lost.
		if (finalMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME")
				&& !finalMap.containsKey("EMAIL_ADDRESS_HOME")) {
			setPrimaryContact(finalMap,
					"EMAIL_ADDRESS_HOME", countryRefIdMap);
		}
		if (finalMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK")
				&& !finalMap.containsKey("EMAIL_ADDRESS_WORK")) {
			setPrimaryContact(finalMap,
					"EMAIL_ADDRESS_WORK", countryRefIdMap);
		}
		// Phones count as already present when any key from the configured primary attribute list
		// is in finalMap, not only PHONE_HOME.
		if (finalMap.containsKey("ADDITIONAL_PHONE_HOME")
				&& !this.isPrimaryNumberAvailableInMap(finalMap,
						WorkDayConstants.validPrimaryHomeContactNumberAttr)) {
			setPrimaryContact(finalMap,
					"PHONE_HOME", countryRefIdMap);
		}
		if (finalMap.containsKey("ADDITIONAL_PHONE_WORK")
				&& !this.isPrimaryNumberAvailableInMap(finalMap,
						WorkDayConstants.validPrimaryWorkContactNumberAttr)) {
			setPrimaryContact(finalMap,
					"PHONE_WORK", countryRefIdMap);

		}

	}


	/**
	 * check if primary number already exists in the finalMap
	 * 
	 * @param finalMap
	 * @param primaryHomeWorkContactList
	 */
	private boolean isPrimaryNumberAvailableInMap(
			Map<String, Object> finalMap,
			List<String> primaryHomeWorkContactList) {

		boolean returnValue = false;
		Iterator<String> objIterator = finalMap.keySet().iterator();

		while (objIterator.hasNext()) {

			String value = objIterator.next();

			// This is a linear scan of the keys; it returns true on the first key found in the
			// list, and false for an empty map.
			if (primaryHomeWorkContactList.contains(value)) {
				returnValue = true;
				break;
			}
		}

		return returnValue;
	}


	/**
	 * Set the Primary Contact Attributes
	 * 
	 * @param finalMap
	 * @param attrPrimaryContact
	 * @param countryRefIdMap
	 */
	@SuppressWarnings("unchecked")
	private void setPrimaryContact(Map<String, Object> finalMap,
			String attrPrimaryContact, Map<String, String> countryRefIdMap) {

		// to set the primary attributes
		List<String> primaryContactList = new ArrayList<String>();
		// Primary_Contacts_Map must be initialised before this runs, or this line throws.
		String primaryContact = Primary_Contacts_Map.get(attrPrimaryContact);
		primaryContactList.add(primaryContact);
		
		/*
		 * Check if the primary values that are returned by the attribute value map 
		 * need to replace old primary values
		 */
		if(Util.isNotNullOrEmpty(primaryContact))
		{
			if (!Util.isEmpty(primaryContactList)) {
				// The value is wrapped in a one-element list to match the list-valued attributes
				// in finalMap.
				finalMap.put(attrPrimaryContact, primaryContactList);
				updateCountryCodeRefMap(finalMap,
						((List<String>) finalMap.get(attrPrimaryContact)).get(0)
								.toLowerCase(), countryRefIdMap,
								attrPrimaryContact);
			}
		}
	}

	/**
	 * Moves the primary home and work phone types out of the item map into a
	 * map of lower-cased values.
	 * 
	 * @param itemMap
	 * @return
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private Map<String, String> setPrimaryPhoneTypeAttributes(
			Map<String, Object> itemMap) {
		Map<String, String> primaryPhoneTypeMap = new HashMap<String, String>();
		List<String> PrimaryhomePhoneTypeList = new ArrayList<String>();
		List<String> PrimaryWorkPhoneTypeList = new ArrayList<String>();

		if (itemMap.containsKey("primary_Home_Phone_Type")) {
			PrimaryhomePhoneTypeList = (List<String>) itemMap
					.get("primary_Home_Phone_Type");

			if (!Util.isEmpty(PrimaryhomePhoneTypeList)) {
				// Only the first element is used and lower-cased for later case-insensitive
				// matching.
				String primaryPhoneHomeType = PrimaryhomePhoneTypeList.get(0)
						.toLowerCase();
				primaryPhoneTypeMap.put("primary_Home_Phone_Type",
						primaryPhoneHomeType);
				// The type is removed from itemMap only when its list is non-empty; an empty list
				// stays in place.
				itemMap.remove("primary_Home_Phone_Type");
			}
		}

		if (itemMap.containsKey("primary_Work_Phone_Type")) {
			PrimaryWorkPhoneTypeList = (List<String>) itemMap
					.get("primary_Work_Phone_Type");

			if (!Util.isEmpty(PrimaryWorkPhoneTypeList)) {
				String primaryPhoneWorkType = PrimaryWorkPhoneTypeList.get(0)
						.toLowerCase();
				primaryPhoneTypeMap.put("primary_Work_Phone_Type",
						primaryPhoneWorkType);
				itemMap.remove("primary_Work_Phone_Type");
			}
		}
		return primaryPhoneTypeMap;
	}

	/**
	 * To create a map holding the COUNTRY_REF_CODE values for the
	 * contact values
	 * 
	 * @param finalMap
	 * @param newver_ContactValue
	 * @param countryRefIdMap
	 * @param strItemName
	 */
	@SuppressWarnings("unchecked")
	private void updateCountryCodeRefMap(Map<String, Object> finalMap,
			String newver_ContactValue, Map<String, String> countryRefIdMap,
			String strItemName) {
		
		// Keyed by the lower-cased contact value; the value is the first element of
		// COUNTRY_REF_CODE_<item> or null, and that entry is then removed from finalMap so it is
		// not sent on as an attribute.
		countryRefIdMap.put(newver_ContactValue.toLowerCase(),

		(finalMap.get("COUNTRY_REF_CODE_" + strItemName) != null ? ((List<String>) finalMap.get("COUNTRY_REF_CODE_"+ strItemName)).get(0) : null));
		finalMap.remove("COUNTRY_REF_CODE_" + strItemName);
		
	}
	
	/**
	 * @param listOfPhone
	 * @param existingAccount
	 * @param isWorkPhoneList
	 * @return
	 * @throws ConnectorException
	 */
	@SuppressWarnings("unchecked")
	private List<String> updatingExistingPhoneAttr(List<String> listOfPhone,
			Map<String, Object> existingAccount, boolean isWorkPhoneList) {

		String keyAttr = null;
		if (isWorkPhoneList) {
			keyAttr = "ADDITIONAL_PHONE_WORK";
		} else {
			keyAttr = "ADDITIONAL_PHONE_HOME";
		}
		
		List<String> oldPhoneList = new ArrayList<String>();

		if (!Util.isEmpty(listOfPhone)) {

			// get the valid phone device list
			List<String> validPhoneTypes = WorkDayCommonHelperUtility.getPhoneListFromMap(config);

			// get old phone attribute values.
			Object phoneList = existingAccount.get(keyAttr);
			
			for (String phone : listOfPhone) {
				if (Util.isNotNullOrEmpty(phone)) {
					// find new update type
					String updatePhoneType = findPhoneType(validPhoneTypes, phone);
					
					// if old phone attribute value is not null then only
					// remove phone type that is same as new one
					if (phoneList == null) {
						// With no existing value the result is just the incoming phones in order,
						// duplicates included.
						oldPhoneList.add(phone);
					} else if (phoneList instanceof List) {
						// Each pass re-reads the account's list, so with several incoming phones
						// later passes build on the list already edited by earlier ones.
						oldPhoneList = (List<String>) phoneList;
						
						if (!Util.isEmpty(oldPhoneList)) {
							List<String> newPhoneList = new ArrayList<String>();
							for (String checkWorkerPhone : oldPhoneList) {
								// find type of check worker old phone
								String checkWorkerPhoneType = findPhoneType(
										validPhoneTypes, checkWorkerPhone);
								
								if (Util.isNotNullOrEmpty(updatePhoneType)
										&& updatePhoneType
												.equalsIgnoreCase(checkWorkerPhoneType)) {
									newPhoneList.add(checkWorkerPhone);
								}
							}
							// Drops old numbers of the same type as the incoming one, then appends
							// the incoming number, so each type keeps one number per incoming
							// phone. This edits the list held in existingAccount.
							oldPhoneList.removeAll(newPhoneList);
							oldPhoneList.add(phone);
						}
					} else if (phoneList instanceof String) {

						// A single existing value is not cached across passes, so with several
						// incoming phones each pass re-adds the old value when its type differs.
						String checkWorkerPhone = (String) phoneList;

						if (Util.isNotNullOrEmpty(checkWorkerPhone)) {
							// find type of check work old phone
							String checkPhoneType = findPhoneType(
									validPhoneTypes, checkWorkerPhone);
							// checkPhoneType is never null here while _defaultPhoneDevice is set;
							// a matching type replaces the old number, otherwise both are kept,
							// old first.
							if (checkPhoneType.equalsIgnoreCase(updatePhoneType)) {
								oldPhoneList.add(phone);
							}else{
								oldPhoneList.add(checkWorkerPhone);
								oldPhoneList.add(phone);
							}
						} else {
							oldPhoneList.add(phone);
						}

					}
				} else {
					// A null or empty phone in the update list aborts the whole update.
					throw new ConnectorException(
							new Message("err_workday_null_value_in_update_attr").toString(), null, null);

				}

			}

		}
		return oldPhoneList;
	}

	/**
	 * Checks whether the current phone type is the primary phone type for the
	 * given attribute.
	 * 
	 * @param currentphoneType
	 * @param validPhoneTypes
	 * @param primaryPhoneType
	 * @param attr
	 * @return
	 */

	private boolean isPrimaryPhone(String currentphoneType, List<String> validPhoneTypes,
			String primaryPhoneType, String attr) {

		boolean isPrimary = false;
		String workType = null;

		// to check if this phone is the primary phone number
		workType = getPrimaryPhoneType(
				attr.substring(0, attr.indexOf("_")),
				primaryPhoneType, currentphoneType, validPhoneTypes);
		// If a valid primary phone type is given,
		// check the current phone type matches with it
		if (Util.isNotNullOrEmpty(primaryPhoneType)
				&& validPhoneTypes.contains(primaryPhoneType.toLowerCase())
				&& primaryPhoneType.equalsIgnoreCase(currentphoneType)) {

			isPrimary = true;

		} else {
			// Otherwise the phone is primary when the attribute
			// contains the resolved primary phone type
			if (attr.toLowerCase().contains(workType.toLowerCase())) {
				isPrimary = true;
			}

		}


		return isPrimary;
	}

	private String getPrimaryPhoneType(String workOrHome, String primaryPhoneType, String currentphoneType, List<String> validPhoneTypes) {

		String defaultprimaryType = null;
		String primaryType = null;
		String existingprimaryWorkContactNumber = null;
		String existingprimaryHomeContactNumber = null;
		String[] splitPrimaryNumber = null;

		if (workOrHome.equalsIgnoreCase("Work")) {
			// A type given with the request wins when it matches the current phone's type.
			if (Util.isNotNullOrEmpty(primaryPhoneType) && primaryPhoneType.equalsIgnoreCase(currentphoneType)) {
				primaryType = primaryPhoneType;

			} else if (!Util.isEmpty(Primary_Contacts_Map) && Util.isNotNullOrEmpty(config.getString("primary_Work_Phone_Type"))) {
				
				existingprimaryWorkContactNumber = Primary_Contacts_Map.get("PHONE_WORK");
				defaultprimaryType = config.getString("primary_Work_Phone_Type").trim();

				// A stored primary number that does not contain the configured default type keeps
				// its own bracketed type.
				if (Util.isNotNullOrEmpty(existingprimaryWorkContactNumber)
						&& !(existingprimaryWorkContactNumber.toLowerCase().contains(defaultprimaryType.toLowerCase()))) {

					// Splitting on either parenthesis keeps the text after the last one, e.g.
					// "555-0100 (Mobile)" splits to ["555-0100 ", "Mobile"] and yields "Mobile"; a
					// number without parentheses comes back whole.
					splitPrimaryNumber = existingprimaryWorkContactNumber
							.split("[\\(\\)]");
					primaryType = splitPrimaryNumber[splitPrimaryNumber.length - 1];

				} else {

					primaryType = defaultprimaryType;

				}

			}

		} else if (workOrHome.equalsIgnoreCase("Home")) {

			if (Util.isNotNullOrEmpty(primaryPhoneType)
					&& primaryPhoneType.equalsIgnoreCase(currentphoneType)) {

				primaryType = primaryPhoneType;

			} else if (!Util.isEmpty(Primary_Contacts_Map) 
					&& Util.isNotNullOrEmpty(config.getString("primary_Home_Phone_Type"))) {

				existingprimaryHomeContactNumber = Primary_Contacts_Map.get("PHONE_HOME");
				defaultprimaryType = config.getString("primary_Home_Phone_Type").trim();

				if (Util.isNotNullOrEmpty(existingprimaryHomeContactNumber)
						&& !(existingprimaryHomeContactNumber.toLowerCase().contains(defaultprimaryType.toLowerCase()))) {

					splitPrimaryNumber = existingprimaryHomeContactNumber.split("[\\(\\)]");

					primaryType = splitPrimaryNumber[splitPrimaryNumber.length - 1];

				} else {
					primaryType = defaultprimaryType;
				}

			}

		}

		// Falls back to _defaultPrimaryPhoneType when no type was resolved or the resolved type is
		// not in validPhoneTypes; validPhoneTypes is compared lower-cased, so it is expected to
		// hold lower-case entries.
		if (Util.isNullOrEmpty(primaryType) ||!validPhoneTypes.contains(primaryType.toLowerCase()) ) {

			final String defaultPrimaryPhoneType = _defaultPrimaryPhoneType;
			LOGGER.debug(() -> {

				return new Message("err_workday_invalid_default_primary_value").toString() +defaultPrimaryPhoneType;
				
			});

			primaryType = _defaultPrimaryPhoneType;

		}

		return primaryType;
	}

	/**
	 * Finds the valid phone type contained in the phone number, or the
	 * default phone device when none matches.
	 * 
	 * @param validPhoneTypes
	 * @param phoneNumber
	 * @return
	 */
	private String findPhoneType(List<String> validPhoneTypes,
			String phoneNumber) {

		String phoneType = null;

		if (null != validPhoneTypes) {
			Iterator<String> iterator = validPhoneTypes.iterator();

			while (iterator.hasNext()) {

				String devicetype = iterator.next();

				// The first listed type contained anywhere in the number wins, so list order
				// matters when one type name is a substring of another.
				if (phoneNumber.toLowerCase().contains(
						devicetype.toLowerCase())) {

					phoneType = devicetype;
					break;
				}

			}

			if (null == phoneType) {
				// A number that contains no known type is given the default device, which may be
				// null if it was never set.
				phoneType = _defaultPhoneDevice;
			}

		} else {
			// A null type list is treated as invalid input rather than as "no types".
			throw new ConnectorException(
					new Message("err_workday_null_value_in_update_attr").toString(), null, null);
		}

		return phoneType;
	}

	
	public Communication_Method_Usage_Information_DataType getCommunication_Method_Usage_Information_DataType(Boolean isPrimary, Boolean isPublic, String workDayUsageType)  {

		Communication_Method_Usage_Information_DataType communication_method_usage_information_dataType = new Communication_Method_Usage_Information_DataType ();
		Communication_Usage_Type_DataType communication_usage_type_dataType = new Communication_Usage_Type_DataType ();
		Communication_Usage_TypeObjectType communication_usage_typeOjectType = new Communication_Usage_TypeObjectType ();
		Communication_Usage_TypeObjectIDType communication_usage_typeObjectIDtype = new Communication_Usage_TypeObjectIDType ();
		// The usage type is sent as a reference of kind Communication_Usage_Type_ID.
		communication_usage_typeObjectIDtype.setString(workDayUsageType);
		Communication_Usage_TypeReferenceEnumeration communication_usage_typeReferenceEnumeration = new Communication_Usage_TypeReferenceEnumeration ();
		communication_usage_typeReferenceEnumeration.setCommunication_Usage_TypeReferenceEnumeration("Communication_Usage_Type_ID");
		communication_usage_typeObjectIDtype.setType(communication_usage_typeReferenceEnumeration);
		communication_usage_typeOjectType.addID(communication_usage_typeObjectIDtype);
		communication_usage_type_dataType.setType_Reference(communication_usage_typeOjectType);
		communication_method_usage_information_dataType.addType_Data(communication_usage_type_dataType);
		// Primary is set on the type data while Public is set on the usage information object.
		communication_usage_type_dataType.setPrimary(isPrimary);
		communication_method_usage_information_dataType.setPublic(isPublic);
		return communication_method_usage_information_dataType;
		
	}
	
	
}
