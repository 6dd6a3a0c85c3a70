/*
 * Builds a single-line XML body for a role-assignment request from a caller-supplied configuration
 * map. toXml goes through prepareRequest to getRequestBody, which reads the worker ID and type,
 * the organization ID, an optional override item and the list of role items. It turns each role
 * name into one assignment entry through prepareRoleAssignmentData. That method picks the
 * organization, wraps the role and the organizer in reference objects from the three reference
 * helpers, and marks the worker for adding or removing.
 */
package eldevan.connector.workday.xml.staffing;

import connector.common.LoggingUtil;
import connector.common.Util;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.Item;

import org.apache.commons.lang.StringEscapeUtils;

public class WorkdayAccountsRolesRequest implements XmlRequest {
	/**
	 * Only read by getRequestBody, on each toXml call, so later changes to the caller's map show
	 * up in the next request.
	 */
	private Map<String, Object> configMap = null;
	/**
	 * Passed to LoggingUtil as the source class for every debug message here.
	 */
	private Class<WorkdayAccountsRolesRequest> CLASS = WorkdayAccountsRolesRequest.class;
	
	/**
	 * Constructor
	 * @param config
	 */
	public WorkdayAccountsRolesRequest(Map<String, Object> config) {
		this.configMap = config;
	}

  
    @Override
    public String toXml() {
      return prepareRequest();
    }

    /**
     * Prepares request.
     */
    private String prepareRequest() {
      return getRequestBody();
    }

  private String getRequestBody() {
		StringBuilder requestBody = new StringBuilder();
		// The same worker type is used as the ID type of the event target and of every assignee
		// reference built further on.
		String workerType  = (String)configMap.get("WORKER_TYPE");
		Assign_Roles_Request rolesRequest = new Assign_Roles_Request();
		Assign_Roles_RequestType reqType = new Assign_Roles_RequestType();
		Business_Process_ParametersType bp = new Business_Process_ParametersType();
		// Both process flags are always set to true; no config key changes them.
		bp.setAuto_Complete(true);
		bp.setRun_Now(true);
		reqType.setBusiness_Process_Parameters(bp);
	  Assign_Roles_Event_DataType eventData  = new Assign_Roles_Event_DataType();
	  // Assigned to worker
		String assigneeID = (String)configMap.get("WORKER_ID");
		eventData.setEvent_Target_Assignee_Reference(getRoleSelectorReference(assigneeID,workerType));
	  // Role Assigner Reference
    String orgId = (String)configMap.get("Organization_Reference_ID");
    // The org id is XML-escaped once here because it is written into XML text; a value from the
    // ## split was escaped with the role name, and the override item further on is escaped where it is read.
    String escapedorgId = StringEscapeUtils.escapeXml(orgId);

    Item orgRefIdItem = null;

    // The override item is optional; when absent orgRefIdItem stays null and the configured org ID
    // is used.
    if(configMap.containsKey("Organization_Reference_ID_Item"))
    {
      orgRefIdItem = (Item)configMap.get("Organization_Reference_ID_Item");
    }

	  // Role_Items must be present, or roles.iterator() throws a NullPointerException; an empty
	  // list yields an event with no assignment entries.
	  List  roles = (List) configMap.get("Role_Items");
	  for(Iterator iterator = roles.iterator(); iterator.hasNext(); ) 
	  {
	      Assign_Roles_Role_Assignment_DataType roleAssignmentData = null;
	      Item role = (Item) iterator.next();

	      Object roleValue = role.getValue();

        // Only List and String values are handled; a role item with any other value type adds
        // nothing and is skipped without a log entry.
        if (roleValue instanceof List) 
        {
        	List roleValueList = (List) roleValue;
        	LoggingUtil.debug(CLASS, "Role value found as List : {0} ", new Object[] {roleValueList});
        	
        	for(Iterator roleValueIterator = roleValueList.iterator(); roleValueIterator.hasNext(); )  //Multi valued attribute
        	{
        		// Each element of a multi-valued role must be a String, or the cast throws
        		// ClassCastException; every element becomes its own assignment entry for the same
        		// item.
        		String roleName = (String) roleValueIterator.next();
        		String escapedroleName = StringEscapeUtils.escapeXml(roleName);
        		roleAssignmentData = prepareRoleAssignmentData(role, orgRefIdItem, escapedorgId, escapedroleName, assigneeID, workerType);
        		eventData.addAssign_Roles_Role_Assignment_Data(roleAssignmentData);
        	}
        }
        else if(roleValue instanceof String) 
        {
            LoggingUtil.debug(CLASS, "Role value found as String : {0} ", new Object[] {roleValue});

            String roleName = (String) roleValue;
            String escapedroleName = StringEscapeUtils.escapeXml(roleName);
            roleAssignmentData = prepareRoleAssignmentData(role, orgRefIdItem, escapedorgId, escapedroleName, assigneeID, workerType);
            eventData.addAssign_Roles_Role_Assignment_Data(roleAssignmentData);
        }
	  }
      reqType.setAssign_Roles_Event_Data(eventData);
  	 rolesRequest.setAssign_Roles_Request(reqType);
  	 // put version
  	 reqType.setVersion((String)configMap.get("version"));
  		// Line breaks are removed from the generated XML so the request body is one line.
  		requestBody.append(rolesRequest.toXml().replace("\n", "").replace("\r", ""));

   
    LoggingUtil.debug(CLASS, "Assign Role request Date : {0} : body: {1}", new Object[] {new Date(), requestBody});
	    return requestBody.toString();
	}
	
