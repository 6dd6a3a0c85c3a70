package com.rsa.authmgr.internal.admin.common.dal;

import javax.persistence.MappedSuperclass;

/**
 * A data object with a generated GUID that belongs to no security domain (e.g. a host).
 */
@MappedSuperclass
public abstract class SecurityDomainlessDataObjectWithGeneratedGuid extends DataObjectWithGeneratedGuidBase {

    /**
     * Adds no state; it marks objects that a security domain scope must not be applied to.
     */
    private static final long serialVersionUID = 1L;
}
