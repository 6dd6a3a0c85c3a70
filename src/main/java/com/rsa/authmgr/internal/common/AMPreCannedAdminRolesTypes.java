package com.rsa.authmgr.internal.common;

import com.rsa.ims.admin.AdminRole;

/**
 * The administrative roles a fresh installation comes with.
 */
public enum AMPreCannedAdminRolesTypes {
    SUPER_ADMIN;

    /** @return whether the role is one the installation came with */
    public static boolean isPreCannedAdminRole(AdminRole role) {
        // Only the super admin role counts, which matches the single constant above. A null role
        // throws NullPointerException.
        return role.isSuperAdminRole();
    }
}
