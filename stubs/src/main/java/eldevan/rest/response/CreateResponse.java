// Stand-in for the connector host's REST create reply (eldevan.rest.response).
package eldevan.rest.response;

public class CreateResponse extends RestResponse {

    public CreateResponse(String json, String rootElement) {
        super(json, rootElement);
    }
}
