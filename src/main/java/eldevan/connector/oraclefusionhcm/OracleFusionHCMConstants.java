/*
 * Collects, as static fields of one class, the strings the connector uses to talk to an HCM REST
 * service. These are resource paths, query parameter names and separators, filter templates, JSON
 * paths into responses and delta feeds, schema attribute names and configuration keys. Many values
 * are pieces meant to be joined, so their leading or trailing "?", "&", ";" or "/" decides what
 * may follow them. Filter templates carry literal tokens such as workerTypeValue, startDate,
 * endDate and filterWorkersList, which stay plain words in the text until something substitutes
 * them. Several maps and lists repeat strings defined elsewhere in the class as literals, so
 * editing one copy leaves the other unchanged.
 */
package eldevan.connector.oraclefusionhcm;

import connector.common.logging.ConnectorTracingAspect;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The class holds no instance state and every member is static. Protected members are visible to
 * subclasses and to classes in the same package; public ones are visible everywhere. Each
 * SimpleDateFormat field is one object, created when the class loads.
 */
public class OracleFusionHCMConstants  {
    /**
     * The path already opens its query with "?expand=assignments", so any further parameter must
     * be appended with AND_SYMBOL rather than QUESTION_SYMBOL. For example, adding a page limit
     * gives ".../emps?expand=assignments&limit=499" when DEFAULT_PAGE_SIZE is the value.
     */
    protected static final String ENDPOINT_PREFIX_PATH = "/hcmRestApi/resources/latest/emps?expand=assignments";
    /**
     * Ends with "fields=" and no value, so it is complete only once a field list follows.
     * Appending WORKERS_ENDPOINT_FIELDS yields
     * ".../workers?fields=names:*;workRelationships:*;..." with entries separated by semicolons.
     */
    protected static final String WORKERS_ENDPOINT_PREFIX_PATH = "/hcmRestApi/resources/latest/workers?fields=";
    /**
     * Each semicolon-separated entry names a child collection followed by ":*", asking for all of
     * its fields. Nested children are written with dots, as in
     * workRelationships.assignments.managers.
     */
    protected static final String WORKERS_ENDPOINT_FIELDS = "names:*;workRelationships:*;workRelationships.assignments:*" +
			";workRelationships.assignments.managers:*;emails:*;addresses:*;phones:*;nationalIdentifiers:*;externalIdentifiers:*;*";
    /**
     * Ends in "/", so a resource name can be appended directly without adding a separator.
     */
    protected static final String GENERIC_URL_PREFIX_PATH = "/hcmRestApi/resources/latest/";

    /**
     * Requests only DisplayName from at most one record (limit=1) with onlyData=true, so a test
     * call moves almost no data.
     */
    protected static final String TEST_CONNECTION_CONTEXT_URL = "/hcmRestApi/resources/latest/emps?fields=DisplayName&onlyData=true&limit=1";
    /**
     * Holds exactly the same text as TEST_CONNECTION_CONTEXT_URL; changing one does not change the
     * other.
     */
    protected static final String TEST_CONNECTION_EMPS_CONTEXT_URL = "/hcmRestApi/resources/latest/emps?fields=DisplayName&onlyData=true&limit=1";
    /**
     * The workers counterpart of the emps probe, asking for only PersonId from at most one record.
     */
    protected static final String TEST_CONNECTION_WORKERS_CONTEXT_URL = "/hcmRestApi/resources/latest/workers?fields=PersonId&onlyData=true&limit=1";

    /**
     * Root keys used to find the records in a JSON response. ROOT_PATH_RESOURCES matches the key
     * the SCIM standard uses for list results. ROOT_PATH_DELTA is a dotted path that reaches
     * entries nested under feed.
     */
    protected static final String ROOT_PATH_ITEM = "items";
    protected static final String ROOT_PATH_RESOURCES = "Resources";
    protected static final String ROOT_PATH_DELTA = "feed.entries";

    /** The 'url' attribute holding the base URL of the HTTP query. */
    protected static final String ATTR_URL = "url";

    /**
     * The customized HTTP timeout
     */
    protected static final String ATTR_CUSTOM_TIMEOUT = "customTimeOut";
    /**
     * Records pageSize
     */
    protected static final String ATTR_PAGE_SIZE = "pageSize";
    /**
     * Effective date offset
     */
    protected static final String ATTR_EFFECTIVE_DATE_OFFSET = "effectiveDateOffset";
    /**
     * Past Termination offset
     */
    protected static final String ATTR_PAST_TERMINATION_OFFSET = "pastTerminationOffset";
        
    /**
     * The 'rootPath' attribute used to specify the root of the data in the
     * HTTP response.
     */
    protected static final String ATTR_ROOT_PATH = "rootPath";

    /**
     * aggregatedTerminatedWorker
     */
    protected static final String ATTR_AGGREGATE_PAST_TERMINATED_WORKER = "aggregatedTerminatedWorkers";

    /**
     * use WorkersAPI switch
     */
    protected static final String USE_WORKERS_API = "useWorkersApi";
    
    /**
     * The attribute name for the 'attribute' array holding the attribute
     * names that map between SIM and the resource.
     */
    protected static final String ATTR_ATTRIBUTE_MAPPINGS = "attributeMappings";

    /**
     * attribute array of resource id attribute mapped to schemaiddentity attribute
     */
    protected static final String ATTR_RESOURCE_IDS_MAPPINGS = "resourceIdsMappings";

    /**
     * Configuration key under which accepted HTTP status codes are looked up; the codes themselves
     * come from configuration, not from this class.
     */
    protected static final String ATTR_SUCCESS_CODES = "successCodes";
    
    protected static final String ATTR_POSSIBLE_HTTP_ERROR_CODES = "possibleHttpErrorCodes";
    
    protected static final String ATTR_POSSIBLE_HTTP_ERROR_MESSAGES = "possibleHttpErrorMessages";

    /**
     * The attribute name for the account schema attributes names.
     */
    protected static final String ATTR_ACCOUNT_SCHEMA_ATTRIBUTES_NAMES = "accountSchemaAttributeNames";

    /**
     * enabled/disnabled aggregration of pending workers and non workers (string)
     */
    protected static final String ATTR_AGGREGATE_PENDING_NON_WORKER = "aggregatePendingAndNonWorkers";
    
    /**
     * The query parameters, value and query chars.
     */
    protected static final String QUESTION_SYMBOL = "?";
    /**
     * Together with LIMIT and OFFSET these build name=value pairs. For example QUESTION_SYMBOL,
     * LIMIT, EQUAL_SYMBOL, a count, AND_SYMBOL, OFFSET, EQUAL_SYMBOL and 0 give
     * "?limit=499&offset=0".
     */
    protected static final String AND_SYMBOL = "&";
    protected static final String EQUAL_SYMBOL = "=";

