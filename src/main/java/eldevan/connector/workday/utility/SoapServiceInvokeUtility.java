/*
 * Sends one SOAP request through Axis2 and returns its reply as a standalone XML element.
 * invokeSoapOperation drives the exchange: getFactory picks a SOAP 1.1 or 1.2 factory from the
 * client's configured version, toEnvelope places the request bean in a new envelope body, and
 * addHeader turns an optional header bean into a SOAP header block. The operation is then executed
 * synchronously. The reply is read from the incoming message context, and the outgoing transport
 * is cleaned up in a finally block.
 */
package eldevan.connector.workday.utility;

import java.util.Iterator;

import javax.xml.namespace.QName;

import eldevan.ConnectorConfig;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMException;
import org.apache.axiom.om.OMNode;
import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axiom.soap.SOAPHeaderBlock;
import org.apache.axis2.AxisFault;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBException;
import org.apache.axis2.i18n.Messages;

/**
 * This class contains static utility methods that are used for SOAP requests
 *	
 */
public class SoapServiceInvokeUtility {

    public SoapServiceInvokeUtility() {
    }

    public static ADBBean getWorkdayCommonHeaderAsPerVersion(ConnectorConfig config) throws Exception {
        return null;
    }

    /**
     * Both beans are read through reflection, so each bean class must have a public field MY_QNAME
     * holding a QName. Without it, NoSuchFieldException is thrown. The operation's QName is built
     * from nameSpaceURI and operation, and that same QName names the body element.
     */
    public static OMElement invokeSoapOperation(ADBBean soapRequest, ADBBean soapHeader, ServiceClient _serviceClient, String operation, String nameSpaceURI, String action) throws Exception {

        OperationClient _operationClient;
        MessageContext _messageContext = null;
        MessageContext _returnMessageContext;
        OMElement response;
        
        try {
            _operationClient = _serviceClient.createClient(new QName(nameSpaceURI, operation));
            _operationClient.getOptions().setAction(action);
            // A SOAP fault in the reply is thrown as an AxisFault instead of being handed back as
            // an ordinary envelope.
            _operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);

            // Creating SOAP message
            _operationClient.getOptions().setProperty("whttp:queryParameterSeparator", "&");
            _messageContext = new MessageContext();

            SOAPEnvelope env = null;
            // The factory must match the SOAP version set on the client options. An unrecognised
            // version URI makes getFactory throw a RuntimeException before anything is sent.
            env = toEnvelope(getFactory(_operationClient.getOptions().getSoapVersionURI()), soapRequest, false,
                    new QName(nameSpaceURI, operation));
            // Builds the envelope tree in full before the header block is added and the message is
            // attached.
            env.build();

            if(soapHeader != null) {
                // The header element is created with a plain OM factory. addHeader then moves its
                // content into a header block belonging to the envelope.
                final OMElement omElementHeader = soapHeader.getOMElement((QName) soapHeader.getClass().getField("MY_QNAME").get(soapHeader), OMAbstractFactory.getOMFactory());
                addHeader(omElementHeader, env, false);
            }

            // Headers configured on the service client are added after the optional bean header.
            _serviceClient.addHeadersToEnvelope(env);
            _messageContext.setEnvelope(env);

            _operationClient.addMessageContext(_messageContext);

            // execute the operation client
            _operationClient.execute(true);
            // "In" is the label for the reply message context of an in-out exchange.
            _returnMessageContext = _operationClient.getMessageContext("In");
            
            SOAPEnvelope _returnEnv = _returnMessageContext.getEnvelope();

            // Uses the first body element when the body has one, and the whole envelope otherwise.
            // Either way the XML is serialized and parsed again, so the result is a new tree
            // separate from the reply envelope.
            if (_returnEnv.getBody() != null && _returnEnv.getBody().getFirstElement() != null) {
                response = AXIOMUtil.stringToOM(_returnEnv.getBody().getFirstElement().toString());
            } else {
                response = AXIOMUtil.stringToOM(_returnEnv.toString());
            }
        } catch (final AxisFault f) {
            throw f;
        } catch (final OMException f) {
            throw f;
        } catch (final IllegalArgumentException f) {
            throw f;
        } catch (final IllegalAccessException f) {
            throw f;
        } catch (final NoSuchFieldException f) {
            throw f;
        } catch (final SecurityException f) {
            throw f;
        } finally {
            // Runs after both success and failure. Cleanup only happens when an outgoing transport
            // was set on the request context.
            if (_messageContext != null && _messageContext.getTransportOut() != null) {
                _messageContext.getTransportOut().getSender().cleanup(_messageContext);
            }
        }
        return response;
    }

    /**
     * Creates a header block with the element's local name and namespace. Each child is removed
     * from the source element before being added to the block, which leaves the source element
     * with no children. Attributes are then copied onto the block.
     */
    protected static void addHeader(final OMElement omElementToadd, final SOAPEnvelope envelop, final boolean mustUnderstand) {
        final SOAPHeaderBlock soapHeaderBlock = envelop.getHeader().addHeaderBlock(omElementToadd.getLocalName(), omElementToadd.getNamespace());
        soapHeaderBlock.setMustUnderstand(mustUnderstand);

        OMNode omNode = null;
        Iterator childIterator = omElementToadd.getChildren();
        while (childIterator.hasNext()) {
            omNode = (OMNode) childIterator.next();
            childIterator.remove();
            soapHeaderBlock.addChild(omNode);
        }
        childIterator = null;

        final Iterator attributeIterator = omElementToadd.getAllAttributes();
        while (attributeIterator.hasNext()) {
            final OMAttribute omatribute = (OMAttribute) attributeIterator.next();
            soapHeaderBlock.addAttribute(omatribute);
        }
    }

    protected static SOAPFactory getFactory(final String soapVersionURI) {

        // This is the SOAP 1.1 envelope namespace. The next branch checks for the SOAP 1.2
        // namespace.
        if ("http://schemas.xmlsoap.org/soap/envelope/".equals(soapVersionURI)) {
            return OMAbstractFactory.getSOAP11Factory();
        } else if ("http://www.w3.org/2003/05/soap-envelope".equals(soapVersionURI)) {
            return OMAbstractFactory.getSOAP12Factory();
        } else {
            throw new RuntimeException(Messages.getMessage("unknownsoapversion"));
        }

    }

    /**
     * The bean passed in becomes the only child of the body of a default envelope. An ADBException
     * raised while serializing it is rethrown as an AxisFault.
     */
    private static SOAPEnvelope toEnvelope(final SOAPFactory factory, final ADBBean soapHeader, final boolean optimizeContent, final QName methodQName)
            throws AxisFault, OMException, IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException {

        SOAPEnvelope emptyEnvelope = null;
        try {
            emptyEnvelope = factory.getDefaultEnvelope();
            emptyEnvelope.getBody().addChild(soapHeader.getOMElement((QName) soapHeader.getClass().getField("MY_QNAME").get(soapHeader), factory));
        } catch (final ADBException e) {
            throw AxisFault.makeFault(e);
        }
        return emptyEnvelope;
    }

}
