/*
 * Body of the contact-information event request: an optional Add_Only flag, optional business
 * process parameters and optional contact data, all written into one element. The setters only
 * store values. serialize writes the flag as an attribute of the element and then each non-null
 * part as a child element with a fixed name. The flag needs a companion tracker because a
 * primitive boolean has no unset state.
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
 * Type Maintain_Contact_Information_for_Person_Event_RequestType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Maintain_Contact_Information_for_Person_Event_RequestType implements ADBBean {

    protected boolean localAdd_Only;
    /**
     * Turned on by setAdd_Only. While it is false the Add_Only attribute is left out entirely, so
     * calling setAdd_Only(false) differs from never calling it.
     */
    protected boolean localAdd_OnlyTracker = false;
    protected Business_Process_ParametersType localBusiness_Process_Parameters;
    protected Contact_Information_for_Person_Event_DataType localMaintain_Contact_Information_Data;

    public void setAdd_Only(boolean param) {
        localAdd_OnlyTracker = true;
        this.localAdd_Only = param;
    }

    public void setBusiness_Process_Parameters(Business_Process_ParametersType param) {
        this.localBusiness_Process_Parameters = param;
    }

    public void setMaintain_Contact_Information_Data(Contact_Information_for_Person_Event_DataType param) {
        this.localMaintain_Contact_Information_Data = param;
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
        // The attribute must come right after the start element and before any child, because a
        // StAX writer only accepts attributes while the start tag is still open. ConverterUtil
        // turns the flag into the text true or false.
        if (localAdd_OnlyTracker) {
            BsvcSerializer.writeAttribute("Add_Only", ConverterUtil.convertToString(localAdd_Only), xmlWriter);
        }
        // Children appear in this fixed order, parameters first and contact data second. A null
        // part is omitted, so with nothing set the output is an empty element.
        if (localBusiness_Process_Parameters != null) {
            localBusiness_Process_Parameters.serialize(new QName(BsvcSerializer.NAMESPACE, "Business_Process_Parameters"), xmlWriter);
        }
        if (localMaintain_Contact_Information_Data != null) {
            localMaintain_Contact_Information_Data.serialize(new QName(BsvcSerializer.NAMESPACE, "Maintain_Contact_Information_Data"), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
