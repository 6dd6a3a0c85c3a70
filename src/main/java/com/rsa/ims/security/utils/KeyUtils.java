package com.rsa.ims.security.utils;

import com.rsa.ims.security.keymanager.ManagedKey;

/**
 * Key helpers.
 */
public final class KeyUtils {

    private KeyUtils() {
    }

    /** @return the key a managed key holds, to be cast to its kind */
    public static Object cast2CryptoKey(ManagedKey key) {
        // No check or conversion happens here; a wrong cast fails at the caller with
        // ClassCastException.
        return key.getKey();
    }
}
