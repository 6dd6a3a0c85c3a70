/*
 * Writes one ID of an integration document field reference as a bsvc:ID element whose attributes
 * carry the ID type and, when given, a parent ID and a parent type.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * One ID of a Workday reference: its type, and for a parent-scoped ID its parent, in the
 * attributes of the bsvc:ID element.
 */
public class Integration_Document_FieldObjectIDType implements WorkdayXMLRequest {

    protected String localParent_id;
    protected Parent_type_type0 localParent_type;
    protected String localString;
    protected Integration_Document_FieldReferenceEnumeration localType;

    public void setParent_id(String param) {
        this.localParent_id = param;
    }

    public void setParent_type(Parent_type_type0 param) {
        this.localParent_type = param;
    }

    public void setString(String param) {
        this.localString = param;
    }

    public void setType(Integration_Document_FieldReferenceEnumeration param) {
        this.localType = param;
    }

    @Override
    public String toXML() {
        // The value and the type are both required; without either, the ID writes nothing, even
        // when parent attributes are set.
        if (localString == null || localType == null) {
            return "";
        }
        // Attributes come in the order type, parent_id, parent_type; with type WID, parent_id p1
        // and value abc1, the result is <bsvc:ID bsvc:type="WID"
        // bsvc:parent_id="p1">abc1</bsvc:ID>.
        StringBuilder xml = new StringBuilder("<bsvc:ID bsvc:type=\"").append(localType.toXML()).append('"');
        if (localParent_id != null) {
            xml.append(" bsvc:parent_id=\"").append(Util.escapeXmlSpecialChar(localParent_id)).append('"');
        }
        if (localParent_type != null) {
            xml.append(" bsvc:parent_type=\"").append(localParent_type.toXML()).append('"');
        }
        return xml.append('>').append(Util.escapeXmlSpecialChar(localString)).append("</bsvc:ID>").toString();
    }
}
