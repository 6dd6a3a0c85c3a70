package com.rsa.authmgr.internal.adjudicator;

import com.rsa.authmgr.internal.adjudicator.am.authnartifact.AuthnArtifactRequestImpl;
import com.rsa.authmgr.internal.adjudicator.am.authnartifact.AuthnArtifactResponse;

/**
 * Hands an authentication request to the adjudicator that decides it. Only the authentication artifact
 * administration calls it.
 */
public interface AdjudicatorManager {

    /** @return the adjudicator's answer: whether it registered the artifact, and which adjudicator it is */
    AuthnArtifactResponse validateAuthnArtifact(AuthnArtifactRequestImpl request);
}
