package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.common.GUID;

/**
 * A data object administered in a security domain.
 */
public interface SecurityDomainOwned {

    /**
     * The GUID that buildInCriteriaGUIDs compares with the securityDomainId property when a search
     * is scoped.
     */
    GUID getSecurityDomainId();
}
