/*
 * Gathers the fixed strings and numbers for a connector that reads and writes users, roles and
 * data access in Oracle ERP Cloud. It covers configuration keys, REST and SCIM URL paths with
 * their query fragments, and JSON path expressions that map SCIM user fields to schema attribute
 * names. It also covers field names for SCIM bulk requests and responses, and SOAP envelope
 * templates with numbered placeholders for scheduling a report and downloading its output in
 * chunks. Every field is public, static and final, so there is no shared mutable state and no call
 * order to respect.
 */
package eldevan.connector.oracleerp;

/**
 * Holds only constant fields; even the concatenated strings are compile-time constants, so
 * changing one means recompiling every class that reads it.
 */
public class OracleERPCloudConstants {

    // Constants for the configuration parameters
    public static final String CONFIG_BASE_URL = "url";
    /**
     * The CONFIG_ fields are keys looked up in the connector configuration, not the values
     * themselves.
     */
    public static final String CONFIG_USERNAME = "username";
    public static final String CONFIG_PASSWORD = "password";
    public static final String CONFIG_PAGE_SIZE = "pageSize";
    public static final String CONFIG_CONN_TIMEOUT = "connTimeout";
    public static final String CONFIG_USER_FILTER = "accounts_filter";
    public static final String CONFIG_ROLE_FILTER = "roles_filter";
    public static final String CONFIG_DATA_ACCESS_DELIMITER = "data_access_delimiter";
    public static final String CONFIG_DELETE_USER_ACCOUNT = "enableDeleteUserAccount";
    public static final String CONFIG_REST_FRAMEWORK_VERSION = "REST_framework_version";
    public static final String CONFIG_DATA_ACCESS_USERS_LIMIT = "data_access_users_limit";
    public static final String CONFIG_DATA_ACCESS_RETRY_ERROR_MESSAGE = "data_access_retry_error";
    /**
     * Unlike the CONFIG_ fields above it, this is literal message text rather than a configuration
     * key.
     */
    public static final String DATA_ACCESS_DEFAULT_RETRY_ERROR_MESSAGE = "Your browser sent a request that this server could not understand";

    //URL Paths
    public static final String GET_VERSION_URL_PATH = "/hcmRestApi/resources/latest";
    public static final String GET_SCIM_USERS_URL_PATH = "/hcmRestApi/scim/Users";
    public static final String GET_SCIM_ROLES_URL_PATH = "/hcmRestApi/scim/Roles";
    /**
     * The query string already starts with "?" and ends inside the finder clause at "Userrf=", so
     * a user name is appended directly, e.g. "JDOE" gives
     * "...finder=ManageDataAccessRF;Userrf=JDOE". Any further parameter must then be joined with
     * AND, not QUESTION.
     */
    public static final String GET_OBJECT_DATA_ACCESS_URL_PATH = "/fscmRestApi/resources/latest/dataSecurities?onlyData=true&q=ActiveFlag=true&finder=ManageDataAccessRF;Userrf=";
    /**
     * Already carries "?", so paging is added with "&", e.g. this path + offset + 100 ends in
     * "ActiveFlag=true&offset=100".
     */
    public static final String GET_DATA_ACCESS_URL_PATH = "/fscmRestApi/resources/latest/dataSecurities?onlyData=true&q=ActiveFlag=true";
    /**
     * Ends with a slash so an identifier can be appended directly, without SLASH.
     */
    public static final String WORKER_TO_USER_URL_PATH = "/hcmRestApi/resources/latest/userAccounts/";
    /**
     * Begins with "?", so it only fits a path with no query yet, such as GET_SCIM_USERS_URL_PATH +
     * this + the filter expression.
     */
    public static final String FILTER_QUERY_PARAM = "?filter=";
    /**
     * Carries no separator of its own; QUESTION + this gives "?count=1", and AND + this gives
     * "&count=1" after an existing query.
     */
    public static final String DEFAULT_COUNT_QUERY_PARAM = "count=1";
    public static final String QUESTION = "?";
    public static final String AND = "&";
    public static final String PLUS = "+";
    public static final String EQUAL = "=";
    public static final String SLASH = "/";

