/*
 * Holds one string that toXML hands back escaped through Util.escapeXmlSpecialChar, with no
 * element around it, so the caller places it inside its own markup.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * The value of a Workday reference ID type, written as the text of an attribute.
 */
public class Integration_Document_FieldReferenceEnumeration implements WorkdayXMLRequest {

    protected String localIntegration_Document_FieldReferenceEnumeration;

    public void setIntegration_Document_FieldReferenceEnumeration(String param) {
        this.localIntegration_Document_FieldReferenceEnumeration = param;
    }

    /**
     * Returns the stored value as it is: unescaped, and null when nothing was set.
     */
    @Override
    public String toString() {
        return localIntegration_Document_FieldReferenceEnumeration;
    }

    @Override
    public String toXML() {
        // A null value becomes an empty string here rather than the text null.
        return localIntegration_Document_FieldReferenceEnumeration == null ? "" : Util.escapeXmlSpecialChar(localIntegration_Document_FieldReferenceEnumeration);
    }
}
