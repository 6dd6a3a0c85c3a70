package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * A Workday reference ID type: opens the bsvc:ID element of that type, which the ID writes
 * on with its value and the closing tag.
 */
public class Transaction_Log_TypeReferenceEnumeration implements WorkdayXMLRequest {

    protected String localTransaction_Log_TypeReferenceEnumeration;

    public void setTransaction_Log_TypeReferenceEnumeration(String param) {
        this.localTransaction_Log_TypeReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        return localTransaction_Log_TypeReferenceEnumeration;
    }

    @Override
    public String toXML() {
        // Writes only the opening bsvc:ID tag; the ID appends its value and the closing tag. When
        // unset, this gives an empty string.
        return localTransaction_Log_TypeReferenceEnumeration == null ? "" : MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", Util.escapeXmlSpecialChar(localTransaction_Log_TypeReferenceEnumeration));
    }
}
