/*
 * A mutable, serializable bean holding a licensed feature's id, name, version and strategies, with
 * plain getters and setters.
 */
package com.rsa.license;

import java.io.Serializable;

/**
 * A licensed feature as commands carry it.
 */
public class FeatureDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String version;

    /**
     * The array is stored and returned as given, not copied, so the caller and this object share
     * it.
     */
    private StrategyDTO[] strategies;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public StrategyDTO[] getStrategies() {
        return strategies;
    }

    public void setStrategies(StrategyDTO[] strategies) {
        this.strategies = strategies;
    }
}
