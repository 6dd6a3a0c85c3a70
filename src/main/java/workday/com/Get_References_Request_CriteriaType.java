/*
 * Streams the criteria of a references request as one XML element holding an optional
 * Reference_ID_Type child. serialize opens the element under the caller's name, writes the child
 * when it is set, and closes it. getOMElement defers the same call until the element is read.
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
 * Type Get_References_Request_CriteriaType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Get_References_Request_CriteriaType implements ADBBean {

    protected Reference_ID_Type_type1 localReference_ID_Type;

    public void setReference_ID_Type(Reference_ID_Type_type1 param) {
        this.localReference_ID_Type = param;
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
     * serializeType is not read, so both overloads produce the same XML.
     */
    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        // A null reference ID type is skipped, leaving an empty criteria element.
        if (localReference_ID_Type != null) {
            // The child is always written under the local name Reference_ID_Type in the service
            // namespace.
            localReference_ID_Type.serialize(new QName(BsvcSerializer.NAMESPACE, "Reference_ID_Type"), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
