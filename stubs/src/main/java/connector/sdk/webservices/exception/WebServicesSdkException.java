// Stand-in for the web-services SDK's failure (connector.sdk.webservices.exception): an endpoint that could
// not be run, with the HTTP or I/O failure as its cause.
package connector.sdk.webservices.exception;

public class WebServicesSdkException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public WebServicesSdkException(String message) {
        super(message);
    }

    public WebServicesSdkException(Throwable cause) {
        super(cause);
    }

    public WebServicesSdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
