/*
 * Writes the single IDType part inside bsvc:Integration_ID_Reference. setID replaces any earlier
 * ID, and with none set the element is written empty.
 */
package eldevan.connector.workdayaccounts.xml;

/**
 * Writes the bsvc:Integration_ID_Reference element of a Workday request.
 */
public class External_Integration_ID_Reference_DataType implements WorkdayAccountsXMLRequest {

    protected IDType localID;

    public void setID(IDType param) {
        this.localID = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Integration_ID_Reference>");
        if (localID != null) {
            xml.append(localID.toXML());
        }
        xml.append("</bsvc:Integration_ID_Reference>");
        return xml.toString();
    }
}
