/*
 * One organization in a query response, holding its Organization_WWS_DataType. Callers read the
 * data through getOrganization_Data. serialize writes it back as a child element named
 * Organization_Data inside the element named by the caller, and Organization_Response_DataType
 * writes a list of these under the name Organization.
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
 * Type Organization_WWSType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Organization_WWSType implements ADBBean {

    protected Organization_WWS_DataType localOrganization_Data;

    public Organization_WWS_DataType getOrganization_Data() {
        // Returns the stored object itself, or null when the organization carried no data.
        return localOrganization_Data;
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
        // Missing data leaves the organization element empty rather than failing.
        if (localOrganization_Data != null) {
            localOrganization_Data.serialize(new QName(BsvcSerializer.NAMESPACE, "Organization_Data"), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
