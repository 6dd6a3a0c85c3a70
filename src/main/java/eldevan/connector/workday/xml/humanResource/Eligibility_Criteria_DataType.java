/*
 * Builds an Eligibility_Criteria_Data element around one optional field reference; when that
 * reference is null, the element is written empty.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Eligibility_Criteria_Data element of a Workday request.
 */
public class Eligibility_Criteria_DataType implements WorkdayXMLRequest {

    protected Integration_Document_FieldObjectType localField_Reference;

    public void setField_Reference(Integration_Document_FieldObjectType param) {
        this.localField_Reference = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Eligibility_Criteria_Data>");
        if (localField_Reference != null) {
            // The reference writes its own tags, so nothing else is added around it.
            xml.append(localField_Reference.toXML());
        }
        xml.append("</bsvc:Eligibility_Criteria_Data>");
        return xml.toString();
    }
}
