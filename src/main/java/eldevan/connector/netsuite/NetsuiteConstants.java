/*
 * Holds the constants a NetSuite connector uses to build SOAP request envelopes, read SOAP
 * responses by XPath, call the SuiteQL REST endpoint and name configuration and account
 * attributes. Requests come in two shapes: whole envelopes with numbered MessageFormat-style
 * placeholders, and smaller header and body fragments placed between SOAP_ENVELOPE_START/END,
 * SOAP_HEADER_START/END and SOAP_BODY_START/END. Response XPaths are either absolute, starting
 * with //, or relative paths that resolve only from a context node, such as the one a ROOT_PATH_*
 * expression selects. A static initializer fills the few fields that are not literals and sets up
 * AspectJ tracing join points, which the constructor then uses.
 */
package eldevan.connector.netsuite;

import connector.common.logging.ConnectorTracingAspect;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * All the data is static, so an instance carries nothing but the tracing its constructor performs.
 * String fields with literal values are compile-time constants, and classes that use them copy the
 * text in when they are compiled. The fields assigned in the static block are instead read at run
 * time.
 */
public class NetsuiteConstants {

	/**
	 * Default search page size of 50 records; at that size 120 matching records span 3 pages
	 * holding 50, 50 and 20.
	 */
	public static final int DEFAULT_PAGE_SIZE = 50;
	/**
	 * Key naming a search ID; the searchMoreWithId templates below take such an ID in their
	 * searchId placeholder, paired with a page index.
	 */
	public static final String  SEARCHID = "searchId";
	public static final String SLASH = "/";
	/**
	 * Key for a page count, which is a separate value from the totalRecords count that
	 * WEBSERVICE_SEARCH_RECORDLIST reads.
	 */
	public static final String TOTALPAGES = "totalPages";
	public static final String INTERNAL_ID = "internalId";
	public static final String EXTERNALID = "externalId";
	
	//configuration properties strings
	public static final String AUTH_TYPE = "authType";
	/**
	 * Keys for connection settings. EMAIL, PASSWORD, APPLICATION_ID, ACCOUNT_ID and ROLE_ID match
	 * the applicationInfo and passport fields of the credential envelopes. CLIENT_ID, TOKEN_ID and
	 * their secrets match the consumerKey and token side of the tokenPassport envelopes.
	 */
	public static final String ROLE_ID = "roleID";
	public static final String ACCOUNT_ID = "accountId";
	public static final String PASSWORD = "password";
	/**
	 * Differs from the PASSWORD key only by its surrounding asterisks; keys compare as exact
	 * strings, so neither one matches the other.
	 */
	public static final String ATTR_EMP_SECURE_PASSWORD = "*password*";
	public static final String APPLICATION_ID = "applicationId";
	public static final String CLIENT_ID = "clientId";
	public static final String CLIENT_SECRET = "clientSecret";
	public static final String TOKEN_ID = "tokenId";
	public static final String TOKEN_SECRET = "tokenSecret";
	public static final String TOKEN_APPLICATION_ID = "tokenBasedApplicationId";
	public static final String NETSUITE_PORT_ADDRESS = "NetsuitePortAddress";
	public static final String PAGE_SIZE = "PageSize";
	public static final String BLANK = "";
	
	public static final String EMAIL = "email";
	/**
	 * Flags for enabling deletes and SuiteQL; each is a key, and the value it names is supplied by
	 * configuration.
	 */
	public static final String CONFIG_IS_DELETE_FLAG = "isDeleteEnable";
	public static final String IS_SUITE_QL_ENABLE = "isSuiteQLEnable";
	
	/**
	 * Names of the two authentication modes the templates cover. User credentials send a passport
	 * with email, password and account. Token-based authentication sends a tokenPassport with
	 * account, consumer key, token, nonce, timestamp and signature.
	 */
	public static final String USER_CREDENTIALS = "userCredentials";
	public static final String TOKEN_BASED_AUTHENTICATION = "tokenBasedAuthentication";
	/**
	 * Keys for the retry count and the wait between attempts.
	 */
	public static final String MAX_RETRY = "maxRetry";
	public static final String WAIT_TIME_FOR_RETRY = "waitTimeForRetry";
	public static final String CUSTOM_ATTRIBUTE = "customAttribute";
	
	
	
	/**
	 * SOAP 1.1 requests travel as text/xml and carry a SOAPAction header, whose name is
	 * HEADER_SOAP_ACTION and whose values are the SOAP_ACTION_* constants.
	 */
	public static final String HEADER_VALUE_CONTENT_TYPE_TEXT_XML = "text/xml";
	//xml tags
	public static final String ATTR_XML = "xml";
	public static final String ROOT_PATH = "rootPath";
	public static final String HEADER_SOAP_ACTION = "SOAPAction";
	
	/**
	 * Typed Object and left blank here, so its value comes only from the static initializer; it
	 * holds the same Body path as ROOT_PATH_FOR_GETUSERCREDENTIALS.
	 */
	public static final Object ROOT_PATH_FOR_GETDATACENTERURLS;
	/**
	 * Absolute paths to any soapenv:Body or soapenv:Envelope element; the soapenv prefix must be
	 * bound in the namespace context used to evaluate them, as with every prefixed path here.
	 */
	public static final String ROOT_PATH_FOR_GETUSERCREDENTIALS = "//soapenv:Body";
	public static final String ROOT_PATH_SOAP_ENVELOPE = "//soapenv:Envelope";
	
	public static final String LOGIN_WEBSERVICE_NAME = "login";
	public static final String STATUS = "status";
	
	public static final String GET_DATA_CENTER_URLS = "getDataCenterUrls";
	public static final String WEBSERVICESDOMAIN = "webservicesDomain";
	public static final String WEBSERVICES_ERROR_CODE = "errorCode";
	public static final String WEBSERVICES_ERROR_MESSAGE = "message";
	/**
	 * Path from a Body node down to the web-services domain in a getDataCenterUrls response. It is
	 * relative, so it finds nothing unless the Body node, or one at the same level, is the
	 * context.
	 */
	public static final String WEBSERVICEDOMAIN_XPATH = "tempns1:getDataCenterUrlsResponse/platformCore:getDataCenterUrlsResult/platformCore:dataCenterUrls/platformCore:webservicesDomain";
	
	/**
	 * These two read the code and message from status/statusDetail of the same getDataCenterUrls
	 * result, starting from the same Body context as the domain path.
	 */
	public static final String WEBSERVICEDOMAIN_ERROR_CODE_XPATH = "tempns1:getDataCenterUrlsResponse/platformCore:getDataCenterUrlsResult/platformCore:status/platformCore:statusDetail/platformCore:code";
	public static final String WEBSERVICEDOMAIN_ERROR_MESSAGE_XPATH = "tempns1:getDataCenterUrlsResponse/platformCore:getDataCenterUrlsResult/platformCore:status/platformCore:statusDetail/platformCore:message";
	
	/**
	 * Ends in an attribute step, so reading it as a string yields the isSuccess text, such as
	 * "true" or "false", not a boolean.
	 */
	public static final String STATUS_XPATH = "tempns1:loginResponse/tempns1:sessionResponse/platformCore:status/@isSuccess";
	/**
	 * GET_TOKEN_BASED_REQUEST_XML_ENVELOPE_WITHVERSION calls getServerTime rather than login, so
	 * its success flag sits under getServerTimeResult, which this path reads.
	 */
	public static final String TOKEN_BASED_STATUS_XPATH ="tempns1:getServerTimeResponse/platformCore:getServerTimeResult/platformCore:status/@isSuccess";

	/**
	 * The first step, addResponse, has no prefix. Under XPath 1.0 an unprefixed name matches only
	 * an element in no namespace, while the later steps need platformMsgs and platformCore bound.
	 */
	public static final String XPATH_ADD_RESPONSE_IS_SUCCESS = "//addResponse/platformMsgs:writeResponse/platformCore:status/@isSuccess";
	/**
	 * Reads the internalId of the baseRef in the write response, which identifies the record the
	 * add produced.
	 */
	public static final String XPATH_ADD_RESPONSE_INTERNAL_ID = "//addResponse/platformMsgs:writeResponse/platformMsgs:baseRef/@internalId";
    
	/**
	 * Same pair as for add, read from an updateResponse.
	 */
	public static final String XPATH_UPDATE_RESPONSE_IS_SUCCESS = "//updateResponse/platformMsgs:writeResponse/platformCore:status/@isSuccess";
	public static final String XPATH_UPDATE_RESPONSE_INTERNAL_ID = "//updateResponse/platformMsgs:writeResponse/platformMsgs:baseRef/@internalId";
	/**
	 * Absolute forms of GET_ERROR_CODE_XPATH and GET_ERROR_MESSAGE_XPATH. The leading // finds a
	 * statusDetail anywhere in the document, so when several exist, a single string read returns
	 * the first in document order.
	 */
	public static final String XPATH_ERROR_RESPONSE_CODE = "//platformCore:status/platformCore:statusDetail/platformCore:code";
	public static final String XPATH_ERROR_RESPONSE_MESSAGE = "//platformCore:status/platformCore:statusDetail/platformCore:message";

	public static final String GET_SERVER_TIME_WEBSERVICE_NAME = "getServerTime";
	//Token Based Authentication 
	public static final String AND = "&";
	public static final String HYPHEN = "-";
	public static final String UNDERSCORE = "_";

	/**
	 * The Java Mac algorithm name that Mac.getInstance accepts for HMAC with SHA-256. HMAC_SHA256
	 * below is the other spelling, the one written into the signature algorithm attribute.
	 */
	public static final String HMACSHA256 = "HmacSHA256";
	public static final String BASE_URL = "https://webservices.netsuite.com/";
	/**
	 * Keys for the per-request nonce, timestamp and signature, the three values that fill the
	 * matching placeholders of the tokenPassport templates.
	 */
	public static final String NONCE = "nonce";
    public static final String TIMESTAMP = "timeStamp";
    public static final String TOKEN_SIGNATURE = "tokenSignature";
	/**
	 * Value for the tokenPassport signature algorithm attribute. SOAP_TOKEN_PASSPORT writes the
	 * same text inline instead of taking it as a placeholder.
	 */
	public static final String HMAC_SHA256 = "HMAC-SHA256";
	public static final String NATIVEIDENTITY = "nativeIdentity";
	public static final String ADDITIONAL_ATTR_MAPPING ="additionalAttributeMapping";
	public static final String ADDITIONAL_CUSTOM_ATTRIBUTE = "CustomAttribute";
	
