/*
 * Collects organization IDs in the order addID receives them and writes each one, as a typed
 * bsvc:ID element from OrganizationObjectIDType, inside one bsvc:Organization_Reference element.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.ArrayList;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Organization_Reference element of a Workday request.
 */
public class OrganizationObjectType implements WorkdayXMLRequest {

    protected List<OrganizationObjectIDType> localID;

    public void addID(OrganizationObjectIDType param) {
        // The list is created on the first add, so it stays null until then and toXML skips the
        // loop.
        if (localID == null) {
            localID = new ArrayList<>();
        }
        localID.add(param);
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Organization_Reference>");
        if (localID != null) {
            for (OrganizationObjectIDType item : localID) {
                // An ID missing its value or its type returns an empty string, so it drops out of
                // the reference, which can leave the element empty.
                xml.append(item.toXML());
            }
        }
        xml.append("</bsvc:Organization_Reference>");
        return xml.toString();
    }
}
