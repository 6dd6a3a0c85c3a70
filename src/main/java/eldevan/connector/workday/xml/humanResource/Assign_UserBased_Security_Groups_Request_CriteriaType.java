/*
 * Writes an empty bsvc:Request_Criteria element, open and close tags with nothing between them,
 * since the type holds no fields.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Request_Criteria element of a Workday request.
 */
public class Assign_UserBased_Security_Groups_Request_CriteriaType implements WorkdayXMLRequest {

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Request_Criteria>");
        xml.append("</bsvc:Request_Criteria>");
        return xml.toString();
    }
}
