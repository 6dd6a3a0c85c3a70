/*
 * Extends the list form with the security domain id and last-change data, so it also carries the
 * guid, name, notes, domain name and row version. It is Serializable through its superclass.
 */
package com.rsa.authmgr.admin.crossrealm.data;

import java.util.Date;

/**
 * A trusted user group as the commands carry it.
 */
public class TrustedUserGroupDTO extends ListTrustedUserGroupDTO {

    private static final long serialVersionUID = 1L;

    private String securityDomainId;
    private String lastModifiedBy;
    /**
     * The Date is held by reference, so changing a returned Date changes this group.
     */
    private Date lastModifiedDate;

    public String getSecurityDomainId() {
        return securityDomainId;
    }

    public void setSecurityDomainId(String securityDomainId) {
        this.securityDomainId = securityDomainId;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }
}
