/*
 * Holds the business process parameters and the home contact change data of a request, and writes
 * them as child elements of one element whose name the caller supplies.
 * Change_Home_Contact_Information_Request passes its MY_QNAME here, so this type forms the body of
 * that root element. Output goes either directly through serialize or lazily through getOMElement
 * and its ADBDataSource; getPullParser reads the lazily built element.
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
 * Type Change_Home_Contact_Information_RequestType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Change_Home_Contact_Information_RequestType implements ADBBean {

    protected Business_Process_ParametersType localBusiness_Process_Parameters;
    protected Change_Home_Contact_Information_Business_Process_DataType localChange_Home_Contact_Information_Data;

    public void setBusiness_Process_Parameters(Business_Process_ParametersType param) {
        this.localBusiness_Process_Parameters = param;
    }

    public void setChange_Home_Contact_Information_Data(Change_Home_Contact_Information_Business_Process_DataType param) {
        this.localChange_Home_Contact_Information_Data = param;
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
     * serializeType is ignored, so the same XML results whichever overload is used.
     */
    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        // Business_Process_Parameters is always written before the change data, because of the
        // order of these checks. Either field can be null and is then left out.
        if (localBusiness_Process_Parameters != null) {
            localBusiness_Process_Parameters.serialize(new QName(BsvcSerializer.NAMESPACE, "Business_Process_Parameters"), xmlWriter);
        }
        if (localChange_Home_Contact_Information_Data != null) {
            // The nested bean writes Person_Reference, Event_Effective_Date and
            // Person_Contact_Information_Data inside this child. The tree therefore runs from the
            // root request element to Change_Home_Contact_Information_Data and then to those three
            // children.
            localChange_Home_Contact_Information_Data.serialize(new QName(BsvcSerializer.NAMESPACE, "Change_Home_Contact_Information_Data"), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
