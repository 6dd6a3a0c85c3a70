/*
 * Wraps a security-domain lookup as a privileged action: run() looks up the domain by the GUID
 * stored at construction, discards the result and returns null, so any exception from the lookup
 * propagates to whoever runs the action.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomainAdministration;

import java.security.PrivilegedExceptionAction;

class MoveTrustedUserGroupsToSecurityDomainCommand$Executive$1 implements PrivilegedExceptionAction<Object> {
    private final SecurityDomainAdministration sdAdmin;
    private final GUID securityDomainGuid;

    MoveTrustedUserGroupsToSecurityDomainCommand$Executive$1(SecurityDomainAdministration administration, GUID guid) {
        this.sdAdmin = administration;
        this.securityDomainGuid = guid;
    }

    public Object run() throws Exception {
        this.sdAdmin.lookup(this.securityDomainGuid);
        return null;
    }
}
