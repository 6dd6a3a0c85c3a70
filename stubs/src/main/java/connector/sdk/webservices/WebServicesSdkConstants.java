// Stand-in for the web-services SDK's constants (connector.sdk.webservices).
package connector.sdk.webservices;

public final class WebServicesSdkConstants {

    public enum HTTP_METHOD { GET, POST, PUT, PATCH, DELETE }

    private WebServicesSdkConstants() {
    }
}
