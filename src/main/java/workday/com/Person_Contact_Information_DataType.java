/*
 * Groups a person's phone and email information into one element, and either part may be left out.
 * Callers set each part through its setter. serialize opens the element the caller names and
 * passes each present part to that part's own serialize under a fixed child name in the bsvc
 * namespace. It then closes the element.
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
 * Type Person_Contact_Information_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Person_Contact_Information_DataType implements ADBBean {

    /**
     * Either field may stay null, and serialize then leaves out that child element.
     */
    protected Person_Email_Information_DataType localPerson_Email_Information_Data;
    protected Person_Phone_Information_DataType localPerson_Phone_Information_Data;

    public void setPerson_Email_Information_Data(Person_Email_Information_DataType param) {
        this.localPerson_Email_Information_Data = param;
    }

    public void setPerson_Phone_Information_Data(Person_Phone_Information_DataType param) {
        this.localPerson_Phone_Information_Data = param;
    }

    public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
        return factory.createOMElement(new ADBDataSource(this, parentQName));
    }

    public XMLStreamReader getPullParser(QName qName) throws XMLStreamException {
        // Builds the element with the default Axiom factory and returns a reader over it, so the
        // content is pulled from serialize.
        return getOMElement(qName, OMAbstractFactory.getOMFactory()).getXMLStreamReader();
    }

    public void serialize(QName parentQName, XMLStreamWriter xmlWriter) throws XMLStreamException, ADBException {
        serialize(parentQName, xmlWriter, false);
    }

    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        // Phone data is written before email data whatever order the setters were called in,
        // because the child order is fixed here.
        if (localPerson_Phone_Information_Data != null) {
            localPerson_Phone_Information_Data.serialize(new QName(BsvcSerializer.NAMESPACE, "Person_Phone_Information_Data"), xmlWriter);
        }
        if (localPerson_Email_Information_Data != null) {
            localPerson_Email_Information_Data.serialize(new QName(BsvcSerializer.NAMESPACE, "Person_Email_Information_Data"), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
