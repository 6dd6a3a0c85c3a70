// Stand-in for the connector host's REST get reply (eldevan.rest.response).
package eldevan.rest.response;

public class GetResponse extends RestResponse {

    public GetResponse(String json, String rootElement) {
        super(json, rootElement);
    }
}
