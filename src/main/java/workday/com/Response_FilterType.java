/*
 * Writes a filter element with up to four optional children: two date values as text children,
 * then Page and Count children serialized by their own simple types. The int overloads of setCount
 * and setPage wrap the number in a BigDecimal inside a fresh wrapper object, so callers need not
 * build Count_type1 or Page_type1 themselves. Each child is skipped while its field is null, so a
 * new instance writes an empty element.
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
 * Type Response_FilterType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Response_FilterType implements ADBBean {

    /**
     * Date value for As_Of_Effective_Date; the Calendar below is a separate field, so both can be
     * set and both are written.
     */
    protected java.util.Date localAs_Of_Effective_Date;
    protected java.util.Calendar localAs_Of_Entry_DateTime;
    protected Count_type1 localCount;
    protected Page_type1 localPage;

    public void setAs_Of_Effective_Date(java.util.Date param) {
        this.localAs_Of_Effective_Date = param;
    }

    public void setAs_Of_Entry_DateTime(java.util.Calendar param) {
        this.localAs_Of_Entry_DateTime = param;
    }

    public void setCount(Count_type1 param) {
        this.localCount = param;
    }

    /**
     * For example, setCount(100) stores a new Count_type1 holding BigDecimal 100 and replaces any
     * earlier Count object.
     */
    public void setCount(int param) {
        Count_type1 value = new Count_type1();
        value.setCount_type0(new java.math.BigDecimal(param));
        setCount(value);
    }

    public void setPage(Page_type1 param) {
        this.localPage = param;
    }

    public void setPage(int param) {
        Page_type1 value = new Page_type1();
        value.setPage_type0(new java.math.BigDecimal(param));
        setPage(value);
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
        if (localAs_Of_Effective_Date != null) {
            BsvcSerializer.writeElement("As_Of_Effective_Date", ConverterUtil.convertToString(localAs_Of_Effective_Date), xmlWriter);
        }
        if (localAs_Of_Entry_DateTime != null) {
            BsvcSerializer.writeElement("As_Of_Entry_DateTime", ConverterUtil.convertToString(localAs_Of_Entry_DateTime), xmlWriter);
        }
        // Page is written before Count even though the fields are declared the other way round;
        // the write order here, not the field order, fixes the child order in the output.
        if (localPage != null) {
            localPage.serialize(new QName(BsvcSerializer.NAMESPACE, "Page"), xmlWriter);
        }
        if (localCount != null) {
            localCount.serialize(new QName(BsvcSerializer.NAMESPACE, "Count"), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
