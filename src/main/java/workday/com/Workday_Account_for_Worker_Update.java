/*
 * Top-level request element that carries one account update payload under the fixed name
 * Workday_Account_for_Worker_Update with prefix ns1. It adds no markup itself. Serialize requires
 * the payload and lets it write the whole element, so the payload's references and account data
 * become this element's children.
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
 * Element Workday_Account_for_Worker_Update of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Workday_Account_for_Worker_Update implements ADBBean {

    /**
     * This fixed name replaces any caller-supplied name in both getOMElement and serialize.
     */
    public static final QName MY_QNAME = new QName(BsvcSerializer.NAMESPACE, "Workday_Account_for_Worker_Update", "ns1");

    protected Workday_Account_for_Worker_UpdateType localWorkday_Account_for_Worker_Update;

    public void setWorkday_Account_for_Worker_Update(Workday_Account_for_Worker_UpdateType param) {
        this.localWorkday_Account_for_Worker_Update = param;
    }

    public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
        // parentQName is ignored, so the element is always named MY_QNAME.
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
        // The payload must be set before serializing; without it ADBException is thrown before
        // anything reaches the writer.
        if (localWorkday_Account_for_Worker_Update == null) {
            throw new ADBException("Workday_Account_for_Worker_Update cannot be null!");
        }
        // The payload writes both the start and end tags under MY_QNAME, so nothing else is
        // written here.
        localWorkday_Account_for_Worker_Update.serialize(MY_QNAME, xmlWriter);
    }
}
