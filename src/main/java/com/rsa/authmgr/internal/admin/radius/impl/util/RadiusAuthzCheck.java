/*
 * Guards RADIUS administration actions by asking the injected Authorization whether the caller may
 * perform an action on a resource in a security domain. On refusal it writes a FAIL audit event
 * and throws. Allowed calls return silently and are not audited here.
 */
package com.rsa.authmgr.internal.admin.radius.impl.util;

import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

/**
 * Checks that the caller may perform an action on a RADIUS resource of a security domain; a
 * refusal is audited and thrown.
 */
public class RadiusAuthzCheck {
    private static final AuditLog audit = AuditLogFactory.getLog(RadiusAuthzCheck.class);

    /**
     * Must be injected before the first check; otherwise authzCheck fails with a
     * NullPointerException.
     */
    private Authorization authorization;

    public void authzCheck(String action, AdminActionKey actionKey, String resource, GUID securityDomain,
            DomainObjectDetails object) throws InsufficientPrivilegeException {
        // The action string plus the resource name and its domain form the whole access question;
        // actionKey and object serve only the audit event.
        if (!authorization.checkAccess(action, new ResourceData(resource, securityDomain))) {
            // The refusal is logged before the exception is thrown, so it is recorded even if the
            // caller swallows the exception.
            audit.logAdminEvent(actionKey, Result.FAIL, ReasonKey.INSUFFICIENT_PRIVILEGE, object, null);
            throw new InsufficientPrivilegeException("Not allowed to " + action + " " + resource,
                    "INSUFFICIENT_PRIVILEGE");
        }
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }
}
