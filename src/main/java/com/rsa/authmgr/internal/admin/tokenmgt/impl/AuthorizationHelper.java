package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.common.GUID;

import java.util.Collection;

/** Answers which security domains an administrator's roles reach. */
public interface AuthorizationHelper {

    /** @return the security domains under the given one that the principal administers */
    Collection<GUID> getAdminScopesByPrincipalGuid(GUID principalGuid, GUID securityDomainId);
}
