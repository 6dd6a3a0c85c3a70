package branobex.connector.webservices;

import branobex.connector.webservices.paging.PagingConstants;

/** The reply parser and the paging form for an endpoint's response type (its Accept, else its Content-Type). */
public class ResponseFactory {

    private static boolean isXml(String responseType) {
        // A case-sensitive substring test, so "text/xml" and "application/soap+xml" are XML and
        // null is JSON. The parser and the paginator use this same test, so they always agree.
        return responseType != null && responseType.contains("xml");
    }

    /** An XML parser for an XML type, else a JSON parser. */
    public static HttpResponseParser getResponseParser(String responseType) {
        return new HttpResponseParser(isXml(responseType));
    }

    public static PagingConstants.PaginatorType getPaginatorType(String responseType) {
        return isXml(responseType) ? PagingConstants.PaginatorType.XML : PagingConstants.PaginatorType.JSON;
    }
}
