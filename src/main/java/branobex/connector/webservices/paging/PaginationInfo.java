package branobex.connector.webservices.paging;

import java.util.HashMap;
import java.util.Map;

import branobex.object.Application;

/**
 * The paging state after a page: the endpoint (its full URL and body set for the next page), the reply of
 * the page, the paging variables, and whether paging ends.
 */
public class PaginationInfo {

    /**
     * Held as Object, but WebServicesPaginator casts it to EndPoint, so any other type fails
     * there.
     */
    private Object endpoint;
    private Application application;
    private String responseBody;
    private Map<String, String> responseHeaders;
    /**
     * Final and handed out by getVariableMap, so callers change it in place and its entries stay
     * from page to page.
     */
    private final Map<String, Object> variableMap = new HashMap<>();
    private boolean terminate;

    public Object getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(Object endpoint) {
        this.endpoint = endpoint;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    /** The paging variables by name (without the $ signs). */
    public Map<String, Object> getVariableMap() {
        return variableMap;
    }

    /** What tells one page's data from another's: the hash of the reply's body. */
    public String getDataHash() {
        // Equal bodies always give equal hashes, so two identical replies look like the same page;
        // a null body gives "0".
        return String.valueOf(responseBody == null ? 0 : responseBody.hashCode());
    }

    public boolean isTerminate() {
        return terminate;
    }

    /**
     * The Boolean is unboxed into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setTerminate(Boolean terminate) {
        this.terminate = terminate;
    }

    @Override
    public String toString() {
        return "PaginationInfo[terminate " + terminate + ", variables " + variableMap + ", endpoint " + endpoint + "]";
    }
}