	/**
	 * Root for one search page. XPATH_ATTR_EMP_INTERNAL_ID, WEBSERVICE_SEARCH_XPATH and
	 * WEBSERVICE_SEARCH_RECORDLIST are relative paths that fit a searchResult node as context.
	 */
	public static final String ROOT_PATH_FOR_SEARCHPAGE = "//platformCore:searchResult";
	/**
	 * search starts a query, and searchMoreWithId fetches a later page of it by search ID and page
	 * index, as the iterate templates show.
	 */
	public static final String SEARCH_WEBSERVICE_NAME = "search";
	public static final String SEARCH_WITH_ID_WEBSERVICE_NAME = "searchMoreWithId";
	/**
	 * Selects every record element in the document, giving one context node per record for the
	 * listEmp:* XPATH_ATTR_* paths.
	 */
	public static final String ROOT_PATH_FOR_SEARCHUSER = "//platformCore:record";
	/**
	 * Unprefixed, so under XPath 1.0 it matches only a readResponse in no namespace;
	 * ROOT_PATH_FOR_GET_LIST selects the platformMsgs-prefixed form. The GET_XPATH_* paths begin
	 * one level lower, at tempns1:record.
	 */
	public static final String ROOT_PATH_FOR_GETUSER = "//readResponse";
	public static final String ROOT_PATH_FOR_GET_LIST = "//platformMsgs:readResponse";
	/**
	 * SOAPAction values, one per operation; SOAP_ACTION_SEARCH holds the same text as
	 * SEARCH_WEBSERVICE_NAME.
	 */
	public static final String SOAP_ACTION_GET = "get";
	public static final String SOAP_ACTION_ADD = "add";
	public static final String SOAP_ACTION_UPDATE = "update";
	public static final String SOAP_ACTION_GET_LIST ="getList";
	public static final String SOAP_ACTION_DELETE ="delete";
	
	public static final String SOAP_ACTION_SEARCH = "search";
	public static final String SOAP_ACTION_GET_ALL = "getAll";
	public static final String OBJECT_TYPE_ACCOUNT = "account";
	public static final String OBJECT_TYPE_GROUP = "group";
	/**
	 * Both are relative to a searchResult node: the first reads the status isSuccess text, and the
	 * next reads the totalRecords count the search reports.
	 */
	public static final String WEBSERVICE_SEARCH_XPATH = "platformCore:status/@isSuccess";
	public static final String WEBSERVICE_SEARCH_RECORDLIST = "platformCore:totalRecords";
	/**
	 * Account-schema attribute names run from here to ATTR_EMP_EXTERNALID. Many have a matching
	 * XPATH_ATTR_* path for search results and a GET_XPATH_* path for get responses, but not every
	 * name has both.
	 */
	public static final String ATTR_EMP_ID = "EmpID";
	public static final String ATTR_EMP_INTERNAL_ID = "InternalID";
	public static final String ATTR_EMP_STATUS = "EmployeeStatus";
	public static final String ATTR_EMP_EMAIL = "Email";
	public static final String ATTR_EMP_GIVE_ACCESS = "GiveAccess";
	public static final String ATTR_EMP_ROLES = "Groups";
	public static final String ATTR_EMP_DATE_OF_BIRTH = "DateOfBirth";
	public static final String ATTR_EMP_INITIALS = "Initial";
	public static final String ATTR_EMP_OFFICE_PHONE = "OfficePhoneNumber";
	public static final String ATTR_EMP_HOME_PHONE = "HomePhoneNumber";
	public static final String ATTR_EMP_MOBILE_PHONE = "MobilePhoneNumber";
	
	public static final String ATTR_EMP_DEPARTMENT = "Department";
	public static final String ATTR_EMP_CLASS = "Class";
	public static final String ATTR_EMP_BILLING_CLASS = "BillingClass";
	public static final String ATTR_EMP_GLOBAL_STATUS="GlobalSubscriptionStatus";
	public static final String ATRR_EMP_SSN = "SocialSecurityNumber";
	public static final String ATTR_EMP_SUPERVISOR = "Supervisor";
	public static final String ATTR_EMP_TIME_APPROVER = "TimeApprover";
	
	public static final String ATTR_EMP_TYPE = "Type";
	public static final String ATTR_EMP_HIRE_DATE = "DateOfHiring";
	public static final String ATTR_EMP_JOB_TITLE = "JobTitle";
	/**
	 * This value and isInactive start in lower case, unlike their neighbours; attribute names
	 * compare exactly, so a schema entry has to use that spelling.
	 */
	public static final String ATTR_EMP_JOB_DESCRIPTION = "jobDescription";
	public static final String ATTR_EMP_FAX = "Fax";	
	public static final String ATTR_EMP_ISINACTIVE = "isInactive";
	public static final String ATTR_EMP_ROLE_NAME = "RoleName";
	public static final String ATTR_EMP_FIRST_NAME = "FirstName";
	public static final String ATTR_EMP_LAST_NAME = "LastName";
	public static final String ATTR_EMP_SUBSIDIARY = "Subsidiary";
	public static final String ATTR_EMP_DEFAULT_EXPENSEREPORT_CURRENCY = "DefaultExpenseReportCurrency";
	public static final String ATTR_EMP_CURRENCY = "Currency";
	public static final String ATTR_EMP_REQUIRE_PWD_CHANGE = "RequirePwdChange";
	public static final String ATTR_EMP_EXTERNALID = "ExternalId";
	
	/**
	 * Group-side attribute names, kept apart from the employee attributes above.
	 */
	public static final String GROUP_ATTR_NAME = "GroupName";
	public static final String GROUP_ATTR_INTERNAL_ID = "GroupInternalID";

	//Xpath for SearchUser
	
	public static final String XPATH_ATTR_EMP_ID = "listEmp:entityId";
	/**
	 * Relative to a searchResult node rather than to a record, unlike the other XPATH_ATTR_*
	 * paths. Read as a single string, it returns the internal ID of the first record on the page.
	 */
	public static final String XPATH_ATTR_EMP_INTERNAL_ID = "platformCore:recordList/platformCore:record/@internalId";
	/**
	 * Reference fields such as status, department, class, supervisor and time approver are read
	 * through their platformCore:name child, which gives the display name, not the internal ID.
	 */
	public static final String XPATH_ATTR_EMP_STATUS = "listEmp:employeeStatus/platformCore:name";
	public static final String XPATH_ATTR_EMP_EMAIL = "listEmp:email";
	public static final String XPATH_ATTR_EMP_DATE_OF_BIRTH = "listEmp:birthDate";
	public static final String XPATH_ATTR_EMP_INITIALS = "listEmp:initials";
	public static final String XPATH_ATTR_EMP_OFFICE_PHONE = "listEmp:officePhone";
	public static final String XPATH_ATTR_EMP_HOME_PHONE = "listEmp:homePhone";
	public static final String XPATH_ATTR_EMP_MOBILE_PHONE = "listEmp:mobilePhone";
	public static final String XPATH_ATTR_EMP_DEPARTMENT = "listEmp:department/platformCore:name";
	public static final String XPATH_ATTR_EMP_CLASS = "listEmp:class/platformCore:name";
	public static final String XPATH_ATTR_EMP_GLOBAL_STATUS="listEmp:globalSubscriptionStatus";
	public static final String XPATH_ATRR_EMP_SSN = "listEmp:socialSecurityNumber";
	public static final String XPATH_ATTR_EMP_SUPERVISOR = "listEmp:supervisor/platformCore:name";
	public static final String XPATH_ATTR_EMP_TIME_APPROVER = "listEmp:timeApprover/platformCore:name";	
	public static final String XPATH_ATTR_EMP_TYPE = "listEmp:employeeType/platformCore:name";	
	public static final String XPATH_ATTR_EMP_HIRE_DATE = "listEmp:hireDate";
	public static final String XPATH_ATTR_EMP_JOB_TITLE = "listEmp:title";
	public static final String XPATH_ATTR_EMP_JOB_DESCRIPTION = "listEmp:jobDescription";	
	public static final String XPATH_ATTR_EMP_FAX = "listEmp:fax";
	/**
	 * Yields the element text, for example "true", not a boolean node.
	 */
	public static final String XPATH_ATTR_EMP_ISINACTIVE = "listEmp:isInactive";
	
	/**
	 * These three select the internal IDs, values and xsi:type of customField elements in document
	 * order. Position ties them together only when every customField has exactly one value
	 * element.
	 */
	public static final String XPATH_ATTR_CUSTOM_INTERNAL_ID = "listEmp:customFieldList/platformCore:customField/@internalId";
	public static final String XPATH_ATTR_CUSTOM_VALUE = "listEmp:customFieldList/platformCore:customField/platformCore:value";
	public static final String XPATH_ATTR_CUSTOM_TYPE = "listEmp:customFieldList/platformCore:customField/@xsi:type";
	
	/**
	 * An employee can hold several roles, so these select one ID and one name per selectedRole; a
	 * single string read returns only the first.
	 */
	public static final String XPATH_ATTR_ROLE_ID = "listEmp:rolesList/listEmp:roles/listEmp:selectedRole/@internalId";
	public static final String XPATH_ATTR_ROLE_NAME = "listEmp:rolesList/listEmp:roles/listEmp:selectedRole/platformCore:name";
	public static final String XPATH_ATTR_FIRST_NAME = "listEmp:firstName";
	public static final String XPATH_ATTR_LAST_NAME = "listEmp:lastName";
	public static final String XPATH_ATTR_SUBSIDIARY = "listEmp:subsidiary/platformCore:name";
	public static final String XPATH_ATTR_DEFAULT_EXPENSEREPORT_CURRENCY = "listEmp:defaultExpenseReportCurrency/platformCore:name";
	public static final String XPATH_ATTR_CURRENCY = "listEmp:currency/platformCore:name";
	public static final String XPATH_ATTR_REQUIRE_PWD_CHANGE = "listEmp:requirePwdChange";
	public static final String XPATH_ATTR_GIVE_ACCESS = "listEmp:giveAccess";
	
