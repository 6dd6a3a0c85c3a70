/*
 * Gathers security group IDs in insertion order and writes them inside one
 * bsvc:User-Based_Security_Group_Reference element. Its tag carries a hyphen that the class name
 * lacks.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.ArrayList;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:User-Based_Security_Group_Reference element of a Workday request.
 */
public class UserBased_Security_GroupObjectType implements WorkdayXMLRequest {

    protected List<UserBased_Security_GroupObjectIDType> localID;

    public void addID(UserBased_Security_GroupObjectIDType param) {
        if (localID == null) {
            localID = new ArrayList<>();
        }
        localID.add(param);
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:User-Based_Security_Group_Reference>");
        if (localID != null) {
            for (UserBased_Security_GroupObjectIDType item : localID) {
                // An ID whose value or type is null writes nothing. A null ID in the list would
                // throw here when toXML runs, not when addID stores it.
                xml.append(item.toXML());
            }
        }
        xml.append("</bsvc:User-Based_Security_Group_Reference>");
        return xml.toString();
    }
}
