// Stand-in for the shared connector helper library's logger (connector.common.logging): lazy messages
// handed on to commons-logging, with the sensitive values of LogContext masked.
package connector.common.logging;

import java.util.function.Supplier;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ConnectorLogger {

    private final Log log;

    public ConnectorLogger(Class<?> type) {
        this.log = LogFactory.getLog(type);
    }

    public static ConnectorLogger getLogger(Class<?> type) {
        return new ConnectorLogger(type);
    }

    public static ConnectorLogger logger(Class<?> type) {
        return getLogger(type);
    }

    private static String text(Supplier<String> message) {
        return LogContext.get().mask(message.get());
    }

    public void trace(Supplier<String> message) {
        if (log.isTraceEnabled()) {
            log.trace(text(message));
        }
    }

    /** Diagnostic lines: written at debug level. */
    public void diag(Supplier<String> message) {
        debug(message);
    }

    public void debug(String message) {
        if (log.isDebugEnabled()) {
            log.debug(LogContext.get().mask(message));
        }
    }

    public void debug(Supplier<String> message) {
        if (log.isDebugEnabled()) {
            log.debug(text(message));
        }
    }

    public void debug(Supplier<String> message, Throwable t) {
        if (log.isDebugEnabled()) {
            log.debug(text(message), t);
        }
    }

    public void info(Supplier<String> message) {
        if (log.isInfoEnabled()) {
            log.info(text(message));
        }
    }

    public void warn(Supplier<String> message) {
        if (log.isWarnEnabled()) {
            log.warn(text(message));
        }
    }

    public void warn(Supplier<String> message, Throwable t) {
        if (log.isWarnEnabled()) {
            log.warn(text(message), t);
        }
    }

    /** The message may also be an exception, logged with its stack trace. */
    public void error(Supplier<?> message) {
        if (log.isErrorEnabled()) {
            Object value = message.get();
            if (value instanceof Throwable) {
                log.error(String.valueOf(value), (Throwable) value);
            } else {
                log.error(String.valueOf(value));
            }
        }
    }

    public void error(Supplier<String> message, Throwable t) {
        if (log.isErrorEnabled()) {
            log.error(text(message), t);
        }
    }
}
