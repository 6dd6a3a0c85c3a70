package branobex.connector.webservices.v2;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.Traced;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Json request builder implementation class.
 *
 */
@Traced
public class JsonRequestBuilder extends AbstractHttpRequestBuilder {

    /**
     * Logger used for debug traces of JSON fragments dropped while cleaning placeholders.
     */
    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(JsonRequestBuilder.class);

    /**
     * Default constructor for JsonRequestBuilder.
     */
    public JsonRequestBuilder() {
        super();
        // String values pass through unchanged; any other value is serialized to JSON text before
        // substitution.
        this.valueConverter = new ValueConverter() {
            @Override
            Object convert(Object value) {
                // String objects are not converted: their double quotes are escaped here, so they cannot end the string
                // literal, and their backslashes while building json request body.
                return (value instanceof String) ? ((String) value).replace("\"", "\\\"") : JsonUtil.toJson(value);
            }

            // The template is parsed, every node holding a leftover placeholder is pruned, and the
            // result is serialized back, so the body stays valid JSON.
            @SuppressWarnings("unchecked")
            @Override
            Object cleanupMissingPlaceholders(String value, Set<String> placeholdersToCleanup) {
                Object jsonObject = JsonUtil.parseJson(value);
                for (String key : placeholdersToCleanup) {
                    // Placeholders are matched in "$key$" form; for key "id" the search text is
                    // "$id$".
                    jsonObject = removePlaceholdersFromJson("$" + key + "$", jsonObject);
                }
                // A body that parses to a bare string is returned as is, since serializing it
                // again would add quotes.
                return jsonObject instanceof String ? jsonObject.toString() : JsonUtil.toJson(jsonObject);
            }
        };
    }

    /**
     * Method to build request headers.
     * @return Map<String, String> - Contains headers to be attached to request.
     */
    @Override
    protected Map<String, String> buildHeaders(){
        // Add content type as header in case it is not configured.
        if (Util.isEmpty(requestConfig.getHeaders().get("Content-Type"))) {
            // Runs before the parent builds headers, so a configured Content-Type always wins over
            // this default.
            requestConfig.getHeaders().put("Content-Type", "application/json");
        }
        return super.buildHeaders();
    }

    /**
     * Method to build request body.
     * @return Object - Contains prepared request body to be attached with the request.
     */
    @Override
    protected Object buildBody() {
        // A non-empty form map is serialized to a JSON string; an empty map or a raw string body
        // is returned untouched.
        Object bodyObject = super.buildBody();
        if (bodyObject instanceof Map && !Util.isEmpty((Map) bodyObject)) {
            bodyObject = JsonUtil.toJson(bodyObject);
        }
        return bodyObject;
    }

    /**
     * Recursively removes any scalar whose text contains the placeholder and any container left
     * empty by that removal. Lists and maps are changed in place, and null is returned when the
     * whole node should go.
     */
    @SuppressWarnings("unchecked")
    private static Object removePlaceholdersFromJson(String keyToRemove, Object subBody) {
        // Check if we have reached the end or not.
        if (subBody instanceof List && !Util.isEmpty(((List) subBody))) {
            Iterator listIterator = ((List<Object>) subBody).iterator();
            while (listIterator.hasNext()) {
                Object node = listIterator.next();
                // Containers that were empty from the start are kept, so only emptiness caused by
                // pruning removes a node.
                if (node instanceof Map && ((Map) node).isEmpty() ||
                        node instanceof List && ((List) node).isEmpty()) {
                    continue;
                }
                if (node instanceof Map || node instanceof List) {
                    node = removePlaceholdersFromJson(keyToRemove, node);
                    // If the node or its value is empty then ignore this node.
                    if (null == node ||
                            (node instanceof Map && ((Map) node).isEmpty()) ||
                            (node instanceof List && ((List) node).isEmpty())) {
                        // Copied to a final local so the lambda can capture it.
                        Object loggableInternalObject = node;
                        LOGGER.debug(() -> "Removing internal json: " + loggableInternalObject + " from request body " +
                                "for placeholder key: " + keyToRemove);
                        listIterator.remove();
                    }
                } else {
                    // If string representation value of current node contains the placeholder key then remove this node.
                    if (null == node || node.toString().trim().contains(keyToRemove)) {
                        Object loggableInternalObject = node;
                        LOGGER.debug(() -> "Removing internal json: " + loggableInternalObject + " from request body " +
                                "for placeholder key: " + keyToRemove);
                        listIterator.remove();
                    }
                }
            }
            // A list emptied here returns null so the caller removes it as well.
            if (((List) subBody).isEmpty()) {
                subBody = null;
            }
        } else if (subBody instanceof Map && !((Map) subBody).isEmpty()) {
            Iterator entrySetIterator = ((Map<String, Object>) subBody).entrySet().iterator();
            while (entrySetIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) entrySetIterator.next();
                Object entryValue = entry.getValue();
                // Values that were already empty are left as they are, as in the list branch.
                if (entryValue instanceof Map && ((Map) entryValue).isEmpty() ||
                        entryValue instanceof List && ((List) entryValue).isEmpty()) {
                    continue;
                }
                // A null or scalar value comes back as null when it matches, so its whole entry is
                // removed.
                entryValue = removePlaceholdersFromJson(keyToRemove, entry.getValue());
                // If the node or its value is empty then ignore this node.
                if (null == entryValue ||
                        (entryValue instanceof Map && ((Map) entryValue).isEmpty()) ||
                        (entryValue instanceof List && ((List) entryValue).isEmpty())) {
                    Object finalEntryValue = entryValue;
                    LOGGER.debug(() -> "Removing entry value " + finalEntryValue + " from request body for " +
                            "placeholder key: " + keyToRemove);
                    entrySetIterator.remove();
                }
            }
            if (((Map) subBody).isEmpty()) {
                subBody = null;
            }
        } else if (null == subBody || subBody.toString().trim().contains(keyToRemove)) {
            subBody = null;
        }
        return subBody;
    }

    @Override
    protected String objectToString(Object object) {
        String strValue = super.objectToString(object);
        // Backslashes are doubled so the text stays escaped once placed inside a JSON string
        // literal; "a\b" becomes "a\\b". A backslash that escapes a double quote stays single.
        if (!Util.isEmpty(strValue) && strValue.contains("\\")) {
            strValue = strValue.replaceAll("\\\\(?!\")", "\\\\\\\\");
        }
        return strValue;
    }
}
