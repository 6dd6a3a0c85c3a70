/*
 * Gathers the fixed strings a connector to the SAP Concur service shares: SCIM request keys and
 * schema URNs, date patterns, URL path segments, configuration keys, display labels and attribute
 * names, plus a catalogue of roles. Every field is public static final, so the class keeps no
 * changing state and needs no particular call order. The one method builds a fresh map from role
 * code to Role on each call by streaming immutable key and value entries and collecting them with
 * Collectors.toMap. Some constants hold the same text as another, and editing one does not change
 * its twin.
 */
package eldevan.connector.sapconcur;

import java.util.AbstractMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import eldevan.connector.sapconcur.dto.Role;

/**
 * The constants specific to SAPConcur connector.
 *
 */

public class SAPConcurConnectorConstants {

    /**
     * "active" is the boolean enabled flag of the core SCIM User schema. Because core attributes
     * can be named without a schema URN, this bare name works as a PATCH path by itself, unlike
     * the termination date path below, which needs its extension URN in front.
     */
    public static final String JSON_PATH_FOR_ACTIVE = "active";
    /**
     * Key of the array of operations in a SCIM PatchOp body. JSON keys are case sensitive, so the
     * capital O matters: "operations" in lower case would not name the same member.
     */
    public static final String OPERATIONS = "Operations";
    /**
     * OP, PATH and VALUE are the three members of each object in the Operations array. op names
     * the action, path picks the attribute, and value carries the new content for it.
     */
    public static final String OP = "op";
    /**
     * The target attribute of one operation. It can be a bare core name such as
     * JSON_PATH_FOR_ACTIVE or a URN-qualified name such as JSON_PATH_FOR_TERMINATIION_DATE.
     */
    public static final String PATH = "path";
    /**
     * Holds the new content for the attribute named by path. For the active flag this is a JSON
     * boolean, not the text "true" or "false".
     */
    public static final String VALUE = "value";
    /**
     * One of the SCIM patch actions, alongside add and remove. A replace overwrites whatever the
     * attribute at the given path holds with the operation's value.
     */
    public static final String REPLACE = "replace";
    /**
     * Qualified path for the termination date in the SCIM enterprise User extension: the extension
     * URN, a colon, then the attribute name. The text equals API_ATTR_USERS + COLON +
     * SCHEMA_ATTR_TERMINATION_DATE, so editing either form without the other makes them disagree.
     */
    public static final String JSON_PATH_FOR_TERMINATIION_DATE = "urn:ietf:params:scim:schemas:extension:enterprise:2.0:User:terminationDate";
    /**
     * URN that marks a body as a SCIM PatchOp message and belongs in the array under SCHEMAS.
     * Combined with the keys above, a body that sets a user inactive has the shape
     * {"schemas":[PATCH_URI],"Operations":[{"op":"replace","path":"active","value":false}]}.
     */
    public static final String PATCH_URI = "urn:ietf:params:scim:api:messages:2.0:PatchOp";
    /**
     * Key of the top-level array in which a SCIM body declares its schema URNs. Its value is an
     * array even when it holds a single URN such as PATCH_URI.
     */
    public static final String SCHEMAS = "schemas";
    /**
     * Pattern in the letter syntax that SimpleDateFormat and DateTimeFormatter share: four-digit
     * year, two-digit month and day, a literal T, then 24-hour time to the second. The Z is
     * quoted, so it is literal text and not a zone field. Parsing therefore takes the zone from
     * the formatter itself, and a formatter left on a non-UTC default zone reads a UTC stamp as
     * local time.
     */
    public static final String API_RESP_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * Begins with an asterisk. Exact String comparison treats that asterisk as an ordinary
     * character, so "Global" without it does not match.
     */
    public static final String GLOBAL = "*Global";
    public static final String ACCOUNT = "account";
    /**
     * Key text in camelCase, like the configuration keys below. Keys are compared as exact
     * strings, so the casing has to be kept when this is looked up.
     */
    public static final String AGGREGATE_INACTIVE_USERS = "aggregateInactiveUsers";
    /**
     * Despite the field name, the value is the word host, a key name, not an address.
     */
    public static final String BASE_URL = "host";
    /**
     * Separator for joining URL segments. None of the segment constants below starts with a slash,
     * so a base address that lacks a trailing slash needs this placed between it and the first
     * segment.
     */
    public static final String SLASH_SYMBOL = "/";
    /**
     * Ends with a slash, as IDENTITY and SPEND do, so these can be joined directly: PROFILE +
     * IDENTITY + V4 yields profile/identity/v4 with no doubled or missing separator.
     */
    public static final String PROFILE = "profile/";
    public static final String IDENTITY = "identity/";
    /**
     * Has no trailing slash, unlike its neighbours, so text appended after it needs SLASH_SYMBOL
     * first. For example, V4 + SLASH_SYMBOL + x gives v4/x, while V4 + x gives v4x.
     */
    public static final String V4 = "v4";
    /**
     * Trailing slash included, so a following segment can be appended directly, as with PROFILE.
     */
    public static final String SPEND = "spend/";

    /**
     * Configuration key names in camelCase, matched as exact strings.
     */
    public static final String CONFIG_COMPANY_ID = "companyId";
    public static final String CONFIG_CUSTOM_TIMEOUT = "customTimeout";
    
