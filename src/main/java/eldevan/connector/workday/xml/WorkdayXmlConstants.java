package eldevan.connector.workday.xml;

/**
 * All constants defined here
 */
public class WorkdayXmlConstants {

	/**
	 * Only GET_WORKERS_PREFIX puts a "v" before its {0}, so passing "30.1" there gives
	 * bsvc:version="v30.1". The other request prefixes insert {0} as given, so a caller must pass
	 * the "v" itself for those requests.
	 */
	public static final String VERSION_30_1 = "30.1";

	/**
	 * Response of the Get all accounts starts with this tag
	 */
	public static final String RESPONSE_ENVELOPE_BODY_PREFIX = "<env:Body>";

	/**
	 * Response of the Get all accounts ends with this tag
	 */
	public static final String RESPONSE_ENVELOPE_BODY_SUFFIX = "</env:Body>";

	/**
	 * Get workers request prefix tag with the request version
	 */
	public static final String GET_WORKERS_PREFIX = "<bsvc:Get_Workers_Request bsvc:version=\"v{0}\">";

	/**
	 * Request references prefix tag
	 */
	public static final String GET_WORKERS_REQUEST_REFERENCE_PREFIX = "<bsvc:Request_References ";

	/**
	 * If a user/worker does not exist then if there should be an error or not
	 */
	public static final String SKIP_NON_EXISTING_INSTANCE = "bsvc:Skip_Non_Existing_Instances=\"{0}\" ";

	/**
	 * If invalid references should be ignored or not
	 */
	public static final String IGNORE_INVALID_REFERENCES = "bsvc:Ignore_Invalid_References=\"{0}\"";

	/**
	 * End of a tag
	 */
	public static final String CLOSING_TAG = ">\r\n";

	/**
	 * Worker reference tag
	 */
	public static final String WORKER_REFERENCE_PREFIX = "<bsvc:Worker_Reference >\r\n";

	/**
	 * Worker tag type
	 */
	public static final String WORKER_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";

	/**
	 * Worker ID tag
	 */
	public static final String WORKER_ID = "{0}</bsvc:ID>\r\n";

	/**
	 * Worker reference suffix tag
	 */
	public static final String WORKER_REFERENCE_SUFFIX = "</bsvc:Worker_Reference>";

	/**
	 * End tag for request references
	 */
	public static final String GET_WORKERS_REQUEST_REFERENCE_SUFFIX = "</bsvc:Request_References>\r\n";

	/**
	 * Request criteria prefix tag
	 */
	public static final String REQUEST_CRITERIA_PREFIX = "<bsvc:Request_Criteria>\r\n";

	/**
	 * Transaction_Log_Criteria_Data prefix tag
	 */
	public static final String TRANSACTION_LOG_CRITERIA_DATA_PREFIX = "<bsvc:Transaction_Log_Criteria_Data>";

	/**
	 * Transaction date range prefix tag
	 */
	public static final String TRANSACTION_DATE_RANGE_DATA_PREFIX = "<bsvc:Transaction_Date_Range_Data>";

	/**
	 * Update From tag
	 */
	public static final String UPDATED_FROM = "<bsvc:Updated_From>{0}</bsvc:Updated_From>";

	/**
	 * Update Through tag
	 */
	public static final String UPDATED_THROUGH = "<bsvc:Updated_Through>{0}</bsvc:Updated_Through>";

	/**
	 * Effective From tag
	 */
	public static final String EFFECTIVE_FROM = "<bsvc:Effective_From>{0}</bsvc:Effective_From>";

	/**
	 * Effective Through tag
	 */
	public static final String EFFECTIVE_THROUGH = "<bsvc:Effective_Through>{0}</bsvc:Effective_Through>";

	/**
	 * Transaction date range data suffix tag
	 */
	public static final String TRANSACTION_DATE_RANGE_DATA_SUFFIX = "</bsvc:Transaction_Date_Range_Data>";

	/**
	 * Transaction type references prefix
	 */
	public static final String TRANSACTION_TYPE_REFERENCES_PREFIX = "<bsvc:Transaction_Type_References>\r\n";

	/**
	 * Transaction type reference prefix
	 */
	public static final String TRANSACTION_TYPE_REFERENCE_PREFIX = "<bsvc:Transaction_Type_Reference>\r\n";

	/**
	 * Transaction type reference type
	 */
	public static final String TRANSACTION_TYPE_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";

	/**
	 * Transaction type reference id
	 */
	public static final String TRANSACTION_TYPE_REFERENCE_ID = "{0}</bsvc:ID>\r\n";

	/**
	 * Transaction type reference suffix
	 */
	public static final String TRANSACTION_TYPE_REFERENCE_SUFFIX = "</bsvc:Transaction_Type_Reference>\r\n";

	/**
	 * Transaction type references suffix
	 */
	public static final String TRANSACTION_TYPE_REFERENCES_SUFFIX = "</bsvc:Transaction_Type_References>\r\n";

	/**
	 * Subscriber reference prefix
	 */
	public static final String SUBSCRIBER_REFERENCE_PREFIX = "<bsvc:Subscriber_Reference >\r\n";

	/**
	 * Subscriber reference prefix Type
	 */
	public static final String SUBSCRIBER_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";

	/**
	 * Subscriber reference prefix Id
	 */
	public static final String SUBSCRIBER_REFERENCE_ID = "{0}</bsvc:ID>\r\n";

	/**
	 * Subscriber reference suffix
	 */
	public static final String SUBSCRIBER_REFERENCE_SUFFIX = "</bsvc:Subscriber_Reference>\r\n";

	/**
	 * Transaction log criteria suffix tag
	 */
	public static final String TRANSACTION_LOG_CRITERIA_DATA_SUFFIX = "</bsvc:Transaction_Log_Criteria_Data>";

