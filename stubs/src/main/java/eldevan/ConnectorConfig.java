// Stand-in for the connector host's connector configuration (eldevan API): the application's attributes
// (connection settings and the connector state kept between runs) and one schema per object type.
package eldevan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectorConfig {

    private final Map<String, Object> config = new HashMap<>();
    private final List<Schema> schemas = new ArrayList<>();

    /** The attribute map itself: changes to it are changes to the configuration. */
    public Map<String, Object> getConfig() {
        return config;
    }

    public Object getAttribute(String name) {
        return config.get(name);
    }

    public void setAttribute(String name, Object value) {
        config.put(name, value);
    }

    public String getString(String name) {
        Object value = config.get(name);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String name) {
        Object value = config.get(name);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public List<Schema> getSchemas() {
        return schemas;
    }

    /** The schema of the object type, or null when the configuration holds none. */
    public Schema getSchema(String objectType) {
        for (Schema schema : schemas) {
            if (schema.getObjectType().equals(objectType)) {
                return schema;
            }
        }
        return null;
    }
}
