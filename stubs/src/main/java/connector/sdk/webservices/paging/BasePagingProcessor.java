// Stand-in for the web-services SDK's paging processor (connector.sdk.webservices.paging): fills in the
// next page's request, reads each page's reply, and says when the last page has been read.
package connector.sdk.webservices.paging;

import java.util.List;

import connector.common.http.client.HttpResponseWrapper;
import connector.sdk.webservices.RequestConfig;
import connector.sdk.webservices.resource.Resource;

public abstract class BasePagingProcessor {

    private boolean terminate;

    /** True once the last page has been read. */
    public boolean isTerminate() {
        return terminate;
    }

    protected void setTerminate(boolean terminate) {
        this.terminate = terminate;
    }

    /** Sets the URL and body of the next page on the request. */
    public abstract void prepare(RequestConfig request);

    /** Reads the reply of a page and its resources, to decide the next page or the end. */
    public abstract void evaluate(HttpResponseWrapper response, List<Resource> resources);
}
