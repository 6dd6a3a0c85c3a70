/*
 * Top-level request element that wraps one
 * Maintain_Contact_Information_for_Person_Event_RequestType and writes it under the fixed name
 * MY_QNAME. The wrapped value must be set through the setter before serialize runs. serialize
 * writes no start tag of its own and delegates the whole element to the wrapped type. getOMElement
 * and getPullParser reach the same serialize path through ADBDataSource.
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
 * Element Maintain_Contact_Information_for_Person_Event_Request of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Maintain_Contact_Information_for_Person_Event_Request implements ADBBean {

    public static final QName MY_QNAME = new QName(BsvcSerializer.NAMESPACE, "Maintain_Contact_Information_for_Person_Event_Request", "ns1");

    protected Maintain_Contact_Information_for_Person_Event_RequestType localMaintain_Contact_Information_for_Person_Event_Request;

    public void setMaintain_Contact_Information_for_Person_Event_Request(Maintain_Contact_Information_for_Person_Event_RequestType param) {
        this.localMaintain_Contact_Information_for_Person_Event_Request = param;
    }

    public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
        // parentQName is ignored here, so the element is always named MY_QNAME and callers cannot
        // rename it.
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
        // Fails before anything is written, so a missing request body gives an ADBException rather
        // than a partial element.
        if (localMaintain_Contact_Information_for_Person_Event_Request == null) {
            throw new ADBException("Maintain_Contact_Information_for_Person_Event_Request cannot be null!");
        }
        // The wrapped type opens and closes the element itself; writing a start tag here as well
        // would nest the request inside a second element of the same name.
        localMaintain_Contact_Information_for_Person_Event_Request.serialize(MY_QNAME, xmlWriter);
    }
}
