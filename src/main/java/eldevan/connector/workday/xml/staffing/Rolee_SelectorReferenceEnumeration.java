package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

import connector.common.Util;

/**
 * A Workday reference ID type: opens the bsvc:ID element of that type, which the ID writes
 * on with its value and the closing tag.
 */
public class Rolee_SelectorReferenceEnumeration implements XmlRequest {

    protected String localRolee_SelectorReferenceEnumeration;

    public void setRolee_SelectorReferenceEnumeration(String param) {
        this.localRolee_SelectorReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        // Returns the raw, unescaped type, or null when unset.
        return localRolee_SelectorReferenceEnumeration;
    }

    @Override
    public String toXml() {
        // Writes only the opening tag, with the type escaped for the attribute. The ID appends the
        // value and the closing tag. A null type writes nothing.
        return localRolee_SelectorReferenceEnumeration == null ? "" : MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", Util.escapeXmlSpecialChar(localRolee_SelectorReferenceEnumeration));
    }
}
