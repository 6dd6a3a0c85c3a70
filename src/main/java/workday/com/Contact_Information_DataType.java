/*
 * Groups phone and email entries and writes them as repeated Phone_Data and Email_Address_Data
 * children. Unlike the list types that grow one entry at a time, these arrays are set whole
 * through setters. The caller's array reference is stored as given, so changes made to it before
 * serialization appear in the output. Contact_Information_for_Person_Event_DataType writes this
 * bean as its Worker_Contact_Information_Data child.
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
 * Type Contact_Information_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Contact_Information_DataType implements ADBBean {

    /**
     * A null array, whether never set or set to null, produces no Email_Address_Data children.
     */
    protected Email_Address_Information_DataType[] localEmail_Address_Data;
    protected Phone_Information_DataType[] localPhone_Data;

    public void setEmail_Address_Data(Email_Address_Information_DataType[] param) {
        // Stores the reference itself. Element order in the output follows this array's order.
        this.localEmail_Address_Data = param;
    }

    public void setPhone_Data(Phone_Information_DataType[] param) {
        this.localPhone_Data = param;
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
        // Every phone entry is written before any email entry, the reverse of the order in which
        // the fields are declared. Within each list, array order is kept and null slots are
        // skipped.
        if (localPhone_Data != null) {
            for (Phone_Information_DataType value : localPhone_Data) {
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Phone_Data"), xmlWriter);
                }
            }
        }
        if (localEmail_Address_Data != null) {
            for (Email_Address_Information_DataType value : localEmail_Address_Data) {
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Email_Address_Data"), xmlWriter);
                }
            }
        }
        // If both arrays are null or hold only nulls, the element is written empty.
        xmlWriter.writeEndElement();
    }
}
