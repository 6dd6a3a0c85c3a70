package com.rsa.ims.logging.trace;

import com.rsa.ims.logging.Level;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.logging.Logger;

/**
 * The program's trace (diagnostic) log of one class, written through the JDK's logging.
 */
public final class TraceLog {

    private final Logger logger;

    private TraceLog(Logger logger) {
        this.logger = logger;
    }

    public static TraceLog getTraceLogger(Class<?> type) {
        return getTraceLogger(type.getName());
    }

    public static TraceLog getTraceLogger(String name) {
        return new TraceLog(Logger.getLogger(name));
    }

    public boolean isEnabled(Level level) {
        return logger.isLoggable(level.toJulLevel());
    }

    public void setLevel(Level level) {
        logger.setLevel(level.toJulLevel());
    }

    public void log(Level level, String message) {
        logger.log(level.toJulLevel(), message);
    }

    /** Logs the string form of the object (an exception with its stack trace). */
    public void log(Level level, Object message) {
        if (message instanceof Throwable) {
            // Passing the Throwable as the third argument makes the JDK log its stack trace.
            logger.log(level.toJulLevel(), message.toString(), (Throwable) message);
        } else {
            // Arrays print by content, nested ones too, and null prints as "null".
            logger.log(level.toJulLevel(), message instanceof Object[] ? Arrays.deepToString((Object[]) message)
                    : String.valueOf(message));
        }
    }

    public void log(Level level, String message, Throwable t) {
        logger.log(level.toJulLevel(), message, t);
    }

    /**
     * Logs the message with its {0}, {1} ... placeholders filled from the parameters.
     *
     * @param source where the message comes from, added in front of it when not null
     */
    public void log(Level level, String message, Throwable t, String source, Object... parameters) {
        // This skips MessageFormat when the level is off.
        if (!isEnabled(level)) {
            return;
        }
        // MessageFormat treats single quotes as quoting, so write '' for an apostrophe. With no
        // parameters, the message is used as is, quotes and all.
        String text = parameters == null || parameters.length == 0 ? message : MessageFormat.format(message, parameters);
        logger.log(level.toJulLevel(), source == null ? text : source + ": " + text, t);
    }

    public void traceEnter() {
        // Entry and exit traces are written at VERBOSE, which is FINE.
        logger.log(Level.VERBOSE.toJulLevel(), "enter");
    }

    public void traceEnter(Object... arguments) {
        logger.log(Level.VERBOSE.toJulLevel(), "enter " + Arrays.toString(arguments));
    }

    public void traceExit() {
        logger.log(Level.VERBOSE.toJulLevel(), "exit");
    }

    public void traceExit(Object result) {
        logger.log(Level.VERBOSE.toJulLevel(), "exit " + result);
    }
}
