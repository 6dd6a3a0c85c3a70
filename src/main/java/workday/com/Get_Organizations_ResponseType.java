/*
 * Holds the data and results parts of an organizations response and streams them as one XML
 * element. serialize starts the element under the caller's name, writes Response_Data before
 * Response_Results when each is present, and ends the element. getOMElement defers that call until
 * the element is read.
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
 * Type Get_Organizations_ResponseType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Get_Organizations_ResponseType implements ADBBean {

    /**
     * Both fields are read through getters and are optional; a null one is left out when writing.
     */
    protected Organization_Response_DataType localResponse_Data;
    protected Response_ResultsType localResponse_Results;

    public Organization_Response_DataType getResponse_Data() {
        return localResponse_Data;
    }

    public Response_ResultsType getResponse_Results() {
        return localResponse_Results;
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
     * The serializeType flag is not used; output is the same either way.
     */
    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        // Data is always written before results, so the order of these two checks sets the order
        // of the children.
        if (localResponse_Data != null) {
            localResponse_Data.serialize(new QName(BsvcSerializer.NAMESPACE, "Response_Data"), xmlWriter);
        }
        if (localResponse_Results != null) {
            localResponse_Results.serialize(new QName(BsvcSerializer.NAMESPACE, "Response_Results"), xmlWriter);
        }
        // Ends the element begun above. Two null fields leave an empty element.
        xmlWriter.writeEndElement();
    }
}
