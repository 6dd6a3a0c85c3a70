// Stand-in for the shared connector helper library's message-format logging (connector.common): lines with
// {0}-style arguments, written through ConnectorLogger.
package connector.common;

import java.text.MessageFormat;
import java.util.function.Supplier;

import connector.common.logging.ConnectorLogger;

public class LoggingUtil {

    private final ConnectorLogger logger;

    public LoggingUtil(Class<?> type) {
        this.logger = ConnectorLogger.getLogger(type);
    }

    /** Writes the message with each {n} replaced by the value of the n-th supplier. */
    public void debug(String message, org.apache.logging.log4j.util.Supplier<?>... args) {
        logger.debug(() -> {
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = args[i].get();
            }
            return MessageFormat.format(message, values);
        });
    }

    public void error(Supplier<String> message, Throwable t) {
        logger.error(message, t);
    }

    public static void debug(Class<?> type, String message, Object... args) {
        ConnectorLogger.getLogger(type).debug(() -> MessageFormat.format(message, args));
    }

    public static void warn(Class<?> type, String message, Object[] args) {
        ConnectorLogger.getLogger(type).warn(() -> MessageFormat.format(message, args));
    }
}
