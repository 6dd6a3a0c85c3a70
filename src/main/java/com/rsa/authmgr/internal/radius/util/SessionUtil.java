package com.rsa.authmgr.internal.radius.util;

import com.rsa.security.SecurityContext;

import java.security.Principal;

/**
 * The caller of the running request.
 */
public final class SessionUtil {

    private SessionUtil() {
    }

    /**
     * @return the name of the calling principal, or null when there is none
     */
    public static String getPrincipalInSession() {
        Principal principal = SecurityContext.getCurrentPrincipal();
        // With no current principal the answer is null rather than an exception, so callers must
        // check for it.
        return principal == null ? null : principal.getName();
    }
}
