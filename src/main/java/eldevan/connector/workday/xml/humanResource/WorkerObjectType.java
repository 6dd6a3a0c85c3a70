/*
 * Gathers worker IDs in insertion order and writes them inside one bsvc:Worker_Reference element.
 * Worker_Request_ReferencesType writes an array of these.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.ArrayList;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Worker_Reference element of a Workday request.
 */
public class WorkerObjectType implements WorkdayXMLRequest {

    protected List<WorkerObjectIDType> localID;

    public void addID(WorkerObjectIDType param) {
        // The list is created on the first addID, so a reference with no IDs writes only the empty
        // element pair.
        if (localID == null) {
            localID = new ArrayList<>();
        }
        localID.add(param);
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Worker_Reference>");
        if (localID != null) {
            for (WorkerObjectIDType item : localID) {
                xml.append(item.toXML());
            }
        }
        xml.append("</bsvc:Worker_Reference>");
        return xml.toString();
    }
}
