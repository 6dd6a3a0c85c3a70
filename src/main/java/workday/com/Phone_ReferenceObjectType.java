/*
 * Writes an element holding zero or more ID children, one per non-null entry of the ID array, each
 * serialized by Phone_ReferenceObjectIDType under the name ID in BsvcSerializer.NAMESPACE.
 * getOMElement wraps the bean in an ADBDataSource, so serialize runs only when the element's
 * content is read. getPullParser and the two-argument serialize both lead into that same writing
 * path.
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
 * Type Phone_ReferenceObjectType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Phone_ReferenceObjectType implements ADBBean {

    /**
     * Held by reference exactly as given to setID; a null or empty array yields an element with no
     * children.
     */
    protected Phone_ReferenceObjectIDType[] localID;

    public void setID(Phone_ReferenceObjectIDType[] param) {
        this.localID = param;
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
        if (localID != null) {
            // Entries keep array order, so IDs {a, null, b} come out as ID a followed by ID b.
            for (Phone_ReferenceObjectIDType value : localID) {
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "ID"), xmlWriter);
                }
            }
        }
        xmlWriter.writeEndElement();
    }
}
