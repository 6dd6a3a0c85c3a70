// Stand-in for the web-services SDK's reply that could not be read (connector.sdk.webservices.exception).
package connector.sdk.webservices.exception;

public class WebServicesSdkResponseException extends WebServicesSdkException {

    private static final long serialVersionUID = 1L;

    public WebServicesSdkResponseException(String message) {
        super(message);
    }

    public WebServicesSdkResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
