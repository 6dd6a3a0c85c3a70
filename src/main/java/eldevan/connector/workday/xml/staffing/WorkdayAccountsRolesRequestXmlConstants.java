/*
 * Holds the XML fragments of an Assign_Roles_Request in the bsvc namespace as string constants.
 * Each constant is either the opening or closing tag of a container, or a single element with a
 * {0} placeholder for its value. A caller builds the request by appending fragments in document
 * order, writing each PREFIX before its children and closing it with the matching SUFFIX. The
 * Business_Process_Parameters block comes before the Assign_Roles_Event_Data block. The class
 * keeps no state, and every member is a public static final String.
 */
package eldevan.connector.workday.xml.staffing;

/**
 * The {0} markers follow java.text.MessageFormat syntax, the same form WorkerObjectIDType fills
 * with MessageFormat.format. Nothing here escapes the substituted values, so XML special
 * characters have to be escaped before substitution.
 */
public class WorkdayAccountsRolesRequestXmlConstants {

	/**
	 * Opens the root element, and {0} becomes the bsvc:version attribute value. Its matching close
	 * is ASSIGN_ROLES_REQUEST_SUFFIX, which is written last.
	 */
	public static final String ASSIGN_ROLES_REQUEST_PREFIX = "<bsvc:Assign_Roles_Request bsvc:version=\"{0}\">\n";
	public static final String BUSINESS_PROCESS_PARAMETERS_PREFIX = "<bsvc:Business_Process_Parameters>\n";
	/**
	 * Filled with the flag as text; for example, true gives
	 * <bsvc:Auto_Complete>true</bsvc:Auto_Complete> plus a newline.
	 */
	public static final String AUTO_COMPLETE = "<bsvc:Auto_Complete>{0}</bsvc:Auto_Complete>\n";
	public static final String RUN_NOW = "<bsvc:Run_Now>{0}</bsvc:Run_Now>\n";
	public static final String COMMENT_DATA_PREFIX = "<bsvc:Comment_Data>\n";
	public static final String COMMENT = "<bsvc:Comment>{0}</bsvc:Comment>\n";
	public static final String WORKER_REFERENCE_PREFIX = "<bsvc:Worker_Reference>\n";
	/**
	 * Each ID element is split into two fragments: the PREFIX takes the ID type as {0} and the
	 * SUFFIX takes the value. With type Employee_ID and value 21001, the pair yields <bsvc:ID
	 * bsvc:type="Employee_ID">21001</bsvc:ID>. The prefix has no newline, so the value stays on
	 * the same line as its tag.
	 */
	public static final String WORKER_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String WORKER_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n";
	public static final String WORKER_REFERENCE_SUFFIX = "</bsvc:Worker_Reference>\n";
	public static final String COMMENT_DATA_SUFFIX = "</bsvc:Comment_Data>\n";
	public static final String BUSINESS_PROCESS_ATTACHMENT_DATA_PREFIX = "<bsvc:Business_Process_Attachment_Data>\n";
	public static final String FILE_NAME = "<bsvc:File_Name>{0}</bsvc:File_Name>\n";
	public static final String EVENT_ATTACHMENT_DESCRIPTION = "<bsvc:Event_Attachment_Description>{0}</bsvc:Event_Attachment_Description>\n";
	public static final String EVENT_ATTACHMENT_CATEGORY_REFERENCE_PREFIX = "<bsvc:Event_Attachment_Category_Reference>\n";
	/**
	 * Uses the same two-part ID pattern as WORKER_REFERENCE_ID_PREFIX, placed inside the
	 * attachment category reference.
	 */
	public static final String EVWENT_ATTACHMENT_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String EVWENT_ATTACHMENT_ID_SUFFIX = "{0}</bsvc:ID>\n";
	public static final String EVENT_ATTACHMENT_CATEGORY_REFERENCE_SUFFIX = "</bsvc:Event_Attachment_Category_Reference>\n";
	/**
	 * Unlike its neighbours, this element has no placeholder, so every request built from it
	 * carries the same fixed File value.
	 */
	public static final String FILE = "<bsvc:File>cid:810498461217</bsvc:File>\n";
	public static final String CONTENT_TYPE = "<bsvc:Content_Type>{0}</bsvc:Content_Type>\n";
	public static final String BUSINESS_PROCESS_ATTACHMENT_DATA_SUFFIX = "</bsvc:Business_Process_Attachment_Data>\n";
	public static final String BUSINESS_PROCESS_PARAMETERS_SUFFIX = "</bsvc:Business_Process_Parameters>\n";
	
