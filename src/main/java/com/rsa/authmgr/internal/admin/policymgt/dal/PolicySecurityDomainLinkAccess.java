package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import java.util.List;

/** Which policy of one type each security domain uses. */
public interface PolicySecurityDomainLinkAccess {

    /**
     * One policy per security domain. Declares InvalidArgumentException.
     */
    void setLink(GUID securityDomainId, GUID policyId) throws InvalidArgumentException;

    /**
     * Drops one security domain's link, whereas unLink drops every link to a policy.
     */
    void unsetLink(GUID securityDomainId);

    /** @return the policy the security domain uses, null when it has none of its own */
    GUID getLinkedPolicyForSecurityDomain(GUID securityDomainId);

    /** @return the security domains that use the policy */
    List getSecurityDomainList(GUID policyId);

    /** Drops every link to the policy. */
    void unLink(GUID policyId);
}
