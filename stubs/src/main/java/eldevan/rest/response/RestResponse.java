// Stand-in for the connector host's REST reply (eldevan.rest.response): the JSON reply, read at its root element.
package eldevan.rest.response;

import java.util.Map;

import connector.common.JsonUtil;

abstract class RestResponse {

    private final Object result;

    RestResponse(String json, String rootElement) {
        Object parsed = JsonUtil.parseJson(json);
        this.result = parsed instanceof Map && ((Map<?, ?>) parsed).containsKey(rootElement)
                ? ((Map<?, ?>) parsed).get(rootElement) : parsed;
    }

    /** The value under the root element, or the whole reply when it has none. */
    public Object getResult() {
        return result;
    }
}
