/*
 * Builds a Provider_Reference element with an optional Descriptor attribute and then the IDs of
 * the array in index order.
 */
package eldevan.connector.workday.xml.humanResource;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Provider_Reference element of a Workday request.
 */
public class External_Field_and_Parameter_Initialization_ProviderObjectType implements WorkdayXMLRequest {

    protected String localDescriptor;
    protected External_Field_and_Parameter_Initialization_ProviderObjectIDType[] localID;

    public void setDescriptor(String param) {
        this.localDescriptor = param;
    }

    public void setID(External_Field_and_Parameter_Initialization_ProviderObjectIDType[] param) {
        this.localID = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Provider_Reference");
        if (localDescriptor != null) {
            // The descriptor passes through Util.escapeXmlSpecialChar before going inside the
            // quotes; when it is null, the attribute is left out, not written empty.
            xml.append(" bsvc:Descriptor=\"").append(Util.escapeXmlSpecialChar(localDescriptor)).append('"');
        }
        xml.append('>');
        // A null array writes no IDs, and an ID with no value or no type writes nothing, so the
        // element may close with an empty body.
        if (localID != null) {
            for (External_Field_and_Parameter_Initialization_ProviderObjectIDType item : localID) {
                xml.append(item.toXML());
            }
        }
        xml.append("</bsvc:Provider_Reference>");
        return xml.toString();
    }
}
