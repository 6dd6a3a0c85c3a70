/*
 * Builds the Workday SOAP request beans (Axis2 ADB types) that a worker aggregation sends, and
 * reads back paged organization responses. A worker request is assembled from three parts: a
 * response group of include and exclude flags read from a string map, a request criteria with
 * worker-type exclusions, and optional transaction-log criteria. The transaction-log date windows
 * are computed for future hires, past terminations or past rescissions, then shifted by the server
 * zone's hour offset from PST. Fetching by organization is a loop driven by shared
 * WorkDayVariablesUtility state. createFetchOrganizationListRequest builds one page request;
 * prepareOrganizationListFromResponse records the total page count, advances currentPage or clears
 * continueFetchOrganization, and collects reference IDs; setRequestToFetchWorkersViaOrganization
 * then puts the organization at currentOrganizationIndex into a worker criteria.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;

import javax.xml.namespace.QName;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBException;

import workday.com.Count_type1;
import workday.com.Effective_And_Updated_DateTime_DataType;
import workday.com.Eligibility_Criteria_DataType;
import workday.com.External_Field_and_Parameter_Initialization_ProviderObjectIDType;
import workday.com.External_Field_and_Parameter_Initialization_ProviderObjectType;
import workday.com.External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration;
import workday.com.Field_And_Parameter_Criteria_DataType;
import workday.com.Get_Organizations_Request;
import workday.com.Get_Organizations_RequestType;
import workday.com.Get_Organizations_Response;
import workday.com.Get_Organizations_ResponseType;
import workday.com.Get_Workers_Request;
import workday.com.Integration_Document_FieldObjectIDType;
import workday.com.Integration_Document_FieldObjectType;
import workday.com.Integration_Document_FieldReferenceEnumeration;
import workday.com.OrganizationObjectIDType;
import workday.com.OrganizationObjectType;
import workday.com.OrganizationReferenceEnumeration;
import workday.com.Organization_Request_CriteriaType;
import workday.com.Organization_Response_DataType;
import workday.com.Organization_Response_GroupType;
import workday.com.Organization_TypeObjectIDType;
import workday.com.Organization_TypeObjectType;
import workday.com.Organization_TypeReferenceEnumeration;
import workday.com.Organization_WWSType;
import workday.com.Organization_WWS_DataType;
import workday.com.Page_type1;
import workday.com.Parent_type_type0;
import workday.com.Response_FilterType;
import workday.com.Response_ResultsType;
import workday.com.Total_Pages_type1;
import workday.com.Transaction_Log_CriteriaType;
import workday.com.Transaction_Log_CriteriaTypeChoice_type0;
import workday.com.Transaction_Log_TypeObjectType;
import workday.com.Transaction_Log_TypeReferenceEnumeration;
import workday.com.Transaction_Type_ReferencesType;
import workday.com.WorkerObjectIDType;
import workday.com.WorkerObjectType;
import workday.com.WorkerReferenceEnumeration;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Request_ReferencesType;
import workday.com.Worker_Response_GroupType;

public class WorkDayFullAggregationRequest {

	/**
	 * Class-wide logger shared by every static method for debug, diag and warn output.
	 */
	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayFullAggregationRequest.class);

	/**
	 * Every method is static, so an instance carries no state and callers never need to construct
	 * one.
	 */
	public WorkDayFullAggregationRequest() {

	}

	/**
	 * This method set the response filters to Common filters
	 * 
	 * @param responseGroupMap
	 *            configured response filters
	 * @return the configured worker response group
	 */

	public static Worker_Response_GroupType setResponseGroupFilter(Map<String, String> responseGroupMap,
			List<String> schemaAttr, String APIVersion) {

		// Every flag follows one pattern: if the map holds a non-empty value for the key, it is
		// parsed with Boolean.parseBoolean; otherwise a fixed default is used. parseBoolean
		// returns true only for "true" in any case, so a value such as "yes" or "1" turns a
		// default-true flag like Include_Career off. responseGroupMap must not be null. APIVersion
		// must not be null either, because equalsIgnoreCase is called on it.
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();

		LOGGER.debug(() -> "Workday response filters configured "+responseGroupMap.toString());
		// set response filters to values obtained from requestParameters
		workerResponseGroupType.setExclude_Companies(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Companies")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Companies"))
						: false);

		// These company and cost center exclusions, and Exclude_Custom_Organizations after them,
		// default to false, so that data is returned unless the map sets the key to "true".
		workerResponseGroupType.setExclude_Company_Hierarchies(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Company_Hierarchies"))? Boolean.parseBoolean(responseGroupMap.get("Exclude_Company_Hierarchies"))
						: false);

		workerResponseGroupType.setExclude_Cost_Center_Hierarchies(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Cost_Center_Hierarchies"))? Boolean.parseBoolean(responseGroupMap.get("Exclude_Cost_Center_Hierarchies"))
						: false);

		workerResponseGroupType.setExclude_Cost_Centers(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Cost_Centers"))? Boolean.parseBoolean(responseGroupMap.get("Exclude_Cost_Centers"))
						: false);

		workerResponseGroupType.setExclude_Custom_Organizations(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Custom_Organizations")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Custom_Organizations"))
						: false);

		// From here the exclusion defaults switch to true. Location hierarchies, matrix
		// organizations, support role data, pay groups, region hierarchies, regions and teams are
		// therefore left out unless the map gives a value other than "true".
		workerResponseGroupType
				.setExclude_Location_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Location_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Location_Hierarchies")) : true);

		workerResponseGroupType
				.setExclude_Matrix_Organizations(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Matrix_Organizations"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Matrix_Organizations")) : true);

		workerResponseGroupType
				.setExclude_Organization_Support_Role_Data(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Organization_Support_Role_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Organization_Support_Role_Data")) : true);

		workerResponseGroupType
				.setExclude_Pay_Groups(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Pay_Groups")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Pay_Groups"))
						: true);

		workerResponseGroupType
				.setExclude_Region_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Region_Hierarchies"))
						? Boolean.parseBoolean(responseGroupMap.get("Exclude_Region_Hierarchies")) : true);

		workerResponseGroupType.setExclude_Regions(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Regions"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Regions")) : true);

		workerResponseGroupType
				.setExclude_Teams(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Teams")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Teams"))
						: true);

		// Most include flags default to true, so a map without these keys asks for the broad
		// worker record, from account provisioning through roles.
		workerResponseGroupType.setInclude_Account_Provisioning(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Account_Provisioning")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Account_Provisioning"))
						: true);

		workerResponseGroupType.setInclude_Background_Check_Data(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Background_Check_Data")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Background_Check_Data"))
						: true);

		// Benefit enrollments are the exception in this run of include flags and default to false.
		workerResponseGroupType.setInclude_Benefit_Enrollments(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Benefit_Enrollments")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Benefit_Enrollments"))
						: false);

		workerResponseGroupType
				.setInclude_Career(
						Util.isNotNullOrEmpty(responseGroupMap.get("Include_Career")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Career"))
								: true);

		workerResponseGroupType.setInclude_Compensation(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Compensation")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Compensation"))
						: true);

		workerResponseGroupType.setInclude_Development_Items(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Development_Items")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Development_Items"))
						: true);

		workerResponseGroupType.setInclude_Employee_Contract_Data(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Employee_Contract_Data")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Employee_Contract_Data"))
						: true);

		workerResponseGroupType.setInclude_Employee_Review(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Employee_Review")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Employee_Review"))
						: true);

		workerResponseGroupType.setInclude_Employment_Information(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Employment_Information")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Employment_Information"))
						: true);

		workerResponseGroupType.setInclude_Feedback_Received(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Feedback_Received")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Feedback_Received"))
						: true);

		workerResponseGroupType.setInclude_Goals(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Goals")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Goals"))
						: true);

		workerResponseGroupType.setInclude_Management_Chain_Data(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Management_Chain_Data")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Management_Chain_Data"))
						: true);

		workerResponseGroupType.setInclude_Organizations(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Organizations")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Organizations"))
						: true);

		workerResponseGroupType.setInclude_Personal_Information(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Personal_Information")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Personal_Information"))
						: true);

		workerResponseGroupType
				.setInclude_Qualifications(
						Util.isNotNullOrEmpty(responseGroupMap.get("Include_Qualifications")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Qualifications"))
								: true);

		workerResponseGroupType.setInclude_Reference(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Reference")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Reference"))
						: true);

		workerResponseGroupType
				.setInclude_Related_Persons(
						Util.isNotNullOrEmpty(responseGroupMap.get("Include_Related_Persons")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Related_Persons"))
								: true);

		workerResponseGroupType
				.setInclude_Roles(
						Util.isNotNullOrEmpty(responseGroupMap.get("Include_Roles")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Roles"))
								: true);

		// Supervisory organizations are excluded by default even though Include_Organizations
		// defaults to true; a map value of "false" brings them back.
		workerResponseGroupType.setExclude_Supervisory_Organizations(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Supervisory_Organizations"))? Boolean.parseBoolean(responseGroupMap.get("Exclude_Supervisory_Organizations"))
						: true);

		// Include_Benefit_Eligibility wins when present. Otherwise the inverse of
		// excludeBenefitEligibility is used, and if neither key is set the flag is true. Example:
		// only excludeBenefitEligibility="true" gives false, while
		// Include_Benefit_Eligibility="true" together with excludeBenefitEligibility="true" gives
		// true.
		workerResponseGroupType
											.setInclude_Benefit_Eligibility(
													Util.isNotNullOrEmpty(responseGroupMap.get("Include_Benefit_Eligibility"))
															? Boolean.parseBoolean(responseGroupMap.get("Include_Benefit_Eligibility"))
															: Util.isNotNullOrEmpty(responseGroupMap.get("excludeBenefitEligibility"))
																	? !Boolean.parseBoolean(responseGroupMap.get("excludeBenefitEligibility"))
																	: true);

		// Photo data is requested only when the key is set and schemaAttr contains both IMAGE and
		// IMAGE_NAME. A null or empty schemaAttr, or a schema holding only one of the two
		// attributes, forces false whatever the map says.
		workerResponseGroupType
		.setInclude_Photo(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Photo")) && !Util.isEmpty(schemaAttr) && schemaAttr.contains("IMAGE") && schemaAttr.contains("IMAGE_NAME")
																							? Boolean.parseBoolean(responseGroupMap.get("Include_Photo"))
																							: false);

		
		workerResponseGroupType
		.setInclude_Photo(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Photo")) && !Util.isEmpty(schemaAttr) && schemaAttr.contains("IMAGE") && schemaAttr.contains("IMAGE_NAME")
																							? Boolean.parseBoolean(responseGroupMap.get("Include_Photo"))
																							: false);

		// Skills, succession profile, talent assessment and user account data default to true like
		// the earlier include flags.
		workerResponseGroupType
											.setInclude_Skills(
													Util.isNotNullOrEmpty(responseGroupMap.get("Include_Skills")) ? Boolean.parseBoolean(responseGroupMap.get("Include_Skills"))
															: true);

		workerResponseGroupType
															.setInclude_Succession_Profile(
																	Util.isNotNullOrEmpty(responseGroupMap.get("Include_Succession_Profile"))
																			? Boolean.parseBoolean(responseGroupMap.get("Include_Succession_Profile"))
																			: true);

		workerResponseGroupType
														.setInclude_Talent_Assessment(
																Util.isNotNullOrEmpty(responseGroupMap.get("Include_Talent_Assessment"))
																		? Boolean.parseBoolean(responseGroupMap.get("Include_Talent_Assessment"))
																		: true);

		workerResponseGroupType
																.setInclude_User_Account(Util.isNotNullOrEmpty(responseGroupMap.get("Include_User_Account"))
																		? Boolean.parseBoolean(responseGroupMap.get("Include_User_Account"))
																		: true);

		// Worker documents and additional jobs default to false. So does every flag set from here
		// to the end, except the fund, grant, business unit, program and gift exclusions.
		workerResponseGroupType
																		.setInclude_Worker_Documents(
																				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Worker_Documents"))
																						? Boolean.parseBoolean(responseGroupMap.get("Include_Worker_Documents"))
																						: false);

		workerResponseGroupType
																				.setInclude_Additional_Jobs(
																						Util.isNotNullOrEmpty(responseGroupMap.get("Include_Additional_Jobs"))
																								? Boolean.parseBoolean(responseGroupMap.get("Include_Additional_Jobs"))
																								: false);

		// These three flags are set only when APIVersion equals "30.1", ignoring case. For any
		// other version they are left untouched on the new bean, even if the map supplies values
		// for them.
		if(APIVersion.equalsIgnoreCase("30.1")) {
			workerResponseGroupType
																						.setInclude_Subevents_for_Corrected_Transaction(
																								Util.isNotNullOrEmpty(responseGroupMap.get("Include_Subevents_for_Corrected_Transaction"))
																										? Boolean.parseBoolean(responseGroupMap.get("Include_Subevents_for_Corrected_Transaction"))	
																										: false);
			
			workerResponseGroupType
																						.setInclude_Subevents_for_Rescinded_Transaction(
																								Util.isNotNullOrEmpty(responseGroupMap.get("Include_Subevents_for_Rescinded_Transaction"))
																										? Boolean.parseBoolean(responseGroupMap.get("Include_Subevents_for_Rescinded_Transaction"))	
																										: false);
			
			workerResponseGroupType.setInclude_Extended_Employee_Contract_Details(
					Util.isNotNullOrEmpty(responseGroupMap.get("Include_Extended_Employee_Contract_Details"))
							? Boolean.parseBoolean(responseGroupMap.get("Include_Extended_Employee_Contract_Details"))
							: false);
		
		}
		
		// Unlike the three flags before it, this one is set for every API version.
		workerResponseGroupType.setInclude_Multiple_Managers_in_Management_Chain_Data(
				Util.isNotNullOrEmpty(responseGroupMap.get("Include_Multiple_Managers_in_Management_Chain_Data"))
						? Boolean.parseBoolean(responseGroupMap.get("Include_Multiple_Managers_in_Management_Chain_Data"))
						: false);

		workerResponseGroupType
																				.setInclude_Collective_Agreement_Data(
																						Util.isNotNullOrEmpty(
																								responseGroupMap.get("Include_Collective_Agreement_Data"))
																										? Boolean.parseBoolean(responseGroupMap
																												.get("Include_Collective_Agreement_Data"))
																										: false);

		workerResponseGroupType
																								.setInclude_Probation_Period_Data(
																										Util.isNotNullOrEmpty(
																												responseGroupMap.get("Include_Probation_Period_Data"))
																														? Boolean.parseBoolean(responseGroupMap
																																.get("Include_Probation_Period_Data"))
																														: false);

		workerResponseGroupType
																										.setInclude_Contingent_Worker_Tax_Authority_Form_Information(
																												Util.isNotNullOrEmpty(
																														responseGroupMap.get("Include_Contingent_Worker_Tax_Authority_Form_Information"))
																																? Boolean.parseBoolean(
																																		responseGroupMap
																																				.get("Include_Contingent_Worker_Tax_Authority_Form_Information"))
																																: false);

		// The fund, grant, business unit, program and gift exclusions, each with its hierarchy
		// counterpart, all default to true. These organization kinds are omitted unless the map
		// gives a value other than "true".
		workerResponseGroupType.setExclude_Funds(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Funds")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Funds"))
						: true);
		
		workerResponseGroupType.setExclude_Fund_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Fund_Hierarchies")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Fund_Hierarchies"))
						: true);
		
		workerResponseGroupType.setExclude_Grants(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Grants")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Grants"))
						: true);
		
		workerResponseGroupType.setExclude_Grant_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Grant_Hierarchies")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Grant_Hierarchies"))
						: true);
		
		workerResponseGroupType.setExclude_Business_Units(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Business_Units")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Business_Units"))
						: true);
		
		workerResponseGroupType.setExclude_Business_Unit_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Business_Unit_Hierarchies")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Business_Unit_Hierarchies"))
						: true);
		
		workerResponseGroupType.setExclude_Programs(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Programs")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Programs"))
						: true);
		
		workerResponseGroupType.setExclude_Program_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Program_Hierarchies")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Program_Hierarchies"))
						: true);
		
		workerResponseGroupType.setExclude_Gifts(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Gifts")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Gifts"))
						: true);
		
		workerResponseGroupType.setExclude_Gift_Hierarchies(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Gift_Hierarchies")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Gift_Hierarchies"))
						: true);

		return workerResponseGroupType;

	}

	/**
	 * Sets the Request Criteria with values for excluding contingent workers,
	 * employees and inactive workers
	 * 
	 * @param responseGroupMap
	 * @param excludeInactiveWorkers
	 */
	public static Worker_Request_CriteriaType setRequestCriteria(Map<String, String> responseGroupMap, boolean excludeInactiveWorkers) {

		// Only two exclusions come from the map, and both default to false, so employees and
		// contingent workers are returned. The inactive-worker exclusion comes straight from the
		// boolean argument and ignores any map key.
		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();

		workerRequestCriteria.setExclude_Contingent_Workers(
				Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Contingent_Workers")) ? Boolean.parseBoolean(responseGroupMap.get("Exclude_Contingent_Workers"))
						: false);

		workerRequestCriteria.setExclude_Employees(Util.isNotNullOrEmpty(responseGroupMap.get("Exclude_Employees"))
				? Boolean.parseBoolean(responseGroupMap.get("Exclude_Employees")) : false);

		workerRequestCriteria.setExclude_Inactive_Workers(excludeInactiveWorkers);

		return workerRequestCriteria;

	}

	/**
	 * This method builds the field and parameter criteria holding the given
	 * Integration System IDs, or returns null if none are given
	 * 
	 * @param integrationSystemID
	 */

	public static Field_And_Parameter_Criteria_DataType setIntegrationSystem(List<String> integrationSystemID) {

		// A null or empty list yields null rather than an empty criteria object, which lets
		// setCriteria skip the field entirely. Each ID becomes one provider reference with a
		// single typed ID, so ["A","B"] gives a two-element array in list order. Duplicate IDs are
		// kept as separate entries.
		if (!Util.isEmpty(integrationSystemID)) {
			int count = 0;

			Field_And_Parameter_Criteria_DataType fieldAndParamCriteriaDataType = new Field_And_Parameter_Criteria_DataType();

			// Sized from the list, so count, which advances once per loop pass, fills every slot
			// exactly once.
			External_Field_and_Parameter_Initialization_ProviderObjectType[] providerRefType = new External_Field_and_Parameter_Initialization_ProviderObjectType[integrationSystemID
					.size()];

			// One enumeration instance typed Integration_System_ID is created here and shared by
			// the ID of every reference built in the loop.
			External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration externalFieldAndParamenum = new External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration();
			externalFieldAndParamenum.setExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration(
					"Integration_System_ID");

			for (String IntegrationSysID : integrationSystemID) {

				External_Field_and_Parameter_Initialization_ProviderObjectType provRefType = new External_Field_and_Parameter_Initialization_ProviderObjectType();

				// Every reference gets the same descriptor text regardless of which ID it carries.
				provRefType.setDescriptor("Field Override Configuration");

				External_Field_and_Parameter_Initialization_ProviderObjectIDType extFieldIDType = new External_Field_and_Parameter_Initialization_ProviderObjectIDType();

				// Each reference holds a one-element ID array, whose type is the shared
				// enumeration and whose value is the list entry as given.
				External_Field_and_Parameter_Initialization_ProviderObjectIDType[] extFieldId = new External_Field_and_Parameter_Initialization_ProviderObjectIDType[1];

				extFieldIDType.setType(externalFieldAndParamenum);
				extFieldIDType.setString(IntegrationSysID);

				extFieldId[0] = extFieldIDType;

				provRefType.setID(extFieldId);

				providerRefType[count] = provRefType;

				count++;
			}
			fieldAndParamCriteriaDataType.setProvider_Reference(providerRefType);
			return fieldAndParamCriteriaDataType;
		} else
			return null;
	}

	/**
	 * set individual worker request id to fetch Accounts
	 * 
	 * @param workerType
	 * @param employeeID
	 * @return the worker request references
	 */
	public static Worker_Request_ReferencesType setIndiviualWorkerRequest(String workerType, String employeeID) {

		// Builds a reference to one worker. workerType is passed unchanged as the ID type name and
		// employeeID as the ID value; both are copied in without checks.
		Worker_Request_ReferencesType workerRequestRefType = new Worker_Request_ReferencesType();
		WorkerObjectType workerObjType = new WorkerObjectType();

		WorkerObjectIDType workerObjectIdType = new WorkerObjectIDType();
		WorkerReferenceEnumeration refenumeration = new WorkerReferenceEnumeration();
		refenumeration.setWorkerReferenceEnumeration(workerType);
		workerObjectIdType.setType(refenumeration);

		workerObjectIdType.setString(employeeID);

		// addID appends to the worker object's ID list, while the reference array is a single
		// element, so the request targets exactly one worker.
		workerObjType.addID(workerObjectIdType);

		WorkerObjectType[] WorkerObjectTypeArray = new WorkerObjectType[1];
		WorkerObjectTypeArray[0] = workerObjType;

		workerRequestRefType.setWorker_Reference(WorkerObjectTypeArray);

		return workerRequestRefType;
	}

	/***
	 * Sets the configuration to receive future worker
	 * 
	 * @param futureOffset
	 * @param lastDateOfAggregation
	 * @param serverTimeZone
	 * @param futureBusinessProcesses
	 * @param workerRequestCriteria
	 * @param workerResponseGroupType
	 * @param isFutureTerminationRequest
	 */
	public static void setFutureWorkerRequest(int futureOffset, Date lastDateOfAggregation, String serverTimeZone,
			List<String> futureBusinessProcesses, Worker_Request_CriteriaType workerRequestCriteria,
			Worker_Response_GroupType workerResponseGroupType, boolean isFutureTerminationRequest) {

		// Two separate calendars let the window's start and end move independently; both later get
		// the same PST hour shift. Example: a non-termination request with no last aggregation
		// date and futureOffset 30 on day D gives effective_from at the start of D+1 and
		// effective_through at the end of D+30, before the hour shift.
		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);

		// effective_through is first set to the end of the current date in the server zone, then
		// moved futureOffset days ahead. Zero keeps it at the end of today; a negative offset
		// moves it into the past.
		Date currentAggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,
				WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone));
		effective_through.setTime(currentAggregationDate);

		effective_through.add(Calendar.DATE, futureOffset);
		// If a last aggregation date is given, effective_from starts at that
		// date, else at the current date
		if (lastDateOfAggregation != null) {
			// Reassigning the parameter changes only the local variable, not the caller's
			// reference. Starting from the last aggregation day makes the window also cover every
			// day since that run.
			lastDateOfAggregation = WorkDayCommonHelperUtility.getStartOfDay(effective_from, lastDateOfAggregation);
			effective_from.setTime(lastDateOfAggregation);
		} else {
			currentAggregationDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, currentAggregationDate);
			effective_from.setTime(currentAggregationDate);
		}
		/**
		 * Unless this is a future termination request, effective_from is moved
		 * one day ahead so that it does not coincide with the current day
		 */

		if (!isFutureTerminationRequest) {
			// With a last aggregation date on day L, this gives the start of L+1; without one, the
			// start of tomorrow. Termination requests skip this step and keep the start on L or
			// today, so events effective on that day fall inside the window.
			effective_from.add(Calendar.DATE, 1);
		}

		// Both ends are shifted by the same whole-hour difference between the server zone and PST,
		// so the window keeps its length. updateTimeAsPerPst shows the arithmetic.
		updateTimeAsPerPst(effective_from, serverTimeZone);

		updateTimeAsPerPst(effective_through, serverTimeZone);
		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);
		// The date range and the business process list go into one new transaction log entry on
		// workerRequestCriteria.
		getTransactionLogForFutureWorkers(localTransaction_Date_Range_Data, workerRequestCriteria,
				futureBusinessProcesses);
		// setResponseGroupFilter never sets this flag, so this is where transaction log data is
		// switched on. The past termination and rescinded builders do not switch it on.
		workerResponseGroupType.setInclude_Transaction_Log_Data(true);
	}

	/**
	 * This method will always update the time for effective_from using PST
	 * offset from given server time
	 * 
	 * @param effective_from
	 * @param serverTimeZone
	 */
	public static void updateTimeAsPerPst(Calendar effective_from, String serverTimeZone) {
		// The difference is the raw offset difference plus the DST savings difference. Both come
		// from the zones' fixed values, not from the calendar's date, so the same number of hours
		// is added in summer and winter. With PST at raw -8h and one hour of DST savings:
		// America/New_York gives -5+8+1-1 = 3 hours, UTC gives 0+8+0-1 = 7, and Asia/Kolkata gives
		// 12.5, truncated by integer division to 12. TimeZone.getTimeZone treats an unknown ID as
		// GMT, which gives 7.
		TimeZone pstTimeZone = TimeZone.getTimeZone("PST");
		TimeZone serverTZ = TimeZone.getTimeZone(serverTimeZone);
		// Calculate Actual Offset Difference Between Server Time Zone and PST
		// including DST saving (if any)
		int diff = (serverTZ.getRawOffset() - pstTimeZone.getRawOffset() + serverTZ.getDSTSavings()
				- pstTimeZone.getDSTSavings()) / (60 * 60 * 1000);
		// Calendar.add on HOUR rolls over into the date, so the instant moves forward by diff
		// hours. It moves backward when the server zone lies west of PST; for example,
		// Pacific/Honolulu gives -10+8+0-1 = -3.
		effective_from.add(Calendar.HOUR, diff);
	}

	/**
	 * Returns the same whole-hour difference that updateTimeAsPerPst adds, computed the same way,
	 * for callers that need the number rather than a shifted calendar; for example 3 for
	 * America/New_York.
	 */
	public static int getTimeZoneDifferenceWithPST(String serverTimeZone) {
		TimeZone pstTimeZone = TimeZone.getTimeZone("PST");
		TimeZone serverTZ = TimeZone.getTimeZone(serverTimeZone);
		// Calculate Actual Offset Difference Between Server Time Zone and PST
		// including DST saving (if any)
		int diff = (serverTZ.getRawOffset() - pstTimeZone.getRawOffset() + serverTZ.getDSTSavings()
				- pstTimeZone.getDSTSavings()) / (60 * 60 * 1000);
		return diff;
	}

	/**
	 * This method is used to fetch Transaction log of BusinessProcesses as
	 * separate request to fetch Future or past Workers
	 * 
	 * @param localTransaction_Date_Range_Data
	 *            : Date Param
	 * @param workerRequestCriteria
	 *            : request created for future or past Terminated workers
	 * @param futureBusinessProcesses
	 *            : Business process list
	 */
	public static void getTransactionLogForFutureWorkers(
			Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data,
			Worker_Request_CriteriaType workerRequestCriteria, List<String> futureBusinessProcesses) {
		// Despite its name, this serves the future, past termination and past rescinded windows
		// alike. It wraps the given date range and a list of Business_Process_Type references into
		// one transaction log criteria. An empty or null process list still attaches the criteria,
		// with a type reference holder that received no entries.
		Transaction_Log_CriteriaType localTransaction_Log_Criteria_Data = new Transaction_Log_CriteriaType();
		Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0 = new Transaction_Log_CriteriaTypeChoice_type0();
		Transaction_Type_ReferencesType localTransaction_Type_References = new Transaction_Type_ReferencesType();

		Transaction_Log_TypeReferenceEnumeration localType = new Transaction_Log_TypeReferenceEnumeration();
		// One enumeration instance marks every process name as a Business_Process_Type and is
		// reused for all entries.
		localType.setTransaction_Log_TypeReferenceEnumeration("Business_Process_Type");

		LOGGER.debug(() -> "Additional Business process list to fetch future/Past workers ");
		addTransactionLogsForBusinessProcesses(futureBusinessProcesses, localType, localTransaction_Type_References);
		localTransaction_Log_CriteriaTypeChoice_type0.setTransaction_Type_References(localTransaction_Type_References);
		localTransaction_Log_Criteria_Data.setTransaction_Date_Range_Data(localTransaction_Date_Range_Data);
		localTransaction_Log_Criteria_Data
				.setTransaction_Log_CriteriaTypeChoice_type0(localTransaction_Log_CriteriaTypeChoice_type0);
		// addTransaction_Log_Criteria_Data appends, so calling several window builders on one
		// criteria leaves several entries side by side instead of replacing the earlier one.
		workerRequestCriteria.addTransaction_Log_Criteria_Data(localTransaction_Log_Criteria_Data);
	}

	/**
	 * This method will add the transaction log for filtered business
	 * processers.
	 * 
	 * @param futureDataBusinessProcesses
	 *            List of transaction to be included
	 * @param localType
	 *            : Transaction_Log_TypeReferenceEnumeration
	 * @param localTransaction_Type_References
	 *            : Transaction_Type_ReferencesType will accumulate all
	 *            Transaction_Type(business process)
	 */
	public static void addTransactionLogsForBusinessProcesses(List<String> futureDataBusinessProcesses,
			Transaction_Log_TypeReferenceEnumeration localType,
			Transaction_Type_ReferencesType localTransaction_Type_References) {

		// A null or empty list adds nothing and leaves localTransaction_Type_References as it was.
		// Each name becomes one reference built by WorkDayCommonHelperUtility, all sharing
		// localType, appended in list order; a duplicate name is appended twice.
		if (!Util.isEmpty(futureDataBusinessProcesses)) {
			LOGGER.debug(() -> "Additional Business process list to fetch future data "+futureDataBusinessProcesses);
			for (String futureProcess : futureDataBusinessProcesses) {
				Transaction_Log_TypeObjectType localTransaction_Type_Reference_for_future = WorkDayCommonHelperUtility
						.getTransactionLogTypeObjectType(futureProcess, localType);

				LOGGER.debug(() -> futureProcess+" : Additional Business process added for future");
				localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_for_future);
			}

		}

	}

	/**
	 * This method will get Terminated Workers for given offset or from inception
	 * 
	 * @param pastTerminationOffset
	 *            : offset for past termination
	 * @param lastDateOfAggregation
	 *            : last aggregation date
	 * @param serverTimeZone
	 *            : configured/ current Server time Zone
	 * @param pastTerminationBusinessProcesses
	 *            : Termination business process
	 * @param workerRequestCriteria
	 *            : Request criteria to add transaction log
	 * @param workerResponseGroupType
	 *            : To set flags to fetch worker data
	 */

	public static void setPastTerminatedWorkerRequest(int pastTerminationOffset, Date lastDateOfAggregation,
			String serverTimeZone, List<String> pastTerminationBusinessProcesses,
			Worker_Request_CriteriaType workerRequestCriteria, Worker_Response_GroupType workerResponseGroupType) {
		// Passes null config and variables, which makes every split check in the full version
		// false. The window then runs from pastTerminationOffset days back, or from 1 January 1970
		// when the offset is zero or negative, to the end of the current day.
		setPastTerminatedWorkerRequest(pastTerminationOffset, lastDateOfAggregation, serverTimeZone,
				pastTerminationBusinessProcesses, workerRequestCriteria, workerResponseGroupType, null, null);
	}

	/**
	 * This method will get Terminated Workers for given offset or from inception
	 * 
	 * @param pastTerminationOffset
	 *            : offset for past termination
	 * @param lastDateOfAggregation
	 *            : last aggregation date
	 * @param serverTimeZone
	 *            : configured/ current Server time Zone
	 * @param pastTerminationBusinessProcesses
	 *            : Termination business process
	 * @param workerRequestCriteria
	 *            : Request criteria to add transaction log
	 * @param workerResponseGroupType
	 *            : To set flags to fetch worker data
	 * @param config
	 *            : connector configuration holding the split offset
	 * @param workDayVariablesUtility
	 *            : tells whether terminated workers were already fetched
	 */

	public static void setPastTerminatedWorkerRequest(int pastTerminationOffset, Date lastDateOfAggregation,
			String serverTimeZone, List<String> pastTerminationBusinessProcesses,
			Worker_Request_CriteriaType workerRequestCriteria, Worker_Response_GroupType workerResponseGroupType, ConnectorConfig config, WorkDayVariablesUtility workDayVariablesUtility) {
		// The window can be split into two passes, which needs non-null config and variables plus
		// a splitPastTerminationOffsetBy value, with isTerminatedWorkersFetched choosing the pass.
		// Example with offset 90 and split "30", taking the initialized date as day D: before the
		// flag is set, the window runs from the start of D-30 to the end of D. After the flag is
		// set, it runs from the start of D-90 to the start of D-30.
		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Date currentAggregationDate;
		if (workDayVariablesUtility!=null && config!=null && workDayVariablesUtility.isTerminatedWorkersFetched() && 
				Util.isNotNullOrEmpty(config.getString("splitPastTerminationOffsetBy"))) {
			
			Date throughDate = null;
			WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
			// Second split pass: the end moves back by the split days and is set to the start of
			// that day, which is the same instant the first pass used as its start.
			effective_through.add(Calendar.DATE, -Util.atoi(config.getString("splitPastTerminationOffsetBy")));				
			throughDate = WorkDayCommonHelperUtility.getStartOfDay(effective_through, effective_through.getTime());
			effective_through.setTime(throughDate);
		} else {
			// Unsplit or first pass: the window ends at the end of the current day in the server
			// zone.
			currentAggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,
					WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone));
			effective_through.setTime(currentAggregationDate);
		}

		// getting Workers for the past offset days
		if (pastTerminationOffset > 0) {
			// The split value replaces the configured offset only on the first pass, which covers
			// the most recent days; the second pass goes back the full pastTerminationOffset.
			if (workDayVariablesUtility!=null && config!=null && !workDayVariablesUtility.isTerminatedWorkersFetched() && 
					Util.isNotNullOrEmpty(config.getString("splitPastTerminationOffsetBy"))) {						
				WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				effective_from.add(Calendar.DATE, -Util.atoi(config.getString("splitPastTerminationOffsetBy")));
			} else {
				WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				effective_from.add(Calendar.DATE, -pastTerminationOffset);
			}
			// In both branches the start is set to the start of its day.
			currentAggregationDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, effective_from.getTime());
			effective_from.setTime(currentAggregationDate);
		} else {
			// A zero or negative offset means from inception: the start is 1 January 1970, or, on
			// a first split pass, the start of the split days back. A second split pass therefore
			// covers 1970 up to the split boundary day.
			Date startDate = null;
			if (workDayVariablesUtility!=null && config!=null && !workDayVariablesUtility.isTerminatedWorkersFetched() && 
					Util.isNotNullOrEmpty(config.getString("splitPastTerminationOffsetBy"))) {					
				WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				effective_from.add(Calendar.DATE, -Util.atoi(config.getString("splitPastTerminationOffsetBy")));			
				startDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, effective_from.getTime());
			} else {
				Calendar cal = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
				// set(year, month, day) keeps the calendar's time fields, and the result then goes
				// through getStartOfDay like the other start values.
				cal.set(1970, Calendar.JANUARY, 1);
				startDate = WorkDayCommonHelperUtility.getStartOfDay(cal, cal.getTime());
			}
			effective_from.setTime(startDate);
		}
		LOGGER.debug(() -> "effective_from : " + effective_from.getTime()
				+ " effective_through :  " + effective_through.getTime());
		// The same PST hour shift as in setFutureWorkerRequest is applied to both ends.
		// workerResponseGroupType is passed in but never changed by this method.
		updateTimeAsPerPst(effective_from, serverTimeZone);

		updateTimeAsPerPst(effective_through, serverTimeZone);
		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);
		getTransactionLogForFutureWorkers(localTransaction_Date_Range_Data, workerRequestCriteria,
				pastTerminationBusinessProcesses);
	}

	/***
	 * This method builds the organization reference for the given
	 * organization reference ID
	 * 
	 * @param currentOrganizationRefId
	 * @return array holding the organization reference
	 */
	public static OrganizationObjectType[] addOrganizationIDInRequest(String currentOrganizationRefId) {
		// Returns a new one-element array holding one organization reference, whose single ID is
		// typed Organization_Reference_ID. The value is not checked, so callers filter empty IDs
		// first, as setRequestToFetchWorkersViaOrganization does.
		LOGGER.debug(() -> "fetching data for organization : " + currentOrganizationRefId);

		OrganizationObjectType[] organizationObjectTypeArr = new OrganizationObjectType[1];

		OrganizationObjectType organizationObjectType = new OrganizationObjectType();
		OrganizationObjectIDType[] OrganizationObjectIDTypeArr = new OrganizationObjectIDType[1];
		OrganizationObjectIDType organizationObjectIDType = new OrganizationObjectIDType();
		OrganizationReferenceEnumeration organizationReferenceEnumeration = new OrganizationReferenceEnumeration();
		organizationReferenceEnumeration.setOrganizationReferenceEnumeration("Organization_Reference_ID"); 
		organizationObjectIDType.setType(organizationReferenceEnumeration);

		organizationObjectIDType.setString(currentOrganizationRefId);

		OrganizationObjectIDTypeArr[0] = organizationObjectIDType;
		organizationObjectType.setID(OrganizationObjectIDTypeArr);
		organizationObjectTypeArr[0] = organizationObjectType;
		return organizationObjectTypeArr;

	}

	/***
	 * Creates the request fetching one page of organizations of the given type
	 * 
	 * @param orgPageSize
	 * @param organizationTypeId
	 * @param pageNumber
	 * @return the organizations request
	 */
	public static Get_Organizations_Request createFetchOrganizationListRequest(int orgPageSize, String organizationTypeId,
			int pageNumber) {
		// Builds one page of a Get_Organizations call, limited by its request criteria to a single
		// organization type ID, with the page size and page number as the response filter.
		Get_Organizations_Request get_Organizations_Request = null;
		Response_FilterType response_FilterType = null;

		Organization_Request_CriteriaType organization_Request_CriteriaType = null;
		Organization_Response_GroupType organization_Response_GroupType = null;
		Get_Organizations_RequestType get_Organizations_RequestType = null;
		Organization_TypeObjectType organization_TypeObjectType = null;
		Organization_TypeObjectType[] organization_TypeObjectTypeArr = null;
		Organization_TypeObjectIDType[] Organization_TypeObjectIDTypeArr = null;
		Organization_TypeObjectIDType organization_TypeObjectIDType = null;
		get_Organizations_Request = new Get_Organizations_Request();
		response_FilterType = new Response_FilterType();

		organization_Request_CriteriaType = new Organization_Request_CriteriaType();
		organization_Response_GroupType = new Organization_Response_GroupType();
		get_Organizations_RequestType = new Get_Organizations_RequestType();

		organization_TypeObjectType = new Organization_TypeObjectType();
		organization_TypeObjectTypeArr = new Organization_TypeObjectType[1];
		organization_TypeObjectIDType = new Organization_TypeObjectIDType();
		Organization_TypeObjectIDTypeArr = new Organization_TypeObjectIDType[1];
		Organization_TypeReferenceEnumeration organization_TypeReferenceEnumeration = new Organization_TypeReferenceEnumeration();
		organization_TypeReferenceEnumeration.setOrganization_TypeReferenceEnumeration("Organization_Type_ID");
		organization_TypeObjectIDType.setType(organization_TypeReferenceEnumeration);

		organization_TypeObjectIDType.setString(organizationTypeId);

		Organization_TypeObjectIDTypeArr[0] = organization_TypeObjectIDType;
		organization_TypeObjectType.setID(Organization_TypeObjectIDTypeArr);
		organization_TypeObjectTypeArr[0] = organization_TypeObjectType;
		organization_Request_CriteriaType.setOrganization_Type_Reference(organization_TypeObjectTypeArr);

		Count_type1 Count_type11 = new Count_type1();

		// An int converted to BigDecimal already has scale 0, so setScale(0, ROUND_HALF_EVEN)
		// leaves the value as it is; a page size of 100 is sent as 100. Zero or negative sizes and
		// page numbers pass through unchecked.
		BigDecimal count_per_page = new BigDecimal(orgPageSize);
		count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		Count_type11.setCount_type0(count_per_page);

		response_FilterType.setCount(Count_type11);
		Page_type1 page_type1 = new Page_type1();
		BigDecimal bigDecimalPageNumber = new BigDecimal(pageNumber);
		bigDecimalPageNumber = bigDecimalPageNumber.setScale(0, BigDecimal.ROUND_HALF_EVEN);

		page_type1.setPage_type0(bigDecimalPageNumber);

		response_FilterType.setPage(page_type1);

		// The response omits hierarchy, roles, staffing restriction and supervisory data;
		// prepareOrganizationListFromResponse reads back only each organization's reference ID.
		organization_Response_GroupType.setInclude_Hierarchy_Data(false);
		organization_Response_GroupType.setInclude_Roles_Data(false);
		organization_Response_GroupType.setInclude_Staffing_Restrictions_Data(false);
		organization_Response_GroupType.setInclude_Supervisory_Data(false);

		get_Organizations_RequestType.setResponse_Filter(response_FilterType);
		get_Organizations_RequestType.setResponse_Group(organization_Response_GroupType);
		get_Organizations_RequestType.setRequest_Criteria(organization_Request_CriteriaType);
		get_Organizations_Request.setGet_Organizations_Request(get_Organizations_RequestType);

		LOGGER.debug(() -> "fetchOrganization page number :" + pageNumber + " organizationTypeId : " + organizationTypeId);

		return get_Organizations_Request;
	}

	/**
	 * This method will parse the organization id List
	 * 
	 * @param get_Organizations_Response
	 * @param workVariables
	 * @throws Exception
	 */
	public static void prepareOrganizationListFromResponse(Get_Organizations_Response get_Organizations_Response,
			WorkDayVariablesUtility workVariables) throws Exception {
		// If the response or its inner body is null, no IDs are added and the page count is not
		// read, but the paging step below still runs and stops the loop once currentPage is not
		// below totalOrgPage. The total is read only while currentPage is 1 and is kept in
		// workVariables for later pages.
		Get_Organizations_ResponseType get_Organizations_ResponseType = null;
		Organization_WWSType[] organization_WWSTypeArr = null;
		Organization_Response_DataType organization_Response_DataType = null;
		if (get_Organizations_Response != null) {
			// The whole response is serialized through getWorkdayRequest only for this diag
			// message; if serialization fails, a warning is logged and the text shows null.
			LOGGER.diag(()->"Get organization response : "+getWorkdayRequest(Get_Organizations_Response.MY_QNAME, get_Organizations_Response));
			get_Organizations_ResponseType = get_Organizations_Response.getGet_Organizations_Response();
		}
		if (get_Organizations_ResponseType != null) {
			organization_Response_DataType = get_Organizations_ResponseType.getResponse_Data();
		}
		if (get_Organizations_ResponseType != null && workVariables.currentPage == 1) {
			Response_ResultsType response_ResultsType = get_Organizations_ResponseType.getResponse_Results();
			if (response_ResultsType != null) {
				Total_Pages_type1 total_Pages_type1 = response_ResultsType.getTotal_Pages();
				BigDecimal b = total_Pages_type1.getTotal_Pages_type0();
				workVariables.totalOrgPage = b.intValue();
			}
			LOGGER.debug(() -> "fetchOrganization will make " + workVariables.totalOrgPage
					+ " calls to fetch organization using " + workVariables.orgPageSize + " page size");
		}
		// Advances to the next page while pages remain, otherwise ends the loop. Example with 3
		// total pages: after page 1 currentPage becomes 2, after page 2 it becomes 3, and after
		// page 3 continueFetchOrganization is set to false. The IDs of page 3 are still collected
		// below.
		if (workVariables.totalOrgPage > 0 && workVariables.currentPage < workVariables.totalOrgPage) {
			workVariables.currentPage++;
		} else {
			workVariables.continueFetchOrganization = false;
		}

		if (organization_Response_DataType != null) {
			organization_WWSTypeArr = organization_Response_DataType.getOrganization();
		}
		// Organizations with no data or no reference ID are skipped; the rest are passed one by
		// one to addOrganizationInlist in response order.
		if (organization_WWSTypeArr != null) {
			for (Organization_WWSType organization_WWSType : organization_WWSTypeArr) {
				Organization_WWS_DataType organization_WWS_DataType = organization_WWSType.getOrganization_Data();
				if (organization_WWS_DataType != null && organization_WWS_DataType.getReference_ID() != null)
					workVariables.addOrganizationInlist(organization_WWS_DataType.getReference_ID());
			}
		}

	}

	/**
	 * This method will parse the organization id List
	 * 
	 * @param response
	 * @param workDayVariables
	 * @param config
	 * @throws Exception
	 */
	public static void prepareOrganizationListFromResponse(String response, WorkDayVariablesUtility workDayVariables, ConnectorConfig config)
			throws Exception {
		// get total page count
		Matcher totalPagesMatcher = WorkDayConstants.TOTAL_PAGES_REGEX.matcher(response);
		// Unlike the bean-based overload, this one reads the total page count from the raw XML
		// with TOTAL_PAGES_REGEX on every page. If the pattern is absent, group(1) throws
		// IllegalStateException before any paging state changes.
		totalPagesMatcher.find();
		workDayVariables.totalOrgPage = Util.otoi(totalPagesMatcher.group(1));

		LOGGER.debug(() -> "fetchOrganization will make " + workDayVariables.totalOrgPage
				+ " calls to fetch organization using " + workDayVariables.orgPageSize + " page size");
		// Same paging rule as the other overload: advance while currentPage is below the total,
		// otherwise clear continueFetchOrganization. A total of 0 stops at once.
		if (workDayVariables.totalOrgPage > 0 && workDayVariables.currentPage < workDayVariables.totalOrgPage) {
			workDayVariables.currentPage++;
		} else {
			workDayVariables.continueFetchOrganization = false;
		}
		// The raw response is transformed with an XSLT built from config, and the reference IDs
		// extracted from the result go to setOrganizationlist in one call, whereas the other
		// overload adds them one at a time.
		String formatedXml = WorkDayCommonHelperUtility.createResultXML(new StringBuilder(response), WorkDayCommonHelperUtility.createXSLTForOrganizations(config));
		workDayVariables.setOrganizationlist(WorkDayCommonHelperUtility.getReferenceIDsFromXMLResponse(formatedXml));

	}

	/**
	 * This method will fetch organization id for current organization
	 * 
	 * @param workVariables
	 * @return the current organization id, or null if the list is empty
	 */
	public static String getCurrentOrganizationID(WorkDayVariablesUtility workVariables) {
		// Returns null only for an empty list. An index at or beyond the list size makes List.get
		// throw IndexOutOfBoundsException, so currentOrganizationIndex must stay below the list
		// size.
		if (!workVariables.getOrganizationlist().isEmpty())
			return workVariables.getOrganizationlist().get(workVariables.currentOrganizationIndex);
		else
			return null;
	}

	/**
	 * This method will set Organization id in request criteria and fetch data of
	 * all users under that Organization id
	 * 
	 * @param workerRequestCriteria
	 * @param workVariables
	 */
	public static void setRequestToFetchWorkersViaOrganization(Worker_Request_CriteriaType workerRequestCriteria,
			WorkDayVariablesUtility workVariables) {
		// The guard checks currentOrganizationIndex only against totalOrganization;
		// getCurrentOrganizationID also needs the index to fall within the organization list. A
		// null or empty ID leaves the criteria unchanged.
		if (workVariables.totalOrganization >= workVariables.currentOrganizationIndex) {

			String currentOrgRefID = getCurrentOrganizationID(workVariables);
			if (Util.isNotNullOrEmpty(currentOrgRefID)) {
				LOGGER.debug(()-> "Fetching data for organization no : "
						+ workVariables.currentOrganizationIndex+" with reference ID "+currentOrgRefID);
				OrganizationObjectType[] organizationObjectTypeArr = addOrganizationIDInRequest(currentOrgRefID);
				// The setter puts the array holding only the current organization on the criteria,
				// whereas createGetSpecificOrganizationRequest appends one reference per ID.
				workerRequestCriteria.setOrganization_Reference(organizationObjectTypeArr);
			}
		}
	}

	/**
	 * This method will set Organization for specific Organizations to fetch data
	 * of all users under that Organization ids
	 * 
	 * @param workerRequestCriteria
	 * @param orgRefIds list of reference id of organization
	 */
	public static void createGetSpecificOrganizationRequest(Worker_Request_CriteriaType workerRequestCriteria,
			List<String> orgRefIds) {

		// Appends one organization reference per ID, in list order, on top of any already present.
		// An empty list adds nothing; a null list throws NullPointerException in the loop.
		LOGGER.debug(()-> "fetching data for organizations : " + orgRefIds);
		for (String orgRefId : orgRefIds)
			addOrganizationIdInRequest(workerRequestCriteria, orgRefId);
	}

	public static void addOrganizationIdInRequest(Worker_Request_CriteriaType workerRequestCriteria,	String orgReferenceID) {

		// Builds the same reference shape as addOrganizationIDInRequest, but uses addID and
		// appends it straight to the criteria with addOrganization_Reference instead of returning
		// an array. The ID value is not checked.
		OrganizationObjectType organizationObjectType = new OrganizationObjectType();
		OrganizationObjectIDType organizationObjectIDType = new OrganizationObjectIDType();
		OrganizationReferenceEnumeration organizationReferenceEnumeration = new OrganizationReferenceEnumeration();
		organizationReferenceEnumeration.setOrganizationReferenceEnumeration("Organization_Reference_ID");
		organizationObjectIDType.setType(organizationReferenceEnumeration);
		organizationObjectIDType.setString(orgReferenceID);
		organizationObjectType.addID(organizationObjectIDType);
		workerRequestCriteria.addOrganization_Reference(organizationObjectType);
		return;

	}

	private static Eligibility_Criteria_DataType[] setEligibityCriteria(List<String> integrationFields, String integrationFieldOverrideServiceName) {
		// Builds one eligibility criterion per field name, in list order. Each points at an
		// Integration_Document_Field_Name whose parent is the Integration_Document_Name given by
		// integrationFieldOverrideServiceName. Example: fields ["A","B"] with service S give two
		// criteria, for A and for B, both with parent id S. An empty list gives a zero-length
		// array.
		int count = 0;

		Eligibility_Criteria_DataType[] eligibityCriteriaDataTypes = new Eligibility_Criteria_DataType[integrationFields
				.size()];

		Eligibility_Criteria_DataType eligibityCriteriaDataType = null;
		// The type enumeration and the parent type object are created once and shared by the IDs
		// of every criterion.
		Integration_Document_FieldReferenceEnumeration externalFieldAndParamenum = new Integration_Document_FieldReferenceEnumeration();
		externalFieldAndParamenum.setIntegration_Document_FieldReferenceEnumeration("Integration_Document_Field_Name");
		Parent_type_type0 parent_type_type0 = new Parent_type_type0();
		parent_type_type0.setParent_type_type0("Integration_Document_Name");

		for (String integrationField : integrationFields) {

			Integration_Document_FieldObjectType intDocFieldObjectType = new Integration_Document_FieldObjectType();

			Integration_Document_FieldObjectIDType[] intDocFieldObjectIDTypes = new Integration_Document_FieldObjectIDType[1];

			Integration_Document_FieldObjectIDType intDocFieldObjectIDType = new Integration_Document_FieldObjectIDType();

			eligibityCriteriaDataType = new Eligibility_Criteria_DataType();

			intDocFieldObjectIDType.setType(externalFieldAndParamenum);
			intDocFieldObjectIDType.setString(integrationField);
			intDocFieldObjectIDType.setParent_id(integrationFieldOverrideServiceName);
			intDocFieldObjectIDType.setParent_type(parent_type_type0);

			intDocFieldObjectIDTypes[0] = intDocFieldObjectIDType;

			intDocFieldObjectType.setID(intDocFieldObjectIDTypes);

			eligibityCriteriaDataType.setField_Reference(intDocFieldObjectType);

			eligibityCriteriaDataTypes[count] = eligibityCriteriaDataType;

			count++;
		}

		return eligibityCriteriaDataTypes;
	}

	public static void setCriteria(Get_Workers_Request get_Workers_Request, ConnectorConfig config) {

		// The request must already hold a Get_Workers_Request body with a request criteria object,
		// because the criteria are set on it directly and nothing here creates one.
		Worker_Request_CriteriaType workerRequestCriteria = get_Workers_Request.getGet_Workers_Request()
				.getRequest_Criteria();

		// Eligibility criteria are added only when both Integration_Field and
		// Integration_Field_Override_Service are present; if either is missing, the step is
		// skipped without error. Integration_Field is split as CSV into one criterion per field.
		if (config.getString("Integration_Field") != null
				&& null != config.getString("Integration_Field_Override_Service")) {
			String strIntegrationFields = config.getString("Integration_Field");

			String integrationFieldOverrideServiceName = config.getString("Integration_Field_Override_Service");

			Eligibility_Criteria_DataType[] criteria_DataTypes = WorkDayFullAggregationRequest.setEligibityCriteria(Util.csvToList(strIntegrationFields),
							integrationFieldOverrideServiceName);
			workerRequestCriteria.setEligibility_Criteria_Data(criteria_DataTypes);
		}
		// IntegrationSystemID is read as an attribute, cast to String and split as CSV. When
		// setIntegrationSystem returns null, whatever field and parameter criteria the request
		// already holds are left as they are.
		Field_And_Parameter_Criteria_DataType fieldAndParamCriteriaDataType = WorkDayFullAggregationRequest.setIntegrationSystem(
				Util.csvToList((String) config.getAttribute("IntegrationSystemID")));
		if (fieldAndParamCriteriaDataType != null)
			workerRequestCriteria.setField_And_Parameter_Criteria_Data(fieldAndParamCriteriaDataType);
	}
	/**
	 * Converts the given bean to an OMElement
	 * 
	 * @param name
	 * @param bean
	 * @return the OMElement, or null if the conversion fails
	 */
	public static OMElement getWorkdayRequest(QName name, ADBBean bean) {
		// Serializes the bean under the given element name with the default Axiom factory. An
		// ADBException is logged as a warning and turned into null, so callers building log text
		// get "null" instead of an exception.
		try {
			return bean.getOMElement(name, OMAbstractFactory.getOMFactory());
		} catch (ADBException e) {
			LOGGER.warn(()->"Failed getting OMElement",e);
			return null;
		}
	}

	/**
	 * This method will get Rescinded Workers for given offset
	 * 
	 * @param pastRescindedOffset
	 * @param serverTimeZone
	 * @param pastRescindedBusinessProcesses
	 * @param workerRequestCriteria
	 */
	public static void setPastRescindedWorkerRequest(int pastRescindedOffset, 
			String serverTimeZone, List<String> pastRescindedBusinessProcesses,
			Worker_Request_CriteriaType workerRequestCriteria) {
		// Builds the window for rescinded transactions: the end is the end of today, and the start
		// is the start of the day pastRescindedOffset days back. Example with offset 7 on day D:
		// the window runs from the start of D-7 to the end of D, with both ends then shifted by
		// the PST hours.
		Calendar effective_from = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Calendar effective_through = WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
		Date currentAggregationDate = WorkDayCommonHelperUtility.getEndOfDay(effective_through,
				WorkDayCommonHelperUtility.getCurrentDate(serverTimeZone));
		effective_through.setTime(currentAggregationDate);

		// With a zero or negative offset, the start keeps the value returned by
		// intializeTransactionDate without the start-of-day step. That differs from the
		// termination builder, which falls back to 1970.
		if (pastRescindedOffset > 0) {
			WorkDayCommonHelperUtility.intializeTransactionDate(serverTimeZone);
			effective_from.add(Calendar.DATE, -pastRescindedOffset);
			currentAggregationDate = WorkDayCommonHelperUtility.getStartOfDay(effective_from, effective_from.getTime());
			effective_from.setTime(currentAggregationDate);
		} 
		LOGGER.debug(() -> "effective_from : " + effective_from.getTime()
				+ " effective_through :  " + effective_through.getTime());
		updateTimeAsPerPst(effective_from, serverTimeZone);

		updateTimeAsPerPst(effective_through, serverTimeZone);
		Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data = new Effective_And_Updated_DateTime_DataType();
		localTransaction_Date_Range_Data.setEffective_From(effective_from);
		localTransaction_Date_Range_Data.setEffective_Through(effective_through);
		// Only the request criteria receive the new transaction log entry. No response group is
		// passed in, so this method cannot switch on transaction log data as
		// setFutureWorkerRequest does.
		getTransactionLogForFutureWorkers(localTransaction_Date_Range_Data, workerRequestCriteria,
				pastRescindedBusinessProcesses);
	}	
}
