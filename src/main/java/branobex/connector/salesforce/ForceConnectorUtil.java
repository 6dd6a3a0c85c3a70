package branobex.connector.salesforce;

import connector.common.http.client.HttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the CRM connector: the HTTP client and its timeouts, the SOAP login URL, and the readable
 * part of an error reply.
 */
public class ForceConnectorUtil {

    private static final String SOAP_PATH = "/services/Soap/u/";

    /**
     * DOTALL lets a fault string span lines; the reluctant group takes only the first fault.
     */
    private static final Pattern FAULT_STRING = Pattern.compile("<faultstring>(.*?)</faultstring>", Pattern.DOTALL);

    /** A client for the URL with the timeout in seconds (none when 0 or less). */
    public static HttpClient getRestClient(String url, int timeOut) {
        // Only the timeout shapes the client.
        return new HttpClient(getSslOptionMap(timeOut));
    }

    /** The client options for a timeout in seconds: the connection and the socket timeout; none when 0 or less. */
    public static Map<String, Object> getSslOptionMap(int timeOut) {
        Map<String, Object> options = new HashMap<>();
        if (timeOut > 0) {
            // Seconds to milliseconds for both timeouts: 30 gives 30000.
            options.put("http.connection.timeout", timeOut * 1000);
            options.put("http.socket.timeout", timeOut * 1000);
        }
        return options;
    }

    /** The fault string of a SOAP fault in the text, else the text as it is. */
    public static String extractErrorMessage(String message) {
        if (message == null) {
            return null;
        }
        Matcher fault = FAULT_STRING.matcher(message);
        // Only the first fault string, trimmed; XML entities in it stay as they are.
        return fault.find() ? fault.group(1).trim() : message;
    }

    /**
     * The partner API's login URL of the API version: the configured URL's host with the SOAP path, where a
     * version the URL already gives is replaced.
     */
    public static String getFormatedUrl(String url, String version) {
        String base = url.trim();
        int soap = base.indexOf(SOAP_PATH);
        if (soap >= 0) {
            base = base.substring(0, soap);
        }
        // Trailing slashes go so the SOAP path is not preceded by "//".
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + SOAP_PATH + version;
    }
}
