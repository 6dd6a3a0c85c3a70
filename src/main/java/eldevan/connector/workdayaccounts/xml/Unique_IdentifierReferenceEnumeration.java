package eldevan.connector.workdayaccounts.xml;

/**
 * A Workday reference the request carries no value of.
 */
public class Unique_IdentifierReferenceEnumeration implements WorkdayAccountsXMLRequest {

    @Override
    public String toXML() {
        // Nothing is appended, so this reference adds no text to the request.
        StringBuilder xml = new StringBuilder();
        return xml.toString();
    }
}
