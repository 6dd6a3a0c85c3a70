/*
 * Gathers the string keys, REST paths, JSON field names and one numeric default that the Meditech
 * connector shares, as static final fields with no methods or state. Several constants hold the
 * same text under different names, so code that matches on the string value cannot tell those
 * names apart.
 */
package eldevan.connector.meditech;

public class MeditechConstants {

	// Attributes
	public static final String ATTR_HOST = "host";
	/**
	 * The MIS and UNV schema mapping keys differ only by their prefix, so each schema is
	 * configured under its own key.
	 */
	public static final String ATTR_MIS_SCHEMA_MAPPINGS = "misSchemaMappings";
	public static final String ATTR_UNV_SCHEMA_MAPPINGS = "unvSchemaMappings";
	/**
	 * Operation names contain spaces and mixed case, so they must be matched exactly as written;
	 * the two aggregation names at 13 and 14 are upper case instead.
	 */
	public static final String OP_GET_ACCOUNT = "Get Account";
	public static final String OP_CREATE_UNV = "Create UNV";
	public static final String OP_CREATE_MIS = "Create MIS";
	public static final String OP_AGGREGATION = "AGGREGATION";
	public static final String OP_ROLE_AGGREGATION = "GROUP AGGREGATION";
	public static final String OP_ENABLE_DISABLE = "Enable Disable";
	public static final String OP_UPDATE_UNV = "Update UNV";
	public static final String OP_UPDATE_MIS = "Update MIS";
	public static final String OP_GET_MIS_ID = "Get Mis Id";
	public static final String SCOPE = "scope";
	public static final String MEDITECH = "Meditech";
	public static final String OBJECT_TYPE_ACCOUNT = "account";
	public static final String SEMI_COLON = ";";
	public static final String EQUALS = "=";
	public static final String CREATE_MIS_ONLY = "createMISOnly";
	public static final String CONNECTION_TIMEOUT = "connectionTimeout";
	/**
	 * This is a relative path with no leading slash that ends in a slash, unlike the endpoint
	 * paths below, which all begin with a slash.
	 */
	public static final String RESOURCE_URL = "v1/resource/view/_version/1/";
	public static final String RESOURCE = "resource";
	public static final String IMPORTS = "imports";
	public static final String ID = "id";
	public static final String URI = "uri";
	public static final String PROPERTY = "property";
	public static final String EXTRACT = "extract";
	public static final String SELECT = "select";
	public static final String RESTRICTED = "restricted";

	// Endpoints
	public static final String TEST_CONNECTION_ENDPOINT_FOR_MIS_PERSON = "/v3/mis-person?limit=1";
	public static final String CREATE_ACCOUNT_ENDPOINT_FOR_UNV_USER = "/v1/unv-user";
	public static final String CREATE_ACCOUNT_ENDPOINT_FOR_MIS_PERSON = "/v3/mis-person";
	public static final String VIEW_ENDPOINT = "/v1/view";
	/**
	 * The query value is the literal token $response.mnemonic$ rather than an actual mnemonic.
	 */
	public static final String GET_ACCOUNT_ENDPOINT_FOR_UNV_USER = "/v1/unv-user?mnemonic=$response.mnemonic$";

	// JSON Attributes
	public static final String MT = "mt";
	/**
	 * Matches the root key at 50 without the JsonPath "$." prefix.
	 */
	public static final String MIS_PERSON = "mis-person";
	public static final String PROVIDER_TYPE = "providerType";
	public static final String PROVIDER_SPECIALTIES = "providerSpecialties";
	public static final String MNEMONIC = "mnemonic";
	public static final String NAME = "name";
	/**
	 * The "$." prefix is JsonPath root syntax, whereas the unv-user root at 51 is a bare key with
	 * the same text as UNV_USER at 53.
	 */
	public static final String MIS_PERSON_ROOT_PATH = "$.mis-person";
	public static final String UNV_USER_ROOT_PATH = "unv-user";
	public static final String ETAG = "etag";
	public static final String UNV_USER = "unv-user";
	public static final String ROLE = "role";
	public static final String CREDENTIALS_ID = "credentialsId";
	public static final String NAME_PREFIX_ID = "namePrefixId";
	public static final String NAME_SUFFIX_ID = "nameSuffixId";
	public static final String ROLE_ID = "roleId";
	public static final String TYPE_ID = "typeId";
	public static final String SPECIALTIES = "specialties";
	public static final String PROVIDER = "provider";
	public static final String PRIMARY = "primary";
	public static final String DOMAIN = "domain";
	public static final String USERNAME = "username";
	