	/**
	 * Organization reference prefix tag
	 */
	public static final String ORGANIZATION_REFERENCE_PREFIX = "<bsvc:Organization_Reference>\r\n";

	/**
	 * Organization reference type tag
	 */
	public static final String ORGANIZATION_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";

	/**
	 * Organization reference id tag
	 */
	public static final String ORGANIZATION_REFERENCE_ID = "{0}</bsvc:ID>\r\n";

	/**
	 * Organization reference suffix tag
	 */
	public static final String ORGANIZATION_REFERENCE_SUFFIX = "</bsvc:Organization_Reference>\r\n";

	/**
	 * Incude subordinate organization tag
	 */
	public static final String INCLUDE_SUBORDINATE_ORGANIZATION = "<bsvc:Include_Subordinate_Organizations>{0}</bsvc:Include_Subordinate_Organizations>";

	/**
	 * This opens the Position_Reference block. The block is built in this order: PREFIX, then
	 * TYPE, then ID, then SUFFIX.
	 */
	public static final String POSITION_REFERENCE_PREFIX = "<bsvc:Position_Reference >\r\n";

	/**
	 * This opens a bsvc:ID element whose type attribute is {0}. It leaves the element open, so
	 * POSITION_REFERENCE_ID must follow it directly.
	 */
	public static final String POSITION_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";

	/**
	 * {0} is the ID value, and this string closes the bsvc:ID element that the TYPE string opened.
	 * Used without TYPE before it, it leaves an unmatched end tag.
	 */
	public static final String POSITION_REFERENCE_ID = "{0}</bsvc:ID>\r\n";

	/**
	 * This must close every POSITION_REFERENCE_PREFIX, or the request element will not be well
	 * formed.
	 */
	public static final String POSITION_REFERENCE_SUFFIX = "</bsvc:Position_Reference>\r\n";

	/**
	 * Prefix for an event reference
	 */
	public static final String EVENT_REFERENCE_PREFIX = "<bsvc:Event_Reference>\r\n";

	/**
	 * Type for an event reference
	 */
	public static final String EVENT_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";

	/**
	 * ID, Name or Transaction Status value for event reference
	 */
	public static final String EVENT_REFERENCE_ID = "{0}</bsvc:ID>\r\n";

	/**
	 * Suffix for eventer reference
	 */
	public static final String EVENT_REFERENCE_SUFFIX = "</bsvc:Event_Reference>\r\n";

	/**
	 * This opens the Benefit_Plan_Reference block. As with the other reference blocks, TYPE and
	 * then ID go between this PREFIX and its SUFFIX.
	 */
	public static final String BENEFIT_PLAN_REFERENCE_PREFIX = "<bsvc:Benefit_Plan_Reference >\r\n";

	/**
	 * This opens a bsvc:ID element with type {0}. BENEFIT_PLAN_REFERENCE_ID must follow it to
	 * close the element.
	 */
	public static final String BENEFIT_PLAN_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";

	/**
	 * {0} is the ID text. This string closes the bsvc:ID element opened by the TYPE string.
	 */
	public static final String BENEFIT_PLAN_REFERENCE_ID = "{0}</bsvc:ID>\r\n";

	/**
	 * This closes the Benefit_Plan_Reference block that BENEFIT_PLAN_REFERENCE_PREFIX opened.
	 */
	public static final String BENEFIT_PLAN_REFERENCE_SUFFIX = "</bsvc:Benefit_Plan_Reference>\r\n";

	/**
	 * This opens Field_And_Parameter_Criteria_Data. The provider reference strings go inside it,
	 * and FIELD_AND_PARAMETER_CRITERIA_DATA_SUFFIX must close it.
	 */
	public static final String FIELD_AND_PARAMETER_CRITERIA_DATA_PREFIX = "<bsvc:Field_And_Parameter_Criteria_Data>\r\n";

	/**
	 * This opens Provider_Reference. It is followed by PROVIDER_REFERENCE_TYPE,
	 * PROVIDER_REFERENCE_ID and PROVIDER_REFERENCE_SUFFIX, in that order.
	 */
	public static final String PROVIDER_REFERENCE_PREFIX = "<bsvc:Provider_Reference>\r\n";

	/**
	 * This opens a bsvc:ID element with type {0}, and the element stays open until
	 * PROVIDER_REFERENCE_ID.
	 */
	public static final String PROVIDER_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";

	/**
	 * {0} is the ID text. This string closes the bsvc:ID element opened by
	 * PROVIDER_REFERENCE_TYPE.
	 */
	public static final String PROVIDER_REFERENCE_ID = "{0}</bsvc:ID>\r\n";

	/**
	 * This closes Provider_Reference. It must come before the criteria data suffix so that the
	 * elements nest correctly.
	 */
	public static final String PROVIDER_REFERENCE_SUFFIX = "</bsvc:Provider_Reference>\r\n";

	/**
	 * This closes the block opened by FIELD_AND_PARAMETER_CRITERIA_DATA_PREFIX.
	 */
	public static final String FIELD_AND_PARAMETER_CRITERIA_DATA_SUFFIX = "</bsvc:Field_And_Parameter_Criteria_Data>\r\n";

	/**
	 * This opens National_ID_Criteria_Data. It has no trailing line break, unlike most prefixes,
	 * so whatever is appended next starts on the same line.
	 */
	public static final String NATIONAL_ID_CRITERIA_DATA_PREFIX = "<bsvc:National_ID_Criteria_Data>";

