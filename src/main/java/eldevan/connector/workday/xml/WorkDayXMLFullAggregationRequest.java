/*
 * Builds the typed request pieces for a Workday Get_Workers call used during full aggregation.
 * These are the response group of include/exclude flags, the request criteria with worker-type
 * exclusions, and optional extras: a single-worker reference, organization filters,
 * integration-system field overrides, eligibility criteria and transaction-log date ranges. Every
 * method is static and keeps no state beyond the logger; each either returns a new request object
 * or mutates the Worker_Request_CriteriaType or Worker_Response_GroupType passed in. The future,
 * past-terminated and past-rescinded builders each compute a from/through Calendar pair in the
 * server time zone and pass both through updateTimeAsPerPst. They then hand the pair to
 * getTransactionLogForFutureWorkers, which adds one transaction-log criteria entry filtered by
 * business-process type names.
 */
package eldevan.connector.workday.xml;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;
import eldevan.connector.workday.xml.humanResource.Effective_And_Updated_DateTime_DataType;
import eldevan.connector.workday.xml.humanResource.Eligibility_Criteria_DataType;
import eldevan.connector.workday.xml.humanResource.External_Field_and_Parameter_Initialization_ProviderObjectIDType;
import eldevan.connector.workday.xml.humanResource.External_Field_and_Parameter_Initialization_ProviderObjectType;
import eldevan.connector.workday.xml.humanResource.External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration;
import eldevan.connector.workday.xml.humanResource.Field_And_Parameter_Criteria_DataType;
import eldevan.connector.workday.xml.humanResource.Get_Workers_Request;
import eldevan.connector.workday.xml.humanResource.Integration_Document_FieldObjectIDType;
import eldevan.connector.workday.xml.humanResource.Integration_Document_FieldObjectType;
import eldevan.connector.workday.xml.humanResource.Integration_Document_FieldReferenceEnumeration;
import eldevan.connector.workday.xml.humanResource.OrganizationObjectIDType;
import eldevan.connector.workday.xml.humanResource.OrganizationObjectType;
import eldevan.connector.workday.xml.humanResource.OrganizationReferenceEnumeration;
import eldevan.connector.workday.xml.humanResource.Parent_type_type0;
import eldevan.connector.workday.xml.humanResource.Transaction_Log_CriteriaType;
import eldevan.connector.workday.xml.humanResource.Transaction_Log_CriteriaTypeChoice_type0;
import eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectIDType;
import eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeObjectType;
import eldevan.connector.workday.xml.humanResource.Transaction_Log_TypeReferenceEnumeration;
import eldevan.connector.workday.xml.humanResource.Transaction_Type_ReferencesType;
import eldevan.connector.workday.xml.humanResource.WorkerObjectIDType;
import eldevan.connector.workday.xml.humanResource.WorkerObjectType;
import eldevan.connector.workday.xml.humanResource.WorkerReferenceEnumeration;
import eldevan.connector.workday.xml.humanResource.Worker_Request_CriteriaType;
import eldevan.connector.workday.xml.humanResource.Worker_Request_ReferencesType;
import eldevan.connector.workday.xml.humanResource.Worker_Response_GroupType;

/**
 * This class is used for creating xml to perform full aggregation of Workday.
 *
 */
@SuppressWarnings("restriction")
public class WorkDayXMLFullAggregationRequest {

