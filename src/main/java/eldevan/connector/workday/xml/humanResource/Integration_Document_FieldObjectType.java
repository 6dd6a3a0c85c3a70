/*
 * Wraps the XML of each field ID, in array order, in one bsvc:Field_Reference element that is
 * written even when there are no IDs.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Field_Reference element of a Workday request.
 */
public class Integration_Document_FieldObjectType implements WorkdayXMLRequest {

    protected Integration_Document_FieldObjectIDType[] localID;

    public void setID(Integration_Document_FieldObjectIDType[] param) {
        this.localID = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Field_Reference>");
        // With no array set the result is just <bsvc:Field_Reference></bsvc:Field_Reference>. A
        // null entry inside the array would throw at item.toXML().
        if (localID != null) {
            for (Integration_Document_FieldObjectIDType item : localID) {
                xml.append(item.toXML());
            }
        }
        xml.append("</bsvc:Field_Reference>");
        return xml.toString();
    }
}
