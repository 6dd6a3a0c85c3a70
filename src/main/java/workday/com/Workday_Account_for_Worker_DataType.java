/*
 * Holds the optional account fields for a worker, namely user name, password and two flags, and
 * writes each one that is set as a child element. The flags are boxed Booleans, so null can mean
 * unset and no tracker fields are needed. Serialize writes the children in a fixed order that
 * differs from the field order: User_Name, Password, Require_New_Password_at_Next_Sign_In,
 * Account_Disabled.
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
 * Type Workday_Account_for_Worker_DataType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Workday_Account_for_Worker_DataType implements ADBBean {

    /**
     * Null means the element is omitted; Boolean.FALSE is written as false, so unset and false
     * stay distinct.
     */
    protected Boolean localAccount_Disabled;
    /**
     * Passed to the writer unchanged as element text; setting it to null leaves the Password
     * element out.
     */
    protected String localPassword;
    protected Boolean localRequire_New_Password_at_Next_Sign_In;
    protected String localUser_Name;

    public void setAccount_Disabled(Boolean param) {
        this.localAccount_Disabled = param;
    }

    public void setPassword(String param) {
        this.localPassword = param;
    }

    public void setRequire_New_Password_at_Next_Sign_In(Boolean param) {
        this.localRequire_New_Password_at_Next_Sign_In = param;
    }

    public void setUser_Name(String param) {
        this.localUser_Name = param;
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
        // Each child is written only when its field is non-null; with only the user name set, the
        // element contains just User_Name.
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        if (localUser_Name != null) {
            BsvcSerializer.writeElement("User_Name", localUser_Name, xmlWriter);
        }
        if (localPassword != null) {
            BsvcSerializer.writeElement("Password", localPassword, xmlWriter);
        }
        if (localRequire_New_Password_at_Next_Sign_In != null) {
            // ConverterUtil renders the Boolean as the text true or false.
            BsvcSerializer.writeElement("Require_New_Password_at_Next_Sign_In", ConverterUtil.convertToString(localRequire_New_Password_at_Next_Sign_In), xmlWriter);
        }
        if (localAccount_Disabled != null) {
            BsvcSerializer.writeElement("Account_Disabled", ConverterUtil.convertToString(localAccount_Disabled), xmlWriter);
        }
        // The closing tag is written even when no field is set, which gives an empty element.
        xmlWriter.writeEndElement();
    }
}