    // Default Values
    public static final int DEFAULT_OFFSET = 0;
    public static final int DEFAULT_START_INDEX = 1;
    /**
     * Top-level array key in REST resource responses, where SCIM list responses use
     * ROOT_PATH_RESOURCES instead.
     */
    public static final String ROOT_PATH_ITEM = "items";
    public static final String LIMIT_CLAUSE = "limit";
    public static final String OFFSET_QUERY_PARAM = "offset";
    public static final String COUNT_QUERY_PARAM = "count";
    public static final String START_INDEX_QUERY_PARAM = "startIndex";
    public static final String ROOT_PATH_RESOURCES = "Resources";
    public static final String ATTR_VERSION = "version";
    /**
     * Used as the page size when none is configured under CONFIG_PAGE_SIZE.
     */
    public static final int DEFAULT_PAGE_SIZE = 100;
    public static final String OBJECT_TYPE_ACCOUNT = "account";
    public static final String OBJECT_TYPE_DATA_ACCESS = "data access";

    //Error CODE and Message
    public static final int ERROR_CODE_503 = 503;
    public static final String RATE_LIMITED = "RATE_LIMITED";
    /**
     * Configuration keys for how many retries to make and how many minutes to wait between them.
     */
    public static final String RATE_LIMIT_MAX_RETRY_COUNT = "rateLimitMaxRetryCount";
    public static final String RATE_LIMIT_RETRY_AFTER_MINUTE = "rateLimitRetryAfterMinute";

    //Aggregation Constants
    public static final String OBJECT_TYPE_ROLE = "role";
    public static final String GROUPS = "groups";
    public static final String ID = "id";
    public static final String NAME = "name";
    /**
     * JSONPath rooted at "$"; this one selects the "results" member, while GET_OBJECT_ROOT_PATH
     * selects the whole document.
     */
    public static final String DEFAULT_ROOT_PATH = "$.results";
    public static final String ROLE_NAME = "roleName";
    /**
     * If this is ever split with String.split, it must be wrapped with Pattern.quote, because "$"
     * alone is a regex anchor for end of input and splits nothing.
     */
    public static final String DEFAULT_DATA_ACCESS_DELIMITER = "$";
    /**
     * Kept as a string, not a number, so it can be placed into a header or URL as is.
     */
    public static final String DEFAULT_REST_FRAMEWORK_VERSION = "2";
    public static final String DOT = ".";
    public static final String AT_THE_RATE = "@";
    public static final String USERNAME_NOT_FOUND = "USERNAME_NOT_FOUND";

    //Get Object Constants
    public static final String GET_OBJECT_ROOT_PATH = "$";
    public static final String ATTR_PASSWORD = "password";
    public static final String PASSWORD = "Password";
    public static final String UPDATE = "UPDATE";

    // Schema Attribute Constants
    public static final String SCHEMA_ATTRIBUTE_ID = "ID";
    public static final String SCHEMA_ATTRIBUTE_DISPLAY_NAME = "Display Name";
    public static final String SCHEMA_ATTRIBUTE_EMAIL = "Email";
    public static final String SCHEMA_ATTRIBUTE_USER_NAME = "User Name";
    public static final String SCHEMA_ATTRIBUTE_STATUS = "Status";
    public static final String SCHEMA_ATTRIBUTE_FIRSTNAME = "First Name";
    public static final String SCHEMA_ATTRIBUTE_LASTNAME = "Last Name";
    public static final String SCHEMA_ATTRIBUTE_LAST_MODIFIED_DATE = "Last Modified Date";
    public static final String SCHEMA_ATTRIBUTE_CREATED_DATE = "Created Date";
    public static final String SCHEMA_ATTRIBUTE_USER_CATEGORY = "User Category";//fa user attribute
    public static final String SCHEMA_ATTRIBUTE_MANAGER = "Manager";//fa user attribute
    public static final String SCHEMA_ATTRIBUTE_ACCOUNT_TYPE = "Account Type";//fa user attribute
    public static final String SCHEMA_ATTRIBUTE_PERSON_NUMBER = "Person Number";//fa user attribute
    public static final String SCHEMA_ATTRIBUTE_BUSINESS_UNIT = "Business Unit";//fa user attribute
    public static final String SCHEMA_ATTRIBUTE_DEPARTMENT = "Department";//fa user attribute
    public static final String SCHEMA_ATTRIBUTE_JOB = "Job";//fa user attribute
    public static final String SCHEMA_ATTRIBUTE_ROLES = "Roles";
    public static final String SCHEMA_ATTRIBUTE_DATA_ACCESS = "Data Access";
    public static final String SCHEMA_ATTRIBUTE_DESCRIPTION = "Description";
    public static final String SCHEMA_ATTRIBUTE_CATEGORY = "Category";
    public static final String SCHEMA_ATTRIBUTE_ROLENAME = "Name";