	/**
	 * Debug messages below are passed as lambdas, so their string concatenation, including map and
	 * list toString calls, is deferred to the logger.
	 */
	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayXMLFullAggregationRequest.class);

	/**
	 * Configure Response Groups for the xml to be sent for Full Aggregation of
	 * Worker Data.
	 * 
	 * @param responseGroupMap
	 *            Contains the the mapping of Response Group filters
	 * @return worker response group data type
	 */
	public static Worker_Response_GroupType setResponseGroupFilter(Map<String, String> responseGroupMap,
			List<String> schemaAttr, String APIVersion)  {

		// APIVersion is given to the response group and is also compared with equalsIgnoreCase
		// further down, so it must be non-null.
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType(APIVersion);

		// responseGroupMap must be non-null, because every flag below calls get on it.
		LOGGER.debug(() -> "Workday response filters configured " + responseGroupMap.toString());

		// Every flag below follows one pattern: a non-null, non-empty map value is parsed with
		// Boolean.parseBoolean, and otherwise a hard-coded default applies. For example, "TRUE"
		// gives true, "yes" gives false, and a missing key gives the default, which here is false,
		// so companies are included.
		workerResponseGroupType.setExclude_Companies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Companies"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Companies")) : false);
		
		// Company hierarchies, cost center hierarchies, cost centers and custom organizations all
		// default to false, so they are kept unless the map says otherwise.
		workerResponseGroupType.setExclude_Company_Hierarchies(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Company_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Company_Hierarchies")) : false);
		
		// The default is false, so cost center hierarchies are kept when the key is absent or
		// empty.
		workerResponseGroupType.setExclude_Cost_Center_Hierarchies(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Cost_Center_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Cost_Center_Hierarchies")) : false);
		
		// The default is false, so cost centers are kept when the key is absent or empty.
		workerResponseGroupType.setExclude_Cost_Centers(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Cost_Centers"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Cost_Centers")) : false);
		
		// The default is false, so custom organizations are kept unless the map sets the key to
		// "true".
		workerResponseGroupType.setExclude_Custom_Organizations(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Custom_Organizations"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Custom_Organizations")) : false);
		
		// From here the organization-type exclusions default to true, the opposite of the four
		// above. A missing Exclude_Location_Hierarchies key therefore drops location hierarchies,
		// and only an explicit "false" keeps them.
		workerResponseGroupType
				.setExclude_Location_Hierarchies(
						Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Location_Hierarchies"))
								? Boolean.parseBoolean(responseGroupMap.get("Exclude_Location_Hierarchies")) : true);
		
		// The default is true, so matrix organizations are excluded unless the map holds "false"
		// or another non-"true" value.
		workerResponseGroupType
				.setExclude_Matrix_Organizations(
						Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Matrix_Organizations"))
								? Boolean.parseBoolean(responseGroupMap.get("Exclude_Matrix_Organizations")) : true);
		
		// The default is true, so organization support role data is excluded when not configured.
		workerResponseGroupType.setExclude_Organization_Support_Role_Data(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Organization_Support_Role_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Organization_Support_Role_Data")) : true);
		
		// The default is true, so pay groups are excluded when not configured.
		workerResponseGroupType
				.setExclude_Pay_Groups(
						Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Pay_Groups"))
								? Boolean.parseBoolean(responseGroupMap.get("Exclude_Pay_Groups")) : true);
		
		// The default is true, so region hierarchies are excluded when not configured.
		workerResponseGroupType.setExclude_Region_Hierarchies(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Region_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Region_Hierarchies")) : true);
		
		// The default is true, so regions are excluded when not configured.
		workerResponseGroupType
				.setExclude_Regions(
						Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Regions"))
								? Boolean.parseBoolean(responseGroupMap.get("Exclude_Regions")) : true);
		
		// The default is true, so teams are excluded when not configured.
		workerResponseGroupType
				.setExclude_Teams(
						Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Teams"))
								? Boolean.parseBoolean(responseGroupMap.get("Exclude_Teams")) : true);
		
		// Most Include_* flags default to true, so their sections are requested unless disabled.
		// The exceptions in this method are Benefit_Enrollments, Worker_Documents, Photo and the
		// version-dependent and newer flags further down, which default to false.
		workerResponseGroupType.setInclude_Account_Provisioning(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Account_Provisioning"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Account_Provisioning")) : true);
		
		// The default is true, so background check data is requested when the key is absent.
		workerResponseGroupType.setInclude_Background_Check_Data(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Background_Check_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Background_Check_Data")) : true);
		
		// Unlike its neighbours, this defaults to false, so benefit enrollments are requested only
		// when the map holds "true".
		workerResponseGroupType.setInclude_Benefit_Enrollments(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Benefit_Enrollments"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Benefit_Enrollments")) : false);
		
		// The default is true, so career data is requested when the key is absent.
		workerResponseGroupType.setInclude_Career(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Career"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Career")) : true);
		
		// The default is true, so compensation data is requested when the key is absent.
		workerResponseGroupType.setInclude_Compensation(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Compensation"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Compensation")) : true);
		
		// The default is true, so development items are requested when the key is absent.
		workerResponseGroupType.setInclude_Development_Items(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Development_Items"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Development_Items")) : true);
		
		// The default is true, so employee contract data is requested when the key is absent.
		workerResponseGroupType.setInclude_Employee_Contract_Data(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Employee_Contract_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Employee_Contract_Data")) : true);
		
		// The default is true, so employee review data is requested when the key is absent.
		workerResponseGroupType.setInclude_Employee_Review(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Employee_Review"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Employee_Review")) : true);
		
		// The default is true, so employment information is requested when the key is absent.
		workerResponseGroupType.setInclude_Employment_Information(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Employment_Information"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Employment_Information")) : true);
		
		// The default is true, so feedback received is requested when the key is absent.
		workerResponseGroupType.setInclude_Feedback_Received(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Feedback_Received"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Feedback_Received")) : true);
		
		// The default is true, so goals are requested when the key is absent.
		workerResponseGroupType.setInclude_Goals(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Goals"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Goals")) : true);
		
		// The default is true, so management chain data is requested when the key is absent.
		workerResponseGroupType.setInclude_Management_Chain_Data(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Management_Chain_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Management_Chain_Data")) : true);
		
		// The default is true, so organizations are requested when the key is absent.
		workerResponseGroupType.setInclude_Organizations(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Organizations"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Organizations")) : true);
		
		// The default is true, so personal information is requested when the key is absent.
		workerResponseGroupType.setInclude_Personal_Information(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Personal_Information"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Personal_Information")) : true);
		
		// The default is true, so qualifications are requested when the key is absent.
		workerResponseGroupType.setInclude_Qualifications(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Qualifications"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Qualifications")) : true);
		
		// The default is true, so the reference section is requested when the key is absent.
		workerResponseGroupType.setInclude_Reference(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Reference"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Reference")) : true);
		
		// The default is true, so related persons are requested when the key is absent.
		workerResponseGroupType
				.setInclude_Related_Persons(
						Util.isNotNullOrEmpty(responseGroupMap.get("Include_Related_Persons"))
								? Boolean.parseBoolean(responseGroupMap.get("Include_Related_Persons")) : true);
		
		// The default is true, so roles are requested when the key is absent.
		workerResponseGroupType.setInclude_Roles(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Roles"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Roles")) : true);
		
		// This Exclude flag sits among the Include flags but, like the other organization
		// exclusions, defaults to true.
		workerResponseGroupType.setExclude_Supervisory_Organizations(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Supervisory_Organizations"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Supervisory_Organizations")) : true);
		
		// Include_Benefit_Eligibility wins when present; otherwise the inverse of
		// excludeBenefitEligibility is used, and with neither key the value is true. For example,
		// with Include absent and exclude set to "true" the flag is false, and with Include set to
		// "false" the exclude key is never read.
		workerResponseGroupType.setInclude_Benefit_Eligibility(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Benefit_Eligibility"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Benefit_Eligibility"))
						: Util.isNotNullOrEmpty(responseGroupMap.get("excludeBenefitEligibility"))
								? !Boolean.parseBoolean(responseGroupMap.get("excludeBenefitEligibility")) : true);
		
		/**
		 * Include_Photo is honoured only if both IMAGE and IMAGE_NAME are part of the
		 * schema attributes.
		 */
		workerResponseGroupType.setInclude_Photo(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Photo"))
				&& !Util.isEmpty(schemaAttr) && schemaAttr.contains("IMAGE")
				&& schemaAttr.contains("IMAGE_NAME")
						? Boolean.parseBoolean(responseGroupMap.get("Include_Photo")) : false);
		
		// This recomputes the same expression, so the final value matches the one above. With
		// Include_Photo set to "true" and schemaAttr holding only IMAGE, the result is false. An
		// empty schemaAttr also gives false, because the isEmpty check short-circuits before
		// contains is called.
		workerResponseGroupType.setInclude_Photo(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Photo"))
				&& !Util.isEmpty(schemaAttr) && schemaAttr.contains("IMAGE")
				&& schemaAttr.contains("IMAGE_NAME")
						? Boolean.parseBoolean(responseGroupMap.get("Include_Photo")) : false);
		
		// The default is true, so skills are requested when the key is absent.
		workerResponseGroupType.setInclude_Skills(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Skills"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Skills")) : true);
		
		// The default is true, so the succession profile is requested when the key is absent.
		workerResponseGroupType.setInclude_Succession_Profile(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Succession_Profile"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Succession_Profile")) : true);
		
		// The default is true, so talent assessment data is requested when the key is absent.
		workerResponseGroupType.setInclude_Talent_Assessment(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Talent_Assessment"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Talent_Assessment")) : true);
		
		// The default is true, so user account data is requested when the key is absent.
		workerResponseGroupType.setInclude_User_Account(Util.isNotNullOrEmpty(responseGroupMap.get("Include_User_Account"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_User_Account")) : true);
		
		// This defaults to false, so worker documents are fetched only when the map holds "true".
		workerResponseGroupType.setInclude_Worker_Documents(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Worker_Documents"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Worker_Documents")) : false);

		// These four flags, each defaulting to false, are set only when the version is not 24.1.
		// For 24.1 they are never set on the group, while 30.1 or any other version gets them.
		if(!APIVersion.equalsIgnoreCase("24.1")) {
			workerResponseGroupType
			.setInclude_Subevents_for_Corrected_Transaction(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Subevents_for_Corrected_Transaction"))
					? Boolean.parseBoolean(responseGroupMap.get("Include_Subevents_for_Corrected_Transaction")) : false);
		
			workerResponseGroupType
			.setInclude_Subevents_for_Rescinded_Transaction(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Subevents_for_Rescinded_Transaction"))
					? Boolean.parseBoolean(responseGroupMap.get("Include_Subevents_for_Rescinded_Transaction")) : false);

			workerResponseGroupType
			.setInclude_Extended_Employee_Contract_Details(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Extended_Employee_Contract_Details"))
					? Boolean.parseBoolean(responseGroupMap.get("Include_Extended_Employee_Contract_Details")) : false);
		
			workerResponseGroupType
					.setInclude_Additional_Jobs(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Additional_Jobs"))
							? Boolean.parseBoolean(responseGroupMap.get("Include_Additional_Jobs")) : false);
		}
		
		//This filter is not set for API versions 24.1 and 30.1
		if(!APIVersion.equalsIgnoreCase("24.1") && !APIVersion.equalsIgnoreCase("30.1")) {
			// This requires the version to be neither 24.1 nor 30.1. For example, 30.1 gets the
			// four flags above but not this one.
			workerResponseGroupType.setInclude_Contracts_for_Terminated_Workers(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Contracts_for_Terminated_Workers"))
					? Boolean.parseBoolean(responseGroupMap.get("Include_Contracts_for_Terminated_Workers")) : false);
		}

		// This and the next three flags are set for every version and default to false, so each
		// section is requested only on an explicit "true".
		workerResponseGroupType
				.setInclude_Multiple_Managers_in_Management_Chain_Data(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Multiple_Managers_in_Management_Chain_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Multiple_Managers_in_Management_Chain_Data")) : false);

		// The default is false, so collective agreement data is requested only on an explicit
		// "true".
		workerResponseGroupType
		.setInclude_Collective_Agreement_Data(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Collective_Agreement_Data"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Collective_Agreement_Data")) : false);

		// The default is false, so probation period data is requested only on an explicit "true".
		workerResponseGroupType
		.setInclude_Probation_Period_Data(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Probation_Period_Data"))
				? Boolean.parseBoolean(responseGroupMap.get("Include_Probation_Period_Data")) : false);

		// The default is false, so contingent worker tax authority form information is requested
		// only on an explicit "true".
		workerResponseGroupType
				.setInclude_Contingent_Worker_Tax_Authority_Form_Information(Util.isNotNullOrEmpty(responseGroupMap.get("Include_Contingent_Worker_Tax_Authority_Form_Information"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Contingent_Worker_Tax_Authority_Form_Information")) : false);

		// Funds, fund hierarchies, grants and grant hierarchies all default to true, so they are
		// excluded unless the map holds "false".
		workerResponseGroupType
				.setExclude_Funds(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Funds"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Funds")) : true);

		// The default is true, so fund hierarchies are excluded when the key is absent.
		workerResponseGroupType
				.setExclude_Fund_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Fund_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Fund_Hierarchies")) : true);

		// The default is true, so grants are excluded when the key is absent.
		workerResponseGroupType
				.setExclude_Grants(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Grants"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Grants")) : true);

		// The default is true, so grant hierarchies are excluded when the key is absent.
		workerResponseGroupType
				.setExclude_Grant_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Grant_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Grant_Hierarchies")) : true);
		
		/*
		 * If ORGANIZATION_NAME is part of the schema attributes, Business units and
		 * Business unit hierarchies are always included so that Business Unit
		 * information is fetched.
		 */
		if(schemaAttr.contains("ORGANIZATION_NAME")) {
			// schemaAttr is dereferenced directly by the contains call above, so callers must pass
			// a non-null list here, even though the photo check tolerates an empty one. In this
			// branch the map values for both business-unit keys are ignored.
			workerResponseGroupType
				.setExclude_Business_Units(false);
			
			workerResponseGroupType.setExclude_Business_Unit_Hierarchies(false);
			  
		} else {
			// Without ORGANIZATION_NAME, both business-unit flags fall back to the usual pattern
			// with a default of true, so business units are excluded unless configured.
			workerResponseGroupType
					.setExclude_Business_Units(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Business_Units"))
							? Boolean.parseBoolean(responseGroupMap.get("Exclude_Business_Units")) : true);
			
			workerResponseGroupType.setExclude_Business_Unit_Hierarchies(
					Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Business_Unit_Hierarchies"))
							? Boolean.parseBoolean(responseGroupMap.get("Exclude_Business_Unit_Hierarchies")) : true);
		}
		
		// Programs, program hierarchies, gifts and gift hierarchies default to true, so they are
		// excluded unless the map holds "false".
		workerResponseGroupType
				.setExclude_Programs(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Programs"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Programs")) : true);

		// The default is true, so program hierarchies are excluded when the key is absent.
		workerResponseGroupType
				.setExclude_Program_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Program_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Program_Hierarchies")) : true);

		// The default is true, so gifts are excluded when the key is absent.
		workerResponseGroupType
				.setExclude_Gifts(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Gifts"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Gifts")) : true);

		// The default is true, so gift hierarchies are excluded when the key is absent.
		workerResponseGroupType
				.setExclude_Gift_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Gift_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Gift_Hierarchies")) : true);

		// The returned group is later passed to setFutureWorkerRequest, which forces transaction
		// log data on for it.
		return workerResponseGroupType;

	}

	/**
	 * Builds the base request criteria from the same flag map used for response groups. Contingent
	 * workers and employees are included unless their Exclude keys parse to true, while the
	 * inactive-worker exclusion comes straight from the argument. The returned object is the one
	 * the date-range and organization helpers below add entries to.
	 */
	public static Worker_Request_CriteriaType setRequestCriteria(Map<String, String> responseGroupMap,
			boolean excludeInactiveWorkers) {

		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();

		// A missing or empty Exclude_Contingent_Workers value gives false, so contingent workers
		// stay in the result.
		workerRequestCriteria
				.setExclude_Contingent_Workers(
						Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Contingent_Workers"))
								? Boolean.parseBoolean(responseGroupMap.get("Exclude_Contingent_Workers")) : false);
		// A missing or empty Exclude_Employees value gives false, so employees stay in the result.
		workerRequestCriteria
				.setExclude_Employees(
						Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Employees"))
								? Boolean.parseBoolean(responseGroupMap.get("Exclude_Employees")) : false);
		// This flag is not read from the map, so a map entry with this name has no effect here.
		workerRequestCriteria.setExclude_Inactive_Workers(
				excludeInactiveWorkers);

		return workerRequestCriteria;

	}

	/**
	 * set the integration system field override for retrieval of non override and
	 * override field(Integration_system_ID)
	 * 
	 * @param integrationSystemID
	 * @return the field and parameter criteria, or null if no integration system ID is given
	 */
	public static Field_And_Parameter_Criteria_DataType setIntegrationSystem(List<String> integrationSystemID) {
		Field_And_Parameter_Criteria_DataType fieldAndParamCriteriaDataType = null;
		// An empty list, as judged by Util.isEmpty, yields null instead of an empty criteria
		// object, and setCriteria relies on that null to leave the field untouched.
		if (Util.isEmpty(integrationSystemID))
			return null;
		fieldAndParamCriteriaDataType = new Field_And_Parameter_Criteria_DataType();

		// Provider_Reference
		External_Field_and_Parameter_Initialization_ProviderObjectType[] providerRefType = new External_Field_and_Parameter_Initialization_ProviderObjectType[integrationSystemID
				.size()];
		// One enumeration instance typed Integration_System_ID is shared by every ID built in the
		// loop.
		External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration externalFieldAndParamenum = new External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration();
		externalFieldAndParamenum.setExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration(
				"Integration_System_ID");
		// count indexes the array sized to the list, so entries keep list order. For example, the
		// IDs A and B give two provider references, each holding exactly one ID of that type.
		int count = 0;
		for (String IntegrationSysID : integrationSystemID) {
			External_Field_and_Parameter_Initialization_ProviderObjectType provRefType = new External_Field_and_Parameter_Initialization_ProviderObjectType();
			// Every provider reference gets the same fixed descriptor, whatever its ID.
			provRefType.setDescriptor("Field Override Configuration");

			// For each integration system get the id
			External_Field_and_Parameter_Initialization_ProviderObjectIDType extFieldIDType = new External_Field_and_Parameter_Initialization_ProviderObjectIDType();
			External_Field_and_Parameter_Initialization_ProviderObjectIDType[] extFieldId = new External_Field_and_Parameter_Initialization_ProviderObjectIDType[1];
			extFieldIDType.setType(externalFieldAndParamenum);
			extFieldIDType.setString(IntegrationSysID);
			extFieldId[0] = extFieldIDType;
			// Each provider reference carries a one-element ID array, so each integration system
			// ID gets its own reference.
			provRefType.setID(extFieldId);
			providerRefType[count] = provRefType;
			count++;

		}

		// The provider array is attached only after the loop fills it.
		fieldAndParamCriteriaDataType.setProvider_Reference(providerRefType);

		return fieldAndParamCriteriaDataType;

	}

	/**
	 * Builds a reference to exactly one worker. workerType becomes the ID type and employeeID the
	 * ID value, so the caller chooses which identifier kind Workday matches on. The result is
	 * wrapped in a one-element Worker_Reference array.
	 */
	public static Worker_Request_ReferencesType setIndiviualWorkerRequest(String workerType, String employeeID,
			String APIVersion) {

		Worker_Request_ReferencesType workerRequestRefType = new Worker_Request_ReferencesType(APIVersion);
		WorkerObjectType workerObjType = new WorkerObjectType();
		WorkerObjectIDType workerObjectIdType = new WorkerObjectIDType();
		WorkerReferenceEnumeration refenumeration = new WorkerReferenceEnumeration();
		// workerType is passed through unchecked as the reference enumeration value.
		refenumeration.setWorkerReferenceEnumeration(workerType);
		workerObjectIdType.setType(refenumeration);
		workerObjectIdType.setString(employeeID);
		// The worker object holds exactly one ID.
		workerObjType.addID(workerObjectIdType);
		WorkerObjectType[] WorkerObjectTypeArray = new WorkerObjectType[1];
		WorkerObjectTypeArray[0] = workerObjType;
		// A one-element array means the request targets a single worker.
		workerRequestRefType.setWorker_Reference(WorkerObjectTypeArray);
		return workerRequestRefType;
	}

	/**
	 * Adds the transaction log criteria for future workers to the worker request
	 * criteria
	 * 
	 * @param futureOffset
	 * @param lastDateOfAggregation
	 * @param serverTimeZone
	 * @param futureBusinessProcesses
	 *            for worker request criteria
	 * @param workerRequestCriteria
	 * @param workerResponseGroupType
	 * @param isFutureTerminationRequest
	 */
	public static void setFutureWorkerRequest(int futureOffset, Date lastDateOfAggregation, String serverTimeZone,
			List<String> futureBusinessProcesses, Worker_Request_CriteriaType workerRequestCriteria,
			Worker_Response_GroupType workerResponseGroupType, boolean isFutureTerminationRequest) {

		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = null;
		// The two calendars are independent instances, so moving one does not shift the other.
		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Date start = null;
		// The through date starts from the current date in the server time zone before it is
		// widened to the end of the day.
		Date effectiveThrough = WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone);
		
		// End range data is set as end of the current day plus the future offset
		effectiveThrough = WorkDayCommonHelperUtility.getEndOfDay(effective_through, effectiveThrough);
		// setTime must come before the add, or the offset would apply to the calendar's initial
		// time instead of the end of today. For example, with futureOffset 30 the range ends at
		// the end of day today+30.
		effective_through.setTime(effectiveThrough);
		effective_through.add(Calendar.DAY_OF_MONTH, futureOffset);
		// The start is the beginning of the last aggregation day when known, and otherwise the
		// beginning of today.
		if (null != lastDateOfAggregation) {

			// Create start of day calendar for last date of aggregation
			start = WorkDayCommonHelperUtility.getStartOfDay(effective_from, lastDateOfAggregation);
			effective_from.setTime(start);
		} else {
			start = WorkDayCommonHelperUtility.getStartOfDay(effective_from, effectiveThrough);
			effective_from.setTime(start);
		}
		// Non-termination requests start one day later. A last aggregation on day L gives a start
		// of L+1 at 00:00, and with no last date the start is tomorrow. Termination requests keep
		// the start of day L or of today.
		if (!isFutureTerminationRequest) {
			// Add 1 day to the calendar.
			effective_from.add(Calendar.DAY_OF_MONTH, 1);
		}
		//convert the effective from and through date into PST
		WorkDayFullAggregationRequest.updateTimeAsPerPst(effective_from, serverTimeZone);
		// Both ends are adjusted with the same server time zone, so their relative span is
		// unchanged.
		WorkDayFullAggregationRequest.updateTimeAsPerPst(effective_through, serverTimeZone);
		
		// Date range data is set
		localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
		// The from and through calendars become the effective range of the transaction-log
		// criteria.
		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);
		// The criteria added here filter on futureBusinessProcesses. Right after it, transaction
		// log data is forced on in the response group, whatever the flag map held.
		getTransactionLogForFutureWorkers(localTransaction_Date_Range_Data, workerRequestCriteria,
				futureBusinessProcesses);

		// Worker response filter is set
		workerResponseGroupType.setInclude_Transaction_Log_Data(true);
		
	}

	/**
	 * Include additional get future workers as a part of Event_Business_Process if
	 * configured
	 * 
	 * @param localTransaction_Date_Range_Data
	 * @param workerRequestCriteria
	 * @param futureBusinessProcesses
	 */
	public static void getTransactionLogForFutureWorkers(
			Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data,
			Worker_Request_CriteriaType workerRequestCriteria, List<String> futureBusinessProcesses) {

		// Despite the name, the past-terminated and past-rescinded builders also use this method.
		// Each call creates one transaction-log criteria entry that pairs the given date range
		// with the business-process type references.
		Transaction_Log_CriteriaType localTransaction_Log_Criteria_Data = new Transaction_Log_CriteriaType();
		Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0 = new Transaction_Log_CriteriaTypeChoice_type0();
		Transaction_Type_ReferencesType localTransaction_Type_References = new Transaction_Type_ReferencesType();
		Transaction_Log_TypeReferenceEnumeration localType = new Transaction_Log_TypeReferenceEnumeration();
		// Every type reference in this entry is identified as a Business_Process_Type.
		localType.setTransaction_Log_TypeReferenceEnumeration("Business_Process_Type");
		LOGGER.debug(() -> "Additional Business process list to fetch future workers");
		// With an empty or null list, no references are added, but the empty references object is
		// still attached below.
		addTransactionLogsForBusinessProcesses(futureBusinessProcesses, localType, localTransaction_Type_References);
		localTransaction_Log_CriteriaTypeChoice_type0.setTransaction_Type_References(localTransaction_Type_References);
		localTransaction_Log_Criteria_Data.setTransaction_Date_Range_Data(localTransaction_Date_Range_Data);
		localTransaction_Log_Criteria_Data.setTransaction_Log_CriteriaTypeChoice_type0(localTransaction_Log_CriteriaTypeChoice_type0);
		// The entry goes onto the caller's shared criteria object, the same one the other
		// date-range builders and the organization helpers write to.
		workerRequestCriteria.addTransaction_Log_Criteria_Data(localTransaction_Log_Criteria_Data);

	}

	/**
	 * 
	 * Add all get future workers as a part of Event_Business_Process if configured
	 * 
	 * @param futureDataBusinessProcesses
	 * @param localType
	 * @param localTransaction_Type_References
	 */
	public static void addTransactionLogsForBusinessProcesses(List<String> futureDataBusinessProcesses,
			Transaction_Log_TypeReferenceEnumeration localType,
			Transaction_Type_ReferencesType localTransaction_Type_References) {
		// Null or empty lists are skipped, leaving localTransaction_Type_References unchanged.
		if (!Util.isEmpty(futureDataBusinessProcesses)) {
			LOGGER
					.debug(() -> "Additional Business process list to fetch future data " + futureDataBusinessProcesses);
			for (String futureProcess : futureDataBusinessProcesses) {
				// Each process name becomes one type reference with the shared localType, added in
				// list order; a repeated name is added twice.
				Transaction_Log_TypeObjectType localTransaction_Type_Reference_for_future = getTransactionLogTypeObjectType(
						futureProcess, localType);
				LOGGER.debug(() -> futureProcess + " : Additional Business process added for future");
				localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_for_future);
			}
		}
	}

	/**
	 * Adds the transaction log criteria for past terminated workers to the worker
	 * request criteria
	 * 
	 * @param pastTerminationOffset
	 * @param serverTimeZone
	 * @param pastTerminationBusinessProcesses
	 *            for worker request criteria
	 * @param workerRequestCriteria
	 * @param workerResponseGroupType
	 */
	public static void setPastTerminatedWorkerRequest(int pastTerminationOffset, String serverTimeZone,
			List<String> pastTerminationBusinessProcesses, Worker_Request_CriteriaType workerRequestCriteria,
			Worker_Response_GroupType workerResponseGroupType) {

		// Passing null config and utility means none of the split branches can run. The range is
		// therefore from the start of the day pastTerminationOffset days back, or from 1970-01-01
		// when the offset is zero or less, through the end of today.
		setPastTerminatedWorkerRequest(pastTerminationOffset, serverTimeZone, pastTerminationBusinessProcesses,
				workerRequestCriteria, workerResponseGroupType, null, null);

	}
	
	/**
	 * Adds the transaction log criteria for past terminated workers to the worker
	 * request criteria

	 * @param pastTerminationOffset
	 * @param serverTimeZone
	 * @param pastTerminationBusinessProcesses
	 *            for worker request criteria
	 * @param workerRequestCriteria
	 * @param workerResponseGroupType
	 * @param config
	 * @param workDayVariablesUtility
	 */
	public static void setPastTerminatedWorkerRequest(int pastTerminationOffset, String serverTimeZone,
			List<String> pastTerminationBusinessProcesses, Worker_Request_CriteriaType workerRequestCriteria,
			Worker_Response_GroupType workerResponseGroupType, ConnectorConfig config, WorkDayVariablesUtility workDayVariablesUtility) {

		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = null;
		// Both calendars start from the time intializeTransactionDate gives them, and the branches
		// below move each one separately.
		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Date effectiveThrough = null;
		
		Date start = null;

		//If the past termination offset is split and terminated workers are already fetched, the through date is shifted by the split offset
		if(null != workDayVariablesUtility && null != config && workDayVariablesUtility.isTerminatedWorkersFetched() &&
				Util.isNotNullOrEmpty(config.getString("splitPastTerminationOffsetBy"))){
			WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
			// On the pass after terminated workers were fetched, the through date is moved back by
			// splitPastTerminationOffsetBy days, parsed with Util.atoi, and cut to the start of
			// that day. With a split of 30, it becomes 00:00 of day T-30, where T is the
			// calendar's initial day.
			effective_through.add(Calendar.DAY_OF_MONTH, -Util.atoi(config.getString("splitPastTerminationOffsetBy")));
			start = WorkDayCommonHelperUtility.getStartOfDay(effective_through, effective_through.getTime());
			effective_through.setTime(start);
		} else {
			// End range data is set as max day end
			effectiveThrough = WorkDayCommonHelperUtility.getEndOfDay(effective_through,
					WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone));
			// Without a completed split pass, the range ends at the end of the current day.
			effective_through.setTime(effectiveThrough);
		}
		// A positive offset bounds the start relative to the initial day, while zero or a negative
		// offset falls through to the split start or the 1970 start.
		if (pastTerminationOffset > 0) {

			//If configuration is sent to split the pastTermination offset by x then From date should decrement by x
			if(null != workDayVariablesUtility && null != config && !workDayVariablesUtility.isTerminatedWorkersFetched() &&
					Util.isNotNullOrEmpty(config.getString("splitPastTerminationOffsetBy"))){
				WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				// On the first split pass, the start is 00:00 of day T minus the split, for
				// example T-30. Combined with the through date above, that pass covers T-30
				// through the end of today.
				effective_from.add(Calendar.DAY_OF_MONTH, -Util.atoi(config.getString("splitPastTerminationOffsetBy")));
				start = WorkDayCommonHelperUtility.getStartOfDay(effective_from, effective_from.getTime());

			} else {
				WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				// This also runs on the second split pass, because the fetched flag is then true.
				// With an offset of 90 and a split of 30, the second pass covers 00:00 of T-90
				// through 00:00 of T-30.
				effective_from.add(Calendar.DAY_OF_MONTH, -pastTerminationOffset);
				start = WorkDayCommonHelperUtility.getStartOfDay(effective_from, effective_from.getTime());

			}
			// Both inner branches leave start at 00:00 of the chosen day, and it is copied back
			// into effective_from only here.
			effective_from.setTime(start);
		} else {
			//If configuration is sent to split the pastTermination offset by x then From date should be currentDate - x, otherwise 01-01-1970
			if(null != workDayVariablesUtility && null != config && !workDayVariablesUtility.isTerminatedWorkersFetched() &&
					Util.isNotNullOrEmpty(config.getString("splitPastTerminationOffsetBy"))){
				WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				// With no positive offset, the first split pass still starts at T minus the split.
				// Only the later pass, or an unsplit request, starts in 1970.
				effective_from.add(Calendar.DAY_OF_MONTH, -Util.atoi(config.getString("splitPastTerminationOffsetBy")));
				start = WorkDayCommonHelperUtility.getStartOfDay(effective_from, effective_from.getTime());

			} else {
				// Create start of day calendar for fromDate
				Calendar cal = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				// Calendar months are zero-based, so 0 is January. The time of day left over from
				// initialisation is cleared by getStartOfDay.
				cal.set(1970, 0, 1);
				start = WorkDayCommonHelperUtility.getStartOfDay(cal, cal.getTime());
			}
			// effective_from is overwritten with the chosen start in both branches.
			effective_from.setTime(start);
		}

		// The range is logged before the time-zone adjustment below changes both calendars.
		LOGGER.debug(() -> "effective_from : " + effective_from.getTime() + " effective_through :  "

				+ effective_through.getTime());
		//convert the effective from and through date into PST
		WorkDayFullAggregationRequest.updateTimeAsPerPst(effective_from, serverTimeZone);
		// Both ends are adjusted the same way as in the future-worker builder.
		WorkDayFullAggregationRequest.updateTimeAsPerPst(effective_through, serverTimeZone);

		// Date range data is set
		localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);
		// The termination business processes become the type filter of a separate criteria entry
		// on the shared criteria object.
		getTransactionLogForFutureWorkers(localTransaction_Date_Range_Data, workerRequestCriteria,
				pastTerminationBusinessProcesses);

	}

	/**
	 * setting organization reference ID in workerRequestCriteria for specific
	 * organizations.
	 * 
	 * @param workerRequestCriteria
	 * @param orgRefIds
	 */
	public static void createGetSpecificOrganizationRequest(Worker_Request_CriteriaType workerRequestCriteria,
			List<String> orgRefIds) {
		// orgRefIds is iterated directly and must be non-null. Each ID adds one organization
		// reference in list order, and a duplicate ID is added twice.
		LOGGER.debug(() -> "fetching data for organizations : " + orgRefIds);
		for (String orgRefId : orgRefIds) {
			// Each ID gets its own organization object, not one object holding several IDs.
			addOrganizationIdInRequest(workerRequestCriteria, orgRefId);
		}
	}

	/**
	 * setting organization reference ID in workerRequestCriteria
	 * 
	 * @param workerRequestCriteria
	 * @param orgReferenceID
	 */
	public static void addOrganizationIdInRequest(Worker_Request_CriteriaType workerRequestCriteria,
			String orgReferenceID) {
		// A fresh object graph is built for every ID, so no instances are shared between
		// references.
		OrganizationObjectType organizationObjectType = new OrganizationObjectType();
		OrganizationObjectIDType organizationObjectIDType = new OrganizationObjectIDType();
		OrganizationReferenceEnumeration organizationReferenceEnumeration = new OrganizationReferenceEnumeration();
		// The value is always typed as Organization_Reference_ID, so other ID kinds cannot be
		// passed through this helper.
		organizationReferenceEnumeration.setOrganizationReferenceEnumeration("Organization_Reference_ID");
		organizationObjectIDType.setType(organizationReferenceEnumeration);
		organizationObjectIDType.setString(orgReferenceID);
		organizationObjectType.addID(organizationObjectIDType);
		// The reference is attached directly to the caller's criteria object.
		workerRequestCriteria.addOrganization_Reference(organizationObjectType);
	}
	
	/**
	 * Adding organization reference ID to request criteria for specific organizations.
	 * only if required flags are configured
	 * @param config
	 * @param workerRequestCriteria
	 */
	public static void addOrganizationReferenceIDIfApplicable(ConnectorConfig config,
			Worker_Request_CriteriaType workerRequestCriteria) {

		// Nothing is added unless isSpecificOrgProvided approves the config.
		if (WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
			// The comma-separated config value is split into separate IDs. For example,
			// "ORG1,ORG2" yields two organization references.
			List<String> orgRefIds = Util
					.csvToList(config.getString("Organization_Reference_ID"));
			createGetSpecificOrganizationRequest(workerRequestCriteria, orgRefIds);
		}
	}
	
	/**
	 * Wraps one type name in a Transaction_Log_TypeObjectType carrying a single ID. The caller's
	 * localType instance is attached, not a copy, so every reference built in one loop shares the
	 * same enumeration object.
	 */
	public static Transaction_Log_TypeObjectType getTransactionLogTypeObjectType(String transaction_Log_TypeObjectIDType,Transaction_Log_TypeReferenceEnumeration localType) {
		Transaction_Log_TypeObjectType localTransaction_Type_Reference = new Transaction_Log_TypeObjectType();
		Transaction_Log_TypeObjectIDType localID = new Transaction_Log_TypeObjectIDType();
		localID.setString(transaction_Log_TypeObjectIDType);
		localID.setType(localType);
		localTransaction_Type_Reference.addID(localID);
		
		return localTransaction_Type_Reference;
	}

	/**
	 * Builds the eligibility criteria for the given integration document fields
	 * 
	 * @param integrationFields
	 * @param integrationFieldOverrideServiceName
	 * @return one eligibility criteria per integration field
	 */
	private static Eligibility_Criteria_DataType[] setEligibityCriteria(List<String> integrationFields, String integrationFieldOverrideServiceName) {

		Eligibility_Criteria_DataType[] eligibityCriteriaDataTypes = null;
		// The array is sized to the list, so integrationFields must be non-null, and an empty list
		// gives an empty array.
		eligibityCriteriaDataTypes = new Eligibility_Criteria_DataType[integrationFields.size()];
		Eligibility_Criteria_DataType eligibityCriteriaDataType = null;
		int count = 0;

		// Field_Reference
		Integration_Document_FieldReferenceEnumeration externalFieldAndParamenum = new Integration_Document_FieldReferenceEnumeration();
		externalFieldAndParamenum
				.setIntegration_Document_FieldReferenceEnumeration("Integration_Document_Field_Name");

		Parent_type_type0 parent_type_type0 = new Parent_type_type0();
		parent_type_type0.setParent_type_type0("Integration_Document_Name");

		// Each field becomes one eligibility criterion whose field reference names that field
		// inside the document given by integrationFieldOverrideServiceName. For example, fields F1
		// and F2 with service S give two criteria, F1 in S and F2 in S.
		for (String integrationField : integrationFields) {
			Integration_Document_FieldObjectType intDocFieldObjectType = new Integration_Document_FieldObjectType();
			// Integration document field object IDs
			Integration_Document_FieldObjectIDType[] intDocFieldObjectIDTypes = new Integration_Document_FieldObjectIDType[1];
			Integration_Document_FieldObjectIDType intDocFieldObjectIDType = new Integration_Document_FieldObjectIDType();
			eligibityCriteriaDataType = new Eligibility_Criteria_DataType();
			intDocFieldObjectIDType.setType(externalFieldAndParamenum);
			intDocFieldObjectIDType.setString(integrationField);
			// The service name is the parent ID, and its parent type is Integration_Document_Name.
			intDocFieldObjectIDType.setParent_id(integrationFieldOverrideServiceName);
			intDocFieldObjectIDType.setParent_type(parent_type_type0);

			intDocFieldObjectIDTypes[0] = intDocFieldObjectIDType;
			intDocFieldObjectType.setID(intDocFieldObjectIDTypes);
			eligibityCriteriaDataType.setField_Reference(intDocFieldObjectType);

			// count keeps the array in the same order as the input list.
			eligibityCriteriaDataTypes[count] = eligibityCriteriaDataType;

			count++;
		}

		return eligibityCriteriaDataTypes;

	}

	/**
	 * Sets the eligibility criteria and the field and parameter criteria on the
	 * request criteria of the given request, if configured.
	 * 
	 * @param get_Workers_Request
	 * @param config
	 */
	public static void setCriteria(Get_Workers_Request get_Workers_Request, ConnectorConfig config) {

		// The request must already carry its request criteria, because this method only fills in
		// the existing object.
		Worker_Request_CriteriaType workerRequestCriteria = get_Workers_Request.getGet_Workers_Request()
				.getRequest_Criteria();

		// Eligibility criteria are set only when both attributes are present; with either one
		// missing, this step is skipped entirely.
		if (null != config.getAttribute("Integration_Field")
				&& null != config.getAttribute("Integration_Field_Override_Service")) {
			// Both attributes are cast to String, so a non-String value throws a
			// ClassCastException here.
			String strIntegrationFields = (String) config.getAttribute("Integration_Field");
			String integrationFieldOverrideServiceName = (String) config.getAttribute("Integration_Field_Override_Service");
			Eligibility_Criteria_DataType[] criteria_DataTypes = setEligibityCriteria(Util.csvToList(strIntegrationFields), integrationFieldOverrideServiceName);
			workerRequestCriteria.setEligibility_Criteria_Data(criteria_DataTypes);
		}

		// IntegrationSystemID is read as a comma-separated list, and a result with no IDs makes
		// setIntegrationSystem return null.
		Field_And_Parameter_Criteria_DataType fieldAndParamCriteriaDataType = setIntegrationSystem(
				Util.csvToList((String) config.getAttribute("IntegrationSystemID")));
		// A null result leaves any field-and-parameter criteria already on the request unchanged.
		if (fieldAndParamCriteriaDataType != null) {
			workerRequestCriteria.setField_And_Parameter_Criteria_Data(fieldAndParamCriteriaDataType);
		}
	}

	/**
	 * Adds the transaction log criteria for past rescinded workers to the worker
	 * request criteria
	 * 
	 * @param pastRescindedOffset
	 * @param serverTimeZone
	 * @param pastRescindedBusinessProcesses
	 *            for worker request criteria
	 * @param workerRequestCriteria
	 * @param workerResponseGroupType
	 * @param config
	 */
	public static void setPastRescindedWorkerRequest(int pastRescindedOffset, String serverTimeZone,
			List<String> pastRescindedBusinessProcesses, Worker_Request_CriteriaType workerRequestCriteria,
			Worker_Response_GroupType workerResponseGroupType, ConnectorConfig config) {

		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = null;

		// With pastRescindedOffset zero or less, effective_from is never reset. It keeps the time
		// intializeTransactionDate gave it, without being truncated to the start of the day.
		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Date effectiveThrough = WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone);
		Date start = null;

		// End range data is set as max day end
		effectiveThrough = WorkDayCommonHelperUtility.getEndOfDay(effective_through, effectiveThrough);
		effective_through.setTime(effectiveThrough);
		if (pastRescindedOffset > 0) {
			WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
			// A positive offset sets the start to 00:00 of the day that many days back. For
			// example, an offset of 7 covers 00:00 of T-7 through the end of today.
			effective_from.add(Calendar.DAY_OF_MONTH, -pastRescindedOffset);
			start = WorkDayCommonHelperUtility.getStartOfDay(effective_from, effective_from.getTime());
			effective_from.setTime(start);

		}
		// The range is logged before the time-zone adjustment changes both calendars.
		LOGGER.debug(() -> "effective_from : " + effective_from.getTime() + " effective_through :  "
				+ effective_through.getTime());
		//convert the effective from and through date into PST
		WorkDayFullAggregationRequest.updateTimeAsPerPst(effective_from, serverTimeZone);
		// Both ends are adjusted with the same server time zone before being attached.
		WorkDayFullAggregationRequest.updateTimeAsPerPst(effective_through, serverTimeZone);
		// creating date range data
		localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);
		// The rescinded business processes become the type filter of their own criteria entry on
		// the shared criteria object.
		getTransactionLogForFutureWorkers(localTransaction_Date_Range_Data, workerRequestCriteria,
				pastRescindedBusinessProcesses);
	}

}
