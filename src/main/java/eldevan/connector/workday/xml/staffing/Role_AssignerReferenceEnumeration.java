package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

import connector.common.Util;

/**
 * A Workday reference ID type: opens the bsvc:ID element of that type, which the ID writes
 * on with its value and the closing tag.
 */
public class Role_AssignerReferenceEnumeration implements XmlRequest {

    protected String localRole_AssignerReferenceEnumeration;

    public void setRole_AssignerReferenceEnumeration(String param) {
        this.localRole_AssignerReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        // Returns the raw, unescaped type, or null when unset.
        return localRole_AssignerReferenceEnumeration;
    }

    @Override
    public String toXml() {
        // Writes only the opening tag, with the type escaped for the attribute. The ID appends the
        // value and the closing tag. A null type writes nothing.
        return localRole_AssignerReferenceEnumeration == null ? "" : MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", Util.escapeXmlSpecialChar(localRole_AssignerReferenceEnumeration));
    }
}
