/*
 * Writes a criteria element with two optional parts. The first is a Transaction_Date_Range_Data
 * child serialized by Effective_And_Updated_DateTime_DataType, and the contents of a
 * Transaction_Log_CriteriaTypeChoice_type0 follow it. The choice object writes no element of its
 * own, so its members appear directly inside this element. With both fields null, the element is
 * empty.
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

/**
 * Type Transaction_Log_CriteriaType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Transaction_Log_CriteriaType implements ADBBean {

    protected Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data;
    /**
     * Set through setTransaction_Log_CriteriaTypeChoice_type0. When the choice's own member is
     * null, it contributes nothing even while this field is non-null.
     */
    protected Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0;

    public void setTransaction_Date_Range_Data(Effective_And_Updated_DateTime_DataType param) {
        this.localTransaction_Date_Range_Data = param;
    }

    public void setTransaction_Log_CriteriaTypeChoice_type0(Transaction_Log_CriteriaTypeChoice_type0 param) {
        this.localTransaction_Log_CriteriaTypeChoice_type0 = param;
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
        // The date range goes first; swapping these two blocks would change the child order in the
        // output.
        if (localTransaction_Date_Range_Data != null) {
            localTransaction_Date_Range_Data.serialize(new QName(BsvcSerializer.NAMESPACE, "Transaction_Date_Range_Data"), xmlWriter);
        }
        if (localTransaction_Log_CriteriaTypeChoice_type0 != null) {
            // The choice's serialize ignores the QName passed here, so no element named
            // Transaction_Log_CriteriaTypeChoice_type0 appears; only Transaction_Type_References
            // is written, directly after the date range.
            localTransaction_Log_CriteriaTypeChoice_type0.serialize(new QName(BsvcSerializer.NAMESPACE, "Transaction_Log_CriteriaTypeChoice_type0"), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
