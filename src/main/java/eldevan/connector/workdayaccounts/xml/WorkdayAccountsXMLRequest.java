package eldevan.connector.workdayaccounts.xml;

/**
 * A part of a Workday account request that writes itself as XML text, with the bsvc prefix of
 * the urn:com.workday/bsvc namespace that the envelope declares.
 */
public interface WorkdayAccountsXMLRequest {

    /**
     * Returns a fragment that uses the bsvc prefix without declaring it; the result may be empty.
     */
    String toXML();
}
