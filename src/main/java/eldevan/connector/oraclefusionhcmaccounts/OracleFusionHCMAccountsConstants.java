/*
 * Central constants for the Oracle Fusion HCM accounts connector. They cover configuration keys,
 * SCIM and REST path fragments, JSON path expressions, query-string pieces, HTTP header names and
 * values, and HTTP status codes kept as text. Every member is a public static final field, so the
 * class holds no state of its own beyond them.
 */
package eldevan.connector.oraclefusionhcmaccounts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OracleFusionHCMAccountsConstants {

    public static final String CONFIG_URL = "host";

    /**
     * Base path for the SCIM endpoints. It starts with a slash, so it is meant to follow a host
     * that has no trailing slash.
     */
    public static final String HCM_REST_API_SCIM = "/hcmRestApi/scim";
    public static final String ROLES = "roles";
    public static final String ROLES_CATEGORY = "category";
    public static final String ROLES_DESCRIPTION = "description";
    public static final String ROLES_DISPLAYNAME = "displayName";
    public static final String ROLES_ID = "id";
    public static final String ROLES_NAME = "name";
    public static final String ROLES_MEMBERS = "members";
    /**
     * Dotted attribute name for member values, as opposed to the JSON path on the next line.
     */
    public static final String ROLES_MEMBERS_VALUE = "members.value";
    /**
     * JSON path that selects the value field of every element in the members array.
     */
    public static final String ROLES_MEMBERS_JSON_PATH = "members[*].value";

    /**
     * Built with an instance initializer on an anonymous ArrayList subclass. It holds the five
     * role keys in the order category, description, displayName, id, name.
     */
    public static final List<String> ROLES_JSON_PATH =
            new ArrayList<String>() {
                {
                    add(ROLES_CATEGORY);
                    add(ROLES_DESCRIPTION);
                    add(ROLES_DISPLAYNAME);
                    add(ROLES_ID);
                    add(ROLES_NAME);

                }
            };
    public static final String UTC_TIMEZONE = "UTC";

    public static final String CONFIG_PAGE_SIZE = "pageSize";
    /**
     * Page size used when no pageSize value is configured.
     */
    public static final int DEFAULT_PAGE_SIZE = 50;
    /**
     * JSON path that selects each element of the top-level Resources array in a SCIM list
     * response.
     */
    public static final String ACCOUNT_AGG_ROOT_PATH = "$.Resources[*]";
    public static final String CONFIG_JSON_PATH_MAPPING = "jsonPathMapping";
    public static final String SPACE_SYMBOL = " ";
    public static final String EQUALS_SYMBOL = "=";
    public static final String QUESTION_SYMBOL = "?";
    public static final String AMPERSAND_SYMBOL = "&";
    /**
     * Percent-encoded " and ", for joining filter clauses inside a query string, where a raw space
     * would not be valid.
     */
    public static final String AND_SYMBOL = "%20and%20";
    public static final String SLASH_SYMBOL = "/";
    public static final String DOUBLEQOUTES_SYMBOL = "\"";

    public static final String QUERY_PARAM_START_INDEX = "startIndex";
    public static final String QUERY_PARAM_COUNT = "count";
    public static final String QUERY_PARAM_FILTER = "filter";
    public static final String ATTR_POSSIBLE_HTTP_ERROR_CODES = "possibleHttpErrorCodes";
    public static final String ATTR_POSSIBLE_HTTP_ERROR_MESSAGES = "possibleHttpErrorMessages";
    public static final String META = "meta";

    /**
     * Arrays.asList returns a fixed-size list, so adding to it or removing from it throws
     * UnsupportedOperationException.
     */
    public static final List<String> READ_ONLY_ATTR_LIST = Arrays.asList(
            new String[] { META });
    public static final String LAST_AGGREGATION_DATE_PREFIX = "lastAggregationDate_";
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd hh:mm:ss.SSS";
    public static final String CONFIG_GROUP_PAGE_SIZE = "groupPageSize";
    public static final String SKIP_ROLE_UPDATE = "skipRoleUpdate";
    public static final String READ_ONLY_ATTRS = "readOnlyAttrs";
    public static final String CONFIG_CUSTOM_TIMEOUT = "customTimeout";
    public static final String PERSON_NUMBER = "personNumber";
    /**
     * Differs from PERSON_NUMBER only in capitalisation, so the two are not interchangeable in
     * case-sensitive key lookups.
     */
    public static final String PERSON_NUMBER_USER_ACCOUNT = "PersonNumber";
    public static final String GUID_USER_ACCOUNT = "GUID";
    public static final String USER_ACCOUNTS_JSON_PATH_MAPPING = "userAccountsJsonPathMapping";

    public static final String REST_FRAMEWORK_VERSION = "REST-Framework-Version";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String APPLICATION_JSON = "application/json";
    public static final String LATEST = "latest";
    public static final String USER_ACCOUNT_API_VERSION = "userAccountApiVersion";
    /**
     * Unlike HCM_REST_API_SCIM, this path has no leading slash but has a trailing one.
     */
    public static final String HCM_REST_API_RESOURCES = "hcmRestApi/resources/";
    public static final String USER_ACCOUNTS = "/userAccounts/";
    /**
     * JSON body that sets PersonNumber to null.
     */
    public static final String REMOVE_PERSON_NUMBER_BODY = "{\"PersonNumber\": null}";
    public static final String ATTR_ACTIVE = "active";
    public static final String ATTR_PASSWORD =  "password";
    public static final String CONFIG_AUTH_TYPE = "authType";
    public static final String ERROR_UNKNOWN_HOST = "UnknownHost";
    public static final String EXCEPTION_ACCESS_TOKEN_GENERATION = "generate access token";

    public static final String AUTH_TYPE_BASIC = "Basic";
    /**
     * Status codes are stored as strings, so they match by text comparison rather than as
     * integers.
     */
    public static final String ERROR_CODE_400 = "400";
    public static final String ERROR_CODE_401 = "401";
    public static final String ERROR_CODE_403 = "403";
    public static final String ERROR_CODE_404 = "404";
    public static final String ERROR_CODE_405 = "405";
    public static final String ERROR_CODE_500 = "500";
    /**
     * Configuration keys for retry settings.
     */
    public static final String MAX_RETRY_COUNT="maxRetryCount";
    public static final String RETRY_WAIT_TIME="retryWaitTime";

    /**
     * Fragment of an error message text about the PersonNumber list-of-values binding.
     */
    public static final String ERROR_MSG_PERSONNUMBER = "Applying List binding LOV_PersonNumber with given set of values";
}
