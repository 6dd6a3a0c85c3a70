package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

import connector.common.Util;

/**
 * A Workday reference ID type: opens the bsvc:ID element of that type, which the ID writes
 * on with its value and the closing tag.
 */
public class Assignable_RoleReferenceEnumeration implements XmlRequest {

    protected String localAssignable_RoleReferenceEnumeration;

    public void setAssignable_RoleReferenceEnumeration(String param) {
        this.localAssignable_RoleReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        // Returns the raw, unescaped type, or null when unset.
        return localAssignable_RoleReferenceEnumeration;
    }

    @Override
    public String toXml() {
        // Writes only the opening tag, with the type escaped for the attribute. For example, type
        // Role_ID gives <bsvc:ID bsvc:type="Role_ID">. A null type writes nothing.
        return localAssignable_RoleReferenceEnumeration == null ? "" : MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", Util.escapeXmlSpecialChar(localAssignable_RoleReferenceEnumeration));
    }
}
