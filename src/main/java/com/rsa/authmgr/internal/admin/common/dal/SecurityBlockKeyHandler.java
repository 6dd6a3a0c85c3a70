/*
 * Supplies the security block DataEnciphermentKey to callers as a per-thread value built from one
 * managed key. Spring first calls afterPropertiesSet, which rejects a missing keyManager or
 * random. A context refresh then loads the managed key as the system user. getKey may only be used
 * after that refresh, because each thread's first call converts the loaded key and fails with
 * IllegalStateException while it is still null.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.ims.common.MapThreadLocal;
import com.rsa.ims.security.crypto.DataEnciphermentKey;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.keymanager.ManagedKey;
import com.rsa.ims.security.keymanager.utils.KeyManagerUtils;
import com.rsa.ims.security.keymanager.utils.ManagedKeyGenerator;
import com.rsa.ims.security.utils.KeyUtils;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedAction;
import java.security.SecureRandom;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class SecurityBlockKeyHandler implements InitializingBean, ApplicationListener<ContextRefreshedEvent> {

    public static final String SECURITY_BLOCK_KEY = "SECURITY_BLOCK_KEY";

    /*
     * The Key Vault used for storing encrypted secrets.
     */
    private KeyManager keyManager;

    /*
     * The system RNG to source pseudo random bits.
     */
    private SecureRandom random;

    /**
     * Null until the first context refresh; every thread's key value is built from this one field.
     */
    ManagedKey configKey;

    /**
     * Asks the key manager for the key named SECURITY_BLOCK_KEY, passing a generator for
     * DataEnciphermentKey; it is protected so a subclass can change how the key is obtained.
     */
    protected PrivilegedAction<ManagedKey> getManagedKey = new PrivilegedAction<ManagedKey>() {
        @Override
        public ManagedKey run() {
            return KeyManagerUtils.getKey(SECURITY_BLOCK_KEY, null, getKeyManager(), new ManagedKeyGenerator(
                    DataEnciphermentKey.class));
        }
    };

    public DataEnciphermentKey getKey() {
        return key.get();
    }

    /**
     * initialValue runs on a thread's first getKey call, so a call made before the refresh throws
     * instead of returning a key.
     */
    private MapThreadLocal<DataEnciphermentKey> key = new MapThreadLocal<DataEnciphermentKey>() {

        @Override
        protected DataEnciphermentKey initialValue() {
            ensureConfigKeyGotInitialized();
            return (DataEnciphermentKey) KeyUtils.cast2CryptoKey(configKey);
        }
    };

    public KeyManager getKeyManager() {
        return keyManager;
    }

    public void setKeyManager(final KeyManager keyManager) {
        this.keyManager = keyManager;
    }

    public SecureRandom getRandom() {
        return random;
    }

    public void setRandom(final SecureRandom random) {
        this.random = random;
    }

    /**
     * The null check keeps later refreshes from reloading the key; getManagedKey runs under
     * SecurityContext.doAsSystem.
     */
    @Override
    public void onApplicationEvent(final ContextRefreshedEvent event) {
        if (configKey == null) {
            configKey = SecurityContext.doAsSystem(getManagedKey);
        }
    }

    void ensureConfigKeyGotInitialized() {
        if (configKey == null) {
            throw new IllegalStateException("Encryption key not yet initialized, possible race condition in Spring bean configuration");
        }
    }

    /**
     * Both properties are checked first so that the message names every missing one.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        if (keyManager == null) {
            if (random == null) {
                throw new IllegalArgumentException("Required properties 'keyManager' and 'random' are not set");
            } else {
                throw new IllegalArgumentException("Required property 'keyManager' is not set");
            }
        }
        if (random == null) {
            throw new IllegalArgumentException("Required property 'random' is not set");
        }
    }
}
