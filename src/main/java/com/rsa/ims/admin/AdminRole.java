/*
 * Serializable bean holding a role's key, its super-admin flag, its permissions and the GUIDs of
 * the identity sources it covers. The getters return the stored arrays themselves, not copies, so
 * changing a returned array changes the role.
 */
package com.rsa.ims.admin;

import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * An administrative role: the permissions it grants, over which identity sources.
 */
public class AdminRole implements Serializable {

    private static final long serialVersionUID = 1L;

    private GUID key;

    private boolean superAdminRole;

    /**
     * Starts as an empty array rather than null, so a role never given permissions yields zero
     * entries.
     */
    private Permission[] permissions = new Permission[0];

    /**
     * Also starts empty, for the same reason as the permissions.
     */
    private GUID[] identitySourceScope = new GUID[0];

    public GUID getKey() {
        return key;
    }

    public void setKey(GUID key) {
        this.key = key;
    }

    /** @return whether the role grants every permission */
    public boolean isSuperAdminRole() {
        return superAdminRole;
    }

    public void setSuperAdminRole(boolean superAdminRole) {
        this.superAdminRole = superAdminRole;
    }

    public Permission[] getPermissions() {
        return permissions;
    }

    public void setPermissions(Permission[] permissions) {
        this.permissions = permissions;
    }

    public GUID[] getIdentitySourceScope() {
        return identitySourceScope;
    }

    public void setIdentitySourceScope(GUID[] identitySourceScope) {
        this.identitySourceScope = identitySourceScope;
    }
}
