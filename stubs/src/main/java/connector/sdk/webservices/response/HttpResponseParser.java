// Stand-in for the web-services SDK's reply parser contract (connector.sdk.webservices.response).
package connector.sdk.webservices.response;

import java.util.List;
import java.util.Map;

import connector.sdk.webservices.resource.Resource;

public interface HttpResponseParser {

    /** The resources under rootPath in the reply, each attribute read at its mapped path. */
    List<Resource> parseResources(String rawResponse, String rootPath, Map<String, String> attributeMappings);
}
