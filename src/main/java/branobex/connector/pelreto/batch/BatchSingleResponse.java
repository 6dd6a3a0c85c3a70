/*
 * Immutable holder of one part of an OData $batch reply. The constructor takes the status code,
 * the status text, the body and the content type in that order, and each getter returns the value
 * given there.
 */
package branobex.connector.pelreto.batch;

/** One response of an OData $batch reply: its status line, content type and body. */
public class BatchSingleResponse {

    private final int httpStatusCode;
    private final String httpStatusInfo;
    private final String body;
    private final String contentType;

    public BatchSingleResponse(int httpStatusCode, String httpStatusInfo, String body, String contentType) {
        this.httpStatusCode = httpStatusCode;
        this.httpStatusInfo = httpStatusInfo;
        this.body = body;
        this.contentType = contentType;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getHttpStatusInfo() {
        return httpStatusInfo;
    }

    public String getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public String toString() {
        // Joins the four values with single spaces, a null one printing as "null"; e.g. 200, OK,
        // application/json and {} give "200 OK application/json {}".
        return httpStatusCode + " " + httpStatusInfo + " " + contentType + " " + body;
    }
}
