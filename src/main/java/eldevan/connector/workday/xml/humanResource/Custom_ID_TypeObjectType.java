/*
 * Builds an ID_Type_Reference element that wraps each of its custom ID type IDs in list order.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.ArrayList;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:ID_Type_Reference element of a Workday request.
 */
public class Custom_ID_TypeObjectType implements WorkdayXMLRequest {

    protected List<Custom_ID_TypeObjectIDType> localID;

    public void setID(List<Custom_ID_TypeObjectIDType> param) {
        this.localID = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:ID_Type_Reference>");
        if (localID != null) {
            // An ID missing its value or its type writes an empty string, so it drops out silently
            // and the wrapper may end up empty.
            for (Custom_ID_TypeObjectIDType item : localID) {
                xml.append(item.toXML());
            }
        }
        xml.append("</bsvc:ID_Type_Reference>");
        return xml.toString();
    }
}
