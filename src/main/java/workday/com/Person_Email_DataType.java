/*
 * Describes one email entry: an optional reference, any number of email data and usage data
 * entries, and an optional Delete flag. The add methods grow their arrays one entry at a time.
 * serialize writes the Delete attribute first, because StAX accepts attributes only right after
 * the start element. It then writes the reference, every non-null email data entry and every
 * non-null usage data entry.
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
 * Type Person_Email_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Person_Email_DataType implements ADBBean {

    protected Email_Core_DataType[] localEmail_Data;
    protected Communication_Method_Usage_Information_DataType[] localUsage_Data;
    /**
     * localDelete alone cannot tell false from never set, so localDeleteTracker records whether
     * setDelete was called.
     */
    protected boolean localDelete;
    protected boolean localDeleteTracker = false;
    protected Email_ReferenceObjectType localEmail_Reference;

    public void addEmail_Data(Email_Core_DataType param) {
        // The first call creates a one-element array and later calls go through
        // BsvcSerializer.append. A null param is stored as well, and serialize skips it.
        localEmail_Data = localEmail_Data == null ? new Email_Core_DataType[] { param } : BsvcSerializer.append(localEmail_Data, param);
    }

    public void addUsage_Data(Communication_Method_Usage_Information_DataType param) {
        localUsage_Data = localUsage_Data == null ? new Communication_Method_Usage_Information_DataType[] { param } : BsvcSerializer.append(localUsage_Data, param);
    }

    public void setDelete(boolean param) {
        // No method clears the tracker once it is set, so setDelete(false) still produces
        // Delete="false" in the output.
        localDeleteTracker = true;
        this.localDelete = param;
    }

    public void setEmail_Reference(Email_ReferenceObjectType param) {
        this.localEmail_Reference = param;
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
        if (localDeleteTracker) {
            // ConverterUtil renders the boolean as "true" or "false".
            BsvcSerializer.writeAttribute("Delete", ConverterUtil.convertToString(localDelete), xmlWriter);
        }
        if (localEmail_Reference != null) {
            localEmail_Reference.serialize(new QName(BsvcSerializer.NAMESPACE, "Email_Reference"), xmlWriter);
        }
        if (localEmail_Data != null) {
            // Entries are written in insertion order, each as its own element, so two adds give
            // two sibling Email_Data elements.
            for (Email_Core_DataType value : localEmail_Data) {
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Email_Data"), xmlWriter);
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
