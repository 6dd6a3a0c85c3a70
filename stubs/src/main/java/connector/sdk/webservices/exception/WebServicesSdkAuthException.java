// Stand-in for the web-services SDK's authentication failure (connector.sdk.webservices.exception).
package connector.sdk.webservices.exception;

public class WebServicesSdkAuthException extends WebServicesSdkException {

    private static final long serialVersionUID = 1L;

    public WebServicesSdkAuthException(String message) {
        super(message);
    }

    public WebServicesSdkAuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
