package eldevan.connector.workdayaccounts.xml;

import java.text.MessageFormat;

import connector.common.Util;

/**
 * A Workday reference ID type: opens the bsvc:ID element of that type, which the ID writes
 * on with its value and the closing tag.
 */
public class RoleReferenceEnumeration implements WorkdayAccountsXMLRequest {

    protected String localRoleReferenceEnumeration;

    public void setRoleReferenceEnumeration(String param) {
        this.localRoleReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        // Returns the raw, unescaped type, or null when unset.
        return localRoleReferenceEnumeration;
    }

    @Override
    public String toXML() {
        // Writes only the opening tag, with the type escaped for the attribute. A null type writes
        // nothing.
        return localRoleReferenceEnumeration == null ? "" : MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", Util.escapeXmlSpecialChar(localRoleReferenceEnumeration));
    }
}
