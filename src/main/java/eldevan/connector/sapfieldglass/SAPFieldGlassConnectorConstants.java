/*
 * Holds the shared keys, text values, endpoint paths, date formats and sort orders that the
 * Fieldglass connector code uses to read its configuration, call the token, SCIM and report
 * endpoints, and read report rows. Most members are plain strings: configuration keys, report
 * column headers matched exactly, SCIM attribute names and URL fragments. Three kinds of member
 * carry logic: JsonPath roots that pick records out of responses, DateTimeFormatter patterns for
 * report and SCIM dates, and two comparators that sort worker Resources by report dates. Every
 * member is static and final, so callers share these values without creating an instance.
 */
package eldevan.connector.sapfieldglass;

import connector.common.Util;
import connector.sdk.webservices.resource.Resource;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;

public class SAPFieldGlassConnectorConstants {
	
	/** Refers to hostname configured within connector **/
	public static final String HOST_URL = "host";
	public static final String HOST_URL_COPY = "hostCopy";
	public static final String SLASH_SYMBOL = "/";
	public static final String V1 = "v1";
	public static final String API = "api";
	/**
	 * Relative path with no leading slash, unlike the paths that begin with "/", and it already
	 * carries its own query string, so any further parameters must be joined with an ampersand
	 * rather than a question mark.
	 */
	public static final String TOKEN_URL_PATH = "oauth2/v2.0/token?grant_type=client_credentials&response_type=token";
	public static final String TOKEN_URL = "token_url";
	public static final String X_APPLICATION_KEY = "X-ApplicationKey";
	public static final String OAUTH_HEADERS = "oauth_headers";
	public static final String CLIENT_ID = "client_id";
	public static final String CLIENT_SECRET = "client_secret";
	public static final String CONFIG_GRANT_TYPE = "grant_type";
	public static final String REPORT_API_URL_PATH = "/api/vc/report";
	public static final String ATTR_USER_TYPE = "User Type";
	
	/** Refers to configuration for hostname in connector **/
	public static final String CONFIG_HOST ="host";
	public static final String CONFIG_HOST_COPY ="hostCopy";
	
