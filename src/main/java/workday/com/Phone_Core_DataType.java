/*
 * Holds the parts of one phone number: country code and device type references plus the number and
 * extension as text. serialize writes them as children in a fixed order: country code, complete
 * number, extension, device type. It leaves out any part that is null, then closes the element.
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
 * Type Phone_Core_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Phone_Core_DataType implements ADBBean {

    /**
     * Stored as given, with no format check here or in serialize.
     */
    protected String localComplete_Phone_Number;
    protected Country_Phone_CodeObjectType localCountry_Code_Reference;
    protected Phone_Device_TypeObjectType localDevice_Type_Reference;
    /**
     * A null value leaves the Extension element out, but the null check lets an empty string
     * through to writeElement.
     */
    protected String localExtension;

    public void setComplete_Phone_Number(String param) {
        this.localComplete_Phone_Number = param;
    }

    public void setCountry_Code_Reference(Country_Phone_CodeObjectType param) {
        this.localCountry_Code_Reference = param;
    }

    public void setDevice_Type_Reference(Phone_Device_TypeObjectType param) {
        this.localDevice_Type_Reference = param;
    }

    public void setExtension(String param) {
        this.localExtension = param;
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
        // Reference types serialize themselves under the given name, while the plain strings go
        // through BsvcSerializer.writeElement by local name only.
        if (localCountry_Code_Reference != null) {
            localCountry_Code_Reference.serialize(new QName(BsvcSerializer.NAMESPACE, "Country_Code_Reference"), xmlWriter);
        }
        if (localComplete_Phone_Number != null) {
            // Written after the country code whatever order the setters ran in, so setting the
            // extension before the number still outputs the number first.
            BsvcSerializer.writeElement("Complete_Phone_Number", localComplete_Phone_Number, xmlWriter);
        }
        if (localExtension != null) {
            BsvcSerializer.writeElement("Extension", localExtension, xmlWriter);
        }
        if (localDevice_Type_Reference != null) {
            localDevice_Type_Reference.serialize(new QName(BsvcSerializer.NAMESPACE, "Device_Type_Reference"), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
