package branobex.connector.salesforce;

import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

import branobex.connector.salesforce.APIBeans.ForceXML;

/**
 * The SOAP requests of the CRM's partner API: the login, and the calls made in a session (query, query
 * more, create, update, delete and the request parts of APIBeans).
 */
public class ForceRequestProviderUtility {

    public static final String PARTNER_NS = "urn:partner.soap.sforce.com";

    public static final String SOBJECT_NS = "urn:sobject.partner.soap.sforce.com";

    /** The login request with the user's name and password. */
    public static String login(String userName, String password) {
        // No session exists yet, so the header is empty.
        return envelope("", "<urn:login><urn:username>" + escape(userName) + "</urn:username><urn:password>"
                + escape(password) + "</urn:password></urn:login>");
    }

    /** A request in the session: the session header, the given headers, and the body. */
    public static String inSession(String sessionId, String body, ForceXML... headers) {
        // The session header comes first, then the given headers in order.
        StringBuilder header = new StringBuilder("<urn:SessionHeader><urn:sessionId>").append(escape(sessionId))
                .append("</urn:sessionId></urn:SessionHeader>");
        for (ForceXML h : headers) {
            header.append(h.toXML());
        }
        return envelope(header.toString(), body);
    }

    public static String query(String soql) {
        // Escaping keeps < and & in the SOQL intact; quoting literals inside it is the caller's
        // job.
        return "<urn:query><urn:queryString>" + escape(soql) + "</urn:queryString></urn:query>";
    }

    public static String queryMore(String queryLocator) {
        return "<urn:queryMore><urn:queryLocator>" + escape(queryLocator) + "</urn:queryLocator></urn:queryMore>";
    }

    /** Creates an object of the type with the fields. */
    public static String create(String type, Map<String, Object> fields) {
        return "<urn:create>" + sObject(type, null, fields) + "</urn:create>";
    }

    /** Sets the fields of the object; a null value clears the field. */
    public static String update(String type, String id, Map<String, Object> fields) {
        return "<urn:update>" + sObject(type, id, fields) + "</urn:update>";
    }

    public static String delete(String id) {
        return "<urn:delete><urn:ids>" + escape(id) + "</urn:ids></urn:delete>";
    }

    private static String sObject(String type, String id, Map<String, Object> fields) {
        // urn1 is the sObject namespace the envelope declares.
        StringBuilder xml = new StringBuilder("<urn:sObjects><urn1:type>").append(escape(type)).append("</urn1:type>");
        if (id != null) {
            // Only update passes an id; create passes null.
            xml.append("<urn1:Id>").append(escape(id)).append("</urn1:Id>");
        }
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            if (field.getValue() == null) {
                // A null value clears the field instead of being sent as text.
                xml.append("<urn1:fieldsToNull>").append(escape(field.getKey())).append("</urn1:fieldsToNull>");
            } else {
                // The field name becomes an element name, so it must be a valid XML name; only the
                // value is escaped.
                xml.append("<urn1:").append(field.getKey()).append('>').append(escape(field.getValue().toString()))
                        .append("</urn1:").append(field.getKey()).append('>');
            }
        }
        return xml.append("</urn:sObjects>").toString();
    }

    private static String envelope(String header, String body) {
        // The envelope declares soapenv, urn and urn1, the only prefixes its parts may use.
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\""
                + PARTNER_NS + "\" xmlns:urn1=\"" + SOBJECT_NS + "\">\r\n<soapenv:Header>" + header
                + "</soapenv:Header>\r\n<soapenv:Body>" + body + "</soapenv:Body>\r\n</soapenv:Envelope>";
    }

    private static String escape(String value) {
        // Escapes &, <, >, quotes and apostrophes.
        return StringEscapeUtils.escapeXml11(value);
    }
}
