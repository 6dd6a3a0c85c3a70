/*
 * Holds two optional boolean business process options as an Axis2 ADB bean. Each setter marks its
 * option as set, and serialize streams the element through BsvcSerializer, writing a child only
 * for options that were set. getOMElement wraps the bean in an ADBDataSource, so the OM element
 * takes its content from serialize, and getPullParser reads that element back as a stream.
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
 * Type Business_Process_ParametersType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Business_Process_ParametersType implements ADBBean {

    protected boolean localAuto_Complete;
    /**
     * The trackers tell an option set to false from one never set; only set options are written.
     */
    protected boolean localAuto_CompleteTracker = false;
    protected boolean localRun_Now;
    protected boolean localRun_NowTracker = false;

    public void setAuto_Complete(boolean param) {
        localAuto_CompleteTracker = true;
        this.localAuto_Complete = param;
    }

    public void setRun_Now(boolean param) {
        localRun_NowTracker = true;
        this.localRun_Now = param;
    }

    public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
        // The data source later calls serialize with parentQName, so the caller chooses the
        // element's name, not this type.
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
        // The parent element is opened first, and its namespace is declared if the writer does not
        // yet know it.
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        if (localAuto_CompleteTracker) {
            // ConverterUtil turns the boolean into true or false text. For example,
            // setAuto_Complete(true) writes an Auto_Complete child holding true.
            BsvcSerializer.writeElement("Auto_Complete", ConverterUtil.convertToString(localAuto_Complete), xmlWriter);
        }
        if (localRun_NowTracker) {
            BsvcSerializer.writeElement("Run_Now", ConverterUtil.convertToString(localRun_Now), xmlWriter);
        }
        // Closes the parent element; each child was already closed inside writeElement.
        xmlWriter.writeEndElement();
    }
}