    /**
     * A display name with no matching mapping path in this class.
     */
    public static final String USER_ROLE_NAMES = "Role Names";


    // Attribute Mapping Constants
    public static final String SCHEMA_ATTRIBUTE_MAPPING_ID = "id";
    public static final String SCHEMA_ATTRIBUTE_MAPPING_DISPLAY_NAME = "displayName";
    /**
     * Index [0] takes only the first email address; any others are not mapped.
     */
    public static final String SCHEMA_ATTRIBUTE_MAPPING_EMAIL = "emails.[0].value";
    public static final String SCHEMA_ATTRIBUTE_MAPPING_USER_NAME = "userName";
    /**
     * The SCIM boolean "active", exposed under the display name "Status".
     */
    public static final String SCHEMA_ATTRIBUTE_MAPPING_STATUS = "active";
    public static final String SCHEMA_ATTRIBUTE_MAPPING_FIRSTNAME = "name.givenName";
    public static final String SCHEMA_ATTRIBUTE_MAPPING_LASTNAME = "name.familyName";
    public static final String SCHEMA_ATTRIBUTE_MAPPING_LAST_MODIFIED_DATE = "meta.lastModified";
    public static final String SCHEMA_ATTRIBUTE_MAPPING_CREATED_DATE = "meta.created";

    //FA user attribute mapping constants
    public static final String SCIM_SCHEMAS_EXTENSION_FOR_FA_USER = "['urn:scim:schemas:extension:fa:2.0:faUser']";
    public static final String SCHEMA_ATTRIBUTE_MAPPING_USER_CATEGORY = SCIM_SCHEMAS_EXTENSION_FOR_FA_USER+".userCategory";//fa user attribute
    public static final String SCHEMA_ATTRIBUTE_MAPPING_MANAGER = SCIM_SCHEMAS_EXTENSION_FOR_FA_USER+".workerInformation.manager";//fa user attribute
    public static final String SCHEMA_ATTRIBUTE_MAPPING_ACCOUNT_TYPE = SCIM_SCHEMAS_EXTENSION_FOR_FA_USER+".accountType";//fa user attribute
    public static final String SCHEMA_ATTRIBUTE_MAPPING_PERSON_NUMBER = SCIM_SCHEMAS_EXTENSION_FOR_FA_USER+".workerInformation.personNumber";//fa user attribute
    public static final String SCHEMA_ATTRIBUTE_MAPPING_BUSINESS_UNIT = SCIM_SCHEMAS_EXTENSION_FOR_FA_USER+".workerInformation.businessUnit";//fa user attribute
    public static final String SCHEMA_ATTRIBUTE_MAPPING_DEPARTMENT = SCIM_SCHEMAS_EXTENSION_FOR_FA_USER+".workerInformation.department";//fa user attribute
    public static final String SCHEMA_ATTRIBUTE_MAPPING_JOB = SCIM_SCHEMAS_EXTENSION_FOR_FA_USER+".workerInformation.job";//fa user attribute

    /**
     * The [*] wildcard returns a list with one entry per assigned role rather than a single value.
     */
    public static final String SCHEMA_ATTRIBUTE_MAPPING_ROLES = "roles.[*].id";
    public static final String SCHEMA_ATTRIBUTE_MAPPING_ROLE_DISPLAY_NAME = "roles.[*].displayName";
    /**
     * Role fields read from each role object, mapped to Description, Category and Name above.
     */
    public static final String SCHEMA_ATTRIBUTE_MAPPING_ATTRIBUTE_DESCRIPTION ="description";
    public static final String SCHEMA_ATTRIBUTE_MAPPING_ATTRIBUTE_CATEGORY ="category";
    public static final String SCHEMA_ATTRIBUTE_MAPPING_ATTRIBUTE_ROLENAME ="name";

