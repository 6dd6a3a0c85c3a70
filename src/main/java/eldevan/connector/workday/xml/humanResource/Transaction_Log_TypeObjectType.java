/*
 * Gathers transaction type IDs in insertion order and writes them inside one
 * bsvc:Transaction_Type_Reference element. Transaction_Type_ReferencesType lists several such
 * references.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.ArrayList;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Transaction_Type_Reference element of a Workday request.
 */
public class Transaction_Log_TypeObjectType implements WorkdayXMLRequest {

    protected List<Transaction_Log_TypeObjectIDType> localID;

    public void addID(Transaction_Log_TypeObjectIDType param) {
        if (localID == null) {
            localID = new ArrayList<>();
        }
        localID.add(param);
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Transaction_Type_Reference>");
        if (localID != null) {
            for (Transaction_Log_TypeObjectIDType item : localID) {
                // Each ID writes its typed bsvc:ID element, or nothing when its value or type is
                // unset, so an empty reference element can result.
                xml.append(item.toXML());
            }
        }
        xml.append("</bsvc:Transaction_Type_Reference>");
        return xml.toString();
    }
}
