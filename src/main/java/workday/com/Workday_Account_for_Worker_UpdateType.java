/*
 * Groups the target of an account update, either a worker reference or a non-worker reference,
 * with the account data to apply, and writes them as children of the element named by the caller.
 * Each part is optional here and writes its own markup. Serialize fixes the order as
 * Worker_Reference, Non_Worker_Reference, then Workday_Account_for_Worker_Data.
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
 * Type Workday_Account_for_Worker_UpdateType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Workday_Account_for_Worker_UpdateType implements ADBBean {

    /**
     * Optional; nothing here stops it being set alongside the worker reference, and in that case
     * both are written.
     */
    protected RoleObjectType localNon_Worker_Reference;
    /**
     * Optional; when null, only the reference elements are written.
     */
    protected Workday_Account_for_Worker_DataType localWorkday_Account_for_Worker_Data;
    protected Worker_ReferenceType localWorker_Reference;

    public void setNon_Worker_Reference(RoleObjectType param) {
        this.localNon_Worker_Reference = param;
    }

    public void setWorkday_Account_for_Worker_Data(Workday_Account_for_Worker_DataType param) {
        this.localWorkday_Account_for_Worker_Data = param;
    }

    public void setWorker_Reference(Worker_ReferenceType param) {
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

    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        // The output order is fixed here, whatever order the setters were called in.
        if (localWorker_Reference != null) {
            localWorker_Reference.serialize(new QName(BsvcSerializer.NAMESPACE, "Worker_Reference"), xmlWriter);
        }
        if (localNon_Worker_Reference != null) {
            localNon_Worker_Reference.serialize(new QName(BsvcSerializer.NAMESPACE, "Non_Worker_Reference"), xmlWriter);
        }
        if (localWorkday_Account_for_Worker_Data != null) {
            // The account data's serialize writes its own start and end tags under this name.
            localWorkday_Account_for_Worker_Data.serialize(new QName(BsvcSerializer.NAMESPACE, "Workday_Account_for_Worker_Data"), xmlWriter);
        }
        // The closing tag is written even if all three parts are null, which gives an empty
        // element.
        xmlWriter.writeEndElement();
    }
}
