/*
 * Describes one attribute entry of a RADIUS profile as a serializable bean: name, type and value
 * as strings, four flags, a position and a row version. RadiusProfileDTO keeps lists of these for
 * its check and return attributes.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * One attribute of a RADIUS profile's check or return list.
 */
public class RadiusProfileAttrDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String value;
    private boolean echo;
    /**
     * Named defaultValue because default is a Java keyword. The property is still exposed as
     * isDefault and setDefault.
     */
    private boolean defaultValue;
    private boolean multivalued;
    private boolean encrypted;
    /**
     * Position as a BigInteger, null where never set. Comparing two orders needs compareTo, not
     * ==.
     */
    private BigInteger order;
    /**
     * Row version carried with the attribute; 0 where never set.
     */
    private long rowVer;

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

    public boolean isEcho() {
        return echo;
    }

    public void setEcho(boolean echo) {
        this.echo = echo;
    }

    public boolean isDefault() {
        return defaultValue;
    }

    public void setDefault(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isMultivalued() {
        return multivalued;
    }

    public void setMultivalued(boolean multivalued) {
        this.multivalued = multivalued;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public BigInteger getOrder() {
        return order;
    }

    public void setOrder(BigInteger order) {
        this.order = order;
    }

    public long getRowVer() {
        return rowVer;
    }

    public void setRowVer(long rowVer) {
        this.rowVer = rowVer;
    }
}