    /**
     * LIMIT, OFFSET, HAS_MORE, EXPAND, ASSIGNMENT, TRUE and INCOMPLETE hold the same text as their
     * QUERY_-prefixed twins below, and HAS_MORE also equals ATTR_HAS_MORE. They are
     * interchangeable only while kept equal.
     */
    protected static final String LIMIT = "limit";
    protected static final String OFFSET = "offset";
    protected static final String HAS_MORE = "hasMore";
    protected static final String EXPAND = "expand";
    protected static final String ASSIGNMENT = "assignments";
    protected static final String ASSIGNMENT_ID = "AssignmentId";
    protected static final String WORK_RELATIONSHIPS = "workRelationships";
    /**
     * The string "true", used for a pair such as onlyData=true built from ONLY_DATA, EQUAL_SYMBOL
     * and TRUE.
     */
    protected static final String TRUE = "true";
    protected static final String ONLY_DATA = "onlyData";
    protected static final String INCOMPLETE = "incomplete";
    /**
     * Both filters are plain text containing the words currentDate, startDate and endDate, and
     * nothing in this class replaces them. The active form admits workers with no termination date
     * or one after currentDate. The past form bounds TerminationDate strictly on both sides.
     */
    protected static final String ACTIVE_WORKER_QUERY = "WorkerType='C' or 'E' or 'P' or 'N';TerminationDate is null or > currentDate";
    protected static final String PAST_TERMINATED_WORKER_QUERY = "WorkerType='C' or 'E' or 'P' or 'N';TerminationDate > startDate and < endDate";
 
    /**
     * The pattern yyyy-MM-dd prints a four-digit year, a two-digit month and a two-digit day
     * joined by dashes. QUERY_DATE_FORMATTER uses the same pattern but is a separate object.
     */
    protected static final SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd");
    
    /** Default past offset and default page size */
    protected static final   int DEFAULT_PAST_OFFSET = 60;
    protected static final   int DEFAULT_PAGE_SIZE = 499;

    /**
     * Same text as ATTR_ACCOUNT_SCHEMA_ATTRIBUTES_NAMES, so either constant names the same
     * configuration key.
     */
    protected static final String ACCOUNT_SCHEMA_ATTRIBUTES_NAMES = "accountSchemaAttributeNames";
    
    
    /* Delta aggregation constants */
    protected static final String OP_EMP_UPDATE_DELTA = "employeeUpdateDelta";
    protected static final String OP_EMP_ASSIGNMENT_DELTA = "employeeAssignmentDelta";
    protected static final String OP_EMP_NEWHIRE_DELTA = "employeeNewHireDelta";
    protected static final String OP_EMP_TERMINATION_DELTA = "employeeTerminationDelta";

    /**
     * Configuration keys for delta runs. DELTA_PAGE_SIZE is hyphenated (page-size), unlike the
     * camelCase keys around it, so it must be matched exactly as written.
     */
    protected static final String LAST_AGGREGATION_DATE = "lastAggregationDate";     
    protected static final String CONFIG_DELTA_AGGREGATION = "deltaAggregation";
    protected static final String CONFIG_PAST_EFFECTIVE_DATE_OFFSET = "pastEffectiveDateOffset";
    protected static final String DELTA_PAGE_SIZE  = "page-size";
    protected static final String PAGE_SYMBOL  = "page";

    /**
     * Holds a {0} slot, the form java.text.MessageFormat fills with its first argument. Whatever
     * goes in that slot forms the query ahead of "&links=self"; UPDATE_WORKERS_ENDPOINT places its
     * slot at the end instead.
     */
    protected static final String UPDATE_ENDPOINT = "/hcmRestApi/resources/latest/emps?{0}&links=self";
    /**
     * Ends with "&", so the next name=value pair attaches directly with no extra separator.
     */
    protected static final String UPDATE_WORKERS_USERNAME_ENDPOINT = "/hcmRestApi/resources/latest/userAccounts?fields=Username&onlyData=false&";
    protected static final String UPDATE_WORKERS_ENDPOINT = "/hcmRestApi/resources/latest/workers?fields=emails:*;phones:*;workersDFF:*&{0}";
    /**
     * Appended to a resource URL, it gives a path ending in /child/personDFF, the child collection
     * also named by QUERY_PERSONDFF.
     */
    protected static final String UPDATE_CUST_ATTR_ENDPOINT_SUFFIX = "/child/personDFF";

    /**
     * Keys under which self links are stored. SELF_LINK_PATH reads the href of the first entry in
     * a record's links array.
     */
    protected static final String UPDATE_ATTRIBUTES_SELF_LINK = "updateAttributesSelfLink";
	protected static final String CREATE_ATTRIBUTES_SELF_LINK = "createAttributesSelfLink";
	protected static final String SELF_LINK_PATH = "links[0].href";

    protected static final String UPDATE_ATTRIBUTES_EMAIL_SELF_LINK = "updateAttributesEmailSelfLink";
    /**
     * A JsonPath filter that keeps the emails entries whose EmailType equals W1 and takes the
     * first link href of each. Because a filter returns every match, the result is a list even
     * when only one email matches.
     */
    protected static final String SELF_EMAIL_UPDATE_LINK_PATH = "emails[?(@.EmailType=='W1')].links[0].href";
    /**
     * The three phone paths differ only in the PhoneType code they match (H1, W1, WM). Each
     * returns a list of first-link hrefs from the matching phones, which is empty when none match.
     */
    protected static final String SELF_HOME_TELEPHONE_UPDATE_LINK_PATH  = "phones[?(@.PhoneType=='H1')].links[0].href";
    protected static final String SELF_WORK_TELEPHONE_UPDATE_LINK_PATH  = "phones[?(@.PhoneType=='W1')].links[0].href";
    protected static final String SELF_WORK_MOBILE_UPDATE_LINK_PATH  = "phones[?(@.PhoneType=='WM')].links[0].href";
    /**
     * Reads the first link of the first workersDFF entry, so it yields nothing when workersDFF is
     * empty.
     */
    protected static final String SELF_CUSTOM_ATTRIBUTE_UPDATE_LINK_PATH  = "workersDFF[0].links[0].href";
    /**
     * Selects links by their name field rather than by position, so the emails or phones link is
     * found wherever it sits in the links array.
     */
    protected static final String SELF_LINK_CREATE_EMAIL_PATH = "links[?(@.name=='emails')].href";
	protected static final String SELF_LINK_CREATE_PHONE_PATH = "links[?(@.name=='phones')].href";
    
    protected static final String FUTURE_ACTION_TERMINATION = "TERMINATION";
    protected static final String FUTURE_ACTION_RESIGNATION = "RESIGNATION";
    protected static final String FUTURE_ACTION_HIRE = "HIRE";
    
    /**
     * A JsonPath that walks every assignments entry with [*] and keeps only the 14 keys in the
     * bracket list from each. Other assignment fields are left out of the result.
     */
    protected static final String ASSIGNMENTS_MAPPING_VALUE = "assignments[*]['EffectiveStartDate', 'ActionCode', 'ManagerType', 'AssignmentStatus', 'DepartmentId', 'PositionId', 'EffectiveEndDate', 'ManagerId', 'AssignmentName', 'LocationId', 'ActualTerminationDate', 'JobId', 'BusinessUnitId', 'WorkerCategory']";
    /**
     * By contrast, this takes whole workRelationships entries, including their keys and nested
     * assignments.
     */
    protected static final String WORKERS_ASSIGNMENTS_MAPPING_VALUE = "workRelationships[*]";
    protected static final String PERSON_ID_MAPPING_VALUE = "PersonId";
    /**
     * Response field names spelled as the service returns them, in PascalCase, unlike the
     * upper-case schema names below.
     */
    protected static final String EFFECTIVE_START_DATE = "EffectiveStartDate";
    protected static final String ACTUAL_TERMINATION_DATE = "ActualTerminationDate";
    protected static final String ACTION_CODE = "ActionCode";