	/**
	 * Relative error paths below the context node's status element; the XPATH_ERROR_RESPONSE_*
	 * versions search the whole document instead.
	 */
	public static final String GET_ERROR_CODE_XPATH ="platformCore:status/platformCore:statusDetail/platformCore:code";
	public static final String GET_ERROR_MESSAGE_XPATH ="platformCore:status/platformCore:statusDetail/platformCore:message";

	//XPath for getUser
	public static final String GET_XPATH_ATTR_EMP_ID = "tempns1:record/listEmp:entityId";
	/**
	 * The GET_XPATH_* paths mirror the search-side paths with a leading tempns1:record step,
	 * reaching the record a get response holds. The external ID path here has no search-side
	 * counterpart.
	 */
	public static final String GET_XPATH_ATTR_EMP_INTERNAL_ID = "tempns1:record/@internalId";
	public static final String GET_XPATH_ATTR_EMP_EXTERNAL_ID = "tempns1:record/@externalId";
	public static final String GET_XPATH_ATTR_EMP_STATUS = "tempns1:record/listEmp:employeeStatus/platformCore:name";
	public static final String GET_XPATH_ATTR_EMP_EMAIL = "tempns1:record/listEmp:email";
	public static final String GET_XPATH_ATTR_GIVE_ACCESS = "tempns1:record/listEmp:giveAccess";
	public static final String GET_XPATH_ATTR_EMP_DATE_OF_BIRTH = "tempns1:record/listEmp:birthDate";
	public static final String GET_XPATH_ATTR_EMP_INITIALS = "tempns1:record/listEmp:initials";
	public static final String GET_XPATH_ATTR_EMP_OFFICE_PHONE = "tempns1:record/listEmp:officePhone";
	public static final String GET_XPATH_ATTR_EMP_HOME_PHONE = "tempns1:record/listEmp:homePhone";
	public static final String GET_XPATH_ATTR_EMP_MOBILE_PHONE = "tempns1:record/listEmp:mobilePhone";
	public static final String GET_XPATH_ATTR_EMP_DEPARTMENT = "tempns1:record/listEmp:department/platformCore:name";
	public static final String GET_XPATH_ATTR_EMP_CLASS = "tempns1:record/listEmp:class/platformCore:name";
	public static final String GET_XPATH_ATTR_EMP_GLOBAL_STATUS = "tempns1:record/listEmp:globalSubscriptionStatus";
	public static final String GET_XPATH_ATRR_EMP_SSN = "tempns1:record/listEmp:socialSecurityNumber";
	public static final String GET_XPATH_ATTR_EMP_SUPERVISOR = "tempns1:record/listEmp:supervisor/platformCore:name";
	public static final String GET_XPATH_ATTR_EMP_TIME_APPROVER = "tempns1:record/listEmp:timeApprover/platformCore:name";
	public static final String GET_XPATH_ATTR_EMP_TYPE = "tempns1:record/listEmp:employeeType/platformCore:name";
	public static final String GET_XPATH_ATTR_EMP_HIRE_DATE = "tempns1:record/listEmp:hireDate"; 
	public static final String GET_XPATH_ATTR_EMP_JOB_TITLE = "tempns1:record/listEmp:title";
	public static final String GET_XPATH_ATTR_EMP_JOB_DESCRIPTION = "tempns1:record/listEmp:jobDescription"; 
	public static final String GET_XPATH_ATTR_EMP_FAX = "tempns1:record/listEmp:fax";
	public static final String GET_XPATH_ATTR_EMP_ISINACTIVE = "tempns1:record/listEmp:isInactive";
	/**
	 * Reads only role internal IDs; on the search side, XPATH_ATTR_ROLE_NAME also reads role
	 * names.
	 */
	public static final String GET_XPATH_ATTR_EMP_ROLE = "tempns1:record/listEmp:rolesList/listEmp:roles/listEmp:selectedRole/@internalId";
	
	public static final String GET_CUSTOMIZTIONID_NAME = "getCustomizationId";
	public static final String GET_XPATH_ATTR_FIRST_NAME = "tempns1:record/listEmp:firstName";
	public static final String GET_XPATH_ATTR_LAST_NAME = "tempns1:record/listEmp:lastName";
	public static final String GET_XPATH_ATTR_SUBSIDIARY = "tempns1:record/listEmp:subsidiary/platformCore:name";
	public static final String GET_XPATH_ATTR_DEFAULT_EXPENSEREPORT_CURRENCY = "tempns1:record/listEmp:defaultExpenseReportCurrency/platformCore:name";
	public static final String GET_XPATH_ATTR_CURRENCY = "tempns1:record/listEmp:currency/platformCore:name";
	public static final String GET_XPATH_ATTR_REQUIRE_PWD_CHANGE = "tempns1:record/listEmp:requirePwdChange";
	
	/**
	 * Root of a getCustomizationId result. The relative paths at GET_CUSTOM_INTERNAL_ID_XPATH and
	 * GET_CUSTOM_INTERNAL_LABLE_XPATH read each customizationRef's internal ID and name, which
	 * line up by position only if every ref has one name.
	 */
	public static final String ROOT_PATH_FOR_CUSTOMIZTIONID = "//platformCore:getCustomizationIdResult";
	public static final String GET_CUSTOM_INTERNAL_ID_XPATH = "platformCore:customizationRefList/platformCore:customizationRef/@internalId";
	public static final String ATTR_EMP_CUSTOM_INTERNAL_LABLE = "customLable";
	
	public static final String GET_CUSTOM_INTERNAL_LABLE_XPATH = "platformCore:customizationRefList/platformCore:customizationRef/platformCore:name";
	/**
	 * Keys for the custom-field ID, value and type read from a get response; each
	 * GET_XPATH_ATTR_CUSTOM_* path under it selects from the same customFieldList.
	 */
	public static final String ATTR_CUSTOM_INTERNAL_ID = "customID";
	public static final String GET_XPATH_ATTR_CUSTOM_INTERNAL_ID = "tempns1:record/listEmp:customFieldList/platformCore:customField/@internalId";
	public static final String ATTR_CUSTOM_VALUE = "customValue";
	public static final String GET_XPATH_ATTR_CUSTOM_VALUE = "tempns1:record/listEmp:customFieldList/platformCore:customField/platformCore:value";
	public static final String ATTR_CUSTOM_TYPE = "customType";
	public static final String GET_XPATH_ATTR_CUSTOM_TYPE = "tempns1:record/listEmp:customFieldList/platformCore:customField/@xsi:type";

	public static final String EXCEPTION = "Exception occured ";

	/**
	 * Pattern with milliseconds and XXX. In both SimpleDateFormat and DateTimeFormatter, XXX
	 * handles an ISO 8601 offset such as +05:30 or a bare Z.
	 */
	public static final String DATE_FORMAT_PARSE_STRING = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
	public static final String DATE_FORMAT = "MM/dd/yyyy";
	public static final String RECORD = "record";
	public static final String SCHEMA = "schema";
	
	//Error code
	
	public static final String INVALID_CREDENTIALS_FAULT = "InvalidCredentialsFault";
	/**
	 * Two kinds of text sit here: fault and status codes from the service, such as
	 * INVALID_LOGIN_CREDENTIALS and RCRD_DSNT_EXIST, and fragments of Java networking exception
	 * messages, such as an exception class name or "Connection refused". All are plain strings, so
	 * checking for them means comparing text, not exception types.
	 */
	public static final String UNKNOWN_HOST_EXCEPTION = "java.net.UnknownHostException";
	public static final String CONNECTION_REFUSED = "Connection refused";
	public static final String INVALID_LOGIN_CREDENTIALS = "INVALID_LOGIN_CREDENTIALS";
	public static final String INVALID_ROLE = "INVALID_ROLE";
	public static final String USER_ERROR = "USER_ERROR";
	public static final String COMPANY_INVALID_ID = "Company Id is invalid";
	public static final String RECORD_NOT_EXIST = "RCRD_DSNT_EXIST";
	public static final String LOGIN_DISABLED = "LOGIN_DISABLED";
	public static final String INVALID_LOGIN_ATTEMPT = "Invalid login attempt";
	public static final String INVALID_SEARCH_PAGE_SIZE = "INVALID_SEARCH_PAGE_SIZE"; 
	public static final String UNEXPECTED_ERROR = "UNEXPECTED_ERROR";
	public static final String UNEXPECTED_ERROR_FAULT_STRING ="An unexpected error occurred";
	public static final String NODENAME_NOR_SERVERNAME="nodename nor servname provided, or not known";
	public static final String UNAUTHORIZED = "Unauthorized";
	public static final String UNAUTHORIZED_401 = "401";
	public static final String INVALID_KEY_OR_REF = "INVALID_KEY_OR_REF";

	/**
	 * Holds the same text as BASE_REF_TYPE_EMPLOYEE and the fixed type="employee" in the get
	 * templates.
	 */
	public static final String TYPE_EMPLOYEE = "employee";
	
	//For Provisioning 
	public static final String END_POINT_IDENTIFIER_PROVISIONING ="NetSuite::Provisioning::";
	
	/**
	 * Keys for custom-field definitions. The XPATH_CUSTOM_FIELD_* paths below read the matching
	 * values from a platformMsgs:record of the setupCustom kind, relative to the node that holds
	 * that record.
	 */
	public static final String ATTR_CUSTOM_FIELD_TYPE = "customFieldType";
	public static final String ATTR_CUSTOM_FIELD_SCRIPT_ID = "customScriptId";
	public static final String ATTR_CUSTOM_FIELD_INTERNAL_ID = "customInternalId";
	public static final String ATTR_CUSTOM_FIELD_APPLIES_TO_EMPLOYEE = "appliesToEmployee";
	public static final String ATTR_CUSTOM_FIELD_LABEL = "customAttrLabel";
	public static final String ATTR_CUSTOM_FIELD_IS_SUCCESS = "isSuccess";
	
