// Stand-in for the older connector host's attribute map (branobex.object).
package branobex.object;

import java.util.HashMap;

public class Attributes<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;

    public boolean getBoolean(K key) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }

    public String getString(K key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }
}
