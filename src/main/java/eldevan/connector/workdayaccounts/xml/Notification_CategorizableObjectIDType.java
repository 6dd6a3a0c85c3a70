package eldevan.connector.workdayaccounts.xml;

/**
 * A Workday reference the request carries no value of.
 */
public class Notification_CategorizableObjectIDType implements WorkdayAccountsXMLRequest {

    @Override
    public String toXML() {
        // Always writes an empty string.
        StringBuilder xml = new StringBuilder();
        return xml.toString();
    }
}
