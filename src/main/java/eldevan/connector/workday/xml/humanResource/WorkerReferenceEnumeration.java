package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * A Workday reference ID type: opens the bsvc:ID element of that type, which the ID writes
 * on with its value and the closing tag.
 */
public class WorkerReferenceEnumeration implements WorkdayXMLRequest {

    protected String localWorkerReferenceEnumeration;

    public void setWorkerReferenceEnumeration(String param) {
        this.localWorkerReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        // Returns null while no type has been set.
        return localWorkerReferenceEnumeration;
    }

    @Override
    public String toXML() {
        // When the type is null nothing is written, so no bsvc:ID element is opened. The type is
        // escaped because it sits inside a quoted attribute value.
        return localWorkerReferenceEnumeration == null ? "" : MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", Util.escapeXmlSpecialChar(localWorkerReferenceEnumeration));
    }
}
