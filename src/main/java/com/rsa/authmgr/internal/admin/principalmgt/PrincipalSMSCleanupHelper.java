package com.rsa.authmgr.internal.admin.principalmgt;

import com.rsa.common.GUID;

/**
 * Cleans up the SMS data of a deleted principal.
 */
public interface PrincipalSMSCleanupHelper {

    /**
     * Takes the GUID alone, as the principal is already deleted.
     */
    void handlePrincipalDeletion(GUID principalGUID);

}
