package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * The request element; its type writes the element with the request's version.
 */
public class Change_Other_IDs_Request implements WorkdayXMLRequest {

    protected Change_Other_IDs_RequestType localChange_Other_IDs_Request;

    public void setChange_Other_IDs_Request(Change_Other_IDs_RequestType param) {
        this.localChange_Other_IDs_Request = param;
    }

    @Override
    public String toXML() {
        // With no request type set, nothing is written, not even an empty element.
        return localChange_Other_IDs_Request == null ? "" : localChange_Other_IDs_Request.toXML();
    }
}
