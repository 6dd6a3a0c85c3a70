/*
 * Plain serializable bean for one trusted user group row. TrustedUserGroupDTO extends it, so every
 * field here also belongs to the full form.
 */
package com.rsa.authmgr.admin.crossrealm.data;

import java.io.Serializable;

/**
 * A trusted user group as a search lists it.
 */
public class ListTrustedUserGroupDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guid;
    private String name;
    private String notes;
    /**
     * This holds the domain's name, not its id; the subclass adds securityDomainId separately.
     */
    private String securityDomainName;
    /**
     * The row version is carried as given and is not compared or changed in this class.
     */
    private long rowVersion;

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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSecurityDomainName() {
        return securityDomainName;
    }

    public void setSecurityDomainName(String securityDomainName) {
        this.securityDomainName = securityDomainName;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }
}