    /**
     * Field names as they appear in provisioning responses, written in lower camel case, unlike
     * the ERP_ names further down.
     */
    public static final String SCHEMA_ATTRIBUTE_MAPPING_LAST_UPDATED_BY ="lastUpdatedBy";
    public static final String SCHEMA_ATTRIBUTE_MAPPING_PERSON_ID ="personId";
    public static final String SCHEMA_ATTRIBUTE_MAPPING_PROV_PERSON_NUMBER ="personNumber";

    //Data Access User Table Constants
    public static final String USER_ROLE_DATA_ASSIGNMENT_ID = "UserRoleDataAssignmentId";
    /**
     * Same resource as GET_DATA_ACCESS_URL_PATH, but without the query string.
     */
    public static final String DATA_ACCESS_API_URL = "/fscmRestApi/resources/latest/dataSecurities";
    public static final String SECURITY_CONTEXT_VALUE3 = "SecurityContextValue3";
    public static final String SECURITY_CONTEXT_VALUE2 = "SecurityContextValue2";
    public static final String SECURITY_CONTEXT_VALUE = "SecurityContextValue";
    public static final String SECURITY_CONTEXT = "SecurityContext";
    public static final String DATA_ACCESS_ROLERF = "RoleNameCr";
    public static final String DATA_ACCESS_USERRF = "UserName";
    public static final String DATA_ACCESS_ACTIVE_FLAG = "ActiveFlag";

    /**
     * SCIM bulk endpoint; a single POST carries many operations in its Operations array.
     */
    public static final String POST_BULK_API = "/hcmRestApi/scim/Bulk";

    /**
     * Keys used to build the JSON body of a user resource: "name" wraps givenName and familyName,
     * and "emails" is an array.
     */
    public static final String ERP_SCHEMAS = "schemas";
    public static final String ERP_USERNAME = "userName";
    public static final String ERP_PASSWORD = "password";
    public static final String ERP_USERCATEGORY = "userCategory";//fa user attribute
    public static final String ERP_NAME = "name";
    public static final String ERP_FIRSTNAME ="givenName";
    public static final String ERP_LASTNAME ="familyName";
    public static final String ERP_EMAIL ="emails";
    public static final String ERP_PERSON_NUMBER ="PersonNumber";//fa user attribute
    public static final String ERP_ID ="id";
    public static final String ERP_MEMBERS ="members";
    public static final String ERP_OPERATION ="Operations";
    /**
     * Flat key names for the per-operation result, next to the dotted read paths on the lines
     * after.
     */
    public static final String ERP_ATTRIBUTE_MAPPING_OPERATION_STATUS_CODE = "statusCode";
    public static final String ERP_ATTRIBUTE_MAPPING_OPERATION_STATUS_DESCRIPTION ="statusDescription";
    public static final String ERP_ATTRIBUTE_MAPPING_OPERATION_STATUS_BULKID ="bulkId";
    public static final String ERP_ATTRIBUTE_MAPPING_OPERATION = "Operations";

    /**
     * Dotted paths evaluated against each element selected by ERP_ATTRIBUTE_OPERATION, reading the
     * nested status object of one operation.
     */
    public static final String ERP_ATTRIBUTE_OPERATION_STATUS_CODE = "status.code";
    public static final String ERP_ATTRIBUTE_OPERATION_STATUS_DESCRIPTION ="status.description";
    public static final String ERP_ATTRIBUTE_OPERATION_STATUS_BULKID ="bulkId";
    /**
     * Selects every element of the Operations array, so each bulk operation's status can be read
     * separately.
     */
    public static final String ERP_ATTRIBUTE_OPERATION = "$.Operations[*]";

    /**
     * Capitalised field names as they appear in REST resource responses, unlike the camel-case
     * SCIM names above.
     */
    public static final String ERP_GUID = "GUID";
    public static final String ERP_LAST_UPDATED_BY = "LastUpdatedBy";
    public static final String ERP_PERSON_ID = "PersonId";

    /**
     * URNs listed in a user body's "schemas" array; the second is the same URN as in
     * SCIM_SCHEMAS_EXTENSION_FOR_FA_USER, without the path brackets.
     */
    public static final String SCHEMAS_CORE_USER = "urn:scim:schemas:core:2.0:User";
    public static final String SCHEMAS_EXTENSION_FA_USER = "urn:scim:schemas:extension:fa:2.0:faUser";

