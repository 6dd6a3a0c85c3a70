// Stand-in for the shared connector helper library's URL helpers (connector.common.http).
package connector.common.http;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class HttpUtils {

    private HttpUtils() {
    }

    /**
     * The URL with the characters that may not stand in a URL (spaces, quotes ...) percent-encoded; its
     * query separators are kept.
     */
    public static String encodeUrl(String url)
            throws URISyntaxException, MalformedURLException, UnsupportedEncodingException {
        return new URI(null, url, null).toASCIIString();
    }

    /** A query string with each name and value form-encoded, its '=' and '&' kept. */
    public static String encodeQuery(String query) {
        StringBuilder sb = new StringBuilder();
        for (String pair : query.split("&")) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                sb.append(URLEncoder.encode(pair, StandardCharsets.UTF_8));
            } else {
                sb.append(URLEncoder.encode(pair.substring(0, eq), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    public static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
