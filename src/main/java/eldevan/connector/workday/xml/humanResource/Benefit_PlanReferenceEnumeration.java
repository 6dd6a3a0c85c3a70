package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * A Workday reference the request carries no value of.
 */
public class Benefit_PlanReferenceEnumeration implements WorkdayXMLRequest {

    @Override
    public String toXML() {
        // Always the empty string, so nothing is written where it is used.
        StringBuilder xml = new StringBuilder();
        return xml.toString();
    }
}
