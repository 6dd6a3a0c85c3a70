/*
 * Writes a list of user-based security group references with no wrapping element, so they land
 * directly inside the element of whichever type calls its toXML.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.ArrayList;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Members written inside the element of the type that holds them.
 */
public class Assign_UserBased_Security_Groups_Request_CriteriaTypeChoice_type0 implements WorkdayXMLRequest {

    protected List<UserBased_Security_GroupObjectType> localUserBased_Security_Group_Reference;

    /**
     * Keeps the caller's list itself, so changes made to that list before toXML show in the
     * output; a null list writes nothing.
     */
    public void setUserBased_Security_Group_Reference(List<UserBased_Security_GroupObjectType> param) {
        this.localUserBased_Security_Group_Reference = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder();
        if (localUserBased_Security_Group_Reference != null) {
            for (UserBased_Security_GroupObjectType item : localUserBased_Security_Group_Reference) {
                xml.append(item.toXML());
            }
        }
        return xml.toString();
    }
}
