/*
 * Holds one profile attribute as a plain bean: name, type, value, default, echo, multivalued and
 * order. Each setter stores its argument unchanged and each getter returns it, with no checks or
 * conversions.
 */
package com.rsa.authmgr.internal.radius.jaxb.profiles;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * An attribute of a RADIUS profile in the profiles file.
 */
public class Attribute implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String value;
    /**
     * Named defaultValue because default is a Java keyword; getDefault and setDefault expose it
     * under the plain name.
     */
    private String defaultValue;
    /**
     * Kept as text, not a boolean, as are multivalued, type and value; whatever string is set
     * comes back unchanged.
     */
    private String echo;
    private String multivalued;
    /**
     * A BigInteger, so it has no upper bound; it is null until set.
     */
    private BigInteger order;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDefault() {
        return defaultValue;
    }

    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getEcho() {
        return echo;
    }

    public void setEcho(String echo) {
        this.echo = echo;
    }

    public String getMultivalued() {
        return multivalued;
    }

    public void setMultivalued(String multivalued) {
        this.multivalued = multivalued;
    }

    public BigInteger getOrder() {
        return order;
    }

    public void setOrder(BigInteger order) {
        this.order = order;
    }
}
