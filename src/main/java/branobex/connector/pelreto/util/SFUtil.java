package branobex.connector.pelreto.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import branobex.connector.pelreto.PelreToConstants;
import branobex.object.Schema;

/** Helpers of the OData connector's requests. */
public final class SFUtil {

    /** The account attributes every user request reads (the service's fixed attribute mapping). */
    private static final List<String> USER_ATTRIBUTES = List.of("PersonID", "Username", "Userid", "User.FirstName",
            "User.LastName", "User.Status", "User.Email", "FormalName");

    private SFUtil() {
    }

    /** A new boundary of a multipart $batch request. */
    public static String generateOdataBoundary() {
        // "batch_" and a random UUID, so the boundary is unlikely to occur inside any part.
        return "batch_" + UUID.randomUUID();
    }

    /**
     * One part of a $batch request body: the boundary line, the part headers and the request line with an
     * Accept header for JSON.
     *
     * @param boundary the boundary of the request
     * @param request the request line without its protocol, e.g. "GET User?$format=json"
     */
    public static String createODATABatchRequest(String boundary, String request) {
        String nl = PelreToConstants.NEW_LINE;
        // Lines end in CRLF; the first blank line ends the part headers, the last one ends the
        // inner request's headers.
        return "--" + boundary + nl + "Content-Type: application/http" + nl + "Content-Transfer-Encoding: binary" + nl + nl
                + request + " HTTP/1.1" + nl + "Accept: application/json" + nl + nl;
    }

    /**
     * The account schema's attributes beyond those every user request reads, each mapped from its own
     * name.
     */
    public static Map<String, String> getAdditionalAttributeMapping(Schema accountSchema) {
        Map<String, String> mapping = new LinkedHashMap<>();
        for (String name : accountSchema.getAttributeNames()) {
            // Attributes every user request already reads are left out; the schema's order is
            // kept.
            if (!USER_ATTRIBUTES.contains(name)) {
                mapping.put(name, name);
            }
        }
        return mapping;
    }

    /**
     * The OData property of an additional attribute's mapping, the mapping without the "User." of the
     * schema's names (User.department gives department); null when it is no property path.
     */
    public static String getAdditionalAttributeName(String mapping) {
        // A null mapping becomes empty text, which fails the pattern below and so gives null.
        String name = mapping == null ? "" : mapping.trim().replaceFirst("^User\\.", "");
        // Must start with a letter or underscore, then word characters or '/': "User.a.b" gives
        // "a.b", which has a dot and gives null.
        return name.matches("[A-Za-z_][\\w/]*") ? name : null;
    }
}
