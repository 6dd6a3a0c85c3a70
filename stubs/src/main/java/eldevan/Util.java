// Stand-in for the connector host's static helpers (eldevan API): those of the shared helper library.
package eldevan;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Util {

    private Util() {
    }

    public static boolean isEmpty(String s) {
        return connector.common.Util.isEmpty(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return connector.common.Util.isEmpty(c);
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return connector.common.Util.isEmpty(m);
    }

    public static boolean isNotNullOrEmpty(String s) {
        return connector.common.Util.isNotNullOrEmpty(s);
    }

    /** The items as a map of attribute name to value; a later item of the same name wins. */
    public static Map<String, Object> getMapFromItemsList(List<Item> items) {
        Map<String, Object> map = new HashMap<>();
        if (items != null) {
            for (Item item : items) {
                map.put(item.getName(), item.getValue());
            }
        }
        return map;
    }
}
