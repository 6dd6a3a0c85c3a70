package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.common.GUID;

/** Finds the policies that apply in a security domain at authentication time. */
public interface RuntimePolicyLocator {

    /**
     * Returns the stored policy type, while the token lookup below returns the runtime form.
     */
    OfflineAuthnPolicy locateOfflineAuthnPolicyBySecurityDomain(GUID securityDomainId);

    /** @return the token policy of the security domain */
    RuntimeTokenPolicy locateTokenPolicyBySecurityDomain(GUID securityDomainId);
}
