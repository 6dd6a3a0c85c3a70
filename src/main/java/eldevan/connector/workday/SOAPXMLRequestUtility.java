package eldevan.connector.workday;

import connector.common.Util;

import java.util.Map;

/**
 * Builds the SOAP envelope around a Workday request: the envelope opens with a header that
 * carries the user name token (for Basic authentication) and the Workday common header, and the
 * request body is put after it.
 */
public class SOAPXMLRequestUtility {

    private static final String ENVELOPE_START = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:bsvc=\"urn:com.workday/bsvc\"><soapenv:Header>";
    /**
     * Closes the Body that both header methods leave open, so the envelope passed to
     * createXMLSOAPRequest must end with "<soapenv:Body>".
     */
    private static final String ENVELOPE_END = "</soapenv:Body></soapenv:Envelope>";

    private SOAPXMLRequestUtility() {
    }

    /** The whole envelope: the opened envelope with its header, the request, and the closing tags. */
    public static String createXMLSOAPRequest(String envelopeWithHeader, String request) {
        // The request goes in as it is, not escaped, so it must already be well-formed XML. It may
        // use the soapenv and bsvc prefixes that ENVELOPE_START declares.
        return envelopeWithHeader + request + ENVELOPE_END;
    }

    /** The opened envelope whose header carries the user name token and the common header options. */
    public static String createXMLSoapHeaderEnvelope(String user, String password, Map<String, Object> commonHeader) {
        // User and password pass through escapeXmlSpecialChar before going into element text, so a
        // "<" or "&" in a password does not break the header.
        return ENVELOPE_START
                + "<wsse:Security soapenv:mustUnderstand=\"1\" xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"
                + "<wsse:UsernameToken><wsse:Username>" + Util.escapeXmlSpecialChar(Util.otos(user)) + "</wsse:Username>"
                + "<wsse:Password Type=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText\">"
                + Util.escapeXmlSpecialChar(Util.otos(password)) + "</wsse:Password></wsse:UsernameToken></wsse:Security>"
                + workdayCommonHeader(commonHeader) + "</soapenv:Header><soapenv:Body>";
    }

    /** The opened envelope whose header carries only the common header options (OAuth2 sends a bearer token instead). */
    public static String createXMLSoapHeaderEnvelopeWithoutBasicCreds(Map<String, Object> commonHeader) {
        return ENVELOPE_START + workdayCommonHeader(commonHeader) + "</soapenv:Header><soapenv:Body>";
    }

    /** The Workday_Common_Header with each option that has a value, or nothing when none has. */
    private static String workdayCommonHeader(Map<String, Object> commonHeader) {
        StringBuilder header = new StringBuilder();
        // A null map gives no common header at all, the same as a map with no values.
        if (commonHeader != null) {
            for (Map.Entry<String, Object> option : commonHeader.entrySet()) {
                if (Util.isNotNullOrEmpty(Util.otos(option.getValue()))) {
                    // Only the value is escaped; the key becomes the element name as it is, so
                    // keys must be valid XML names. Options with a null or empty value are left
                    // out, and the rest follow the map's iteration order.
                    header.append("<bsvc:").append(option.getKey()).append('>')
                            .append(Util.escapeXmlSpecialChar(Util.otos(option.getValue())))
                            .append("</bsvc:").append(option.getKey()).append('>');
                }
            }
        }
        // An empty header leaves out the Workday_Common_Header element rather than sending an
        // empty one.
        return header.length() == 0 ? "" : "<bsvc:Workday_Common_Header>" + header + "</bsvc:Workday_Common_Header>";
    }
}
