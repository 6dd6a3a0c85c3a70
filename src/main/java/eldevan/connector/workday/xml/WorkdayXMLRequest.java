package eldevan.connector.workday.xml;

/**
 * A part of a Workday SOAP request that writes itself as XML text, with the bsvc prefix of the
 * urn:com.workday/bsvc namespace that the envelope declares.
 */
public interface WorkdayXMLRequest {

    /**
     * A fragment without a namespace declaration; it is valid only inside the envelope.
     */
    String toXML();
}
