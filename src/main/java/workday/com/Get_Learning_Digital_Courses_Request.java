/*
 * Top-level request element that writes no tag of its own. It passes the fixed name MY_QNAME to
 * the wrapped RequestType, which then writes the complete Get_Learning_Digital_Courses_Request
 * element with its attribute and children.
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
 * Element Get_Learning_Digital_Courses_Request of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Get_Learning_Digital_Courses_Request implements ADBBean {

    /**
     * Binds this element name to the shared namespace with the "ns1" prefix.
     */
    public static final QName MY_QNAME = new QName(BsvcSerializer.NAMESPACE, "Get_Learning_Digital_Courses_Request", "ns1");

    protected Get_Learning_Digital_Courses_RequestType localGet_Learning_Digital_Courses_Request;

    public void setGet_Learning_Digital_Courses_Request(Get_Learning_Digital_Courses_RequestType param) {
        this.localGet_Learning_Digital_Courses_Request = param;
    }

    public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
        // Because MY_QNAME replaces parentQName, callers of getOMElement or getPullParser cannot
        // rename the element.
        return factory.createOMElement(new ADBDataSource(this, MY_QNAME));
    }

    public XMLStreamReader getPullParser(QName qName) throws XMLStreamException {
        return getOMElement(qName, OMAbstractFactory.getOMFactory()).getXMLStreamReader();
    }

    public void serialize(QName parentQName, XMLStreamWriter xmlWriter) throws XMLStreamException, ADBException {
        serialize(parentQName, xmlWriter, false);
    }

    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        // A missing body raises an error rather than producing an empty element. Nothing has been
        // written to the writer when this throws.
        if (localGet_Learning_Digital_Courses_Request == null) {
            throw new ADBException("Get_Learning_Digital_Courses_Request cannot be null!");
        }
        localGet_Learning_Digital_Courses_Request.serialize(MY_QNAME, xmlWriter);
    }
}
