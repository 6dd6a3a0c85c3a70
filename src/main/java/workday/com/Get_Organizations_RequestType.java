/*
 * Holds the three optional parts of an organizations request and streams them as one XML element.
 * serialize opens the element under the caller's name and writes Request_Criteria, Response_Filter
 * and Response_Group in that fixed order, then closes it. getOMElement defers the same serialize
 * call until the element is read.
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
 * Type Get_Organizations_RequestType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Get_Organizations_RequestType implements ADBBean {

    /**
     * Each of the three parts is independent and optional; any left null is simply absent from the
     * output.
     */
    protected Organization_Request_CriteriaType localRequest_Criteria;
    protected Response_FilterType localResponse_Filter;
    protected Organization_Response_GroupType localResponse_Group;

    public void setRequest_Criteria(Organization_Request_CriteriaType param) {
        this.localRequest_Criteria = param;
    }

    public void setResponse_Filter(Response_FilterType param) {
        this.localResponse_Filter = param;
    }

    public void setResponse_Group(Organization_Response_GroupType param) {
        this.localResponse_Group = param;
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
     * serializeType is not consulted, so both overloads write the same XML.
     */
    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        // The child order is fixed by the sequence of these checks; moving them changes the
        // element order in the document.
        if (localRequest_Criteria != null) {
            localRequest_Criteria.serialize(new QName(BsvcSerializer.NAMESPACE, "Request_Criteria"), xmlWriter);
        }
        if (localResponse_Filter != null) {
            localResponse_Filter.serialize(new QName(BsvcSerializer.NAMESPACE, "Response_Filter"), xmlWriter);
        }
        if (localResponse_Group != null) {
            localResponse_Group.serialize(new QName(BsvcSerializer.NAMESPACE, "Response_Group"), xmlWriter);
        }
        // Closes the element opened above. With all three fields null, the output is an empty
        // element under parentQName.
        xmlWriter.writeEndElement();
    }
}
