/*
 * Models the optional parts of a learning-enrollments request and writes them out as one XML
 * element through a StAX writer. The setters only store references, and nothing is written until
 * serialize runs. It runs either when called directly or when the OMElement from getOMElement is
 * read, because the ADBDataSource wrapped inside it calls back into serialize. The output is a
 * start element under the caller's name, then the version attribute, then the choice members, then
 * the response filter, then the end element.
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
 * Type Get_Learning_Enrollments_RequestType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Get_Learning_Enrollments_RequestType implements ADBBean {

    protected Get_Learning_Enrollments_RequestTypeChoice_type0 localGet_Learning_Enrollments_RequestTypeChoice_type0;
    protected Response_FilterType localResponse_Filter;
    /**
     * Written as an XML attribute, not a child element; null leaves the attribute out.
     */
    protected String localVersion;

    public void setGet_Learning_Enrollments_RequestTypeChoice_type0(Get_Learning_Enrollments_RequestTypeChoice_type0 param) {
        this.localGet_Learning_Enrollments_RequestTypeChoice_type0 = param;
    }

    public void setResponse_Filter(Response_FilterType param) {
        this.localResponse_Filter = param;
    }

    public void setVersion(String param) {
        this.localVersion = param;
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
     * The serializeType flag is not read, so true and false give the same output.
     */
    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        // Attributes must follow the start element before any child is written, so the version is
        // handled first.
        if (localVersion != null) {
            BsvcSerializer.writeAttribute("version", localVersion, xmlWriter);
        }
        // The choice writes its members directly into this element and ignores the QName passed
        // here, so no element with that name appears in the output.
        if (localGet_Learning_Enrollments_RequestTypeChoice_type0 != null) {
            localGet_Learning_Enrollments_RequestTypeChoice_type0.serialize(new QName(BsvcSerializer.NAMESPACE, "Get_Learning_Enrollments_RequestTypeChoice_type0"), xmlWriter);
        }
        if (localResponse_Filter != null) {
            localResponse_Filter.serialize(new QName(BsvcSerializer.NAMESPACE, "Response_Filter"), xmlWriter);
        }
        // Closes the element opened at the top. Null fields add nothing, so an empty bean still
        // yields a well-formed empty element.
        xmlWriter.writeEndElement();
    }
}
