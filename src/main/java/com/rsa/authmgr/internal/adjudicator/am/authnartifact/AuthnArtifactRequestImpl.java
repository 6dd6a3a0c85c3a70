package com.rsa.authmgr.internal.adjudicator.am.authnartifact;

import com.rsa.authmgr.internal.common.authnartifact.AuthnArtifactData;

/**
 * A request to register an authentication artifact for the session that it details.
 */
public class AuthnArtifactRequestImpl {

    /**
     * Both fields are fixed at construction and have no getters here. A null is stored as given.
     */
    private final AuthnArtifactData data;
    private final SessionDetail sessionDetail;

    public AuthnArtifactRequestImpl(AuthnArtifactData data, SessionDetail sessionDetail) {
        this.data = data;
        this.sessionDetail = sessionDetail;
    }
}
