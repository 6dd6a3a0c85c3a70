package com.rsa.command;

import com.rsa.common.SystemException;
import com.rsa.ims.command.HttpsInvokerProtocolSocketFactory;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpVersion;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.remoting.httpinvoker.CommonsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.httpinvoker.HttpInvokerClientInterceptor;

/**
 * A <code>CommandTarget</code> implementation that uses Spring's simple HTTP
 * invoker mechanism to invoke commands on a remote command server.
 */
public final class HttpInvokerCommandTarget extends CacheableHttpInvokerTarget {

    /**
     * Changing this value breaks deserialization of instances written with the current value.
     */
    private static final long serialVersionUID = 20080623L;

    private static final String HTTPS = "https";

    /**
     * Configuration Key - Socket timeout.
     */
    public static final String COMMAND_TARGET_SOCKET_TIMEOUT = "COMMAND_TARGET_SOCKET_TIMEOUT";
    /**
     * In seconds; multiplied by 1000 below, so "600" gives a 600000 ms read timeout.
     */
    private static final String DEFAULT_COMMAND_TARGET_SOCKET_TIMEOUT = "600";

    /**
     * Configuration Key - Connection timeout.
     */
    public static final String COMMAND_TARGET_CONNECTION_TIMEOUT = "COMMAND_TARGET_CONNECTION_TIMEOUT";
    /**
     * In seconds; "30" gives a 30000 ms wait for a pooled connection.
     */
    private static final String DEFAULT_COMMAND_TARGET_CONNECTION_TIMEOUT = "30";

    /**
     * Client interceptor for the HTTP communications.
     */
    private final HttpInvokerClientInterceptor interceptor;

    /**
     * Constructor.
     * 
     * @param properties
     *            The JNDI properties for this context.
     * @throws Exception
     *             Error configuring the target or connecting to the command
     *             server.
     */
    public HttpInvokerCommandTarget(Properties properties) throws Exception {
        // The interceptor must exist before getCommandServer builds a proxy around it.
        interceptor = getClientInterceptor(properties);
        try {
            // Creating the proxy is used as an early connect check at construction time.
            getCommandServer();
        } catch (SystemException e) {
            // With RETRY_AT_FIRST_COMMAND_IF_FAIL set to YES (case-insensitive), the failure is
            // ignored and left to the first command.
            if (!"YES".equalsIgnoreCase(properties.getProperty("RETRY_AT_FIRST_COMMAND_IF_FAIL"))) {
                NamingException ne = new NamingException("Failed to connect");
                // The root cause is the proxy failure, not the wrapping SystemException.
                ne.setRootCause(e.getCause());
                throw ne;
            }
        }
    }

    @Override
    public CommandTarget generateCacheableTarget() throws SystemException {
        // Each call builds a new proxy over the same interceptor.
        return new CacheableHttpInvokerTarget(getCommandServer());
    }

    /**
     * Connect to the remote command server.
     */
    @Override
    protected CommandServerInterface getCommandServer() {
        // Each call returns a new proxy; the HTTP connection is only made when a command is
        // invoked.
        try {
            return ProxyFactory.getProxy(CommandServerInterface.class, interceptor);
        } catch (Exception e) {
            throw new SystemException("Failed to connect", e);
        }
    }

