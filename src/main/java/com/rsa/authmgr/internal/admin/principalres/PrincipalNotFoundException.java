/*
 * Signals that no principal answers to a login name; as a PrincipalResolutionException it carries
 * the audit reason key.
 */
package com.rsa.authmgr.internal.admin.principalres;

import com.rsa.ims.logging.auditsys.ReasonKey;

/**
 * No principal answers to the login name.
 */
public class PrincipalNotFoundException extends PrincipalResolutionException {

    private static final long serialVersionUID = 1L;

    public PrincipalNotFoundException(String message, ReasonKey reasonKey) {
        super(message, reasonKey);
    }
}