    /**
     * Human-readable labels written in title case with spaces, not attribute names. They cannot
     * stand in for the SCHEMA_ATTR_ names further down: DISPLAY_EMAIL is Email, while
     * SCHEMA_ATTR_EMAIL is emails.work.value.
     */
    public static final String DISPLAY_EMAIL = "Email";
	public static final String DISPLAY_LAST_NAME = "Last Name";
	public static final String DISPLAY_FIRST_NAME = "First Name";
	public static final String DISPLAY_LOGIN_NAME = "Login Name";
	public static final String DISPLAY_EMPLOYEE_ID = "Employee ID";
	/**
	 * Of these labels, only this one contains a slash. Splitting text on SLASH_SYMBOL would cut it
	 * into "Country" and "Region of Residence".
	 */
	public static final String DISPLAY_COUNTRY = "Country/Region of Residence";
	/**
	 * Same words as the attribute name reimbursementCurrency, but with a space and capitals, so
	 * the two never compare equal.
	 */
	public static final String DISPLAY_CURRENCY = "Reimbursement Currency";
	public static final String DISPLAY_LANGUAGE = "Default Language";

	/**
	 * Key names in camelCase. ROLE_NAME holds roleName, which differs from SCHEMA_ATTR_ROLE_NAME's
	 * value roles despite the similar field names.
	 */
	public static final String ROLE_NAME = "roleName";
	public static final String ROLE_GROUPS = "roleGroups";
	/**
	 * A two-character separator. "a::b".split("::") gives a and b, while splitting the same text
	 * on COLON gives a, an empty string and b, so the two separators are not interchangeable.
	 * Neither colon is a regular-expression metacharacter, so split treats both literally.
	 */
	public static final String SEP_ROLE_GRP = "::";
	public static final String GLOBAL_GRP_VAL = "";

	/**
	 * Three dot-separated parts, unlike the single-word names around it. Since String.split takes
	 * a regular expression, splitting on a bare "." matches every character and returns an empty
	 * array; "\\." is needed to get emails, work and value.
	 */
	public static final String SCHEMA_ATTR_EMAIL = "emails.work.value";
	/**
	 * Holds the same text as SCHEMA_ATTR_REIMBURSEMENT_CURR, so either field finds the same
	 * attribute, but editing one leaves the other unchanged.
	 */
	public static final String SCHEMA_ATTR_CURRENCY = "reimbursementCurrency";
	/**
	 * Same text as COUNTRY_FROM_SPEND; the two are separate fields with equal values.
	 */
	public static final String SCHEMA_ATTR_COUNTRY = "country";
	/**
	 * Plural roles, whereas ROLE_NAME is roleName. Go by the value, not the field name, when
	 * matching attributes.
	 */
	public static final String SCHEMA_ATTR_ROLE_NAME = "roles";
	/**
	 * Single colon, the joiner between a SCIM extension URN and an attribute name, as in
	 * JSON_PATH_FOR_TERMINATIION_DATE.
	 */
	public static final String COLON = ":";
	public static final String SCHEMA_ATTR_BI_MANAGER = "biManager";
	/**
	 * Same spelling as the multi-valued entitlements attribute of the SCIM User schema.
	 */
	public static final String SCHEMA_ATTR_ENTITLEMENTS = "entitlements";
	/**
	 * Title-case labels with spaces, in the same style as the DISPLAY_ group, even though
	 * DESCRIPTION, GROUP_AWARE and PRODUCT_AREA lack a shared prefix in their field names.
	 */
	public static final String ROLE_CODE = "Role Code";
	public static final String GRP_ATTR_ROLE_NAME = "Role Name";
	public static final String DESCRIPTION = "Description";
	public static final String GROUP_AWARE = "Group Aware";
	public static final String PRODUCT_AREA = "Product Area";
	/**
	 * Lower-case singular role. It differs from SCHEMA_ATTR_ROLE_NAME's plural roles, so the two
	 * do not compare equal.
	 */
	public static final String SCHEMA_OBJ_TYPE_ROLE = "role";
	/**
	 * Key names in camelCase, each ending in List.
	 */
	public static final String GROUP_NAME_LIST = "groupNameList";
	public static final String ADDITIONAL_ROLES_LIST = "additionalRolesList";
	public static final String ROLES_TO_REMOVE_LIST = "rolesToRemoveList";

	/**
	 * Two dot-separated parts, and the second equals APPROVER. As with SCHEMA_ATTR_EMAIL,
	 * splitting on the dot needs the escaped pattern "\\." because split reads its argument as a
	 * regular expression.
	 */
	public static final String SCHEMA_ATTR_APPROVERS = "report.approver";
	/**
	 * Same text as SCHEMA_ATTR_CURRENCY.
	 */
	public static final String SCHEMA_ATTR_REIMBURSEMENT_CURR = "reimbursementCurrency";
	public static final String SCHEMA_ATTR_REIMBURSEMENT_TYPE = "reimbursementType";
	public static final String SCHEMA_ATTR_LEDGER = "ledgerCode";
	public static final String SCHEMA_ATTR_CASH_ADV_ACC_CODE = "cashAdvanceAccountCode";
	/**
	 * Attribute names in camelCase.
	 */
	public static final String SCHEMA_ATTR_STARTDATE = "startDate";
	/**
	 * The tail of JSON_PATH_FOR_TERMINATIION_DATE. Renaming it without that path leaves the two
	 * out of step.
	 */
	public static final String SCHEMA_ATTR_TERMINATION_DATE = "terminationDate";
	/**
	 * Starts with a capital G, unlike the camelCase names around it. Exact matching keeps that
	 * distinction, so "groups" is a different name.
	 */
	public static final String SCHEMA_ATTR_GROUPS = "Groups";
	/**
	 * Two dot-separated parts under meta, which in SCIM is the object holding a resource's
	 * metadata. The dot needs escaping when splitting, as with SCHEMA_ATTR_EMAIL.
	 */
	public static final String SCHEMA_ATTR_STATUS_URL = "meta.statusUrl";
	/**
	 * Identical text to API_RESP_DATE_PATTERN, with the same literal Z and the same dependence on
	 * the formatter's own time zone.
	 */
	public static final String DATE_TZFORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	/**
	 * Date only, with no time part. DateFormat.parse(String) may stop before the end of its input,
	 * so a SimpleDateFormat with this pattern reads a full timestamp as that day at midnight. A
	 * DateTimeFormatter with this pattern throws on the leftover text instead.
	 */
	public static final String DATE_SIMPLE_FORMATTER = "yyyy-MM-dd";
	/**
	 * Relative path with no leading slash, so the base address it is joined to must end in a slash
	 * or be followed by SLASH_SYMBOL. Unlike the segments above, it carries no trailing slash.
	 */
	public static final String TOKEN_URL_PATH = "oauth2/v0/token";
	/**
	 * Key name written with an underscore, unlike the camelCase keys elsewhere in this class, so a
	 * camelCase spelling such as tokenUrl would not match it.
	 */
	public static final String TOKEN_URL = "token_url";
	/**
	 * Same text as SCHEMA_ATTR_COUNTRY.
	 */
	public static final String COUNTRY_FROM_SPEND = "country";
	public static final String LOCALE = "locale";
	
