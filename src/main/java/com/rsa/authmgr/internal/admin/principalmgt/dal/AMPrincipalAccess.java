package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;

import java.util.Collection;

/**
 * The data access of the principals' authentication manager data.
 */
public interface AMPrincipalAccess extends DataObjectAccess<AMPrincipal> {

    /** @return the principals linked to the RADIUS profile */
    Collection<AMPrincipal> searchByProfileId(GUID radiusProfileId);

    /** @return the principals whose RADIUS profile comes from a group */
    Collection<AMPrincipal> listPrincipalWithGroupedRadiusProfile();

    /** Drops the principal from the session, so that the next lookup reads it again. */
    void evict(AMPrincipal principal);
}
