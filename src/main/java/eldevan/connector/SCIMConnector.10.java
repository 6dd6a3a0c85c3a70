package eldevan.connector;

import com.unboundid.scim.data.ServiceProviderConfig;
import com.unboundid.scim.schema.AttributeDescriptor;
import com.unboundid.scim.schema.ResourceDescriptor;
import com.unboundid.scim.sdk.OAuthToken;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMAttributeValue;
import com.unboundid.scim.sdk.SCIMException;
import com.unboundid.scim.sdk.SCIMService;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientRequestFilter;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;

import org.apache.commons.codec.binary.Base64;
import org.glassfish.jersey.apache.connector.ApacheConnectorProvider;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;
import org.glassfish.jersey.client.RequestEntityProcessing;

public class SCIMConnector extends AbstractConnector {

    private static ConnectorLogger log = new ConnectorLogger(SCIMConnector.class);


    /**
     * Builds one multi-valued attribute for a patch that holds both added and removed values. The
     * descriptor is the one in rd whose name equals attrName. adSub is passed as null to every
     * call.
     */
    private SCIMAttribute createSCIMAttrbuteForPatch(String attrName, Map<String, List<Object>> setValueMap, Map<String, List<Object>> remValueMap
    , ResourceDescriptor rd) {
        AttributeDescriptor ad = null;
        AttributeDescriptor adSub = null;
        int adminSetValueSize = 0;
        int adminRemValueSize = 0;
        int counter = 0;


        if(!Util.isEmpty(setValueMap)) {
            adminSetValueSize = getActualValueCount(setValueMap);
        }

        if(!Util.isEmpty(remValueMap)) {
            adminRemValueSize = getActualValueCount(remValueMap);
        }


        // Slots hold the set values first, then the removals. The size must equal the number of
        // values the two loops below write, so both loops use the same String/List rule as
        // getActualValueCount. Elements of any other type are neither counted nor written.
        SCIMAttributeValue[] scimMutliAttrArray = new SCIMAttributeValue[adminSetValueSize+adminRemValueSize];

        for(AttributeDescriptor current : rd.getAttributes()) {
            if(!attrName.equals(current.getName()))
                continue;

            ad = current;
            break;
        }

        if(!Util.isEmpty(setValueMap)) {
            for(Map.Entry<String, List<Object>> me : setValueMap.entrySet()) {
                List<Object> lstlObjects = me.getValue();
                for(Object o : lstlObjects) {
                    if(o instanceof String) {
                        String value = (String) o;
                        createMultiValuedSCIMAttribute(me.getKey(), ad, adSub, scimMutliAttrArray, counter, value, false);
                        counter++;
                    } else if(o instanceof List) {
                        List<String> lstlValues = (List<String>) o;
                        for(String scimValue : lstlValues) {
                            createMultiValuedSCIMAttribute(me.getKey(), ad, adSub, scimMutliAttrArray, counter, scimValue, false);
                            counter++;
                        }
                    }
                }
            }
        }

        if(!Util.isEmpty(remValueMap)) {
            for(Map.Entry<String, List<Object>> me : remValueMap.entrySet()) {
                List<Object> lstlObjects = me.getValue();
                for(Object o : lstlObjects) {
                    if(o instanceof String) {
                        String value = (String) o;
                        // Removals are flagged with true and placed after all set values, starting
                        // at the index the set loop stopped at.
                        createMultiValuedSCIMAttribute(me.getKey(), ad, adSub, scimMutliAttrArray, counter, value, true);
                        counter++;
                    } else if(o instanceof List) {
                        List<String> lstlValues = (List<String>) o;
                        for(String scimValue : lstlValues) {
                            createMultiValuedSCIMAttribute(me.getKey(), ad, adSub, scimMutliAttrArray, counter, scimValue, true);
                            counter++;
                        }
                    }
                }
            }
        }

        return SCIMAttribute.create(ad, scimMutliAttrArray);
    }

    /**
     * Counts the individual values a patch will carry. A String counts as one and a List counts as
     * its size; anything else counts as zero. For example, {"a": ["x", ["y","z"]], "b": [5]} gives
     * 3.
     */
    private int getActualValueCount(Map<String, List<Object>> map) {
        int count = 0;
        if(!Util.isEmpty(map)) {
            for(Map.Entry<String, List<Object>> me : map.entrySet()) {
                List<Object> lstlObjects = me.getValue();
                for(Object o : lstlObjects) {
                    if(o instanceof String) {
                        count++;
                    } else if(o instanceof List) {
                        List<String> lstlValues = (List<String>) o;
                        count+= lstlValues.size();
                    }
                }
            }
        }
        return count;
    }

    /**
     * Read the HttpPatchSupport setting. If not set, try to detect
     * @return true if patch is supported, false otherwise.
     */
    public boolean isHttpPatchSupported() {
        String patchSupportSetting = getString("HttpPatchSupport");
        boolean returnValue = false;

        // When the setting is empty, the result is detected from the service provider config. It
        // is saved to connector state so later calls read it instead of asking the server again.
        if(Util.isNullOrEmpty(patchSupportSetting)) {
            SCIMService svc = createService();

            try {
                // When no service can be created, false is returned and nothing is saved.
                if (svc != null) {
                    ServiceProviderConfig sc = svc.getServiceProviderConfig();
                    returnValue = (sc.getPatchConfig() == null) ? false : sc.getPatchConfig().isSupported();
                    setConnectorState("HttpPatchSupport", returnValue);
                    saveConnectorState();
                }
            } catch (SCIMException e) {
                // A failed lookup is also saved, so detection is not retried.
                setConnectorState("HttpPatchSupport", false);
                saveConnectorState();
                //if that call fails, assume it is not supported.
                returnValue = false;
            }
        } else {
            // Only the exact string "true" enables patch. Any other value, including "TRUE", means
            // false.
            returnValue = patchSupportSetting.equals("true");
        }

        return returnValue;
    }

