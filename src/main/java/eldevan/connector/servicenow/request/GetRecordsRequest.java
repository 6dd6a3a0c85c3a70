package eldevan.connector.servicenow.request;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import eldevan.rest.request.GetRequest;

/**
 * A query of the records of a table: the table's path with its query parameters in the URL.
 */
public class GetRecordsRequest extends GetRequest {

    public GetRecordsRequest(String path, List<NameValuePair> params) {
        super(path, params);
    }

    /** The path, followed by the parameters form-encoded after "?" when there are any. */
    @Override
    public String toUrl() {
        List<NameValuePair> params = getParams();
        // Parameters are form-encoded in UTF-8, so a space becomes "+". Example: name "a b" gives
        // "?name=a+b". Null or empty params give the bare path.
        return params == null || params.isEmpty() ? super.toUrl()
                : super.toUrl() + "?" + URLEncodedUtils.format(params, StandardCharsets.UTF_8);
    }
}
