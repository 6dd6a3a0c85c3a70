/*
 * Writes an employee reference as an element that wraps at most one Integration_ID_Reference
 * child. The content of that child comes from External_Integration_ID_Reference_DataType.
 * getOMElement and getPullParser route through an ADBDataSource, so serialize produces the element
 * body only when it is read.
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
 * Type Employee_ReferenceType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Employee_ReferenceType implements ADBBean {

    /**
     * Optional; when it is null, the element is written with no children.
     */
    protected External_Integration_ID_Reference_DataType localIntegration_ID_Reference;

    public void setIntegration_ID_Reference(External_Integration_ID_Reference_DataType param) {
        this.localIntegration_ID_Reference = param;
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
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        // The child nests inside this element because it is written between the start and end
        // calls. Its name is fixed here and is not taken from the caller.
        if (localIntegration_ID_Reference != null) {
            localIntegration_ID_Reference.serialize(new QName(BsvcSerializer.NAMESPACE, "Integration_ID_Reference"), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
