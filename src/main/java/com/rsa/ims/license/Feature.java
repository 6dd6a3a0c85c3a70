/*
 * Serializable bean of a licensed feature: id, name and version strings plus the list of
 * strategies that check it, all read and written through plain accessors with no validation.
 */
package com.rsa.ims.license;

import java.io.Serializable;
import java.util.List;

/**
 * A feature a licence grants, with the strategies that check it.
 */
public class Feature implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String version;

    /**
     * Held exactly as passed to setStrategies and returned as is; null until it is set.
     */
    private List<Strategy> strategies;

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

    public List<Strategy> getStrategies() {
        return strategies;
    }

    public void setStrategies(List<Strategy> strategies) {
        this.strategies = strategies;
    }
}
