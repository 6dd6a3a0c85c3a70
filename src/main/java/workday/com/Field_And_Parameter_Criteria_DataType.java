/*
 * Writes field and parameter criteria as an element that holds one Provider_Reference child for
 * each non-null provider object in its array. Each child in turn writes its own Descriptor
 * attribute and ID elements. The body is produced by serialize, either directly or lazily through
 * the ADBDataSource that getOMElement builds.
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
 * Type Field_And_Parameter_Criteria_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Field_And_Parameter_Criteria_DataType implements ADBBean {

    /**
     * A null array and an empty array both leave the element with no children.
     */
    protected External_Field_and_Parameter_Initialization_ProviderObjectType[] localProvider_Reference;

    public void setProvider_Reference(External_Field_and_Parameter_Initialization_ProviderObjectType[] param) {
        this.localProvider_Reference = param;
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
        // Entries are written in array order and nulls are skipped, so {p1, null, p2} gives two
        // Provider_Reference elements, p1 then p2.
        if (localProvider_Reference != null) {
            for (External_Field_and_Parameter_Initialization_ProviderObjectType value : localProvider_Reference) {
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Provider_Reference"), xmlWriter);
                }
            }
        }
        xmlWriter.writeEndElement();
    }
}
