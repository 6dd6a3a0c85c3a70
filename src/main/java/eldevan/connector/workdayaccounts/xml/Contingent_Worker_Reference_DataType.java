/*
 * Wraps an optional Integration_ID_Reference part in a bsvc:Contingent_Worker_Reference element.
 * When no reference is set, only the empty open and close tags are written.
 */
package eldevan.connector.workdayaccounts.xml;

/**
 * Writes the bsvc:Contingent_Worker_Reference element of a Workday request.
 */
public class Contingent_Worker_Reference_DataType implements WorkdayAccountsXMLRequest {

    protected External_Integration_ID_Reference_DataType localIntegration_ID_Reference;

    public void setIntegration_ID_Reference(External_Integration_ID_Reference_DataType param) {
        this.localIntegration_ID_Reference = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Contingent_Worker_Reference>");
        // The nested reference writes its own ID element, so the content is exactly what that
        // part's toXML returns.
        if (localIntegration_ID_Reference != null) {
            xml.append(localIntegration_ID_Reference.toXML());
        }
        xml.append("</bsvc:Contingent_Worker_Reference>");
        return xml.toString();
    }
}
