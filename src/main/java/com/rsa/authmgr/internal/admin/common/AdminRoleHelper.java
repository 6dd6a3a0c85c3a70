package com.rsa.authmgr.internal.admin.common;

import com.rsa.common.GUID;

/** Answers questions about the current administrator's roles. */
public interface AdminRoleHelper {

    /** @return whether the current principal may perform the action on the resource in the realm */
    boolean doesPrincipalHavePermissionsInRealm(GUID realmId, String resource, String action);
}
