/*
 * Builds a Custom_ID_Data element holding the ID text and then an optional ID type reference.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Custom_ID_Data element of a Workday request.
 */
public class Custom_ID_DataType implements WorkdayXMLRequest {

    protected String localID;
    protected Custom_ID_TypeObjectType localID_Type_Reference;

    public void setID(String param) {
        this.localID = param;
    }

    public void setID_Type_Reference(Custom_ID_TypeObjectType param) {
        this.localID_Type_Reference = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Custom_ID_Data>");
        // A null ID leaves out the ID element entirely, while an empty string still writes an
        // empty one; the text passes through Util.escapeXmlSpecialChar first.
        if (localID != null) {
            xml.append("<bsvc:ID>").append(Util.escapeXmlSpecialChar(localID)).append("</bsvc:ID>");
        }
        if (localID_Type_Reference != null) {
            xml.append(localID_Type_Reference.toXML());
        }
        xml.append("</bsvc:Custom_ID_Data>");
        return xml.toString();
    }
}
