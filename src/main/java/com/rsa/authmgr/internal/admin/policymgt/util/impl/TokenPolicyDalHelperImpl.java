/*
 * Finds and loads the token policy for a security domain, using three injected data access objects
 * that must be set before use. findTokenPolicyUsedBySecurityDomain returns the policy linked
 * directly to the domain. When no link exists and the key prefix is non-null, it returns the id of
 * the default policy of the domain's realm instead. loadRuntimePolicy fetches the policy by id and
 * prepares it before returning it.
 */
package com.rsa.authmgr.internal.admin.policymgt.util.impl;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.TokenPolicyDalHelper;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;

/**
 * Implementation of the {@link TokenPolicyDalHelper}.
 */
public class TokenPolicyDalHelperImpl implements TokenPolicyDalHelper
{
    @Override
    public GUID findTokenPolicyUsedBySecurityDomain(GUID securityDomainId)
        throws DataNotFoundException
    {
        String keyPrefix=TokenPolicyMessageKeyMap.getKeyPrefix();
        GUID linkedPolicyId=policySecurityDomainLinkAccess.getLinkedPolicyForSecurityDomain(securityDomainId);
        // A non-null link always wins. With a null prefix, the result is the link lookup as is,
        // which may be null.
        if ( keyPrefix==null || linkedPolicyId!=null )
            return linkedPolicyId;
        // No linked policy: fall back to the default policy of the domain's realm.
        SecurityDomain domain=securityDomainAdministration.trustedLookup(securityDomainId);
        // The domain's top-level id is used as the realm id for the default-policy lookup.
        return tokenPolicyAccess.getDefaultPolicyForRealm(domain.getTopLevelId()).getId();
    }

    @Override
    public RuntimeTokenPolicy loadRuntimePolicy(GUID tokenPolicyId)
        throws DataNotFoundException
    {
        TokenPolicy policy=tokenPolicyAccess.lookup(tokenPolicyId);
        // Runs on every load, so each returned RuntimeTokenPolicy has been initialized before the
        // caller sees it.
        policy.initializeForRuntimeUse();
        return policy;
    }

    public void setTokenPolicyAccess(PolicyAccess<TokenPolicy> tokenPolicyAccess)
    {
        this.tokenPolicyAccess = tokenPolicyAccess;
    }

    public final void setTokenPolicySecurityDomainLinkAccess(PolicySecurityDomainLinkAccess spolicySecurityDomainLinkAccess)
    {
        this.policySecurityDomainLinkAccess = spolicySecurityDomainLinkAccess;
    }

    public final void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration)
    {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    private PolicySecurityDomainLinkAccess policySecurityDomainLinkAccess;
    private PolicyAccess<TokenPolicy> tokenPolicyAccess;
    private SecurityDomainAdministration securityDomainAdministration;
}