	/** Refers to id set in configuration for linked instance **/
	public static final String CONFIG_USER_REPORT_ID = "userReportId";
	public static final String CONFIG_WORKER_REPORT_ID = "workerReportId";
	public static final String CONFIG_ACTIVE_WORKER_REPORT_ID = "activeWorkerReportId";
	public static final String CONFIG_FUTURE_WORKER_REPORT_ID = "futureWorkerReportId";
	public static final String CONFIG_APPLICATION_KEY="applicationKey";
	public static final String USER_DOWNLOAD_REPORT_ACC_AGG = "user-download-report-acc-agg";
	public static final String BUYER = "Buyer";
	public static final String WORKER = "Worker";
	/**
	 * Prefix of the SCIM paths, matching the start of GET_GROUP_URL_PATH and GROUP_API_URL_PATH
	 * below.
	 */
	public static final String API_V_1 = "/api/v1";
	/**
	 * Dotted SCIM attribute path that reaches the value of the primary work email inside the
	 * emails structure.
	 */
	public static final String EMAILS_WORK_PRIMARY_VALUE = "emails.work.primary.value";
	public static final String REPORT_USER_EMAIL = "Email";
	/**
	 * Held as a String, so any numeric use must parse it first.
	 */
	public static final String NUM_CHAR_EMAIL_ITR="4";
	/**
	 * Report column headers such as these must match the report's header text exactly, including
	 * spaces and case.
	 */
	public static final String REPORT_USER_CREATE_DATE = "User Create Date";
	public static final String REPORT_SP_WORKER_START_DATE = "SP Worker Start Date";
	public static final String REPORT_SP_WORKER_END_DATE = "SP Worker End Date";
	public static final String REPORT_USER_ADDITIONAL_ROLES = "Additional Roles";
	public static final String REPORT_USER_USER_STATUS = "User Status";
	public static final String REPORT_USER_USERNAME = "Username";
	/**
	 * Page size used with the SCIM count parameter; a full listing takes one request per block of
	 * this many resources.
	 */
	public static final int SCIM_MAX_RESOURCES_PER_PAGE = 1000;
	/**
	 * Percent-encoded form of the pipe character, for a pipe placed inside a URL.
	 */
	public static final String PIPE_SYMBOL_URL_ENCODED_VALUE="%7C";
	public static final String FORWARD_SLASH = "/";
	/**
	 * JsonPath that selects every element of the top-level Data array, so each report row becomes
	 * one match.
	 */
	public static final String ROOT_PATH_REPORTS = "$.Data[*]";
	public static final String CONFIG_JSON_PATH_MAPPING_FOR_REPORTS = "jsonPathMappingForReports";
	public static final String REPORT_URL = "reportUrl";
	public static final String SCIM_API_ITEMS = "scimApiItems";
	public static final String CONN_INTEGRATION_API_ITEMS = "connIntegrationApiItems";
	public static final String GROUPS = "Groups";
	public static final String DISPLAY_NAME = "displayName";
	public static final String GET_GROUP_URL_PATH = "/api/v1/Groups";
	public static final String FIELDGLASS_HEADER = "headers";
	public static final String FIELDGLASS_DATA = "data";
	public static final String FIELDGLASS_WARNING_DISPLAY_NAME = "The Display Name specified is already in use";
	public static final String SCHEMA_PASSWORD = "password";
	public static final String GROUP_API_URL_PATH = "/api/v1/Groups";
	public static final String OBJECT_TYPE_PRIMARY_ROLE = "Primary Role";
	/**
	 * JsonPath that selects each entry of the Resources array, the list that SCIM list responses
	 * return.
	 */
	public static final String ROOT_PATH_OF_RESOURCE = "$.Resources[*]";
	public static final String USERNAME = "Username";
	public static final String EQUALS = "=";
	public static final String ROOT_PATH_OF_RESOURCE_FOR_GET_OBJECT = "$.Data[*]";
	public static final String ROOT_PATH_OF_GROUP_RESOURCE = "$.Resources[*]";
	public static final String ATTR_EMAIL = "Email";	
	public static final String USER_TYPE_BUYER = "Buyer";
	public static final String USER_TYPE_WORKER = "Worker";
	public static final String ID = "Id";
	public static final String FIELDGLASS_ID = "id";
	public static final String ROLE_NAME = "Role Name";
	public static final String FIELDGLASS_DISPLAY_NAME = "displayName";
	public static final String USER_TYPE = "User Type";
	public static final String USER_REPORT_ID = "userReportId";
	public static final String WORKER_REPORT_ID = "workerReportId";
	public static final String SINGLE_WORKER_REPORT_ID = "singleWorkerReportId";
	/**
	 * Written in the same yyyy-MM-dd layout as the date part of the report filter formatters
	 * below.
	 */
	public static final String GET_OBJECT_USER_REPORT_START_DATE = "1900-01-01";
	public static final String ATTR_USER_STATUS = "User Status";
	public static final String ATTR_ADDITIONAL_ROLES = "Additional Roles";
	public static final String ATTR_DEACTIVATION_DATE = "Deactivation Date";
	public static final String OBJECT_TYPE_ADDITIONAL_ROLE = "Additional Role";
	public static final String FIELDGLASS_USERNAME = "Username";
	public static final String SCHEMA_USERNAME = "userName";
	public static final String SCHEMA_ACTIVE = "Active";
	public static final String FIELDGLASS_DEACTIVATION_DATE = "Deactivation Date";
	public static final String ENABLE_DEACTIVATION_DATE = "[Blank]";
	/**
	 * Same month-first pattern as REPORT_DATE_FORMATTER, kept as text.
	 */
	public static final String DEACTIVATION_DATE_FORMAT = "MM/dd/yyyy";
	public static final String UPLOAD_INTEGRATION = "userUploadIntegrationName";
	public static final String USER_STATUS_DISABLED = "Disabled";
	public static final String USER_STATUS_OPEN = "Open";
	public static final String USER_STATUS_CLOSED = "Closed";
	public static final String QUESTION_SYMBOL="?";
	public static final String AMPERSAND_SYMBOL = "&";
	public static final String QUERY_PARAM_START_INDEX = "startIndex";
	public static final String QUERY_PARAM_COUNT = "count";
	/**
	 * SCIM startIndex counts from 1, not 0, so the first page of a listing starts here.
	 */
	public static final int DEFAULT_START_INDEX = 1;
	public static final String update_conn_integ_endpoint_identifier="Update account with connector integration";
	public static final String GROUPS_DISPLAY = "groups.display";
	/**
	 * The Z is a quoted literal, so formatting writes the letter Z without converting the time to
	 * UTC; the value must already be in UTC for the text to be correct.
	 */
	public static final DateTimeFormatter SCIM_DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	/**
	 * The time part is fixed text, not pattern letters, so formatting any date gives the first
	 * moment of that day.
	 */
	public static final DateTimeFormatter USER_REPORT_LOWER_DATE_FILTER_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd 00:00:00.0");
	public static final DateTimeFormatter USER_REPORT_HIGHER_DATE_FILTER_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd 23:59:59.0");
	public static final String SCIM_CREATED_DATE = "Created Date";
	public static final String ATTR_LOGIN_NAME = "Login Name";
	/**
	 * Month comes first, so comparing these strings as text would sort by month before year, which
	 * is why the comparators below parse them.
	 */
	public static final DateTimeFormatter REPORT_DATE_FORMATTER = DateTimeFormatter.ofPattern("MM/dd/yyyy");
	public static final String FUTURE_ACTIONS = "Future Actions";
	public static final String ATTR_WORKER_END_DATE = "Worker End Date";	
	public static final String WORKER_CURRENT_DATE = "Current Date";
	public static final String ATTR_WORKER_START_DATE = "Worker Start Date";
	
