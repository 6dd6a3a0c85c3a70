/*
 * Builds one TLS SSLContext in the constructor, from a key store and a trust store that exist only
 * in memory. Every createSocket variant opens its sockets from that context, so the client
 * identity and the trusted roots are fixed once the factory is made. Commons HttpClient calls
 * these methods to open its https connections.
 */
package com.rsa.ims.command;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * TLS sockets of the HTTP invoker: with the client's key and certificate chain when given, and
 * trusting the given root certificates (else the JDK's).
 */
public class HttpsInvokerProtocolSocketFactory implements SecureProtocolSocketFactory {

    private final SSLContext context;

    public HttpsInvokerProtocolSocketFactory(PrivateKey key, Certificate[] chain, Certificate[] trusted)
            throws GeneralSecurityException, IOException {
        KeyManagerFactory kmf = null;
        // Without a key and a non-empty chain, no key managers are passed on, and init falls back
        // to the provider's default.
        if (key != null && chain != null && chain.length > 0) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            // Loading with null input creates an empty store in memory; nothing is read from disk.
            ks.load(null, null);
            // The entry is stored under an empty password, and kmf.init has to be given that same
            // empty password to read the key back.
            ks.setKeyEntry("client", key, new char[0], chain);
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, new char[0]);
        }
        TrustManagerFactory tmf = null;
        if (trusted != null && trusted.length > 0) {
            KeyStore ts = KeyStore.getInstance("PKCS12");
            ts.load(null, null);
            for (int i = 0; i < trusted.length; i++) {
                // Distinct aliases (ca0, ca1, ...) keep every root; reusing one alias would
                // overwrite the earlier certificate.
                ts.setCertificateEntry("ca" + i, trusted[i]);
            }
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ts);
        }
        context = SSLContext.getInstance("TLS");
        // A null manager array makes SSLContext use the provider's default, which for trust is the
        // JDK's default trust store. A null SecureRandom selects the default random source.
        context.init(kmf == null ? null : kmf.getKeyManagers(), tmf == null ? null : tmf.getTrustManagers(), null);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return context.getSocketFactory().createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return context.getSocketFactory().createSocket(host, port, localAddress, localPort);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
            HttpConnectionParams params) throws IOException {
        // The socket is created unconnected so that connect can apply the timeout from params; a
        // timeout of 0 means waiting without limit.
        Socket socket = context.getSocketFactory().createSocket();
        if (localAddress != null) {
            // Binding has to happen before connect so the connection leaves from the requested
            // local address and port.
            socket.bind(new InetSocketAddress(localAddress, localPort));
        }
        socket.connect(new InetSocketAddress(host, port), params == null ? 0 : params.getConnectionTimeout());
        return socket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over a socket that is already connected, for example a tunnel through a
        // proxy. With autoClose set, closing the TLS socket also closes the underlying one.
        return context.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