	/**
	 * userName is the core SCIM User attribute for the user's unique login identifier.
	 */
	public static final String USER_NAME = "userName";
	/**
	 * In SCIM, phoneNumbers, emails and addresses are multi-valued: each holds an array of objects
	 * rather than one value, and an entry can carry a primary flag whose key is PRIMARY.
	 */
	public static final String PHONE_NUMBERS = "phoneNumbers";
	public static final String EMAILS = "emails";
	public static final String ADDRESSES = "addresses";
	/**
	 * URN of the SCIM enterprise User extension. In a resource body, the extension's attributes
	 * sit inside an object under this URN used as a key, as in {"<urn>": {"terminationDate":
	 * ...}}. A PATCH path instead joins the URN and the attribute with COLON.
	 */
	public static final String API_ATTR_USERS = "urn:ietf:params:scim:schemas:extension:enterprise:2.0:User";
	/**
	 * Attribute names in camelCase.
	 */
	public static final String DATE_OF_BIRTH = "dateOfBirth";
	public static final String CUSTOM_DATA = "customData";
	/**
	 * The value repeats the field name in upper case, while SUPPORT_CUSTOM_ATTRS spells the same
	 * words in camelCase. The two are different strings and match different keys.
	 */
	public static final String CON_SAP_CONCUR_SUPPORT_CUSTOM_ATTRS = "CON_SAP_CONCUR_SUPPORT_CUSTOM_ATTRS";
	public static final String SUPPORT_CUSTOM_ATTRS = "supportCustomAttrs";
	/**
	 * The last segment of SCHEMA_ATTR_APPROVERS.
	 */
	public static final String APPROVER = "approver";
	/**
	 * Name of the SCIM sub-attribute that marks one entry of a multi-valued attribute, such as one
	 * of several emails, as the preferred entry.
	 */
	public static final String PRIMARY = "primary";

