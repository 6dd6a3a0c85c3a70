package com.rsa.ims.logging;

/**
 * Severity of a trace message, from the most to the least severe.
 */
public enum Level {
    /**
     * FATAL and ERROR both map to SEVERE, and SYSTEM and INFO both map to INFO, so each pair is
     * enabled or disabled together.
     */
    FATAL(java.util.logging.Level.SEVERE),
    ERROR(java.util.logging.Level.SEVERE),
    WARN(java.util.logging.Level.WARNING),
    SYSTEM(java.util.logging.Level.INFO),
    INFO(java.util.logging.Level.INFO),
    VERBOSE(java.util.logging.Level.FINE);

    private final java.util.logging.Level julLevel;

    Level(java.util.logging.Level julLevel) {
        this.julLevel = julLevel;
    }

    /** The level of the JDK's logging that messages of this level are written at. */
    public java.util.logging.Level toJulLevel() {
        return julLevel;
    }
}
