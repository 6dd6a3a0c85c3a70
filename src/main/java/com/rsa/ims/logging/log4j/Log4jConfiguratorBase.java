/*
 * Sets JDK logger levels from configuration entries whose key begins with ims.logging.level. and
 * whose value is a Number; every other entry is skipped.
 */
package com.rsa.ims.logging.log4j;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Applies the logging settings (ims.logging.level.audit.admin, .audit.runtime, .system: 0 off up
 * to 4 verbose) to the program's logs.
 */
public abstract class Log4jConfiguratorBase {

    private static final String LEVEL = "ims.logging.level.";

    private static final Level[] LEVELS = { Level.OFF, Level.SEVERE, Level.WARNING, Level.INFO, Level.FINE };

    protected void processConfiguration(Map<String, Object> configuration) {
        for (Map.Entry<String, Object> e : configuration.entrySet()) {
            if (e.getKey().startsWith(LEVEL) && e.getValue() instanceof Number) {
                // Out-of-range values are clamped and fractions are cut off by intValue: 7 becomes
                // 4 (FINE), -2 becomes 0 (OFF), and 2.9 becomes 2 (WARNING).
                int level = Math.max(0, Math.min(LEVELS.length - 1, ((Number) e.getValue()).intValue()));
                String log = e.getKey().substring(LEVEL.length());
                // The rest of the key names the logger, e.g. audit.runtime; system selects the
                // root logger, whose name is the empty string.
                Logger.getLogger(log.equals("system") ? "" : log).setLevel(LEVELS[level]);
            }
        }
    }
}