	/**
	 * The second top-level child of the request. It is opened after
	 * BUSINESS_PROCESS_PARAMETERS_SUFFIX and closed by ASSIGN_ROLES_EVENT_DATA_SUFFIX.
	 */
	public static final String ASSIGN_ROLES_EVENT_DATA_PREFIX = "<bsvc:Assign_Roles_Event_Data>\n";
	public static final String EFFECTIVE_DATE = "<bsvc:Effective_Date>{0}</bsvc:Effective_Date>\n";
	public static final String EFFECTIVE_TIMEZONE_REFERENCE_PREFIX = "<bsvc:Effective_Timezone_Reference>\n";
	public static final String EFFECTIVE_TIMEZONE_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String EFFECTIVE_TIMEZONE_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n";
	public static final String EFFECTIVE_TIMEZONE_REFERENCE_SUFFIX = "</bsvc:Effective_Timezone_Reference>\n";
	public static final String EVENT_TARGET_ASSIGNEE_REFERENCE_PREFIX = "<bsvc:Event_Target_Assignee_Reference>\n";
	public static final String EVENT_TARGET_ASSIGNEE_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String EVENT_TARGET_ASSIGNEE_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n";
	public static final String EVENT_TARGET_ASSIGNEE_REFERENCE_SUFFIX = "</bsvc:Event_Target_Assignee_Reference>\n";
	public static final String REMOVE_ALL_ROLE_FOR_EVENT_TARGET_ASSIGNEE = "<bsvc:Remove_All_Role_Assignments_for_Event_Target_Assignee>{0}</bsvc:Remove_All_Role_Assignments_for_Event_Target_Assignee>\n";
	/**
	 * Opens one role assignment block. The role assigner, assignable role and assignee references
	 * below go between this fragment and ASSIGN_ROLES_ASSIGNMENT_DATA_SUFFIX.
	 */
	public static final String ASSIGN_ROLES_ASSIGNMENT_DATA_PREFIX = "<bsvc:Assign_Roles_Role_Assignment_Data>\n";
	public static final String ROLE_ASSIGNER_REFERENCE_PREFIX = "<bsvc:Role_Assigner_Reference>\n";
	public static final String ROLE_ASSIGNER_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String ROLE_ASSIGNER_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n";
	/**
	 * Unlike most suffixes, this one ends without a newline, so the next fragment starts on the
	 * same line.
	 */
	public static final String ROLE_ASSIGNER_REFERENCE_SUFFIX = "</bsvc:Role_Assigner_Reference>";
	public static final String ASSIGNABLE_ROLE_REFERENCE_PREFIX = "<bsvc:Assignable_Role_Reference>\n";
	public static final String ASSIGNABLE_ROLE_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String ASSIGNABLE_ROLE_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n";
	/**
	 * Also ends without a newline, so whatever follows, such as the remove-existing-assignees
	 * flag, continues on this line.
	 */
	public static final String ASSIGNABLE_ROLE_REFERENCE_SUFFIX = "</bsvc:Assignable_Role_Reference>";
	public static final String REMOVE_EXISTING_ASSIGNEES_FOR_ASSIGNABLE_ROLE = "<bsvc:Remove_Existing_Assignees_for_Assignable_Role_on_Role_Assigner>{0}</bsvc:Remove_Existing_Assignees_for_Assignable_Role_on_Role_Assigner>\n";
	public static final String UPDATE_LATER_DATED_ASSIGNMENTS = "<bsvc:Update_Later_Dated_Assignments>{0}</bsvc:Update_Later_Dated_Assignments>\n";
	public static final String ASSIGNEES_TO_ADD_REFERENCE_PREFIX = "<bsvc:Assignees_to_Add_Reference>\n";
	public static final String ASSIGNEES_TO_ADD_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String ASSIGNEES_TO_ADD_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n";
	public static final String ASSIGNEES_TO_ADD_REFERENCE_SUFFIX = "</bsvc:Assignees_to_Add_Reference>\n";
	public static final String ASSIGNEES_TO_REMOVE_REFERENCE_PREFIX = "<bsvc:Assignees_to_Remove_Reference>\n";
	public static final String ASSIGNEES_TO_REMOVE_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String ASSIGNEES_TO_REMOVE_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n";
	public static final String ASSIGNEES_TO_REMOVE_REFERENCE_SUFFIX = "</bsvc:Assignees_to_Remove_Reference>\n";
	public static final String SUPERVISORY_ORG_SINGLE_ASSIGNMENT_MANAGER_REFERENCE_PREFIX = "<bsvc:Supervisory_Organization_Single_Assignment_Manager_Reference>\n";
	public static final String SUPERVISORY_ORG_SINGLE_ASSIGNMENT_MANAGER_REFERENCE_ID_PREFIX = "<bsvc:ID bsvc:type=\"{0}\">";
	public static final String SUPERVISORY_ORG_SINGLE_ASSIGNMENT_MANAGER_REFERENCE_ID_SUFFIX = "{0}</bsvc:ID>\n";
	public static final String SUPERVISORY_ORG_SINGLE_ASSIGNMENT_MANAGER_REFERENCE_SUFFIX = "</bsvc:Supervisory_Organization_Single_Assignment_Manager_Reference>\n";
	public static final String REMOVE_SUPERVISORY_ORG_SINGLE_ASSIGNMENT_MANAGER = "<bsvc:Remove_Supervisory_Organization_Single_Assignment_Manager>{0}</bsvc:Remove_Supervisory_Organization_Single_Assignment_Manager>\n";

	/**
	 * Closing fragments must come in reverse order of their openings: assignment data first, then
	 * event data, then the request itself.
	 */
	public static final String ASSIGN_ROLES_ASSIGNMENT_DATA_SUFFIX = "</bsvc:Assign_Roles_Role_Assignment_Data>\n";
	public static final String ASSIGN_ROLES_EVENT_DATA_SUFFIX = "</bsvc:Assign_Roles_Event_Data>\n";

	public static final String ASSIGN_ROLES_REQUEST_SUFFIX = "</bsvc:Assign_Roles_Request>\n";
}
