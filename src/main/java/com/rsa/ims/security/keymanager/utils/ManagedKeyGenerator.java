/*
 * Creates fresh key material for one of two key classes, fixed at construction. The constructor
 * rejects every other class name, so generate has only two cases to handle.
 */
package com.rsa.ims.security.keymanager.utils;

import com.rsa.common.SystemException;
import com.rsa.ims.security.crypto.DataEnciphermentKey;
import com.rsa.ims.security.crypto.KeyPair;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

/**
 * Makes a new key of a kind: an AES-256 DataEnciphermentKey, or an RSA-2048 KeyPair.
 */
public class ManagedKeyGenerator {

    private final String kind;

    public ManagedKeyGenerator(Class<?> keyClass) {
        this(keyClass.getName());
    }

    /** @param kind the name of the key class */
    public ManagedKeyGenerator(String kind) {
        // Full class names are compared, so only these two exact classes are accepted; a subclass
        // name throws.
        if (!kind.equals(DataEnciphermentKey.class.getName()) && !kind.equals(KeyPair.class.getName())) {
            throw new IllegalArgumentException("Cannot generate keys of " + kind);
        }
        this.kind = kind;
    }

    public Object generate() {
        SecureRandom random = new SecureRandom();
        // 32 random bytes make a 256-bit symmetric key.
        if (kind.equals(DataEnciphermentKey.class.getName())) {
            byte[] key = new byte[32];
            random.nextBytes(key);
            return new DataEnciphermentKey(key);
        }
        // Here kind can only be the KeyPair class name, as the constructor checked.
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            // A 2048-bit RSA modulus, drawn from the same SecureRandom.
            g.initialize(2048, random);
            // Fully qualified so it does not clash with the program's own KeyPair.
            java.security.KeyPair pair = g.generateKeyPair();
            return new KeyPair(pair.getPublic(), pair.getPrivate());
        } catch (GeneralSecurityException e) {
            throw new SystemException(e);
        }
    }
}