	/**
	 * {0} is the identifier value. This is a complete element on its own and needs no matching
	 * suffix.
	 */
	public static final String NATIONAL_ID_CRITERIA_DATA_ID = "<bsvc:Identifier_ID>{0}</bsvc:Identifier_ID>\r\n";

	/**
	 * This opens National_ID_Type_Reference, which carries a TYPE and ID pair before its SUFFIX.
	 */
	public static final String NATIONAL_ID_TYPE_REFERENCE_PREFIX = "<bsvc:National_ID_Type_Reference>\r\n";

	/**
	 * This opens a bsvc:ID element with type {0}. NATIONAL_ID_TYPE_REFERENCE_ID must follow it to
	 * close the element.
	 */
	public static final String NATIONAL_ID_TYPE_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";

	/**
	 * {0} is the ID text. This string closes the bsvc:ID element opened by the TYPE string.
	 */
	public static final String NATIONAL_ID_TYPE_REFERENCE_ID = "{0}</bsvc:ID>\r\n";

	/**
	 * This closes National_ID_Type_Reference. It must come before
	 * NATIONAL_ID_CRITERIA_DATA_SUFFIX.
	 */
	public static final String NATIONAL_ID_TYPE_REFERENCE_SUFFIX = "</bsvc:National_ID_Type_Reference>\r\n";

	/**
	 * This closes the block opened by NATIONAL_ID_CRITERIA_DATA_PREFIX.
	 */
	public static final String NATIONAL_ID_CRITERIA_DATA_SUFFIX = "</bsvc:National_ID_Criteria_Data>\r\n";

	/**
	 * This opens Country_Reference. It follows the same PREFIX, TYPE, ID and SUFFIX order as the
	 * other reference blocks.
	 */
	public static final String COUNTRY_REFERENCE_PREFIX = "<bsvc:Country_Reference>\r\n";

	/**
	 * This opens a bsvc:ID element with type {0}, and COUNTRY_REFERENCE_ID must close it.
	 */
	public static final String COUNTRY_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\">";

	/**
	 * {0} is the ID text. This string closes the open bsvc:ID element.
	 */
	public static final String COUNTRY_REFERENCE_ID = "{0}</bsvc:ID>\r\n";

	/**
	 * This closes the block opened by COUNTRY_REFERENCE_PREFIX.
	 */
	public static final String COUNTRY_REFERENCE_SUFFIX = "</bsvc:Country_Reference>\r\n";

	/**
	 * {0} is the element's text value. This is a complete element with no separate suffix.
	 */
	public static final String EXCLUDE_INACTIVE_WORKERS = "<bsvc:Exclude_Inactive_Workers>{0}</bsvc:Exclude_Inactive_Workers>";

	/**
	 * {0} is the element's text value. This is a complete element.
	 */
	public static final String EXCLUDE_EMPLOYESS = "<bsvc:Exclude_Employees>{0}</bsvc:Exclude_Employees>";

	/**
	 * {0} is the element's text value. This is a complete element.
	 */
	public static final String EXCLUDE_CONTINGENT_WORKER = "<bsvc:Exclude_Contingent_Workers>{0}</bsvc:Exclude_Contingent_Workers>";

	/**
	 * This opens Eligibility_Criteria_Data. The field reference and the as-of strings go inside it
	 * before ELIGIBILITY_CRITERIA_DATA_SUFFIX.
	 */
	public static final String ELIGIBILITY_CRITERIA_DATA_PREFIX = "<bsvc:Eligibility_Criteria_Data>\r\n";

	/**
	 * This opens Field_Reference. It is followed by the three-part ID start tag, then
	 * FIELD_REFERENCE_ID, then FIELD_REFERENCE_SUFFIX.
	 */
	public static final String FIELD_REFERENCE_PREFIX = "<bsvc:Field_Reference >\r\n";

	/**
	 * This has no closing '>', unlike the other TYPE strings, so the bsvc:ID start tag stays open
	 * for further attributes. For example, TYPE("T") + PARENT_ID("P") + PARENT_TYPE("Q") gives
	 * <bsvc:ID bsvc:type="T" bsvc:parent_id="P" bsvc:parent_type="Q">.
	 */
	public static final String FIELD_REFERENCE_TYPE = "<bsvc:ID bsvc:type=\"{0}\"";

	/**
	 * This is an attribute fragment that begins with a space and has no '>'. It is only valid
	 * after FIELD_REFERENCE_TYPE and before FIELD_REFERENCE_PARENT_TYPE.
	 */
	public static final String FIELD_REFERENCE_PARENT_ID = " bsvc:parent_id=\"{0}\"";

	/**
	 * This is the only part of the three-part tag that ends with '>', so it must come last. If it
	 * is left out, the start tag is never closed.
	 */
	public static final String FIELD_REFERENCE_PARENT_TYPE = " bsvc:parent_type=\"{0}\">";

	/**
	 * {0} is the ID text. This string closes the bsvc:ID element built from the three attribute
	 * fragments.
	 */
	public static final String FIELD_REFERENCE_ID = "{0}</bsvc:ID>\r\n";

	/**
	 * This closes Field_Reference. The space before '>' is allowed in an XML end tag.
	 */
	public static final String FIELD_REFERENCE_SUFFIX = "</bsvc:Field_Reference >\r\n";

	/**
	 * This is the same element as AS_OF_EFFECTIVE_DATE but with a trailing line break. It is
	 * placed inside the eligibility criteria block.
	 */
	public static final String ELIGIBILITY_CRITERIA_AS_OF_EFFECTIVE_DATE = "<bsvc:As_Of_Effective_Date>{0}</bsvc:As_Of_Effective_Date>\r\n";

