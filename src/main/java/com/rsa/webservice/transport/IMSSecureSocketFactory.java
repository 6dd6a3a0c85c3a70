/*
 * Builds Axis TLS sockets whose client identity and trusted roots come from properties stored on
 * the current Axis Call. When the factory initialises, it looks up that Call through the thread's
 * message context. It loads any private key with its certificate chain, and any root CA
 * certificates, into in-memory keystores. From these it builds key and trust managers for a fresh
 * TLS context. Any piece that is missing is left null, and the JSSE defaults are used in its
 * place.
 */
package com.rsa.webservice.transport;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Hashtable;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.axis.MessageContext;
import org.apache.axis.client.Call;
import org.apache.axis.components.net.JSSESocketFactory;

public class IMSSecureSocketFactory extends JSSESocketFactory {
  public IMSSecureSocketFactory(Hashtable attributes) {
    super(attributes);
  }

  /**
   * Builds the SSLContext and stores its socket factory in the inherited sslFactory field, which
   * the superclass uses to create sockets.
   */
  protected void initFactory() throws IOException {
    try {
      SSLContext sslContext = SSLContext.getInstance("TLS");
      initContext(sslContext);
      this.sslFactory = sslContext.getSocketFactory();
    } catch (Exception libException) {
      // The method may throw only IOException, so any other checked failure, for example a
      // keystore error, is wrapped in one with the original kept as its cause.
      if (libException instanceof IOException) {
        throw (IOException) libException;
      }
      throw new IOException("Failed to initialize socket factory", libException);
    }
  }

  private void initContext(SSLContext sslContext) throws Exception {
    KeyManager[] keyManagers = null;
    TrustManager[] trustManagers = null;

    //get keys and certs from Call object and initialize keyManagers and trustManagers

    MessageContext msgCtx = MessageContext.getCurrentContext();
    // No message context or no Call leaves both arrays null, so init below falls back to the
    // default key and trust managers.
    if (msgCtx != null) {
        Call call = (Call) msgCtx.getProperty(MessageContext.CALL);
        if (call != null) {
            keyManagers = constructKeyManagers(call);
            trustManagers = constructTrustManagers(call);
        }
    }
    // Passing null as the random source lets the context pick its default SecureRandom.
    sslContext.init(keyManagers, trustManagers, null);
  }

    private TrustManager[] constructTrustManagers(Call axis_call) throws KeyStoreException, NoSuchAlgorithmException, java.security.cert.CertificateException, IOException {
        TrustManager[] trustManagers = null;
        Certificate[] root_ca_certs = (Certificate[]) axis_call.getProperty("com.rsa.naming.ssl.root.ca.certs");
        // A null or empty array skips the custom store, so the default trust managers decide which
        // servers are accepted.
        if (root_ca_certs != null && root_ca_certs.length != 0) {

            //construct trustManagers using rootCaKeyStore
            //create an in-memory keystore and save the Certs in it

            KeyStore rootCaKeyStore = KeyStore.getInstance("jks");
            // Loading with a null stream creates an empty keystore, and a keystore must be loaded
            // like this before it can take any entries.
            rootCaKeyStore.load(null, null);
            // Each certificate gets its own alias from its index, so two certificates are stored
            // as root-ca-0 and root-ca-1 and neither overwrites the other.
            for (int i = 0; i < root_ca_certs.length; i++)
                rootCaKeyStore.setCertificateEntry("root-ca-" + i, root_ca_certs[i]);

            TrustManagerFactory trustMgrFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustMgrFactory.init(rootCaKeyStore);
            trustManagers = trustMgrFactory.getTrustManagers();
        }
        return trustManagers;
    }

    private KeyManager[] constructKeyManagers(Call axis_call) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, UnrecoverableKeyException {
        PrivateKey privateKey = (PrivateKey) axis_call.getProperty("com.rsa.naming.ssl.client.key");
        Certificate[] certificates = (Certificate[]) axis_call.getProperty("com.rsa.naming.ssl.client.certificate");
        KeyManager[] keyManagers = null;
        // The key and a non-empty chain are both needed to form a key entry; if either is missing,
        // null is returned and no client certificate is presented.
        if (privateKey != null && certificates != null && certificates.length != 0) {

            //construct keyManagers using clientKeyStore
            //create an in-memory keyStore, set the key and cert chain into this keyStore

            char[] password = "xyz123".toCharArray();
            KeyStore clientKeyStore = KeyStore.getInstance("jks");
            clientKeyStore.load(null, password);
            // The same password that protects this entry must also be passed to keyMgrFactory.init
            // below, or the key cannot be recovered and init throws UnrecoverableKeyException.
            clientKeyStore.setKeyEntry("client-identity", privateKey, password, certificates);

            //set up key manager to do client authentication

            KeyManagerFactory keyMgrFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyMgrFactory.init(clientKeyStore, password);
            keyManagers = keyMgrFactory.getKeyManagers();
        }
        return keyManagers;
    }

}
