package eldevan.connector.atlassian;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.resource.Resource;
import eldevan.Schema;

/**
 * Runs the Atlassian endpoints, and the rules of their records and URLs.
 */
public class AtlassianUtil {

    /**
     * Each instance owns one mediator. Callers close it, usually in a finally.
     */
    private final ExecutionMediator mediator = new ExecutionMediator(new HashMap<String, Object>());

    /** The records of one run of the endpoint: one page when it pages. */
    public List<Resource> executeEndpoint(EndpointConfig endpointConfig) {
        try {
            // CloneNotSupportedException is checked, so it is rethrown unchecked and callers need
            // no throws clause.
            return mediator.processEndpoint(endpointConfig, null, null);
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void close() {
        mediator.close();
    }

    /** The value encoded for a URL query or path, a space as %20. */
    public static String encodeSpecialCharacters(String value) {
        try {
            // URLEncoder does form encoding, where a space becomes "+", but a "+" in a path is
            // literal. For example, "Jira Users" gives "Jira%20Users". A real "+" is already
            // "%2B", so the replace leaves it.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this cannot be reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The record as the object type gives it: a user's groups, which Jira expands as {"size": n, "items":
     * [{"name": ...} ...]}, become the list of the group names.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> updateRo(Map<String, Object> ro, String objectType, Schema schema) {
        Object groups = ro.get("groups");
        // Only account records whose groups are a map change. Anything else is returned as given.
        // The map is changed in place. For example, {"size": 2, "items": [{"name": "a"}, {"name":
        // "b"}]} becomes ["a", "b"]. Without items the result is an empty list, and every item
        // must be a map.
        if ("account".equalsIgnoreCase(objectType) && groups instanceof Map) {
            List<Object> names = new ArrayList<Object>();
            Object items = ((Map<String, Object>) groups).get("items");
            if (items instanceof List) {
                for (Object group : (List<Object>) items) {
                    names.add(((Map<String, Object>) group).get("name"));
                }
            }
            ro.put("groups", names);
        }
        return ro;
    }
}
