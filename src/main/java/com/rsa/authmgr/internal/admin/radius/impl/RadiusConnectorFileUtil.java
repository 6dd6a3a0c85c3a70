/*
 * Writes the two files a RADIUS connector reads into DIRECTORY: an INI file holding REST
 * credentials and the service URL, and a certificate file copied from the web server identity
 * keystore. intializeRadiusAPIKeysAndUpdateConnector may regenerate credentials, then writes the
 * INI file, then copies the certificate chain, in that order. Each failure is rethrown as a
 * SystemException. isConnectorFileCreated and isRadiusConnectorMatchesWithConsoleCerts report
 * whether those outputs exist and whether the certificate copy still matches the keystore.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.internal.admin.rest.api.impl.RESTRadiusAuthAdministrationImpl;
import com.rsa.common.Global;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.ims.security.utils.KeystoreManager;
import com.rsa.ims.security.utils.X509CertificateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.ini4j.Wini;

public class RadiusConnectorFileUtil {
  public static final String HTTPS_PROTOCOL = "https://";
  public static final String FILE_NAME = "radius_connector.ini";
  public static final String CERTIFICATE_NAME = "securID_radius_connector.crt";
  public static final String RADIUS_FOLDER = "/radius/";
  public static final String COLON = ":";

  public static final String SECTION = "SECURID.RADIUS.REST";
  public static final String REST_RADIUS_CHANNEL = "AuthnRadiusServiceHttpsChannel";

  /**
   * With RSA_IMS_HOME set to /ims, files go to /ims/radius/. If it is unset, they go to HOME plus
   * "/". If HOME is also unset, the prefix becomes "null/".
   */
  private final String DIRECTORY = System.getenv("RSA_IMS_HOME") == null ? System.getenv("HOME") + "/" : System.getenv("RSA_IMS_HOME") + RADIUS_FOLDER;
  /**
   * Appended to the com.rsa.installpath value, giving "<installpath>/server/security/" on a Unix
   * separator.
   */
  private static final String JKS_SUBPATH = File.separator + "server" + File.separator + "security" + File.separator;

  private static TraceLog TRACE = TraceLog.getTraceLogger(RadiusConnectorFileUtil.class);


  public void intializeRadiusAPIKeysAndUpdateConnector(boolean skipRestAuthnCredentialsGeneration) {
    logVerbose("Initalizing API keys for Radius SecurID connector.");
    RESTRadiusAuthAdministrationImpl radiusRestImpl = new RESTRadiusAuthAdministrationImpl();
    try {
      // Credentials are regenerated before the file is written so that
      // lookupRestAuthnAgentCredentials reads back the new values. When the skip flag is true,
      // existing credentials are kept, but the file is still rewritten and the certificate is
      // still copied.
      if(!skipRestAuthnCredentialsGeneration) {
        TRACE.log(Level.VERBOSE, "Regenerating rest authn credentials.");
        radiusRestImpl.generateRestAuthnCredentials();
      } else {
        TRACE.log(Level.VERBOSE, "Skipping rest authn credentials generation.");
      }
    } catch(IllegalStateException | CryptoException e) {
      TRACE.log(Level.ERROR, "Error while generating API keys for the connectors.", e);
      throw new SystemException("Error while generating API keys for the connectors.", e);

    }
    // Not wrapped in this try: createConnectorFile throws its own SystemException on I/O failure,
    // and the certificate copy is then skipped.
    createConnectorFile(radiusRestImpl);
    try {
      copyConsoleCertificate();
    } catch(Exception e) {
      TRACE.log(Level.ERROR, "Error while copying certificate for the connectors.", e);
      throw new SystemException("Error while copying certificate for the connectors.", e);
    }
  }

  public boolean isConnectorFileCreated() {
    File connectorFile = new File(DIRECTORY + FILE_NAME);
    // The non-short-circuit & evaluates both checks. A directory with the connector file's name
    // counts as not created.
    boolean connectorFileCreated = connectorFile.exists() & !connectorFile.isDirectory();
    logVerbose("Has the RADIUS Connector file created? " + connectorFileCreated);
    return (connectorFileCreated);
  }

  private Certificate[] getConsoleCertificateFromKeystore() throws Exception {
    // Declared outside the try so that finally can clear the password even when opening the
    // keystore fails.
    char[] storePass = null;
    try {
      logVerbose("Getting console certificate from keystore: " + "webserver-identity.jks");
      ServerAccessInfo serverAccessInfo = new ServerAccessInfo();
      storePass = serverAccessInfo.getCharArray("com.rsa.ssl.id.store.password");
      String jksPath = serverAccessInfo.getStringValue("com.rsa.installpath") + JKS_SUBPATH;
      String activeStoreFile = jksPath + "webserver-identity.jks";

      KeyStore activeKeystore = new KeystoreManager(activeStoreFile, storePass).getKeyStore();
      logVerbose("Getting active certificate from active jks: " + "server_identity_key.");
      // KeyStore.getCertificateChain returns null when the alias is absent, so callers must handle
      // a null chain.
      return activeKeystore.getCertificateChain("server_identity_key");
    } finally{
      if(storePass != null){
        Arrays.fill(storePass, (char)0);
      }
    }
  }
  
  private void copyConsoleCertificate() throws Exception {
    logVerbose("Getting active certificate to copy from active jks: " + "server_identity_key.");
    X509CertificateUtils.writeCertificateToFile(getConsoleCertificateFromKeystore(), new File(DIRECTORY + CERTIFICATE_NAME));
    logVerbose("Copied certificate for radius connector.");
  }
  
  public boolean isRadiusConnectorMatchesWithConsoleCerts() {
    try{
      logVerbose("Comparing console certificates from keystore with radius connector.");
      Certificate[] certsFromKeystore = getConsoleCertificateFromKeystore();
      // A null chain from the keystore or a missing certificate file falls through to false.
      if(certsFromKeystore != null && Files.exists(Paths.get(DIRECTORY + CERTIFICATE_NAME))) {
        List<Certificate> certsFromFile = X509CertificateUtils.loadCertChainFile(DIRECTORY + CERTIFICATE_NAME);
        // Equal length plus containsAll makes the comparison order-insensitive: a keystore chain
        // [A,B] matches a file holding [B,A], but not [A].
        if(certsFromFile != null && certsFromKeystore.length == certsFromFile.size()) {
          return certsFromFile.containsAll(Arrays.asList(certsFromKeystore));
        }
      }
    } catch(Exception e) {
      // Any keystore or file parsing error is logged only at VERBOSE and reported as a mismatch,
      // never thrown.
      logVerbose("Exception while comparing certificates. "+ e.getMessage());
    }
    logVerbose("Certificates do not match.");
    return false;
  }
  
  public void createConnectorFile(RESTRadiusAuthAdministrationImpl radiusRestImpl) {

    // FileOutputStream truncates an existing connector file. Try-with-resources closes it even if
    // building the INI content fails.
    try (OutputStream os = new FileOutputStream(DIRECTORY + FILE_NAME)) {
      Wini connector = new Wini();
      // Absent or null entries become empty strings through getStringFromConfig, so every key is
      // always written.
      Map<String, String> configs = radiusRestImpl.lookupRestAuthnAgentCredentials();
      connector.add(SECTION, "auth_manager.radius.rest_service.access_id",
        getStringFromConfig(configs, "auth_manager.radius.rest_service.access_id"));
      connector.add(SECTION, "auth_manager.radius.rest_service.access_key",
        getStringFromConfig(configs, "auth_manager.radius.rest_service.access_key"));
      String url = createURL(getStringFromConfig(configs, "auth_manager.radius.rest_service.uri"),
        getStringFromConfig(configs, "auth_manager.radius.rest_service.api_port"));
      connector.add(SECTION, "auth_manager.radius.rest_service.uri", url);
      connector.add(SECTION, "auth_manager.radius.rest_service.api_port",
        getStringFromConfig(configs, "auth_manager.radius.rest_service.api_port"));
      // The client id is the local node hostname, not a value from the stored credentials.
      connector.add(SECTION, "auth_manager.radius.rest_service.clientid", Global.NODE_HOSTNAME);
      connector.add(SECTION, "auth_manager.radius.rest_service.policyid",
        getStringFromConfig(configs, "auth_manager.radius.rest_service.policyid"));
      connector.add(SECTION, "auth_manager.radius.rest_service.profile.multivalue.separator",
        getStringFromConfig(configs, "auth_manager.radius.rest_service.profile.multivalue.separator"));
      connector.store(os);
      logVerbose("RADIUS Connector file saved.");
    } catch (IOException e) {
      TRACE.log(Level.ERROR, "Error while saving to connector file.", e);
      throw new SystemException("Error while saving to connector file.", e);
    }
  }

  public static String createURL(String uri, String port) {
    return HTTPS_PROTOCOL+Global.NODE_HOSTNAME+COLON+port+uri;

  }

  private String getStringFromConfig(Map<String, String> configs, String key) {
    // Treats a missing key and a key mapped to null the same way, returning "".
    return configs.get(key) == null ? "" : configs.get(key);
  }

  private void logVerbose(String message){
    if (TRACE.isEnabled(Level.VERBOSE)) {
      TRACE.log(Level.VERBOSE, message);
    }
  }
}
