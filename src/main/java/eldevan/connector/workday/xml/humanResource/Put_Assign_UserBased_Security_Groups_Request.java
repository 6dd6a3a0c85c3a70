/*
 * Thin wrapper whose toXML delegates to the held request type. With nothing set it returns an
 * empty string rather than an empty element, so the request then writes no markup at all.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * The request element; its type writes the element with the request's version.
 */
public class Put_Assign_UserBased_Security_Groups_Request implements WorkdayXMLRequest {

    protected Put_Assign_UserBased_Security_Groups_RequestType localPut_Assign_UserBased_Security_Groups_Request;

    public void setPut_Assign_UserBased_Security_Groups_Request(Put_Assign_UserBased_Security_Groups_RequestType param) {
        this.localPut_Assign_UserBased_Security_Groups_Request = param;
    }

    @Override
    public String toXML() {
        return localPut_Assign_UserBased_Security_Groups_Request == null ? "" : localPut_Assign_UserBased_Security_Groups_Request.toXML();
    }
}
