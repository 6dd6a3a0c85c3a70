package com.rsa.authmgr.internal.adjudicator.am.authnartifact;

/**
 * An adjudicator's answer to an authentication artifact request.
 */
public interface AuthnArtifactResponse {

    /**
     * Whether the adjudicator registered the artifact. getAdjudicatorId names the one that
     * registered it.
     */
    boolean isValid();

    /** @return the number of the adjudicator that registered the artifact */
    int getAdjudicatorId();
}
