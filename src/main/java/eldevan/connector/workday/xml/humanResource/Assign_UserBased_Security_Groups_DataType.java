/*
 * Builds the Assign_User-Based_Security_Groups_Data element from any number of user-based security
 * group references followed by one optional Workday account reference, each written by its own
 * toXML.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.ArrayList;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Assign_User-Based_Security_Groups_Data element of a Workday request.
 */
public class Assign_UserBased_Security_Groups_DataType implements WorkdayXMLRequest {

    protected List<UserBased_Security_GroupObjectType> localUserBased_Security_Group_Reference;
    protected System_UserObjectType localWorkday_Account_Reference;

    /**
     * Creates the list on the first add, so an object that never gets a group reference writes
     * none instead of failing on a null list.
     */
    public void addUserBased_Security_Group_Reference(UserBased_Security_GroupObjectType param) {
        if (localUserBased_Security_Group_Reference == null) {
            localUserBased_Security_Group_Reference = new ArrayList<>();
        }
        localUserBased_Security_Group_Reference.add(param);
    }

    public void setWorkday_Account_Reference(System_UserObjectType param) {
        this.localWorkday_Account_Reference = param;
    }

    @Override
    public String toXML() {
        // Group references are written before the account reference whatever order the setters ran
        // in; with nothing set, the result is just the open and close tags.
        StringBuilder xml = new StringBuilder("<bsvc:Assign_User-Based_Security_Groups_Data>");
        if (localUserBased_Security_Group_Reference != null) {
            for (UserBased_Security_GroupObjectType item : localUserBased_Security_Group_Reference) {
                xml.append(item.toXML());
            }
        }
        if (localWorkday_Account_Reference != null) {
            xml.append(localWorkday_Account_Reference.toXML());
        }
        xml.append("</bsvc:Assign_User-Based_Security_Groups_Data>");
        return xml.toString();
    }
}
