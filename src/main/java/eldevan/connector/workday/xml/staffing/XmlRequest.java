package eldevan.connector.workday.xml.staffing;

/**
 * A part of a Workday Staffing request that writes itself as XML text, with the bsvc prefix of
 * the urn:com.workday/bsvc namespace that the envelope declares.
 */
public interface XmlRequest {

    /**
     * Returns a fragment without a namespace declaration. The bsvc prefix binds only inside the
     * envelope.
     */
    String toXml();
}