    /**
     * User category sent when no other value is supplied.
     */
    public static final String USER_CATEGORY_DEFAULT = "Default";
    public static final String VALUE = "value";
    /**
     * Upper-case operation names; HTTP method names are the same words in upper case.
     */
    public static final String ADD = "ADD";
    public static final String REMOVE = "REMOVE";
    public static final String METHOD = "method";
    public static final String HTTP_PATH = "path";
    /**
     * Joined with a role id to form each operation's path, e.g. "/Roles/" + "300" gives
     * "/Roles/300".
     */
    public static final String ROLES_PATH = "/Roles/";
    public static final String BULK_ID = "bulkId";
    public static final String DATA = "data";
    public static final String MEMBERS = "members";
    public static final String OPERATION = "operation";
    /**
     * HTTP 204 No Content, the status counted as success for a bulk call.
     */
    public static final int HTTP_BULK_SUCCESS = 204;
    /**
     * Lower-case operation names for turning an account on or off.
     */
    public static final String ENABLE_OPERATION = "enable";
    public static final String DISABLE_OPERATION = "disable";

    /**
     * A java.text.MessageFormat-style template: {0} is the report's absolute path, {1} the user id
     * and {2} the password. It asks for CSV output and saves the output but not the data.
     */
    public static final String scheduleReport = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n" +
            "   <soapenv:Header/>\n" +
            "   <soapenv:Body>\n" +
            "      <v2:scheduleReport>\n" +
            "         <v2:scheduleRequest>\n" +
            "            <v2:reportRequest>\n" +
            "               <v2:attributeFormat>csv</v2:attributeFormat>\n" +
            "               <v2:reportAbsolutePath>{0}</v2:reportAbsolutePath>\n" +
            "            </v2:reportRequest>\n" +
            "            <v2:saveDataOption>false</v2:saveDataOption>\n" +
            "            <v2:saveOutputOption>true</v2:saveOutputOption>\n" +
            "            <v2:schedulePublicOption>false</v2:schedulePublicOption>\n" +
            "            <v2:userJobName>Report Job created via ScheduleService</v2:userJobName>\n" +
            "         </v2:scheduleRequest>\n" +
            "         <v2:userID>{1}</v2:userID>\n" +
            "         <v2:password>{2}</v2:password>\n" +
            "      </v2:scheduleReport>\n" +
            "   </soapenv:Body>\n" +
            "</soapenv:Envelope>";

    /**
     * The "?wsdl" suffix is part of the stored path, so the POST goes to that exact URL.
     */
    public static final String urlPathForScheduleService = "/xmlpserver/services/v2/ScheduleService?wsdl";

    public static final String urlPathForReportService = "/xmlpserver/services/v2/ReportService?wsdl";

    /**
     * {1} appears twice, so the same account is both the job owner in the filter and the caller;
     * {0} is the job id, and history is read from index 1.
     */
    public static final String getAllScheduledReportHistory = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n" +
            "   <soapenv:Header/>\n" +
            "   <soapenv:Body>\n" +
            "      <v2:getAllScheduledReportHistory>\n" +
            "         <v2:filter>\n" +
            "            <v2:jobId>{0}</v2:jobId>\n" +
            "            <v2:owner>{1}</v2:owner>\n" +
            "         </v2:filter>\n" +
            "         <v2:beginIdx>1</v2:beginIdx>\n" +
            "         <v2:userID>{1}</v2:userID>\n" +
            "         <v2:password>{2}</v2:password>\n" +
            "      </v2:getAllScheduledReportHistory>\n" +
            "   </soapenv:Body>\n" +
            "</soapenv:Envelope>";

    /**
     * {0} is a job instance id, with the same {1} user and {2} password order as the other
     * templates.
     */
    public static final String getScheduledJobInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n" +
            "   <soapenv:Header/>\n" +
            "   <soapenv:Body>\n" +
            "      <v2:getScheduledJobInfo>\n" +
            "         <v2:jobInstanceID>{0}</v2:jobInstanceID>\n" +
            "         <v2:userID>{1}</v2:userID>\n" +
            "         <v2:password>{2}</v2:password>\n" +
            "      </v2:getScheduledJobInfo>\n" +
            "   </soapenv:Body>\n" +
            "</soapenv:Envelope>";

