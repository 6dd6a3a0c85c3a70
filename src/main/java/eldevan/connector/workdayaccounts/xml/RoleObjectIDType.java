package eldevan.connector.workdayaccounts.xml;

import connector.common.Util;

/**
 * One ID of a Workday reference: its type opens the bsvc:ID element and the value follows.
 */
public class RoleObjectIDType implements WorkdayAccountsXMLRequest {

    protected String localString;
    protected RoleReferenceEnumeration localType;

    public void setString(String param) {
        this.localString = param;
    }

    public void setType(RoleReferenceEnumeration param) {
        this.localType = param;
    }

    @Override
    public String toXML() {
        // Without a value or a type, the ID is left out entirely.
        if (localString == null || localType == null) {
            return "";
        }
        // The value is escaped here, so callers pass it unescaped.
        return localType.toXML() + Util.escapeXmlSpecialChar(localString) + "</bsvc:ID>";
    }
}
