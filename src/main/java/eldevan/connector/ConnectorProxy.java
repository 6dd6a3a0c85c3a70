package eldevan.connector;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * The proxy of the connectors' outgoing calls, as the JVM's system properties set it
 * (http.proxyHost, http.proxyPort, http.proxyUser, http.proxyPassword, the same under https., and
 * http.nonProxyHosts).
 */
public class ConnectorProxy {

    /**
     * Only http.nonProxyHosts is read, so the https settings share the same exception list.
     */
    private static final String[] PROXY_PROPERTIES = {"http.proxyHost", "http.proxyPort", "http.proxyUser",
            "http.proxyPassword", "https.proxyHost", "https.proxyPort", "https.proxyUser", "https.proxyPassword",
            "http.nonProxyHosts"};

    /**
     * Static, so every instance shares it. readSystemProperties on any instance replaces what all
     * instances see. The map's own lock guards both reads and writes.
     */
    private static final Map<String, String> sysProxyProps = new HashMap<String, String>();

    /** Reads the proxy settings from the system properties. */
    public void readSystemProperties() {
        synchronized (sysProxyProps) {
            // Cleared first, so a property removed since the last read is dropped. An unset
            // property is left out, never stored as null.
            sysProxyProps.clear();
            for (String name : PROXY_PROPERTIES) {
                String value = System.getProperty(name);
                if (value != null) {
                    sysProxyProps.put(name, value);
                }
            }
        }
    }

    /** The proxy settings last read, by the name of their system property. */
    public static Map<String, String> getSysProxyProps() {
        synchronized (sysProxyProps) {
            // Returns a copy, so callers read it without the lock and cannot change the shared
            // settings.
            return new HashMap<String, String>(sysProxyProps);
        }
    }

    /**
     * Whether the URL's host is one of http.nonProxyHosts ("|" between patterns, "*" at either end
     * matching any text), so that it is called without the proxy.
     */
    public boolean validateNonProxyHosts(String url) {
        String nonProxyHosts = getSysProxyProps().get("http.nonProxyHosts");
        // URI.create throws IllegalArgumentException on a malformed URL. A URL without a host
        // gives false.
        String host = URI.create(url).getHost();
        if (nonProxyHosts == null || host == null) {
            return false;
        }
        for (String pattern : nonProxyHosts.split("\\|")) {
            // Quotes the whole pattern and unquotes it around each "*". For example,
            // "*.example.org" becomes \Q\E.*\Q.example.org\E and matches "a.example.org". Dots
            // stay literal, and case is ignored because both sides are lowercased.
            String regex = ("\\Q" + pattern.trim().toLowerCase() + "\\E").replace("*", "\\E.*\\Q");
            if (host.toLowerCase().matches(regex)) {
                return true;
            }
        }
        return false;
    }
}
