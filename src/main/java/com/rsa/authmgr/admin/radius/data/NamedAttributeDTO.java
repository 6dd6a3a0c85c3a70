/*
 * Stores a name and its value as two unchecked strings in a serializable bean. A list of these
 * gives the choices for one attribute.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

/**
 * One of the named values a RADIUS attribute may take.
 */
public class NamedAttributeDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
