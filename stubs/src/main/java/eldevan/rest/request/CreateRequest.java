// Stand-in for the connector host's REST create request (eldevan.rest.request): a path under the API, a
// JSON body, and form parameters.
package eldevan.rest.request;

import java.util.List;

import org.apache.http.NameValuePair;

public class CreateRequest {

    private final String path;
    private final String body;
    private final List<NameValuePair> params;

    public CreateRequest(String path, String body, List<NameValuePair> params) {
        this.path = path;
        this.body = body;
        this.params = params;
    }

    public String toUrl() {
        return path;
    }

    public String getBody() {
        return body;
    }

    public List<NameValuePair> getParams() {
        return params;
    }
}
