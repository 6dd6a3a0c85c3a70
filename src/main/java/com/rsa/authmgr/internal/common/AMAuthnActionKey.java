package com.rsa.authmgr.internal.common;

import com.rsa.ims.logging.auditsys.AuthnActionKey;

/**
 * An authentication action of the authentication manager, as the audit log names it.
 */
public class AMAuthnActionKey extends AuthnActionKey {

    /**
     * Renaming this string changes the name the audit log records for the action.
     */
    public static final AMAuthnActionKey AUTHN_ARTIFACT_GENERATION = new AMAuthnActionKey("AUTHN_ARTIFACT_GENERATION");

    /**
     * Protected, so new keys come only from constants here or from subclasses.
     */
    protected AMAuthnActionKey(String name) {
        super(name);
    }
}
