/*
 * Carries one optional message string, writes it as a Message child of the element named by the
 * caller, and returns it through a getter.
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
 * Type Validation_ErrorType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Validation_ErrorType implements ADBBean {

    /**
     * No method of this class assigns it, so it stays null unless same-package code or a subclass
     * sets the protected field.
     */
    protected String localMessage;

    /**
     * Returns the stored message as it is, which may be null.
     */
    public String getMessage() {
        return localMessage;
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
        // When the message is null the Message child is left out and only the empty enclosing
        // element is written.
        if (localMessage != null) {
            BsvcSerializer.writeElement("Message", localMessage, xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
