// Stand-in for the shared connector helper library's log context (connector.common.logging): the sensitive
// values of the current thread (passwords, tokens) that ConnectorLogger masks in every line it writes.
package connector.common.logging;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LogContext {

    private static final ThreadLocal<LogContext> CONTEXT = ThreadLocal.withInitial(LogContext::new);

    private final Set<String> sensitive = ConcurrentHashMap.newKeySet();

    public static LogContext get() {
        return CONTEXT.get();
    }

    /** Adds the value, or each value of a collection, as text. */
    public static void addSensitiveValue(Object value) {
        if (value instanceof Collection) {
            ((Collection<?>) value).forEach(LogContext::addSensitiveValue);
        } else if (value != null && !value.toString().isEmpty()) {
            get().sensitive.add(value.toString());
        }
    }

    public Set<String> sensitive() {
        return sensitive;
    }

    /** The text with each sensitive value replaced by asterisks. */
    String mask(String text) {
        if (text == null) {
            return null;
        }
        for (String value : sensitive) {
            text = text.replace(value, "****");
        }
        return text;
    }
}
