/*
 * Holds the single string value of a provider reference kind. It is written either as element text
 * or, through toString, as the type attribute that ObjectIDType puts on an ID element. The setter
 * stores any value, including null, and serialize is the step that rejects a missing value.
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
 * Simple type External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration of the urn:com.workday/bsvc namespace: one value, written as the text of
 * its element or as the value of an attribute.
 */
@SuppressWarnings("serial")
public class External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration implements ADBBean {

    protected String localExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration;

    public void setExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration(String param) {
        this.localExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        // Returns the raw stored string, so a null value comes back as null rather than as a
        // placeholder.
        return localExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration;
    }

    /**
     * The element is not built here; ADBDataSource calls serialize with parentQName when the
     * content is read.
     */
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
        // The null check comes after the start tag, so when it throws, the writer already holds an
        // open element for parentQName.
        if (localExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration == null) {
            throw new ADBException("External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration cannot be null!");
        }
        // Uses toString, which returns the field itself, so the element text matches the attribute
        // form exactly.
        xmlWriter.writeCharacters(toString());
        xmlWriter.writeEndElement();
    }
}
