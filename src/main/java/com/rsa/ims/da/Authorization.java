package com.rsa.ims.da;

import com.rsa.common.GUID;

/**
 * Decides what the current caller (the subject of SecurityContext) may do.
 */
public interface Authorization {

    /**
     * @param action what the caller wants to do, e.g. Action.READ
     * @return whether the caller may do it on the resource
     */
    boolean checkAccess(String action, ResourceData resource);

    /** @return whether the caller may do it on every one of the resources */
    boolean checkAccess(String action, ResourceData[] resources);

    /** @return whether the caller is the system itself or a super administrator */
    boolean isSystemOrSuperAdmin();

    /** @return whether the caller has any administrative role */
    boolean isAdmin();

    /** @return the security domains the caller may see */
    GUID[] getVisibleDomains();
}
