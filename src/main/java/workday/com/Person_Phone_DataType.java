/*
 * Describes one phone entry: an optional Phone_Reference, repeated phone data and usage data, and
 * an optional Delete attribute. Each add grows its array by one entry. serialize opens the element
 * the caller names and writes Delete if it was set, then the reference. It then writes all
 * non-null Phone_Data entries in insertion order and all non-null Usage_Data entries, and closes
 * the element.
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
 * Type Person_Phone_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Person_Phone_DataType implements ADBBean {

    protected Phone_Core_DataType[] localPhone_Data;
    protected Communication_Method_Usage_Information_DataType[] localUsage_Data;
    protected boolean localDelete;
    /**
     * Records whether setDelete ran; without it, the default false could not be told apart from an
     * explicit false.
     */
    protected boolean localDeleteTracker = false;
    protected Phone_ReferenceObjectType localPhone_Reference;

    public void addPhone_Data(Phone_Core_DataType param) {
        // The first add creates a one-element array and later adds extend it through
        // BsvcSerializer.append, so the order of calls is the order of output.
        localPhone_Data = localPhone_Data == null ? new Phone_Core_DataType[] { param } : BsvcSerializer.append(localPhone_Data, param);
    }

    public void addUsage_Data(Communication_Method_Usage_Information_DataType param) {
        localUsage_Data = localUsage_Data == null ? new Communication_Method_Usage_Information_DataType[] { param } : BsvcSerializer.append(localUsage_Data, param);
    }

    public void setDelete(boolean param) {
        // The tracker stays true for the life of the bean, since no method here turns the
        // attribute off again.
        localDeleteTracker = true;
        this.localDelete = param;
    }

    public void setPhone_Reference(Phone_ReferenceObjectType param) {
        this.localPhone_Reference = param;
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
        // Attributes come before any child element because the writer accepts them only right
        // after the start element.
        if (localDeleteTracker) {
            BsvcSerializer.writeAttribute("Delete", ConverterUtil.convertToString(localDelete), xmlWriter);
        }
        if (localPhone_Reference != null) {
            // The reference, when set, comes before the phone data, even if setPhone_Reference was
            // called after the adds.
            localPhone_Reference.serialize(new QName(BsvcSerializer.NAMESPACE, "Phone_Reference"), xmlWriter);
        }
        if (localPhone_Data != null) {
            for (Phone_Core_DataType value : localPhone_Data) {
                // Null slots are skipped without output, so an array of three entries with one
                // null gives two Phone_Data elements.
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Phone_Data"), xmlWriter);
                }
            }
        }
        if (localUsage_Data != null) {
            for (Communication_Method_Usage_Information_DataType value : localUsage_Data) {
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Usage_Data"), xmlWriter);
                }
            }
        }
        xmlWriter.writeEndElement();
    }
}