    /**
     * Absolute paths from the host root, unlike GENERIC_URL_PREFIX_PATH, which expects a resource
     * name appended.
     */
    protected static final String SCIM_USERS_ENDPOINT = "/hcmRestApi/scim/Users";
	protected static final String USER_ACCOUNTS_ENDPOINT = "/hcmRestApi/resources/latest/userAccounts";

	protected static final String PUBLIC_WORKERS_ENDPOINT = "/hcmRestApi/resources/latest/publicWorkers";
	/**
	 * START_DATE and END_DATE hold the same words that appear as tokens in the filter templates,
	 * as in "TerminationDate > startDate". A case-sensitive replace of startDate or endDate leaves
	 * field names such as StartDate, EffectiveStartDate and EffectiveEndDate untouched, because
	 * those use a capital letter.
	 */
	protected static final String END_DATE = "endDate";
	protected static final String START_DATE = "startDate";
	protected static final String NON_EFFECTIVE = "nonEffective";

    /**
     * Each value is upper case with underscores and equals the constant name minus SCHEMA_ATTR_.
     * The exceptions are SCHEMA_ATTR_NEW_HIRE_PLACEHOLDER, which is "newHire", and
     * SCHEMA_ATTR_CONVERSION_CASE, whose value contains a space.
     */
    protected static final String SCHEMA_ATTR_FIRST_NAME = "FIRST_NAME";
    protected static final String SCHEMA_ATTR_LAST_NAME = "LAST_NAME";
    protected static final String SCHEMA_ATTR_DISPLAY_NAME = "DISPLAY_NAME";
    protected static final String SCHEMA_ATTR_USER_NAME = "USER_NAME";
    protected static final String SCHEMA_ATTR_PERSON_NUMBER = "PERSON_NUMBER";
    protected static final String SCHEMA_ATTR_WORK_EMAIL = "WORK_EMAIL";
    protected static final String SCHEMA_ATTR_HOME_EMAIL = "HOME_EMAIL";
    protected static final String SCHEMA_ATTR_ADDRESS_LINE_1 = "ADDRESS_LINE_1";
    protected static final String SCHEMA_ATTR_ADDRESS_LINE_2 = "ADDRESS_LINE_2";
    protected static final String SCHEMA_ATTR_ADDRESS_LINE_3 = "ADDRESS_LINE_3";
    protected static final String SCHEMA_ATTR_CITY = "CITY";
    protected static final String SCHEMA_ATTR_REGION = "REGION";
    protected static final String SCHEMA_ATTR_COUNTRY = "COUNTRY";
    protected static final String SCHEMA_ATTR_LEGAL_ENTITY_ID = "LEGAL_ENTITY_ID";   
    protected static final String SCHEMA_ATTR_NATIONAL_ID = "NATIONAL_ID";
    protected static final String SCHEMA_ATTR_NATIONAL_ID_TYPE = "NATIONAL_ID_TYPE";
    protected static final String SCHEMA_ATTR_NATIONAL_ID_EXPIRATION_DATE = "NATIONAL_ID_EXPIRATION_DATE";
    protected static final String SCHEMA_ATTR_HIRE_DATE = "HIRE_DATE";
    protected static final String SCHEMA_ATTR_TERMINATION_DATE = "TERMINATION_DATE";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_NAME = "ASSIGNMENT_NAME";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_BUSINESS_UNIT_ID = "ASSIGNMENT_BUSINESS_UNIT_ID";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_JOB_ID = "ASSIGNMENT_JOB_ID";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_POSITION_ID = "ASSIGNMENT_POSITION_ID";    
    protected static final String SCHEMA_ATTR_ASSIGNMENT_LOCATION_ID = "ASSIGNMENT_LOCATION_ID";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_DEPARTMENT_ID = "ASSIGNMENT_DEPARTMENT_ID";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_WORKER_CATEGORY = "ASSIGNMENT_WORKER_CATEGORY";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_ACTION_CODE = "ASSIGNMENT_ACTION_CODE";
    /**
     * ASSIGNMENT_TERMINATION_DATE and TERMINATION_DATE are distinct schema names. Yet
     * DELTA_JSON_PATH_ATTR_TERMINATION_DATE and DELTA_JSON_PATH_ATTR_ASSIGNMENT_TERMINATION_DATE
     * below read the same ActualTerminationDate path.
     */
    protected static final String SCHEMA_ATTR_ASSIGNMENT_TERMINATION_DATE = "ASSIGNMENT_TERMINATION_DATE";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_STATUS = "ASSIGNMENT_STATUS";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_STATUS_TYPE_ID = "ASSIGNMENT_STATUS_TYPE_ID";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_EFFECTIVE_START_DATE = "ASSIGNMENT_EFFECTIVE_START_DATE";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_EFFECTIVE_END_DATE = "ASSIGNMENT_EFFECTIVE_END_DATE";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_MANAGER_ID = "ASSIGNMENT_MANAGER_ID";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_MANAGER_TYPE = "ASSIGNMENT_MANAGER_TYPE";
    protected static final String SCHEMA_ATTR_ASSIGNMENT_MANAGER_NUMBER = "ASSIGNMENT_MANAGER_NUMBER";

    protected static final String SCHEMA_ATTR_WORKER_TYPE = "WORKER_TYPE";
    protected static final String SCHEMA_ATTR_WORK_TELEPHONE = "WORK_TELEPHONE";
    protected static final String SCHEMA_ATTR_WORK_MOBILE = "WORK_MOBILE";
    protected static final String SCHEMA_ATTR_HOME_TELEPHONE = "HOME_TELEPHONE";
    protected static final String SCHEMA_ATTR_FUTURE_DATE = "FUTURE_DATE";
    protected static final String SCHEMA_ATTR_FUTURE_ACTION = "FUTURE_ACTION";
    protected static final String SCHEMA_ATTR_NEW_HIRE_PLACEHOLDER = "newHire";
    /**
     * The workers filter templates compare AssignmentStatusType against these same words, written
     * inline there rather than through these constants.
     */
    protected static final String ASSIGNMENT_STATUS_ACTIVE = "ACTIVE";
    protected static final String ASSIGNMENT_STATUS_SUSPENDED = "SUSPENDED";
    protected static final String ASSIGNMENT_STATUS_INACTIVE = "INACTIVE";

    /**
     * Names prefixed TEMP_ differ from every SCHEMA_ATTR_ value, so they cannot collide with a
     * schema attribute of the same spelling.
     */
    protected static final String VOLATILE_SCHEMA_ATTR_ASSIGNMENTS = "TEMP_ATTR_ASSIGNMENTS" ;
    protected static final String VOLATILE_WORKERS_SCHEMA_ATTR_ASSIGNMENTS = "TEMP_WORKERS_ATTR_ASSIGNMENTS" ;
    protected static final String VOLATILE_SCHEMA_ATTR_PERSON_ID = "TEMP_PERSON_ID" ;


