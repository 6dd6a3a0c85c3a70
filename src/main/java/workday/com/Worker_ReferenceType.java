/*
 * Wraps the worker choice bean and writes it inside the element named by the caller. The choice
 * writes its references straight into this element, so they appear as direct children of it.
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
 * Type Worker_ReferenceType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Worker_ReferenceType implements ADBBean {

    /**
     * When this is null the element is written empty.
     */
    protected Worker_ReferenceTypeChoice_type0 localWorker_ReferenceTypeChoice_type0;

    public void setWorker_ReferenceTypeChoice_type0(Worker_ReferenceTypeChoice_type0 param) {
        this.localWorker_ReferenceTypeChoice_type0 = param;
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
        if (localWorker_ReferenceTypeChoice_type0 != null) {
            // The QName passed here never reaches the output: the choice's serialize ignores its
            // name and writes only its members, so Contingent_Worker_Reference or
            // Employee_Reference lands directly inside this element.
            localWorker_ReferenceTypeChoice_type0.serialize(new QName(BsvcSerializer.NAMESPACE, "Worker_ReferenceTypeChoice_type0"), xmlWriter);
        }
        xmlWriter.writeEndElement();
    }
}
