/*
 * Gathers RoleObjectIDType parts through addID and writes them in order inside a
 * bsvc:Non_Worker_Reference element. Each part escapes its value and writes nothing when its value
 * or type is missing.
 */
package eldevan.connector.workdayaccounts.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the bsvc:Non_Worker_Reference element of a Workday request.
 */
public class RoleObjectType implements WorkdayAccountsXMLRequest {

    protected List<RoleObjectIDType> localID;

    public void addID(RoleObjectIDType param) {
        if (localID == null) {
            localID = new ArrayList<>();
        }
        localID.add(param);
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Non_Worker_Reference>");
        // localID is null until the first addID, so this check keeps an empty reference from
        // failing.
        if (localID != null) {
            for (RoleObjectIDType item : localID) {
                xml.append(item.toXML());
            }
        }
        xml.append("</bsvc:Non_Worker_Reference>");
        return xml.toString();
    }
}
