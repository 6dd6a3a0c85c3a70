package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * A Workday reference ID type: opens the bsvc:ID element of that type, which the ID writes
 * on with its value and the closing tag.
 */
public class System_UserReferenceEnumeration implements WorkdayXMLRequest {

    protected String localSystem_UserReferenceEnumeration;

    public void setSystem_UserReferenceEnumeration(String param) {
        this.localSystem_UserReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        return localSystem_UserReferenceEnumeration;
    }

    @Override
    public String toXML() {
        // Writes only the opening bsvc:ID tag; the ID appends its value and the closing tag. When
        // unset, this gives an empty string.
        return localSystem_UserReferenceEnumeration == null ? "" : MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", Util.escapeXmlSpecialChar(localSystem_UserReferenceEnumeration));
    }
}
