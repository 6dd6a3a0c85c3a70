/*
 * Top-level request element around a Get_Organizations_RequestType. MY_QNAME is used as the
 * element name for both the OM wrapper and the streamed output, whatever QName the caller
 * supplies. The inner type writes the element itself.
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
 * Element Get_Organizations_Request of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Get_Organizations_Request implements ADBBean {

    /**
     * Fixed root name with prefix ns1, used in place of the parentQName arguments.
     */
    public static final QName MY_QNAME = new QName(BsvcSerializer.NAMESPACE, "Get_Organizations_Request", "ns1");

    protected Get_Organizations_RequestType localGet_Organizations_Request;

    public void setGet_Organizations_Request(Get_Organizations_RequestType param) {
        this.localGet_Organizations_Request = param;
    }

    /**
     * The parentQName argument is ignored; the lazily built element is always named MY_QNAME.
     */
    public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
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
        // A wrapper without its inner type cannot be written: serialize, and reading the element
        // from getOMElement, both throw ADBException in that case.
        if (localGet_Organizations_Request == null) {
            throw new ADBException("Get_Organizations_Request cannot be null!");
        }
        localGet_Organizations_Request.serialize(MY_QNAME, xmlWriter);
    }
}
