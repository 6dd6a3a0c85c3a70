// Stand-in for the shared connector helper library's HTTP failure (connector.common.http.exception): a
// reply with an error status, with its URL, status, body and headers.
package connector.common.http.exception;

import java.io.IOException;
import java.util.Map;

public class HttpException extends IOException {

    private static final long serialVersionUID = 1L;

    private final String url;
    private final int errorCode;
    private final Map<String, String> responseHeaders;

    public HttpException(String url, int errorCode, String message, Throwable cause,
            Map<String, String> responseHeaders) {
        super(message, cause);
        this.url = url;
        this.errorCode = errorCode;
        this.responseHeaders = responseHeaders;
    }

    public String getUrl() {
        return url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }
}