    private SCIMService getSCIMService(URI uri, OAuthToken oAuthToken, String username, String password) {
        boolean useHttp = (boolean) this.config.getBoolean("useHttp");
        log.debug(() -> "useHttp -->" + useHttp);

        // https proxy settings win over http ones unless plain http is forced
        String scheme = ((Util.isNotNullOrEmpty(System.getProperty("https.proxyHost"))) && !useHttp) ? "https" : "http";
        String proxyHost = ((Util.isNotNullOrEmpty(System.getProperty("https.proxyHost"))) && !useHttp) ? System.getProperty("https.proxyHost") : System.getProperty("http.proxyHost");
        String proxyPort = ((Util.isNotNullOrEmpty(System.getProperty("https.proxyPort"))) && !useHttp) ? System.getProperty("https.proxyPort") : System.getProperty("http.proxyPort");
        Integer proxyPortNum = null;
        if(Util.isNotNullOrEmpty(proxyPort)) {
            try {
                proxyPortNum = Integer.parseInt(proxyPort);
            } catch (NumberFormatException e) {
                // A proxy port that is not an integer fails service creation instead of being
                // ignored.
                throw new ConnectorException("The port used for proxy setting is not in a valid format. " + e.getMessage(), e);
            }
        }

        String proxyUser = ((Util.isNotNullOrEmpty(System.getProperty("https.proxyUser"))) && !useHttp) ? System.getProperty("https.proxyUser") : System.getProperty("http.proxyUser");
        String proxyPass = ((Util.isNotNullOrEmpty(System.getProperty("https.proxyPassword"))) && !useHttp) ? System.getProperty("https.proxyPassword") : System.getProperty("http.proxyPassword");
        String noProxyHost = ((Util.isNotNullOrEmpty(System.getProperty("https.nonProxyHosts"))) && !useHttp) ? System.getProperty("https.nonProxyHosts") : System.getProperty("http.nonProxyHosts");

        log.debug(() -> "Retrieved parameters: username " + username + " scheme " + scheme + " proxyHost " + proxyHost);
        log.debug(() -> " proxyPort " + proxyPort + " proxyUser " + proxyUser +  " noProxyHost " + noProxyHost);

        ClientConfig clientConfig = new ClientConfig();
        if (Util.otob(config.getAttribute("enableDefaultConnectorProvider")))
        {
            // Lets the default HttpURLConnection connector send methods it does not support
            // natively, such as PATCH.
            clientConfig.property("jersey.config.client.httpUrlConnection.setMethodWorkaround", true);
        }
        else  {
            clientConfig.connectorProvider(new ApacheConnectorProvider());
        }


        if (oAuthToken != null) {
            log.debug(() -> "Adding OAUTH header");
            clientConfig.register(new ClientRequestFilter() {
                @Override
                public void filter(final ClientRequestContext clientRequestContext) throws IOException {
                    // Runs on every request, so the token value is read each time a request is
                    // sent.
                    clientRequestContext.getHeaders().add("Authorization", oAuthToken.getFormattedValue());
                }
            });
        } else {
            log.debug(() -> "Applying basic authentication");
            // The Basic credential is base64 of "username:password", encoded with the platform
            // default charset.
            final String authorization = new String(Base64.encodeBase64(
                                                                     (username + ":" + password).getBytes()));
            clientConfig.register(new ClientRequestFilter() {
                @Override
                public void filter(final ClientRequestContext clientRequestContext) throws IOException {
                    clientRequestContext.getHeaders().add("Authorization", "Basic " + authorization);
                }
            });
        }

        // The proxy is applied only when checkNoProxyhost accepts the target host.
        if(Util.isNotNullOrEmpty(proxyHost) && checkNoProxyhost(noProxyHost, uri.getHost())) {
            log.debug(() -> "Adding proxy host information");
            URI proxyUri = null;
            try {
                // A port of -1 leaves the port out of the proxy URI.
                proxyUri = new URI(scheme, null, proxyHost, proxyPortNum != null ? proxyPortNum : -1, null, null, null);
            } catch (URISyntaxException e) {
                throw new ConnectorException("Error in creating proxy URI. " + e.getMessage(), e);
            }
            clientConfig.property(ClientProperties.PROXY_URI, proxyUri);

            if(Util.isNotNullOrEmpty(proxyUser)) {
                log.debug(() -> "Adding proxy user information");
                clientConfig.property(ClientProperties.PROXY_USERNAME, proxyUser);
            }

            if(Util.isNotNullOrEmpty(proxyPass)) {
                log.debug(() -> "Adding proxy password information");
                clientConfig.property(ClientProperties.PROXY_PASSWORD, proxyPass);
            }
        }

        // Buffering the request entity sends a Content-Length header instead of chunked transfer
        // encoding.
        clientConfig.property(ClientProperties.REQUEST_ENTITY_PROCESSING, RequestEntityProcessing.BUFFERED);
	
        return new SCIMService(uri, clientConfig);
    }
}
