/*
 * Carries a security domain's GUID, name, description, row version and policies as a serializable
 * bean with no logic of its own.
 */
package com.rsa.admin.data;

import com.rsa.common.NameValuePair;

import java.io.Serializable;

/**
 * A security domain as commands carry it.
 */
public class SecurityDomainDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;

    private String name;

    private String description;

    /**
     * Defaults to 0 until set, and is an int here while the attribute DTOs keep their row versions
     * as long.
     */
    private int rowVersion;

    private NameValuePair[] policies;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(int rowVersion) {
        this.rowVersion = rowVersion;
    }

    /** @return the domain's policies: policy type (name) and policy GUID (value) */
    public NameValuePair[] getPolicies() {
        return policies;
    }

    /**
     * Keeps the caller's array itself, so later changes to its elements show through getPolicies.
     */
    public void setPolicies(NameValuePair[] policies) {
        this.policies = policies;
    }
}