    /**
     * @return Connector specific roles.
     */
    static Map<String, Role> getSapConcurRolesMap() {

        // Each entry is an AbstractMap.SimpleImmutableEntry whose key repeats the first argument
        // passed to Role, so a lookup by role code finds the Role built with that code. A new
        // entry must keep the key and that first argument equal. The entries reject setValue with
        // UnsupportedOperationException, and the stream and every Role are built anew on each
        // call. The fifth Role argument is Y or N in most entries, though not in all.
        Stream<Map.Entry<String, Role>> roles = Stream.of(

                new AbstractMap.SimpleImmutableEntry<>("SHD_APP_CENTER_ADMIN", new Role("SHD_APP_CENTER_ADMIN",
                        "App Center Listing Administrator", "The user assigned this role can submit App Center listings. This role is only assigned to certain App Center partners.", false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_ATTENDEE_ADMIN", new Role("EXP_ATTENDEE_ADMIN",
                        "Attendee Administrator", "The user assigned this role can view, modify, and activate or inactivate any attendee record in the system. NOTE: A user cannot be assigned the EXP_ATTENDEE_ADMIN and the EXP_ATTENDEE_ADMIN_RO.", true, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_ATTENDEE_ADMIN_RO", new Role("EXP_ATTENDEE_ADMIN_RO",
                        "Attendee Administrator (Read only)", "The user assigned this role is considered a read-only auditor. The user can access and view but not modify and activate or inactivate an attendee record in the system. NOTE: A user cannot be assigned the EXP_ATTENDEE_ADMIN_RO and the EXP_ATTENDEE_ADMIN.", true, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_AUTHORIZED_APPROVER", new Role("SHD_AUTHORIZED_APPROVER",
                        "Authorized Approver", "This is special approver role. The user assigned this role can approve, with a specified limit, specific expense reports.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_BILLING_ATTRIBUTES_USER", new Role("SHD_BILLING_ATTRIBUTES_USER",
                        "Billing Attributes User", "The user assigned this role can manage billing related settings for the entity.", false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_BUDGET_ADMIN", new Role("SHD_BUDGET_ADMIN", "Budget Administrator",
                        "For Budget Insight (Legacy): The user assigned this role can set budget amounts and assign budget approvers." +
                                "For Budget: The user assigned this role can configure the Fiscal Calendar, Budget Categories, Budget Tracking Fields, Budget Items, and Budget Settings. The Budget Administrator can see the budget amounts as configured in the Budget Items, but not the budget actuals as is shown in the dashboards. Budget Administrators have access to all budget items within an entity.",
                        false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_BUDGET_APPROVER", new Role("SHD_BUDGET_APPROVER",
                        "Budget Approver/Manager", "For Budget Insight (Legacy): The user assigned this role can review and approve expense reports using real-time budget figures. " +
                                "For Budget: The user assigned this role can approve invoices, purchase requests, and expense reports and can view budgets in the budget dashboards. The Budget Approver does not have access to the budget configuration information.", false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_BUDGET_OWNER", new Role("SHD_BUDGET_OWNER",
                        "Budget Owner", "The user assigned this role owns the budget and can view budgets in the dashboards. The Budget Owner does not have access to the budget configuration information.", false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_BUDGET_VIEWER", new Role("SHD_BUDGET_VIEWER",
                        "Budget Viewer", "The user assigned this role views budgets in the dashboards. There can be one or several budget viewers. The Budget Viewer does not have access to the budget configuration information.", false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_PCARD_ADMIN", new Role("EXP_PCARD_ADMIN", "Card Program Administrator",
                        "The user assigned this role manages the company’s purchase card program and statement periods.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_PROCESSOR_CR", new Role("EXP_PROCESSOR_CR",
                        "Central Reconciliation Processor", "The user assigned this role processes (matches) invoice transactions associated with requests generated within the Request product.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("TRAVEL_USER", new Role("TRAVEL_USER", "Cliqbook User",
                        "The user assigned this role can integrate with Cliqbook service.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_CONFIG_ADMIN_CLIENT", new Role("EXP_CONFIG_ADMIN_CLIENT",
                        "Client Expense Administrator", "This custom role is not available to all clients; availability is based on the client configuration. This field combines permissions from the Expense Configuration Administrator role and the Shared Configuration Administrator. The user assigned this role can access these options (some may allow add", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("STATEMENT_APPROVER", new Role("STATEMENT_APPROVER",
                        "Company Bill Statement Approver", "The user assigned this role approves statement reports. This user must also be assigned the Expense Approver role.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("STATEMENT_PROCESSOR", new Role("STATEMENT_PROCESSOR",
                        "Company Bill Statement Processor", "The user assigned this role views and updates statement reports in Expense Processor. This user must also be assigned the Expense Processor role.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("STATEMENT_PROCESSOR_AUDITOR", new Role("STATEMENT_PROCESSOR_AUDITOR",
                        "Company Bill Statement Processor (Audit)", "The user assigned this role views statement reports in Expense Processor in read-only format. This user must also be assigned the Expense Processor (Audit) role.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("STATEMENT_PROCESSOR_ADMIN", new Role("STATEMENT_PROCESSOR_ADMIN",
                        "Company Bill Statement Processor Manager", "The user assigned this role views, updates, and deletes statement reports in Expense Processor. This user must also be assigned the Expense Processor Manager role.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("STATEMENT_USER", new Role("STATEMENT_USER",
                        "Company Bill Statement User", "The user assigned this role reviews and submits the purchasing card transactions in the statement reports. This user must also be assigned the Expense User role.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_COMPANY_INFO_ADMIN", new Role("SHD_COMPANY_INFO_ADMIN",
                        "Company Info Administrator", "The user assigned this role can update the Company Info section of the home page.", false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_COST_OBJECT_APPROVER", new Role("SHD_COST_OBJECT_APPROVER",
                        "Cost Object Approver", "This is special approver role, which is not assigned the same way as other roles.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_DATA_RETENTION_ADMIN", new Role("SHD_DATA_RETENTION_ADMIN",
                        "Data Retention Administrator", "The user assigned this role views and configures the data retention policy for the company and can hold and purge individual users.", false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_EMPLOYEE_ADMIN", new Role("SHD_EMPLOYEE_ADMIN",
                        "Employee Administrator", "The user assigned this role can add and manage employees, including assigning roles, delegates, and preferences. The user can only assign the basic user roles (Expense User, Travel User), using the check boxes on the User Details page. They may also view and optionally edit and register cars on behalf of a user. NOTE: A user cannot be assigned the SHD_EMPLOYEE_ADMIN along with the SHD_EMPLOYEE_ADMIN_RO and SHD_PASSWORD_ADMIN.", true, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_EMPLOYEE_ADMIN_RO", new Role("SHD_EMPLOYEE_ADMIN_RO",
                        "Employee Administrator (Read Only)", "The user assigned this role is considered a read-only auditor. The user can view but not add or edit employee records. NOTE: A user cannot be assigned the SHD_EMPLOYEE_ADMIN_RO along with the SHD_EMPLOYEE_ADMIN and SHD_PASSWORD_ADMIN.", true, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_APPROVER", new Role("EXP_APPROVER", "Expense Approver",
                        "The user assigned this role can approve expense reports within an assigned group.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_CASHADVANCE_ADMIN", new Role("EXP_CASHADVANCE_ADMIN",
                        "Expense Cash Advance Administrator", "The user assigned this role can view, issue, and manage cash advance requests.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_CARD_ADMIN", new Role("EXP_CARD_ADMIN", "Expense Company Card Administrator",
                        "The user assigned this role can assign and unassign company cards, and map expense types to merchant category codes.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_CONFIG_ADMIN", new Role("EXP_CONFIG_ADMIN",
                        "Expense Configuration Administrator", "This role is intended to be assigned to and used by SAP Concur internal staff only, with few exceptions. The user assigned this role can fully manage (add, edit, delete) Expense group configurations, Policies, Expense-based forms and fields, validations, and vendor lists, Expense report and authorized approver workflows, Audit rules, Expense types and expense categories, Payment types, Account codes, Exceptions, Car configuration and reimbursement, Receipt handling, including payment hold, scan configurations, receipt limits, and receipt imaging, Email reminders, Reimbursement currencies, Offline settings, Configuration change log (view only), Taxability and Deductibility Calculation Service. NOTE: A user cannot be assigned the EXP_CONFIG_ADMIN and the EXP_CONFIG_ADMIN_RO.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_CONFIG_ADMIN_RO", new Role("EXP_CONFIG_ADMIN_RO",
                        "Expense Configuration Administrator (Restricted)", "The user assigned this role can fully manage (add, edit, delete) vendor list items, authorized approvers, audit rules, account codes, exceptions, personal and company car rates, receipt handling including receipt limits, payment hold, and scan configurations, email reminders, configuration change log (view only), taxability and deductibility calculation service. NOTE: A user cannot be assigned the EXP_CONFIG_ADMIN_RO and the EXP_CONFIG_ADMIN.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_PROCESSOR", new Role("EXP_PROCESSOR", "Expense Processor",
                        "The user assigned this role can view and update expense reports within Expense Processor. The Access for Processor field limits the reports the processor can view to all reports excluding returned reports, all reports including returned reports, or only reports pending processor step and beyond. NOTE: The user should only be assigned one of the Expense Processor roles. If the user is assigned multiple Expense Processor roles, the role with the greatest level of access will be applied. The levels of access, from highest to lowest, are: Expense Processor Manager (1), Expense Processor (2). Expense Processor (Audit) role can’t be assigned along with any other Expense processor roles.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_PROCESSOR_AUDIT", new Role("EXP_PROCESSOR_AUDIT",
                        "Expense Processor (Audit)", "The user assigned this role can view expense reports within Expense Processor. NOTE: A user cannot be assigned the Expense Processor (Audit) role and any other Expense processor roles.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_PROCESSOR_ADMIN", new Role("EXP_PROCESSOR_ADMIN",
                        "Expense Processor Manager", "The user assigned this role can view, update, and delete expense reports within Expense Processor. The Access for Processor field limits the reports the processor can view all reports excluding returned reports, all reports including returned reports, or only reports pending processor step and beyond. NOTE: The user should only be assigned one of the Expense Processor roles. If the user is assigned multiple Expense Processor roles, the role with the greatest level of access will be applied. The levels of access, from highest to lowest, are: Expense Processor Manager (1), Expense Processor (2). Expense Processor (Audit) role can’t be assigned along with any other Expense processor roles.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_PROXY_USER", new Role("EXP_PROXY_USER", "Expense Proxy Logon",
                        "The user assigned this role can log on to Expense and act as a proxy user for other employees within an assigned group.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_RECEIPT_PROCESSOR", new Role("EXP_RECEIPT_PROCESSOR",
                        "Expense Receipt Processor", "The user assigned this role can update the receipt status for an expense report.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_USER", new Role("EXP_USER", "Expense User", "The user assigned this role can create and submit expense reports and cash advances if those features are used by the user’s company.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_EMPLOYEE_ADMIN", new Role("EXP_EMPLOYEE_ADMIN",
                        "Employee Admin Permission on Expense Hierarchy", "Can grant Expense Hierarchy Nodes permission to users in the Employee Admin. NOTE: Each user assigned Employee admin must also be assigned permissions for reporting (BI), expense, and payment (Invoice). These additional permissions govern the roles the employee administrator can assign for the employees in his or her assigned groups.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_FIND_ATTENDEES_USER", new Role("EXP_FIND_ATTENDEES_USER",
                        "Employee (while finding attendees)", "Role code to determine the field access while searching attendees.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_EXTRACT_ADMIN", new Role("EXP_EXTRACT_ADMIN", "Extract Administrator",
                        "Special role assigned by the SAP Concur Implementation department to clients who are transitioning from the Standard Edition to the Professional Edition. This role provides access to the File Export Configuration tool.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_FB_TAX_ADMIN", new Role("EXP_FB_TAX_ADMIN",
                        "Fringe Benefits Tax Administrator", "Along with the Tax Administration role, the user assigned this role can manage fringe-benefit tax.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_IMPORT_EXTRACT_ADMIN_RO", new Role("SHD_IMPORT_EXTRACT_ADMIN_RO",
                        "Import/Extract Monitor (formerly Integration Administrator - Restricted)", "A user assigned this role can view details of import, extract, archive, and reporting consolidation jobs, job schedule, system logs. Depending on configuration, this user may also be able to upload import files, and download extract files. NOTE: A user cannot be assigned the SHD_IMPORT_EXTRACT_ADMIN_RO and the SHD_IMPORT_EXTRACT_ADMIN(Intended to be assigned to and used by SAP Concur Internal staff only).", false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_PASSWORD_ADMIN", new Role("SHD_PASSWORD_ADMIN",
                        "Password Manager", "The user assigned this role can update passwords for Expense users. User will have read only access to the following fields on the User Details page in User Administration: Title, First Name, Middle Name, Nickname, Last Name, Suffix, and Email. Preventing Access: A module property is available to restrict this role from changing password. Please contact your SAP Concur contact to have the Password Access Restriction feature activated. NOTE: The users with Expense and either Travel or Invoice have one password for all applications. When any of the Password Manager roles changes a password, it changes for all. A user cannot be assigned the SHD_PASSWORD_ADMIN along with the SHD_EMPLOYEE_ADMIN and SHD_EMPLOYEE_ADMIN_RO.", true, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_PAYROLL_ADMIN", new Role("SHD_PAYROLL_ADMIN",
                        "Payroll Administrator", "A user assigned this role can administer Payroll Integration including payroll settings, wage types and reprocessing of failed payroll transfers.", false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_REIMBURSEMENT_AUDITOR", new Role("EXP_REIMBURSEMENT_AUDITOR",
                        "Reimbursement Auditor", "A user assigned this role can view Expense Pay functionality: Funding Accounts, Batch Configurations, Card Programs, Expense Pay Settings, Current and Historical Batch List, Daily Funding and Returned Amounts, Payment Demand List, Report Payees List, and Employee Banking Status", false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_REIMBURSEMENT_APPROVER", new Role("EXP_REIMBURSEMENT_APPROVER",
                        "Reimbursement Manager", "A user assigned this role can fully manage (add, edit, delete) Expense Pay functionality: Funding Accounts, Batch Configurations, Card Programs, and Expense Pay Settings. In addition, a user assigned this role can view the following Expense Pay details: Current and Historical Batch List, Daily Funding and Returned Amounts, Payment Demand List, and Report Payees List. Only global Reimbursement Managers can create and view payment demands: Employee Banking Status", true, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_ROLE_ADMIN", new Role("SHD_ROLE_ADMIN",
                        "Role Administrator", "A user assigned this role is granted access to the Expense, Invoice, and Request tabs through User Permissions.", true, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_CONFIG_ADMIN", new Role("SHD_CONFIG_ADMIN",
                        "Shared Configuration Administrator", "This role is intended to be assigned to and used by SAP Concur internal staff only, with few exceptions. The user assigned this role can fully manage (add, edit, delete) Feature hierarchies for Expense Reports and Vendor Invoices, Employee group configurations, including assignment of the employee form, Employee forms and fields, validations, and custom and connected lists, Expense and payment delegate configurations, Reimbursement currencies, Imaging settings, Accounting structure (ledgers), Localization tasks, Configuration change log (view only). Hierarchy segment values are used to identify the hierarchy node for which this employee has approval rights. If blank, resolves to the global group. NOTE: A user cannot be assigned the SHD_CONFIG_ADMIN and the SHD_CONFIG_ADMIN_RO.", true, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_CONFIG_ADMIN_RO", new Role("SHD_CONFIG_ADMIN_RO",
                        "Shared Configuration Administrator (Restricted)", "The user assigned this role can access locations (add or edit), view, add, edit, and delete custom list items, and view the configuration change log. NOTE: A user cannot be assigned the SHD_CONFIG_ADMIN_RO and the SHD_CONFIG_ADMIN.", true, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_TAX_ADMIN", new Role("SHD_TAX_ADMIN",
                        "Tax Administrator", "The user assigned this role can fully manage (add, edit, delete) value added tax (VAT) tax configurations, and rates. NOTE: A user cannot be assigned the SHD_TAX_ADMIN and the SHD_TAX_ADMIN_RO.", false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_TAX_ADMIN_RO", new Role("SHD_TAX_ADMIN_RO",
                        "Tax Administrator (Restricted)", "The user assigned this role can view tax configurations. NOTE: A user cannot be assigned the SHD_TAX_ADMIN_RO and the SHD_TAX_ADMIN.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_TRAINING_ADMIN", new Role("SHD_TRAINING_ADMIN",
                        "Training Administrator", "The user assigned this role can access the Training Administration tool to configure client-preferred Training landing page and the contents and contact information that displays.", false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("EXP_TRAVEL_AND_EXPENSE_USER", new Role("EXP_TRAVEL_AND_EXPENSE_USER",
                        "Travel and Expense User", "NOTE: This field is not supported.", false, "Y")),
                new AbstractMap.SimpleImmutableEntry<>("SHD_WEB_SERVICES_ADMIN", new Role("SHD_WEB_SERVICES_ADMIN",
                        "Web Services Administrator", "The user assigned this role can access the Partner Application Administration page to register or enable partner applications to access the company’s data using SAP Concur web services. The partner applications are required for some integrations, and do not appear in the SAP Concur App Center. They may also access the Manage User Apps page to restrict the User applications in the SAP Concur App Center for their company’s users, as well as Enable Enterprise partner applications within the SAP Concur App Center.", false, "SAP Concur Connect")),
                new AbstractMap.SimpleImmutableEntry<>("REQ_PROCESSOR_ADMIN", new Role("REQ_PROCESSOR_ADMIN",
                        "Request Administrator", "This is one of the Request processor roles. The user assigned this role can view and fully manage virtually all requests. NOTE: A user cannot be assigned the REQ_PROCESSOR_ADMIN along with the REQ_PROCESSOR_AUDIT, REQ_PROCESSOR and REQ_RISK_ADMIN.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REQ_APPROVER", new Role("REQ_APPROVER", "Request Approver", "The user assigned this role can approve requests within their assigned group.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REQ_PROCESSOR_AUDIT", new Role("REQ_PROCESSOR_AUDIT", "Request Auditor",
                        "This is one of the Request processor roles. This is a read-only role. The client can assign this role to TMCs, to its own internal travel agent(s), or to any other user that needs read-only access to requests. NOTE: A user cannot be assigned the REQ_PROCESSOR_AUDIT along with the REQ_PROCESSOR_ADMIN, REQ_PROCESSOR and REQ_RISK_ADMIN.",
                        true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REQ_CONFIG_ADMIN", new Role("REQ_CONFIG_ADMIN",
                        "Request Configuration Administrator", "This role is intended to be assigned to and used by SAP Concur internal staff only, with few exceptions. The user assigned this role can fully manage (add, edit, delete) all request-related features on the Request Admin menu. NOTE: A user cannot be assigned the REQ_CONFIG_ADMIN and the REQ_CONFIG_ADMIN_RO.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REQ_CONFIG_ADMIN_RO", new Role("REQ_CONFIG_ADMIN_RO",
                        "Request Configuration Administrator (restricted)", "The user assigned this role can fully manage (add, edit, delete) list management, locations, segment types, and travel agency offices. NOTE: A user cannot be assigned the REQ_CONFIG_ADMIN_RO and the REQ_CONFIG_ADMIN.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REQ_EVENT_ADMIN", new Role("REQ_EVENT_ADMIN", "Request Event Manager",
                        "The user assigned this role can create a primary event request for multiple event attendees. This role must be assigned with the Request Proxy Logon role.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REQ_PROXY_USER", new Role("REQ_PROXY_USER", "Request Proxy Logon",
                        "The user assigned this role can log on to Request and act as a proxy user for other employees within an assigned group.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REQ_USER", new Role("REQ_USER", "Request User",
                        "The user assigned this role can create and submit requests.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REQ_RISK_ADMIN", new Role("REQ_RISK_ADMIN", "Risk Manager", "This permission appears only if Request is integrated with Concur Risk Management. The user assigned this role can process requests waiting for Risk Manager processing and view submitted requests with risk. NOTE: A user cannot be assigned the REQ_RISK_ADMIN along with the REQ_PROCESSOR_ADMIN, REQ_PROCESSOR_AUDIT and REQ_PROCESSOR.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REQ_PROCESSOR", new Role("REQ_PROCESSOR", "TMC Agent", "This is one of the Request processor roles. The client assigns this role to one or more agents of its Travel Management Company (TMC) or to the client’s internal travel agent(s). In some regions, it is appropriate for the TMC Agent to access the request after the user submits it but before the approver receives it. This way, the TMC Agent can add", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PURCH_RECEIVER", new Role("INV_PURCH_RECEIVER", "Central Receiver",
                        "The user assigned this role can add, edit, and delete purchase order receipts and receipt images. However, they cannot transmit or process purchase orders or invoices.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_IC_VERIFIER", new Role("INV_IC_VERIFIER", "Client Managed Capture Verifier",
                        "The user assigned this role can verify the output of invoices in the client-managed version of Capture Processing.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_EMPLOYEE_ADMIN", new Role("INV_EMPLOYEE_ADMIN",
                        "Employee Admin Permission on Invoice Hierarchy", "The user assigned this role can grant Invoice Hierarchy Nodes permission to users in the Employee Admin. NOTE: Each user assigned employee admin must also be assigned permissions for reporting (BI), expense, and payment (Invoice). These additional permissions govern the roles the employee administrator can assign for the employees in his or her assigned groups.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_AP_USER", new Role("INV_AP_USER", "Invoice AP User",
                        "The user assigned this role can create, assign, and reassign invoices. They can also reassign a different policy to an invoice and restore deleted invoices.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_APPROVER", new Role("INV_APPROVER", "Invoice Approver",
                        "The user assigned this role can to approve invoices within an assigned group.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_CONFIG_ADMIN", new Role("INV_CONFIG_ADMIN", "Invoice(Payment) Configuration Administrator",
                        "This role is intended to be assigned to and used by SAP Concur internal staff only, with few exceptions. The user assigned this role can fully manage (add, edit, delete) Invoice group configurations, Policies, Invoice-based forms, fields, and validations, Invoice and authorized approver workflows, Audit rules, Expense types, Account codes and account code hierarchy, Exceptions, Image handling, including scan configurations, invoice imaging, vendor imaging, Email reminders, Company Info, Configuration change log (view only). NOTE: A user cannot be assigned the INV_CONFIG_ADMIN and the INV_CONFIG_ADMIN_RO.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_CONFIG_ADMIN_RO", new Role("INV_CONFIG_ADMIN_RO",
                        "Invoice (Payment) Configuration Administrator (Restricted)", "The user assigned this role can fully manage (add, edit, delete) authorized approvers, audit rules, account codes, exceptions, expense types, scan configurations, email reminders, and configuration change log (view only). NOTE: A user cannot be assigned the INV_CONFIG_ADMIN_RO and the INV_CONFIG_ADMIN.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PMT_MANAGER", new Role("INV_PMT_MANAGER", "Invoice Payment Manager",
                        "The user assigned this role can fully manage (add, edit, delete) authorized approvers, audit rules, account codes, exceptions, expense types, scan configurations, email reminders, and configuration change log (view only). NOTE: A user cannot be assigned the INV_CONFIG_ADMIN_RO and the INV_CONFIG_ADMIN.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_IMAGE_PROCESSOR", new Role("INV_IMAGE_PROCESSOR", "Invoice Image Processor",
                        "The user assigned this role can update the status of receipt and invoice images.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PROCESSOR", new Role("INV_PROCESSOR", "Invoice(Payment) Processor",
                        "The user assigned this role an view and update invoices within Invoice Processor. They may also assign or reassign invoices, and restore deleted invoices. NOTE: A user cannot be assigned the INV_PROCESSOR along with the INV_PROCESSOR_MANAGER and INV_PROCESSOR_AUDIT.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PROCESSOR_AUDIT", new Role("INV_PROCESSOR_AUDIT",
                        "Invoice(Payment) Processor (Audit)", "The user assigned this role can view invoices within Invoice Processor. NOTE: A user cannot be assigned the INV_PROCESSOR_AUDIT along with the INV_PROCESSOR_MANAGER and INV_PROCESSOR.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PROCESSOR_MANAGER", new Role("INV_PROCESSOR_MANAGER",
                        "Invoice(Payment) Processor Manager", "The user assigned this role can view, update, and delete invoices within Invoice Processor. NOTE: A user cannot be assigned the INV_PROCESSOR_MANAGER along with the INV_PROCESSOR_AUDIT and INV_PROCESSOR.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PROXY_USER", new Role("INV_PROXY_USER", "Invoice(Payment) Proxy Logon",
                        "The user assigned this role can log on to Vendor Invoices and act as a proxy user for other employees within an assigned group.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PURCH_USER", new Role("INV_PURCH_USER", "Invoice Purchasing User",
                        "The user assigned this role cannot create and submit invoices but can be granted rights to change form field values to adjust totals, etc. in Invoice Purchase Order. NOTE: This role is available only to users of Invoice.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_RECEIPT_PROCESSOR", new Role("INV_RECEIPT_PROCESSOR",
                        "Invoice(Payment) Receipt Processor", "The user assigned this role can view and update invoices in Invoice Received status within Invoice Processor.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_TAX_ADMIN", new Role("INV_TAX_ADMIN",
                        "Invoice Tax Administrator", "The user assigned this role can configure and activate the Tax Administration tool.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PMT_USER", new Role("INV_PMT_USER", "Invoice User", "The user assigned this role can create and submit invoices.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_VENDOR_ADMIN", new Role("INV_VENDOR_ADMIN",
                        "Invoice Vendor Manager", "The user assigned this role can work with vendors, including approving new vendors, working with the master list, and mapping vendors.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PURCH_ORDER_PROCESSOR", new Role("INV_PURCH_ORDER_PROCESSOR",
                        "Invoice Vendor Manager", "The user assigned this role can work with vendors, including approving new vendors, working with the master list, and mapping vendors.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PURCH_ORDER_PROCESSOR_AUDIT", new Role("INV_PURCH_ORDER_PROCESSOR_AUDIT",
                        "Purchase Order Processor (Audit)", "The user assigned this role can view purchase orders within the purchase order processor and can view receipts within the purchase order processor. receipts.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PURCH_REQ_APPROVER", new Role("INV_PURCH_REQ_APPROVER",
                        "Purchase Request Approver", "The user assigned this role can approve purchase requests in the Purchase Request module.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PURCH_REQ_PROCESSOR", new Role("INV_PURCH_REQ_PROCESSOR",
                        "Purchase Request Processor", "The user assigned this role can process purchase requests in the Purchase Request module.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PURCH_REQ_PROCESSOR_AUDIT", new Role("INV_PURCH_REQ_PROCESSOR_AUDIT",
                        "Purchase Request Processor (Audit)", "The user assigned this role can view purchase requests within the purchase request processor.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PURCH_REQ_PROXY_USER", new Role("INV_PURCH_REQ_PROXY_USER",
                        "Purchase Request Proxy Logon", "The user assigned this role can log on to Purchase Request and act as a proxy user for other employees within an assigned group. NOTE: This role may proxy for any user assigned the Purchase Request User role.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_PURCH_REQ_USER", new Role("INV_PURCH_REQ_USER",
                        "Purchase Request User", "The user assigned this role can create purchase requests in the Purchase Request module.", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("INV_RECEIPT_USER", new Role("INV_RECEIPT_USER", "Receipt User",
                        "The user assigned this role can enter, update, and delete receipt data for their own purchase orders.", false, "N")),

                new AbstractMap.SimpleImmutableEntry<>("BUDGET_REPORTING_USER", new Role("BUDGET_REPORTING_USER",
                        "Budget Role for Cognos", "The user assigned this role can access the Budget module in the Analysis/Intelligence data model.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REPORTING_BUSINESS_AUTHOR", new Role("REPORTING_BUSINESS_AUTHOR",
                        "Cognos Business Author", "The user assigned this role can use Analysis/Intelligence to view data for reports submitted at all hierarchical levels within their assigned groups (as well as any data not group-related). The user is assigned the Business license type, which restricts the features to which they have access. They may also run existing reports, create new reports or modify existing basic reports using the basic tool, Query Studio. NOTE: A user cannot be assigned this role and the Cognos Professional Author or Cognos Consumer roles, only one of these three may be assigned.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REPORTING_CONSUMER", new Role("REPORTING_CONSUMER", "Cognos Consumer",
                        "The user assigned this role can use Analysis/Intelligence to view data for reports submitted at all hierarchical levels within their assigned groups (as well as any data not group-related). The user is assigned the Consumer license type, which further restricts the features to which they have access. They may also run existing reports, with read-only access. NOTE: A user cannot be assigned this role and the Cognos Professional Author or Cognos Business Author roles, only one of these three may be assigned.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REPORTING_PRO_AUTHOR", new Role("REPORTING_PRO_AUTHOR", "Cognos Professional Author",
                        "The user assigned this role can use Analysis/Intelligence to view data for reports submitted at all hierarchical levels (no group assignment required). The user is assigned the Professional license type, which allows access to all features. They may also run existing reports, create new reports or modify existing basic reports using the basic tool, Query Studio, and create new reports or modify existing basic reports using the advanced tool, Report Studio. They can also schedule automatic report runs.", true, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REPORTING_CONFIG_ADMIN", new Role("REPORTING_CONFIG_ADMIN",
                        "Consolidation Configuration Administrator", "This role is used by companies using the Reporting Database that wish to consolidate the data from the current version and previous versions. The user assigned this role can map expense types and custom fields to a single consolidated definition, and adjust other consolidation settings. NOTE: This role does not include access to Analysis", false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REPORTING_HIST_DATA_USER", new Role("REPORTING_HIST_DATA_USER", "Cognos Hist Data Access", "Cognos Hist Data Access.",
                        false, "N")),
                new AbstractMap.SimpleImmutableEntry<>("REPORTING_EMPLOYEE_ADMIN", new Role("REPORTING_EMPLOYEE_ADMIN",
                        "Employee Admin Permission on Reporting Hierarchy", "The user assigned this role can grant Reporting Hierarchy Nodes permission to users in the Employee Admin. NOTE: Each user assigned Employee admin must also be assigned permissions for reporting (BI), expense, and payment (Invoice). These additional permissions govern the roles the employee administrator can assign for the employees in his or her assigned groups.", true, "N"))
        );

        // Collectors.toMap throws IllegalStateException if two entries share a key; the keys
        // listed here are all distinct, so a new entry must not repeat one. It also throws
        // NullPointerException for a null value, which no entry here has. The type, mutability and
        // iteration order of the returned map are not specified, so callers should not rely on
        // entries coming back in the order they are listed. A code that is not listed has no entry
        // at all.
        return roles
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

    }
}
