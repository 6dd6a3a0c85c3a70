/*
 * Collects ID parts through addID and writes each one's XML, in the order added, between a single
 * Assignable_Role_Reference open and close tag.
 */
package eldevan.connector.workday.xml.staffing;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the bsvc:Assignable_Role_Reference element of a Workday request.
 */
public class Assignable_RoleObjectType implements XmlRequest {

    protected List<Assignable_RoleObjectIDType> localID;

    public void addID(Assignable_RoleObjectIDType param) {
        if (localID == null) {
            localID = new ArrayList<>();
        }
        localID.add(param);
    }

    @Override
    public String toXml() {
        StringBuilder xml = new StringBuilder("<bsvc:Assignable_Role_Reference>");
        // localID stays null until the first addID, so with no IDs the result is just the empty
        // open and close tag pair.
        if (localID != null) {
            for (Assignable_RoleObjectIDType item : localID) {
                xml.append(item.toXml());
            }
        }
        xml.append("</bsvc:Assignable_Role_Reference>");
        return xml.toString();
    }
}
