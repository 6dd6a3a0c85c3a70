/*
 * Collects reference objects and writes each one as a repeated Transaction_Type_Reference child
 * inside one enclosing element. Values are gathered one at a time through the add method.
 * Serialize later walks the array in insertion order and lets each child's own serialize write
 * that child's markup.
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
 * Type Transaction_Type_ReferencesType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Transaction_Type_ReferencesType implements ADBBean {

    /**
     * Null until the first add; the array only grows, because no method here removes entries.
     */
    protected Transaction_Log_TypeObjectType[] localTransaction_Type_Reference;

    public void addTransaction_Type_Reference(Transaction_Log_TypeObjectType param) {
        // The first add creates a one-slot array, and each later add keeps whatever
        // BsvcSerializer.append returns for the current array plus the new value. A null param is
        // stored like any other value.
        localTransaction_Type_Reference = localTransaction_Type_Reference == null ? new Transaction_Log_TypeObjectType[] { param } : BsvcSerializer.append(localTransaction_Type_Reference, param);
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
        if (localTransaction_Type_Reference != null) {
            for (Transaction_Log_TypeObjectType value : localTransaction_Type_Reference) {
                // Null slots are skipped, so adding null leaves no trace in the XML: three adds
                // with one null produce two children.
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Transaction_Type_Reference"), xmlWriter);
                }
            }
        }
        // The enclosing element is closed even when nothing was added, which gives an empty
        // element.
        xmlWriter.writeEndElement();
    }
}
