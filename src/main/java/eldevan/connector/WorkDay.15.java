package eldevan.connector;

import connector.common.Util;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import workday.com.Communication_Method_Usage_Information_DataType;
import workday.com.Email_Address_Information_DataType;
import workday.com.Person_Email_Information_DataType;

/**
 * Builds Workday email update payloads from a provisioning attribute map; list attributes are cast
 * unchecked to List<String>, so other element types fail only when iterated.
 */
public class WorkDay extends AbstractConnector {
	
	/**
	 * Returns one payload per kind, keyed "EMAIL_ADDRESS_HOME" and "EMAIL_ADDRESS_WORK"; both
	 * entries are present even when the map has no email attributes.
	 */
	private Map<String, Person_Email_Information_DataType> changeContactEmail(
			Map <String,Object> attrMap, 
			boolean add_only, boolean replace_All){
		
		final Person_Email_Information_DataType home_person_email_information_dataType
			= new Person_Email_Information_DataType();
		final Person_Email_Information_DataType work_person_email_information_dataType
			= new Person_Email_Information_DataType();
		// replace_All wins over add_only; with add_only alone neither payload gets Replace_All, so
		// existing addresses stay.
		if(replace_All){
			home_person_email_information_dataType.setReplace_All(true);
			work_person_email_information_dataType.setReplace_All(true);
		}else if(!add_only){
			// Additional addresses replace all existing ones of the same kind
			if(attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME")){
				home_person_email_information_dataType.setReplace_All(true);
			}
			if(attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK")){
				work_person_email_information_dataType.setReplace_All(true);
			}
		}
		
		Map <String,Person_Email_Information_DataType> changedEmail =
				new HashMap<String,Person_Email_Information_DataType>();
		changedEmail.put("EMAIL_ADDRESS_HOME", home_person_email_information_dataType); 
		changedEmail.put("EMAIL_ADDRESS_WORK", work_person_email_information_dataType);
		
		Boolean isPublic = true;
		// Visibility defaults to public; the string check avoids reading a missing setting as a
		// boolean.
		if(config.getString("isPublicContactVisibility") != null) {
			isPublic = config.getBoolean("isPublicContactVisibility");
		}
		
		String workOrHome = "Home";
		
		// Home primaries are added before home additional ones, so a payload lists primaries
		// first.
		if(attrMap.containsKey("EMAIL_ADDRESS_HOME")){
			List <String> valueList = (List)attrMap.get("EMAIL_ADDRESS_HOME"); 
			for(String emailAdd : valueList){
				addChangeEmailInfo(home_person_email_information_dataType, 
						true, isPublic, workOrHome, emailAdd);
			}
		}
		if(attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME")){
			List <String> valueList = (List)attrMap.get("ADDITIONAL_EMAIL_ADDRESS_HOME"); 
			for(String emailAdd : valueList){
				addChangeEmailInfo(home_person_email_information_dataType,
						false, isPublic, workOrHome, emailAdd);
			}
		}
		
		// Everything below goes to the work payload, including the unqualified "EMAIL_ADDRESS".
		workOrHome = "Work";
		
		// need to check both EMAIL_ADDRESS and EMAIL_ADDRESS_WORK when setting the primary email
		if(attrMap.containsKey("EMAIL_ADDRESS")){
			List <String> valueList = (List)attrMap.get("EMAIL_ADDRESS"); 
			for(String emailAdd : valueList){
				addChangeEmailInfo(work_person_email_information_dataType,
						true,isPublic, workOrHome, emailAdd);
			}
		}
		// If both "EMAIL_ADDRESS" and "EMAIL_ADDRESS_WORK" are set, each value is added as a work
		// primary, so the payload can carry several primaries.
		if(attrMap.containsKey("EMAIL_ADDRESS_WORK")){
			List <String> valueList = (List)attrMap.get("EMAIL_ADDRESS_WORK");
			for(String emailAdd : valueList){
				addChangeEmailInfo(work_person_email_information_dataType,
						true,isPublic, workOrHome, emailAdd);
			}
		}
		
		if(attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK")){
			List <String> valueList = (List)attrMap.get("ADDITIONAL_EMAIL_ADDRESS_WORK");
			for(String emailAdd : valueList){
				addChangeEmailInfo(work_person_email_information_dataType,
						false,isPublic, workOrHome, emailAdd);
			}
		}
		return  changedEmail;
		
	}
	/*
	 * Sets the final email address request to be sent to Workday.
	 * @param attrMap			the raw user map.
	 * @param email_count		the index in emails at which the next email is stored.
	 * @param emails			the array that will contain the list of emails
	 * @param isPrimary			a flag to indicate weather the new email should be seen as 
	 * 							a primary email. True if it should.
	 * @param isPublic			a flag to indicate weather the new email should be seen as 
	 * 							a public . True if it should.
	 * @param workOrHome		 String either Work or Home
	 * @param valueList			List of email addresses to set
	 * @param add_only			set to true if you want email information to have the Do_not_replace_all" set to true. 
	 * @return					the updated email count.
	 */
	@SuppressWarnings("unchecked")

	private int setFinalEmailRequest(
			Map <String,Object> attrMap,
			int email_count, 
			Email_Address_Information_DataType[] emails, 
			Boolean isPrimary,
			Boolean isPublic, 
			String workOrHome, 
			List <String> valueList,
			boolean add_only,
			boolean replaceSecondaryPhones) {
		// An empty or null list leaves emails untouched and returns email_count unchanged.
		if(!Util.isEmpty(valueList)){
			
			for(String value : valueList){
				final Email_Address_Information_DataType additional_email_address_information_dataType
					= new Email_Address_Information_DataType();

				additional_email_address_information_dataType.setEmail_Address(value.toString());
				// Do_Not_Replace_All is set true when add_only is set, or when neither additional
				// attribute is present; it is set false when replaceSecondaryPhones is set;
				// otherwise it stays unset.
				if(replaceSecondaryPhones){
					additional_email_address_information_dataType.setDo_Not_Replace_All(false);
				}else if(!add_only){
					// Without additional addresses the existing ones are kept
					if(!(attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK"))
						&& !(attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME"))){
						additional_email_address_information_dataType.setDo_Not_Replace_All(true);
					}
				}else{
					additional_email_address_information_dataType.setDo_Not_Replace_All(true);
				}
				Communication_Method_Usage_Information_DataType communication_method_usage_information_dataType
					= getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, workOrHome);
				additional_email_address_information_dataType.addUsage_Data(communication_method_usage_information_dataType);
				// The caller must size emails for every value; with count 2 and three values,
				// indexes 2 to 4 are written and 5 is returned, and a short array throws
				// ArrayIndexOutOfBoundsException.
				emails[email_count] = additional_email_address_information_dataType;
				email_count++;
			}
		}
		return email_count;
		
	}

}