	public static final String XPATH_CUSTOM_FIELD_TYPE = "platformMsgs:record/setupCustom:fieldType";
	public static final String XPATH_CUSTOM_FIELD_SCRIPT_ID = "platformMsgs:record/setupCustom:scriptId";
	public static final String XPATH_CUSTOM_FIELD_APPLIES_TO_EMPLOYEE = "platformMsgs:record/setupCustom:appliesToEmployee";
	public static final String XPATH_CUSTOM_FIELD_CUSTOM_LABEL = "platformMsgs:record/setupCustom:label";
	public static final String XPATH_CUSTOM_FIELD_INTERNAL_ID = "platformMsgs:record/@internalId";
	public static final String XPATH_CUSTOM_FIELD_IS_SUCCESS = "platformCore:status/@isSuccess";
	/**
	 * Suffixes naming custom-field kinds. Each begins with an underscore, so appended to a name
	 * such as abc the first gives abc_checkBox.
	 */
	public static final String CUSTOM_ATTR_CHECKBOX = "_checkBox";
	public static final String CUSTOM_ATTR_EMAIL= "_eMailAddress";
	public static final String CUSTOM_ATTR_FREE_FORM_TEXT= "_freeFormText";
	public static final String CUSTOM_ATTR_PHONENUMBER= "_phoneNumber";
	public static final String CUSTOM_ATTR_HYPERLINK = "_hyperlink";
	public static final String CUSTOM_ATTR_LONGTEXT = "_longText";
	public static final String CUSTOM_ATTR_LIST_RECORD= "_listRecord";
	public static final String CUSTOM_ATTR_DATE= "_date";
	public static final String CUSTOM_ATTR_DATE_TIME= "_datetime";
	public static final String CUSTOM_ATTR_TIME_OF_DAY= "_timeOfDay";
	public static final String CUSTOM_ATTR_MULTIPLE_SELECT= "_multipleSelect";
	public static final String CUSTOM_ATTR_DECIMAL_NUMBER= "_decimalNumber";
	public static final String CUSTOM_ATTR_CURRENCY= "_currency";
	public static final String CUSTOM_ATTR_PERCENT= "_percent";
	public static final String CUSTOM_ATTR_INTEGER_NUMBER= "_integerNumber";
	
	/**
	 * Local type names that fit the {1} slot of SOAP_CUSTOM_FIELD, where they follow the ns3:
	 * prefix; StringCustomFieldRef yields xsi:type="ns3:StringCustomFieldRef".
	 */
	public static final String CUSTOM_FIELD_TYPE_LONG = "LongCustomFieldRef";
	public static final String CUSTOM_FIELD_TYPE_DOUBLE = "DoubleCustomFieldRef";
	public static final String CUSTOM_FIELD_TYPE_BOOLEAN = "BooleanCustomFieldRef";
	public static final String CUSTOM_FIELD_TYPE_STRING = "StringCustomFieldRef";
	public static final String CUSTOM_FIELD_TYPE_DATE = "DateCustomFieldRef";
	public static final String CUSTOM_FIELD_TYPE_SELECT = "SelectCustomFieldRef";
	public static final String CUSTOM_FIELD_TYPE_MULTI_SELECT = "MultiSelectCustomFieldRef";
	
	
	/**
	 * entityCustomField is the same text as the getCustomizationType attribute in the
	 * customization templates; RecordRef fits the {2} xsi:type slot of SOAP_BASE_REF.
	 */
	public static final String BASE_REF_TYPE_ENTITY_CUSTOM_FIELD = "entityCustomField";
	public static final String BASE_REF_TYPE_CUSTOMIZATION_REF = "CustomizationRef";
	public static final String BASE_REF_TYPE_EMPLOYEE = "employee";
	public static final String BASE_REF_TYPE_RECORD_REF = "RecordRef";
	
	public static final String CAPITAL_AM = "AM";
	public static final String CAPITAL_PM = "PM";
	public static final String SMALL_AM = "am";
	public static final String SMALL_PM = "pm";
	/**
	 * The trailing 'Z' is quoted, so it prints as a literal letter and no offset is computed. The
	 * formatter's own time zone decides what the digits mean, so output meant as UTC needs the
	 * zone set to UTC.
	 */
	public static final String DATE_FORMAT_WITH_TIMEZONE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	/**
	 * TimeZone.getTimeZone resolves the three-letter ID PST to a Pacific zone that follows
	 * daylight saving, not a fixed -08:00 offset.
	 */
	public static final String TIME_ZONE_PST = "PST";
	
	/**
	 * The five characters with special meaning in XML text and attributes. MessageFormat inserts
	 * arguments verbatim, so any of them left in a value would change the structure of the
	 * envelope built from a template.
	 */
	public static final List<String> XML_SPECIAL_CHAR_LIST;
	/**
	 * Same shape as the add and update success paths, read from a deleteResponse.
	 */
	public static final String XPATH_DELETE_RESPONSE_IS_SUCCESS ="//deleteResponse/platformMsgs:writeResponse/platformCore:status/@isSuccess";
	
	/**
	 * Token check envelope. {0} and {1} are the messages and core namespace versions, {2} account,
	 * {3} consumer key, {4} token, {5} nonce, {6} timestamp, {7} algorithm and {8} signature.
	 * Under MessageFormat the doubled quotes around {7} print as single quotes, so the attribute
	 * stays quoted.
	 */
	public static final String GET_TOKEN_BASED_REQUEST_XML_ENVELOPE_WITHVERSION ="<soapenv:Envelope"
			+ " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\""
			+" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\">"
			+ "<soapenv:Header>"
			+"<urn:tokenPassport>"
			+"<account>{2}</account>"
			+"<consumerKey>{3}</consumerKey>"
			+"<token>{4}</token>"
			+"<nonce>{5}</nonce>"
			+"<timestamp>{6}</timestamp>"
			+"<signature algorithm=''{7}''>{8}</signature>"
			+"</urn:tokenPassport>"
			+"</soapenv:Header>"
			+"<soapenv:Body>"
			+"<urn:getServerTime/>"
			+"</soapenv:Body>"
			+"</soapenv:Envelope>";
	
	/**
	 * {0} is the messages namespace version and {1} the account. No credentials are sent, and the
	 * default namespace on getDataCenterUrls also applies to its account child.
	 */
	public static final String GET_DATA_CENTER_URLS_WITHVERSION_REQUEST_XML_ENVELOPE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>"
			+"<getDataCenterUrls xmlns=\"urn:messages{0}.platform.webservices.netsuite.com\"><account>{1}</account></getDataCenterUrls>"
			+" </soapenv:Body> </soapenv:Envelope>";
				 
	
	/**
	 * Login envelope: {0} and {1} are namespace versions, {2} application ID, {3} email, {4}
	 * password, {5} account.
	 */
	public static final String GET_USER_CREDENTIALS_REQUEST_XML_ENVELOPE_WITHVERSION = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\""
			+" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\">"
			+"   <soapenv:Header>"
			+"      <urn:applicationInfo>"
			+"         <applicationId>{2}</applicationId>"
			+"      </urn:applicationInfo>"
			+"   </soapenv:Header>"
			+"   <soapenv:Body>"
			+"      <urn:login>"
			+"         <urn:passport>"
			+"            <email>{3}</email>"
			+"            <password>{4}</password>"
			+"            <account>{5}</account>"
			+"         </urn:passport>"
			+"      </urn:login>"
			+"   </soapenv:Body>"
			+"</soapenv:Envelope>";
	
	/**
	 * Same as the login envelope above, plus {6} as the role internal ID, which prints inside
	 * single quotes.
	 */
	public static final String GET_USER_CREDENTIALS_REQUEST_XML_ENVELOPE_WITHROLE_WITHVERSION = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\""
			+" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\">"
			+"   <soapenv:Header>"
			+"      <urn:applicationInfo>"
			+"         <applicationId>{2}</applicationId>"
			+"      </urn:applicationInfo>"
			+"   </soapenv:Header>"
			+"   <soapenv:Body>"
			+"      <urn:login>"
			+"         <urn:passport>"
			+"            <email>{3}</email>"
			+"            <password>{4}</password>"
			+"            <account>{5}</account>"
			+"<urn1:role internalId =''{6}'' ></urn1:role>"
			+"         </urn:passport>"
			+"      </urn:login>"
			+"   </soapenv:Body>"
			+"</soapenv:Envelope>";
	
	
	/**
	 * Email lookup with the passport in the header. {0} to {3} are the messages, core, employees
	 * and common versions, {4} application ID, {5} to {7} email, password and account, and {8} the
	 * email matched with operator "is".
	 */
	public static final String GET_SERCH_DATA_USER_CREDENTIALS_REQUEST_WITHVERSION_XML_ENVELOPE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"
			+ "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\""
			+ " xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\""
			+ " xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">"
			+ "<soapenv:Header> <urn:searchPreferences>\n" 
			+ " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n"
			+" </urn:searchPreferences>"
			+"<urn:applicationInfo>"
			+"<applicationId>{4}</applicationId>"
			+"</urn:applicationInfo>"
			+"<urn:passport>"
			+"<email>{5}</email>"
			+"<password>{6}</password>"
			+"<account>{7}</account>"
			+"</urn:passport>"
			+"</soapenv:Header>"
			+"<soapenv:Body>"
			+"<urn:search>"
			+"<urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">"
			+ "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\">"
			+ "<listRel1:email operator=\"is\" xsi:type=\"urn1:SearchStringField\"><urn1:searchValue>{8}</urn1:searchValue></listRel1:email>"
			+ "</listRel:basic>"
			+ "</urn:searchRecord>"
			+"</urn:search>"
			+"</soapenv:Body>"
			+ "</soapenv:Envelope>";
			
