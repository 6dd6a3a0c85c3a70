/*
 * Writes a provider reference: an optional Descriptor attribute, then one ID child for each
 * non-null entry in the ID array. Each child's content is built by the ObjectIDType serializer.
 * Field_And_Parameter_Criteria_DataType emits one of these for each Provider_Reference it holds.
 * As with the other beans here, getOMElement wraps the bean in an ADBDataSource, so serialize runs
 * lazily when the element is read or streamed.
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
 * Type External_Field_and_Parameter_Initialization_ProviderObjectType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class External_Field_and_Parameter_Initialization_ProviderObjectType implements ADBBean {

    protected String localDescriptor;
    protected External_Field_and_Parameter_Initialization_ProviderObjectIDType[] localID;

    public void setDescriptor(String param) {
        this.localDescriptor = param;
    }

    public void setID(External_Field_and_Parameter_Initialization_ProviderObjectIDType[] param) {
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
        // The Descriptor attribute has to be written while the start tag is still open, before any
        // child element. For that reason this step cannot move below the ID loop.
        if (localDescriptor != null) {
            BsvcSerializer.writeAttribute("Descriptor", localDescriptor, xmlWriter);
        }
        // A null or empty array gives no children. Null entries are skipped and the rest keep
        // array order, so {a, null, b} writes two ID elements, a then b.
        if (localID != null) {
            for (External_Field_and_Parameter_Initialization_ProviderObjectIDType value : localID) {
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "ID"), xmlWriter);
                }
            }
        }
        xmlWriter.writeEndElement();
    }
}