	/**
	 * This is the same element as AS_OF_ENTRY_DATETIME but with a trailing line break, for use
	 * inside the eligibility criteria block.
	 */
	public static final String ELIGIBILITY_CRITERIA_AS_OF_EFFECTIVE_DATETIME = "<bsvc:As_Of_Entry_DateTime>{0}</bsvc:As_Of_Entry_DateTime>\r\n";

	/**
	 * This closes the block opened by ELIGIBILITY_CRITERIA_DATA_PREFIX.
	 */
	public static final String ELIGIBILITY_CRITERIA_DATA_SUFFIX = "</bsvc:Eligibility_Criteria_Data>\r\n";

	/**
	 * This opens Universal_ID_Reference. UNIVERSAL_ID_REFERNECE_SUFFIX must close it.
	 */
	public static final String UNIVERSAL_ID_REFERNECE_PREFIX = "<bsvc:Universal_ID_Reference >\r\n";

	/**
	 * This string has no element name and ends with '>'. It only yields valid XML when appended to
	 * a bsvc:ID start tag that is already open.
	 */
	public static final String UNIVERSAL_ID_REFERNECE_TYPE = "bsvc:parent_type=\"{0}\">";

	/**
	 * {0} is the ID text. This string closes a bsvc:ID element, so an ID start tag must come
	 * before it.
	 */
	public static final String UNIVERSAL_ID_REFERNECE_ID = "{0}</bsvc:ID>\r\n";

	/**
	 * This closes the block opened by UNIVERSAL_ID_REFERNECE_PREFIX.
	 */
	public static final String UNIVERSAL_ID_REFERNECE_SUFFIX = "</bsvc:Universal_ID_Reference>\r\n";

	/**
	 * This closes Request_Criteria, so every criteria block must be appended before it.
	 */
	public static final String REQUEST_CRITERIA_SUFFIX = "</bsvc:Request_Criteria>\r\n";

	/**
	 * Response Filter prefix tag
	 */
	public static final String GET_WORKERS_RESPONSE_FILTER_PREFIX = "<bsvc:Response_Filter>";

	/**
	 * {0} is the date text. This element has no line break; the eligibility variant has one.
	 */
	public static final String AS_OF_EFFECTIVE_DATE = "<bsvc:As_Of_Effective_Date>{0}</bsvc:As_Of_Effective_Date>";

	/**
	 * {0} is the date-time text. This element has no line break; the eligibility variant has one.
	 */
	public static final String AS_OF_ENTRY_DATETIME = "<bsvc:As_Of_Entry_DateTime>{0}</bsvc:As_Of_Entry_DateTime>";

	/**
	 * {0} is the page number, written into the Response_Filter element.
	 */
	public static final String PAGE = "<bsvc:Page>{0}</bsvc:Page>";

	/**
	 * {0} is the count, written into the Response_Filter element.
	 */
	public static final String COUNT = "<bsvc:Count>{0}</bsvc:Count>";

	/**
	 * Response Filter suffix tag
	 */
	public static final String GET_WORKERS_RESPONSE_FILTER_SUFFIX = "</bsvc:Response_Filter>\r\n";

	/**
	 * Response Group prefix tag
	 */
	public static final String GET_WORKERS_RESPONSE_GROUP_PREFIX = "<bsvc:Response_Group>\r\n";

	/**
	 * Group include reference tag
	 */
	public static final String INCLUDE_REFERENCE = "<bsvc:Include_Reference>{0}</bsvc:Include_Reference>";

	/**
	 * Group include Personal Information tag
	 */
	public static final String INCLUDE_PERSONAL_INFORMATION = "<bsvc:Include_Personal_Information>{0}</bsvc:Include_Personal_Information>";

	/**
	 * Group include Additional Jobs tag
	 */
	public static final String INCLUDE_ADDITIONAL_JOBS = "<bsvc:Include_Additional_Jobs>{0}</bsvc:Include_Additional_Jobs>";

	/**
	 * Group include Employment Information tag
	 */
	public static final String INCLUDE_EMPLOYMENT_INFORMATION = "<bsvc:Include_Employment_Information>{0}</bsvc:Include_Employment_Information>";

	/**
	 * Group include Compensation tag
	 */
	public static final String INCLUDE_COMPENSATION = "<bsvc:Include_Compensation>{0}</bsvc:Include_Compensation>";

	/**
	 * Group include Organizations tag
	 */
	public static final String INCLUDE_ORGANIZATIONS = "<bsvc:Include_Organizations>{0}</bsvc:Include_Organizations>";

	/**
	 * Group exclude org support data tag
	 */
	public static final String EXCLUDE_ORGANIZATION_SUPPORT_ROLE_DATA = "<bsvc:Exclude_Organization_Support_Role_Data>{0}</bsvc:Exclude_Organization_Support_Role_Data>";

	/**
	 * Group exclude org location hierarchies tag
	 */
	public static final String EXCLUDE_LOCATION_HIERARCHIES = "<bsvc:Exclude_Location_Hierarchies>{0}</bsvc:Exclude_Location_Hierarchies>";

	/**
	 * Group exclude cost centers tag
	 */
	public static final String EXCLUDE_COST_CENTERS = "<bsvc:Exclude_Cost_Centers>{0}</bsvc:Exclude_Cost_Centers>";

	/**
	 * Group exclude cost centers hierarchies tag
	 */
	public static final String EXCLUDE_COST_CENTER_HIERARCHIES = "<bsvc:Exclude_Cost_Center_Hierarchies>{0}</bsvc:Exclude_Cost_Center_Hierarchies>";

	/**
	 * Group exclude companies tag
	 */
	public static final String EXCLUDE_COMPANIES = "<bsvc:Exclude_Companies>{0}</bsvc:Exclude_Companies>";

