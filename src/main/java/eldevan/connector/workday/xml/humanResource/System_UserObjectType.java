/*
 * Collects account IDs in insertion order and writes each one, through System_UserObjectIDType,
 * inside one bsvc:Workday_Account_Reference element, which appears even when no ID was added.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.ArrayList;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Workday_Account_Reference element of a Workday request.
 */
public class System_UserObjectType implements WorkdayXMLRequest {

    protected List<System_UserObjectIDType> localID;

    public void addID(System_UserObjectIDType param) {
        if (localID == null) {
            localID = new ArrayList<>();
        }
        localID.add(param);
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Workday_Account_Reference>");
        if (localID != null) {
            for (System_UserObjectIDType item : localID) {
                // An ID missing its value or its type contributes an empty string and disappears
                // from the output.
                xml.append(item.toXML());
            }
        }
        xml.append("</bsvc:Workday_Account_Reference>");
        return xml.toString();
    }
}
