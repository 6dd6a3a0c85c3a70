package eldevan.connector.workday.xml.humanResource;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * One ID of a Workday reference: its type opens the bsvc:ID element and the value follows.
 */
public class System_UserObjectIDType implements WorkdayXMLRequest {

    protected String localString;
    protected System_UserReferenceEnumeration localType;

    public void setString(String param) {
        this.localString = param;
    }

    public void setType(System_UserReferenceEnumeration param) {
        this.localType = param;
    }

    @Override
    public String toXML() {
        // A half-set ID writes nothing, since the type opens the bsvc:ID tag that this method
        // closes.
        if (localString == null || localType == null) {
            return "";
        }
        return localType.toXML() + Util.escapeXmlSpecialChar(localString) + "</bsvc:ID>";
    }
}
