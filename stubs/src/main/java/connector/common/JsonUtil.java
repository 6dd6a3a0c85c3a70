// Stand-in for the shared connector helper library's JSON helpers (connector.common): reading and writing
// JSON with Gson, and JSON paths with Jayway JsonPath.
package connector.common;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.Option;

public final class JsonUtil {

    private static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();

    private static final Configuration PATHS = Configuration.defaultConfiguration()
            .addOptions(Option.SUPPRESS_EXCEPTIONS);

    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The JSON text as maps, lists, strings, numbers and booleans; null for null. */
    public static Object parseJson(String json) {
        return json == null ? null : GSON.fromJson(json, Object.class);
    }

    public static <T> T parseJson(String json, Class<T> type) {
        return json == null ? null : GSON.fromJson(json, type);
    }

    /** Checks that the text is JSON; throws when it is not. */
    public static void parse(String json) {
        JsonParser.parseString(json);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> toMap(Object json) {
        if (json == null || json instanceof Map) {
            return (Map<String, Object>) json;
        }
        return (Map<String, Object>) parseJson(json.toString());
    }

    @SuppressWarnings("unchecked")
    public static List<Object> toList(String json) {
        return (List<Object>) parseJson(json);
    }

    /** The value at the JSON path; null where the path finds nothing. */
    public static Object get(String json, String path) {
        return JsonPath.using(PATHS).parse(json).read(path);
    }

    /** The value at each JSON path, by path; a path that finds nothing maps to null. */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> get(String json, Collection<String> paths) {
        Object document = PATHS.jsonProvider().parse(json);
        Map<String, T> values = new LinkedHashMap<>();
        for (String path : paths) {
            values.put(path, (T) JsonPath.using(PATHS).parse(document).read(path));
        }
        return values;
    }
}
