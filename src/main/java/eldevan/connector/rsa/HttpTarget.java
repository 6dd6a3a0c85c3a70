/*
 * Builds a Spring HTTP invoker proxy to a remote command server and makes it the command server
 * behind the inherited command execution. The constructor reads connection properties into one
 * client interceptor, then builds a proxy once as a probe so that a setup failure shows up at
 * construction. The failure is raised as a NamingException unless the retry property is set. Each
 * later call to getCommandServer builds a new proxy over that same interceptor.
 * generateCacheableTarget hands a single proxy to a plain CacheableHttpTarget.
 */
package eldevan.connector.rsa;

import com.rsa.command.CommandServerInterface;
import com.rsa.command.CommandTarget;
import com.rsa.common.SystemException;

import connector.common.Util;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.remoting.httpinvoker.HttpComponentsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerClientInterceptor;

/**
 * <p>
 * HttpTarget provides a thin client-side implementation of a CommandTarget from which the CommandTarget
 * object can be moved.  It relies on the remote HTTP Interface to handle authentication and routing of commands
 * to the backend.
 *
 */
final class HttpTarget extends CacheableHttpTarget
{
    private final static long serialVersionUID = 2008_06_23L;

    public static final String COMMAND_TARGET_SOCKET_TIMEOUT     = "COMMAND_TARGET_SOCKET_TIMEOUT";
    public static final String COMMAND_TARGET_CONNECTION_TIMEOUT = "COMMAND_TARGET_CONNECTION_TIMEOUT";

    private final HttpInvokerClientInterceptor interceptor;

    /**
     * Accepted keys: PROVIDER_URL, SECURITY_PRINCIPAL and SECURITY_CREDENTIALS, the two timeout
     * keys, enableHostNameVerification and RETRY_AT_FIRST_COMMAND_IF_FAIL.
     */
    HttpTarget(Properties properties) throws Exception // NOSONAR squid:S112 - Generic exceptions should never be thrown
    {
        // The superclass field stays null; this class supplies its server through the
        // getCommandServer override, which the inherited executeCommand calls.
        super();
        this.interceptor = getClientInterceptor(properties);

        try
        {
            // The returned proxy is discarded; the call only checks that a proxy can be built.
            getCommandServer();
        }
        catch (SystemException e)
        {
            // Any value other than "YES" (any case), including an absent property, fails
            // construction; with "YES" the error is swallowed and left to the first command.
            if (!"YES".equalsIgnoreCase(properties.getProperty("RETRY_AT_FIRST_COMMAND_IF_FAIL")))
            {
                NamingException ne = new NamingException("Failed to connect");
                ne.setRootCause(e.getCause());
                throw ne;
            }
        }
    }

    /**
     * @see eldevan.connector.rsa.CacheableHttpTarget#generateCacheableTarget()
     */
    @Override
    public CommandTarget generateCacheableTarget() throws SystemException
    {
        // The proxy built here is fixed in the new target, so that target no longer depends on
        // this object's interceptor.
        return new CacheableHttpTarget(getCommandServer());
    }

    /**
     * @return The CommandServer interface
     */
    @Override
    protected CommandServerInterface getCommandServer()
    {
        try
        {
            // A new proxy object is returned on every call; all of them share the one interceptor
            // and HTTP client.
            return ProxyFactory.getProxy(CommandServerInterface.class, this.interceptor);
        }
        catch (Exception e)
        {
            throw new SystemException("Failed to connect", e);
        }
    }

    /**
     * @param properties passed in during initialization
     * @return HttpInvokerClientInterceptor
     */
    private HttpInvokerClientInterceptor getClientInterceptor(Properties properties)
    {
        HttpInvokerClientInterceptor clientInterceptor = new HttpInvokerClientInterceptor();
        clientInterceptor.setServiceUrl(properties.getProperty(Context.PROVIDER_URL));

        CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        // One username and password pair is offered for any host, port and realm.
        credentialsProvider.setCredentials(AuthScope.ANY,
                        new UsernamePasswordCredentials(properties.getProperty(Context.SECURITY_PRINCIPAL),
                                        properties.getProperty(Context.SECURITY_CREDENTIALS)));
        HttpClientBuilder builder = HttpClients.custom().setDefaultCredentialsProvider(credentialsProvider);
        Object hostNameVerification = properties.get("enableHostNameVerification");
        // Hostname checking is on by default and is turned off only when the property is present
        // and Util.otob returns false for it.
        builder.setSSLHostnameVerifier(new DefaultHostnameVerifier());
		if (hostNameVerification != null && !Util.otob(hostNameVerification))
			builder.setSSLHostnameVerifier(NoopHostnameVerifier.INSTANCE);
        CloseableHttpClient httpclient = builder.useSystemProperties().build();

        HttpComponentsHttpInvokerRequestExecutor executor = new HttpComponentsHttpInvokerRequestExecutor(httpclient);

       // Socket timeout.
        String socketTimeout = properties.getProperty(COMMAND_TARGET_SOCKET_TIMEOUT, "600");
        // Properties give seconds, converted to milliseconds; the default "600" becomes 600000 ms,
        // and a non-numeric value makes parseInt throw NumberFormatException.
        executor.setReadTimeout(Integer.parseInt(socketTimeout)*1000);

        // Connection timeout.
        String connectionTimeout = properties.getProperty(COMMAND_TARGET_CONNECTION_TIMEOUT, "30");
        // The same conversion applies here, so the default "30" becomes 30000 ms.
        executor.setConnectTimeout(Integer.parseInt(connectionTimeout)*1000);

        clientInterceptor.setHttpInvokerRequestExecutor(executor);

        return clientInterceptor;
    }

    /**
     * @see eldevan.connector.rsa.CacheableHttpTarget#toString()
     */
    @Override
    public String toString()
    {
        return "HttpTarget [interceptor=" + this.interceptor + ']';
    }
}
