/*
 * Builds a Transaction_Date_Range_Data element from optional Effective_From and Effective_Through
 * date-times, each written in XML Schema dateTime form.
 */
package eldevan.connector.workday.xml.humanResource;

import javax.xml.bind.DatatypeConverter;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Transaction_Date_Range_Data element of a Workday request.
 */
public class Effective_And_Updated_DateTime_DataType implements WorkdayXMLRequest {

    protected java.util.Calendar localEffective_From;
    protected java.util.Calendar localEffective_Through;

    public void setEffective_From(java.util.Calendar param) {
        this.localEffective_From = param;
    }

    public void setEffective_Through(java.util.Calendar param) {
        this.localEffective_Through = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Transaction_Date_Range_Data>");
        if (localEffective_From != null) {
            // printDateTime writes the xsd:dateTime lexical form with the calendar's own time zone
            // offset, so no conversion to UTC happens here.
            xml.append("<bsvc:Effective_From>").append(DatatypeConverter.printDateTime(localEffective_From)).append("</bsvc:Effective_From>");
        }
        // Effective_From always comes before Effective_Through when both are set; either may be
        // null and is then omitted.
        if (localEffective_Through != null) {
            xml.append("<bsvc:Effective_Through>").append(DatatypeConverter.printDateTime(localEffective_Through)).append("</bsvc:Effective_Through>");
        }
        xml.append("</bsvc:Transaction_Date_Range_Data>");
        return xml.toString();
    }
}