	/**
	 * Role variant: {8} becomes the role internal ID and the searched email moves to {9}.
	 */
	public static final String GET_SERCH_DATA_USER_CREDENTIALS_REQUEST_WITHVERSION_XML_ENVELOPE_WITH_ROLE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"
			+ "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\""
			+ " xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\""
			+ " xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">"
			+ "<soapenv:Header> <urn:searchPreferences>\n" 
			+ " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n"
			+" </urn:searchPreferences>"
			+"<urn:applicationInfo>"
			+"<applicationId>{4}</applicationId>"
			+"</urn:applicationInfo>"
			+"<urn:passport>"
			+"<email>{5}</email>"
			+"<password>{6}</password>"
			+"<account>{7}</account>"
			+"<urn1:role internalId =''{8}'' ></urn1:role>"
			+"</urn:passport>"
			+"</soapenv:Header>"
			+"<soapenv:Body>"
			+"<urn:search>"
			+"<urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">"
			+ "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\">"
			+ "<listRel1:email operator=\"is\" xsi:type=\"urn1:SearchStringField\"><urn1:searchValue>{9}</urn1:searchValue></listRel1:email>"
			+ "</listRel:basic>"
			+ "</urn:searchRecord>"
			+"</urn:search>"
			+"</soapenv:Body>"
			+ "</soapenv:Envelope>";
	
	/**
	 * First page of a full employee listing. {4} is the page size, {5} application ID, {6} to {8}
	 * email, password and account. The filter is entityId isNot an empty value. An Integer page
	 * size of 1000 would print as 1,000 in a grouping locale, so pass it as text.
	 */
	public static final String ITERATE_SERCH_DATA_USER_CREDENTIALS_REQUEST_WITHVERSION_XML_ENVELOPE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"
			+ "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\""
			+ " xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\""
			+ " xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">"
			+ "<soapenv:Header>"
			+ "<urn:searchPreferences>\n"
			+ " <urn:pageSize>{4}</urn:pageSize>\n"
			+ " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n"
			+" </urn:searchPreferences>"
			+"<urn:applicationInfo>"
			+"<applicationId>{5}</applicationId>"
			+"</urn:applicationInfo>"
		    +"<urn:passport>"
			+"<email>{6}</email>"
			+"<password>{7}</password>"
			+"<account>{8}</account>"
			+"</urn:passport>"
			+"</soapenv:Header>"
			+"<soapenv:Body>"
			+"<urn:search>"
			+"<urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">"
			+ "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\">"
			+ "<listRel1:entityId operator=\"isNot\" xsi:type=\"urn1:SearchStringField\"><urn1:searchValue></urn1:searchValue></listRel1:entityId>"
			+ "</listRel:basic>"
			+ "</urn:searchRecord>"
			+"</urn:search>"
			+"</soapenv:Body>"
			+ "</soapenv:Envelope>";
	
	/**
	 * Role variant of the listing: {9} is the role internal ID.
	 */
	public static final String ITERATE_SERCH_DATA_USER_CREDENTIALS_REQUEST_WITHVERSION_XML_ENVELOPE_WITHROLE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"
			+ "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\""
			+ " xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\""
			+ " xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">"
			+ "<soapenv:Header>"
			+ "<urn:searchPreferences>\n"
			+ " <urn:pageSize>{4}</urn:pageSize>\n"
			+ " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n"
			+" </urn:searchPreferences>"
			+"<urn:applicationInfo>"
			+"<applicationId>{5}</applicationId>"
			+"</urn:applicationInfo>"
		    +"<urn:passport>"
			+"<email>{6}</email>"
			+"<password>{7}</password>"
			+"<account>{8}</account>"
			+"<urn1:role internalId =''{9}'' ></urn1:role>"
			+"</urn:passport>"
			+"</soapenv:Header>"
			+"<soapenv:Body>"
			+"<urn:search>"
			+"<urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">"
			+ "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\">"
			+ "<listRel1:entityId operator=\"isNot\" xsi:type=\"urn1:SearchStringField\"><urn1:searchValue></urn1:searchValue></listRel1:entityId>"
			+ "</listRel:basic>"
			+ "</urn:searchRecord>"
			+"</urn:search>"
			+"</soapenv:Body>"
			+ "</soapenv:Envelope>";
	
	
/**
 * Later page of a search: the same header as the listing, with {9} the search ID and {10} the page
 * index.
 */
public static final String ITERATE_SERCHWITHID_DATA_USER_CREDENTIALS_REQUEST_WITHVERSION_XML_ENVELOPE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"
		+ "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\""
		+ " xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\""
		+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\""
		+ " xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">"
		+"<soapenv:Header>"
		+ "<urn:searchPreferences>\n"
		+ " <urn:pageSize>{4}</urn:pageSize>\n"
		+ " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n"
		+" </urn:searchPreferences>"
		+"<urn:applicationInfo>"
		+"<applicationId>{5}</applicationId>"
		+"</urn:applicationInfo>"
	    +"<urn:passport>"
		+"<email>{6}</email>"
		+"<password>{7}</password>"
		+"<account>{8}</account>"
		+"</urn:passport>"
		+"</soapenv:Header>"
		+"<soapenv:Body>"
		+" <urn:searchMoreWithId>\n"
		+"         <urn:searchId>{9}</urn:searchId>\n"
		+"         <urn:pageIndex>{10}</urn:pageIndex>\n"
		+"      </urn:searchMoreWithId>"
		+ "</soapenv:Body>"
		+ "</soapenv:Envelope>";

/**
 * Role variant: {9} is the role, so the search ID moves to {10} and the page index to {11}.
 */
public static final String ITERATE_SERCHWITHID_DATA_USER_CREDENTIALS_REQUEST_WITHVERSION_XML_ENVELOPE_WITHROLE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"
		+ "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\""
		+ " xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\""
		+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\""
		+ " xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">"
		+"<soapenv:Header>"
		+ "<urn:searchPreferences>\n"
		+ " <urn:pageSize>{4}</urn:pageSize>\n"
		+ " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n"
		+" </urn:searchPreferences>"
		+"<urn:applicationInfo>"
		+"<applicationId>{5}</applicationId>"
		+"</urn:applicationInfo>"
	    +"<urn:passport>"
		+"<email>{6}</email>"
		+"<password>{7}</password>"
		+"<account>{8}</account>"
		+"<urn1:role internalId =''{9}'' ></urn1:role>"
		+"</urn:passport>"
		+"</soapenv:Header>"
		+"<soapenv:Body>"
		+" <urn:searchMoreWithId>\n"
		+"         <urn:searchId>{10}</urn:searchId>\n"
		+"         <urn:pageIndex>{11}</urn:pageIndex>\n"
		+"      </urn:searchMoreWithId>"
		+ "</soapenv:Body>"
		+ "</soapenv:Envelope>";	

	
	
	// For Token based  Authentication
   public static final String GET_SERCH_DATA_TOKEN_BASED_REQUEST_WITHVERSION_XML_ENVELOPE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"
			+ "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\""
			+ " xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\""
			+ " xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">"
			+ "<soapenv:Header> <urn:searchPreferences>\n" 
			+ " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n"
			+" </urn:searchPreferences>"
			+"<urn:tokenPassport>"
			+"<account>{4}</account>"
			+"<consumerKey>{5}</consumerKey>"
			+"<token>{6}</token>"
			+"<nonce>{7}</nonce>"
			+"<timestamp>{8}</timestamp>"
			+"<signature algorithm=''{9}''>{10}</signature>"
			+"</urn:tokenPassport>"
			+"</soapenv:Header>"
			+"<soapenv:Body>"
			+"<urn:search>"
			+"<urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">"
			+ "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\">"
			+ "<listRel1:email operator=\"is\" xsi:type=\"urn1:SearchStringField\"><urn1:searchValue>{11}</urn1:searchValue></listRel1:email>"
			+ "</listRel:basic>"
			+ "</urn:searchRecord>"
			+"</urn:search>"
			+"</soapenv:Body>"
			+ "</soapenv:Envelope>";		
 
   
   /**
    * Token-based listing; the token email search just above it uses {4} to {10} for the
    * tokenPassport and {11} for the email. Here {4} is the page size, {5} account, {6} consumer
    * key, {7} token, {8} nonce, {9} timestamp, {10} algorithm and {11} signature.
    */
   public static final String ITERATE_SERCH_DATA_TOKEN_BASED_REQUEST_WITHVERSION_XML_ENVELOPE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"
			+ "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\""
			+ " xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\""
			+ " xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">"
			+"<soapenv:Header><urn:searchPreferences>\n"
			+ " <urn:pageSize>{4}</urn:pageSize>\n"
			+ " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n"
			+" </urn:searchPreferences>"
				
			+"<urn:tokenPassport>"
			+"<account>{5}</account>"
			+"<consumerKey>{6}</consumerKey>"
			+"<token>{7}</token>"
			+"<nonce>{8}</nonce>"
			+"<timestamp>{9}</timestamp>"
			+"<signature algorithm=''{10}''>{11}</signature>"
			+"</urn:tokenPassport>"
			+"</soapenv:Header>"
			+"<soapenv:Body>"
			+"<urn:search>"
			+"<urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">"
			+ "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\">"
			+ "<listRel1:entityId operator=\"isNot\" xsi:type=\"urn1:SearchStringField\"><urn1:searchValue></urn1:searchValue></listRel1:entityId>"
			+ "</listRel:basic>"
			+ "</urn:searchRecord>"
			+"</urn:search>"
			+"</soapenv:Body>"
			+ "</soapenv:Envelope>";
   
  
   /**
    * Token-based later page: the same header as the token listing, with {12} the search ID and
    * {13} the page index.
    */
   public static final String ITERATE_SERCHEWITHID_DATA_TOKEN_BASED_REQUEST_WITHVERSION_XML_ENVELOPE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"
			+ "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\""
			+ " xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\""
			+ " xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">"
			+"<soapenv:Header>"
			+"<urn:searchPreferences>\n"
			+ " <urn:pageSize>{4}</urn:pageSize>\n"
			+ " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n"
			+" </urn:searchPreferences>"
				
			+"<urn:tokenPassport>"
			+"<account>{5}</account>"
			+"<consumerKey>{6}</consumerKey>"
			+"<token>{7}</token>"
			+"<nonce>{8}</nonce>"
			+"<timestamp>{9}</timestamp>"
			+"<signature algorithm=''{10}''>{11}</signature>"
			+"</urn:tokenPassport>"
			+"</soapenv:Header>"
			+"<soapenv:Body>"
			+" <urn:searchMoreWithId>\n"
			+"         <urn:searchId>{12}</urn:searchId>\n"
			+"         <urn:pageIndex>{13}</urn:pageIndex>\n"
			+"</urn:searchMoreWithId>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";
  
