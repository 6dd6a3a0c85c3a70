/*
 * Holds a licence strategy's id, name, class name, class version and name-value data as mutable
 * bean properties, so the strategy can be serialized inside a command. Every field starts null,
 * and each setter stores its argument as given.
 */
package com.rsa.license;

import com.rsa.common.NameValuePair;

import java.io.Serializable;

/**
 * A licence strategy as commands carry it.
 */
public class StrategyDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String className;

    private String classVersion;

    /**
     * The array is kept and returned by reference, not copied, so changing it after setData or
     * getData also changes this object.
     */
    private NameValuePair[] data;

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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassVersion() {
        return classVersion;
    }

    public void setClassVersion(String classVersion) {
        this.classVersion = classVersion;
    }

    public NameValuePair[] getData() {
        return data;
    }

    public void setData(NameValuePair[] data) {
        this.data = data;
    }
}