    /**
     * Same placeholder order as getScheduledJobInfo, asking for the output details of one job
     * instance.
     */
    public static final String getScheduledReportOutputInfo = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n" +
            "   <soapenv:Header/>\n" +
            "   <soapenv:Body>\n" +
            "      <v2:getScheduledReportOutputInfo>\n" +
            "         <v2:jobInstanceID>{0}</v2:jobInstanceID>\n" +
            "         <v2:userID>{1}</v2:userID>\n" +
            "         <v2:password>{2}</v2:password>\n" +
            "      </v2:getScheduledReportOutputInfo>\n" +
            "   </soapenv:Body>\n" +
            "</soapenv:Envelope>";

    /**
     * {0} here is the job output id, not the job instance id.
     */
    public static final String downloadDocumentData = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n" +
            "   <soapenv:Header/>\n" +
            "   <soapenv:Body>\n" +
            "      <v2:downloadDocumentData>\n" +
            "         <v2:jobOutputID>{0}</v2:jobOutputID>\n" +
            "         <v2:userID>{1}</v2:userID>\n" +
            "         <v2:password>{2}</v2:password>\n" +
            "      </v2:downloadDocumentData>\n" +
            "   </soapenv:Body>\n" +
            "</soapenv:Envelope>";

    /**
     * Five placeholders: file id, begin index, chunk size, user and password. Pass the numbers as
     * strings, because MessageFormat renders a Number with grouping, so 1000 would become "1,000".
     */
    public static final String downloadReportDataChunk = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n" +
            "   <soapenv:Header/>\n" +
            "   <soapenv:Body>\n" +
            "      <v2:downloadReportDataChunk>\n" +
            "         <v2:fileID>{0}</v2:fileID>\n" +
            "         <v2:beginIdx>{1}</v2:beginIdx>\n" +
            "         <v2:size>{2}</v2:size>\n" +
            "         <v2:userID>{3}</v2:userID>\n" +
            "         <v2:password>{4}</v2:password>\n" +
            "      </v2:downloadReportDataChunk>\n" +
            "   </soapenv:Body>\n" +
            "</soapenv:Envelope>";

    //***************REST APIs PATHs***************************
    //business unit (returns active list)
    public static final String businessUnitLOV = "finBusinessUnitsLOV?q=ActiveFlag=true&onlyData=true&limit=5000";
    //asset book
    public static final String assetBookLOV = "fixedAssetBooksLOV?onlyData=true&limit=500";
    //Data access sets
    public static final String dataAccessLOV = "dataAccessSetsLOV?onlyData=true&limit=5000";
    //Ledgers
    public static final String ledgersLOV = "ledgersLOV?onlyData=true&limit=5000";
    //Intercompany organization
    public static final String interCompanyOrgsLOV = "intercompanyOrganizationsLOV?onlyData=true&limit=5000";
    //Control budgets
    public static final String controlBudgetsLOV = "controlBudgetsLOV?onlyData=true&limit=5000";
    //Project Organization
    public static final String projectOrganizationsLOV = "projectOrganizationsLOV?finder=PrimaryKey;ProjectOrganizationType=PROJECTS&onlyData=true&limit=500";
    //Reference Data Sets
    public static final String referenceDataSetLOV = "setIdSetsLOV?onlyData=true&limit=500";
    //Legal entities
    public static final String legalEntitiesLOV = "legalEntitiesLOV?onlyData=true&limit=5000";
    //************************************************************

    //Key for business units map
    public static final String keyForBusinessUnitLOVResource = "businessUnitVal";
    //Key name of property to get value of business unit from business unit LOV resource
    public static final String valForBusinessUnitLOVResource = "BusinessUnitName";
    //Key name of property to get value of name
    public static final String valName = "Name";

    //Key for asset book map
    public static final String keyForAssetBookLOVResource = "assetBookVal";
    //Key name of property to get value of asset book from asset book resource
    public static final String valForAssetBookLOVResource = "BookTypeCode";

    //Key for data sets map
    public static final String keyForDataAccessLOVResource = "dataAccessVal";

    //Key for ledgers map
    public static final String keyForLedgersLOVResource = "ledgersVal";

    //Key for control budgets map
    public static final String keyForControlBudgetsLOVResource = "controlBudgetVal";

