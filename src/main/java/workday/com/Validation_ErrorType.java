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

    protected String localMessage;
    protected String localDetail_Message;
    protected String localXpath;

    public String getMessage() {
        return localMessage;
    }

    public String getDetail_Message() {
        return localDetail_Message;
    }

    public String getXpath() {
        return localXpath;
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
        if (localDetail_Message != null) {
            BsvcSerializer.writeElement("Detail_Message", localDetail_Message, xmlWriter);
        }
        if (localMessage != null) {
            BsvcSerializer.writeElement("Message", localMessage, xmlWriter);
        }
        if (localXpath != null) {
            BsvcSerializer.writeElement("Xpath", localXpath, xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
