// Stand-in for the connector host's REST read request (eldevan.rest.request): a path under the API and its
// query parameters.
package eldevan.rest.request;

import java.util.List;

import org.apache.http.NameValuePair;

public class GetRequest {

    private final String path;
    private final List<NameValuePair> params;

    public GetRequest(String path, List<NameValuePair> params) {
        this.path = path;
        this.params = params;
    }

    public String toUrl() {
        return path;
    }

    public List<NameValuePair> getParams() {
        return params;
    }
}
