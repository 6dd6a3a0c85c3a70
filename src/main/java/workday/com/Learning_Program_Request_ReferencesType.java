/*
 * Holds a list of learning program references and writes them as one XML element whose children
 * are each named Learning_Program_Reference in the BsvcSerializer namespace. References build up
 * through addLearning_Program_Reference. serialize opens the element named by the caller, lets
 * each non-null reference write itself, then closes that element. getOMElement wraps the bean in
 * an Axis2 ADBDataSource, so serialize produces the XML only when the element is read, and
 * getPullParser reads that element back as a StAX stream.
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
 * Type Learning_Program_Request_ReferencesType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Learning_Program_Request_ReferencesType implements ADBBean {

    /**
     * Null until the first add; after that it holds the references in the order they were added,
     * and serialize skips any null entries.
     */
    protected Learning_ProgramObjectType[] localLearning_Program_Reference;

    public void addLearning_Program_Reference(Learning_ProgramObjectType param) {
        // Starts a one-element array when none exists; otherwise it hands the current array and
        // the new reference to BsvcSerializer.append and keeps what that returns.
        localLearning_Program_Reference = localLearning_Program_Reference == null ? new Learning_ProgramObjectType[] { param } : BsvcSerializer.append(localLearning_Program_Reference, param);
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
     * serializeType is not consulted. With no references the output is an empty element; two adds
     * give two child elements inside it.
     */
    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        if (localLearning_Program_Reference != null) {
            for (Learning_ProgramObjectType value : localLearning_Program_Reference) {
                if (value != null) {
                    // Every child is written under the same fixed name, whatever parentQName was.
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Learning_Program_Reference"), xmlWriter);
                }
            }
        }
        xmlWriter.writeEndElement();
    }
}
