/*
 * Collects a person's email entries under one element, with an optional Replace_All flag. Entries
 * are added one at a time and can be read back through the getter. serialize writes them in
 * insertion order as Email_Information_Data children, after the Replace_All attribute.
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
 * Type Person_Email_Information_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Person_Email_Information_DataType implements ADBBean {

    protected Person_Email_DataType[] localEmail_Information_Data;
    /**
     * Paired with localReplace_AllTracker, so the attribute is written only after setReplace_All
     * has been called, whatever value it was given.
     */
    protected boolean localReplace_All;
    protected boolean localReplace_AllTracker = false;

    public Person_Email_DataType[] getEmail_Information_Data() {
        // Returns the stored array itself, so changes made through it show up in later
        // serialization; it is null until the first add.
        return localEmail_Information_Data;
    }

    public void addEmail_Information_Data(Person_Email_DataType param) {
        // A null param is appended like any other entry, and because serialize skips null entries
        // it adds no element.
        localEmail_Information_Data = localEmail_Information_Data == null ? new Person_Email_DataType[] { param } : BsvcSerializer.append(localEmail_Information_Data, param);
    }

    public void setReplace_All(boolean param) {
        localReplace_AllTracker = true;
        this.localReplace_All = param;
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
        if (localReplace_AllTracker) {
            // Written before any child element, since the writer accepts attributes only right
            // after the start element.
            BsvcSerializer.writeAttribute("Replace_All", ConverterUtil.convertToString(localReplace_All), xmlWriter);
        }
        if (localEmail_Information_Data != null) {
            for (Person_Email_DataType value : localEmail_Information_Data) {
                // Each non-null entry writes itself under the Email_Information_Data name, so
                // three adds with one null give two children.
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Email_Information_Data"), xmlWriter);
                }
            }
        }
        xmlWriter.writeEndElement();
    }
}
