/*
 * Builds the Get_Workers_Request element from its request criteria, response filter and response
 * group, always in that order, and skips any that are null.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Get_Workers_Request element of a Workday request.
 */
public class Get_Workers_RequestType implements WorkdayXMLRequest {

    protected Worker_Request_CriteriaType localRequest_Criteria;
    protected Response_FilterType localResponse_Filter;
    protected Worker_Response_GroupType localResponse_Group;

    public Worker_Request_CriteriaType getRequest_Criteria() {
        // Returns the stored criteria object itself, so changes made through it show in the next
        // toXML.
        return localRequest_Criteria;
    }

    public void setRequest_Criteria(Worker_Request_CriteriaType param) {
        this.localRequest_Criteria = param;
    }

    public void setResponse_Filter(Response_FilterType param) {
        this.localResponse_Filter = param;
    }

    public void setResponse_Group(Worker_Response_GroupType param) {
        this.localResponse_Group = param;
    }

    @Override
    public String toXML() {
        // The child order is fixed here, not by the order the setters ran; with all three null,
        // the element is written with an empty body.
        StringBuilder xml = new StringBuilder("<bsvc:Get_Workers_Request>");
        if (localRequest_Criteria != null) {
            xml.append(localRequest_Criteria.toXML());
        }
        if (localResponse_Filter != null) {
            xml.append(localResponse_Filter.toXML());
        }
        if (localResponse_Group != null) {
            xml.append(localResponse_Group.toXML());
        }
        xml.append("</bsvc:Get_Workers_Request>");
        return xml.toString();
    }
}
