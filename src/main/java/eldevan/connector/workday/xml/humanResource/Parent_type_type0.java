package eldevan.connector.workday.xml.humanResource;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * The value of a Workday reference ID type, written as the text of an attribute.
 */
public class Parent_type_type0 implements WorkdayXMLRequest {

    protected String localParent_type_type0;

    public void setParent_type_type0(String param) {
        this.localParent_type_type0 = param;
    }

    @Override
    public String toString() {
        return localParent_type_type0;
    }

    @Override
    public String toXML() {
        // Bare escaped text, used as the bsvc:parent_type attribute value. When unset, this gives
        // an empty string.
        return localParent_type_type0 == null ? "" : Util.escapeXmlSpecialChar(localParent_type_type0);
    }
}
