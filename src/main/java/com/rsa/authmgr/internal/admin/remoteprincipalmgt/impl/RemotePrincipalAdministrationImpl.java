package com.rsa.authmgr.internal.admin.remoteprincipalmgt.impl;

/**
 * The check state that the trust pre-delete advice reads. Only this flag is called on this class; the
 * administration itself is reached through the {@code RemotePrincipalAdministration} interface.
 */
public final class RemotePrincipalAdministrationImpl {

    /** 0: the advice lets a trust go when no trusted principal is found, and stops it when one is. */
    private static int checkState = 0;

    /**
     * No instances: the class only carries static state.
     */
    private RemotePrincipalAdministrationImpl() {
    }

    /**
     * checkState is assigned nowhere but its initializer, so this returns 0.
     */
    public static int getCheckState() {
        return checkState;
    }
}
