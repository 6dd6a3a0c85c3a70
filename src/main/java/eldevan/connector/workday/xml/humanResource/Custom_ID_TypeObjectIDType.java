package eldevan.connector.workday.xml.humanResource;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * One ID of a Workday reference: its type, and for a parent-scoped ID its parent, in the
 * attributes of the bsvc:ID element.
 */
public class Custom_ID_TypeObjectIDType implements WorkdayXMLRequest {

    protected String localString;
    protected Custom_ID_TypeReferenceEnumeration localType;

    public void setString(String param) {
        this.localString = param;
    }

    public void setType(Custom_ID_TypeReferenceEnumeration param) {
        this.localType = param;
    }

    @Override
    public String toXML() {
        // Without both a value and a type, no ID element is written at all, not a partial one.
        if (localString == null || localType == null) {
            return "";
        }
        // The type goes through toXML, not the raw toString, so it is escaped in the attribute.
        StringBuilder xml = new StringBuilder("<bsvc:ID bsvc:type=\"").append(localType.toXML()).append('"');
        return xml.append('>').append(Util.escapeXmlSpecialChar(localString)).append("</bsvc:ID>").toString();
    }
}