    /**
     * Configure the client interceptor.
     * 
     * @param properties
     *            Properties contains the (HTTP) command server's server URL,
     *            username, and password. Optional SSL key and certificate
     *            properties enable client certificate authentication; if the
     *            optional properties are not provided, the server URL,
     *            username, and password will be used for authentication.
     * @return The <code>HttpInvokerClientInterceptor</code> for the
     *         <code>CommandServerInterface</code> bean.
     * @throws Exception
     *             Error configuring the client interceptor.
     */
    private HttpInvokerClientInterceptor getClientInterceptor(Properties properties) throws Exception {
        // construct the service path from the server URL
        String url = properties.getProperty(Context.PROVIDER_URL);
        // The false flag marks the URL as not pre-escaped. A null PROVIDER_URL fails here.
        URI uri = new URI(url, false);

        // configure command target interceptor
        HttpInvokerClientInterceptor clientInterceptor = new HttpInvokerClientInterceptor();
        // Only the escaped path becomes the service URL; host, port and scheme are supplied by
        // hostConfiguration instead.
        clientInterceptor.setServiceUrl(uri.getEscapedPath());

        // Final so the anonymous executor below can capture it; it is filled in further down,
        // before any request runs.
        final HostConfiguration hostConfiguration = new HostConfiguration();
        CommonsHttpInvokerRequestExecutor executor = new CommonsHttpInvokerRequestExecutor() {
            @Override
            protected void executePostMethod(HttpInvokerClientConfiguration config, HttpClient httpClient,
                    PostMethod postMethod) throws IOException {
                // Ignores the executor's own host handling so the host and protocol chosen below,
                // including the custom HTTPS socket factory, are used.
                httpClient.executeMethod(hostConfiguration, postMethod);
            }
        };
        clientInterceptor.setHttpInvokerRequestExecutor(executor);

        // These are the parameters of the executor's own HttpClient, so changes here affect every
        // request.
        HttpClientParams params = executor.getHttpClient().getParams();

        // set socket timeout on HTTP request
        String value = properties.getProperty(COMMAND_TARGET_SOCKET_TIMEOUT,
                DEFAULT_COMMAND_TARGET_SOCKET_TIMEOUT);
        // A non-numeric value throws NumberFormatException, and the constructor fails.
        executor.setReadTimeout(Integer.parseInt(value) * 1000);

        // set the connection timeout
        value = properties.getProperty(COMMAND_TARGET_CONNECTION_TIMEOUT,
                DEFAULT_COMMAND_TARGET_CONNECTION_TIMEOUT);
        // This is the wait for a connection from the connection manager, not the TCP connect
        // timeout.
        params.setConnectionManagerTimeout(Integer.parseInt(value) * 1000);

        // request HTTP/1.1 and use Expect: 100-continue
        params.setVersion(HttpVersion.HTTP_1_1);
        // Lets the server reject, for example on authentication, before the serialized request
        // body is sent.
        params.setBooleanParameter(HttpMethodParams.USE_EXPECT_CONTINUE, true);

        // see if an HTTPS URL is being used
        boolean secure = HTTPS.equalsIgnoreCase(uri.getScheme());

        // get client authentication credentials
        PrivateKey privateKey = (PrivateKey) properties.get("com.rsa.naming.ssl.client.key");
        // Any of these three may be null; they are only used for HTTPS.
        Certificate[] certChain = (Certificate[]) properties.get("com.rsa.naming.ssl.client.certificate");

        // get server CA certificates
        Certificate[] trustedCerts = (Certificate[]) properties.get("com.rsa.naming.ssl.root.ca.certs");

        // configure the HTTP client
        if (secure) {
            // configure HTTPS authentication including client certificates
            ProtocolSocketFactory psf = new HttpsInvokerProtocolSocketFactory(privateKey, certChain, trustedCerts);
            // 443 is only the default port; an explicit port in the URL is passed to setHost
            // below.
            Protocol sslProtocol = new Protocol(HTTPS, psf, 443);
            // uri.getPort() is -1 when the URL gives no port, so the protocol default applies.
            hostConfiguration.setHost(uri.getHost(), uri.getPort(), sslProtocol);
        } else {
            // Plain scheme, such as "http", resolved to its registered protocol.
            hostConfiguration.setHost(uri.getHost(), uri.getPort(), uri.getScheme());
        }

        // set authentication credential only
        // if client certificates are not provided
        if (!secure || privateKey == null || certChain == null || certChain.length < 1) {
            // authenticate all HTTP requests
            params.setAuthenticationPreemptive(true);

            // set the username and password for HTTP authentication
            String user = properties.getProperty(Context.SECURITY_PRINCIPAL);
            // Either value may be null if the property is absent; the credentials are still set.
            String password = properties.getProperty(Context.SECURITY_CREDENTIALS);
            Credentials creds = new UsernamePasswordCredentials(user, password);

            // set HTTP Client credentials
            executor.getHttpClient().getState().setCredentials(AuthScope.ANY, creds);
        }

        // return the client interceptor
        return clientInterceptor;
    }

    @Override
    public String toString() {
        // Uses the interceptor's default toString, so no credentials are printed.
        return "HttpInvokerTarget [interceptor=" + interceptor + ']';
    }

}