    //Marks a user as a conversion case
    protected static final String SCHEMA_ATTR_CONVERSION_CASE = "CONVERSION CASE";

    /**
     * Sub-resource names use mixed case with underscores, unlike the all-capital schema names, and
     * are distinct strings from them.
     */
    protected static final String SCHEMA_SUB_RES_ATTR_MANAGER_NAME = "Manager_Name";
    protected static final String SCHEMA_SUB_RES_ATTR_JOB_NAME = "Job_Name";
    protected static final String SCHEMA_SUB_RES_ATTR_BUSINESS_UNIT_NAME = "Business_Unit_Name";
    protected static final String SCHEMA_SUB_RES_ATTR_DEPARTMENT_NAME = "Department_Name";

    //Query information
    protected static final String QUERY_QUESTION_SYMBOL = "?";
    protected static final String QUERY_AND_SYMBOL = "&";
    protected static final String QUERY_EQUAL_SYMBOL = "=";
    protected static final String QUERY_LIMIT = "limit";
    protected static final String QUERY_OFFSET = "offset";
    protected static final String QUERY_HAS_MORE = "hasMore";
    protected static final String QUERY_EXPAND = "expand";
    protected static final String QUERY_ASSIGNMENT = "assignments";
    protected static final String QUERY_TRUE = "true";
    protected static final String QUERY_INCOMPLETE = "incomplete";
    /**
     * QUERY is the single letter q, the filter parameter name every key-value map below uses. Some
     * maps write "q" literally instead of referencing this constant.
     */
    protected static final String QUERY = "q";
    /**
     * QUERY_EFFECTIVE_DATE_VALUE is a token, not a date: the maps below set effectiveDate to the
     * text effectiveDateValue. A request built from them unchanged would carry that word.
     */
    protected static final String QUERY_EFFECTIVE_DATE_VALUE = "effectiveDateValue";
    /**
     * Spells the token workerTypeValue that each QUERY_STRING_ template carries in place of a
     * worker type. In the emps forms it follows WorkerType=. In the workers forms it stands alone
     * inside parentheses, so there its replacement serves as a complete condition.
     */
    protected static final String QUERY_WORKER_TYPE_VALUE = "workerTypeValue";
	/**
	 * The emps filters are semicolon-joined conditions. The past form uses "<= endDate", while the
	 * future terminated and future hire forms use "< endDate". So the past window includes its end
	 * date and the future windows exclude theirs.
	 */
	protected static final String QUERY_STRING_ACTIVE_WORKER = "WorkerType=workerTypeValue;TerminationDate is null or > currentDate";
	protected static final String QUERY_STRING_PAST_TERMINATED_WORKER = "WorkerType=workerTypeValue;TerminationDate > startDate and <= endDate";
    protected static final String QUERY_STRING_FUTURE_TERMINATED_WORKER = "WorkerType=workerTypeValue;TerminationDate > startDate and < endDate ";
	protected static final String QUERY_STRING_FUTURE_HIRE_WORKER = "WorkerType=workerTypeValue;HireDate > startDate and < endDate";
	/**
	 * Carries only the worker type condition; FUTURE_CONVERTED_KEY_VALUE pairs it with a fields
	 * list and an effectiveDate.
	 */
	protected static final String QUERY_STRING_FUTURE_CONVERTED_ASSIGNMENT = "WorkerType=workerTypeValue";
    /**
     * Matches inactive assignments whose EffectiveStartDate lies in the closed window from
     * startDate to endDate, with >= and <= at the two ends.
     */
    protected static final String QUERY_STRING_WORKERS_PAST_TERMINATED_WORKER1 = "((workerTypeValue) AND (workRelationships.assignments.AssignmentStatusType='INACTIVE') AND (workRelationships.assignments.EffectiveStartDate>= startDate AND workRelationships.assignments.EffectiveStartDate <= endDate))";
    /**
     * Treats an assignment as active when AssignmentStatusType is ACTIVE or SUSPENDED; the
     * WITHOUT_SUSPENDED variant below keeps only ACTIVE.
     */
    protected static final String QUERY_STRING_WORKERS_ACTIVE_WORKER = "((workerTypeValue) AND ((workRelationships.assignments.AssignmentStatusType='ACTIVE') OR (workRelationships.assignments.AssignmentStatusType='SUSPENDED')))";
	protected static final String QUERY_STRING_WORKERS_ACTIVE_WORKER_WITHOUT_SUSPENDED = "((workerTypeValue) AND ((workRelationships.assignments.AssignmentStatusType='ACTIVE')))";
    /**
     * Both future filters use strict bounds on each side and require PrimaryAssignmentFlag=true,
     * so only primary assignments match. The hire form tests workRelationships.StartDate; the
     * termination form tests the assignment's EffectiveStartDate together with status INACTIVE.
     */
    protected static final String QUERY_STRING_WORKERS_FUTURE_HIRE_WORKER = "((workerTypeValue) AND (workRelationships.StartDate > startDate AND workRelationships.StartDate < endDate AND workRelationships.assignments.PrimaryAssignmentFlag=true))";
    protected static final String QUERY_STRING_WORKERS_FUTURE_TERMINATED_WORKER = "((workerTypeValue) AND (workRelationships.assignments.AssignmentStatusType='INACTIVE' AND workRelationships.assignments.EffectiveStartDate > startDate AND workRelationships.assignments.EffectiveStartDate < endDate AND workRelationships.assignments.PrimaryAssignmentFlag=true))";