	/**
	 * Group exclude company hierarchies tag
	 */
	public static final String EXCLUDE_COMPANY_HIERARCHIES = "<bsvc:Exclude_Company_Hierarchies>{0}</bsvc:Exclude_Company_Hierarchies>";

	/**
	 * Group exclude matrix organizations tag
	 */
	public static final String EXCLUDE_MATRIX_ORGANIZATIONS = "<bsvc:Exclude_Matrix_Organizations>{0}</bsvc:Exclude_Matrix_Organizations>";

	/**
	 * Group exclude pay groups tag
	 */
	public static final String EXCLUDE_PAY_GROUPS = "<bsvc:Exclude_Pay_Groups>{0}</bsvc:Exclude_Pay_Groups>";

	/**
	 * Group exclude regions tag
	 */
	public static final String EXCLUDE_REGIONS = "<bsvc:Exclude_Regions>{0}</bsvc:Exclude_Regions>";

	/**
	 * Group exclude region hierarchies tag
	 */
	public static final String EXCLUDE_REGION_HIERARCHIES = "<bsvc:Exclude_Region_Hierarchies>{0}</bsvc:Exclude_Region_Hierarchies>";

	/**
	 * Group exclude supervisory organizations tag
	 */
	public static final String EXCLUDE_SUPERVISORY_ORGANIZATIONS = "<bsvc:Exclude_Supervisory_Organizations>{0}</bsvc:Exclude_Supervisory_Organizations>";

	/**
	 * Group exclude teams tag
	 */
	public static final String EXCLUDE_TEAMS = "<bsvc:Exclude_Teams>{0}</bsvc:Exclude_Teams>";

	/**
	 * Group exclude custom organizations tag
	 */
	public static final String EXCLUDE_CUSTOM_ORGANIZATIONS = "<bsvc:Exclude_Custom_Organizations>{0}</bsvc:Exclude_Custom_Organizations>";

	/**
	 * Group include roles tag
	 */
	public static final String INCLUDE_ROLES = "<bsvc:Include_Roles>{0}</bsvc:Include_Roles>";

	/**
	 * Group include management chain data tag
	 */
	public static final String INCLUDE_MANAGEMENT_CHAIN_DATA = "<bsvc:Include_Management_Chain_Data>{0}</bsvc:Include_Management_Chain_Data>";

	/**
	 * Group include multiple managers in management chain tag
	 */
	public static final String INCLUDE_MULTIPLE_MANAGERS_IN_MANAGEMENT_CHAIN_DATA = "<bsvc:Include_Multiple_Managers_in_Management_Chain_Data>{0}</bsvc:Include_Multiple_Managers_in_Management_Chain_Data>";

	/**
	 * Group include benefit enrollments tag
	 */
	public static final String INCLUDE_BENEFIT_ENROLLMENTS = "<bsvc:Include_Benefit_Enrollments>{0}</bsvc:Include_Benefit_Enrollments>";

	/**
	 * Group include benefit eligibility tag
	 */
	public static final String INCLUDE_BENEFIT_ELIGIBILITY = "<bsvc:Include_Benefit_Eligibility>{0}</bsvc:Include_Benefit_Eligibility>";

	/**
	 * Group include related persons tag
	 */
	public static final String INCLUDE_RELATED_PERSONS = "<bsvc:Include_Related_Persons>{0}</bsvc:Include_Related_Persons>";

	/**
	 * Group include qualifications tag
	 */
	public static final String INCLUDE_QUALIFICATIONS_STRING = "<bsvc:Include_Qualifications>{0}</bsvc:Include_Qualifications>";

	/**
	 * Group include employee review tag
	 */
	public static final String INCLUDE_EMPLOYEE_REVIEW = "<bsvc:Include_Employee_Review>{0}</bsvc:Include_Employee_Review>";

	/**
	 * Group include goals tag
	 */
	public static final String INCLUDE_GOALS = "<bsvc:Include_Goals>{0}</bsvc:Include_Goals>";

	/**
	 * Group include development items tag
	 */
	public static final String INCLUDE_DEVELOPMENT_ITEMS = "<bsvc:Include_Development_Items>{0}</bsvc:Include_Development_Items>";

	/**
	 * Group include skills tag
	 */
	public static final String INCLUDE_SKILLS = "<bsvc:Include_Skills>{0}</bsvc:Include_Skills>";

	/**
	 * Group include photo tag
	 */
	public static final String INCLUDE_PHOTO_STRING = "<bsvc:Include_Photo>{0}</bsvc:Include_Photo>";

	/**
	 * Group include worker documents tag
	 */
	public static final String INCLUDE_WORKER_DOCUMENTS = "<bsvc:Include_Worker_Documents>{0}</bsvc:Include_Worker_Documents>";

	/**
	 * Group include transaction log data tag
	 */
	public static final String INCLUDE_TRANSACTION_LOG_DATA = "<bsvc:Include_Transaction_Log_Data>{0}</bsvc:Include_Transaction_Log_Data>";

	/**
	 * Group include subevents for corrected transaction tag
	 */
	public static final String INCLUDE_SUBEVENTS_FOR_CORRECTED_TRANSACTION = "<bsvc:Include_Subevents_for_Corrected_Transaction>{0}</bsvc:Include_Subevents_for_Corrected_Transaction>";

	/**
	 * Group include subevents for rescinded transaction tag
	 */
	public static final String INCLUDE_SUBEVENTS_FOR_RESCINDED_TRANSACTION = "<bsvc:Include_Subevents_for_Rescinded_Transaction>{0}</bsvc:Include_Subevents_for_Rescinded_Transaction>";

	/**
	 * Group include succession profile tag
	 */
	public static final String INCLUDE_SUCCESSION_PROFILE = "<bsvc:Include_Succession_Profile>{0}</bsvc:Include_Succession_Profile>";

