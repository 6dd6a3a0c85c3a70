/*
 * Holds a person reference, an event effective date and person contact data, and writes them as
 * one XML element whose name the caller supplies. Callers fill the fields through the setters.
 * They then either call serialize with a StAX writer, or call getOMElement, which wraps the bean
 * in an ADBDataSource so that Axiom runs serialize only when the element's content is read.
 * getPullParser takes the getOMElement route with the default Axiom factory. A field left null is
 * left out of the output.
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
import org.apache.axis2.databinding.utils.ConverterUtil;

/**
 * Type Change_Home_Contact_Information_Business_Process_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Change_Home_Contact_Information_Business_Process_DataType implements ADBBean {

    protected java.util.Date localEvent_Effective_Date;
    protected Person_Contact_Information_DataType localPerson_Contact_Information_Data;
    protected RoleObjectType localPerson_Reference;

    public void setEvent_Effective_Date(java.util.Date param) {
        this.localEvent_Effective_Date = param;
    }

    public void setPerson_Contact_Information_Data(Person_Contact_Information_DataType param) {
        this.localPerson_Contact_Information_Data = param;
    }

    public void setPerson_Reference(RoleObjectType param) {
        this.localPerson_Reference = param;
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
     * The serializeType flag is never read, so both overloads give the same XML, and the element
     * name comes entirely from parentQName.
     */
    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        // The order of these three checks sets the order of the child elements: Person_Reference,
        // then Event_Effective_Date, then Person_Contact_Information_Data. This differs from the
        // order in which the fields are declared, so reordering the checks changes the output.
        if (localPerson_Reference != null) {
            localPerson_Reference.serialize(new QName(BsvcSerializer.NAMESPACE, "Person_Reference"), xmlWriter);
        }
        // The date is turned into element text by Axis2's ConverterUtil instead of being written
        // by a nested bean.
        if (localEvent_Effective_Date != null) {
            BsvcSerializer.writeElement("Event_Effective_Date", ConverterUtil.convertToString(localEvent_Effective_Date), xmlWriter);
        }
        if (localPerson_Contact_Information_Data != null) {
            localPerson_Contact_Information_Data.serialize(new QName(BsvcSerializer.NAMESPACE, "Person_Contact_Information_Data"), xmlWriter);
        }
        // Closes the element opened by writeStartElement; when all three fields are null the
        // result is an empty element.
        xmlWriter.writeEndElement();
    }
}
