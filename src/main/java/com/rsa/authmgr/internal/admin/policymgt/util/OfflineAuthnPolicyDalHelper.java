package com.rsa.authmgr.internal.admin.policymgt.util;

import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

/** Loads the offline authentication policies for the runtime policy cache. */
public interface OfflineAuthnPolicyDalHelper {

    /**
     * The first of two steps: find the domain's policy GUID, then load it. Both steps declare
     * DataNotFoundException.
     */
    GUID findOfflineAuthnPolicyUsedBySecurityDomain(GUID securityDomainId) throws DataNotFoundException;

    OfflineAuthnPolicy loadOfflineAuthnPolicy(GUID offlineAuthnPolicyId) throws DataNotFoundException;
}
