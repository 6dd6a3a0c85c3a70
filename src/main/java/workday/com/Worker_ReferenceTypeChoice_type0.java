/*
 * Holds up to two alternative worker references, a contingent worker reference or an employee
 * reference, and writes whichever are set without a wrapping element of its own. It relies on the
 * enclosing bean to have opened an element, because its serialize ignores parentQName and neither
 * opens nor closes a tag.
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
 * Choice Worker_ReferenceTypeChoice_type0 of the urn:com.workday/bsvc namespace: its members are written in the element
 * of the type that holds it.
 */
@SuppressWarnings("serial")
public class Worker_ReferenceTypeChoice_type0 implements ADBBean {

    /**
     * Setting one member does not clear the other, so both can be present at once.
     */
    protected Contingent_Worker_Reference_DataType localContingent_Worker_Reference;
    protected Employee_ReferenceType localEmployee_Reference;

    public void setContingent_Worker_Reference(Contingent_Worker_Reference_DataType param) {
        // Stored as given; passing null removes this reference from the output.
        this.localContingent_Worker_Reference = param;
    }

    public void setEmployee_Reference(Employee_ReferenceType param) {
        this.localEmployee_Reference = param;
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

    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        // Every non-null member is written, contingent worker first; with neither set, nothing is
        // written at all.
        if (localContingent_Worker_Reference != null) {
            localContingent_Worker_Reference.serialize(new QName(BsvcSerializer.NAMESPACE, "Contingent_Worker_Reference"), xmlWriter);
        }
        if (localEmployee_Reference != null) {
            localEmployee_Reference.serialize(new QName(BsvcSerializer.NAMESPACE, "Employee_Reference"), xmlWriter);
        }
    }
}
