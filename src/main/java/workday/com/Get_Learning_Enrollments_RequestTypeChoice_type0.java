/*
 * Holds the single choice member of a learning-enrollments request, the request criteria. It
 * writes that member as a child of whatever element the caller already has open on the writer,
 * with no enclosing element of its own.
 */
package workday.com;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBDataSource;
import org.apache.axis2.databinding.ADBException;

/**
 * Choice Get_Learning_Enrollments_RequestTypeChoice_type0 of the urn:com.workday/bsvc namespace: its members are written in the element
 * of the type that holds it.
 */
@SuppressWarnings("serial")
public class Get_Learning_Enrollments_RequestTypeChoice_type0 implements ADBBean {

    protected Learning_Enrollment_Request_CriteriaType localRequest_Criteria;

    public void setRequest_Criteria(Learning_Enrollment_Request_CriteriaType param) {
        this.localRequest_Criteria = param;
    }

    public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
        return factory.createOMElement(new ADBDataSource(this, parentQName));
    }

    public XMLStreamReader getPullParser(QName qName) throws XMLStreamException {
        return getOMElement(qName, OMAbstractFactory.getOMFactory()).getXMLStreamReader();
    }

    public void serialize(QName parentQName, XMLStreamWriter xmlWriter) throws XMLStreamException, ADBException {
        serialize(parentQName, xmlWriter, false);
    }

    /**
     * Opens and closes nothing and never uses parentQName, so it must run while the holder's
     * element is open. With no criteria set it writes nothing at all.
     */
    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        if (localRequest_Criteria != null) {
            // Criteria are emitted under the fixed local name Request_Criteria in the service
            // namespace.
            localRequest_Criteria.serialize(new QName(BsvcSerializer.NAMESPACE, "Request_Criteria"), xmlWriter);
        }
    }
}