	// Account schema attributes & default values
	public static final String ACCOUNT_SCHEMA_ATTR_IS_SUPERVISOR = "isSupervisor";
	public static final String ACCOUNT_SCHEMA_ATTR_LAST_EDIT_DATE_TIME = "lastEditDateTime";
	public static final String ACCOUNT_SCHEMA_ATTR_ACTIVE = "active";
	/**
	 * Shares the value "domainAccounts" with the UNV constant at 85, so a map keyed by these names
	 * keeps only one of the two entries.
	 */
	public static final String ACCOUNT_SCHEMA_ATTR_DOMAIN_ACCOUNTS = "domainAccounts";
	/**
	 * Has the same value as PROVIDER_SPECIALTIES at 47, and the provider-type key at 72 likewise
	 * equals 46.
	 */
	public static final String ACCOUNT_SCHEMA_ATTR_PROVIDER_SPECIALITIES = "providerSpecialties";
	public static final String ACCOUNT_SCHEMA_ATTR_PROVIDER_TYPE = "providerType";
	public static final String ACCOUNT_SCHEMA_ATTR_IS_PROVIDER = "isProvider";
	public static final String ACCOUNT_SCHEMA_ATTR_UNV_ID = "unvId";
	public static final String ACCOUNT_SCHEMA_ATTR_UNV_ACTIVE = "unvActive";
	public static final String ACCOUNT_SCHEMA_ATTR_NAME_PREFIX = "namePrefix";
	public static final String ACCOUNT_SCHEMA_ATTR_NAME_SUFFIX = "nameSuffix";
	public static final String ACCOUNT_SCHEMA_ATTR_NAME_FIRST = "nameFirst";
	public static final String ACCOUNT_SCHEMA_ATTR_NAME_LAST = "nameLast";
	public static final String ACCOUNT_SCHEMA_ATTR_NAME_MIDDLE = "nameMiddle";
	public static final String ACCOUNT_SCHEMA_ATTR_NAME_OTHER_FIRST = "nameOtherFirst";
	public static final String ACCOUNT_SCHEMA_ATTR_NAME_OTHER_LAST = "nameOtherLast";
	public static final String ACCOUNT_SCHEMA_ATTR_NAME_FULL = "nameFull";
	public static final String ACCOUNT_SCHEMA_ATTR_UNV_LAST_EDIT_DATE_TIME = "unvLastEditDateTime";
	public static final String ACCOUNT_SCHEMA_ATTR_UNV_DOMAIN_ACCOUNTS = "domainAccounts";
	public static final String ACCOUNT_SCHEMA_ATTR_CREDENTIALS = "credentials";
	public static final String ACCOUNT_SCHEMA_ATTR_UNV_ETAG = "unvEtag";
	/**
	 * A hyphenated name, unlike the camelCase names of the other schema attributes.
	 */
	public static final String ACCOUNT_SCHEMA_ATTR_UNV_URI = "unv-uri";

	// Application Configuration Keys
	public static final String ATTR_PAGE_SIZE = "pageSize";
	public static final String ATTR_ACCOUNT_AGG_FILTER = "accountAggFilter";
	/**
	 * This is the only numeric constant: a page of 100 records.
	 */
	public static final int DEFAULT_PAGE_SIZE = 100;
	/**
	 * Protected rather than public, so only this package and subclasses can see it.
	 */
	protected static final String LAST_AGGREGATION_DATE = "lastAggregationDate";
	/**
	 * Same path as the mis-person create endpoint at 39; the unv-user path at 98 likewise equals
	 * 38.
	 */
	public static final String URL_GET_MIS_PERSON_ID = "/v3/mis-person";
	public static final String URL_GET_ROLE_ID = "/v1/unv-role";

	public static final String URL_GET_UNV_USER_ID = "/v1/unv-user";
	public static final String ACCOUNT_SCHEMA_UNV_ATTR_MONOGRAM = "monogram";
	public static final String CONFIG_DELTA_AGGREGATION = "deltaAggregation";
	/**
	 * Begins with "?", so it starts the query string, and the date text is appended straight after
	 * "=".
	 */
	public static final String URL_DELTA_QUERY_PARAM = "?fromDate=";
	public static final String USER_LIST="userList";
	/**
	 * Same value as ROLE at 54.
	 */
	public static final String OBJECT_TYPE_ROLE="role";
	public static final String ATTR_UNVROLES ="unvRoles";
	
	// Configuration key for the restricted mis-person update call
	public static final String UPDATE_MIS_PERSON_RESTRICTED_CALL = "updateMisPersonRestrictedCall";
}
