package eldevan.connector.workday.xml.staffing;

import connector.common.Util;

/**
 * One ID of a Workday reference: its type opens the bsvc:ID element and the value follows.
 */
public class Rolee_SelectorObjectIDType implements XmlRequest {

    protected String localString;
    protected Rolee_SelectorReferenceEnumeration localType;

    public void setString(String param) {
        this.localString = param;
    }

    public void setType(Rolee_SelectorReferenceEnumeration param) {
        this.localType = param;
    }

    @Override
    public String toXml() {
        // Without a value or a type, the ID is left out entirely.
        if (localString == null || localType == null) {
            return "";
        }
        // The value is escaped here, so callers pass it unescaped.
        return localType.toXml() + Util.escapeXmlSpecialChar(localString) + "</bsvc:ID>";
    }
}
