package eldevan.connector;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.Date;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

import workday.com.Business_Process_ParametersType;
import workday.com.Country_Phone_CodeObjectIDType;
import workday.com.Country_Phone_CodeObjectType;
import workday.com.Country_Phone_CodeReferenceEnumeration;
import workday.com.Email_Core_DataType;
import workday.com.Person_Email_DataType;
import workday.com.Person_Email_Information_DataType;
import workday.com.Person_Phone_DataType;
import workday.com.Person_Phone_Information_DataType;
import workday.com.Phone_Core_DataType;
import workday.com.Phone_Device_TypeObjectIDType;
import workday.com.Phone_Device_TypeObjectType;
import workday.com.Phone_Device_TypeReferenceEnumeration;
import workday.com.RoleObjectIDType;
import workday.com.RoleObjectType;
import workday.com.RoleReferenceEnumeration;

/**
 *  WorkDay connector for integrating the WorkDay application with IAM System.
 */

public class WorkDay extends AbstractConnector {

	private static final ConnectorLogger LOGGER;

	private String _serverTimeZone;

	/**
	 * This method is used for adding or updating email info.
	 * @param emailInfo
	 *            contains all the email information.
	 * @param isPrimary
	 *            represents :- if is true it is primary email.
	 * @param isPublic
	 *            represents :- if is true its public email.
	 * @param usage
	 *            email usage : Home or Work
	 * @param emailAdd
	 *            primary , secondary , work email address
	 */
	private void addChangeEmailInfo(Person_Email_Information_DataType emailInfo, Boolean isPrimary, Boolean isPublic, String usage, String emailAdd) {
		Person_Email_DataType personEmail = new Person_Email_DataType();
		Email_Core_DataType email = new Email_Core_DataType();
		email.setEmail_Address(emailAdd);
		personEmail.addEmail_Data(email);
		// Usage data is built from the same flags as for phones, so primary, public and usage come
		// out the same way for both.
		personEmail.addUsage_Data(getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, usage));
		// Appends rather than replaces, so calling this twice for one request adds two email
		// entries.
		emailInfo.addEmail_Information_Data(personEmail);
	}

	/**
	 * This method is used for adding or updating phone info.
	 * @param phoneInfo
	 *            contains all the phone information.
	 * @param isPrimary
	 *            represents :- if is true it is primary phone.
	 * @param isPublic
	 *            represents :- if is true its public phone.
	 * @param usage
	 *            phone usage : Home or Work
	 * @param value
	 *            info that need to be updated / added
	 * @param account
	 *            Map containing all other data passed from UI.
	 * @param countryCodeRef 
	 *            country phone code reference, derived from the account when null
	 */
	private void addChangePhoneInfo(Person_Phone_Information_DataType phoneInfo, Boolean isPrimary, Boolean isPublic, String usage, String value,
			Map<String, Object> account, String countryCodeRef) {
		// The parsed map supplies the area code, number, extension, device type ID and
		// international code; a key that is missing gives whatever Util.otos returns for null.
		Map<String, Object> phone = getFormatedPhoneMap(value);
		Phone_Core_DataType phoneData = new Phone_Core_DataType();
		phoneData.setComplete_Phone_Number(getCompletPhoneNo(phone));
		phoneData.setExtension(Util.otos(phone.get("phone_extension")));
		Phone_Device_TypeObjectType device_Type = new Phone_Device_TypeObjectType();
		Phone_Device_TypeObjectIDType type = new Phone_Device_TypeObjectIDType();
		Phone_Device_TypeReferenceEnumeration phTypeRef = new Phone_Device_TypeReferenceEnumeration();
		phTypeRef.setPhone_Device_TypeReferenceEnumeration("Phone_Device_Type_ID");
		type.setType(phTypeRef);
		type.setString(Util.otos(phone.get("Phone_Device_Type_ID")));
		device_Type.addID(type);
		phoneData.setDevice_Type_Reference(device_Type);
		/* Country code reference: the passed value, else derived from the account country and the phone's international code */
		Country_Phone_CodeObjectType country_Phone_Code_Reference = new Country_Phone_CodeObjectType();
		Country_Phone_CodeObjectIDType cCodeType = new Country_Phone_CodeObjectIDType();
		Country_Phone_CodeReferenceEnumeration cCode = new Country_Phone_CodeReferenceEnumeration();
		cCode.setCountry_Phone_CodeReferenceEnumeration("Country_Phone_Code_ID");
		cCodeType.setType(cCode);
		// A non-null countryCodeRef is used as it is, so the account country and the phone's
		// international code are ignored.
		cCodeType.setString(countryCodeRef!=null ? countryCodeRef :getCountryCodeReference(account, Util.otos(phone.get("International_Phone_Code")), usage));
		country_Phone_Code_Reference.addID(cCodeType);
		phoneData.setCountry_Code_Reference(country_Phone_Code_Reference);
		Person_Phone_DataType personPhone = new Person_Phone_DataType();
		personPhone.addPhone_Data(phoneData);
		personPhone.addUsage_Data(getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, usage));
		// Appends to the shared phone information, so each call adds one more phone entry to the
		// request.
		phoneInfo.addPhone_Information_Data(personPhone);
	}

	/**
	 * This method is return completed phone number
	 * @param phone
	 *            formatted phone map holding area code and phone number
	 * @return Complete Phone number
	 */
	private String getCompletPhoneNo(Map<String, Object> phone) {
		// Area code and number are joined with no separator. Example: "512" and "5551234" give
		// "5125551234".
		String completePhoneNo = Util.otos(phone.get("Area_Code")) + Util.otos(phone.get("Phone_Number"));
		// Removes every "null" substring, so an area code or number missing from the map adds no
		// text. It would also remove those letters if they were really part of a value.
		final String completePhone = completePhoneNo.replaceAll("null", "");
		LOGGER.debug(() -> "Complete Phone for Update Contact Info : " + completePhone);
		return completePhone;
	}

	/**
	 * Builds the country code reference from the account country and the phone country code.
	 * @param account
	 *            map contains all account information.
	 * @param phoneCountryCode
	 *            international phone code
	 * @param workOrHome
	 *            phone usage : Home or Work
	 * @return Country Code Reference
	 */
	private String getCountryCodeReference(Map<String, Object> account, String phoneCountryCode, String workOrHome) {
		String country = null;
		// Home phones prefer HOME_COUNTRY, then COUNTRY, then the defaultCountryCode setting;
		// every other usage skips HOME_COUNTRY. A null or empty value counts as not set.
		if ("Home".equals(workOrHome))
			country = Util.isNotNullOrEmpty((String) account.get("HOME_COUNTRY")) ? (String) account.get("HOME_COUNTRY")
			: Util.isNotNullOrEmpty((String) account.get("COUNTRY")) ? (String) account.get("COUNTRY") : config
			.getString("defaultCountryCode");
		else
			country = Util.isNotNullOrEmpty((String) account.get("COUNTRY")) ? (String) account.get("COUNTRY") : config
			.getString("defaultCountryCode");
		// The reference is the country, an underscore and the international code, e.g. "USA" and
		// "1" give "USA_1". An empty code still gives a trailing underscore, and a country that is
		// not set at all appears as the text "null".
		final String countryCodeReference = country + "_" + phoneCountryCode;
		LOGGER.debug(() -> "countryCode Reference for Update Contact Info : " + countryCodeReference);
		return countryCodeReference;
	}

	/**
	 * This method is used to create the reference for person reference
	 * @param login
	 *            is the ID that we are using
	 * @param refType
	 *            reference type of the ID
	 * @return RoleObjectType contains the reference
	 */
	private RoleObjectType setPersonRefForContactInfoUpdate(String login, String refType) {
		RoleObjectType personReference = new RoleObjectType();
		RoleObjectIDType personRefId = new RoleObjectIDType();
		RoleReferenceEnumeration personRefEnum = new RoleReferenceEnumeration();
		// refType is used as the ID type and login as the value, so the two must match or no
		// person is found.
		personRefEnum.setRoleReferenceEnumeration(refType);
		personRefId.setType(personRefEnum);
		personRefId.setString(login);
		personReference.addID(personRefId);
		return personReference;
	}

	/**
	 * This method is to select which date to pass while updating the attribute as it is mandatory to pass for contact information update
	 * @param account
	 *            map contains all account information.
	 * @param effectiveDate
	 *            the date if passed by IAM system.
	 * @return effective date
	 */
	private Date getEffectiveDateForWorkerContactUpdate(Map<String, Object> account, Date effectiveDate) {
		// A date passed by the IAM system always wins; only without one is the date worked out
		// from the account.
		Date selectedEffectiveDate = effectiveDate != null ? effectiveDate : getEffectiveDateForContactUpdate(account);
		LOGGER.debug(() -> "effective date for contact update : " + selectedEffectiveDate);
		return selectedEffectiveDate;
	}

	/**
	 * This method is used to set auto complete flag.
	 * @param autoComplete
	 *            set value into autoComplete flag and send to WD
	 * @return parameters with auto complete and run now set to the passed flag.
	 */
	private Business_Process_ParametersType getBusinessProcessParametersType(boolean autoComplete) {
		Business_Process_ParametersType businessprocess;
		businessprocess = new Business_Process_ParametersType();
		LOGGER.debug(() -> "Auto complete flag value while update is : " + autoComplete);
		businessprocess.setAuto_Complete(autoComplete);
		// Run now always follows auto complete, so the two flags are never sent with different
		// values.
		businessprocess.setRun_Now(autoComplete);
		return businessprocess;
	}

	/**
	 * This is to select the date that need to pass while updating.
	 * @param workerAcc
	 *            map contains the account attribute.
	 * @return selected effective date
	 */
	private Date getEffectiveDateForContactUpdate(Map<String, Object> workerAcc) {
		// Starts from the current date in the configured server time zone; a hire date later than
		// that replaces it, so an update for a worker not yet started is never dated before the
		// hire. Example: today 03/01/2024 and HIREDATE "06/15/2024" gives 06/15/2024, while
		// HIREDATE "01/10/2024" keeps 03/01/2024.
		Date effectiveDate = WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone);
		if (workerAcc.containsKey("HIREDATE")) {
			String hDate = (String) workerAcc.get("HIREDATE");
			// HIREDATE must be a String in MM/dd/yyyy; when the conversion returns null the
			// current date is kept. A non-String value fails at the cast above.
			Date hireDate = WorkDayCommonHelperUtility.convertStringToDateUsingFormat(hDate, "MM/dd/yyyy");
			if (hireDate != null) {
				if (hireDate.after(effectiveDate)) {
					LOGGER.debug(() -> "Found worker hire date in future while updating contact, using hire date as effective date for update operation"); // NO_I18N
					effectiveDate = hireDate;
				} else {
					LOGGER.debug(() -> "Found worker hire date either today or before today, Using today as effective for update operation"); // NO_I18N
				}
			}
		}
		return effectiveDate;
	}
}