	protected static final SimpleDateFormat QUERY_DATE_FORMATTER =  new SimpleDateFormat("yyyy-MM-dd");
    protected static final String QUERY_EFFECTIVE_DATE = "effectiveDate";
    protected static final String QUERY_FIELDS = "fields";
    /**
     * Mixes the top-level names PersonId and PersonNumber with the all-fields selector
     * "assignments:*", separated by semicolons.
     */
    protected static final String QUERY_FIELDS_VALUE = "PersonId;PersonNumber;assignments:*";
    /**
     * These fragments begin with "&", so they only attach to a URL whose query has already
     * started. For example ".../emps?limit=499" + QUERY_ONLY_DATA + QUERY_ORDER_BY gives
     * ".../emps?limit=499&onlyData=true&orderBy=PersonNumber".
     */
    protected static final String QUERY_ONLY_DATA = "&onlyData=true";
    protected static final String QUERY_TOTAL_RESULTS = "&totalResults=true";
    protected static final String QUERY_ORDER_BY = "&orderBy=PersonNumber";
    protected static final String QUERY_PLACEHOLDER_PERSON_ID = "$application.personIds$";
    protected static final String QUERY_COMMA_SYMBOL = ",";
    /**
     * QUERY_PERSONDFF followed by QUERY_ARRAY_OF_CUSTOM_ATTRIBUTES gives "personDFF[0].".
     * Appending a field name to that forms a JSON path into the first personDFF entry.
     */
    protected static final String QUERY_PERSONDFF = "personDFF";
    /**
     * Both begin with ";" because fields entries are semicolon-separated, so
     * WORKERS_ENDPOINT_FIELDS + QUERY_WORKERSDFF ends in "...;*;workersDFF:*".
     */
    protected static final String QUERY_WORKERSDFF = ";workersDFF:*";
	protected static final String QUERY_ASSIGNMENTSDFF = ";workRelationships.assignments.assignmentsDFF:*";
    protected static final String QUERY_ARRAY_OF_CUSTOM_ATTRIBUTES = "[0].";
    /**
     * Has "&" at both ends, so it fits between an already-started query and the next name=value
     * pair with no extra separator.
     */
    protected static final String QUERY_ENDPOINT_INTERMEDIATE_PATH = "&onlyData=true&";
    
    
    /**
     * Delta feed paths with no query of their own; the timestamp strings below start with "?" to
     * open one. For example QUERY_EMPLOYEE_NEWHIRE_DELTA + EFECTIVE_DATED_DELTA_QUERY_TIMESTAMP
     * gives
     * "/hcmRestApi/atomservlet/employee/newhire?updated-min=updatedMinDate&updated-max=updatedMaxDate".
     */
    protected static final String QUERY_EMPLOYEE_UPDATE_DELTA = "/hcmRestApi/atomservlet/employee/empupdate";
    protected static final String QUERY_EMPLOYEE_NEWHIRE_DELTA = "/hcmRestApi/atomservlet/employee/newhire";
    protected static final String QUERY_EMPLOYEE_TERMINATE_DELTA = "/hcmRestApi/atomservlet/employee/termination";
    protected static final String QUERY_FILTER = "filter";
    protected static final String QUERY_OR = "or";
    /**
     * Ends with a space after eq so the person number can follow directly, and the prefix alone is
     * 57 characters. If such clauses are joined into one URI, each costs 57 characters plus the
     * number and joining text. So at most 61 fit within the 3500 of SCIM2_API_URI_LENGHT_LIMIT.
     */
    protected static final String QUERY_SCIM_PERSON_NUMER_EQ = "urn:scim:schemas:extension:fa:2.0:faUser:PersonNumber eq ";
    
    protected static final String QUERY_EMPLOYEE_ASSIGNMENT_DELTA = "/hcmRestApi/atomservlet/employee/empassignment";       
    /**
     * publishedMinDate, publishedMaxDate, updatedMinDate and updatedMaxDate are words in the text.
     * The non-effective-dated form bounds both published and updated times; the effective-dated
     * form bounds only updated.
     */
    protected static final String NON_EFECTIVE_DATED_DELTA_QUERY_TIMESTAMP = "?published-min=publishedMinDate&published-max=publishedMaxDate&updated-min=updatedMinDate&updated-max=updatedMaxDate";
    protected static final String EFECTIVE_DATED_DELTA_QUERY_TIMESTAMP = "?updated-min=updatedMinDate&updated-max=updatedMaxDate";

    /**
     * Defines constants for supported endpoints
     */
    protected static final String ENDPOINT_TYPE_ACTIVE_WORKERS = "ActiveWorkers";
    /**
     * These type names differ in capitalisation: ActiveWorkers starts with a capital letter and
     * the others do not.
     */
    protected static final String ENDPOINT_TYPE_PAST_TERMINATED_WORKERS = "pastTerminatedWorkers";
    protected static final String ENDPOINT_TYPE_FUTURE_HIRE_WORKERS = "futureHireWorker";
    protected static final String ENDPOINT_TYPE_FUTURE_CONVERTED_ASSIGNMENT = "futureConvertedAssignment";
    protected static final String ENDPOINT_TYPE_FUTURE_TERMINATED_WORKERS = "futureTerminatedWorker";
    protected static final String ENDPOINT_TYPE_GENERIC = "generic";

    protected static final String AGGREAGATION_TYPE_PAST_DATA = "pastData";
    protected static final String AGGREAGATION_TYPE_FUTURE_HIRE_DATA = "futureHireData";
    protected static final String AGGREAGATION_TYPE_ACTIVE_DATA = "activeData";

    //OOTB provisioning operations
    public static final String OP_UPDATE_CUSTOM_ATTRIBUTE = "UPDATE_CUSTOM_ATTRIBUTE";
    /**
     * Public, unlike most constants here, so code outside the package and its subclasses can read
     * these operation names.
     */
    public static final String OP_UPDATE_STANDARD_ATTRIBUTE = "UPDATE_STANDARD_ATTRIBUTE";   

    //JSON Paths to Delta Aggregation attributes
    protected static final String DELTA_JSON_PATH_ATTR_FIRST_NAME = "['Changed Attributes'][*].FirstName";
    /**
     * Keys containing a space need bracket-and-quote notation, hence ['Changed Attributes']. The
     * [*] then spans every changed-attribute record, so these paths return a list of values, which
     * may be empty.
     */
    protected static final String DELTA_JSON_PATH_ATTR_LAST_NAME = "['Changed Attributes'][*].LastName";
    /**
     * Context[0] paths read only the first Context element and give a single value rather than a
     * list.
     */
    protected static final String DELTA_JSON_PATH_ATTR_DISPLAY_NAME = "Context[0].PersonName";
    protected static final String DELTA_JSON_PATH_ATTR_USER_NAME = "['Changed Attributes'][*].Username";
    protected static final String DELTA_JSON_PATH_ATTR_PERSON_NUMBER = "Context[0].PersonNumber";
    protected static final String DELTA_JSON_PATH_ATTR_WORK_EMAIL = "Context[0].WorkEmail";
    protected static final String DELTA_JSON_PATH_ATTR_ADDRESS_LINE_1 = "['Changed Attributes'][*].AddressLine1";
    protected static final String DELTA_JSON_PATH_ATTR_ADDRESS_LINE_2 = "['Changed Attributes'][*].AddressLine2";
    protected static final String DELTA_JSON_PATH_ATTR_ADDRESS_LINE_3 = "['Changed Attributes'][*].AddressLine3";
    protected static final String DELTA_JSON_PATH_ATTR_CITY = "['Changed Attributes'][*].TownOrCity";
    protected static final String DELTA_JSON_PATH_ATTR_REGION = "['Changed Attributes'][*].Region1";
    protected static final String DELTA_JSON_PATH_ATTR_COUNTRY = "['Changed Attributes'][*].Country";
    protected static final String DELTA_JSON_PATH_ATTR_LEGAL_ENTITY_ID = "['Changed Attributes'][*].LegalEntityId";
    protected static final String DELTA_JSON_PATH_ATTR_NATIONAL_ID = "['Changed Attributes'][*].NationalIdentifierId";
    protected static final String DELTA_JSON_PATH_ATTR_NATIONAL_ID_TYPE = "['Changed Attributes'][*].NationalIdentifierType";    
    /**
     * Hire date is read from Context[0].EffectiveStartDate.
     * DELTA_JSON_PATH_ATTR_ASSIGNMENT_EFFECTIVE_START_DATE reads EffectiveStartDate from the
     * changed attributes instead, so the two can differ within one entry.
     */
    protected static final String DELTA_JSON_PATH_ATTR_HIRE_DATE = "Context[0].EffectiveStartDate";
    protected static final String DELTA_JSON_PATH_ATTR_TERMINATION_DATE = "['Changed Attributes'][*].ActualTerminationDate";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_NAME = "['Changed Attributes'][*].AssignmentName";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_BUSINESS_UNIT_ID = "['Changed Attributes'][*].BusinessUnitId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_JOB_ID = "['Changed Attributes'][*].JobId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_POSITION_ID = "['Changed Attributes'][*].PositionId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_LOCATION_ID = "['Changed Attributes'][*].LocationId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_DEPARTMENT_ID = "['Changed Attributes'][*].DepartmentId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_WORKER_CATEGORY = "['Changed Attributes'][*].WorkerCategory";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_ACTION_CODE = "['Changed Attributes'][*].ActionCode";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_TERMINATION_DATE = "['Changed Attributes'][*].ActualTerminationDate";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_STATUS = "['Changed Attributes'][*].AssignmentStatusType";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_STATUS_TYPE_ID = "['Changed Attributes'][*].AssignmentStatusTypeId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_EFFECTIVE_START_DATE = "['Changed Attributes'][*].EffectiveStartDate";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_EFFECTIVE_END_DATE = "['Changed Attributes'][*].EffectiveEndDate";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_MANAGER_ID = "['Changed Attributes'][*].ManagerId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_MANAGERASSIGNMENT_ID = "['Changed Attributes'][*].ManagerAssignmentId";
    protected static final String DELTA_JSON_PATH_ATTR_ASSIGNMENT_MANAGER_TYPE = "['Changed Attributes'][*].ManagerType";

