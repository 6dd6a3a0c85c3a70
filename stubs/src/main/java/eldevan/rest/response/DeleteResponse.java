// Stand-in for the connector host's REST delete reply (eldevan.rest.response).
package eldevan.rest.response;

public class DeleteResponse extends RestResponse {

    public DeleteResponse(String json, String rootElement) {
        super(json, rootElement);
    }
}
