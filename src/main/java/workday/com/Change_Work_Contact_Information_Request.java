/*
 * Wraps a Change_Work_Contact_Information_RequestType as the top-level
 * Change_Work_Contact_Information_Request element. getOMElement and serialize both use MY_QNAME
 * and disregard the caller's QName, so the root element name is fixed. The inner request type must
 * be set first, because it performs all of the writing.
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
 * Element Change_Work_Contact_Information_Request of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Change_Work_Contact_Information_Request implements ADBBean {

    /**
     * One name serves both the lazy path and the direct path. Only the namespace URI and the local
     * part identify the element; "ns1" is a suggested prefix.
     */
    public static final QName MY_QNAME = new QName(BsvcSerializer.NAMESPACE, "Change_Work_Contact_Information_Request", "ns1");

    protected Change_Work_Contact_Information_RequestType localChange_Work_Contact_Information_Request;

    public void setChange_Work_Contact_Information_Request(Change_Work_Contact_Information_RequestType param) {
        this.localChange_Work_Contact_Information_Request = param;
    }

    /**
     * The parentQName argument has no effect; the data source is always built with MY_QNAME.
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
        // The null check happens before any output, so an unset body raises ADBException and
        // nothing reaches the writer.
        if (localChange_Work_Contact_Information_Request == null) {
            throw new ADBException("Change_Work_Contact_Information_Request cannot be null!");
        }
        // The inner type opens and closes the MY_QNAME element itself, so no extra wrapping
        // element appears around the request body.
        localChange_Work_Contact_Information_Request.serialize(MY_QNAME, xmlWriter);
    }
}