    protected static final String DELTA_JSON_PATH_ATTR_WORKER_TYPE = "Context[0].WorkerType";
    protected static final String DELTA_JSON_PATH_ATTR_WORK_TELEPHONE = "Context[0].PrimaryPhoneNumber";   

    /**
     * The SCIM extension key contains colons and dots, so it must be quoted inside brackets. The
     * rest of the path descends through workerInformation with plain dot steps.
     */
    protected static final String SUB_RESOURCE_JSON_PATH_ATTR_PERSONNUMBER = "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.personNumber";
    protected static final String SUB_RESOURCE_JSON_PATH_ATTR_MANAGER = "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.manager";
    protected static final String SUB_RESOURCE_JSON_PATH_ATTR_BUSINESSUNIT = "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.businessUnit";
    protected static final String SUB_RESOURCE_JSON_PATH_ATTR_DEPARTMENT = "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.department";
    protected static final String SUB_RESOURCE_JSON_PATH_ATTR_JOB_NAME = "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.job";
    /**
     * userName is read at the top level, so this path needs no extension prefix.
     */
    protected static final String SUB_RESOURCE_JSON_PATH_ATTR_USER_NAME = "userName";
    
    /*  Maximum URI lenght allowed on the Oracle Side for SCIM 2 endpoint */
    public static final int SCIM2_API_URI_LENGHT_LIMIT = 3500;
    /*  Constants for Development mode & Employee mapping backup */
    public static final String  ATTR_IS_DEVELOPMENT_MODE = "isDevelopmentMode";
    public static final String  ATTR_MAPPING_EMP_BACKUP = "attributeMappingsEmpBackup";
    /**
     * Each CON_ORACLE_FUSION_HCM_ constant holds exactly its own identifier as its value.
     */
    public static final String CON_ORACLE_FUSION_HCM_MIGRATE_TO_WORKERS_API = "CON_ORACLE_FUSION_HCM_MIGRATE_TO_WORKERS_API";
    public static final String CON_ORACLE_FUSION_HCM_WORKERS_API_IMPROVED_AGGREGATION = "CON_ORACLE_FUSION_HCM_WORKERS_API_IMPROVED_AGGREGATION";
    public static final String CON_ORACLE_FUSION_HCM_IS_ORDER_BY = "CON_ORACLE_FUSION_HCM_IS_ORDER_BY";
    public static final String ATTR_DO_NOT_MIGRATE = "doNotMigrate";
    /*Workers API additional constants */
    public static final String MANAGERS = "managers";
    public static final String ATTR_WORKERS_ADDITIONAL_FIELDS = "workersAPIAdditionalFields";
    public static final String ATTR_WORKERS_API_IMPROVED_AGGREGATION ="workersAPIImprovedAggregation";
    public static final String UPDATE_MANAGER_ASSIGNMENTID_DELTA = "updateManagerAssignmentIdDelta";   
    public static final String CON_ORACLE_FUSION_HCM_UPDATE_MANAGERASSIGNMENTID_DELTA = "CON_ORACLE_FUSION_HCM_UPDATE_MANAGERASSIGNMENTID_DELTA";
    /* Suspended accounts constants */
    public static final String SKIP_SUSPENDED_ACCOUNTS = "skipSuspendedAccounts";
    public static final String CON_ORACLE_FUSION_HCM_SKIP_SUSPENDED_ACCOUNTS = "CON_ORACLE_FUSION_HCM_SKIP_SUSPENDED_ACCOUNTS";
    
    /**
     * A different key from ATTR_ATTRIBUTE_MAPPINGS, so delta mappings are looked up separately
     * from the main mappings.
     */
    protected static final String ATTR_ATTRIBUTE_MAPPINGS_DELTA = "deltaAttributeMappings";
    public static final String NON_OOTB_ATTR_SUFFIX = "__CL";
    
    /** List of OOTB Worker Fields */
    public static final List<String> WORKERS_API_OOTB_FIELDS_LIST = new ArrayList<String>(){{  
        // Each entry is one fields-list item: a child path, a colon, then comma-separated field
        // names, except the first, which has no prefix. Entries 1, 5, 6, 7, 8 and 9 are repeated
        // verbatim by the OOTB_*_ATTR_STRING constants below. The names, addresses and
        // nationalIdentifiers entries have no such twin.
        add ("PersonNumber,DateOfBirth");
        add("names:FirstName,LastName,DisplayName,PersonNameId");
        add("addresses:AddressLine1,AddressLine2,AddressLine3,TownOrCity,Region1,PostalCode,Country,PrimaryFlag");
        add("nationalIdentifiers:NationalIdentifierNumber,ExpirationDate,NationalIdentifierType,PrimaryFlag");
        add("phones:PhoneNumber,PhoneType");
        add("emails:EmailAddress,EmailType");
        
        add("workRelationships:LegalEmployerName,StartDate,PrimaryFlag,TerminationDate,LegalEntityId,WorkerType");
        add("workRelationships.assignments:AssignmentId,ActionCode,BusinessUnitId,DepartmentId,EffectiveStartDate,EffectiveEndDate,JobId,LocationId,AssignmentName,PositionId,AssignmentStatusType,AssignmentStatusTypeId,WorkerCategory");
        add("workRelationships.assignments.managers:ManagerAssignmentId,ManagerAssignmentNumber,ManagerType");
     
    }};
	/*Key values for aggregation endpoints*/
	protected static final Map<String, String> activeEmpsAggKeyValues = new HashMap<String, String>() {
        {
            // Like the other maps and lists here, this is built by an anonymous subclass whose
            // initializer block runs the put or add calls when the class loads. This map holds a
            // single q entry, so iteration order does not arise.
            put(QUERY, OracleFusionHCMConstants.QUERY_STRING_ACTIVE_WORKER);
        
        }
    };

