package branobex.connector.webservices;

/** The request builder for an endpoint's content type. */
public class RequestFactory {

    /** A JSON body or form data (also when no content type is given); null for any other content type. */
    public static HttpRequestBuilder getRequestObject(String contentType) {
        // The match is case-sensitive, so "application/JSON" gives null. Callers must handle null.
        if (contentType == null || contentType.contains("json") || contentType.contains("x-www-form-urlencoded")) {
            return new JSONRequestBuilder();
        }
        return null;
    }
}
