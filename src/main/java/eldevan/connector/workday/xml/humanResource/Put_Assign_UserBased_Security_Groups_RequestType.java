/*
 * Writes the bsvc:Put_Assign_User-Based_Security_Groups_Request element: an optional bsvc:version
 * attribute in the opening tag, then the serialized group-assignment data, then the closing tag.
 * Both members may be unset, and the opening and closing tags are still written.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Put_Assign_User-Based_Security_Groups_Request element of a Workday request.
 */
public class Put_Assign_UserBased_Security_Groups_RequestType implements WorkdayXMLRequest {

    protected Assign_UserBased_Security_Groups_DataType localAssign_UserBased_Security_Groups_Data;
    protected String localVersion;

    public void setAssign_UserBased_Security_Groups_Data(Assign_UserBased_Security_Groups_DataType param) {
        this.localAssign_UserBased_Security_Groups_Data = param;
    }

    public void setVersion(String param) {
        this.localVersion = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Put_Assign_User-Based_Security_Groups_Request");
        // The attribute appears only when a version was set. Its value is escaped through
        // Util.escapeXmlSpecialChar so that it can sit inside the double quotes.
        if (localVersion != null) {
            xml.append(" bsvc:version=\"").append(Util.escapeXmlSpecialChar(localVersion)).append('"');
        }
        // The opening tag is closed only after the optional attribute, so the attribute has to be
        // appended before this step.
        xml.append('>');
        if (localAssign_UserBased_Security_Groups_Data != null) {
            xml.append(localAssign_UserBased_Security_Groups_Data.toXML());
        }
        xml.append("</bsvc:Put_Assign_User-Based_Security_Groups_Request>");
        return xml.toString();
    }
}
