/*
 * Builds the Change_Other_IDs_Data element from an optional custom identification block and an
 * optional person reference, writing the identification data first.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Change_Other_IDs_Data element of a Workday request.
 */
public class Change_Other_IDs_Business_Process_DataType implements WorkdayXMLRequest {

    protected Custom_Identification_DataType localCustom_Identification_Data;
    protected RoleObjectType localPerson_Reference;

    public void setCustom_Identification_Data(Custom_Identification_DataType param) {
        this.localCustom_Identification_Data = param;
    }

    public void setPerson_Reference(RoleObjectType param) {
        this.localPerson_Reference = param;
    }

    @Override
    public String toXML() {
        // Either part may be null and is then skipped; with both null, the element is written with
        // only its open and close tags.
        StringBuilder xml = new StringBuilder("<bsvc:Change_Other_IDs_Data>");
        if (localCustom_Identification_Data != null) {
            xml.append(localCustom_Identification_Data.toXML());
        }
        if (localPerson_Reference != null) {
            xml.append(localPerson_Reference.toXML());
        }
        xml.append("</bsvc:Change_Other_IDs_Data>");
        return xml.toString();
    }
}
