/*
 * Holds one reference ID type string and hands it out either raw or escaped.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * The value of a Workday reference ID type, written as the text of an attribute.
 */
public class Custom_Identifier_ReferenceReferenceEnumeration implements WorkdayXMLRequest {

    protected String localCustom_Identifier_ReferenceReferenceEnumeration;

    public void setCustom_Identifier_ReferenceReferenceEnumeration(String param) {
        this.localCustom_Identifier_ReferenceReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        // Returns the raw value, which is null until the setter runs.
        return localCustom_Identifier_ReferenceReferenceEnumeration;
    }

    @Override
    public String toXML() {
        // Returns an empty string for an unset value, and otherwise the escaped text with no
        // surrounding tag or quotes, so the caller decides where it sits.
        return localCustom_Identifier_ReferenceReferenceEnumeration == null ? "" : Util.escapeXmlSpecialChar(localCustom_Identifier_ReferenceReferenceEnumeration);
    }
}
