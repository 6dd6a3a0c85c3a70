package com.rsa.ims.security.keymanager;

/**
 * A key the key manager keeps: its name, its scope and the key itself (a DataEnciphermentKey or a
 * KeyPair).
 */
public class ManagedKey {

    private final String scope;

    private final String name;

    /**
     * Typed as Object. KeyManagerImpl.store treats anything that is not a DataEnciphermentKey as a
     * KeyPair.
     */
    private final Object key;

    public ManagedKey(String scope, String name, Object key) {
        this.scope = scope;
        this.name = name;
        this.key = key;
    }

    public String getScope() {
        return scope;
    }

    public String getName() {
        return name;
    }

    public Object getKey() {
        return key;
    }
}
