package eldevan.connector;

import connector.common.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import eldevan.AbstractConnector;

public class WorkDay extends AbstractConnector{
	
	private ArrayList<String> _attributes;
	
	public String _responsePrefix;
	
	/**
	 * Builds the map from schema attribute names to the XPath expressions used to read them
	 * from a worker response.
	 * @return Map<String, String>
	 */
	private Map<String, String> getSchemaAttributeMap()
	{
		// The version string from the connector config is parsed as a float, so a value such as
		// "35.1" compares numerically: 35.1 is at least 25 and not below 35. A value that is not a
		// number makes Float.parseFloat throw NumberFormatException, and nothing here catches it.
		String strVersion = config.getString("version");
		// This stays null when no version is configured. A null version takes the default base map
		// and the Manager/Worker_Reference form of MANAGER_ID, because both version checks fail on
		// null.
		Float version = null;
		
		Map<String, String> schemaAttributeMap = new HashMap<String, String>();
		
		// Blank and missing versions are skipped so that parseFloat is never called on them. That
		// leaves version null.
		if(Util.isNotNullOrEmpty(strVersion)){
			version = Float.parseFloat(strVersion);
		}
		
		// At 25 and above the helper for modified attributes fills the map, and below 25 the
		// default helper does. The shared put calls below run after either helper, so they
		// overwrite any key the helper already set.
		if(version != null && version >= 25){
			// The helper adds its entries straight into the map passed in. It runs before the
			// common entries so that those entries take precedence on any duplicate key.
			getModifiedSchemaAttributesMap(schemaAttributeMap);
		} else{
			getDefaultSchemaAttributesMap(schemaAttributeMap);
		}
		
		// Start - Personal Information
		schemaAttributeMap.put("FILENUMBER", _responsePrefix+":Worker_Data/" + _responsePrefix+":Worker_ID");
		// The descriptor is read as an attribute of Worker_Reference, hence the "@" step. Each
		// XPath in this map is relative to a node that holds Worker_Reference and Worker_Data as
		// children, and every step carries _responsePrefix, so that prefix must be set before this
		// method runs.
		schemaAttributeMap.put("WORKER_DESCRIPTOR", _responsePrefix+":Worker_Reference/@"+ _responsePrefix+":Descriptor");
		schemaAttributeMap.put("USERID", _responsePrefix+":Worker_Data/" + _responsePrefix+":User_ID");
		schemaAttributeMap.put("EMAIL_ADDRESS_WORK", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Email_Address_Data["+ _responsePrefix+":Usage_Data[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/"+ _responsePrefix+":Email_Address");
		// EMAIL_ADDRESS and EMAIL_ADDRESS_WORK hold the same expression. The entry matches
		// Email_Address_Data whose public usage has a primary type with ID WORK.
		schemaAttributeMap.put("EMAIL_ADDRESS", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Email_Address_Data["+ _responsePrefix+":Usage_Data[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/"+ _responsePrefix+":Email_Address");
		// This is the same shape as the work email, with the usage type ID set to HOME.
		schemaAttributeMap.put("EMAIL_ADDRESS_HOME", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Email_Address_Data["+ _responsePrefix+":Usage_Data[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/"+ _responsePrefix+":Email_Address");
		
		//Address Home and Work
		schemaAttributeMap.put("ADDRESS_HOME", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Address_Data["+ _responsePrefix+":Usage_Data/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/@"+ _responsePrefix+":Formatted_Address");
		// ADDITIONAL and ADDRESS_WORK use the same expression. Unlike CITY, neither filters
		// Usage_Data on Public='true', so a non-public primary work address also matches.
		schemaAttributeMap.put("ADDRESS_WORK", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Address_Data["+ _responsePrefix+":Usage_Data/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/@"+ _responsePrefix+":Formatted_Address");
		
		
		// This is identical to ADDRESS_WORK. Formatted_Address is read as an attribute.
		schemaAttributeMap.put("ADDRESS", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Address_Data["+ _responsePrefix+":Usage_Data/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/@"+ _responsePrefix+":Formatted_Address");
		
		// CITY requires a public, primary WORK address, which is stricter than the ADDRESS keys
		// above. It returns Municipality from that address.
		schemaAttributeMap.put("CITY", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/"
				+ _responsePrefix+":Address_Data["+ _responsePrefix+":Usage_Data[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/"+ _responsePrefix+":Municipality");
		
		// The organization is matched on the exact ID value 'COST_CENTER_HIERARCHY'. XPath string
		// comparison is case-sensitive.
		schemaAttributeMap.put("COST_CENTER_HIERARCHY", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix+":type='Organization_Type_ID']='COST_CENTER_HIERARCHY']]/" + _responsePrefix + ":Organization_Name");
		
		// The union "|" accepts both spellings of the type ID, 'COST_CENTER' and 'Cost_Center', so
		// a response that uses either one yields a name. "Cost Center" and COST_CENTER hold the
		// same expression.
		schemaAttributeMap.put("Cost Center", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix+ ":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix +":type='Organization_Type_ID']='COST_CENTER']]/" + _responsePrefix + ":Organization_Name | "
				+  _responsePrefix+":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix +":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix +":type='Organization_Type_ID']='Cost_Center']]/" + _responsePrefix + ":Organization_Name");
		
		schemaAttributeMap.put("COST_CENTER", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix+ ":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix +":type='Organization_Type_ID']='COST_CENTER']]/" + _responsePrefix + ":Organization_Name | "
				+  _responsePrefix+":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix +":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix +":type='Organization_Type_ID']='Cost_Center']]/" + _responsePrefix + ":Organization_Name");
		
		// TEAM and DIVISION match on the Descriptor attribute text, 'TEAM' and 'Sales Channel',
		// and not on an ID. A renamed descriptor therefore stops the match.
		schemaAttributeMap.put("TEAM", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference[@" + _responsePrefix + ":Descriptor='TEAM']]/" + _responsePrefix + ":Organization_Name");
		
		schemaAttributeMap.put("DIVISION", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference[@" + _responsePrefix + ":Descriptor='Sales Channel']]/" + _responsePrefix + ":Organization_Name");
		
		// Office Location 
		schemaAttributeMap.put("COUNTRY", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Address_Data["+ _responsePrefix + ":Usage_Data/" + _responsePrefix + ":Type_Data/" 
				+ _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='WORK']/" + _responsePrefix + ":Country_Reference/" + _responsePrefix + ":ID["
				+ "@"+ _responsePrefix + ":type='ISO_3166-1_Alpha-3_Code']");
		// Business Site Location
		schemaAttributeMap.put("BUSINESS_SITE_LOCATION_ID", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix 
				+ ":Business_Site_Summary_Data/" + _responsePrefix + ":Location_Reference/" + _responsePrefix + ":ID[@"+ _responsePrefix + ":type='Location_ID']");
		// Home Country
		schemaAttributeMap.put("HOME_COUNTRY", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix 
				+ ":Contact_Data/" + _responsePrefix + ":Address_Data["+ _responsePrefix + ":Usage_Data/" + _responsePrefix + ":Type_Data/" + _responsePrefix + ":Type_Reference/" + _responsePrefix 
				+ ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='HOME']/" + _responsePrefix + ":Country_Reference/" + _responsePrefix + ":ID[@"+ _responsePrefix + ":type='ISO_3166-1_Alpha-3_Code']");
		
		// Employment Information
		schemaAttributeMap.put("DEPARTMENT", "concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference/" + _responsePrefix + ":ID[@"+ _responsePrefix + ":type='Organization_Type_ID'] ='COST_CENTER']/" + _responsePrefix + ":Organization_Code | " 
				+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference/" + _responsePrefix + ":ID[@"+ _responsePrefix + ":type='Organization_Type_ID'] ='Cost_Center']/" + _responsePrefix + ":Organization_Code"
				+ ",'  ',"
				+  _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference/" + _responsePrefix + ":ID[@"+ _responsePrefix + ":type='Organization_Type_ID'] ='COST_CENTER']/" + _responsePrefix + ":Organization_Name | " 
				+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference/" + _responsePrefix + ":ID[@"+ _responsePrefix + ":type='Organization_Type_ID'] ='Cost_Center']/" + _responsePrefix + ":Organization_Name)");
		// The step "ID [@" has a space before the predicate. XPath allows whitespace there, so
		// this matches the same nodes as "ID[@".
		schemaAttributeMap.put("COMPANY_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference/" + _responsePrefix + ":ID [@" 
				+ _responsePrefix +":type='Organization_Type_ID']='COMPANY']/" + _responsePrefix + ":Organization_Name");
		schemaAttributeMap.put("EMPLOYEE_TYPE", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" 
				+ _responsePrefix + ":Position_Data/"+ _responsePrefix +":Worker_Type_Reference/@"+ _responsePrefix +":Descriptor");
		schemaAttributeMap.put("TIME_TYPE", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" 
				+ _responsePrefix + ":Position_Data/"+ _responsePrefix +":Position_Time_Type_Reference/" + _responsePrefix + ":ID[@"
				+ _responsePrefix +":type='Position_Time_Type_ID']");
		schemaAttributeMap.put("HIREDATE", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Hire_Date");
		schemaAttributeMap.put("LAST_DAY_OF_WORK", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Termination_Last_Day_of_Work");
		schemaAttributeMap.put("IS_ACTIVE", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Active");
		schemaAttributeMap.put("IS_TERMINATED", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Terminated");
		
		// This reads the same Terminated element as IS_TERMINATED.
		schemaAttributeMap.put("IS_EMPLOYEE_TERMINATED", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Terminated");
		schemaAttributeMap.put("IS_RETIRED", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Retired");
		// [1] restricts the read to the first Leave_Status_Date, so a worker with several leave
		// records yields a single On_Leave value.
		schemaAttributeMap.put("ON_LEAVE", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Leave_Status_Date[1]/@"
				+ _responsePrefix +":On_Leave");
		schemaAttributeMap.put("TERMINATION_DATE", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Termination_Date");
		schemaAttributeMap.put("CONTRACT_END_DATE", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Contract_Data/"+ _responsePrefix +":Contract_End_Date");
		schemaAttributeMap.put("FIRST_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix+":Personal_Data/"+ _responsePrefix +":Name_Data/"
				+ _responsePrefix+":Legal_Name_Data/"+ _responsePrefix +":Name_Detail_Data/"+ _responsePrefix+":First_Name");
		
		schemaAttributeMap.put("LAST_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+":Personal_Data/"+ _responsePrefix +":Name_Data/"+ _responsePrefix +":Legal_Name_Data/"+ _responsePrefix
				+":Name_Detail_Data/"+ _responsePrefix+":Last_Name");
		
		// LEGAL_MIDDLE_NAME and MIDDLE_NAME both read the legal name's Middle_Name. The other name
		// keys read legal name data too, except WORKER_NAME, which uses preferred name data.
		schemaAttributeMap.put("LEGAL_MIDDLE_NAME",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix +":Name_Data/"+ _responsePrefix +":Legal_Name_Data/" + _responsePrefix +":Name_Detail_Data/" 
				+ _responsePrefix+":Middle_Name");
		
		schemaAttributeMap.put("MIDDLE_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix +":Name_Data/"+ _responsePrefix +":Legal_Name_Data/" + _responsePrefix +":Name_Detail_Data/" 
				+ _responsePrefix+":Middle_Name");
				
		// Management_Chain_Data[last()] picks the last chain entry, and this key and MANAGER_ID
		// read from that entry.
		schemaAttributeMap.put("MANAGER", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Management_Chain_Data/" 
				+ _responsePrefix+":Worker_Supervisory_Management_Chain_Data/"+ _responsePrefix+":Management_Chain_Data[last()]/" 
				+ _responsePrefix +":Manager_Reference/@"+ _responsePrefix+":Descriptor");	
		
		// Only a configured version below 35 reads the manager ID from Manager_Reference. A
		// version of 35 or above, or no version at all, falls to the else branch, which reads
		// Manager/Worker_Reference.
		if(version != null && version < 35)
		{
			// Manager ID read from Manager_Reference
			schemaAttributeMap.put("MANAGER_ID",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Management_Chain_Data/" 
					+ _responsePrefix+":Worker_Supervisory_Management_Chain_Data/"+ _responsePrefix+":Management_Chain_Data[last()]/" 
					+ _responsePrefix +":Manager_Reference/"+ _responsePrefix + ":ID[@"
					+ _responsePrefix + ":type='Employee_ID'] | " +
					_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Management_Chain_Data/" 
					+ _responsePrefix+":Worker_Supervisory_Management_Chain_Data/"+ _responsePrefix+":Management_Chain_Data[last()]/" 
					+ _responsePrefix +":Manager_Reference/"+ _responsePrefix + ":ID[@"
					+ _responsePrefix + ":type='Contingent_Worker_ID']");
		}
		
		else{
		// Manager ID read from Manager/Worker_Reference
		schemaAttributeMap.put("MANAGER_ID",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Management_Chain_Data/" 
				+ _responsePrefix+":Worker_Supervisory_Management_Chain_Data/"+ _responsePrefix+":Management_Chain_Data[last()]/" 
				+ _responsePrefix +":Manager/"+ _responsePrefix +":Worker_Reference/" + _responsePrefix + ":ID[@"
				+ _responsePrefix + ":type='Employee_ID'] | " +
					_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Management_Chain_Data/" 
					+ _responsePrefix+":Worker_Supervisory_Management_Chain_Data/"+ _responsePrefix+":Management_Chain_Data[last()]/"
					+ _responsePrefix +":Manager/"+ _responsePrefix +":Worker_Reference/" + _responsePrefix + ":ID[@"
					+ _responsePrefix + ":type='Contingent_Worker_ID']");
		
		}

		
		//WORKER_NAME
		schemaAttributeMap.put("WORKER_NAME",_responsePrefix + ":Worker_Data/" + _responsePrefix 
				+":Personal_Data/"+ _responsePrefix +":Name_Data/"+ _responsePrefix +":Preferred_Name_Data/"+ _responsePrefix+":Name_Detail_Data/" + "@" + _responsePrefix+":Formatted_Name");
		
		// Start - Pictures
		schemaAttributeMap.put("IMAGE", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Photo_Data/" + _responsePrefix+ ":Image");
		
		schemaAttributeMap.put("IMAGE_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Photo_Data/"+ _responsePrefix +":Filename");
		
		schemaAttributeMap.put("POSTAL_CODE",_responsePrefix + ":Worker_Data/" + _responsePrefix +":Personal_Data/"+ _responsePrefix +":Contact_Data/" 
				+ _responsePrefix +":Address_Data["+ _responsePrefix +":Usage_Data/"+ _responsePrefix +":Type_Data/" + _responsePrefix+":Type_Reference/" + _responsePrefix 
				+ ":ID[@"+ _responsePrefix +":type='Communication_Usage_Type_ID'] ='WORK']/"+ _responsePrefix +":Postal_Code");
		
		// The union covers both Formatted_Phone and Workday_Traditional_Formatted_Phone on the
		// same Phone_Data. When a phone carries both, the result holds two nodes.
		schemaAttributeMap.put("PHONE_HOME",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/@" + _responsePrefix+":Formatted_Phone"+" | "+
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/@" + _responsePrefix+":Workday_Traditional_Formatted_Phone"
				);
		
		// The device type is read both as the Descriptor attribute and as the
		// Phone_Device_Type_ID, so a caller may see either or both values.
		schemaAttributeMap.put("PHONE_HOME_DESCRIPTOR",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/" + _responsePrefix+":Phone_Device_Type_Reference/@" 
				+ _responsePrefix+":Descriptor"+" | "+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/" + _responsePrefix +":Phone_Device_Type_Reference/"
				+ _responsePrefix +":ID[@" + _responsePrefix+":type='Phone_Device_Type_ID']"
				);
		schemaAttributeMap.put("PHONE_WORK",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/@" + _responsePrefix+":Formatted_Phone"+" | "+
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/@" + _responsePrefix+":Workday_Traditional_Formatted_Phone"
				);
		
		schemaAttributeMap.put("PHONE_WORK_DESCRIPTOR",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/" + _responsePrefix+":Phone_Device_Type_Reference/@" 
				+ _responsePrefix+":Descriptor"+" | "+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/" + _responsePrefix +":Phone_Device_Type_Reference/"
				+ _responsePrefix +":ID[@" + _responsePrefix+":type='Phone_Device_Type_ID']"
				);
		
		// Additional (non-primary) phones and emails
		schemaAttributeMap.put("ADDITIONAL_PHONE_HOME",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/@" + _responsePrefix+":Formatted_Phone"+" | "+
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/@" + _responsePrefix+":Workday_Traditional_Formatted_Phone"
				);
		
		schemaAttributeMap.put("ADDITIONAL_PHONE_HOME_DESCRIPTOR",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/" + _responsePrefix+":Phone_Device_Type_Reference/@" 
				+ _responsePrefix+":Descriptor"+" | "+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/" + _responsePrefix +":Phone_Device_Type_Reference/"
				+ _responsePrefix +":ID[@" + _responsePrefix+":type='Phone_Device_Type_ID']"
				);
		
		schemaAttributeMap.put("ADDITIONAL_PHONE_WORK",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/@" + _responsePrefix+":Formatted_Phone"+" | "+
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/@" + _responsePrefix+":Workday_Traditional_Formatted_Phone"
				);
		
		schemaAttributeMap.put("ADDITIONAL_PHONE_WORK_DESCRIPTOR",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/" + _responsePrefix+":Phone_Device_Type_Reference/@" 
				+ _responsePrefix+":Descriptor"+" | "+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/" + _responsePrefix +":Phone_Device_Type_Reference/"
				+ _responsePrefix +":ID[@" + _responsePrefix+":type='Phone_Device_Type_ID']"
				);
		
		schemaAttributeMap.put("ADDITIONAL_EMAIL_ADDRESS_WORK", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Email_Address_Data["+ _responsePrefix+":Usage_Data[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='false']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/"+ _responsePrefix+":Email_Address");
		schemaAttributeMap.put("ADDITIONAL_EMAIL_ADDRESS_HOME", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Email_Address_Data["+ _responsePrefix+":Usage_Data[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='false']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/"+ _responsePrefix+":Email_Address");

		//Termination Data, future Actions
		
		schemaAttributeMap.put("CHECK_LATEST_WORKER_RECORD", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Integration_Field_Override_Data["+ _responsePrefix + ":Field_Reference[" 
				+ _responsePrefix+":ID[@" + _responsePrefix +":type='Integration_Document_Field_Name']='LATEST_WORKER_RECORD']]");
		
		// The descriptor predicate is written "Descriptor ='Business Unit'", and the space before
		// "=" is allowed in XPath.
		schemaAttributeMap.put("ORGANIZATION_NAME",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/"
				                 + _responsePrefix+":Worker_Organization_Data/"+ _responsePrefix+":Organization_Data["
				                 + _responsePrefix +":Organization_Type_Reference[@" + _responsePrefix+":Descriptor ='Business Unit']]/"+_responsePrefix+":Organization_Name");
		
		schemaAttributeMap.put("COST_CENTER_REFERENCE_ID", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix+":type='Organization_Type_ID']='COST_CENTER']]/" + _responsePrefix + ":Organization_Reference_ID | " 
				+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix+":type='Organization_Type_ID']='Cost_Center']]/" + _responsePrefix + ":Organization_Reference_ID");
		
		schemaAttributeMap.put("PRIMARY_TERMINATION_REASON",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
                + _responsePrefix+":Worker_Status_Data/"+ _responsePrefix+":Primary_Termination_Reason_Reference/@"+ _responsePrefix+":Descriptor");

		
		// FUTURE_ACTION and the other transaction-log keys below are added only when _attributes
		// contains that exact name. A null or empty _attributes leaves all of them out of the map.
		if(!Util.isEmpty(_attributes) && _attributes.contains("FUTURE_ACTION"))
		{
		// The union selects the Business_Process_Type ID for five process types. The fragments
		// joined with " |" have no space after the bar, which XPath accepts. The trailing " " only
		// adds whitespace at the end of the expression.
		schemaAttributeMap.put("FUTURE_ACTION",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data/"+ _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type']='Hire Employee']/"+ _responsePrefix +":ID" + "[@" + _responsePrefix +":type='Business_Process_Type']" +" | "
	   + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data/"+ _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type']='Contract Contingent Worker']/"
                + _responsePrefix +":ID" + "[@" + _responsePrefix +":type='Business_Process_Type']"
                        +" |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data/"+ _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type']='Terminate Employee']/"
                        + _responsePrefix +":ID" + "[@" + _responsePrefix +":type='Business_Process_Type']"
                        +" |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data/"+ _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type']='Onboarding']/"
                        + _responsePrefix +":ID" + "[@" + _responsePrefix +":type='Business_Process_Type']"
                        +" |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/" + _responsePrefix+":Transaction_Log_Data/"+ _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type']='End Contingent Worker Contract']/"
                        + _responsePrefix +":ID" + "[@" + _responsePrefix +":type='Business_Process_Type']"
                        + " " //space
                        );
		}
		if(!Util.isEmpty(_attributes) && _attributes.contains("FUTURE_DATE"))
		{
		// These are the effective moments of the same five process types that FUTURE_ACTION lists.
		// Each union returns its matches in document order, not in the order written, so the nodes
		// from FUTURE_ACTION and FUTURE_DATE line up only by document position.
		schemaAttributeMap.put("FUTURE_DATE",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["+ _responsePrefix+":Transaction_Log_Type_Reference["
                + _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'" 
                + "]='Hire Employee']]/"+ _responsePrefix +":Transaction_Effective_Moment" +" |"
	   + _responsePrefix+":Worker_Data/" + _responsePrefix +":Transaction_Log_Entry_Data/"
                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data[" 
                + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
                + "]='Contract Contingent Worker']]/"
                + _responsePrefix +":Transaction_Effective_Moment"
                        +" |" +_responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["
                        + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
                        + "]='Terminate Employee']]/"
                        + _responsePrefix +":Transaction_Effective_Moment"
                        +" |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["
	                    + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
	                    + "]='Onboarding']]/"
	                    + _responsePrefix +":Transaction_Effective_Moment"
                        +" |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/" + _responsePrefix+":Transaction_Log_Data["
	                    + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
	                    + "]='End Contingent Worker Contract']]/"
                        + _responsePrefix +":Transaction_Effective_Moment"
                        + " " //space
                        
		);
		}
		if(!Util.isEmpty(_attributes) && _attributes.contains("FUTURE_ACTION_DESCRIPTION"))
		{
		// These are descriptions of the same five process types, listed in a different order than
		// in FUTURE_ACTION. Since a union returns nodes in document order, the written order does
		// not change the result.
		schemaAttributeMap.put("FUTURE_ACTION_DESCRIPTION",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["+ _responsePrefix+":Transaction_Log_Type_Reference["
                + _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'" 
                + "]='Hire Employee']]/"+ _responsePrefix +":Transaction_Log_Description" +" |"
                + _responsePrefix+":Worker_Data/" + _responsePrefix +":Transaction_Log_Entry_Data/"
                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data[" 
                + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
                + "]='Terminate Employee']]/"
                + _responsePrefix +":Transaction_Log_Description"
                        + " |" +_responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["
                        + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
                        + "]='Onboarding']]/"
                        + _responsePrefix +":Transaction_Log_Description"
	                    + " |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
	                    + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["
	                    + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
	                    + "]='Contract Contingent Worker']]/"
	                    + _responsePrefix +":Transaction_Log_Description"
	                    + " |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
	                    + _responsePrefix+":Transaction_Log_Entry/" + _responsePrefix+":Transaction_Log_Data["
	                    + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
	                    + "]='End Contingent Worker Contract']]/"
	                    + _responsePrefix +":Transaction_Log_Description"
		                + " " //space
		                
    );
		}
		//Add Schema Attributes for Rescind Action
				if(!Util.isEmpty(_attributes) && _attributes.contains("RESCINDED_DATE"))
				{
				// RESCINDED_DATE covers only the Hire Employee and Contract Contingent Worker
				// entries, a subset of FUTURE_DATE. Its expression is the same as the first two
				// branches of FUTURE_DATE.
				schemaAttributeMap.put("RESCINDED_DATE",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
		                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["+ _responsePrefix+":Transaction_Log_Type_Reference["
		                + _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'" 
		                + "]='Hire Employee']]/"+ _responsePrefix +":Transaction_Effective_Moment" +" |"
		                + _responsePrefix+":Worker_Data/" + _responsePrefix +":Transaction_Log_Entry_Data/"
		                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data[" 
		                + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
		                + "]='Contract Contingent Worker']]/"
		                + _responsePrefix +":Transaction_Effective_Moment"
		                        + " " //space
		                         
				);
				}
				//Adding schema attribute for Rescind description
				if(!Util.isEmpty(_attributes) && _attributes.contains("RESCINDED_DESCRIPTION"))
				{
				// This is the description counterpart of RESCINDED_DATE, with the same two process
				// types.
				schemaAttributeMap.put("RESCINDED_DESCRIPTION",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
		                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["+ _responsePrefix+":Transaction_Log_Type_Reference["
		                + _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'" 
		                + "]='Hire Employee']]/"+ _responsePrefix +":Transaction_Log_Description" +" |"
		                + _responsePrefix+":Worker_Data/" + _responsePrefix +":Transaction_Log_Entry_Data/"
		                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data[" 
		                + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
		                + "]='Contract Contingent Worker']]/"
		                + _responsePrefix +":Transaction_Log_Description"
		                         + " " //space
		                         
				);
				}
				
				// Primary phone WID and device type joined by "^", terminated by "###"
				schemaAttributeMap.put("PRIMARY_PHONE_HOME_WID","concat(" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
						+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data[(" + _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
						+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
						+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME')]/" + _responsePrefix + ":Phone_Reference/" + _responsePrefix + ":ID[@ns1:type='WID'],\"^\","+
						_responsePrefix + ":Worker_Data/" + _responsePrefix+":Personal_Data/" + _responsePrefix+":Contact_Data/" 
						+ _responsePrefix+":Phone_Data[(" + _responsePrefix +":Usage_Data[@" + _responsePrefix +":Public='true']/" + _responsePrefix +":Type_Data[@" 
						+ _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" + _responsePrefix +":type='Communication_Usage_Type_ID'] ='HOME')]/" 
						+ _responsePrefix + ":Phone_Device_Type_Reference/" + _responsePrefix + ":ID[@ns1:type='Phone_Device_Type_ID'],\"###\")");
				
				// This is the work counterpart of PRIMARY_PHONE_HOME_WID and has the same "^" and
				// "###" format and the same literal "ns1" prefix.
				schemaAttributeMap.put("PRIMARY_PHONE_WORK_WID","concat(" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
						+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data[(" + _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" + _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" 
						+ _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" + _responsePrefix +":type='Communication_Usage_Type_ID'] ='WORK')]/" 
						+ _responsePrefix + ":Phone_Reference/" + _responsePrefix + ":ID[@ns1:type='WID'],\"^\","
						+ _responsePrefix + ":Worker_Data/" + _responsePrefix+":Personal_Data/" + _responsePrefix +":Contact_Data/"
						+ _responsePrefix +":Phone_Data[(" + _responsePrefix +":Usage_Data[@" + _responsePrefix +":Public='true']/" 
						+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" 
						+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK')]/" 
						+ _responsePrefix + ":Phone_Device_Type_Reference/" + _responsePrefix + ":ID[@ns1:type='Phone_Device_Type_ID'],\"###\")");
				
				// Unlike the primary keys, this is a plain path without concat, so every
				// non-primary home phone WID is returned as a separate node, with no separator or
				// terminator.
				schemaAttributeMap.put("ADDITIONAL_PHONE_HOME_WID", _responsePrefix + ":Worker_Data/" + _responsePrefix 
						+ ":Personal_Data/" + _responsePrefix +":Contact_Data/" + _responsePrefix +":Phone_Data[(" + _responsePrefix 
						+":Usage_Data[@" + _responsePrefix +":Public='true']/" + _responsePrefix +":Type_Data[@" + _responsePrefix 
						+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
						+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME')]/" 
						+ _responsePrefix + ":Phone_Reference/" + _responsePrefix + ":ID[@ns1:type='WID']" );
				
				schemaAttributeMap.put("ADDITIONAL_PHONE_WORK_WID", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
						+ _responsePrefix +":Contact_Data/" + _responsePrefix +":Phone_Data[(" + _responsePrefix 
						+ ":Usage_Data[@" + _responsePrefix +":Public='true']/" + _responsePrefix +":Type_Data[@" + _responsePrefix 
						+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix +":ID[@" 
						+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK')]/" + _responsePrefix + ":Phone_Reference/" 
						+ _responsePrefix + ":ID[@ns1:type='WID']");
				
				
				// Primary email WID terminated by "###"
				schemaAttributeMap.put("PRIMARY_EMAIL_HOME_WID","concat("+_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
						+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Email_Address_Data[("
						+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
						+ _responsePrefix+":Type_Data[@" + _responsePrefix +":Primary='true']/" + _responsePrefix 
						+":Type_Reference/" + _responsePrefix +":ID[@" 
						+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME')]/" 
						+ _responsePrefix + ":Email_Reference/" + _responsePrefix + ":ID[@ns1:type='WID'],\"###\")");
				
				schemaAttributeMap.put("PRIMARY_EMAIL_WORK_WID","concat("+_responsePrefix + ":Worker_Data/" + _responsePrefix 
						+ ":Personal_Data/" + _responsePrefix+":Contact_Data/" 
						+ _responsePrefix+":Email_Address_Data[("+ _responsePrefix+":Usage_Data[@" 
						+ _responsePrefix +":Public='true']/" + _responsePrefix +":Type_Data[@" 
						+ _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" 
						+ _responsePrefix +":ID[@" + _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK')]/" 
						+ _responsePrefix + ":Email_Reference/" + _responsePrefix + ":ID[@ns1:type='WID'],\"###\")");
				
			
						// This returns the raw WID nodes of non-primary home emails, and the "ns1"
						// prefix is literal here as well.
						schemaAttributeMap.put("ADDITIONAL_EMAIL_HOME_WID", _responsePrefix + ":Worker_Data/" + _responsePrefix 
						+ ":Personal_Data/" + _responsePrefix +":Contact_Data/" + _responsePrefix +":Email_Address_Data[(" 
						+ _responsePrefix +":Usage_Data[@" + _responsePrefix +":Public='true']/" 
						+ _responsePrefix+":Type_Data[@" + _responsePrefix +":Primary='false']/" 
						+ _responsePrefix +":Type_Reference/" + _responsePrefix +":ID[@" 
						+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME')]/" 
						+ _responsePrefix + ":Email_Reference/" + _responsePrefix + ":ID[@ns1:type='WID']" );
				
				schemaAttributeMap.put("ADDITIONAL_EMAIL_WORK_WID", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
						+ _responsePrefix +":Contact_Data/" + _responsePrefix +":Email_Address_Data[(" 
						+ _responsePrefix +":Usage_Data[@" + _responsePrefix +":Public='true']/" 
						+ _responsePrefix +":Type_Data[@" + _responsePrefix +":Primary='false']/" 
						+ _responsePrefix +":Type_Reference/" + _responsePrefix +":ID[@" 
						+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK')]/" + _responsePrefix + ":Email_Reference/" 
						+ _responsePrefix + ":ID[@ns1:type='WID']" );
				
			
				// A new map is built on every call. All keys are upper case except "Cost Center".
				return schemaAttributeMap;
		
		
	}
}
