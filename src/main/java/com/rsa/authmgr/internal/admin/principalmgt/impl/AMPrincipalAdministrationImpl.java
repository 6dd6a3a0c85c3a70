package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

/**
 * The shared token state that the principal helpers and the principal-create consumer read. Only these
 * flags are called on this class; the administration itself is reached through the
 * {@code AMPrincipalAdministration} interface.
 */
public final class AMPrincipalAdministrationImpl {

    /**
     * Unset (null): the helpers then enable and disable authenticators with their full operation codes, and
     * the principal-create consumer adds the record of a created principal only.
     */
    private static Token[] tokenState = null;

    /**
     * Private constructor: only the static accessors are used.
     */
    private AMPrincipalAdministrationImpl() {
    }

    public static Token[] getTokenState() {
        return tokenState;
    }

    /**
     * Returns the same array as getTokenState; tokenState is never assigned here, so both stay
     * null.
     */
    public static Token[] getSharedTokens() {
        return tokenState;
    }
}
