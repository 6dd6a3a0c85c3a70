package com.rsa.authmgr.internal.admin.principalres;

import com.rsa.ims.logging.auditsys.ReasonKey;

/**
 * A login name that cannot be resolved to one principal. The reason key names the failure for the audit log.
 */
public class PrincipalResolutionException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Same as the three-argument form with a null cause.
     */
    public PrincipalResolutionException(String message, ReasonKey reasonKey) {
        this(message, reasonKey, null);
    }

    /**
     * The message and cause go to Exception.
     */
    public PrincipalResolutionException(String message, ReasonKey reasonKey, Throwable cause) {
        super(message, cause);
    }
}
