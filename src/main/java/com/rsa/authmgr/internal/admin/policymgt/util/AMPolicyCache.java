package com.rsa.authmgr.internal.admin.policymgt.util;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.common.GUID;

import java.util.Collection;

/** Caches the runtime policies and which security domain uses which policy. */
public interface AMPolicyCache {

    /** @return the token policy that applies in the security domain */
    RuntimeTokenPolicy locateTokenPolicyBySecurityDomain(GUID securityDomainId);

    /**
     * Drops a policy by its id, while the linkage methods drop domain-to-policy links.
     */
    void invalidateRuntimePolicy(GUID policyId);

    void invalidateSdPolicyLinkages(GUID securityDomainId);

    /**
     * Token and offline links are invalidated separately. The element type is left open.
     */
    void invalidateDomainsTokenPolicyLinkages(Collection<?> linkages);

    void invalidateDomainsOfflineAuthnPolicyLinkages(Collection<?> linkages);
}
