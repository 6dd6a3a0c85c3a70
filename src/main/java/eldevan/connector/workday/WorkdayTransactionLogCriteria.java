/*
 * Builds the transaction-type filter for a Workday transaction log request, listing business
 * process event names the connector wants returned. getTransactionLogCriteria creates one shared
 * business-process type enumeration and passes it with each event-name field to
 * getTransactionLogTypeObjectType, which wraps the name in a single-ID reference object. The 34
 * built-in references are then appended to one container in a fixed order, followed by any
 * caller-supplied process names. The event names are public, non-final instance fields, so
 * changing one on an instance before the call changes what that call requests.
 */
package eldevan.connector.workday;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.util.List;

import workday.com.Transaction_Log_TypeObjectIDType;
import workday.com.Transaction_Log_TypeObjectType;
import workday.com.Transaction_Log_TypeReferenceEnumeration;
import workday.com.Transaction_Type_ReferencesType;

/**
 * The Class WorkdayTransactionLogCriteria.
 */
public class WorkdayTransactionLogCriteria {

    /** The logger. */
    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkdayTransactionLogCriteria.class);

    /** The transaction log type business process. */
    public String TRANSACTION_LOG_TYPE_BUSINESS_PROCESS = "Business_Process_Type";

    /** The transaction log event type hire employee. */
    public String TRANSACTION_LOG_EVENT_TYPE_HIRE_EMPLOYEE = "Hire Employee";

    /** The transaction log event type onboarding. */
    public String TRANSACTION_LOG_EVENT_TYPE_ONBOARDING = "Onboarding";

    /** The transaction log event type terminate employee. */
    public String TRANSACTION_LOG_EVENT_TYPE_TERMINATE_EMPLOYEE = "Terminate Employee";

    /** The transaction log event type personal information change. */
    public String TRANSACTION_LOG_EVENT_TYPE_PERSONAL_INFORMATION_CHANGE = "Change Personal Information";

    /** The transaction log event type contact change. */
    public String TRANSACTION_LOG_EVENT_TYPE_CONTACT_CHANGE = "Contact Information Event";

    /** The transaction log event type change job. */
    public String TRANSACTION_LOG_EVENT_TYPE_CHANGE_JOB = "Change Job";

    /** The transaction log event type change legal name. */
    public String TRANSACTION_LOG_EVENT_TYPE_CHANGE_LEGAL_NAME = "Change Legal Name";

    /** The transaction log event type change business title. */
    public String TRANSACTION_LOG_EVENT_TYPE_CHANGE_BUSINESS_TITLE = "Change Business Title";

    /** The transaction log event type retiree status. */
    public String TRANSACTION_LOG_EVENT_TYPE_RETIREE_STATUS = "Add Retiree Status";

    /** The transaction log event type organization roles. */
    public String TRANSACTION_LOG_EVENT_TYPE_ORGANIZATION_ROLES = "Assign Organization Roles";

    /** The transaction log event type change owner. */
    public String TRANSACTION_LOG_EVENT_TYPE_CHANGE_OWNER = "Change Owner";

    /** The transaction log event type assign superior. */
    public String TRANSACTION_LOG_EVENT_TYPE_ASSIGN_SUPERIOR = "Assign Superior";

    /** The transaction log event type emergency contact event. */
    public String TRANSACTION_LOG_EVENT_TYPE_EMERGENCY_CONTACT_EVENT = "EMERGENCY_CONTACT_EVENT";

    /** The transaction log event type organization assignment for worker. */
    public String TRANSACTION_LOG_EVENT_TYPE_ORGANIZATION_ASSIGNMENT_FOR_WORKER = "Change Organization Assignments for Worker";

    /**
     * Event names from here down have no Javadoc; each one is turned into a reference inside
     * getTransactionLogCriteria and is only used there.
     */
    public String TRANSACTION_LOG_EVENT_TYPE_CHANGE_PRIMARY_ADDRESS = "Change Primary Address";
    
    /**
     * The contingent-worker contract names (create, change order, end, transfer) are filtered
     * alongside the employee ones, so changes to either worker kind appear in the log.
     */
    public String TRANSACTION_LOG_EVENT_TYPE_CONTRACT_CONTINGENT_WORKER = "Contract Contingent Worker";
    public String TRANSACTION_LOG_EVENT_TYPE_CREATE_CHANGE_ORDER_FROM_CONTINGENT_WORKER_CONTRACT = "Create Change Order from Contingent Worker Contract";
    public String TRANSACTION_LOG_EVENT_TYPE_CREATE_PRIMARY_ADDRESS = "Create Primary Address";
    /**
     * Each string is sent as the ID text of a reference, so it has to match the event name exactly
     * as given, spacing and capitals included.
     */
    public String TRANSACTION_LOG_EVENT_TYPE_EDIT_WORKER_ADDITIONAL_DATA = "Edit Worker Additional Data";
    public String TRANSACTION_LOG_EVENT_TYPE_MAINTAIN_EMPLOYEE_CONTRACTS = "Maintain Employee Contracts";
    public String TRANSACTION_LOG_EVENT_TYPE_END_ADDIATIONAL_JOB = "End Additional Job";
    public String TRANSACTION_LOG_EVENT_TYPE_ADD_ADDITIONAL_JOB = "Add Additional Job";
    public String TRANSACTION_LOG_EVENT_TYPE_END_CONTINGENT_WORKER_CONTRACT = "End Contingent Worker Contract";
    public String TRANSACTION_LOG_EVENT_TYPE_CHANGE_MARITAL_STATUS = "Change Marital Status";
    /**
     * Manager and staffing moves (this line through Assign Workers) are filtered separately, each
     * with its own exact name.
     */
    public String TRANSACTION_LOG_EVENT_TYPE_MOVE_TO_NEW_MANAGER = "Move to New Manager";
    public String TRANSACTION_LOG_EVENT_TYPE_ASSIGN_WORKER = "Assign Worker";
    public String TRANSACTION_LOG_EVENT_TYPE_MOVE_WORKERS_STAFFING = "Move Workers Staffing";
    public String TRANSACTION_LOG_EVENT_TYPE_ASSIGN_WORKERS = "Assign Workers";
    /**
     * Hiring-related names such as this one are requested separately from Hire Employee and
     * Onboarding, which get added at the end of the list.
     */
    public String TRANSACTION_LOG_EVENT_TYPE_NEW_HIRE_PROVISIONING = "New Hire Provisioning";
    public String TRANSACTION_LOG_EVENT_TYPE_PREFERRED_NAME = "Change Preferred Name";
    /**
     * Resignation and transfer names complete the built-in set of 34 event names, each of which
     * gets exactly one reference.
     */
    public String TRANSACTION_LOG_EVENT_TYPE_REQUEST_WORKER = "Request Worker";
    public String TRANSACTION_LOG_EVENT_TYPE_SUBMIT_RESIGNATION = "Submit Resignation";
    public String TRANSACTION_LOG_EVENT_TYPE_TRANSFER_CONTINGENT_WORKER = "Transfer Contingent Worker";
    public String TRANSACTION_LOG_EVENT_TYPE_TRANSFER_EMPLOYEE = "Transfer Employee";
 
	
    /**
     * Instantiates a new workday transaction log criteria.
     */
    public WorkdayTransactionLogCriteria() {
    }
    
    

    /**
     * Gets the transaction log criteria.
     *
     * @param futureDataProcesses additional business processes to include
     * @return the transaction log criteria
     */
    public Transaction_Type_ReferencesType getTransactionLogCriteria(List<String> futureDataProcesses) {

    	// The container gets every reference, built-in and extra, so the caller gets one object to
    	// put in the request.
    	Transaction_Type_ReferencesType localTransaction_Type_References = new Transaction_Type_ReferencesType();
    	// One enumeration instance is built and shared by every ID made below, so all references
    	// carry the same type value; altering it after this point would change all of them at
    	// once.
    	Transaction_Log_TypeReferenceEnumeration  localType =  new Transaction_Log_TypeReferenceEnumeration();
    	// Every name in the filter is marked as a business process type, taken from the public
    	// field, not as any other kind of transaction log type.
    	localType.setTransaction_Log_TypeReferenceEnumeration(TRANSACTION_LOG_TYPE_BUSINESS_PROCESS);
    	
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Onboard = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_ONBOARDING, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_HireEmployee = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_HIRE_EMPLOYEE, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Terminate = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_TERMINATE_EMPLOYEE, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Personal_Information_Change = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_PERSONAL_INFORMATION_CHANGE, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Contact_Change = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_CONTACT_CHANGE, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Job = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_CHANGE_JOB, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Legal_Name = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_CHANGE_LEGAL_NAME, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Business_Title = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_CHANGE_BUSINESS_TITLE, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Add_Additional_Job = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_ADD_ADDITIONAL_JOB, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Add_Retiree_Status = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_RETIREE_STATUS, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Assign_Organization_Roles = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_ORGANIZATION_ROLES, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Owner = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_CHANGE_OWNER, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Assign_Superior = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_ASSIGN_SUPERIOR, localType);
    	// This reference uses the upper-case, underscore-joined value from its field, unlike the
    	// spaced names around it.
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_EMERGENCY_CONTACT_EVENT = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_EMERGENCY_CONTACT_EVENT, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Organization_Assignments_for_Worker = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_ORGANIZATION_ASSIGNMENT_FOR_WORKER, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Primary_Address = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_CHANGE_PRIMARY_ADDRESS, localType);
        
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Contract_Contingent_Worker = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_CONTRACT_CONTINGENT_WORKER, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Create_Change_Order_from_Contingent_Worker_Contract = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_CREATE_CHANGE_ORDER_FROM_CONTINGENT_WORKER_CONTRACT, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Create_Primary_Address = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_CREATE_PRIMARY_ADDRESS, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Edit_Worker_Additional_Data = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_EDIT_WORKER_ADDITIONAL_DATA, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Maintain_Employee_Contracts = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_MAINTAIN_EMPLOYEE_CONTRACTS, localType);
    	// End Additional Job is read from the field whose name is spelled differently; the ID sent
    	// is still the field's value.
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_End_Additional_Job = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_END_ADDIATIONAL_JOB, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_End_Contingent_Worker_Contract = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_END_CONTINGENT_WORKER_CONTRACT, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Marital_Status = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_CHANGE_MARITAL_STATUS, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Move_to_New_Manager = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_MOVE_TO_NEW_MANAGER, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Assign_Worker = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_ASSIGN_WORKER, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Move_Workers_Staffing = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_MOVE_WORKERS_STAFFING, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Assign_Workers = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_ASSIGN_WORKERS, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_New_Hire_Provisioning = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_NEW_HIRE_PROVISIONING, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Change_Preferred_Name = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_PREFERRED_NAME, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Request_Worker = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_REQUEST_WORKER, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Submit_Resignation = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_SUBMIT_RESIGNATION, localType);
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Transfer_Contingent_Worker = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_TRANSFER_CONTINGENT_WORKER, localType);
    	// Eighteen references in this block plus sixteen above give the 34 built-in entries.
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference_Transfer_Employee = getTransactionLogTypeObjectType(TRANSACTION_LOG_EVENT_TYPE_TRANSFER_EMPLOYEE, localType);
    	
    	
    	// Appending starts with change-type events; the container keeps each reference in the
    	// order added.
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Personal_Information_Change);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Contact_Change);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Job);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Legal_Name);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Business_Title);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Add_Additional_Job);

    	// Retiree, role, owner, superior and emergency-contact events form the next run of
    	// appends.
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Add_Retiree_Status);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Assign_Organization_Roles);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Owner);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Assign_Superior);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_EMERGENCY_CONTACT_EVENT);

    	// Organization assignment and primary address changes end the first created group.
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Organization_Assignments_for_Worker);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Primary_Address);
    	
    	// This run of 18 appends walks the second creation block in its own order.
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Contract_Contingent_Worker);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Create_Change_Order_from_Contingent_Worker_Contract);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Create_Primary_Address);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Edit_Worker_Additional_Data);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Maintain_Employee_Contracts);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_End_Additional_Job);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_End_Contingent_Worker_Contract);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Marital_Status);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Move_to_New_Manager);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Assign_Worker);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Move_Workers_Staffing);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Assign_Workers);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_New_Hire_Provisioning);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Change_Preferred_Name);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Request_Worker);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Submit_Resignation);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Transfer_Contingent_Worker);
    	// Transfer Employee is the last of the second block; it is followed by the three hire and
    	// termination references below.
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Transfer_Employee);		
    	
    	// Hire Employee, Onboarding and Terminate Employee are appended last of the built-ins,
    	// after every change-type event, although they were created first.
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_HireEmployee);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Onboard);
    	localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_Terminate);
    	
    	// Extra processes are appended only when Util.isEmpty reports the list has entries;
    	// otherwise the result holds just the 34 built-in references.
    	if(!Util.isEmpty(futureDataProcesses)) {
    		LOGGER.debug(() -> "Additional Business process list to fetch future data " + futureDataProcesses);
    		// Extra names are used as given, with no check against the built-ins. With ["Request
    		// Worker"], the result holds 35 references and Request Worker appears twice: once from
    		// its field and once here at the end.
    		for(String futureProcess : futureDataProcesses) {
    			// Each extra name gets the same shared business-process enumeration as the
    			// built-ins, so callers can pass only business process names here.
    			Transaction_Log_TypeObjectType localTransaction_Type_Reference_for_future = getTransactionLogTypeObjectType(futureProcess, localType);
    			// The lambda can capture futureProcess because the enhanced-for variable is
    			// effectively final on each pass.
    			LOGGER.debug(() -> futureProcess + " : Additional Business process added for effective/effective+updated dated delta");
    			localTransaction_Type_References.addTransaction_Type_Reference(localTransaction_Type_Reference_for_future);
    		}
    	}	
    	
		// The returned container holds the built-in references in append order and then any extra
		// names in list order.
		return localTransaction_Type_References;
    }

    /**
     * Gets the transaction log type object type.
     *
     * @param transaction_Log_TypeObjectIDType the transaction log type object ID type
     * @param localType the local type
     * @return the transaction log type object type
     */
    public Transaction_Log_TypeObjectType getTransactionLogTypeObjectType (String transaction_Log_TypeObjectIDType, Transaction_Log_TypeReferenceEnumeration  localType) {
    	// Each call returns a new reference object, so no two names share a reference, although
    	// they do share the enumeration passed in.
    	Transaction_Log_TypeObjectType localTransaction_Type_Reference = new Transaction_Log_TypeObjectType();
    	Transaction_Log_TypeObjectIDType localID = new Transaction_Log_TypeObjectIDType();
    	// The name string becomes the ID text; it is stored without trimming or checking for null
    	// or empty.
    	localID.setString(transaction_Log_TypeObjectIDType);
		// The type is set to whatever enumeration the caller passes; getTransactionLogCriteria
		// always passes its one business-process instance.
		localID.setType(localType);
		// The reference ends up with exactly one ID, pairing the name with its type.
		localTransaction_Type_Reference.addID(localID);
		
		// The reference is not yet in any container; getTransactionLogCriteria adds it to the
		// references list itself.
		return localTransaction_Type_Reference;
    }

    
}