	/**
	 * Group include talent assesment tag
	 */
	public static final String INCLUDE_TALENT_ASSESSMENT = "<bsvc:Include_Talent_Assessment>{0}</bsvc:Include_Talent_Assessment>";

	/**
	 * Group include employee contract data tag
	 */
	public static final String INCLUDE_EMPLOYEE_CONTRACT_DATA = "<bsvc:Include_Employee_Contract_Data>{0}</bsvc:Include_Employee_Contract_Data>";

	/**
	 * Group include contracts for terminated workers tag
	 */
	public static final String INCLUDE_CONTRACTS_FOR_TERMINATED_WORKERS = "<bsvc:Include_Contracts_for_Terminated_Workers>{0}</bsvc:Include_Contracts_for_Terminated_Workers>";

	/**
	 * Group include collective agreement data tag
	 */
	public static final String INCLUDE_COLLECTIVE_AGREEMENT_DATA = "<bsvc:Include_Collective_Agreement_Data>{0}</bsvc:Include_Collective_Agreement_Data>";

	/**
	 * Group include probation period data tag
	 */
	public static final String INCLUDE_PROBATION_PERIOD_DATA = "<bsvc:Include_Probation_Period_Data>{0}</bsvc:Include_Probation_Period_Data>";

	/**
	 * Group include extended employee contract details tag
	 */
	public static final String INCLUDE_EXTENDED_EMPLOYEE_CONTRACT_DETAILS = "<bsvc:Include_Extended_Employee_Contract_Details>{0}</bsvc:Include_Extended_Employee_Contract_Details>";

	/**
	 * Group include feedback received tag
	 */
	public static final String INCLUDE_FEEDBACK_RECEIVED = "<bsvc:Include_Feedback_Received>{0}</bsvc:Include_Feedback_Received>";

	/**
	 * Group include user account tag
	 */
	public static final String INCLUDE_USER_ACCOUNT = "<bsvc:Include_User_Account>{0}</bsvc:Include_User_Account>";

	/**
	 * Group include career tag
	 */
	public static final String INCLUDE_CAREER = "<bsvc:Include_Career>{0}</bsvc:Include_Career>";

	/**
	 * Grup include acccount provisioning tag
	 */
	public static final String INCLUDE_ACCOUNT_PROVISIONING = "<bsvc:Include_Account_Provisioning>{0}</bsvc:Include_Account_Provisioning>";

	/**
	 * Group include background check data tag
	 */
	public static final String INCLUDE_BACKGROUND_CHECK_DATA = "<bsvc:Include_Background_Check_Data>{0}</bsvc:Include_Background_Check_Data>";

	/**
	 * Group include contingent worker tax authority form information tag
	 */
	public static final String INCLUDE_CONTINGENT_WORKER_TAX_AUTHORITY_FORM_INFORMATION = "<bsvc:Include_Contingent_Worker_Tax_Authority_Form_Information>{0}</bsvc:Include_Contingent_Worker_Tax_Authority_Form_Information>";

	/**
	 * Excude funds
	 */
	public static final String EXCLUDE_FUNDS = "<bsvc:Exclude_Funds>{0}</bsvc:Exclude_Funds>";

	/**
	 * Exclude fund hierarchies
	 */
	public static final String EXCLUDE_FUND_HIERARCHIES = "<bsvc:Exclude_Fund_Hierarchies>{0}</bsvc:Exclude_Fund_Hierarchies>";

	/**
	 * Exlcude grants
	 */
	public static final String EXCLUDE_GRANTS = "<bsvc:Exclude_Grants>{0}</bsvc:Exclude_Grants>";

	/**
	 * Exclude grant hierarchies
	 */
	public static final String EXCLUDE_GRANT_HIERARCHIES = "<bsvc:Exclude_Grant_Hierarchies>{0}</bsvc:Exclude_Grant_Hierarchies>";

	/**
	 * Exclude business units
	 */
	public static final String EXCLUDE_BUSINESS_UNITS = "<bsvc:Exclude_Business_Units>{0}</bsvc:Exclude_Business_Units>";

	/**
	 * Excude Business Unit hierarchies
	 */
	public static final String EXCLUDE_BUSINESS_UNIT_HIERARCHIES = "<bsvc:Exclude_Business_Unit_Hierarchies>{0}</bsvc:Exclude_Business_Unit_Hierarchies>";

	/**
	 * Excude programs
	 */
	public static final String EXCLUDE_PROGRAMS = "<bsvc:Exclude_Programs>{0}</bsvc:Exclude_Programs>";

	/**
	 * Exclude program hierarchies
	 */
	public static final String EXCLUDE_PROGRAM_HIERARCHIES = "<bsvc:Exclude_Program_Hierarchies>{0}</bsvc:Exclude_Program_Hierarchies>";

	/**
	 * Exlucde Gifts
	 */
	public static final String EXCLUDE_GIFTS = "<bsvc:Exclude_Gifts>{0}</bsvc:Exclude_Gifts>";

	/**
	 * Exlucde gift hierarchies
	 */
	public static final String EXCLUDE_GIFT_HIERARCHIES = "<bsvc:Exclude_Gift_Hierarchies>{0}</bsvc:Exclude_Gift_Hierarchies>";

	/**
	 * Response Group suffix tag
	 */
	public static final String RESPONSE_GROUP_SUFFIX = "\r\n</bsvc:Response_Group>\r\n";

	/**
	 * End closing tag of getworkers
	 */
	public static final String GET_WORKERS_SUFFIX = "</bsvc:Get_Workers_Request>";

