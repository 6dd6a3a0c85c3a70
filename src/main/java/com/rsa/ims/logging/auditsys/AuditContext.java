package com.rsa.ims.logging.auditsys;

import java.util.EnumMap;
import java.util.Map;

/**
 * Facts about the current request that audit records carry, kept per thread.
 */
public final class AuditContext {

    /** The facts. */
    public enum Key {
        CLIENT_ADDRESS, IDENTITY_SRC_NAME
    }

    /**
     * Each thread gets its own EnumMap on first use. A value stays until set again on that thread,
     * and setting null makes it read as absent.
     */
    private static final ThreadLocal<Map<Key, Object>> VALUES = new ThreadLocal<Map<Key, Object>>() {
        @Override
        protected Map<Key, Object> initialValue() {
            return new EnumMap<Key, Object>(Key.class);
        }
    };

    private AuditContext() {
    }

    public static Object getValue(Key key) {
        return VALUES.get().get(key);
    }

    public static void setValue(Key key, Object value) {
        VALUES.get().put(key, value);
    }
}
