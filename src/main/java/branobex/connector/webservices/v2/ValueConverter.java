package branobex.connector.webservices.v2;

import java.util.Set;

/** How a request builder writes a placeholder's value into the body, and what it does with the placeholders left. */
abstract class ValueConverter {

    /**
     * A list or map result is written into the body as JSON.
     */
    abstract Object convert(Object value);

    /** The body without the placeholders that had no value. */
    abstract Object cleanupMissingPlaceholders(String value, Set<String> placeholdersToCleanup);
}
