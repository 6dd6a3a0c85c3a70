/*
 * Fetches a named key from a KeyManager, creating one with the generator and storing it the first
 * time it is asked for.
 */
package com.rsa.ims.security.keymanager.utils;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.keymanager.KeyNotFoundException;
import com.rsa.ims.security.keymanager.KeyPasswordCheckException;
import com.rsa.ims.security.keymanager.ManagedKey;

/**
 * Key manager helpers.
 */
public final class KeyManagerUtils {

    private KeyManagerUtils() {
    }

    /**
     * @return the key of the name, made by the generator and stored first if there is none yet
     */
    public static synchronized ManagedKey getKey(String name, String scope, KeyManager keyManager,
            ManagedKeyGenerator generator) {
        // The inner try handles only a missing key; the outer one turns password and privilege
        // failures from either fetch or store into an unchecked SystemException.
        try {
            try {
                return keyManager.fetch(scope, name);
            } catch (KeyNotFoundException e) {
                // The method is synchronized on the class, so two callers in this JVM cannot both
                // miss the key and each store a different one.
                ManagedKey key = new ManagedKey(scope, name, generator.generate());
                keyManager.store(key);
                return key;
            }
        } catch (KeyPasswordCheckException | InsufficientPrivilegeException e) {
            throw new SystemException("Cannot open the key store", e);
        }
    }
}
