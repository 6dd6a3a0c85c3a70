/*
 * Turns any JAXB-annotated object into indented XML text, building a fresh JAXBContext from the
 * object's runtime class on every call. getInstance likewise returns a new converter each time,
 * which holds only the trace log used to report failures.
 */
package com.rsa.authmgr.commonagent;

import com.rsa.authmgr.internal.common.util.AgentTraceLog;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Writes the JAXB-bound agent documents (com.rsa.authmgr.commonagent.xsd) as XML text.
 */
public final class GenericObjectConverter {

    private final AgentTraceLog traceLog;

    private GenericObjectConverter(AgentTraceLog traceLog) {
        this.traceLog = traceLog;
    }

    public static GenericObjectConverter getInstance(AgentTraceLog traceLog) {
        return new GenericObjectConverter(traceLog);
    }

    /** @return the document as XML text */
    public String marshallJAXBType(Object document) {
        try {
            // A null document throws NullPointerException here, which is not a JAXBException, so
            // it passes out uncaught and unlogged.
            Marshaller marshaller = JAXBContext.newInstance(document.getClass()).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter out = new StringWriter();
            marshaller.marshal(document, out);
            return out.toString();
        } catch (JAXBException e) {
            // The failure is logged first, then rethrown wrapped with the same message and cause.
            traceLog.log(Level.ERROR, "Cannot write " + document.getClass().getName(), e);
            throw new SystemException("Cannot write " + document.getClass().getName(), e);
        }
    }
}