	/**
	 * getAssignUserBasedSecurityGroups request prefix tag
	 */
	public static final String GET_ASSIGN_USER_BASED_SECURITY_GROUPS_PREFIX = "<bsvc:Get_Assign_User-Based_Security_Groups_Request bsvc:version=\"{0}\">";

	/**
	 * getAssignUserBasedSecurityGroups request suffix tag
	 */
	public static final String GET_ASSIGN_USER_BASED_SECURITY_GROUPS_SUFIX = "</bsvc:Get_Assign_User-Based_Security_Groups_Request>";

	/**
	 * getAssignUserBasedSecurityGroup request prefix tag
	 */
	public static final String GET_ASSIGN_USER_BASED_SECURITY_GROUP_PREFIX = "<bsvc:Get_Assign_User-Based_Security_Group_Request bsvc:version=\"{0}\">";

	/**
	 * getAssignUserBasedSecurityGroup request suffix tag
	 */
	public static final String GET_ASSIGN_USER_BASED_SECURITY_GROUP_SUFIX = "</bsvc:Get_Assign_User-Based_Security_Group_Request>";

	/**
	 * getAssignUserBasedSecurityGroup request field Workday_Account_User_Name
	 */
	public static final String WORKDAY_ACCOUNT_USER_NAME = "<bsvc:Workday_Account_User_Name>{0}</bsvc:Workday_Account_User_Name>";

	/**
	 * getAssignUserBasedSecurityGroup request - User_Based_Security_Group_Reference
	 */
	public static final String USER_BASED_SECURITY_GROUP_REFERENCE_PREFIX = "<bsvc:User-Based_Security_Group_Reference>";

	/**
	 * getAssignUserBasedSecurityGroup request - User_Based_Security_Group_Reference
	 */
	public static final String USER_BASED_SECURITY_GROUP_REFERENCE_SUFIX = "</bsvc:User-Based_Security_Group_Reference>";

	/**
	 * getAssignUserBasedSecurityGroup request - User_Based_Security_Group_Name
	 */
	public static final String USER_BASED_SECURITY_GROUP_NAME = "<bsvc:User-Based_Security_Group_Name>{0}</bsvc:User-Based_Security_Group_Name>";

	/**
	 * getAssignUserBasedSecurityGroup request - Workday_Account_Reference
	 */
	public static final String WORKDAY_ACCOUNT_REFERENCE_PREFIX = "<bsvc:Workday_Account_Reference>";

	/**
	 * getAssignUserBasedSecurityGroup request - Workday_Account_Reference
	 */
	public static final String WORKDAY_ACCOUNT_REFERENCE_SUFIX = "</bsvc:Workday_Account_Reference>";

	/**
	 * Include_User-Based_Security_Group_Assignment_Data tag
	 */
	public static final String INCLUDE_USER_BASED_SECURITY_GROUP_ASSIGNMENT_DATA = "<bsvc:Include_User-Based_Security_Group_Assignment_Data>{0}</bsvc:Include_User-Based_Security_Group_Assignment_Data>";

	/**
	 * putAssignUserBasedSecurityGroup - Put_Assign_User-Based_Security_Groups_Request request prefix tag
	 */
	public static final String PUT_ASSIGN_USER_BASED_SECURITY_GROUPS_REQUEST_PREFIX = "<bsvc:Put_Assign_User-Based_Security_Groups_Request bsvc:version=\"{0}\">";

	/**
	 * putAssignUserBasedSecurityGroup - Put_Assign_User-Based_Security_Groups_Request request suffix tag
	 */
	public static final String PUT_ASSIGN_USER_BASED_SECURITY_GROUPS_REQUEST_SUFIX = "</bsvc:Put_Assign_User-Based_Security_Groups_Request>";

	/**
	 * putAssignUserBasedSecurityGroup - Assign_User-Based_Security_Groups_Data prefix tag
	 */
	public static final String ASSIGN_USER_BASED_SECURITY_GROUPS_DATA_PREFIX = "<bsvc:Assign_User-Based_Security_Groups_Data>";

	/**
	 * putAssignUserBasedSecurityGroup - Assign_User-Based_Security_Groups_Data suffix tag
	 */
	public static final String ASSIGN_USER_BASED_SECURITY_GROUPS_DATA_SUFIX = "</bsvc:Assign_User-Based_Security_Groups_Data>";

	/**
	 * Change Other ID Request prefix tag
	 */
	public static final String CHANGE_OTHER_ID_PREFIX = "<bsvc:Change_Other_IDs_Request bsvc:version=\"{0}\">";

	/**
	 * Change Other ID Request suffix tag
	 */
	public static final String CHANGE_OTHER_ID_SUFFIX = "</bsvc:Change_Other_IDs_Request>";

	/**
	 * Change Other ID Request Data prefix tag
	 */
	public static final String CHANGE_OTHER_ID_DATA_PREFIX = "<bsvc:Change_Other_IDs_Data>";

	/**
	 * Change Other ID Request Data suffix tag
	 */
	public static final String CHANGE_OTHER_ID_DATA_SUFFIX = "</bsvc:Change_Other_IDs_Data>";

	/**
	 * Change Other ID -> Person Reference
	 */
	public static final String PERSON_REFERENCE_PREFIX = "<bsvc:Person_Reference>";

	/**
	 * Change Other ID -> Person Reference suffix
	 */
	public static final String PERSON_REFERENCE_SUFFIX = "</bsvc:Person_Reference>";

	/**
	 * Change Other ID -> Person Reference Id Type
	 */
	public static final String PERSON_REFERENCE_ID_TYPE = "<bsvc:ID bsvc:type=\"{0}\">{1}</bsvc:ID>";

