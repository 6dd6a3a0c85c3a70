package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithAssignedGuidBase;

import javax.persistence.Transient;

/**
 * A principal's authentication manager data, stored under the principal's own GUID.
 */
public class AMPrincipal extends DataObjectWithAssignedGuidBase {

    private static final long serialVersionUID = 1L;

    @Override
    @Transient
    public String getNaturalKey() {
        return id == null ? null : id.getId();
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return "AMPrincipal";
    }
}
