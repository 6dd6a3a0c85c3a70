/*
 * Joins the XML of the Rolee_SelectorObjectIDType parts added through addID, in order, with no
 * enclosing element, so the holder writes the tag around them.
 */
package eldevan.connector.workday.xml.staffing;

import java.util.ArrayList;
import java.util.List;

/**
 * Members written inside the element of the type that holds them.
 */
public class Rolee_SelectorObjectType implements XmlRequest {

    protected List<Rolee_SelectorObjectIDType> localID;

    public void addID(Rolee_SelectorObjectIDType param) {
        if (localID == null) {
            localID = new ArrayList<>();
        }
        localID.add(param);
    }

    @Override
    public String toXml() {
        // With no IDs, or only IDs missing a value or type, the result is an empty string.
        StringBuilder xml = new StringBuilder();
        if (localID != null) {
            for (Rolee_SelectorObjectIDType item : localID) {
                xml.append(item.toXml());
            }
        }
        return xml.toString();
    }
}
