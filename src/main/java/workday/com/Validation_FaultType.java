/*
 * Holds an array of validation errors and writes each one as a Validation_Error child of the
 * element named by the caller, in array order. Each child's markup, including its Message, comes
 * from that error's own serialize.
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
 * Type Validation_FaultType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Validation_FaultType implements ADBBean {

    /**
     * This class only reads the array; none of its methods fill it.
     */
    protected Validation_ErrorType[] localValidation_Error;

    /**
     * Returns the field itself rather than a copy, so changes made to its slots show up in the
     * next serialize.
     */
    public Validation_ErrorType[] getValidation_Error() {
        return localValidation_Error;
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
        if (localValidation_Error != null) {
            for (Validation_ErrorType value : localValidation_Error) {
                // Null slots are skipped, so a null array or an array of nulls yields an empty
                // enclosing element.
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Validation_Error"), xmlWriter);
                }
            }
        }
        xmlWriter.writeEndElement();
    }
}
