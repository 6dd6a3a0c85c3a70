package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;

import javax.persistence.Transient;

/**
 * An alias under which a principal signs in.
 */
public class AMPrincipalAlias extends DataObjectWithGeneratedGuidBase {

    private static final long serialVersionUID = 1L;

    @Override
    @Transient
    public String getNaturalKey() {
        return getTypedGuid();
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return "AMPrincipalAlias";
    }
}
