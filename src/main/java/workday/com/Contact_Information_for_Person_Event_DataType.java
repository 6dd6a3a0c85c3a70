/*
 * Holds the worker reference, effective date and contact data for a person event, and writes them
 * as one XML element named by the caller. Its contact data is a Contact_Information_DataType,
 * which adds the phone and email lists beneath it. Callers set the fields and then serialize
 * directly, or call getOMElement to have Axiom run serialize through an ADBDataSource when the
 * element is read. Any null field is omitted.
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
 * Type Contact_Information_for_Person_Event_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Contact_Information_for_Person_Event_DataType implements ADBBean {

    protected java.util.Date localEffective_Date;
    protected Contact_Information_DataType localWorker_Contact_Information_Data;
    protected WorkerObjectType localWorker_Reference;

    public void setEffective_Date(java.util.Date param) {
        this.localEffective_Date = param;
    }

    public void setWorker_Contact_Information_Data(Contact_Information_DataType param) {
        this.localWorker_Contact_Information_Data = param;
    }

    public void setWorker_Reference(WorkerObjectType param) {
        this.localWorker_Reference = param;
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

    /**
     * serializeType is ignored, so the element name from parentQName and the set fields alone
     * decide the output.
     */
    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        // The order of the checks fixes the child order: Worker_Reference, then Effective_Date,
        // then Worker_Contact_Information_Data. The field declarations list them in a different
        // order.
        if (localWorker_Reference != null) {
            localWorker_Reference.serialize(new QName(BsvcSerializer.NAMESPACE, "Worker_Reference"), xmlWriter);
        }
        if (localEffective_Date != null) {
            // The date is written as the text of an Effective_Date element after conversion by
            // ConverterUtil.
            BsvcSerializer.writeElement("Effective_Date", ConverterUtil.convertToString(localEffective_Date), xmlWriter);
        }
        if (localWorker_Contact_Information_Data != null) {
            // Inside this child the nested bean writes all Phone_Data entries, then all
            // Email_Address_Data entries.
            localWorker_Contact_Information_Data.serialize(new QName(BsvcSerializer.NAMESPACE, "Worker_Contact_Information_Data"), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
