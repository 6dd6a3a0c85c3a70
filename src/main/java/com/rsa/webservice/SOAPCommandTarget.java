package com.rsa.webservice;

import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.AxisProperties;
import org.apache.axis.client.AxisClient;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

/**
 * Command target which represents a remote command invocation via SOAP.
 * <p>
 * This command target is intended to be constructed with the necessary
 * information to perform an invocation via SOAP to a known and fixed
 * remote endpoint.
 */
public class SOAPCommandTarget extends CommandTarget {
    // Axis objects used to perform the SOAP calls.
    private final Service service;
    private final Properties props;
    private final URL endPointAddress;

    /**
     * Construct an SOAP command target which will perform calls against
     * a remote server as defined in the provided properties.
     *
     * @param connection the environment for the target command.  The naming
     * provider URL must be provided and must point at the SOAP entry point
     * into the remote command dispatcher.  Further properties supported by the
     * Axis call are passed on to each call.
     */
    public SOAPCommandTarget(Properties connection) {
        // The provider URL is the only required property. Without it, or if it is malformed,
        // construction fails with IllegalArgumentException.
        String urlString = connection.getProperty(Context.PROVIDER_URL);
        if (urlString == null) {
            throw new IllegalArgumentException("url must not be null");
        }

        try {
            endPointAddress = new URL(urlString);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("URL (" + urlString + ") is invalid", e);
        }

        // Construct the command target's Service object.
        try {

            // Construct Axis Service object
            service = new Service();

            // Retain session info for the future SOAP calls
            service.setMaintainSession(true);

            // Get the client configuration object from the Axis Engine.
            // This object is inspected for configured settings which
            // must be used to ensure the replicated client matches
            // the admin server.
            AxisClient client = (AxisClient) service.getEngine();
            // These are the engine's global options; the two keys read below decide whether this
            // client mirrors the admin server's settings.
            Hashtable<String, String> options = client.getConfig().getGlobalOptions();

            // Check for the custom SSL factory.  Set up Axis to
            // make an SSL connection using that custom factory.
            String socketSecureFactory = options.get("axis.socketSecureFactory");
            if (socketSecureFactory != null) {
                // AxisProperties is process-wide, so the custom SSL factory applies to every Axis
                // client in the JVM, not only this target.
                AxisProperties.setProperty("axis.socketSecureFactory", socketSecureFactory);
            }

            // Get the DotNet Mode Setting.  Only configures dotNetMode
            // when it is actually set in the global options.
            String mode = options.get("ims.webservices.dotNetMode");
            // dotNetMode is left at the engine default unless the global options set it.
            if (mode != null) {
                client.setOption("ims.webservices.dotNetMode", mode);
            }
        } catch (Exception e) {
            // Any Axis setup failure is reported as a bad configuration, the same as a bad URL.
            throw new IllegalArgumentException("Configuration of remote service endpoint failed", e);
        }

        // Copying the properties means later changes to the caller's object do not affect calls.
        // The copy still holds the provider URL and credentials, which createCall also offers to
        // each call.
        props = new Properties();
        props.putAll(connection);
    }

    /* (non-Javadoc)
     * @see com.rsa.command.CommandTarget#executeCommand(com.rsa.command.TargetableCommand)
     */
    @Override
    public TargetableCommand executeCommand(TargetableCommand cmd) throws CommandException, SystemException {
        // Get the session id and add it as the first argument to the call.
        Principal p = SecurityContext.getCurrentPrincipal();
        String sessionId = null;
        if (p instanceof RSAPrincipal) {
            RSAPrincipal rp = (RSAPrincipal) p;
            sessionId = rp.getSessionID();
        }
        // The session id is always sent first and is null when the current principal is not an
        // RSAPrincipal. The remote side returns the executed command, which replaces the local
        // instance.
        return (TargetableCommand) this.remoteMethod("executeCommand", new Object[] { sessionId, cmd });
    }

