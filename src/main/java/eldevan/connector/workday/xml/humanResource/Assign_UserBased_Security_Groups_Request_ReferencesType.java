/*
 * Builds the Request_References element from every Workday account reference, in the order added,
 * followed by the members of the choice object, which carries no tag of its own. As a result,
 * group references sit beside the account references inside one Request_References element.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.ArrayList;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Request_References element of a Workday request.
 */
public class Assign_UserBased_Security_Groups_Request_ReferencesType implements WorkdayXMLRequest {

    protected List<System_UserObjectType> localWorkday_Account_Reference;
    protected Assign_UserBased_Security_Groups_Request_CriteriaTypeChoice_type0 localLocalAssign_UserBased_Security_Groups_Request_CriteriaTypeChoice_type0;

    /**
     * The list is made on the first add; later calls append and never replace earlier references.
     */
    public void addWorkday_Account_Reference(System_UserObjectType param) {
        if (localWorkday_Account_Reference == null) {
            localWorkday_Account_Reference = new ArrayList<>();
        }
        localWorkday_Account_Reference.add(param);
    }

    public void setLocalAssign_UserBased_Security_Groups_Request_CriteriaTypeChoice_type0(Assign_UserBased_Security_Groups_Request_CriteriaTypeChoice_type0 param) {
        this.localLocalAssign_UserBased_Security_Groups_Request_CriteriaTypeChoice_type0 = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Request_References>");
        if (localWorkday_Account_Reference != null) {
            for (System_UserObjectType item : localWorkday_Account_Reference) {
                xml.append(item.toXML());
            }
        }
        // Because the choice writes no wrapper, its group references follow the last account
        // reference directly; a null choice adds nothing.
        if (localLocalAssign_UserBased_Security_Groups_Request_CriteriaTypeChoice_type0 != null) {
            xml.append(localLocalAssign_UserBased_Security_Groups_Request_CriteriaTypeChoice_type0.toXML());
        }
        xml.append("</bsvc:Request_References>");
        return xml.toString();
    }
}
