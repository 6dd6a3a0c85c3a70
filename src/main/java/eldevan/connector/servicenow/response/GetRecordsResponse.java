package eldevan.connector.servicenow.response;

import eldevan.rest.response.GetResponse;

/**
 * The reply of a records query, read at its root element.
 */
public class GetRecordsResponse extends GetResponse {

    /**
     * Adds nothing to GetResponse; json and rootElement pass through unchanged.
     */
    public GetRecordsResponse(String json, String rootElement) {
        super(json, rootElement);
    }
}