	/**
	 * Holds two entries, q and effectiveDate. As a HashMap its iteration order is not fixed, so a
	 * query string built by iterating it may place effectiveDate first or second.
	 */
	protected static final Map<String, String> pastTerminatedWorkerAggKeyValues = new HashMap<String, String>() {
     {			
         put(QUERY, OracleFusionHCMConstants.QUERY_STRING_PAST_TERMINATED_WORKER);	
         put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);
     }
	};

	/**
	 * The workers-endpoint counterpart of pastTerminatedWorkerAggKeyValues, holding the same two
	 * keys.
	 */
	protected static final Map<String, String> pastTerminatedWorkerAggKeyValuesWorkersApi = new HashMap<String, String>() {
        {			
            put(QUERY, OracleFusionHCMConstants.QUERY_STRING_WORKERS_PAST_TERMINATED_WORKER1);	
            put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);
        }
       };

	protected static final Map<String, String> futureHireWorkerAggKeyValues = new HashMap<String, String>() {
     {			
         put(QUERY, OracleFusionHCMConstants.QUERY_STRING_FUTURE_HIRE_WORKER);	
         put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);
     }
	};	

	/**
	 * A LinkedHashMap keeps insertion order, so iteration yields fields, effectiveDate and q in
	 * that order. Joined with "=" and "&", the first pair is
	 * fields=PersonId;PersonNumber;assignments:*.
	 */
	protected static final Map<String, String> FUTURE_CONVERTED_KEY_VALUE = new LinkedHashMap<String, String>() {
        {
            put(QUERY_FIELDS, OracleFusionHCMConstants.QUERY_FIELDS_VALUE);	
            put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);
            put(QUERY, OracleFusionHCMConstants.QUERY_STRING_FUTURE_CONVERTED_ASSIGNMENT);
        }
       };

     /**
      * Also insertion-ordered, with effectiveDate before q.
      */
     protected static final Map<String, String> FUTURE_TERMINATED_KEY_VALUE = new LinkedHashMap<String, String>() {
        {
            put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);
            put(QUERY, OracleFusionHCMConstants.QUERY_STRING_FUTURE_TERMINATED_WORKER);
        }
    };

	/**
	 * The q text here is written out rather than referencing QUERY_STRING_WORKERS_ACTIVE_WORKER,
	 * though it matches it character for character. The same holds for the next map against the
	 * WITHOUT_SUSPENDED string and for the future hire map against
	 * QUERY_STRING_WORKERS_FUTURE_HIRE_WORKER.
	 */
	protected static final Map<String, String> WORKERS_ACTIVE_EMPLOYEE_AGGREGATION_KEY_VALUES = new HashMap<String, String>(){{  
        put("q", "((workerTypeValue) AND ((workRelationships.assignments.AssignmentStatusType='ACTIVE') OR (workRelationships.assignments.AssignmentStatusType='SUSPENDED')))");
        
	}};
	protected static final Map<String, String> WORKERS_ACTIVE_EMPLOYEE_AGGREGATION_WITHOUT_SUSPENDED_KEY_VALUES = new HashMap<String, String>(){{  
		put("q", "((workerTypeValue) AND ((workRelationships.assignments.AssignmentStatusType='ACTIVE')))");
		
	}};

	protected static final Map<String, String> WORKERS_FUTURE_HIRE_AGGREGATION_KEY_VALUES = new HashMap<String, String>(){{
		put("q", "((workerTypeValue) AND (workRelationships.StartDate > startDate AND workRelationships.StartDate < endDate AND workRelationships.assignments.PrimaryAssignmentFlag=true))");
		put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);
	}};

	/**
	 * Insertion-ordered, with effectiveDate before q, and q referencing
	 * QUERY_STRING_WORKERS_FUTURE_TERMINATED_WORKER.
	 */
	protected static final Map<String, String> WORKER_FUTURE_TERMINATED_KEY_VALUE = new LinkedHashMap<String, String>() {
        {
            put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);
            put(QUERY,OracleFusionHCMConstants.QUERY_STRING_WORKERS_FUTURE_TERMINATED_WORKER);
        }
    };
	/**
	 * These lists hold literal copies of SCHEMA_ATTR_ values: WORK_EMAIL; WORK_TELEPHONE and
	 * WORK_MOBILE; and COUNTRY with ADDRESS_LINE_1 to 3. Changing a SCHEMA_ATTR_ value does not
	 * change them.
	 */
	protected static final List<String> EMPLOYEE_EMAIL_ATTR = new ArrayList<String>(){{
		add("WORK_EMAIL");
	}};
	protected static final List<String> EMPLOYEE_PHONE_ATTR = new ArrayList<String>(){{
		add("WORK_TELEPHONE");
		add("WORK_MOBILE");
	}};
	protected static final List<String> EMPLOYEE_ADDRESS_ATTR = new ArrayList<String>(){{
		add("COUNTRY");
		add("ADDRESS_LINE_1");
		add("ADDRESS_LINE_2");
		add("ADDRESS_LINE_3");
	}};
	

    public static final String EXTRA_LOGGING_PERSONS = "extraLoggingPersons";
    //workerRelationships attributes list
    protected static final List<String> OOTB__WORKRELATIONSHIP_SCHEMA_ATTR_LIST = new ArrayList<String>(){{
        // Holds 19 literal schema names, each matching a SCHEMA_ATTR_ value, including HIRE_DATE,
        // TERMINATION_DATE, LEGAL_ENTITY_ID and WORKER_TYPE alongside the ASSIGNMENT_ names.
        // Renaming one of those values without editing this list leaves the two apart.
        add("ASSIGNMENT_MANAGER_TYPE");
        add("ASSIGNMENT_STATUS");
        add("ASSIGNMENT_STATUS_TYPE_ID");
        add("ASSIGNMENT_EFFECTIVE_START_DATE");
        add("ASSIGNMENT_DEPARTMENT_ID");
        add("ASSIGNMENT_POSITION_ID");
        add("ASSIGNMENT_EFFECTIVE_END_DATE");
		add("ASSIGNMENT_MANAGER_ID");
        add("ASSIGNMENT_NAME");
        add("HIRE_DATE");
        add("ASSIGNMENT_LOCATION_ID");
        add("ASSIGNMENT_ACTION_CODE");
		add("LEGAL_ENTITY_ID");
		add("ASSIGNMENT_TERMINATION_DATE");
		add("ASSIGNMENT_JOB_ID");
		add("TERMINATION_DATE");
		add("ASSIGNMENT_BUSINESS_UNIT_ID");
		add("WORKER_TYPE");
		add("ASSIGNMENT_WORKER_CATEGORY");
       

    }};
	/*Workers API Key values for endpoints when fileters worker list is configured*/
	public static final String  FILTER_WORKERS_LIST  = "filterWorkersList";
	/**
	 * The token filterWorkersList, spelled like FILTER_WORKERS_LIST, sits right after
	 * (workerTypeValue) with no operator between them. So whatever replaces it decides how it
	 * joins the worker type condition.
	 */
	protected static final String QUERY_STRING_WORKERS_ACTIVE_WORKER_FILTER = "((workerTypeValue) filterWorkersList AND ((workRelationships.assignments.AssignmentStatusType='ACTIVE') OR (workRelationships.assignments.AssignmentStatusType='SUSPENDED')))";
	protected static final String QUERY_STRING_WORKERS_ACTIVE_WORKER_FILTER_WITHOUT_SUSPENDED = "((workerTypeValue) filterWorkersList AND ((workRelationships.assignments.AssignmentStatusType='ACTIVE') ))";
	
	/**
	 * Written out literally and matching QUERY_STRING_WORKERS_ACTIVE_WORKER_FILTER. The next map
	 * likewise matches the WITHOUT_SUSPENDED filter string.
	 */
	protected static final Map<String, String> WORKERS_ACTIVE_EMPLOYEE_AGGREGATION_KEY_VALUES_FILTER = new HashMap<String, String>(){{
		put("q", "((workerTypeValue) filterWorkersList AND ((workRelationships.assignments.AssignmentStatusType='ACTIVE') OR (workRelationships.assignments.AssignmentStatusType='SUSPENDED')))");
		
	}};
	protected static final Map<String, String> WORKERS_ACTIVE_EMPLOYEE_AGGREGATION_WITHOUT_SUSPENDED_KEY_VALUES_FILTER = new HashMap<String, String>(){{
		put("q", "((workerTypeValue) filterWorkersList AND ((workRelationships.assignments.AssignmentStatusType='ACTIVE') ))");
		
	}};

	/**
	 * The same closed window as the unfiltered past form, with filterWorkersList inserted after
	 * the worker type.
	 */
	protected static final  String QUERY_STRING_WORKERS_PAST_TERMINATED_WORKER1_FILTER = "((workerTypeValue) filterWorkersList AND (workRelationships.assignments.AssignmentStatusType='INACTIVE') AND (workRelationships.assignments.EffectiveStartDate>= startDate AND workRelationships.assignments.EffectiveStartDate <= endDate))";

	/**
	 * References the constant rather than repeating it, so this map follows any edit to
	 * QUERY_STRING_WORKERS_PAST_TERMINATED_WORKER1_FILTER.
	 */
	protected static final Map<String, String> pastTerminatedWorkerAggKeyValuesWorkersApiFilter = new HashMap<String, String>() {
		{			
			put(QUERY, OracleFusionHCMConstants.QUERY_STRING_WORKERS_PAST_TERMINATED_WORKER1_FILTER);	
			put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);
		}
	   };

	protected static final String QUERY_STRING_WORKERS_FUTURE_HIRE_WORKER_FILTER = "((workerTypeValue) filterWorkersList AND (workRelationships.StartDate > startDate AND workRelationships.StartDate < endDate AND workRelationships.assignments.PrimaryAssignmentFlag=true))";

    /**
     * q is written literally, matching QUERY_STRING_WORKERS_FUTURE_HIRE_WORKER_FILTER, and
     * effectiveDate carries the token as elsewhere.
     */
    protected static final Map<String, String> WORKERS_FUTURE_HIRE_AGGREGATION_KEY_VALUES_FILTER = new HashMap<String, String>(){{
		put("q", "((workerTypeValue) filterWorkersList AND (workRelationships.StartDate > startDate AND workRelationships.StartDate < endDate AND workRelationships.assignments.PrimaryAssignmentFlag=true))");
		put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);
	}};

	protected static final String QUERY_STRING_WORKERS_FUTURE_TERMINATED_WORKER_FILTER = "((workerTypeValue) filterWorkersList AND (workRelationships.assignments.AssignmentStatusType='INACTIVE' AND workRelationships.assignments.EffectiveStartDate > startDate AND workRelationships.assignments.EffectiveStartDate < endDate AND workRelationships.assignments.PrimaryAssignmentFlag=true))";

    /**
     * Insertion-ordered, effectiveDate then q, with q referencing the filtered future termination
     * string.
     */
    protected static final Map<String, String> WORKER_FUTURE_TERMINATED_KEY_VALUE_FILTER = new LinkedHashMap<String, String>() {
		{
			put(QUERY_EFFECTIVE_DATE, QUERY_EFFECTIVE_DATE_VALUE);
			put(QUERY,OracleFusionHCMConstants.QUERY_STRING_WORKERS_FUTURE_TERMINATED_WORKER_FILTER );
		}
	};
   protected static final String RESPECT_MAPPING_FOR_NON_OOTB_ATTR = "respectMappingForNonOOTBAttr";
   protected static final String CON_ORACLE_FUSION_HCM_RESPECT_MAPPING_FOR_NON_OOTB_ATTR = "CON_ORACLE_FUSION_HCM_RESPECT_MAPPING_FOR_NON_OOTB_ATTR";
	/**
	 * Holds message text rather than a key name.
	 */
	public static final String EMPTY_CREATE_LINK = "Found empty create self link";

	/**
	 * Each OOTB_*_ATTR_STRING repeats one entry of WORKERS_API_OOTB_FIELDS_LIST verbatim; editing
	 * either copy alone makes them differ.
	 */
	protected static final String OOTB_BASIC_ATTR_STRING = "PersonNumber,DateOfBirth";
	protected static final String OOTB_PHONES_ATTR_STRING ="phones:PhoneNumber,PhoneType";
	protected static final String OOTB_EMAILS_ATTR_STRING ="emails:EmailAddress,EmailType";
	protected static final String OOTB_WSHIPS_ATTR_STRING ="workRelationships:LegalEmployerName,StartDate,PrimaryFlag,TerminationDate,LegalEntityId,WorkerType";
	protected static final String OOTB_ASSIGN_ATTR_STRING ="workRelationships.assignments:AssignmentId,ActionCode,BusinessUnitId,DepartmentId,EffectiveStartDate,EffectiveEndDate,JobId,LocationId,AssignmentName,PositionId,AssignmentStatusType,AssignmentStatusTypeId,WorkerCategory";
	protected static final String OOTB_WSHIP_ASSIGN_MANAGR_ATTR_STRING ="workRelationships.assignments.managers:ManagerAssignmentId,ManagerAssignmentNumber,ManagerType";
     /**
     * The attribute name for the list of retryable errors
     */
    protected static final String CONFIG_RETRYABLE_ERRORS = "retryableErrors";
    /**
     * A fixed phrase kept beside the retry settings, so anything matched against it depends on
     * this exact wording.
     */
    protected static final String PREMATURE_END_OF_CHUNK = "Premature end of chunk coded message body";
    protected static final String CONFIG_RETRY_COUNT = "configRetryCount";

    /** Parameter for brining future hire workder data */
    protected static final String BRING_FUTURE_HIRE_DATA_ON_HIRE_DATE = "bringFutureHireDataOnHireDate";
    public static final String CON_ORACLE_FUSION_HCM_BRING_FUTURE_HIRE_DATA_ON_HIRE_DATE = "CON_ORACLE_FUSION_HCM_BRING_FUTURE_HIRE_DATA_ON_HIRE_DATE";

    /**
     * The attribute name to determine whether to get all pages or not.
     */
    protected static final String ATTR_HAS_MORE = "hasMore";
    /**
     * ATTR_HAS_MORE, ATTR_COUNT and ATTR_TOTAL_RESULTS are plain key names. totalResults also
     * appears as a request parameter inside QUERY_TOTAL_RESULTS.
     */
    protected static final String ATTR_COUNT = "count";
    protected static final String ATTR_TOTAL_RESULTS = "totalResults";
   
}
