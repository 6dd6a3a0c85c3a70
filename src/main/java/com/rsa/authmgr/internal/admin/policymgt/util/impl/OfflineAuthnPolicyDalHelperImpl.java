/*
 * Resolves and loads offline authentication policies for security domains, using three injected
 * data access objects that must all be set before use. findOfflineAuthnPolicyUsedBySecurityDomain
 * first asks for a policy linked directly to the domain. If none is linked and the key prefix is
 * non-null, it looks the domain up and returns the id of its realm's default policy.
 * loadOfflineAuthnPolicy fetches a policy by id.
 */
package com.rsa.authmgr.internal.admin.policymgt.util.impl;

import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess;
import com.rsa.authmgr.internal.admin.policymgt.util.OfflineAuthnPolicyDalHelper;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;

/**
 * Implementation of the {@link OfflineAuthnPolicyDalHelper}.
 */
public class OfflineAuthnPolicyDalHelperImpl implements OfflineAuthnPolicyDalHelper
{
    @Override
    public GUID findOfflineAuthnPolicyUsedBySecurityDomain(GUID securityDomainId)
        throws DataNotFoundException
    {
        String keyPrefix=TokenPolicyMessageKeyMap.getKeyPrefix();
        GUID linkedPolicyId=policySecurityDomainLinkAccess.getLinkedPolicyForSecurityDomain(securityDomainId);
        // A non-null link is returned directly. With a null prefix, the linked id is returned as
        // is, and that id may be null when no link exists.
        if ( keyPrefix==null || linkedPolicyId!=null )
            return linkedPolicyId;
        // No linked policy: fall back to the default policy of the domain's realm.
        SecurityDomain domain=securityDomainAdministration.trustedLookup(securityDomainId);
        // The domain's top-level id serves as the realm key for the default-policy lookup.
        return offlineAuthnPolicyAccess.getDefaultPolicyForRealm(domain.getTopLevelId()).getId();
    }

    @Override
    public OfflineAuthnPolicy loadOfflineAuthnPolicy(GUID offlineAuthnPolicyId)
        throws DataNotFoundException
    {
        // Returns the stored policy without runtime preparation, unlike loadRuntimePolicy in the
        // token helper.
        return offlineAuthnPolicyAccess.lookup(offlineAuthnPolicyId);
    }

    public void setOfflineAuthnPolicyAccess(PolicyAccess<OfflineAuthnPolicy> offlineAuthnPolicyAccess)
    {
        this.offlineAuthnPolicyAccess = offlineAuthnPolicyAccess;
    }

    public final void setOfflineAuthnPolicySecurityDomainLinkAccess(
                        PolicySecurityDomainLinkAccess spolicySecurityDomainLinkAccess)
    {
        this.policySecurityDomainLinkAccess = spolicySecurityDomainLinkAccess;
    }

    public final void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration)
    {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    private PolicySecurityDomainLinkAccess policySecurityDomainLinkAccess;
    private PolicyAccess<OfflineAuthnPolicy> offlineAuthnPolicyAccess;
    private SecurityDomainAdministration securityDomainAdministration;
}