   /**
    * Get one employee: {2} application ID, {3} to {5} email, password and account, and {6} the
    * internal ID, which prints inside single quotes. The record type is fixed to employee.
    */
   public static final String GET_DATA_USER_CREDENTIALS_REQUEST_WITHVERSION_XML_ENVELOPE="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\"" 
			+ "  xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\""
			+" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"  
  			+ "<soapenv:Header> <urn:searchPreferences>\n" 
			+ " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n"
			+" </urn:searchPreferences>"
			+"<urn:applicationInfo>"
			+"<applicationId>{2}</applicationId>"
			+"</urn:applicationInfo>"
			+"<urn:passport>"
			+"<email>{3}</email>"
			+"<password>{4}</password>"
			+"<account>{5}</account>"
			+"</urn:passport>"
			+"</soapenv:Header>"
			+ ""
			+"<soapenv:Body><urn:get><urn:baseRef type=\"employee\" internalId=''{6}'' xsi:type=\"urn1:RecordRef\">" 
			+"</urn:baseRef></urn:get>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";
	 
   /**
    * Role variant: {6} is the role, so the record internal ID moves to {7}.
    */
   public static final String GET_DATA_USER_CREDENTIALS_REQUEST_WITHVERSION_XML_ENVELOPE_WITHROLE="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\"" 
			+ "  xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\""
			+" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"  
  			+ "<soapenv:Header> <urn:searchPreferences>\n" 
			+ " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n"
			+" </urn:searchPreferences>"
			+"<urn:applicationInfo>"
			+"<applicationId>{2}</applicationId>"
			+"</urn:applicationInfo>"
			+"<urn:passport>"
			+"<email>{3}</email>"
			+"<password>{4}</password>"
			+"<account>{5}</account>"
			+"<urn1:role internalId =''{6}'' ></urn1:role>"
			+"</urn:passport>"
			+"</soapenv:Header>"
			+ ""
			+"<soapenv:Body><urn:get><urn:baseRef type=\"employee\" internalId=''{7}'' xsi:type=\"urn1:RecordRef\">" 
			+"</urn:baseRef></urn:get>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";
	 
   /**
    * Token-based get: {2} to {8} fill the tokenPassport in the same order as the other token
    * templates, and {9} is the record internal ID.
    */
   public static final String GET_DATA_TOKEN_BASED_REQUEST_WITHVERSION_XML_ENVELOPE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\"" 
			+ "  xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\""
			+" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"  
  			+ "<soapenv:Header> <urn:searchPreferences>\n" 
			+ " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n"
			+" </urn:searchPreferences>"
			+"<urn:tokenPassport>"
			+"<account>{2}</account>"
			+"<consumerKey>{3}</consumerKey>"
			+"<token>{4}</token>"
			+"<nonce>{5}</nonce>"
			+"<timestamp>{6}</timestamp>"
			+"<signature algorithm=''{7}''>{8}</signature>"
			+"</urn:tokenPassport>"
			+"</soapenv:Header>"
			+ ""
			+"<soapenv:Body><urn:get><urn:baseRef type=\"employee\" internalId=''{9}'' xsi:type=\"urn1:RecordRef\">"
			+ "</urn:baseRef></urn:get>"
			+ "</soapenv:Body>"
			+ "</soapenv:Envelope>";  
			
	
	 /**
	  * Lists custom-field IDs of type entityCustomField without inactive ones. {0} to {3} are
	  * namespace versions, {4} application ID and {5} to {7} email, password and account; no
	  * record ID is taken.
	  */
	 public static final String GET_CUSTOMIZTIONID_USER_CREDENTIALS_REQUEST_WITHVERSION_XML_ENVELOPE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
		+"xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" "
		+"xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" "
		+"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
		+"xmlns:listRel=\"urn:employees{2}1.lists.webservices.netsuite.com\" "
		+"xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"> "
		+"<soapenv:Header>"
		+"      <urn:applicationInfo>"  
		+"         <applicationId>{4}</applicationId>"
		+"      </urn:applicationInfo>"
		+"      <urn:passport>"
		+"         <email>{5}</email>"
		+"         <password>{6}</password>"
		+"         <account>{7}</account>"
		+"      </urn:passport>"  
		+"   </soapenv:Header>"
		+"   <soapenv:Body>"
		+"      <urn:getCustomizationId>"
		+"         <urn:customizationType getCustomizationType=\"entityCustomField\"/>"
		+"         <urn:includeInactives>false</urn:includeInactives>"
		+"      </urn:getCustomizationId>"
		+"   </soapenv:Body>"
		+"</soapenv:Envelope>";	
	 
	 /**
	  * Role variant: {8} is the role internal ID.
	  */
	 public static final String GET_CUSTOMIZTIONID_USER_CREDENTIALS_REQUEST_WITHVERSION_XML_ENVELOPE_WITHROLE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
			+"xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" "
			+"xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" "
			+"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
			+"xmlns:listRel=\"urn:employees{2}1.lists.webservices.netsuite.com\" "
			+"xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"> "
			+"<soapenv:Header>"
			+"      <urn:applicationInfo>"  
			+"         <applicationId>{4}</applicationId>"
			+"      </urn:applicationInfo>"
			+"      <urn:passport>"
			+"         <email>{5}</email>"
			+"         <password>{6}</password>"
			+"         <account>{7}</account>"
			+"<urn1:role internalId =''{8}'' ></urn1:role>"
			+"      </urn:passport>"  
			+"   </soapenv:Header>"
			+"   <soapenv:Body>"
			+"      <urn:getCustomizationId>"
			+"         <urn:customizationType getCustomizationType=\"entityCustomField\"/>"
			+"         <urn:includeInactives>false</urn:includeInactives>"
			+"      </urn:getCustomizationId>"
			+"   </soapenv:Body>"
			+"</soapenv:Envelope>";
	 
	 /**
	  * Token-based variant: {4} to {10} fill the tokenPassport: account, consumer key, token,
	  * nonce, timestamp, algorithm and signature.
	  */
	 public static final String GET_CUSTOMIZTIONID_TOKEN_BASED_REQUEST_WITHVERSION_XML_ENVELOPE ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
		+"xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" "
		+"xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" "
		+"xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
		+"xmlns:listRel=\"urn:employees{2}1.lists.webservices.netsuite.com\" "
		+"xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"> "
		+"<soapenv:Header>"
		+"<urn:tokenPassport>"
		+"<account>{4}</account>"
		+"<consumerKey>{5}</consumerKey>"
		+"<token>{6}</token>"
		+"<nonce>{7}</nonce>"
		+"<timestamp>{8}</timestamp>"
		+"<signature algorithm=''{9}''>{10}</signature>"
		+"</urn:tokenPassport>" 
		+" </soapenv:Header>"
		+ "   <soapenv:Body>"
		+"      <urn:getCustomizationId>"
		+"         <urn:customizationType getCustomizationType=\"entityCustomField\"/>"
		+"         <urn:includeInactives>false</urn:includeInactives>"
		+"      </urn:getCustomizationId>"
		+"   </soapenv:Body>"
		+"</soapenv:Envelope>";	

	/**
	 * Declares the soapenv, xsd and xsi prefixes. The fragments below use xsi: and xsd: without
	 * declaring them, so they need this start around them: envelope start, header start, header
	 * fragments, header end, body start, body fragment, body end, envelope end.
	 */
	public static final String SOAP_ENVELOPE_START ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
	public static final String SOAP_ENVELOPE_END = "</soapenv:Envelope>";
	
	public static final String SOAP_HEADER_START ="<soapenv:Header>";
	public static final String SOAP_HEADER_END = "</soapenv:Header>";

	public static final String SOAP_BODY_START ="<soapenv:Body>";
	public static final String SOAP_BODY_END = "</soapenv:Body>";
	
	/**
	 * Uses double quotes around its placeholder, where the whole-envelope templates use doubled
	 * single quotes; either way the attribute value ends up quoted.
	 */
	public static final String SOAP_ROLE_IN_HEADER = "<role internalId=\"{0}\"></role>";
	public static final String SOAP_APPLICATION_INFO = "<applicationInfo><applicationId>{0}</applicationId></applicationInfo>";
	/**
	 * Leaves passport open, so SOAP_ROLE_IN_HEADER can go between it and SOAP_PASSPORT_END when a
	 * role is configured.
	 */
	public static final String SOAP_PASSPORT_START = "<passport><email>{0}</email><password>{1}</password><account>{2}</account>";
	public static final String SOAP_PASSPORT_END = "</passport>";

	/**
	 * The algorithm is fixed inside the string. It is written between doubled single quotes, so
	 * MessageFormat renders it inside single quotes.
	 */
	public static final String SOAP_TOKEN_PASSPORT="<tokenPassport><account>{0}</account><consumerKey>{1}</consumerKey><token>{2}</token>"
			+ "<nonce>{3}</nonce><timestamp>{4}</timestamp><signature algorithm=''HMAC-SHA256''>{5}</signature></tokenPassport>";
	
	/**
	 * The second form adds a pageSize placeholder; the first leaves paging to the service.
	 */
	public static final String SOAP_SEARCH_PREFERNCES="<searchPreferences><bodyFieldsOnly>false</bodyFieldsOnly></searchPreferences>";
	public static final String SOAP_SEARCH_PREFERNCES_PAGE_SIZE="<searchPreferences><pageSize>{0}</pageSize><bodyFieldsOnly>false</bodyFieldsOnly></searchPreferences>";
	
	/**
	 * Opens an envelope without closing it, so SOAP_ENVELOPE_END must follow. {0} to {3} are the
	 * messages, core, common and accounting versions. Here listRel is bound to the accounting
	 * lists namespace, not the employees namespace it means in the templates above.
	 */
	public static final String SOAP_ENVELOPE_SEARCH_START="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n"
			+ "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" \n"
			+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \n"
			+ "xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" \n"
			+ "xmlns:listRel1=\"urn:common{2}.platform.webservices.netsuite.com\" \n"
			+ "xmlns:listRel=\"urn:accounting{3}.lists.webservices.netsuite.com\">";
			
