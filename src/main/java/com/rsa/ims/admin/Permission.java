/*
 * Immutable value pairing a permission with its PermissionType, a nested immutable holder of a
 * type name; AdminRole keeps an array of these. Neither class overrides equals, so two instances
 * with the same name compare unequal.
 */
package com.rsa.ims.admin;

import java.io.Serializable;

/**
 * A permission an administrative role grants.
 */
public class Permission implements Serializable {

    private static final long serialVersionUID = 1L;

    private final PermissionType permissionType;

    public Permission(PermissionType permissionType) {
        this.permissionType = permissionType;
    }

    public PermissionType getPermissionType() {
        return permissionType;
    }

    /** The kind of a permission, by name. */
    public static final class PermissionType implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String name;

        public PermissionType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
