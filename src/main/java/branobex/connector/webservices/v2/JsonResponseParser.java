package branobex.connector.webservices.v2;

import connector.common.JsonUtil;
import connector.common.LoggingUtil;
import connector.common.Util;
import connector.common.logging.LogContext;
import connector.common.logging.Untraced;
import connector.sdk.webservices.exception.WebServicesSdkResponseException;
import connector.sdk.webservices.resource.Resource;
import connector.sdk.webservices.response.HttpResponseParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * This is a custom implementation of the {@link HttpResponseParser} interface that understands how to make sense of
 * JSON based http responses.
 */
@Untraced
public class JsonResponseParser implements HttpResponseParser {

    /**
     * Class token shared by the logger.
     */
    private static final Class<JsonResponseParser> CLASS = JsonResponseParser.class;
    /**
     * Root path used when none is configured, so the whole document is treated as the root.
     */
    private static final String DEFAULT_PLACEHOLDER = "$";
    /**
     * The static logger associated with this class.
     */
    private static final LoggingUtil LOGGER = new LoggingUtil(CLASS);

    /**
     * Returns null, not an empty list, when the response or the mappings are empty, or when
     * parsing yields nothing.
     */
    @Override
    public List<Resource> parseResources(final String rawResponse, String rootPath,
                                         final Map<String, String> attributeMappings)
            throws WebServicesSdkResponseException {
        List<Resource> resourceObjects = null;
        if (!Util.isEmpty(rawResponse) && !Util.isEmpty(attributeMappings)) {
            Object jsonResponse = JsonUtil.parseJson(rawResponse);
            if (null != jsonResponse) {
                // The parsed value is serialized again so the path lookup below runs on normalized
                // JSON text.
                String json = JsonUtil.toJson(jsonResponse);
                if (Util.isEmpty(json)) {
                    LOGGER.debug("Unable to generate resource objects as the JSON is corrupted.");
                } else {
                    // Check if root path is not configured then fetch the Json root.
                    if (Util.isEmpty(rootPath)) {
                        LOGGER.debug("Root path not configured. Setting to default.");
                        rootPath = DEFAULT_PLACEHOLDER;
                    }
                    Object rootObject = JsonUtil.get(json, rootPath);
                    resourceObjects = getResourceObjects(attributeMappings, rootObject);
                }
            }
        }
        return resourceObjects;
    }

    /**
     * This method is responsible for extracting all the {@link Resource}
     * objects from the provided {@code rootObject} using the provided
     * {@code attributeMappings}.
     *
     * @param attributeMappings A {@link Map} whose key/value pairs represent
     * the field mappings for each {@link Resource} that will be created by
     * this method.
     *
     * @param rootObject The {@link Object} containing all of the field data
     * for all of the {@link Resource}s that will be created by this method.
     */
    private static List<Resource> getResourceObjects(final Map<String, String> attributeMappings,
                                                     final Object rootObject) {
        // Null when there is no root or no mappings; a root that is neither a collection nor a map
        // gives an empty list.
        List<Resource> resources = null;
        if (null != rootObject && !Util.isEmpty(attributeMappings)) {
            // Prepare the return object list.
            resources = new ArrayList<>();
            // Check if the json is a json array.
            if (rootObject instanceof Collection) {
                // Iterate over the given root collection and process each object node.
                List<Object> listValues = (List<Object>) rootObject;
                // Each array element becomes its own resource, serialized again so it can be
                // looked up by path.
                for (Object listValue : listValues) {
                    Resource resourceObject = prepareResponseRo(attributeMappings, JsonUtil.toJson(listValue));
                    resources.add(resourceObject);
                }
            } else if (rootObject instanceof Map) {
                Resource resourceObject = prepareResponseRo(attributeMappings, JsonUtil.toJson(rootObject));
                resources.add(resourceObject);
            }
        }
        return resources;
    }

    /**
     * Builds one resource by mapping each attribute name to the value found at its configured
     * path. All paths are resolved in one lookup.
     */
    private static Resource prepareResponseRo(final Map<String, String> attributeMappings, final String json) {
        Resource resourceObject = new Resource();
        if (!Util.isEmpty(attributeMappings)) {
            Collection<String> pathKeys = attributeMappings.values();
            // All mappings defined. Fetch their values.
            Map<String, Object> pathToValueMap = JsonUtil.get(json, pathKeys);
            if (!Util.isEmpty(pathToValueMap)) {
                // Add all the mappings to the return object.
                attributeMappings.entrySet().stream().forEach(entry -> {
                    // A path that yields no value stores null under the attribute name.
                    resourceObject.put(entry.getKey(), pathToValueMap.get(entry.getValue()));
                    // Each extracted value is registered as sensitive so later logging masks it.
                    LogContext.addSensitiveValue(pathToValueMap.get(entry.getValue()));
                });
            }
        }
        return resourceObject;
    }

    /**
     * Numbers and strings become text, each list element becomes JSON text, and maps become one
     * JSON string. Null stays null.
     */
    private static Object parseValue(Object element, String path) {
        Object value = null;
        // Call unescapeXml method on path in order to support query expression.
        path = StringEscapeUtils.unescapeXml(path);
        if (null != element) {
            if (element instanceof Number || element instanceof String) {
                value = element.toString();
            } else if (element instanceof Collection) {
                List<String> list = new ArrayList<>();
                ((List) element).stream().forEach(e ->  list.add(JsonUtil.toJson(e)));
                value = list;
            } else if (element instanceof Map) {
                value = JsonUtil.toJson(element);
            } else {
                value = element.toString();
            }
        }
        return value;
    }
}
