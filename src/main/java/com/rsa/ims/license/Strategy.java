/*
 * Serializable bean of one licence rule: its name, the class name and version of its checker, and
 * a data map that the checker reads by key.
 */
package com.rsa.ims.license;

import java.io.Serializable;
import java.util.Map;

/**
 * A rule of a licence: the strategy class that checks it, and the licence's data for it.
 */
public class Strategy implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String className;

    private String classVersion;

    /**
     * The count strategies read "users" or "rbaOdaUsers" here as the long value of toString; for
     * example, two strategies with {users=50} allow 100, and a null map counts as nothing.
     */
    private Map<String, Object> data;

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

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