    /* (non-Javadoc)
     * @see com.rsa.command.CommandTarget#generateCacheableTarget()
     */
    @Override
    public CommandTarget generateCacheableTarget() throws SystemException {
        // Nothing to cache.  Simply return the SOAP target command itself.
        return this;
    }

    /**
     * Performs a SOAP method invocation on the given remote method.
     *
     * @param methodName the method to invoke.
     * @param args the arguments for the method being invoked.
     * @return the remote call result.
     *
     * @throws SystemException if an exception occurs which is not allowed to
     * be thrown as a command exception.  This involves all of the RemoteExceptions
     * expected to be thrown from the method invocation.
     * @throws CommandException if a command exception is thrown by the remote
     * method.
     */
    private Object remoteMethod(String methodName, Object[] args) throws CommandException, SystemException {

        // Create the call context.
        Call call = this.createCall(methodName);

        // Perform the actual SOAP call.
        try {
            Object result = call.invoke(args);
            return result;
        } catch (AxisFault af) {
            // Command and system exceptions carried inside the fault are rethrown as they are, so
            // remote and local execution surface the same exception types.
            if (af.getCause() instanceof CommandException) {
                throw (CommandException) af.getCause();
            } else if (af.getCause() instanceof SystemException) {
                throw (SystemException) af.getCause();
            } else {
                throw makeSystemException(af);
            }
        } catch (RemoteException re) {
            throw makeSystemException(re);
        }

    }

    /**
     * Convenience method to construct a system exception for a remote exception.
     * @param re the original exception being wrapped.
     * @return the resulting system exception.
     */
    private SystemException makeSystemException(RemoteException re) {
        // Wrapping the underlying cause, when there is one, gives a more specific message than the
        // transport wrapper.
        Throwable cause = re;
        if (re.getCause() != null) {
            cause = re.getCause();
        }
        return new SystemException(
                "Unexpected remote exception from SOAP call: " + cause,
                cause);
    }

    /**
     * Constructs and sets up an Axis <code>Call</code> object based on the
     * parameters this SOAPCommandTarget was constructed with and the provided
     * method to call.
     *
     * @param methodName the remote method name that the Call object will
     * be used to perform a SOAP invocation on.
     * @return the configured call object from which the method invocation can
     * occur.
     */
    private Call createCall(String methodName) {

        // Construct Axis call object and set up the basic settings.
        Call call;
        try {
            // A fresh Call is built for every invocation, while the shared Service keeps the
            // session between calls.
            call = (Call) service.createCall();
        } catch (ServiceException e) {
            throw new SystemException("Unable to create call context: " + e, e);
        }
        call.setTargetEndpointAddress(endPointAddress);

        // Basic Authentication Settings, if needed.
        String username = props.getProperty(Context.SECURITY_PRINCIPAL);
        if (username != null) {
            call.setUsername(username);
            // A password without a username is ignored.
            String password = props.getProperty(Context.SECURITY_CREDENTIALS);
            if (password != null) {
                call.setPassword(password);
            }
        }

        // Add any supplied properties which the call supports.
        for (Object prop : props.keySet()) {
            // Every key is cast to String, so a non-String key added to the connection properties
            // would fail here with ClassCastException. Keys the call does not support are skipped
            // silently.
            String key = (String) prop;
            if (call.isPropertySupported(key)) {
                Object propertyValue = null;
                try {
                    propertyValue = props.get(key);
                    call.setProperty(key, propertyValue);
                } catch (JAXRPCException jre) {
                    // The message includes the property value, so for a credential key the value
                    // appears in the exception text.
                    throw new SystemException("Unable to set call property: " + "k=" + key + " v=" + propertyValue, jre);
                }
            }
        }

        // The operation name has an empty namespace, so only the method name identifies the remote
        // operation.
        call.setOperationName(new QName("", methodName));

        return call;
    }

    /**
     * Prints a String object representing this SOAP Command Target.
     */
    @Override
    public String toString() {
        // Only the endpoint is shown; the properties, which may hold credentials, are left out.
        return "SOAPCommandTarget[endpoint=" + endPointAddress + "]";
    }
}
