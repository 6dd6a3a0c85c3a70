/*
 * Builds the XML text for one role assignment: assignees to add and to remove, an optional role
 * and assigner reference, and an optional boolean flag. The add and set methods may be called in
 * any order, but toXml writes children in a fixed sequence: add entries, remove entries, role,
 * assigner, flag. Each assignee is wrapped in an element named for its list, while the role and
 * assigner objects supply their own element.
 */
package eldevan.connector.workday.xml.staffing;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the bsvc:Assign_Roles_Role_Assignment_Data element of a Workday request.
 */
public class Assign_Roles_Role_Assignment_DataType implements XmlRequest {

    /**
     * Both lists start null and are created on the first add; duplicates are kept, so each add
     * produces one more wrapped element.
     */
    protected List<Rolee_SelectorObjectType> localAssignees_to_Add_Reference;
    protected List<Rolee_SelectorObjectType> localAssignees_to_Remove_Reference;
    protected Assignable_RoleObjectType localAssignable_Role_Reference;
    protected Role_AssignerObjectType localRole_Assigner_Reference;
    protected boolean localUpdate_Later_Dated_Assignments;
    /**
     * A primitive boolean cannot be null, so this tracker records whether the setter was called at
     * all; without it an unset flag could not be told apart from false.
     */
    protected boolean localUpdate_Later_Dated_AssignmentsTracker = false;

    public void addAssignees_to_Add_Reference(Rolee_SelectorObjectType param) {
        if (localAssignees_to_Add_Reference == null) {
            localAssignees_to_Add_Reference = new ArrayList<>();
        }
        localAssignees_to_Add_Reference.add(param);
    }

    public void addAssignees_to_Remove_Reference(Rolee_SelectorObjectType param) {
        if (localAssignees_to_Remove_Reference == null) {
            localAssignees_to_Remove_Reference = new ArrayList<>();
        }
        localAssignees_to_Remove_Reference.add(param);
    }

    public void setAssignable_Role_Reference(Assignable_RoleObjectType param) {
        this.localAssignable_Role_Reference = param;
    }

    public void setRole_Assigner_Reference(Role_AssignerObjectType param) {
        this.localRole_Assigner_Reference = param;
    }

    public void setUpdate_Later_Dated_Assignments(boolean param) {
        // Set even when param is false, so calling the setter with false still writes the element
        // with text false.
        localUpdate_Later_Dated_AssignmentsTracker = true;
        this.localUpdate_Later_Dated_Assignments = param;
    }

    @Override
    public String toXml() {
        StringBuilder xml = new StringBuilder("<bsvc:Assign_Roles_Role_Assignment_Data>");
        if (localAssignees_to_Add_Reference != null) {
            for (Rolee_SelectorObjectType item : localAssignees_to_Add_Reference) {
                xml.append("<bsvc:Assignees_to_Add_Reference>" + item.toXml() + "</bsvc:Assignees_to_Add_Reference>");
            }
        }
        if (localAssignees_to_Remove_Reference != null) {
            for (Rolee_SelectorObjectType item : localAssignees_to_Remove_Reference) {
                xml.append("<bsvc:Assignees_to_Remove_Reference>" + item.toXml() + "</bsvc:Assignees_to_Remove_Reference>");
            }
        }
        // Null references are skipped, so an assignment without a role or assigner yields only its
        // lists and flag.
        if (localAssignable_Role_Reference != null) {
            xml.append(localAssignable_Role_Reference.toXml());
        }
        if (localRole_Assigner_Reference != null) {
            xml.append(localRole_Assigner_Reference.toXml());
        }
        if (localUpdate_Later_Dated_AssignmentsTracker) {
            // String.valueOf yields true or false; setting true gives
            // <bsvc:Update_Later_Dated_Assignments>true</bsvc:Update_Later_Dated_Assignments>.
            xml.append("<bsvc:Update_Later_Dated_Assignments>").append(String.valueOf(localUpdate_Later_Dated_Assignments)).append("</bsvc:Update_Later_Dated_Assignments>");
        }
        xml.append("</bsvc:Assign_Roles_Role_Assignment_Data>");
        return xml.toString();
    }
}