	/**
	 * Filled with DEPARTMENT_SEARCH and DEPARTMENT_SEARCH_BASIC, it gives a searchRecord of
	 * xsi:type listRel:DepartmentSearch with an empty listRel1:DepartmentSearchBasic, so no
	 * criteria narrow the search.
	 */
	public static final String SOAP_SEARCH_REQUEST =  "<urn:search>"
			+ "<urn:searchRecord xsi:type=\"listRel:{0}\">"
			+ "<listRel:basic xsi:type=\"listRel1:{1}\"/>"
			+ "</urn:searchRecord>"
			+ "</urn:search>";

	public static final String SOAP_SEARCH_MORE_WITH_ID="<searchMoreWithId><searchId>{0}</searchId><pageIndex>{1}</pageIndex></searchMoreWithId>";
	
	/**
	 * {0} is the messages version and {1} a record type such as RECORD_TYPE_CURRENCY.
	 */
	public static final String SOAP_GET_ALL="<getAll xmlns=\"urn:messages{0}.platform.webservices.netsuite.com\"><record recordType=\"{1}\"/></getAll>";
	
	/**
	 * The argument order differs from the attribute order: {0} messages version, {1} internal ID,
	 * {2} record type and {3} core version.
	 */
	public static final String SOAP_GET_REQUEST="<get xmlns=\"urn:messages{0}.platform.webservices.netsuite.com\"><baseRef internalId=\"{1}\" type=\"{2}\" xsi:type=\"ns1:RecordRef\" xmlns:ns1=\"urn:core{3}.platform.webservices.netsuite.com\" /></get>";
	
	/**
	 * {0} is the employees version. Children written after it fall into that default namespace,
	 * and SOAP_ADD_REQUEST_END closes the record and the add.
	 */
	public static final String SOAP_ADD_REQUEST_START ="<add><record xsi:type=\"Employee\" xmlns=\"urn:employees{0}.lists.webservices.netsuite.com\">";
	/**
	 * Single-field fragments, each with its value as {0}; only the typed xsi: and xsd: prefixes
	 * depend on the enclosing envelope.
	 */
	public static final String SOAP_EMPLOYEE_ENTITY_ID = "<entityId xsi:type=\"xsd:string\">{0}</entityId>";
	public static final String SOAP_EMPLOYEE_FAX = "<fax xsi:type=\"xsd:string\">{0}</fax>";
	public static final String SOAP_EMPLOYEE_EMAIL = "<email xsi:type=\"xsd:string\">{0}</email>";
	public static final String SOAP_EMPLOYEE_OFFICE_PHONE = "<officePhone xsi:type=\"xsd:string\">{0}</officePhone>";
	public static final String SOAP_EMPLOYEE_GIVE_ACESSS = "<giveAccess xsi:type=\"xsd:boolean\">{0}</giveAccess>";
	/**
	 * The password2 fragment takes its own argument; SOAP_UPDATE_REQUEST_FOR_CAHNGEPASSWORD sets
	 * both fields in one string.
	 */
	public static final String SOAP_EMPLOYEE_PASSWORD = "<password xsi:type=\"xsd:string\">{0}</password>";
	public static final String SOAP_EMPLOYEE_PASSWORD2 = "<password2 xsi:type=\"xsd:string\">{0}</password2>";
	public static final String SOAP_EMPLOYEE_HOME_PHONE = "<homePhone xsi:type=\"xsd:string\">{0}</homePhone>";
	public static final String SOAP_EMPLOYEE_MOBILE_PHONE = "<mobilePhone xsi:type=\"xsd:string\">{0}</mobilePhone>";
	public static final String SOAP_EMPLOYEE_TITLE = "<title xsi:type=\"xsd:string\">{0}</title>";
	public static final String SOAP_EMPLOYEE_JOB_DESCRIPTION = "<jobDescription xsi:type=\"xsd:string\">{0}</jobDescription>";
	public static final String SOAP_EMPLOYEE_SSN = "<socialSecurityNumber xsi:type=\"xsd:string\">{0}</socialSecurityNumber>";
	public static final String SOAP_EMPLOYEE_FIRSTNAME = "<firstName xsi:type=\"xsd:string\">{0}</firstName>";
	public static final String SOAP_EMPLOYEE_LASTNAME = "<lastName xsi:type=\"xsd:string\">{0}</lastName>";
	/**
	 * {0} is the record internal ID, and {1} is the core namespace version.
	 */
	public static final String SOAP_EMPLOYEE_DEPARTMENT = "<department internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/>";
	/**
	 * Same shape as the department fragment: {0} is the referenced internal ID and {1} the core
	 * version.
	 */
	public static final String SOAP_EMPLOYEE_SUBSIDIARY = "<subsidiary internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/>";
	public static final String SOAP_EMPLOYEE_DEFAULTEXPENSEREPORTCURRENCY = "<defaultExpenseReportCurrency internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/>";
	public static final String SOAP_EMPLOYEE_CLASS =  "<class internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/>";
	public static final String SOAP_EMPLOYEE_REQUIREPWDCHANGE = "<requirePwdChange xsi:type=\"xsd:boolean\">{0}</requirePwdChange>";
	/**
	 * The element name goes in both {0} and {2}; with "middleName", "abc", "middleName" it gives
	 * <middleName xsi:type="xsd:string">abc</middleName>. Different names in the two slots would
	 * give mismatched tags.
	 */
	public static final String SOAP_EMPLOYEE_STRING_TYPE = "<{0} xsi:type=\"xsd:string\">{1}</{2}>";
	public static final String SOAP_EMPLOYEE_BOOLEAN_TYPE = "<{0} xsi:type=\"xsd:boolean\">{1}</{2}>";
	/**
	 * The value must already be text in xsd:dateTime form; the template only wraps it.
	 */
	public static final String SOAP_EMPLOYEE_DATETIME_TYPE = "<{0} xsi:type=\"xsd:dateTime\">{1}</{2}>";
	public static final String SOAP_EMPLOYEE_DOUBLE_TYPE = "<{0} xsi:type=\"xsd:double\">{1}</{2}>";
	public static final String SOAP_ADD_REQUEST_END ="</record></add>";
	
	/**
	 * {0} is the record internal ID and {1} the employees version; SOAP_UPDATE_REQUEST_END closes
	 * the update.
	 */
	public static final String SOAP_UPDATE_REQUEST_START = "<update><record internalId=\"{0}\" xsi:type=\"Employee\" xmlns=\"urn:employees{1}.lists.webservices.netsuite.com\">";
	public static final String SOAP_UPDATE_REQUEST_END ="</record></update>";
	public static final String SOAP_UPDATE_REQUEST_FOR_STATUS = "<isInactive xsi:type=\"xsd:boolean\">{0}</isInactive>";
	/**
	 * {0} fills password and {1} fills password2.
	 */
	public static final String SOAP_UPDATE_REQUEST_FOR_CAHNGEPASSWORD = " <password xsi:type=\"xsd:string\">{0}</password> <password2 xsi:type=\"xsd:string\">{1}</password2>";
	
	/**
	 * Wraps SOAP_BASE_REF entries for a batch read.
	 */
	public static final String SOAP_GET_LIST_START = "<getList>";
	public static final String  SOAP_GET_LIST_END ="</getList>";
	
	/**
	 * {0} internal ID, {1} record type, {2} xsi type such as RecordRef, {3} core version and {4}
	 * the name.
	 */
	public static final String SOAP_BASE_REF ="<baseRef internalId=\"{0}\" type=\"{1}\" xsi:type=\"ns1:{2}\" xmlns:ns1=\"urn:core{3}"
			+ ".platform.webservices.netsuite.com\">\n"
			+ "      <ns1:name xsi:type=\"xsd:string\">{4}</ns1:name>\n"
			+ "   </baseRef>";
	
	/**
	 * Declares ns3, which SOAP_CUSTOM_FIELD uses without declaring it, so custom fields must sit
	 * between this start and SOAP_CUSTOM_FIELD_LIST_END.
	 */
	public static final String SOAP_CUSTOM_FIELD_LIST_START ="<customFieldList xsi:type=\"ns3:CustomFieldList\" xmlns:ns3=\"urn:core{0}.platform.webservices.netsuite.com\">";
	public static final String SOAP_CUSTOM_FIELD_LIST_END = "</customFieldList>";
	/**
	 * {0} is the field internal ID, {1} a CUSTOM_FIELD_TYPE_* value and {2} the field value.
	 */
	public static final String SOAP_CUSTOM_FIELD ="<ns3:customField internalId=\"{0}\" xsi:type=\"ns3:{1}\"> <ns3:value>{2}</ns3:value>"
			+ "</ns3:customField>";
	
	/**
	 * {0} is the replaceAll attribute value; SOAP_ROLE entries go between this start and
	 * SOAP_ROLE_LIST_END.
	 */
	public static final String SOAP_ROLE_LIST_START = "<rolesList replaceAll=\"{0}\" xsi:type=\"EmployeeRolesList\">";
	public static final String SOAP_ROLE_LIST_END = "</rolesList>";
	/**
	 * {0} is the role internal ID and {1} the core version.
	 */
	public static final String SOAP_ROLE = "<roles xsi:type=\"EmployeeRoles\"><selectedRole internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/></roles>";
	
	/**
	 * Search and basic-search type pairs for the {0} and {1} slots of SOAP_SEARCH_REQUEST.
	 */
	public static final String DEPARTMENT_SEARCH ="DepartmentSearch";
	public static final String DEPARTMENT_SEARCH_BASIC ="DepartmentSearchBasic";
	public static final String CLASS_SEARCH ="ClassificationSearch";
	public static final String CLASS_SEARCH_BASIC ="ClassificationSearchBasic";
	public static final String SUBSIDIARY_SEARCH ="SubsidiarySearch";
	public static final String SUBSIDIARY_SEARCH_BASIC ="SubsidiarySearchBasic";
	