	/**
	 * Builds a selector holding one ID, with the assignee ID as text and workerType as its type
	 * attribute; used for the event target and for each add or remove list.
	 */
	protected Rolee_SelectorObjectType getRoleSelectorReference(String assigneeID,String workerType) {
		Rolee_SelectorObjectType selectorObjectType =new Rolee_SelectorObjectType();
		Rolee_SelectorObjectIDType assigneeRefArr	=	new Rolee_SelectorObjectIDType();
		// Assignee Reference
		Rolee_SelectorReferenceEnumeration rolee_SelectorReferenceEnumeration = new Rolee_SelectorReferenceEnumeration();
		rolee_SelectorReferenceEnumeration.setRolee_SelectorReferenceEnumeration(workerType);
		assigneeRefArr.setString(assigneeID);
		assigneeRefArr.setType(rolee_SelectorReferenceEnumeration);
		selectorObjectType.addID(assigneeRefArr);
		return selectorObjectType;
	}
	
	/**
	 * The ID type is fixed to Organization_Role_ID, so the role name passed in is sent as that
	 * kind of ID.
	 */
	protected Assignable_RoleObjectIDType getAssignableRoleReference(String roleId) {
		Assignable_RoleObjectIDType  assignable_RoleObjectIDType	=	new Assignable_RoleObjectIDType();
		Assignable_RoleReferenceEnumeration assignable_RoleReferenceEnumeration = new Assignable_RoleReferenceEnumeration();
		assignable_RoleReferenceEnumeration.setAssignable_RoleReferenceEnumeration("Organization_Role_ID");
		assignable_RoleObjectIDType.setType(assignable_RoleReferenceEnumeration);
		assignable_RoleObjectIDType.setString(roleId);;
		return assignable_RoleObjectIDType;
	}

	
	/**
	 * The ID type is fixed to Organization_Reference_ID, whatever source the org value came from.
	 */
	protected Role_AssignerObjectIDType getRoleAssignerReference(String orgId) {
		Role_AssignerObjectIDType roleAssignerIdArr	=	new Role_AssignerObjectIDType();
		Role_AssignerReferenceEnumeration role_AssignerReferenceEnumeration = new Role_AssignerReferenceEnumeration();
		role_AssignerReferenceEnumeration.setRole_AssignerReferenceEnumeration("Organization_Reference_ID");
		roleAssignerIdArr.setType(role_AssignerReferenceEnumeration);
		roleAssignerIdArr.setString(orgId);
		return roleAssignerIdArr;
	}

	protected Assign_Roles_Role_Assignment_DataType prepareRoleAssignmentData(Item role, Item orgRefIdItem, String orgId, String roleName, String assigneeID, String workerType)
	{
        String itemName = role.getName(); 
        // Only an item named ORG_ROLE##ORG_NAME (any letter case) carries the organization inside
        // the value. For example, "Manager##Sales" gives role "Manager" and org "Sales". "Manager"
        // alone keeps the configured org ID.
        if(itemName.equalsIgnoreCase("ORG_ROLE##ORG_NAME"))
        {
          LoggingUtil.debug(CLASS, "Found ORG_ROLE_ORG_NAME provisioning {0} ", new Object[] {roleName});
          // Splitting the already escaped name leaves both parts escaped; any parts after the
          // second are ignored.
          String[] splitedRoleWithOrg = roleName.split("##");
          if(!Util.isEmpty(splitedRoleWithOrg))
          {
            roleName = splitedRoleWithOrg[0];
            if(splitedRoleWithOrg.length  > 1)
            {
              orgId = splitedRoleWithOrg[1];
            }
          }
          LoggingUtil.debug(CLASS, "Extracted role name {0} and org name {1} from ORG_ROLE_ORG_NAME", new Object[] {roleName, orgId});

          // A plan-supplied organization item wins over both the configured ID and the org part
          // taken from the value.
          if(orgRefIdItem != null)
          {
            orgId = StringEscapeUtils.escapeXml((String)orgRefIdItem.getValue());
            LoggingUtil.debug(CLASS, "Found organization reference Id provided in plan : {0} ", new Object[] {orgId});
          }
        }
	  
      Assign_Roles_Role_Assignment_DataType roleAssignmentData = new Assign_Roles_Role_Assignment_DataType();
      Role_AssignerObjectType roleAssigner = new Role_AssignerObjectType();
      roleAssigner.addID(getRoleAssignerReference(orgId));
      Assignable_RoleObjectType assignableRoleReference = new Assignable_RoleObjectType();
      assignableRoleReference.addID(getAssignableRoleReference(roleName));
          
          // Only Remove puts the worker in the remove list; every other operation adds them. The
          // item must carry an operation, or equals is called on null.
          if(role.getOperation().equals(Item.Operation.Remove))
          {
            roleAssignmentData.addAssignees_to_Remove_Reference(getRoleSelectorReference(assigneeID,workerType));
          }
          else
          {
            roleAssignmentData.addAssignees_to_Add_Reference(getRoleSelectorReference(assigneeID,workerType));  
          }
          
          roleAssignmentData.setAssignable_Role_Reference(assignableRoleReference);
          roleAssignmentData.setRole_Assigner_Reference(roleAssigner);
          // Every entry is sent with the later-dated-assignments flag set to true.
          roleAssignmentData.setUpdate_Later_Dated_Assignments(true);  
          return roleAssignmentData;

	}
}
