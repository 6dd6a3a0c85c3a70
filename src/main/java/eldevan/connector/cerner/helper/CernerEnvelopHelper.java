package eldevan.connector.cerner.helper;

import java.util.regex.Pattern;

/**
 * Builds the SOAP envelope around the SPML requests sent to Cerner, and cleans response text before parsing.
 */
public class CernerEnvelopHelper {

    private static final String ENVELOPE_START =
            "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">\n<soapenv:Header/>\n<soapenv:Body>\n";

    private static final String ENVELOPE_END = "</soapenv:Body>\n</soapenv:Envelope>";

    /**
     * An ampersand that does not begin a character or entity reference.
     */
    private static final Pattern BARE_AMPERSAND = Pattern.compile("&(?!(?:[A-Za-z]+|#[0-9]+|#x[0-9A-Fa-f]+);)");

    /**
     * Static helpers only; never instantiated.
     */
    private CernerEnvelopHelper() {
    }

    /**
     * Opens the envelope and its body.
     */
    public static void buildStartConstructsOfEnvelop(StringBuilder sb) {
        sb.append(ENVELOPE_START);
    }

    /**
     * Appends the end tag of the request, then closes the body and the envelope.
     */
    public static void buildEndConstructsOfEnvelop(StringBuilder sb, String requestEnd) {
        // The request's end tag must come before ENVELOPE_END, or the body would close over an
        // open request element.
        sb.append(requestEnd);
        sb.append(ENVELOPE_END);
    }

    /**
     * Escapes the ampersands that free-form data left bare in a response, so that the text parses as XML.
     */
    public static String escapeContent(String content) {
        // "A & B &amp; C" becomes "A &amp; B &amp; C". References such as "&lt;" or "&#38;" are
        // left alone, so text already escaped is not escaped twice.
        return BARE_AMPERSAND.matcher(content).replaceAll("&amp;");
    }
}
