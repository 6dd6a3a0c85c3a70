/*
 * Builds the XML text of a role-assignment event: the XML of each added role assignment, in order,
 * then an optional assignee reference, all inside one outer element. Callers fill it through the
 * add and set methods before calling toXml; child output is appended exactly as returned.
 */
package eldevan.connector.workday.xml.staffing;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the bsvc:Assign_Roles_Event_Data element of a Workday request.
 */
public class Assign_Roles_Event_DataType implements XmlRequest {

    /**
     * Created by the first add, so it stays null until then and toXml writes no assignments;
     * assignments are written in the order they were added.
     */
    protected List<Assign_Roles_Role_Assignment_DataType> localAssign_Roles_Role_Assignment_Data;
    protected Rolee_SelectorObjectType localEvent_Target_Assignee_Reference;

    public void addAssign_Roles_Role_Assignment_Data(Assign_Roles_Role_Assignment_DataType param) {
        if (localAssign_Roles_Role_Assignment_Data == null) {
            localAssign_Roles_Role_Assignment_Data = new ArrayList<>();
        }
        localAssign_Roles_Role_Assignment_Data.add(param);
    }

    public void setEvent_Target_Assignee_Reference(Rolee_SelectorObjectType param) {
        this.localEvent_Target_Assignee_Reference = param;
    }

    @Override
    public String toXml() {
        StringBuilder xml = new StringBuilder("<bsvc:Assign_Roles_Event_Data>");
        if (localAssign_Roles_Role_Assignment_Data != null) {
            for (Assign_Roles_Role_Assignment_DataType item : localAssign_Roles_Role_Assignment_Data) {
                xml.append(item.toXml());
            }
        }
        if (localEvent_Target_Assignee_Reference != null) {
            // The assignee object's XML is wrapped in a tag here, while each assignment writes its
            // own element.
            xml.append("<bsvc:Event_Target_Assignee_Reference>" + localEvent_Target_Assignee_Reference.toXml() + "</bsvc:Event_Target_Assignee_Reference>");
        }
        xml.append("</bsvc:Assign_Roles_Event_Data>");
        return xml.toString();
    }
}