    //Key for inter company orgs map
    public static final String keyForInterCompanyOrgsLOVResource = "interCompanyOrgsVal";
    //Key name of property to get value of inter company org from inter company orgs resource
    public static final String valForInterCompanyOrgsLOVResource = "IntercoOrgName";

    //Key for project organizations map
    public static final String keyForProjectOrganizationsLOVResource = "projectOrgsVal";
    //Key name of property to get value of project organization from project organization resource
    public static final String valForProjectOrganizationsLOVResource = "OrganizationName";

    //Key for reference data sets map
    public static final String keyForReferenceDataSetsLOVResource = "referenceDataSetsVal";
    //Key name of property to get value of reference data set from reference data set resource
    public static final String valForReferenceDataSetsLOVResource = "SetName";

    //Key for legal entities map
    public static final String keyForLegalEntitiesLOVResource = "legalEntitiesVal";

    /**
     * Base for the LOV paths above; this + latest + SLASH + ledgersLOV gives
     * "/fscmRestApi/resources/latest/ledgersLOV?onlyData=true&limit=5000".
     */
    public static final String scmRestApiResources = "/fscmRestApi/resources";
    /**
     * Same text as ROOT_PATH_ITEM, the array key in REST list responses.
     */
    public static final String items = "items";
    public static final String reportDataChunk = "reportDataChunk";

    /**
     * Key under which a SOAP paging position is stored, separate from the REST offset.
     */
    public static final String soapApiOffset = "soapApiOffset";

    /**
     * Configuration switches that turn data access on separately for seeded roles and for
     * user-defined roles.
     */
    public static final String ENABLE_DATA_ACCESS_FOR_SEEDED_ROLES = "enableDataAccessForSeededRoles";
    public static final String ENABLE_DATA_ACCESS_FOR_USER_DEFINED_ROLES = "enableDataAccessForUserDefinedRoles";
    /**
     * Configuration key for the folder of the BI reports; when it is not set,
     * DEFAULT_BI_REPORT_DIRECTORY_PATH is used.
     */
    public static final String BI_REPORT_DIRECTORY_PATH = "biReportDirectoryPath";
    /**
     * Starts with a slash so it can be appended directly to the BI report directory path. With the
     * default this gives "BranobexDAv1/SeededRolesReport.xdo".
     */
    public static final String SEEDED_ROLES_DATA_MODEL_NAME = "/SeededRolesReport.xdo";
    /**
     * Starts with a slash like SEEDED_ROLES_DATA_MODEL_NAME, so the directory path must not end in
     * one, or the joined path gets "//".
     */
    public static final String CUSTOM_ROLES_DATA_MODEL_NAME = "/NonSeededRolesReport.xdo";
    /**
     * Has no leading or trailing slash; the report name constants supply the separator.
     */
    public static final String DEFAULT_BI_REPORT_DIRECTORY_PATH = "SailpointDAv1";
    public static final String LOGIN = "login";

    /**
     * SOAP 1.1 requests are sent as text/xml, with a SOAPAction header.
     */
    public static final String HEADER_VALUE_CONTENT_TYPE_TEXT_XML = "text/xml";
    public static final String HEADER_SOAP_ACTION = "SOAPAction";
    /**
     * XPath that finds the SOAP Body anywhere in the reply; the "soapenv" prefix must be bound to
     * the envelope namespace when the expression is evaluated.
     */
    public static final String ROOT_PATH_FOR_GETUSERCREDENTIALS = "//soapenv:Body";

    /**
     * Short keys, one for a millisecond unit and one for a configured chunk size.
     */
    public static final String MS = "ms";
    public static final String CHUNK_SIZE = "chunksize";

    /**
     * Inserted after scmRestApiResources to pick the latest resource version.
     */
    public static final String latest = "/latest";
    /**
     * Starts with "&", so it must follow a URL that already has a query; ledgersLOV + this + 5000
     * gives "ledgersLOV?onlyData=true&limit=5000&offset=5000".
     */
    public static final String offset = "&offset=";

    /**
     * Configuration key that selects the older REST framework when reading data securities.
     */
    public static final String ENABLE_OLD_REST_FRAMEWORK_DATA_SECURITIES = "enableOldRestFrameworkForDataSecurities";
}
