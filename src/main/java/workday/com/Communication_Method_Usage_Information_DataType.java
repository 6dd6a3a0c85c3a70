/*
 * Describes how a communication method is used: an optional Public flag written as an attribute,
 * and a list of usage type entries written as repeated Type_Data children. Entries are added one
 * at a time through addType_Data. serialize, or the lazy getOMElement path, then writes them in
 * array order. Each entry is a Communication_Usage_Type_DataType that writes its own subtree.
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
 * Type Communication_Method_Usage_Information_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Communication_Method_Usage_Information_DataType implements ADBBean {

    /**
     * Null until the first addType_Data call. While it stays null, no Type_Data children are
     * written.
     */
    protected Communication_Usage_Type_DataType[] localType_Data;
    protected Boolean localPublic;

    public void addType_Data(Communication_Usage_Type_DataType param) {
        // The first call builds a one-slot array. Later calls pass the current array and the new
        // entry to BsvcSerializer.append and keep what it returns. A null entry is accepted here,
        // so a first call with null still creates a one-slot array, and serialize later skips that
        // slot.
        localType_Data = localType_Data == null ? new Communication_Usage_Type_DataType[] { param } : BsvcSerializer.append(localType_Data, param);
    }

    public void setPublic(Boolean param) {
        this.localPublic = param;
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
        // StAX requires attributes to follow the start tag directly, so Public must be written
        // before any Type_Data child. For example, setPublic(Boolean.TRUE) gives Public="true",
        // while a null flag leaves the attribute out.
        if (localPublic != null) {
            BsvcSerializer.writeAttribute("Public", ConverterUtil.convertToString(localPublic), xmlWriter);
        }
        if (localType_Data != null) {
            for (Communication_Usage_Type_DataType value : localType_Data) {
                // Null slots are skipped rather than written as empty elements. An array with
                // three slots, one of them null, therefore yields two Type_Data children.
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Type_Data"), xmlWriter);
                }
            }
        }
        xmlWriter.writeEndElement();
    }
}
