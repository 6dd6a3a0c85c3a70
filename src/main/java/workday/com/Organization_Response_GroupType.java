/*
 * Response group flags that say which extra sections of organization data a request asks for:
 * hierarchy, roles, staffing restrictions and supervisory data. Each flag is a primitive boolean
 * paired with a tracker that its setter turns on. serialize writes only tracked flags, in a fixed
 * order, each as a child element holding true or false. A flag that was never set is absent from
 * the output rather than written as false.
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
 * Type Organization_Response_GroupType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Organization_Response_GroupType implements ADBBean {

    protected boolean localInclude_Hierarchy_Data;
    /**
     * Each Tracker field records whether its matching flag was ever set. It starts false and
     * nothing here sets it back, so once a flag has been set it is always written.
     */
    protected boolean localInclude_Hierarchy_DataTracker = false;
    protected boolean localInclude_Roles_Data;
    protected boolean localInclude_Roles_DataTracker = false;
    protected boolean localInclude_Staffing_Restrictions_Data;
    protected boolean localInclude_Staffing_Restrictions_DataTracker = false;
    protected boolean localInclude_Supervisory_Data;
    protected boolean localInclude_Supervisory_DataTracker = false;

    public void setInclude_Hierarchy_Data(boolean param) {
        // Turning the tracker on alongside the value means that even a call with false makes the
        // flag appear in the output.
        localInclude_Hierarchy_DataTracker = true;
        this.localInclude_Hierarchy_Data = param;
    }

    public void setInclude_Roles_Data(boolean param) {
        localInclude_Roles_DataTracker = true;
        this.localInclude_Roles_Data = param;
    }

    public void setInclude_Staffing_Restrictions_Data(boolean param) {
        localInclude_Staffing_Restrictions_DataTracker = true;
        this.localInclude_Staffing_Restrictions_Data = param;
    }

    public void setInclude_Supervisory_Data(boolean param) {
        localInclude_Supervisory_DataTracker = true;
        this.localInclude_Supervisory_Data = param;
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
        // Example: after only setInclude_Roles_Data(false) and then
        // setInclude_Hierarchy_Data(true), the element holds Include_Hierarchy_Data with text true
        // followed by Include_Roles_Data with text false. The checks below run in this fixed
        // order, not in the order the setters were called.
        if (localInclude_Hierarchy_DataTracker) {
            // ConverterUtil.convertToString turns the boolean into the text true or false, which
            // BsvcSerializer.writeElement writes under the given name.
            BsvcSerializer.writeElement("Include_Hierarchy_Data", ConverterUtil.convertToString(localInclude_Hierarchy_Data), xmlWriter);
        }
        if (localInclude_Roles_DataTracker) {
            BsvcSerializer.writeElement("Include_Roles_Data", ConverterUtil.convertToString(localInclude_Roles_Data), xmlWriter);
        }
        if (localInclude_Staffing_Restrictions_DataTracker) {
            BsvcSerializer.writeElement("Include_Staffing_Restrictions_Data", ConverterUtil.convertToString(localInclude_Staffing_Restrictions_Data), xmlWriter);
        }
        if (localInclude_Supervisory_DataTracker) {
            BsvcSerializer.writeElement("Include_Supervisory_Data", ConverterUtil.convertToString(localInclude_Supervisory_Data), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
