// Stand-in for the web-services SDK's resource (connector.sdk.webservices.resource): one object read from a
// reply, as attribute name to value.
package connector.sdk.webservices.resource;

import java.util.LinkedHashMap;
import java.util.Map;

import connector.common.JsonUtil;

public class Resource extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public Resource() {
    }

    public Resource(Map<String, Object> values) {
        super(values);
    }

    public String toJson() {
        return JsonUtil.toJson(this);
    }
}
