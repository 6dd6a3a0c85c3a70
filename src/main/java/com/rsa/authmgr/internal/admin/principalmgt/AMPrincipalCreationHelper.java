package com.rsa.authmgr.internal.admin.principalmgt;

import com.rsa.common.GUID;

/**
 * Makes the authentication manager record of a principal where it is missing.
 */
public interface AMPrincipalCreationHelper {

    /**
     * Keyed by radiusProfileId, not by a principal GUID.
     */
    void ensureAssociatedAMPrincipalExists(GUID radiusProfileId);

}
