package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.common.GUID;

/** Finds the policies that apply at run time. */
public interface RuntimePolicyLocator {

    /** @return the token policy of the security domain */
    RuntimeTokenPolicy locateTokenPolicyBySecurityDomain(GUID securityDomainId);
}
