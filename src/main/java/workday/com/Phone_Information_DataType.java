/*
 * Describes a phone number as separate parts (country ISO code, international code, number,
 * extension and device type), plus usage data and an optional Do_Not_Replace_All flag. The setters
 * store each part. serialize writes the flag as an attribute when it was set, then each non-null
 * part in a fixed order, then every non-null usage entry, and closes the element. Unlike
 * Phone_Core_DataType, this type splits the number into code, number and extension strings instead
 * of one complete string.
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
 * Type Phone_Information_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Phone_Information_DataType implements ADBBean {

    /**
     * Grows by one entry per addUsage_Data call, and is null until the first call.
     */
    protected Communication_Method_Usage_Information_DataType[] localUsage_Data;
    protected Country_ISO_Code_type3 localCountry_ISO_Code;
    protected boolean localDo_Not_Replace_All;
    /**
     * Records that setDo_Not_Replace_All ran, so an explicit false is written and an unset flag is
     * left out.
     */
    protected boolean localDo_Not_Replace_AllTracker = false;
    protected String localInternational_Phone_Code;
    protected Phone_Device_TypeObjectType localPhone_Device_Type_Reference;
    protected String localPhone_Extension;
    protected String localPhone_Number;

    public void addUsage_Data(Communication_Method_Usage_Information_DataType param) {
        // Null params are stored and then skipped, so they take a slot but produce no element.
        localUsage_Data = localUsage_Data == null ? new Communication_Method_Usage_Information_DataType[] { param } : BsvcSerializer.append(localUsage_Data, param);
    }

    public void setCountry_ISO_Code(Country_ISO_Code_type3 param) {
        this.localCountry_ISO_Code = param;
    }

    public void setDo_Not_Replace_All(boolean param) {
        localDo_Not_Replace_AllTracker = true;
        // Calling the setter again overwrites the value, and the tracker stays true.
        this.localDo_Not_Replace_All = param;
    }

    public void setInternational_Phone_Code(String param) {
        this.localInternational_Phone_Code = param;
    }

    public void setPhone_Device_Type_Reference(Phone_Device_TypeObjectType param) {
        this.localPhone_Device_Type_Reference = param;
    }

    public void setPhone_Extension(String param) {
        this.localPhone_Extension = param;
    }

    public void setPhone_Number(String param) {
        this.localPhone_Number = param;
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
        if (localDo_Not_Replace_AllTracker) {
            // Attributes are written first, since the writer accepts them only right after the
            // start element.
            BsvcSerializer.writeAttribute("Do_Not_Replace_All", ConverterUtil.convertToString(localDo_Not_Replace_All), xmlWriter);
        }
        if (localCountry_ISO_Code != null) {
            // The ISO code type serializes itself under the Country_ISO_Code name, while the three
            // strings after it are written as plain text elements.
            localCountry_ISO_Code.serialize(new QName(BsvcSerializer.NAMESPACE, "Country_ISO_Code"), xmlWriter);
        }
        if (localInternational_Phone_Code != null) {
            BsvcSerializer.writeElement("International_Phone_Code", localInternational_Phone_Code, xmlWriter);
        }
        if (localPhone_Number != null) {
            // The output order is fixed as International_Phone_Code, Phone_Number,
            // Phone_Extension; a bean with only the number and extension set writes just those
            // two, in that order.
            BsvcSerializer.writeElement("Phone_Number", localPhone_Number, xmlWriter);
        }
        if (localPhone_Extension != null) {
            BsvcSerializer.writeElement("Phone_Extension", localPhone_Extension, xmlWriter);
        }
        if (localPhone_Device_Type_Reference != null) {
            // The device type reference comes after all the text parts and before the usage data.
            localPhone_Device_Type_Reference.serialize(new QName(BsvcSerializer.NAMESPACE, "Phone_Device_Type_Reference"), xmlWriter);
        }
        if (localUsage_Data != null) {
            for (Communication_Method_Usage_Information_DataType value : localUsage_Data) {
                // Usage entries keep insertion order, so three adds give three Usage_Data elements
                // unless some of them are null.
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Usage_Data"), xmlWriter);
                }
            }
        }
        xmlWriter.writeEndElement();
    }
}