	/**
	 * Change Other ID -> Custom Identification Data
	 */
	public static final String CUSTOM_IDENTIFICATION_DATA_PREFIX = "<bsvc:Custom_Identification_Data bsvc:Replace_All=\"{0}\">";

	/**
	 * Change Other ID -> Custom Identification Data suffix
	 */
	public static final String CUSTOM_IDENTIFICATION_DATA_SUFFIX = "</bsvc:Custom_Identification_Data>";

	/**
	 * Change Other ID -> Custom ID
	 */
	public static final String CUSTOM_ID_PREFIX = "<bsvc:Custom_ID bsvc:Delete=\"{0}\">";

	/**
	 * Change Other ID -> Custom ID suffix
	 */
	public static final String CUSTOM_ID_SUFFIX = "</bsvc:Custom_ID>";

	/**
	 * Change Other ID -> Custom Shared Reference
	 */
	public static final String CUSTOM_ID_SHARED_REFERENCE_PREFIX = "<bsvc:Custom_ID_Shared_Reference>";

	/**
	 * Change Other ID -> Custom Shared Reference suffix
	 */
	public static final String CUSTOM_ID_SHARED_REFERENCE_SUFFIX = "</bsvc:Custom_ID_Shared_Reference>";

	/**
	 * Change Other ID -> Custom Shared Reference Id Type
	 */
	public static final String CUSTOM_ID_SHARED_REFERENCE_ID_TYPE = "<bsvc:ID bsvc:type=\"{0}\">{1}</bsvc:ID>";

	/**
	 * Change Other ID -> Custom ID Data
	 */
	public static final String CUSTOM_ID_DATA_PREFIX = "<bsvc:Custom_ID_Data>";

	/**
	 * Change Other ID -> Custom ID Data suffix
	 */
	public static final String CUSTOM_ID_DATA_SUFFIX = "</bsvc:Custom_ID_Data>";

	/**
	 * Change Other ID -> Custom ID_Data -> Id
	 */
	public static final String CUSTOM_ID_DATA_ID = "<bsvc:ID>{0}</bsvc:ID>";

	/**
	 * Change Other ID -> ID Type Refrence
	 */
	public static final String ID_TYPE_REFERENCE_PREFIX = "<bsvc:ID_Type_Reference>";

	/**
	 * Change Other ID -> ID Type Refrence suffix
	 */
	public static final String ID_TYPE_REFERENCE_SUFFIX = "</bsvc:ID_Type_Reference>";

	/**
	 * Change Other ID -> ID Type Refrence Id Type
	 */
	public static final String ID_TYPE_REFERENCE_ID_TYPE = "<bsvc:ID bsvc:type=\"{0}\">{1}</bsvc:ID>";

	/**
	 * Property names for Custom ID objects
	 */
	public static final String CUSTOM_IDENTIFIER_REFERENCE_ID = "Custom_Identifier_Reference_ID";
	/**
	 * This is a property name, and the same literal appears as the type attribute value in the
	 * XPath prefix above it.
	 */
	public static final String CUSTOM_ID_TYPE_ID = "Custom_ID_Type_ID";

	/**
	 * Custom XPATH building for custom assigned ID
	 */
	public static final String CUSTOM_IDENTIFIER_REFERENCE_ID_XPATH_BUILDER_PREFIX = "ns1:Worker_Data/ns1:Personal_Data/ns1:Identification_Data/ns1:Custom_ID[ns1:Custom_ID_Data/ns1:ID_Type_Reference/ns1:ID[@ns1:type='Custom_ID_Type_ID']='";
	public static final String CUSTOM_IDENTIFIER_REFERENCE_ID_XPATH_BUILDER_SUFFIX = "']/ns1:Custom_ID_Shared_Reference/ns1:ID[@ns1:type='Custom_Identifier_Reference_ID']";

	/**
	 * This ends with an underscore, so a suffix is appended to form the full name. For example,
	 * adding "A" gives "Custom_Identifier_Reference_ID_A".
	 */
	public static final String CUSTOM_IDENTIFIER_REFERENCE_ID_SPACE = "Custom_Identifier_Reference_ID_";
	/**
	 * This is a literal marker string, used as it stands.
	 */
	public static final String CUSTOM_ID_IDENTIFIER = "__custid";
	/**
	 * This ends with an underscore, so appending "A" gives "Custom_ID_Type_ID_A".
	 */
	public static final String CUSTOM_ID_TYPE_ID_SPACE = "Custom_ID_Type_ID_";

	/**
	 * This opens Business_Process_Parameters. It has no placeholder, so any content goes between
	 * it and BUSINESS_PROCESS_PARAMETERS_SUFFIX.
	 */
	public static final String BUSINESS_PROCESS_PARAMETERS_PREFIX = "<bsvc:Business_Process_Parameters>";

	/**
	 * This closes the block opened by BUSINESS_PROCESS_PARAMETERS_PREFIX.
	 */
	public static final String BUSINESS_PROCESS_PARAMETERS_SUFFIX = "</bsvc:Business_Process_Parameters>";

	/**
	 * This has no placeholder, so the value is appended between it and AUTO_COMPLETE_SUFFIX.
	 */
	public static final String AUTO_COMPLETE_PREFIX = "<bsvc:Auto_Complete>";

	/**
	 * This closes Auto_Complete after the appended value.
	 */
	public static final String AUTO_COMPLETE_SUFFIX = "</bsvc:Auto_Complete>";

	/**
	 * This has no placeholder, so the value is appended between it and RUN_NOW_SUFFIX.
	 */
	public static final String RUN_NOW_PREFIX = "<bsvc:Run_Now>";

	/**
	 * This closes Run_Now after the appended value.
	 */
	public static final String RUN_NOW_SUFFIX = "</bsvc:Run_Now>";

}
