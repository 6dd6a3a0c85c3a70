package eldevan.connector.workdayaccounts.xml;

/**
 * A Workday reference the request carries no value of.
 */
public class Integration_System__Audited_ObjectType implements WorkdayAccountsXMLRequest {

    @Override
    public String toXML() {
        // Always writes an empty string.
        StringBuilder xml = new StringBuilder();
        return xml.toString();
    }
}
