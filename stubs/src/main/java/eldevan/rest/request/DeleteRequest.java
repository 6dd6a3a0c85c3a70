// Stand-in for the connector host's REST delete request (eldevan.rest.request): a path under the API.
package eldevan.rest.request;

public class DeleteRequest {

    private final String path;

    public DeleteRequest(String path) {
        this.path = path;
    }

    public String toUrl() {
        return path;
    }
}
