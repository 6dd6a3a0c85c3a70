package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * A Workday reference ID type: opens the bsvc:ID element of that type, which the ID writes
 * on with its value and the closing tag.
 */
public class UserBased_Security_GroupReferenceEnumeration implements WorkdayXMLRequest {

    protected String localUserBased_Security_GroupReferenceEnumeration;

    public void setUserBased_Security_GroupReferenceEnumeration(String param) {
        this.localUserBased_Security_GroupReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        return localUserBased_Security_GroupReferenceEnumeration;
    }

    @Override
    public String toXML() {
        // Writes only the opening bsvc:ID tag, with the value escaped; the ID appends its value
        // and the closing tag. When unset, this gives an empty string.
        return localUserBased_Security_GroupReferenceEnumeration == null ? "" : MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", Util.escapeXmlSpecialChar(localUserBased_Security_GroupReferenceEnumeration));
    }
}
