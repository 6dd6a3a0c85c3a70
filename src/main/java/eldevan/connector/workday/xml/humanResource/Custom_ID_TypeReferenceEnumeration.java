package eldevan.connector.workday.xml.humanResource;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * The value of a Workday reference ID type, written as the text of an attribute.
 */
public class Custom_ID_TypeReferenceEnumeration implements WorkdayXMLRequest {

    protected String localCustom_ID_TypeReferenceEnumeration;

    public void setCustom_ID_TypeReferenceEnumeration(String param) {
        this.localCustom_ID_TypeReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        // The raw value, unescaped and possibly null; use toXML where it goes into XML.
        return localCustom_ID_TypeReferenceEnumeration;
    }

    @Override
    public String toXML() {
        // Null writes an empty attribute value; anything else is escaped for use inside quotes.
        return localCustom_ID_TypeReferenceEnumeration == null ? "" : Util.escapeXmlSpecialChar(localCustom_ID_TypeReferenceEnumeration);
    }
}
