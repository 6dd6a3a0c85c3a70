/*
 * A base for stored objects that get a generated GUID and belong to a security domain. The
 * domain's GUID is mapped to its own column.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.common.GUID;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Type;

/**
 * A data object with a generated GUID that is administered in a security domain.
 */
@MappedSuperclass
public abstract class DataObjectWithGeneratedGuid extends DataObjectWithGeneratedGuidBase implements SecurityDomainOwned {

    private static final long serialVersionUID = 1L;

    /**
     * The property name securityDomainId is what DataObjectAccessSql.buildInCriteriaGUIDs matches
     * by default in scoped searches, so renaming it breaks those searches.
     */
    private GUID securityDomainId;

    @Override
    @Column(name = "SECURITY_DOMAIN_ID", length = 48)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getSecurityDomainId() {
        return securityDomainId;
    }

    public void setSecurityDomainId(GUID securityDomainId) {
        this.securityDomainId = securityDomainId;
    }
}
