/*
 * Describes one email address together with usage entries and a Do_Not_Replace_All flag, and
 * writes them all as a single element. The flag becomes an attribute, the address a child element,
 * and each usage entry a Usage_Data child, in that order. A separate tracker records whether the
 * flag was ever set, because a plain boolean cannot tell unset apart from false.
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
 * Type Email_Address_Information_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Email_Address_Information_DataType implements ADBBean {

    /**
     * Grown one entry at a time by addUsage_Data, and null until the first call.
     */
    protected Communication_Method_Usage_Information_DataType[] localUsage_Data;
    protected boolean localDo_Not_Replace_All;
    /**
     * Becomes true on the first setDo_Not_Replace_All call and is never cleared by any member
     * here, so once the flag is set the attribute is always written.
     */
    protected boolean localDo_Not_Replace_AllTracker = false;
    protected String localEmail_Address;

    public void addUsage_Data(Communication_Method_Usage_Information_DataType param) {
        // The first call builds a one-element array, and later calls store the result of
        // BsvcSerializer.append for the existing array and param.
        localUsage_Data = localUsage_Data == null ? new Communication_Method_Usage_Information_DataType[] { param } : BsvcSerializer.append(localUsage_Data, param);
    }

    public void setDo_Not_Replace_All(boolean param) {
        localDo_Not_Replace_AllTracker = true;
        this.localDo_Not_Replace_All = param;
    }

    public void setEmail_Address(String param) {
        this.localEmail_Address = param;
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
        // For example, setDo_Not_Replace_All(false) writes the attribute with the value false,
        // while never calling the setter writes no attribute at all.
        if (localDo_Not_Replace_AllTracker) {
            // Written first because StAX allows attributes only before any child content of the
            // element.
            BsvcSerializer.writeAttribute("Do_Not_Replace_All", ConverterUtil.convertToString(localDo_Not_Replace_All), xmlWriter);
        }
        if (localEmail_Address != null) {
            BsvcSerializer.writeElement("Email_Address", localEmail_Address, xmlWriter);
        }
        if (localUsage_Data != null) {
            for (Communication_Method_Usage_Information_DataType value : localUsage_Data) {
                // Null entries, including a null passed to addUsage_Data, are skipped and write
                // nothing.
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Usage_Data"), xmlWriter);
                }
            }
        }
        xmlWriter.writeEndElement();
    }
}
