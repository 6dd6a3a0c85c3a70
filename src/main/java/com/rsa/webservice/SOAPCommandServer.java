package com.rsa.webservice;

import com.rsa.command.CommandServerImpl;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * The SOAP entry point of the command server (operation executeCommand), called by Axis within
 * the HTTP request, whose Basic credentials authenticate the caller. A command or system exception
 * travels back in the fault's detail, so that the client's AxisFault carries it as its cause.
 */
public class SOAPCommandServer {

    /** The command server bean. */
    public static final String COMMAND_SERVER = "CommandServer";

    /**
     * Axis keeps the servlet request in the MessageContext of the thread that handles the call.
     * The command server reads the caller's Basic credentials from it.
     */
    public TargetableCommand executeCommand(String sessionId, TargetableCommand cmd) throws AxisFault {
        HttpServletRequest request = (HttpServletRequest) MessageContext.getCurrentContext().getProperty(
                HTTPConstants.MC_HTTP_SERVLETREQUEST);
        try {
            // The command server bean is looked up on every call, not kept in a field.
            return ((CommandServerImpl) ComponentUtils.getBean(COMMAND_SERVER)).executeCommand(sessionId, request, cmd);
        } catch (RuntimeException e) {
            // The exception travels back in the fault's detail, so the client's AxisFault carries
            // this same exception as its cause.
            throw new ExceptionFault(e);
        } catch (Error e) {
            // e.g. a class that fails to load: a system exception with the error as its cause
            throw new ExceptionFault(new SystemException(e));
        }
    }

    /** A fault whose detail is the exception in its Java serialized form (type ims:exception). */
    static class ExceptionFault extends AxisFault {

        private static final long serialVersionUID = 1L;
        /**
         * Serves as both the detail element's name and its XML type. The client's type mapping
         * must use the same name to find the deserializer.
         */
        private static final QName EXCEPTION = new QName("urn:ims", "exception");

        ExceptionFault(Exception e) {
            super(e.toString(), e);
        }

        @Override
        public void writeDetails(QName qname, SerializationContext context) throws IOException {
            // Multi-refs are switched off so the detail is written inline inside the fault, not as
            // a reference. The previous setting is then restored for the rest of the message.
            boolean multiRefs = context.getDoMultiRefs();
            context.setDoMultiRefs(false);
            // detail holds the exception given to the constructor. Its type is written with it, so
            // the client picks the deserializer mapped to ims:exception.
            context.serialize(EXCEPTION, null, detail, EXCEPTION, null, Boolean.FALSE, Boolean.TRUE);
            context.setDoMultiRefs(multiRefs);
        }
    }
}
