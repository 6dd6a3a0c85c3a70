/*
 * Gathers Role_AssignerObjectIDType parts through addID and writes them in order inside one
 * bsvc:Role_Assigner_Reference element, each adding what its toXml returns.
 */
package eldevan.connector.workday.xml.staffing;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the bsvc:Role_Assigner_Reference element of a Workday request.
 */
public class Role_AssignerObjectType implements XmlRequest {

    protected List<Role_AssignerObjectIDType> localID;

    public void addID(Role_AssignerObjectIDType param) {
        if (localID == null) {
            localID = new ArrayList<>();
        }
        localID.add(param);
    }

    @Override
    public String toXml() {
        StringBuilder xml = new StringBuilder("<bsvc:Role_Assigner_Reference>");
        // localID is null until the first addID. An ID lacking a value or type writes nothing, so
        // the element can come out empty.
        if (localID != null) {
            for (Role_AssignerObjectIDType item : localID) {
                xml.append(item.toXml());
            }
        }
        xml.append("</bsvc:Role_Assigner_Reference>");
        return xml.toString();
    }
}
