package eldevan.connector.workday.xml.staffing;

/**
 * A Workday reference the request carries no value of.
 */
public class WorkerReferenceEnumeration implements XmlRequest {

    @Override
    public String toXml() {
        // Always writes an empty string, so it adds nothing to the request.
        StringBuilder xml = new StringBuilder();
        return xml.toString();
    }
}
