package com.rsa.ims.admin;

import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.DomainObjectType;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.io.Serializable;

/**
 * A security domain: a node of the tree that administration is divided by. A top-level security
 * domain is a realm.
 */
public class SecurityDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The audit log's name for security domains. */
    public static final DomainObjectType DOMAIN_OBJECT_TYPE = new DomainObjectType("SECURITY_DOMAIN") {
        // The anonymous subclass is serializable on its own, so it carries its own version id.
        private static final long serialVersionUID = 1L;
    };

    private GUID key;

    /**
     * Null marks a realm; isTopLevel tests only this, never topLevelId.
     */
    private GUID parentId;

    private GUID topLevelId;

    private String name;

    private String description;

    /**
     * The version of the stored row as read.
     */
    private int rowVersion;

    public GUID getKey() {
        return key;
    }

    public void setKey(GUID key) {
        this.key = key;
    }

    public GUID getParentId() {
        return parentId;
    }

    public void setParentId(GUID parentId) {
        this.parentId = parentId;
    }

    /** @return the realm the domain belongs to (its own key for a realm) */
    public GUID getTopLevelId() {
        return topLevelId;
    }

    public void setTopLevelId(GUID topLevelId) {
        this.topLevelId = topLevelId;
    }

    public boolean isTopLevel() {
        return parentId == null;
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

    /**
     * Audit details name the domain by name and key and file it under its realm.
     */
    public DomainObjectDetails getDomainObjectDetails() {
        return new SimpleDomainObjectDetails(DOMAIN_OBJECT_TYPE, name, key, topLevelId);
    }
}
