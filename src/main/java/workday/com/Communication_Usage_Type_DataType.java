/*
 * Pairs an optional Primary flag, written as an attribute, with an optional Type_Reference child
 * that lists the IDs of a usage type. Communication_Method_Usage_Information_DataType writes each
 * of these beans as a Type_Data element. The nesting therefore runs from Type_Data to
 * Type_Reference and then to one ID element per identifier.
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
 * Type Communication_Usage_Type_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Communication_Usage_Type_DataType implements ADBBean {

    /**
     * Declared as Boolean rather than boolean so that an unset flag can be told apart from false
     * and left out of the output.
     */
    protected Boolean localPrimary;
    protected Communication_Usage_TypeObjectType localType_Reference;

    public void setPrimary(Boolean param) {
        this.localPrimary = param;
    }

    public void setType_Reference(Communication_Usage_TypeObjectType param) {
        this.localType_Reference = param;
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
        // The attribute is written first, since StAX needs attributes before any child element.
        // setPrimary(Boolean.FALSE) still writes Primary="false"; only a null flag omits the
        // attribute.
        if (localPrimary != null) {
            BsvcSerializer.writeAttribute("Primary", ConverterUtil.convertToString(localPrimary), xmlWriter);
        }
        if (localType_Reference != null) {
            // The nested bean writes its ID entries inside Type_Reference. When no reference is
            // set, this element has no children.
            localType_Reference.serialize(new QName(BsvcSerializer.NAMESPACE, "Type_Reference"), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
