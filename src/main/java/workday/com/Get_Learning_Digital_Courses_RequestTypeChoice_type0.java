/*
 * Carries the request-references alternative of a digital courses request. It writes that member
 * directly into whichever element its caller has open.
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
 * Choice Get_Learning_Digital_Courses_RequestTypeChoice_type0 of the urn:com.workday/bsvc namespace: its members are written in the element
 * of the type that holds it.
 */
@SuppressWarnings("serial")
public class Get_Learning_Digital_Courses_RequestTypeChoice_type0 implements ADBBean {

    /**
     * Optional; when it is null, the containing element gets no Request_References child.
     */
    protected Learning_Digital_Course_Request_ReferencesType localRequest_References;

    public void setRequest_References(Learning_Digital_Course_Request_ReferencesType param) {
        this.localRequest_References = param;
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

    /**
     * This method writes no tag of its own and ignores parentQName, so the member becomes a child
     * of the caller's element. A null member writes nothing.
     */
    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        if (localRequest_References != null) {
            localRequest_References.serialize(new QName(BsvcSerializer.NAMESPACE, "Request_References"), xmlWriter);
        }
    }
}
