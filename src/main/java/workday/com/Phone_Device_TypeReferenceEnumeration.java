/*
 * Holds one string that Phone_Device_TypeObjectIDType writes as its type attribute; the bean can
 * also serialize itself as an element whose text is that value. The setter must run before
 * serialize, which throws when the value is null.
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
 * Simple type Phone_Device_TypeReferenceEnumeration of the urn:com.workday/bsvc namespace: one value, written as the text of
 * its element or as the value of an attribute.
 */
@SuppressWarnings("serial")
public class Phone_Device_TypeReferenceEnumeration implements ADBBean {

    /**
     * Null until set; nothing here limits it to a fixed list of values.
     */
    protected String localPhone_Device_TypeReferenceEnumeration;

    public void setPhone_Device_TypeReferenceEnumeration(String param) {
        this.localPhone_Device_TypeReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        // Phone_Device_TypeObjectIDType calls this to build its type attribute, so the returned
        // text is what appears there.
        return localPhone_Device_TypeReferenceEnumeration;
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
        // Runs after the start element has been written, so a null value stops with that element
        // still open.
        if (localPhone_Device_TypeReferenceEnumeration == null) {
            throw new ADBException("Phone_Device_TypeReferenceEnumeration cannot be null!");
        }
        // The null check above guarantees that toString returns a non-null string here.
        xmlWriter.writeCharacters(toString());
        xmlWriter.writeEndElement();
    }
}