	/**
	 * Sorts worker Resources in ascending order of worker end date, earliest first. The value is
	 * read under ATTR_WORKER_END_DATE and parsed with REPORT_DATE_FORMATTER. LocalDate.parse
	 * throws DateTimeParseException for text that does not match the pattern, so a sort can fail
	 * if any record has a blank or differently formatted end date.
	 */
	public static final Comparator<Resource> END_DATE_BASED_WORKER_COMPARATOR = (o1, o2) -> {
		/** Report dates come as MM/dd/yyyy, so they are compared as dates rather than as strings. **/
		String endDateValue1 = Util.otos(o1.get(SAPFieldGlassConnectorConstants.ATTR_WORKER_END_DATE));
		String endDateValue2 = Util.otos(o2.get(SAPFieldGlassConnectorConstants.ATTR_WORKER_END_DATE));
		LocalDate endDate1 = LocalDate.parse(endDateValue1, REPORT_DATE_FORMATTER);
		LocalDate endDate2 = LocalDate.parse(endDateValue2, REPORT_DATE_FORMATTER);
		return endDate1.compareTo(endDate2);
	};
	
	/**
	 * Same as the end date comparator but keyed on ATTR_WORKER_START_DATE, so it sorts in
	 * ascending start date order; it has the same parse failure on malformed or blank dates.
	 */
	public static final Comparator<Resource> START_DATE_BASED_WORKER_COMPARATOR = (o1, o2) -> {
		/** Report dates come as MM/dd/yyyy, so they are compared as dates rather than as strings. **/
		String startDateValue1 = Util.otos(o1.get(SAPFieldGlassConnectorConstants.ATTR_WORKER_START_DATE));
		String startDateValue2 = Util.otos(o2.get(SAPFieldGlassConnectorConstants.ATTR_WORKER_START_DATE));
		LocalDate startDate1 = LocalDate.parse(startDateValue1, REPORT_DATE_FORMATTER);
		LocalDate startDate2 = LocalDate.parse(startDateValue2, REPORT_DATE_FORMATTER);
		return startDate1.compareTo(startDate2);
	};
	
	public static final String INACTIVE_OFFSET = "inactiveOffset";
	public static final String FUTURE_OFFSET = "futureOffset";
	public static final String SP_CONSOLIDATED_WORKER_ID = "SP Consolidated Worker ID";
	public static final String WORKER_STATUS = "Worker Status";
	/**
	 * Same text as USER_STATUS_OPEN, but this one is compared against the Worker Status column.
	 */
	public static final String WORKER_STATUS_OPEN = "Open";
	public static final String WORKER_STATUS_CLOSED = "Closed";
	public static final String JSON_PATH_MAP_WORKER_REPORT_ATTR_NAME = "workerReportAttrName";
	public static final String JSON_PATH_MAP_USER_REPORT_ATTR_NAME = "userReportAttrName";
	/**
	 * Text placed in front of worker identifiers.
	 */
	public static final String WORKER_ID_PREFIX = "W-";

}
