/*
 * Builds a Custom_ID element whose body is optional ID data followed by an optional shared
 * reference, and whose Delete attribute appears only after setDelete.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Custom_ID element of a Workday request.
 */
public class Custom_IDType implements WorkdayXMLRequest {

    protected Custom_ID_DataType localCustom_ID_Data;
    protected Custom_Identifier_ReferenceObjectType localCustom_ID_Shared_Reference;
    protected boolean localDelete;
    /**
     * False by default, so the Delete attribute stays absent until setDelete runs, even though the
     * flag itself would read false.
     */
    protected boolean localDeleteTracker = false;

    public void setCustom_ID_Data(Custom_ID_DataType param) {
        this.localCustom_ID_Data = param;
    }

    public void setCustom_ID_Shared_Reference(Custom_Identifier_ReferenceObjectType param) {
        this.localCustom_ID_Shared_Reference = param;
    }

    public void setDelete(boolean param) {
        localDeleteTracker = true;
        this.localDelete = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Custom_ID");
        if (localDeleteTracker) {
            // setDelete(true) opens the tag as <bsvc:Custom_ID bsvc:Delete="true">; the '>' is
            // appended afterwards so that the attribute stays inside the start tag.
            xml.append(" bsvc:Delete=\"").append(String.valueOf(localDelete)).append('"');
        }
        xml.append('>');
        if (localCustom_ID_Data != null) {
            xml.append(localCustom_ID_Data.toXML());
        }
        if (localCustom_ID_Shared_Reference != null) {
            xml.append(localCustom_ID_Shared_Reference.toXML());
        }
        xml.append("</bsvc:Custom_ID>");
        return xml.toString();
    }
}