	public static final String RECORD_NAME="name";
	public static final String PARENT_RECORD_NAME="parentName";
	public static final String RECORD_IS_INACTIVE="isInactive";
	public static final String RECORD_INTERNAL_ID = "internalId";
	
	/**
	 * Paths relative to one listAcct record. The listAcct prefix must be bound to the namespace of
	 * the records returned, whatever prefix the request used.
	 */
	public static final String XPATH_RECORD_NAME="listAcct:name";
	public static final String XPATH_PAREN_RECORD_NAME="listAcct:parent/platformCore:name";
	public static final String XPATH_IS_INACTIVE="listAcct:isInactive";
	
	/**
	 * The transaction currency's display name and its internal ID, read from the same reference
	 * element.
	 */
	public static final String XPATH_TRANSACTION_CURRENCY="listAcct:transactionCurrency/platformCore:name";
	public static final String XPATH_TRANSACTION_CURRENCY_INTERNAL_ID="listAcct:transactionCurrency/@internalId";
	
	/**
	 * Matches by local-name(), so it finds recordList/record under any namespace without a prefix
	 * binding.
	 */
	public static final String RECORD_PATH ="//*[local-name()='recordList']/*[local-name()='record']";
	public static final String RECORD_TYPE_CURRENCY = "currency";
	
	/**
	 * Holds the same text as SOAP_EMPLOYEE_GIVE_ACESSS.
	 */
	public static final String SOAP_GIVE_ACCESS = "<giveAccess xsi:type=\"xsd:boolean\">{0}</giveAccess>";
	
	/**
	 * Field names grouped by XSD type; the four lists match the four generic templates
	 * SOAP_EMPLOYEE_STRING_TYPE, BOOLEAN_TYPE, DATETIME_TYPE and DOUBLE_TYPE.
	 */
	public static final List<String> XSD_TYPE_STRING;
	public static final List<String> XSD_TYPE_BOOLEAN;
	public static final List<String> XSD_TYPE_DATETIME;
	public static final List<String> XSD_TYPE_DOUBLE;
	public static final String SOAP_DELETE_START = "<delete>";
	/**
	 * {0} is the deletion reason code internal ID and {1} the core version. This end also closes
	 * delete, so the record reference goes between it and SOAP_DELETE_START.
	 */
	public static final String SOAP_DELETE_END ="<deletionReason><ns3:deletionReasonCode internalId=\"{0}\" xmlns:ns3=\"urn:core{1}.platform.webservices.netsuite.com\"/></deletionReason></delete>";

	//SuiteQL
	public static final String EMPLOYEES_ROLE_SUITE_QL = "{\n" + 
			"    \"q\" : \"select rolesforsearch as roleIds from employee group by rolesforsearch\"\n" + 
			"}";
	
	/**
	 * {0} is the first host label of the SuiteQL endpoint. EMPLOYEES_ROLE_SUITE_QL, just above,
	 * contains literal braces, so it has to be sent as is: MessageFormat would read those braces
	 * as an argument and throw.
	 */
	public static final String  SUITE_QL_BASE_URL= "https://{0}.suitetalk.api.netsuite.com/services/rest/query/v1/suiteql";
	/**
	 * HTTP header names and values for the SuiteQL call; HEADER_TYPE_CONTENT_TYPE below holds the
	 * same text as CONTENT_TYPE.
	 */
	public static final String AUTHORIZATION = "Authorization";
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String ACCEPT = "Accept";
	public static final String PREFER = "Prefer";
	public static final String COOKIE = "Cookie";
	public static final String TRANSIENT = "transient";
	public static final String APPLICATION_JSON = "application/json";
	/**
	 * Cookie value sent under the COOKIE header name.
	 */
	public static final String NS_ROUTING_VERSION = "NS_ROUTING_VERSION=LAGGING";
	public static final String CACHE_CONTROL = "Cache-Control";
	public static final String NO_CACHE = "no-cache";
	
	//JSON Constants
	public static final String JSON_ROOT_PATH = "$";
	        
	/**
	 * Keys for the SuiteQL result once mapped; ROLE_IDS is the lower-case roleids text that
	 * REST_PATH_ITEM_ROLESIDS also ends with.
	 */
	public static final String ATT_COUNT ="Count";
	public static final String ATT_HAS_MORE = "hasMore";
	public static final String ATT_ITEM = "items";
	public static final String ATT_ITEM_ROLES_IDS="itemsRoleIds";
	public static final String ATT_ITEM_ID ="id";
	public static final String ATT_ITEM_NAME ="name";
	public static final String  ROLE_IDS = "roleids";
	
	/**
	 * count and hasMore are bare keys, while the last two are JsonPath expressions from root $.
	 * $.items[*].roleids returns one value per item, so three rows give a list of three.
	 */
	public static final String REST_PATH_COUNT ="count";
	public static final String REST_PATH_HAS_MORE = "hasMore";
	public static final String REST_PATH_ITEM_ROLESIDS = "$.items[*].roleids";
	public static final String REST_PATH_ITEMS = "$.items[*]";
	
	//END SuiteQL
	
	//Rest call Attributes
	public static final String HEADER_TYPE_CONTENT_TYPE="Content-Type";
	/**
	 * OAuth 1.0 parameter names for signing the REST call, with realm among them.
	 */
	public static final String OAUTH1_TOKEN_ID ="tokenId";
	public static final String OAUTH1_TOKEN_SECRET = "tokenSecret";
	public static final String OAUTH1_CONSUMER_KEY = "consumerKey";
	public static final String OAUTH1_CONSUMER_SECRET = "consumerSecret";
	public static final String OAUTH1_REALM = "realm";
	/**
	 * Charset name for encoding, as the Java Charset API names it.
	 */
	public static final String UTF_8 = "UTF-8";
	public static final String OAUTH_VERSION = "1.0";

	/**
	 * Reports construction to the tracing aspect: entry then exit on success, or the throwable
	 * followed by a rethrow. constructorJoinPoint must already exist, and preClinit in the static
	 * initializer sets it before any instance is built.
	 */
	public NetsuiteConstants() {
	      JoinPoint point = Factory.makeJP(constructorJoinPoint, this, this);
	      try {
	          ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
	          ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
	      } catch (Throwable e) {
	          // Rethrowing after the trace call keeps the original throwable visible to the
	          // caller.
	          ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
	          throw e;
	      }
	   }

	
	/**
	 * One aspect instance for this class, set once in the static initializer and returned by the
	 * accessor below it.
	 */
	private static transient ConnectorTracingAspect tracingAspectInstance;
	/**
	 * Static join-point parts for construction and class initialization, both built by preClinit.
	 */
	private static JoinPoint.StaticPart constructorJoinPoint;

	// Looked up by name by the tracing aspect (per-type instance).
	public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
	      // Returns null if called before the static initializer creates the instance.
	      return tracingAspectInstance;
	   }
	/**
	 * Builds the static join-point parts from a Factory bound to this class. It must run before
	 * the aspect instance is used, because initLogger and the constructor take these parts.
	 */
	private static void preClinit() {
	      Factory factory = new Factory("NetsuiteConstants.java", NetsuiteConstants.class);
	      constructorJoinPoint = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.netsuite.NetsuiteConstants", "", "", ""), 8);
	      initializerJoinPoint = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.netsuite.NetsuiteConstants"), 42);
	   }
	/**
	 * Assigned in preClinit, which the static block below calls. A field initializer added here
	 * would run before that block, so it would not replace the value.
	 */
	private static JoinPoint.StaticPart initializerJoinPoint;

	static {
	      // Comes first, so the join points exist before initLogger or the constructor needs them.
	      preClinit();
	      // Created before the try, so the catch path can reach the aspect through the accessor.
	      NetsuiteConstants.tracingAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.netsuite.NetsuiteConstants");

	      // Each blank final here must be assigned exactly once before the block completes
	      // normally, which this try does in sequence.
	      try {
	         ROOT_PATH_FOR_GETDATACENTERURLS = "//soapenv:Body";
	         // Fixed-size list: add and remove throw, but it is not wrapped as unmodifiable, so
	         // set on an element would succeed.
	         XML_SPECIAL_CHAR_LIST = Arrays.asList(">", "<", "&", "'","\"");
	         // Wrapped as unmodifiable, so add, remove and set all throw
	         // UnsupportedOperationException.
	         XSD_TYPE_STRING =Collections.unmodifiableList(Arrays.asList("salutation",
	               "middleName","altName","phone","phoneticName","initials","accountNumber","comments","adpId",
	               "terminationDetails","IPAddressRule"));
	         XSD_TYPE_BOOLEAN =Collections.unmodifiableList(Arrays.asList("isInactive",
	               "usePerquest","directDeposit","isSalesRep","isSupportRep","isJobResource","giveAccess","sendEmail","hasOfflineAccess","inheritIPRules","billPay","eligibleForCommission"));
	         XSD_TYPE_DATETIME = Collections.unmodifiableList(Arrays.asList("lastPaidDate","birthDate","hireDate","releaseDate",
	               "lastReviewDate","nextReviewDate","startDateTimeOffCalc")); 
	         XSD_TYPE_DOUBLE = Collections.unmodifiableList(Arrays.asList("baseWage","expenseLimit","purchaseOrderLimit","purchaseOrderApprovalLimit",
	               "approvalLimit","laborCost"));
	      } catch (Throwable e) {
	         // An ExceptionInInitializerError passes through untouched. Any other throwable is
	         // first reported to initLogger and then rethrown. The JVM wraps a non-Error in
	         // ExceptionInInitializerError, and later uses of the class fail with
	         // NoClassDefFoundError.
	         if (e instanceof ExceptionInInitializerError) {
	            throw (ExceptionInInitializerError) e;
	         } else {
	            // initLogger runs on this failure path too, so the logger is set up whether or not
	            // the assignments succeed.
	            NetsuiteConstants.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(NetsuiteConstants.initializerJoinPoint);
	            throw e;
	         }
	      }

	      // Normal path: the logger is set up only after every field has its value.
	      NetsuiteConstants.ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(NetsuiteConstants.initializerJoinPoint);
	}

	
}
