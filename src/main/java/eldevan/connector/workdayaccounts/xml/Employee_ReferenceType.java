/*
 * Puts the XML of one optional integration ID reference between bsvc:Employee_Reference tags. A
 * later setIntegration_ID_Reference replaces the earlier reference.
 */
package eldevan.connector.workdayaccounts.xml;

/**
 * Writes the bsvc:Employee_Reference element of a Workday request.
 */
public class Employee_ReferenceType implements WorkdayAccountsXMLRequest {

    protected External_Integration_ID_Reference_DataType localIntegration_ID_Reference;

    public void setIntegration_ID_Reference(External_Integration_ID_Reference_DataType param) {
        this.localIntegration_ID_Reference = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Employee_Reference>");
        // Without a reference the employee element is still written, only empty.
        if (localIntegration_ID_Reference != null) {
            xml.append(localIntegration_ID_Reference.toXML());
        }
        xml.append("</bsvc:Employee_Reference>");
        return xml.toString();
    }
}
