package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * A Workday reference ID type: opens the bsvc:ID element of that type, which the ID writes
 * on with its value and the closing tag.
 */
public class OrganizationReferenceEnumeration implements WorkdayXMLRequest {

    protected String localOrganizationReferenceEnumeration;

    public void setOrganizationReferenceEnumeration(String param) {
        this.localOrganizationReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        return localOrganizationReferenceEnumeration;
    }

    @Override
    public String toXML() {
        // Writes only the opening bsvc:ID tag; the ID appends its value and the closing tag. When
        // unset, this gives an empty string.
        return localOrganizationReferenceEnumeration == null ? "" : MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", Util.escapeXmlSpecialChar(localOrganizationReferenceEnumeration));
    }
}
