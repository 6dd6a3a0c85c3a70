/*
 * Holds up to four optional Calendar bounds, an updated range and an effective range, and writes
 * each one that is set as a child element with dateTime text. The setters only store values, and
 * serialize decides both the output order and which elements appear. No relation between the
 * bounds is checked, such as a from value coming before a through value. An instance with nothing
 * set writes just the empty parent element.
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
 * Type Effective_And_Updated_DateTime_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Effective_And_Updated_DateTime_DataType implements ADBBean {

    /**
     * Each bound keeps the Calendar reference passed in, so changing that Calendar afterwards
     * changes what is written.
     */
    protected java.util.Calendar localEffective_From;
    protected java.util.Calendar localEffective_Through;
    protected java.util.Calendar localUpdated_From;
    protected java.util.Calendar localUpdated_Through;

    public void setEffective_From(java.util.Calendar param) {
        this.localEffective_From = param;
    }

    public void setEffective_Through(java.util.Calendar param) {
        this.localEffective_Through = param;
    }

    public void setUpdated_From(java.util.Calendar param) {
        this.localUpdated_From = param;
    }

    public void setUpdated_Through(java.util.Calendar param) {
        this.localUpdated_Through = param;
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
        // The output order is fixed here as Updated_From, Updated_Through, Effective_From,
        // Effective_Through, which differs from the field and setter order; reordering these
        // blocks changes the element sequence in the XML.
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        if (localUpdated_From != null) {
            // ConverterUtil.convertToString turns the Calendar into XML Schema dateTime text,
            // which is then written as a child element through BsvcSerializer.writeElement.
            BsvcSerializer.writeElement("Updated_From", ConverterUtil.convertToString(localUpdated_From), xmlWriter);
        }
        if (localUpdated_Through != null) {
            BsvcSerializer.writeElement("Updated_Through", ConverterUtil.convertToString(localUpdated_Through), xmlWriter);
        }
        // If only setEffective_From was called, this is the only child element written, and the
        // parent holds nothing else.
        if (localEffective_From != null) {
            BsvcSerializer.writeElement("Effective_From", ConverterUtil.convertToString(localEffective_From), xmlWriter);
        }
        if (localEffective_Through != null) {
            BsvcSerializer.writeElement("Effective_Through", ConverterUtil.convertToString(localEffective_Through), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
