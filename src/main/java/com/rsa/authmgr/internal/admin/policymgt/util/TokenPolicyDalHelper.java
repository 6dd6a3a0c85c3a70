package com.rsa.authmgr.internal.admin.policymgt.util;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

/** Loads the token policies for the runtime policy cache. */
public interface TokenPolicyDalHelper {

    /**
     * Find the domain's policy GUID first, then load it. Both steps declare DataNotFoundException.
     */
    GUID findTokenPolicyUsedBySecurityDomain(GUID securityDomainId) throws DataNotFoundException;

    RuntimeTokenPolicy loadRuntimePolicy(GUID tokenPolicyId) throws DataNotFoundException;
}
