package branobex.connector.webservices;

import java.util.Map;

/** How a request builder writes a placeholder's value into its body, and what it does with the placeholders left. */
public abstract class ValueConverter {

    /**
     * Package-private, so only classes in this package can implement it.
     */
    abstract Object convert(Object value);

    /** The text without the placeholders that had no value (their names the map's keys). */
    abstract Object cleanupMissingPlaceholders(String text, Map<String, Object> tokenMap);
}
